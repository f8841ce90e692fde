package de.norlefen.android.merchant.guildmasters.util;

import de.norlefen.android.merchant.guildmasters.datamodel.comparators.ProductPriceComparator;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.Products;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TownPriceCalculator {

	/**
	 * Returns a multiplier, not a price. The town factor is cut further when the town has a
	 * building for the product's group.
	 */
	private static double getProductPriceFactorForTown(Products product, int townId){
		double townPriceFactor = TownUtil.getTownPriceFactor(townId, product.getUid());
		
		// check if there is a building in the town; if so, reduce the price further
		if (TownUtil.hasTownBuilding(townId, product.getProductGroup())){
			// check base price of product
			double buildingFactor;
			
			// Below 26 takes 0.8, 26 to 99 takes 0.9, and above 99 takes 0.93.
			if (product.getBasePrice() < 26){
				// greatly reduce price of cheap products
				buildingFactor = 0.8;
			} else if (product.getBasePrice() > 99){
				// slightly reduce price of expensive products
				buildingFactor = 0.93;
			} else {
				// medium reduction of products
				buildingFactor = 0.9;
			}
			townPriceFactor = townPriceFactor * buildingFactor;
		}
		
		
		return townPriceFactor;
	}
	
	
	public static double getProductPriceForTown(int productUid, int townid){
		Products product = Products.getProductByUid(productUid);
		double townProductPriceFactor = TownPriceCalculator.getProductPriceFactorForTown(product, townid);
		// For example, base 50 with town factor 1.2 and a building gives 50 × 1.08 = 54.
		return product.getBasePrice() * townProductPriceFactor;
	}

	
	public static List<Products> getTownCheapestProducts(int townid){
		// values() returns a new array, so sorting leaves the enum order untouched.
		List<Products> thisTownProductList = Arrays.asList(Products.values());
		for(Products product : thisTownProductList){
			product.setTownPrice(TownPriceCalculator.getProductPriceFactorForTown(product, townid));
		}
		Collections.sort(thisTownProductList, new ProductPriceComparator());
		return thisTownProductList;
	}
}

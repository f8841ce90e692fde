/*
 * Checks how TownPriceCalculator prices products in STURMBURG. The base price is multiplied by the
 * town's factor for the product, then by a discount where a building of the product's group
 * applies. It also checks the cheapest-first product list.
 */
package de.norlefen.android.merchant.guildmasters.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import de.norlefen.android.merchant.guildmasters.datamodel.constants.Products;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.Towns;

public class TownPricesTest {

    private static final int STURMBURG = Towns.STURMBURG.uid;

    private static double price(Products product) {
        return TownPriceCalculator.getProductPriceForTown(product.getUid(), STURMBURG);
    }

    /** A listed town/product factor applies, an unlisted pair is neutral. */
    @Test
    public void townFactorIsListedValueOrNeutral() {
        assertEquals(0.90, TownUtil.getTownPriceFactor(STURMBURG, Products.LEINEN.getUid()), 0.0);
        assertEquals(1.0, TownUtil.getTownPriceFactor(STURMBURG, Products.FRUCHT.getUid()), 0.0);
        // FRUCHT has no listed factor and no discount here, so the 12.0 is untouched by either;
        // KISTE carries a 1.06 factor on 63.
        assertEquals(12.0, price(Products.FRUCHT), 1e-9);
        assertEquals(63 * 1.06, price(Products.KISTE), 1e-9);
    }

    /** A building of the product's group discounts by base price band (0.8 / 0.9 / 0.93). */
    @Test
    public void buildingDiscountDependsOnBasePriceBand() {
        // Base 19 gets 0.8, base 36 gets 0.9 and base 125 gets 0.93, each applied after the town
        // factor.
        assertEquals(19 * 0.90 * 0.8, price(Products.LEINEN), 1e-9);
        assertEquals(36 * 0.9, price(Products.TUCH), 1e-9);
        assertEquals(125 * 0.97 * 0.93, price(Products.SEIDE), 1e-9);
    }

    /** The town info list is sorted cheapest first by price factor. */
    @Test
    public void cheapestProductsAreSortedByFactor() {
        List<Products> sorted = TownPriceCalculator.getTownCheapestProducts(STURMBURG);

        assertEquals(Products.values().length, sorted.size());
        assertEquals(Products.LEINEN, sorted.get(0));
        assertEquals(Products.AXT, sorted.get(sorted.size() - 1));
        for (int i = 1; i < sorted.size(); i++) {
            // The ratio of final price to base price must never fall along the list; the 1e-12
            // allows for floating-point rounding.
            assertTrue(price(sorted.get(i - 1)) / sorted.get(i - 1).getBasePrice()
                    <= price(sorted.get(i)) / sorted.get(i).getBasePrice() + 1e-12);
        }
    }
}

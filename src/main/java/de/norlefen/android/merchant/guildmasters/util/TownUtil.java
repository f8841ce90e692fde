/*
 * Lazily builds two static lookup tables for the game's towns and answers queries against them.
 * One table holds the buildings placed in each town, as a BuildingLocation with a type uid, an
 * icon resource and x/y coordinates. The other holds per-town price factors for individual
 * products. Every public method first calls initTownData, which fills each table only while its
 * field is still null, so the maps are built on the first query and reused afterwards. Lookups
 * with no matching entry fall back to a price factor of 1.0, to false, or to null.
 */
package de.norlefen.android.merchant.guildmasters.util;

import de.norlefen.android.merchant.guildmasters.R;
import de.norlefen.android.merchant.guildmasters.datamodel.BuildingLocation;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.ProductGroups;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.Products;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.Towns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TownUtil {
	
	/**
	 * Outer map keyed by the town uid as a decimal string, inner map keyed by the building type
	 * uid as a decimal string, e.g. town 5 with building type 100 is stored under "5" then "100".
	 * It stays null until the first query triggers initTownInfrastructure.
	 */
	static Map<String, Map<String, BuildingLocation>> townBuildingsData = null;
	
	/**
	 * Keyed by "townUid-productUid" as one string, e.g. town 3 and product 12 give "3-12". The
	 * value is a multiplier; pairs without an entry are treated as 1.0 by getTownPriceFactor.
	 */
	static Map<String, Double> staticTownPrices = null;
	
	/**
	 * Runs both initializers on every query; each one checks its own field for null, so after the
	 * first call this does no work beyond two null checks.
	 */
	private static void initTownData() {
		initTownInfrastructure();
		initTownStaticPrices();
	}
	
	/**
	 * The map must be assigned before the addTownBuilding calls below, because addTownBuilding
	 * reads townBuildingsData without checking it for null.
	 */
	private static void initTownInfrastructure() {
		
		if ( townBuildingsData == null ) {
			townBuildingsData = new HashMap<String, Map<String,BuildingLocation>>();
			
			// sturmburg
			addTownBuilding(Towns.STURMBURG.uid, ProductGroups.SCHNEIDER.uid, 126, 894, R.drawable.type_schneider);
			addTownBuilding(Towns.STURMBURG.uid, ProductGroups.SCHUHMACHER.uid, 938, 532, R.drawable.type_schuhmacher);
			addTownBuilding(Towns.STURMBURG.uid, ProductGroups.TUCHMACHER.uid, 400, 1040, R.drawable.type_tuchmacher);
			// The type uids 100 and 102 are passed as literals next to the product group uids and
			// go into the same inner map, keyed by the same string form.
			addTownBuilding(Towns.STURMBURG.uid, 100, 768, 768, R.drawable.type_town_market);
			addTownBuilding(Towns.STURMBURG.uid, 102, 214, 1540, R.drawable.type_town_wagonshop);
			
			// koenigsfelde
			addTownBuilding(Towns.KOENIGSFELDE.uid, ProductGroups.ALCHEMIST.uid, 380, 1040, R.drawable.type_alchemist);
			addTownBuilding(Towns.KOENIGSFELDE.uid, ProductGroups.SCHNEIDER.uid, 940, 550, R.drawable.type_schneider);
			addTownBuilding(Towns.KOENIGSFELDE.uid, ProductGroups.SCHUHMACHER.uid, 745, 440, R.drawable.type_schuhmacher);
			addTownBuilding(Towns.KOENIGSFELDE.uid, ProductGroups.WAFFENSCHMIED.uid, 290, 725, R.drawable.type_waffenschmied);
			addTownBuilding(Towns.KOENIGSFELDE.uid, ProductGroups.ZIMMERMANN.uid, 485, 1550, R.drawable.type_zimmermann);
			addTownBuilding(Towns.KOENIGSFELDE.uid, 100, 650, 800, R.drawable.type_town_market);
			addTownBuilding(Towns.KOENIGSFELDE.uid, 102, 210, 410, R.drawable.type_town_wagonshop);
			
			// goldberge
			addTownBuilding(Towns.GOLDBERGE.uid, ProductGroups.SCHMIED.uid, 511, 1372, R.drawable.type_schmied);
			addTownBuilding(Towns.GOLDBERGE.uid, ProductGroups.SCHNEIDER.uid, 880, 994, R.drawable.type_schneider);
			addTownBuilding(Towns.GOLDBERGE.uid, ProductGroups.SCHUHMACHER.uid, 676, 610, R.drawable.type_schuhmacher);
			addTownBuilding(Towns.GOLDBERGE.uid, ProductGroups.ZIMMERMANN.uid, 165, 723, R.drawable.type_zimmermann);
			addTownBuilding(Towns.GOLDBERGE.uid, 100, 505, 853, R.drawable.type_town_market);
			addTownBuilding(Towns.GOLDBERGE.uid, 102, 451, 1132, R.drawable.type_town_wagonshop);
			
			// dunkelwies
			addTownBuilding(Towns.DUNKELWIES.uid, ProductGroups.BAUER.uid, 700, 342, R.drawable.type_bauer);
			addTownBuilding(Towns.DUNKELWIES.uid, ProductGroups.TUCHMACHER.uid, 240, 990, R.drawable.type_tuchmacher);
			addTownBuilding(Towns.DUNKELWIES.uid, ProductGroups.ZIMMERMANN.uid, 854, 898, R.drawable.type_zimmermann);
			addTownBuilding(Towns.DUNKELWIES.uid, 100, 590, 812, R.drawable.type_town_market);
			addTownBuilding(Towns.DUNKELWIES.uid, 102, 384, 420, R.drawable.type_town_wagonshop);
			
			// trutzbach
			addTownBuilding(Towns.TRUTZBACH.uid, ProductGroups.SCHMIED.uid, 190, 1640, R.drawable.type_schmied);
			addTownBuilding(Towns.TRUTZBACH.uid, ProductGroups.SCHNEIDER.uid, 357, 690, R.drawable.type_schneider);
			addTownBuilding(Towns.TRUTZBACH.uid, ProductGroups.SCHUHMACHER.uid, 830, 290, R.drawable.type_schuhmacher);
			addTownBuilding(Towns.TRUTZBACH.uid, ProductGroups.ZIMMERMANN.uid, 170, 450, R.drawable.type_zimmermann);
			addTownBuilding(Towns.TRUTZBACH.uid, 100, 535, 440, R.drawable.type_town_market);
			addTownBuilding(Towns.TRUTZBACH.uid, 102, 501, 1668, R.drawable.type_town_wagonshop);
			
			// unterwald
			addTownBuilding(Towns.UNTERWALD.uid, ProductGroups.BAUER.uid, 885, 465, R.drawable.type_bauer);
			addTownBuilding(Towns.UNTERWALD.uid, ProductGroups.SCHUHMACHER.uid, 615, 936, R.drawable.type_schuhmacher);
			addTownBuilding(Towns.UNTERWALD.uid, ProductGroups.ZIMMERMANN.uid, 265, 528, R.drawable.type_zimmermann);
			addTownBuilding(Towns.UNTERWALD.uid, 100, 468, 1323, R.drawable.type_town_market);
			addTownBuilding(Towns.UNTERWALD.uid, 102, 423, 1672, R.drawable.type_town_wagonshop);
			
			// brachfelde
			addTownBuilding(Towns.BRACHFELDE.uid, ProductGroups.BAUER.uid, 778, 706, R.drawable.type_bauer);
			addTownBuilding(Towns.BRACHFELDE.uid, ProductGroups.TUCHMACHER.uid, 156, 930, R.drawable.type_tuchmacher);
			// Brachfelde gets no entry for type 102, so hasTownBuilding returns false and
			// getTownBuilding returns null for that pair.
			addTownBuilding(Towns.BRACHFELDE.uid, 100, 452, 986, R.drawable.type_town_market);
			
			// fuchstann
			addTownBuilding(Towns.FUCHSTANN.uid, ProductGroups.BAUER.uid, 160, 1320, R.drawable.type_bauer);
			addTownBuilding(Towns.FUCHSTANN.uid, ProductGroups.SCHMIED.uid, 801, 1621, R.drawable.type_schmied);
			addTownBuilding(Towns.FUCHSTANN.uid, ProductGroups.ZIMMERMANN.uid, 195, 812, R.drawable.type_zimmermann);
			addTownBuilding(Towns.FUCHSTANN.uid, 100, 504, 874, R.drawable.type_town_market);
			addTownBuilding(Towns.FUCHSTANN.uid, 102, 246, 1533, R.drawable.type_town_wagonshop);
		}
	}
	
	/**
	 * Returns the stored multiplier for the town/product pair, or 1.0 when none was registered.
	 * For example, Sturmburg with LEINEN yields 0.90, while Sturmburg with a product not listed in
	 * its block yields 1.0.
	 */
	public static double getTownPriceFactor(int townUid, int productUid) {
		
		initTownData();
		
		// The hyphen keeps keys distinct that plain concatenation would merge, e.g. town 1 with
		// product 23 gives "1-23" and town 12 with product 3 gives "12-3", where both would
		// otherwise read "123".
		Double result = staticTownPrices.get(townUid + "-" + productUid);
		if ( result != null ) {
			return result.doubleValue();
		} else {
			// The float literal 1.0f widens exactly to the double 1.0, so a missing entry means
			// the price is unchanged.
			return 1.0f;
		}
	}
	
	/**
	 * Fills the price table once; the map is assigned before the first
	 * addTownProductPriceModificator call, so that method's own null check does not create a
	 * second map here.
	 */
	private static void initTownStaticPrices() {
		
		if ( staticTownPrices == null ) {
			
			staticTownPrices = new HashMap<String, Double>();
			
			// sturmburg
			addTownProductPriceModificator(Towns.STURMBURG.uid, Products.LEINEN.getUid(), 0.90d);
			addTownProductPriceModificator(Towns.STURMBURG.uid, Products.SEIDE.getUid(), 0.97d);
			addTownProductPriceModificator(Towns.STURMBURG.uid, Products.HOSE.getUid(), 0.93d);
			addTownProductPriceModificator(Towns.STURMBURG.uid, Products.LEDERSCHUH.getUid(), 0.92d);
			addTownProductPriceModificator(Towns.STURMBURG.uid, Products.KISTE.getUid(), 1.06d);
			addTownProductPriceModificator(Towns.STURMBURG.uid, Products.AXT.getUid(), 1.07d);
			addTownProductPriceModificator(Towns.STURMBURG.uid, Products.TINKTUR.getUid(), 1.05d);
			
			// goldberge
			addTownProductPriceModificator(Towns.GOLDBERGE.uid, Products.HEMD.getUid(), 0.88d);
			addTownProductPriceModificator(Towns.GOLDBERGE.uid, Products.TUNIKA.getUid(), 0.96d);
			addTownProductPriceModificator(Towns.GOLDBERGE.uid, Products.WERKZEUG.getUid(), 0.93d);
			addTownProductPriceModificator(Towns.GOLDBERGE.uid, Products.BASTSCHUH.getUid(), 0.94d);
			addTownProductPriceModificator(Towns.GOLDBERGE.uid, Products.FRUCHT.getUid(), 1.05d);
			addTownProductPriceModificator(Towns.GOLDBERGE.uid, Products.KORN.getUid(), 1.04d);
			addTownProductPriceModificator(Towns.GOLDBERGE.uid, Products.SEIDE.getUid(), 1.07d);
			addTownProductPriceModificator(Towns.GOLDBERGE.uid, Products.PARFUM.getUid(), 1.06d);
			
			// brachfelde
			addTownProductPriceModificator(Towns.BRACHFELDE.uid, Products.FRUCHT.getUid(), 0.87d);
			addTownProductPriceModificator(Towns.BRACHFELDE.uid, Products.LEINEN.getUid(), 0.93d);
			addTownProductPriceModificator(Towns.BRACHFELDE.uid, Products.BROT.getUid(), 0.97d);
			addTownProductPriceModificator(Towns.BRACHFELDE.uid, Products.DOLCH.getUid(), 1.03d);
			addTownProductPriceModificator(Towns.BRACHFELDE.uid, Products.BASTSCHUH.getUid(), 1.02d);
			addTownProductPriceModificator(Towns.BRACHFELDE.uid, Products.WERKZEUG.getUid(), 1.07d);
			addTownProductPriceModificator(Towns.BRACHFELDE.uid, Products.STUHL.getUid(), 1.03d);
			addTownProductPriceModificator(Towns.BRACHFELDE.uid, Products.KISTE.getUid(), 1.04d);
			addTownProductPriceModificator(Towns.BRACHFELDE.uid, Products.HOSE.getUid(), 1.05d);
			
			// fuchstann
			addTownProductPriceModificator(Towns.FUCHSTANN.uid, Products.HUFEISEN.getUid(), 0.98d);
			addTownProductPriceModificator(Towns.FUCHSTANN.uid, Products.FRUCHT.getUid(), 0.94d);
			addTownProductPriceModificator(Towns.FUCHSTANN.uid, Products.TISCH.getUid(), 0.95d);
			addTownProductPriceModificator(Towns.FUCHSTANN.uid, Products.SALBE.getUid(), 1.04d);
			addTownProductPriceModificator(Towns.FUCHSTANN.uid, Products.LEINEN.getUid(), 1.03d);
			addTownProductPriceModificator(Towns.FUCHSTANN.uid, Products.LEDERSCHUH.getUid(), 1.07d);
			addTownProductPriceModificator(Towns.FUCHSTANN.uid, Products.HEMD.getUid(), 1.05d);
			addTownProductPriceModificator(Towns.FUCHSTANN.uid, Products.HOSE.getUid(), 1.05d);
			addTownProductPriceModificator(Towns.FUCHSTANN.uid, Products.TUNIKA.getUid(), 1.07d);
			
			// unterwald
			addTownProductPriceModificator(Towns.UNTERWALD.uid, Products.KORN.getUid(), 0.92d);
			addTownProductPriceModificator(Towns.UNTERWALD.uid, Products.LEDERSCHUH.getUid(), 0.94d);
			addTownProductPriceModificator(Towns.UNTERWALD.uid, Products.KISTE.getUid(), 0.93d);
			addTownProductPriceModificator(Towns.UNTERWALD.uid, Products.TISCH.getUid(), 0.94d);
			addTownProductPriceModificator(Towns.UNTERWALD.uid, Products.STUHL.getUid(), 0.92d);
			addTownProductPriceModificator(Towns.UNTERWALD.uid, Products.AXT.getUid(), 1.04d);
			addTownProductPriceModificator(Towns.UNTERWALD.uid, Products.TUCH.getUid(), 1.05d);
			addTownProductPriceModificator(Towns.UNTERWALD.uid, Products.HEMD.getUid(), 1.03d);
			addTownProductPriceModificator(Towns.UNTERWALD.uid, Products.HOSE.getUid(), 1.05d);
			addTownProductPriceModificator(Towns.UNTERWALD.uid, Products.SALBE.getUid(), 1.02d);
			
			// dunkelwies
			addTownProductPriceModificator(Towns.DUNKELWIES.uid, Products.LEINEN.getUid(), 0.89d);
			addTownProductPriceModificator(Towns.DUNKELWIES.uid, Products.STUHL.getUid(), 0.90d);
			addTownProductPriceModificator(Towns.DUNKELWIES.uid, Products.KORN.getUid(), 0.93d);
			addTownProductPriceModificator(Towns.DUNKELWIES.uid, Products.BROT.getUid(), 0.94d);
			addTownProductPriceModificator(Towns.DUNKELWIES.uid, Products.SALBE.getUid(), 1.07d);
			addTownProductPriceModificator(Towns.DUNKELWIES.uid, Products.DOLCH.getUid(), 1.05d);
			addTownProductPriceModificator(Towns.DUNKELWIES.uid, Products.HEMD.getUid(), 1.09d);
			addTownProductPriceModificator(Towns.DUNKELWIES.uid, Products.BASTSCHUH.getUid(), 1.04d);
			
			// koenigsfelde
			addTownProductPriceModificator(Towns.KOENIGSFELDE.uid, Products.PARFUM.getUid(), 0.92d);
			addTownProductPriceModificator(Towns.KOENIGSFELDE.uid, Products.TINKTUR.getUid(), 0.94d);
			addTownProductPriceModificator(Towns.KOENIGSFELDE.uid, Products.TUNIKA.getUid(), 0.94d);
			addTownProductPriceModificator(Towns.KOENIGSFELDE.uid, Products.STIEFEL.getUid(), 0.91d);
			addTownProductPriceModificator(Towns.KOENIGSFELDE.uid, Products.SCHWERT.getUid(), 0.97d);
			addTownProductPriceModificator(Towns.KOENIGSFELDE.uid, Products.KISTE.getUid(), 0.98d);
			addTownProductPriceModificator(Towns.KOENIGSFELDE.uid, Products.FRUCHT.getUid(), 1.06d);
			addTownProductPriceModificator(Towns.KOENIGSFELDE.uid, Products.BROT.getUid(), 1.04d);
			addTownProductPriceModificator(Towns.KOENIGSFELDE.uid, Products.WERKZEUG.getUid(), 1.07d);
			addTownProductPriceModificator(Towns.KOENIGSFELDE.uid, Products.TUCH.getUid(), 1.03d);
			addTownProductPriceModificator(Towns.KOENIGSFELDE.uid, Products.SEIDE.getUid(), 1.09d);
			
			// trutzbach
			addTownProductPriceModificator(Towns.TRUTZBACH.uid, Products.HUFEISEN.getUid(), 0.87d);
			addTownProductPriceModificator(Towns.TRUTZBACH.uid, Products.WERKZEUG.getUid(), 0.94d);
			addTownProductPriceModificator(Towns.TRUTZBACH.uid, Products.HEMD.getUid(), 0.98d);
			addTownProductPriceModificator(Towns.TRUTZBACH.uid, Products.LEDERSCHUH.getUid(), 0.95d);
			addTownProductPriceModificator(Towns.TRUTZBACH.uid, Products.STIEFEL.getUid(), 0.93d);
			addTownProductPriceModificator(Towns.TRUTZBACH.uid, Products.TINKTUR.getUid(), 0.96d);
			addTownProductPriceModificator(Towns.TRUTZBACH.uid, Products.SALBE.getUid(), 1.02d);
			// This second TINKTUR entry for Trutzbach replaces the 0.96 registered a few lines
			// above, because put overwrites an existing key, so lookups for that pair return 1.05.
			addTownProductPriceModificator(Towns.TRUTZBACH.uid, Products.TINKTUR.getUid(), 1.05d);
			addTownProductPriceModificator(Towns.TRUTZBACH.uid, Products.PARFUM.getUid(), 1.03d);
			addTownProductPriceModificator(Towns.TRUTZBACH.uid, Products.BROT.getUid(), 1.06d);
			addTownProductPriceModificator(Towns.TRUTZBACH.uid, Products.TUCH.getUid(), 1.04d);
			addTownProductPriceModificator(Towns.TRUTZBACH.uid, Products.DOLCH.getUid(), 1.07d);
			
		}
	}
	
	/**
	 * Stores the factor under the same "townUid-productUid" key format that getTownPriceFactor
	 * builds, with the double autoboxed to Double. A later call for the same town and product
	 * replaces the earlier factor.
	 */
	private static void addTownProductPriceModificator(int townUid, int productUid, double priceFactor) {
		if ( staticTownPrices == null ) {
			staticTownPrices = new HashMap<String, Double>();
		}
		
		staticTownPrices.put(townUid + "-" + productUid, priceFactor);
	}
	
	/**
	 * Creates the inner map the first time a town uid is seen, then wraps the position, type and
	 * icon resource in a new BuildingLocation. Callers must have assigned townBuildingsData first,
	 * since it is dereferenced directly.
	 */
	private static void addTownBuilding(int townUid, int buildingUid, int xPos, int yPos, int imgResId) {
		
		if ( townBuildingsData.get("" + townUid) == null ) {
			townBuildingsData.put("" + townUid, new HashMap<String, BuildingLocation>());
		}
		
		BuildingLocation loc = new BuildingLocation();
		loc.setBuildingTypeUid(buildingUid);
		loc.setBuildingIconImgResId(imgResId);
		loc.setxPosition(xPos);
		loc.setyPosition(yPos);
		
		// put replaces any earlier location with the same type uid in the same town, so each town
		// holds at most one building per type.
		townBuildingsData.get("" + townUid).put("" + buildingUid, loc);
	}
	
	/**
	 * Returns a new ArrayList, so callers can add or remove entries without touching the table,
	 * but the BuildingLocation objects in it are the stored ones. The order follows HashMap
	 * iteration, not the order of the addTownBuilding calls. The town uid must have buildings
	 * registered; otherwise the inner get returns null and the values() call throws
	 * NullPointerException.
	 */
	public static List<BuildingLocation> getTownBuildings(int townUid) {
		
		initTownData();
		
		return new ArrayList<BuildingLocation>(townBuildingsData.get("" + townUid).values());
	}
	
	/**
	 * True only when the town has an inner map and that map holds the type uid; an unknown town
	 * yields false instead of an exception.
	 */
	public static boolean hasTownBuilding(int townUid, int buildingTypeUid) {
		
		initTownData();
		
		Map<String, BuildingLocation> townBuildings = townBuildingsData.get("" + townUid);
		return ( townBuildings != null ) && ( townBuildings.get("" + buildingTypeUid) != null ); 
	}
	
	/**
	 * Returns the stored BuildingLocation itself, so changes made to it by a caller are seen by
	 * later calls. It returns null both for an unknown town and for a type the town lacks, and
	 * callers cannot tell those two cases apart.
	 */
	public static BuildingLocation getTownBuilding(int townUid, int buildingTypeUid) {
		
		initTownData();
		
		Map<String, BuildingLocation> townBuildings = townBuildingsData.get("" + townUid);
		if ( townBuildings != null ) {
			return townBuildings.get("" + buildingTypeUid);
		} else {
			return null;
		}
	}
}

/*
 * Reads, creates and prices the merchant's trade carts held in GameState. Cart lookups go through
 * the merchant's cart list, where a cart's id is its hashCode. The slot helpers share one rule
 * with TradeUtil: slot 1 always exists, slots 2 to 4 count only when the cart's available slot
 * count reaches them, and product uid 0 means an empty slot. The repair and sale helpers derive
 * gold, premium and time figures from the cart's repair state on a 0 to 100 scale.
 */
package de.norlefen.android.merchant.guildmasters.util;

import de.norlefen.android.merchant.guildmasters.datamodel.TradeCart;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.TradeCartType;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameState;

import java.util.ArrayList;
import java.util.List;

public class WagonUtil {
	
	/**
	 * Collects the carts that are standing in the given town, meaning they are at that location
	 * and have no destination (0).
	 */
	public static List<TradeCart> getTownWagons(final GameState gameState, final int currentTownUid) {
		List<TradeCart> result = new ArrayList<TradeCart>();
		for (TradeCart cart : gameState.getMerchant().getTradeCarts()) {
			if (cart.getCurrentLocation() == currentTownUid && cart.getDestinationLocation() == 0) {
				result.add(cart);
			}
		}
		return result;
	}
	
	/**
	 * Same as getTownWagons, but keeps only carts whose status is 500.
	 */
	public static List<TradeCart> getTownWagonsInRepair(final GameState gameState, final int currentTownUid) {
		List<TradeCart> result = new ArrayList<TradeCart>();
		for (TradeCart cart : gameState.getMerchant().getTradeCarts()) {
			if (cart.getCurrentLocation() == currentTownUid && cart.getDestinationLocation() == 0
				&& cart.getStatus() == 500) {
				result.add(cart);
			}
		}
		return result;
	}
	
	/**
	 * gets a cart instance by uid
	 */
	public static TradeCart getWagonInstanceByTradeCartTypeUid(int cartEnumUid, int initLocationUid) {
		for (TradeCartType cart : TradeCartType.values()) {
			if (cartEnumUid == cart.getUid()) {
				TradeCart tradeCart = new TradeCart();
				tradeCart.setTradeCartType(cart.getUid());
				tradeCart.setWagonSpeed(cart.getSpeed());
				tradeCart.setCapacityPerSlot(cart.getMaxSlotLoad());
				tradeCart.setAvailableSlots(cart.getSlots());
				tradeCart.setCurrentLocation(initLocationUid);
				tradeCart.setDestinationLocation(0); // no destination
				tradeCart.setRepairState(100.0);
				tradeCart.setSlot1ProductUid(0);
				tradeCart.setSlot2ProductUid(0);
				tradeCart.setSlot3ProductUid(0);
				tradeCart.setSlot4ProductUid(0);
				tradeCart.setSlot1Amount(0);
				tradeCart.setSlot2Amount(0);
				tradeCart.setSlot3Amount(0);
				tradeCart.setSlot4Amount(0);
				tradeCart.setSlot1AvgPrice(0.0f);
				tradeCart.setSlot2AvgPrice(0.0f);
				tradeCart.setSlot3AvgPrice(0.0f);
				tradeCart.setSlot4AvgPrice(0.0f);
				tradeCart.setTravelStartTimestamp(0L);
				tradeCart.setTravelEtaTimestamp(0L);
				tradeCart.setTravelPercentDone(0.0);
				return tradeCart;
			}
		}
		// Returns null when no type has the given uid.
		return null;
	}
	
	/**
	 * Matches carts by hashCode against the id and returns the first match, or null if none
	 * matches. TradeUtil uses the result without a null check, so the id has to come from a cart
	 * in the list.
	 */
	public static TradeCart getWagonById(GameState gameState, int tradeCartId) {
		List<TradeCart> carts = gameState.getMerchant().getTradeCarts();
		TradeCart selectedTradeCart = null;
		for (TradeCart tradeCart : carts) {
			if (tradeCart.hashCode() == tradeCartId) {
				selectedTradeCart = tradeCart;
				break;
			}
		}
		return selectedTradeCart;
	}
	
	public static int getAvailabelSpace(GameState gameState, int tradeCartId, int productUid) {
		return getAvailabelSpace(getWagonById(gameState, tradeCartId), productUid);
	}
	
	/**
	 * Sums the free units in every usable slot that holds this product or is empty. Slots holding
	 * another product contribute nothing.
	 */
	public static int getAvailabelSpace (TradeCart selectedTradeCart, int productUid) {
		int freeSpace = 0;
		
		if (selectedTradeCart.getSlot1ProductUid() == productUid
				|| selectedTradeCart.getSlot1ProductUid() == 0) {

			// Slot 1 is counted without a slot-count check. For example, with a capacity of 20,
			// slot 1 holding 15 of the product and slot 2 holding another product, the result is
			// 5.
			freeSpace += (selectedTradeCart.getCapacityPerSlot() - selectedTradeCart.getSlot1Amount());
		}
		
		if ( selectedTradeCart.getAvailableSlots() > 1 ) {
			if (selectedTradeCart.getSlot2ProductUid() == productUid
					|| selectedTradeCart.getSlot2ProductUid() == 0) {

				freeSpace += selectedTradeCart.getCapacityPerSlot() - selectedTradeCart.getSlot2Amount();
			}
		}
		
		if ( selectedTradeCart.getAvailableSlots() > 2 ) {
			if (selectedTradeCart.getSlot3ProductUid() == productUid
					|| selectedTradeCart.getSlot3ProductUid() == 0) {

				freeSpace += selectedTradeCart.getCapacityPerSlot() - selectedTradeCart.getSlot3Amount();
			}
		}
		
		if ( selectedTradeCart.getAvailableSlots() > 3 ){
			if (selectedTradeCart.getSlot4ProductUid() == productUid
				|| selectedTradeCart.getSlot4ProductUid() == 0) {

				freeSpace += selectedTradeCart.getCapacityPerSlot() - selectedTradeCart.getSlot4Amount();
			}
		}
		
		return freeSpace;
	}
	
	/**
	 * Returns the smaller of the free space and the number of units the merchant's money can buy
	 * at this town's price.
	 */
	public static int getMaxLoadableProductsForWagon(GameState gameState, int productUid, int currentWagonId, int currentTownUid) {
		// 1. get space available
		int availabelSpace = getAvailabelSpace(gameState, currentWagonId, productUid);
		// 2. check amount of money merchant has
		double price = TownPriceCalculator.getProductPriceForTown(productUid, currentTownUid);
		// The cast truncates toward zero, so 100 money at a price of 7 gives 14. A price of 0
		// makes the division Infinity, which the cast turns into Integer.MAX_VALUE, so the free
		// space becomes the limit.
		int maxAffordableAmount = (int) (gameState.getMerchant().getMoney() / price);
		// 3. calculate loadable amount
		int amount = 0;
		if (availabelSpace >= maxAffordableAmount) {
			amount = maxAffordableAmount;
		} else {
			amount = availabelSpace;
		}
				
		return amount;
	}
	
	public static int getAvailableProductsInWagon(TradeCart selectedTradeCart, int productUid) {
		// sum up the amount held in all slots carrying the product
		int productAmount = 0;
		
		// Slot 1 is counted unconditionally. Slots 2 to 4 count only when the cart has that many
		// slots.
		if (selectedTradeCart.getSlot1ProductUid() == productUid) {
			productAmount += selectedTradeCart.getSlot1Amount();
		}
		if (selectedTradeCart.getAvailableSlots() > 1 && selectedTradeCart.getSlot2ProductUid() == productUid) {
			productAmount += selectedTradeCart.getSlot2Amount();
		}
		if (selectedTradeCart.getAvailableSlots() > 2 && selectedTradeCart.getSlot3ProductUid() == productUid) {
			productAmount += selectedTradeCart.getSlot3Amount();
		}
		if (selectedTradeCart.getAvailableSlots() > 3 && selectedTradeCart.getSlot4ProductUid() == productUid) {
			productAmount += selectedTradeCart.getSlot4Amount();
		}

		return productAmount;
	}
	
	
	/**
	 * Counts all four slots by non-zero product uid without checking the cart's slot count.
	 */
	public static int getUsedSlotsInWagon(TradeCart selectedTradeCart) {
		int slots = 0;
		// 1 check which slots are used
		if (selectedTradeCart.getSlot1ProductUid() != 0) {
			slots++;
		}
		if (selectedTradeCart.getSlot2ProductUid() != 0) {
			slots++;
		}
		if (selectedTradeCart.getSlot3ProductUid() != 0) {
			slots++;
		}
		if (selectedTradeCart.getSlot4ProductUid() != 0) {
			slots++;
		}
		
		return slots;
	}
	
	public static int getWagonSalePrice(TradeCart cart) {
		// initial calc
		TradeCartType type = TradeCartType.getTradeCartTypeByUid(cart.getTradeCartType());
		int valueGold = type.getPreisTaler();
		int valuePremium = type.getPreisPremium();
		// calc value based on repair state; selling the cart returns 40% of it
		valueGold = (int) ((cart.getRepairState() / 100.0) * valueGold * 0.4);
		// make value from premium fit to gold value
		valuePremium *= 10;
		// For example, a type costing 1000 gold and 5 premium, sold at repair state 75, gives
		// (int)(0.75 × 1000 × 0.4) = 300 plus 5 × 10 = 50, for a total of 350.
		return (valuePremium + valueGold);
	}
	
	/**
	 * A minute per missing repair point plus one. For example, state 72.5 gives (int) 27.5 + 1 =
	 * 28 min, and a fully repaired cart gives "0 min".
	 */
	public static String getWagonRepairTime(TradeCart cart) {
		int minutes = 0;
		if (cart.getRepairState() < 100.0) {
			minutes = (int)(100.0 - cart.getRepairState()) + 1;
		}
		
		return minutes + " min";
	}
	
	/**
	 * Gold cost uses the same formula as the repair time, so state 72.5 costs 28 gold.
	 */
	public static int getWagonRepairPrice(TradeCart cart) {
		int goldCosts = 0;
		if (cart.getRepairState() < 100.0) {
			goldCosts = (int)(100.0 - cart.getRepairState()) + 1;
		}
		
		return goldCosts;
	}
	
	public static int getWagonRepairPricePremium(TradeCart cart) {
		int premiumCosts = 0;
		if (cart.getRepairState() < 100.0) {
			// One premium unit per started ten missing points. For example, state 72.5 gives
			// (int)(27.5 / 10) + 1 = 3.
			premiumCosts = ((int)((100.0 - cart.getRepairState()) / 10.0)) + 1;
		}
		
		return premiumCosts;
	}
	
	/**
	 * Removes the cart found by id from the merchant's list and returns true whether or not a cart
	 * was found.
	 */
	public static boolean removeWagon(GameState gameState, int wagonId) {
		TradeCart cart = getWagonById(gameState, wagonId);
		gameState.getMerchant().getTradeCarts().remove(cart);
		return true;
	}
	
	/**
	 * Decides which slots to check from the cart type's slot count, not the cart's own
	 * availableSlots. Any checked slot with a non-zero product uid makes the cart non-empty.
	 */
	public static boolean isWagonsEmpty(TradeCart cart) {
		TradeCartType activeWagonType = TradeCartType.getTradeCartTypeByUid(cart.getTradeCartType());
		if (cart.getSlot1ProductUid() != 0) {
			return false;
		}
		if (activeWagonType.getSlots() > 1 && cart.getSlot2ProductUid() != 0) {
			return false;
		}
		if (activeWagonType.getSlots() > 2 && cart.getSlot3ProductUid() != 0) {
			return false;
		}
		if (activeWagonType.getSlots() > 3 && cart.getSlot4ProductUid() != 0) {
			return false;
		}
		return true;
	}
}

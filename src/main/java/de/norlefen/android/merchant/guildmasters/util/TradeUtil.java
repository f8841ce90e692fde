/*
 * Buys and sells goods between a town and one of the merchant's wagons, with each wagon holding
 * goods in up to four slots. Both methods look the wagon up through WagonUtil, take the product's
 * price in the current town from TownPriceCalculator, and move money through MoneyUtil. A purchase
 * pays first and then fills slots in order 1 to 4, keeping a weighted average purchase price per
 * slot. A sale empties slots in order 4 to 1, measures profit against each slot's average price,
 * credits the revenue and feeds that profit into guild rank progress.
 */
package de.norlefen.android.merchant.guildmasters.util;

import android.content.Context;

import de.norlefen.android.merchant.guildmasters.datamodel.TradeCart;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.Products;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameState;

public class TradeUtil {
	
	/**
	 * Returns true only when the purchase went through. Nothing is paid or loaded when the amount
	 * is outside the allowed range.
	 */
	public static boolean buyInWagon(GameState gameState, int selectedWagonId, int selectedProductId, int townID, int selectedAmount, Context context) {
		boolean success = false;
		// The limit is the smaller of the wagon's free space for this product and the number of
		// units the merchant can afford. For example, 14 affordable units and 20 free units give a
		// limit of 14.
		int availableSpace = WagonUtil.getMaxLoadableProductsForWagon(gameState, selectedProductId, selectedWagonId, townID);
		// Accepts amounts from 1 up to the limit, so zero, negative and oversized requests all
		// return false.
		if (selectedAmount <= availableSpace) {
			if (selectedAmount >= 1) {
				success = true;
			}
		}
		
		if (success) {
			// 1st. get price
			double price = TownPriceCalculator.getProductPriceForTown(Products.getProductByUid(selectedProductId).getUid(), townID);
			// 2nd. pay the amount of
			MoneyUtil.payAmount(gameState, (price * selectedAmount), 0, true, context);
			// 3rd. add item to wagon
			TradeCart activeWagon = WagonUtil.getWagonById(gameState, selectedWagonId);
			// Counts the units not yet placed. Each slot takes what fits and passes the rest on to
			// the next slot.
			int remainder = selectedAmount;
			int maxSlotCapacity = activeWagon.getCapacityPerSlot();
			// 3a. add to 1st Slot
			if (activeWagon.getSlot1ProductUid() == selectedProductId || activeWagon.getSlot1ProductUid() == 0) {
				// Slot 1 is used only if it already holds this product or is empty (uid 0). For
				// example, with a capacity of 20 per slot, a slot holding 15 and a purchase of 10,
				// the slot is filled to 20 and 5 units remain for slot 2.
				int slotAmount = activeWagon.getSlot1Amount();
				int slotApplied = slotAmount + remainder;
				if (slotApplied > maxSlotCapacity) {
					remainder = slotApplied - maxSlotCapacity;
					activeWagon.setSlot1Amount(maxSlotCapacity);
				} else {
					remainder = 0;
					activeWagon.setSlot1Amount(slotApplied);
				}
				// An empty slot that received nothing stays at amount 0, so it is reset to uid 0
				// with no average price rather than marked with the product.
				if (activeWagon.getSlot1Amount() > 0) {
					activeWagon.setSlot1ProductUid(selectedProductId);
					// weighted average of the previous stock and the newly loaded units
					int newAmount = activeWagon.getSlot1Amount();
					// For example, 10 units at an average of 5.0 plus 5 new units at 8.0 give (50
					// + 40) / 15 = 6.0. If the slot received nothing, newAmount equals slotAmount
					// and the average is unchanged.
					activeWagon.setSlot1AvgPrice((float) (((slotAmount * activeWagon.getSlot1AvgPrice()) + ((newAmount - slotAmount) * price)) / newAmount));
				} else {
					activeWagon.setSlot1ProductUid(0);
					activeWagon.setSlot1AvgPrice(0.0f);
				}
			}
			// 3b. add to 2nd Slot
			if (activeWagon.getAvailableSlots() > 1) {
				// Slot 2 follows the same rules as slot 1 but is considered only when the wagon
				// has more than one slot.
				if (activeWagon.getSlot2ProductUid() == selectedProductId || activeWagon.getSlot2ProductUid() == 0) {
					int slotAmount = activeWagon.getSlot2Amount();
					int slotApplied = slotAmount + remainder;
					if (slotApplied > maxSlotCapacity) {
						remainder = slotApplied - maxSlotCapacity; 
						activeWagon.setSlot2Amount(maxSlotCapacity);
					} else {
						remainder = 0;
						activeWagon.setSlot2Amount(slotApplied);
					}
					if (activeWagon.getSlot2Amount() > 0) {
						activeWagon.setSlot2ProductUid(selectedProductId);
						int newAmount = activeWagon.getSlot2Amount();
						activeWagon.setSlot2AvgPrice((float) (((slotAmount * activeWagon.getSlot2AvgPrice()) + ((newAmount - slotAmount) * price)) / newAmount));
					} else {
						activeWagon.setSlot2ProductUid(0);
						activeWagon.setSlot2AvgPrice(0.0f);
					}
				}
			}
			// 3c. add to 3rd Slot
			if (activeWagon.getAvailableSlots() > 2) {
				if (activeWagon.getSlot3ProductUid() == selectedProductId || activeWagon.getSlot3ProductUid() == 0) {
					int slotAmount = activeWagon.getSlot3Amount();
					int slotApplied = slotAmount + remainder;
					if (slotApplied > maxSlotCapacity) {
						remainder = slotApplied - maxSlotCapacity; 
						activeWagon.setSlot3Amount(maxSlotCapacity);
					} else {
						remainder = 0;
						activeWagon.setSlot3Amount(slotApplied);
					}
					if (activeWagon.getSlot3Amount() > 0) {
						activeWagon.setSlot3ProductUid(selectedProductId);
						int newAmount = activeWagon.getSlot3Amount();
						activeWagon.setSlot3AvgPrice((float) (((slotAmount * activeWagon.getSlot3AvgPrice()) + ((newAmount - slotAmount) * price)) / newAmount));
					} else {
						activeWagon.setSlot3ProductUid(0);
						activeWagon.setSlot3AvgPrice(0.0f);
					}
				}
			}
			// 3d. add to 4th Slot		
			if (activeWagon.getAvailableSlots() > 3) {
				// Slot 4 is the last slot, so no remainder is computed after it.
				if (activeWagon.getSlot4ProductUid() == selectedProductId || activeWagon.getSlot4ProductUid() == 0) {
					int slotAmount = activeWagon.getSlot4Amount();
					int slotApplied = slotAmount + remainder;
					if (slotApplied > maxSlotCapacity) {
						activeWagon.setSlot4Amount(maxSlotCapacity);
					} else {
						activeWagon.setSlot4Amount(slotApplied);
					}
					if (activeWagon.getSlot4Amount() > 0) {
						activeWagon.setSlot4ProductUid(selectedProductId);
						int newAmount = activeWagon.getSlot4Amount();
						activeWagon.setSlot4AvgPrice((float) (((slotAmount * activeWagon.getSlot4AvgPrice()) + ((newAmount - slotAmount) * price)) / newAmount));
					} else {
						activeWagon.setSlot4ProductUid(0);
						activeWagon.setSlot4AvgPrice(0.0f);
					}
				}
			}
		}
		
		return success;
	}
	
	/**
	 * @return the amount of items actually sold
	 */
	public static int sellFromWagon(GameState gameState, int selectedWagonId, int selectedProductId, int currentTown, int selectedAmount, Context context) {
		int amountSold = 0;
		// Accumulated as a float, so each compound += narrows the double price arithmetic. A sale
		// below a slot's average price adds negative profit.
		float profit = 0.0f;
		
		TradeCart activeWagon = WagonUtil.getWagonById(gameState, selectedWagonId);
		Products activeProduct = Products.getProductByUid(selectedProductId);
		
		double price = TownPriceCalculator.getProductPriceForTown(activeProduct.getUid(), currentTown);
		
		// 1st. sell from 4th Slot
		if (activeWagon.getAvailableSlots() > 3) {
			// Slots are drained from the highest to the lowest, the reverse of the order in which
			// buyInWagon fills them.
			if (activeWagon.getSlot4ProductUid() == selectedProductId) {
				int ware = activeWagon.getSlot4Amount();
				// The slot is sold out and cleared. For example, a request for 12 against a slot
				// of 8 sells 8, leaves 4 for the lower slots, and at price 10 with an average of 6
				// adds 8 × 4 = 32 profit.
				if (selectedAmount >= ware) {
					amountSold += ware;
					selectedAmount -= ware;
					profit += ware * (price - activeWagon.getSlot4AvgPrice());
					activeWagon.setSlot4Amount(0);
					activeWagon.setSlot4ProductUid(0);
					activeWagon.setSlot4AvgPrice(0.0f);
				} else {
					// The request is smaller than the slot's stock, so the slot keeps its product
					// and average price. Once the request drops to 0, lower slots holding this
					// product take this branch with 0 and are unchanged.
					activeWagon.setSlot4Amount(ware - selectedAmount);
					amountSold += selectedAmount;
					profit += selectedAmount * (price - activeWagon.getSlot4AvgPrice());
					selectedAmount = 0;
				}
			}
		}
		
		// 2nd. sell from 3rd Slot
		if (activeWagon.getAvailableSlots() > 2) {
			if (activeWagon.getSlot3ProductUid() == selectedProductId) {
				int ware = activeWagon.getSlot3Amount();
				if (selectedAmount >= ware) {
					amountSold += ware;
					selectedAmount -= ware;
					profit += ware * (price - activeWagon.getSlot3AvgPrice());
					activeWagon.setSlot3Amount(0);
					activeWagon.setSlot3ProductUid(0);
					activeWagon.setSlot3AvgPrice(0.0f);
				} else {
					activeWagon.setSlot3Amount(ware - selectedAmount);
					amountSold += selectedAmount;
					profit += selectedAmount * (price - activeWagon.getSlot3AvgPrice());
					selectedAmount = 0;
				}
			}
		}
				
		// 3rd. sell from 2nd Slot
		if (activeWagon.getAvailableSlots() > 1) {
			if (activeWagon.getSlot2ProductUid() == selectedProductId) {
				int ware = activeWagon.getSlot2Amount();
				if (selectedAmount >= ware) {
					amountSold += ware;
					profit += ware * (price - activeWagon.getSlot2AvgPrice());
					activeWagon.setSlot2ProductUid(0);
					activeWagon.setSlot2AvgPrice(0.0f);
					selectedAmount -= ware;
					activeWagon.setSlot2Amount(0);
				} else {
					activeWagon.setSlot2Amount(ware - selectedAmount);
					amountSold += selectedAmount;
					profit += selectedAmount * (price - activeWagon.getSlot2AvgPrice());
					selectedAmount = 0;
				}
			}
		}
				
		// 4th. sell from 1st Slot
		if (activeWagon.getSlot1ProductUid() == selectedProductId) {
			// Slot 1 is the last one, so the leftover request is not decremented here. A request
			// larger than the total stock sells only what the wagon holds.
			int ware = activeWagon.getSlot1Amount();
			if (selectedAmount >= ware) {
				amountSold += ware;
				profit += ware * (price - activeWagon.getSlot1AvgPrice());
				activeWagon.setSlot1ProductUid(0);
				activeWagon.setSlot1AvgPrice(0.0f);
				activeWagon.setSlot1Amount(0);
			} else {
				activeWagon.setSlot1Amount(ware - selectedAmount);
				amountSold += selectedAmount;
				profit += selectedAmount * (price - activeWagon.getSlot1AvgPrice());
			}
		}

		// 5. get money from selling the items
		MoneyUtil.getAmount(gameState, (amountSold * price), 0, true, context, profit);
		// 6. add rankprogress
		GuildRankUtils.addRankProgress(gameState, activeProduct.getProductGroup(), profit);
		// The revenue credited above is amountSold × price, and rank progress is added to the
		// product's group using the summed profit.
		return amountSold;
	}
}

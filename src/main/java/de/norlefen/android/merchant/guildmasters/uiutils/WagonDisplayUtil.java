package de.norlefen.android.merchant.guildmasters.uiutils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.norlefen.android.merchant.guildmasters.R;
import de.norlefen.android.merchant.guildmasters.datamodel.TradeCart;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.Products;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.TradeCartType;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameState;
import de.norlefen.android.merchant.guildmasters.util.WagonUtil;

/**
 * Draws a trade cart into a container. The container is emptied first, because the callers
 * redraw after every change.
 */
public class WagonDisplayUtil {

	/**
	 * Shows one slot per slot of the cart's type, with the amounts when showAmounts is true.
	 * townUid is not needed for this.
	 */
	public static void showWagonFreighSlots(Activity activity, GameState gameState, LinearLayout container, int wagonId, boolean showAmounts, int townUid) {
		TradeCart cart = WagonUtil.getWagonById(gameState, wagonId);
		container.removeAllViews();
		addSlots(activity, cart, container, showAmounts);
	}

	/**
	 * Shows the cart type's image, name, speed and capacity, then a row with its slots, with the
	 * amounts when showAmounts is true.
	 */
	public static void showWagonInfo(Activity activity, GameState gameState, LinearLayout container, int wagonId, boolean showAmounts) {
		TradeCart cart = WagonUtil.getWagonById(gameState, wagonId);
		TradeCartType type = TradeCartType.getTradeCartTypeByUid(cart.getTradeCartType());
		container.removeAllViews();

		ImageView image = new ImageView(activity);
		image.setImageResource(type.getImgResId());
		container.addView(image);

		TextView details = new TextView(activity);
		// White like the other texts on the dark screen backgrounds.
		details.setTextColor(ContextCompat.getColor(activity, R.color.white));
		details.setText(activity.getString(R.string.dialog_wagon_details, activity.getString(type.getNameResId()),
				type.getSpeed(), type.getSlots(), type.getMaxSlotLoad()));
		container.addView(details);

		// A LinearLayout is horizontal by default, so the slots stand side by side.
		LinearLayout slotRow = new LinearLayout(activity);
		addSlots(activity, cart, slotRow, showAmounts);
		container.addView(slotRow);
	}

	/**
	 * Adds one include_wagonslot_small per slot of the cart's type, as CityScreen.drawCurrentWagon
	 * does. Empty slots keep the image the layout defines.
	 */
	private static void addSlots(Activity activity, TradeCart cart, LinearLayout parent, boolean showAmounts) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		TradeCartType type = TradeCartType.getTradeCartTypeByUid(cart.getTradeCartType());
		int[] productUids = {cart.getSlot1ProductUid(), cart.getSlot2ProductUid(), cart.getSlot3ProductUid(), cart.getSlot4ProductUid()};
		int[] amounts = {cart.getSlot1Amount(), cart.getSlot2Amount(), cart.getSlot3Amount(), cart.getSlot4Amount()};

		for (int i = 0; i < type.getSlots(); i++) {
			LinearLayout slot = (LinearLayout) inflater.inflate(R.layout.include_wagonslot_small, parent, false);
			ImageView product = slot.findViewById(R.id.wagonslot_product);
			TextView amount = slot.findViewById(R.id.wagonslot_amount);
			if (amounts[i] > 0 && productUids[i] != 0) {
				product.setImageResource(Products.getProductByUid(productUids[i]).getImgResId());
			}
			amount.setText(String.valueOf(amounts[i]));
			amount.setVisibility(showAmounts ? View.VISIBLE : View.GONE);
			parent.addView(slot);
		}
	}
}

package de.norlefen.android.merchant.guildmasters.uiutils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.norlefen.android.merchant.guildmasters.R;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.Products;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.Towns;
import de.norlefen.android.merchant.guildmasters.framework.apprating.AppRatingClickListener;
import de.norlefen.android.merchant.guildmasters.framework.dialogs.DialogUtil;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameState;
import de.norlefen.android.merchant.guildmasters.util.MoneyUtil;
import de.norlefen.android.merchant.guildmasters.util.TownPriceCalculator;
import de.norlefen.android.merchant.guildmasters.util.WagonUtil;

/**
 * The game's own dialogs. Each is shown before it is returned.
 */
public class CustomDialogUtil {

	/**
	 * Buy or sell dialog for one product. Button tags are a prefix followed by
	 * productUid + "_" + wagonId, which TradeScreen.onClick parses. The caller fills the amount
	 * and price labels, so gameState, townUid and availableAmount are not needed here.
	 */
	public static AlertDialog showTradeDialog(Activity activity, View.OnClickListener clickListener, View.OnTouchListener touchListener,
			GameState gameState, int productUid, int wagonId, int townUid, boolean sellMode, int availableAmount) {
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_trade, null);
		Products product = Products.getProductByUid(productUid);
		((ImageView) view.findViewById(R.id.trade_dialog_product_image)).setImageResource(product.getImgResId());
		((TextView) view.findViewById(R.id.trade_dialog_product_name)).setText(product.getNameResId());
		((Button) view.findViewById(R.id.trade_dialog_trade)).setText(sellMode ? R.string.dialog_trade_sell : R.string.dialog_trade_buy);

		int[] buttonIds = {R.id.trade_dialog_select0, R.id.trade_dialog_selectless, R.id.trade_dialog_selectmore,
				R.id.trade_dialog_selectmax, R.id.trade_dialog_trade};
		String[] tagPrefixes = sellMode
				? new String[] {"tradedialog_select0sell_", "tradedialog_selectlesssell_", "tradedialog_selectmoresell_",
						"tradedialog_selectmaxsell_", "tradedialog_sell_"}
				: new String[] {"tradedialog_select0_", "tradedialog_selectless_", "tradedialog_selectmore_",
						"tradedialog_selectmax_", "tradedialog_buy_"};
		for (int i = 0; i < buttonIds.length; i++) {
			View button = view.findViewById(buttonIds[i]);
			button.setTag(tagPrefixes[i] + productUid + "_" + wagonId);
			button.setOnClickListener(clickListener);
			button.setOnTouchListener(touchListener);
		}

		AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
		dialog.show();
		return dialog;
	}

	/**
	 * Asks whether to sell the cart for its sale price. The confirm button is tagged
	 * "sellWagonId_" + wagonId for the listener; cancel just closes the dialog.
	 */
	public static AlertDialog showConfirmSellWagonDialog(int wagonId, GameState gameState, Activity activity, View.OnClickListener clickListener) {
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_confirm_sell_wagon, null);
		int price = WagonUtil.getWagonSalePrice(WagonUtil.getWagonById(gameState, wagonId));
		((TextView) view.findViewById(R.id.sell_wagon_question)).setText(activity.getString(R.string.dialog_sell_wagon_question, price));

		View confirm = view.findViewById(R.id.sell_wagon_confirm);
		confirm.setTag("sellWagonId_" + wagonId);
		confirm.setOnClickListener(clickListener);

		AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
		view.findViewById(R.id.sell_wagon_cancel).setOnClickListener(dismissing(dialog));
		dialog.show();
		return dialog;
	}

	/**
	 * Lists all products with their price in the town, cheapest first. The listeners go on the
	 * product rows; null means none. gameState is not needed here.
	 */
	public static AlertDialog showTownInfoDialog(Activity activity, View.OnClickListener clickListener, View.OnTouchListener touchListener,
			GameState gameState, int townUid) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.dialog_town_info, null);
		String townName = activity.getString(Towns.getTownByUid(townUid).getTownNameResId());
		((TextView) view.findViewById(R.id.town_info_title)).setText(activity.getString(R.string.dialog_town_info_title, townName));

		LinearLayout productList = view.findViewById(R.id.town_info_products);
		for (Products product : TownPriceCalculator.getTownCheapestProducts(townUid)) {
			View row = inflater.inflate(R.layout.dialog_town_info_row, productList, false);
			((TextView) row.findViewById(R.id.town_info_row_name)).setText(product.getNameResId());
			((TextView) row.findViewById(R.id.town_info_row_price)).setText(
					MoneyUtil.formatPriceLabel(TownPriceCalculator.getProductPriceForTown(product.getUid(), townUid)));
			row.setOnClickListener(clickListener);
			row.setOnTouchListener(touchListener);
			productList.addView(row);
		}

		AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
		dialog.show();
		return dialog;
	}

	/**
	 * Shows the change of money, and of profit and premium when not 0, as a toast, since callers
	 * pass application contexts.
	 */
	public static void showProfitDialog(double money, double profit, int premium, Context context) {
		String text = context.getString(R.string.dialog_profit_money, signedPrice(money));
		if (profit != 0) {
			text += "\n" + context.getString(R.string.dialog_profit_profit, signedPrice(profit));
		}
		if (premium != 0) {
			text += "\n" + context.getString(R.string.dialog_profit_premium, (premium > 0 ? "+" : "") + premium);
		}
		DialogUtil.showGeneralToastStr(context, text);
	}

	/**
	 * A click listener that closes the dialog.
	 */
	private static View.OnClickListener dismissing(final AlertDialog dialog) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		};
	}

	/**
	 * The sign is taken from the value, so -0.0 shows as "+0.0" and 12.5 as "+12.5".
	 */
	private static String signedPrice(double value) {
		return (value < 0 ? "-" : "+") + MoneyUtil.formatPriceLabel(Math.abs(value));
	}

	/**
	 * Asks the player to rate the app. AppRatingClickListener handles the stars and the two links
	 * and stores the answer in the "appRating" preferences.
	 */
	public static AlertDialog showAppRatingDialog(Activity activity) {
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_app_rating, null);
		AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();

		AppRatingClickListener ratingListener = new AppRatingClickListener(activity.getApplication(), dialog, view);
		int[] clickableIds = {R.id.rating_star_1, R.id.rating_star_2, R.id.rating_star_3, R.id.rating_star_4,
				R.id.rating_star_5, R.id.rating_remind_later, R.id.rating_dont_ask_again};
		for (int clickableId : clickableIds) {
			view.findViewById(clickableId).setOnClickListener(ratingListener);
		}

		View.OnClickListener closeListener = dismissing(dialog);
		view.findViewById(R.id.rating_thanks_for_rating_close).setOnClickListener(closeListener);
		view.findViewById(R.id.rating_thanks_for_rating_ok).setOnClickListener(closeListener);

		dialog.show();
		return dialog;
	}
}

package de.norlefen.android.merchant.guildmasters.uiutils;

import android.app.Activity;
import android.widget.TextView;

import de.norlefen.android.merchant.guildmasters.R;
import de.norlefen.android.merchant.guildmasters.datamodel.Merchant;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameStateHandler;
import de.norlefen.android.merchant.guildmasters.util.MoneyUtil;

/**
 * Fills the status bar that every activity layout includes.
 */
public class StatusbarUtil {

	/**
	 * Shows the merchant's current money and premium in statusbar_money and statusbar_premium.
	 */
	public static void drawStatusbar(Activity activity) {
		Merchant merchant = new GameStateHandler(activity.getApplication()).getCurrentGameState().getMerchant();
		TextView money = activity.findViewById(R.id.statusbar_money);
		TextView premium = activity.findViewById(R.id.statusbar_premium);
		money.setText(MoneyUtil.formatPriceLabel(merchant.getMoney()));
		premium.setText(String.valueOf(merchant.getPremium()));
	}
}

/*
 * Checks, adds and deducts the merchant's money (a double) and premium currency (an int),
 * optionally announcing each change through a profit dialog. It also formats prices and picks a
 * text colour by comparing a current price to its original.
 */
package de.norlefen.android.merchant.guildmasters.util;

import android.content.Context;
import android.graphics.Color;

import de.norlefen.android.merchant.guildmasters.framework.persistence.GameState;
import de.norlefen.android.merchant.guildmasters.uiutils.CustomDialogUtil;

import java.text.DecimalFormat;

/**
 * A helper class for monetary values, mostly formating and styling.
 * 
 */
public class MoneyUtil {

	public static boolean canAfford(GameState gameState, int price,
			int pricePremium) {
		// Both balances must cover their price; enough money but too little premium still returns
		// false.
		if (gameState.getMerchant().getMoney() >= price
				&& gameState.getMerchant().getPremium() >= pricePremium) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Adds both amounts with no balance check; profit is only passed on to the dialog.
	 */
	public static void getAmount(GameState gameState, double money,
			int premium, boolean showNotification, Context context, double profit) {

		// money and premium changes
		gameState.getMerchant().setMoney(
				gameState.getMerchant().getMoney() + money);
		gameState.getMerchant().setPremium(
				gameState.getMerchant().getPremium() + premium);

		if (showNotification) {
			CustomDialogUtil.showProfitDialog(money, profit, premium,
					context);
		}

	}

	public static boolean payAmount(GameState gameState, double money,
			int premium, boolean showNotification, Context context) {
		// Both balances are checked before either is changed, so a payment is deducted fully or
		// not at all.
		if (gameState.getMerchant().getMoney() >= money
				&& gameState.getMerchant().getPremium() >= premium) {

			// money and premium changes
			gameState.getMerchant().setMoney(
					gameState.getMerchant().getMoney() - money);
			gameState.getMerchant().setPremium(
					gameState.getMerchant().getPremium() - premium);

			if (showNotification) {
				// The dialog receives the negated amounts and a profit of zero.
				CustomDialogUtil.showProfitDialog(money * -1, 0,
						premium * -1, context);
			}

			return true;
		} else {
			return false;
		}
	}
	
	public static String formatPriceLabel(double price){
		// One decimal place and no grouping, so 1234.56 becomes 1234.6.
		DecimalFormat df = new DecimalFormat("0.0");
		return df.format(price);
	}
	
	public static int getPriceTextColor(double originalPrice, double currentPrice){
		// A ratio of 0.85, for example 17 against 20, lands in the very-good branch; an original
		// price of zero gives Infinity or NaN, which falls through to red.
		double priceModifier = currentPrice / originalPrice;
		int color = Color.parseColor("#dddddd");
		if (priceModifier <= 0.75){
			color =  Color.parseColor("#1DB31D"); // green for really good
		} else if (priceModifier <= 0.85){
			color =  Color.parseColor("#7CC562"); // green for very good
		} else if (priceModifier <= 0.95){
			color =  Color.parseColor("#BBD193"); // light green for good
		} else if (priceModifier <= 1.0){
			color =  Color.parseColor("#C6C0A9"); // muted tone for "normal"
		} else if (priceModifier <= 1.1){
			color =  Color.parseColor("#FAAE19"); // yellow for expensive
		} else if (priceModifier < 1.2){
			color =  Color.parseColor("#FAAE19"); // yellow for expensive
		} else {
			color =  Color.parseColor("#FF2C2C"); // red for super expensive
		}

		return color;
	}

}

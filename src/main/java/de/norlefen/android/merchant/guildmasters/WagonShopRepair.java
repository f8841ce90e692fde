/*
 * Shows one cart with its repair time and two ways to repair it. Coins mark the cart as in repair;
 * premium currency restores it to 100 at once. onCreate reads the town and cart ids from the
 * intent, and showWagon fills the details, prices and button tags from the game state. onClick
 * parses the cart id back from the tag, charges the matching price and closes the screen. onPause
 * saves the state.
 */
package de.norlefen.android.merchant.guildmasters;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import de.norlefen.android.merchant.guildmasters.datamodel.TradeCart;
import de.norlefen.android.merchant.guildmasters.framework.dialogs.DialogUtil;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameState;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameStateHandler;
import de.norlefen.android.merchant.guildmasters.framework.sound.SoundManager;
import de.norlefen.android.merchant.guildmasters.uiutils.StatusbarUtil;
import de.norlefen.android.merchant.guildmasters.uiutils.WagonDisplayUtil;
import de.norlefen.android.merchant.guildmasters.util.MoneyUtil;
import de.norlefen.android.merchant.guildmasters.util.WagonUtil;

public class WagonShopRepair extends AppCompatActivity implements View.OnClickListener {

	int currentTownId = 0;
	/**
	 * Id of the cart to repair; 0 closes the screen at once.
	 */
	int currentWagonId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_wagon_shop_repair);

		Intent intent = getIntent();
		currentTownId = (intent.getExtras() != null) ? intent.getExtras().getInt("currentTownId",0) : 0;
		currentWagonId = (intent.getExtras() != null) ? intent.getExtras().getInt("currentWagonId",0) : 0;
		
		showWagon();
		StatusbarUtil.drawStatusbar(this);
	}
	
	private void showWagon() 
	{
		// finish() only asks for the screen to close, so return before the missing cart is read.
		if (currentWagonId == 0) {
			finish();
			return;
		}
		//hole Spielstand
		GameStateHandler statePersistence = new GameStateHandler(getApplication());
		GameState currentState = statePersistence.getCurrentGameState();
		
		LinearLayout container = this.findViewById(R.id.wagonrepair_wagondetails);
		WagonDisplayUtil.showWagonInfo(this, currentState, container, currentWagonId, true);
		
		TradeCart wagon = WagonUtil.getWagonById(currentState, currentWagonId);

		TextView repairStatusTextView = this.findViewById(R.id.wagonrepair_repairstatus);

		repairStatusTextView.setText(this.getString(R.string.repair_wagon_status)+": "+(int) wagon.getRepairState());

		
		TextView premiumPriceTextView = this.findViewById(R.id.wagoninfo_repair_price_premium);
		ImageView repairBtnPremium = this.findViewById(R.id.wagoninfo_repair_btn_premium);
		TextView repairTimeTextView = this.findViewById(R.id.wagoninfo_repair_time);
		TextView priceTextView = this.findViewById(R.id.wagoninfo_repair_price_coins);
		ImageView repairBtnCoins = this.findViewById(R.id.wagoninfo_repair_btn_coins);
		
		// The repair time comes from WagonUtil and is shown as returned, without a unit.
		repairTimeTextView.setText(this.getString(R.string.wagon_repair_time)
				+": "+WagonUtil.getWagonRepairTime(wagon));

		// Both prices are computed from the cart here and again in onClick, so the amount charged
		// follows the state at the time of the click.
		int repairpriceNormal = WagonUtil.getWagonRepairPrice(wagon);
		int repairpricePremium = WagonUtil.getWagonRepairPricePremium(wagon);
		priceTextView.setText(repairpriceNormal+"");
		premiumPriceTextView.setText(repairpricePremium+"");
		
		// An unaffordable price swaps in the "off" button image; otherwise the layout's image
		// stays. The listener is attached in both cases, so onClick checks again.
		if (!MoneyUtil.canAfford(currentState, repairpriceNormal, 0)) {
			repairBtnCoins.setImageResource(R.drawable.btn_wagon_repair_off);
		}
		if (!MoneyUtil.canAfford(currentState, 0, repairpricePremium)) {
			repairBtnPremium.setImageResource(R.drawable.btn_wagon_repair_premium_off);
		}
		// Tags hold the cart's hashCode as its id; for example, "repairnormal_-42" is split back
		// into -42 by onClick.
		repairBtnCoins.setTag("repairnormal_"+wagon.hashCode());
		repairBtnPremium.setTag("repairpremium_"+wagon.hashCode());
		repairBtnCoins.setOnClickListener(this);
		repairBtnPremium.setOnClickListener(this);
		
	}


	@Override
	public void onClick(View v) {
		String btnTag = (String)v.getTag();
		
		// Both tags start with "repair", so one branch parses the id, and the full prefix then
		// picks the payment.
		if (btnTag != null && btnTag.startsWith("repair"))
		{
			String[] btnTagArr = btnTag.split("_");
			int wagonid = Integer.parseInt(btnTagArr[1]);
			GameStateHandler statePersistence = new GameStateHandler(getApplication());
			GameState currentState = statePersistence.getCurrentGameState();
			TradeCart wagon = WagonUtil.getWagonById(currentState, wagonid);
			
			
			if (btnTag.startsWith("repairnormal_")) {
				int repairprice = WagonUtil.getWagonRepairPrice(wagon);
				// Coin repair charges coins only and leaves the repair state unchanged. The status
				// marks the cart for goRepairWagon in WagonInfo.
				if (MoneyUtil.canAfford(currentState, repairprice, 0)) {
					MoneyUtil.payAmount(currentState, repairprice, 0, true, getApplicationContext());
					// Status 500: Wagen ist in Reparatur
					wagon.setStatus(500);
					SoundManager.getInstance(getApplication()).playSound(R.raw.repair);
					this.finish();
				} else {
					DialogUtil.showGeneralToast(getApplicationContext(), R.string.common_too_expensive);
				}
				
			} else if (btnTag.startsWith("repairpremium_")) {
				int repairprice = WagonUtil.getWagonRepairPricePremium(wagon);
				// Premium repair charges premium currency only and sets the repair state to 100
				// immediately.
				if (MoneyUtil.canAfford(currentState, 0, repairprice)) {
					MoneyUtil.payAmount(currentState, 0.0, repairprice, true, getApplicationContext());
					wagon.setRepairState(100.0);
					SoundManager.getInstance(getApplication()).playSound(R.raw.repair);
					this.finish();
				} else {
					DialogUtil.showGeneralToast(getApplicationContext(), R.string.common_too_expensive);
				}
			}

		}
		
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		//Spielstand speichern
		GameStateHandler statePersistence = new GameStateHandler(getApplication());
		// State changed in onClick is written here, after finish() pauses the screen.
		statePersistence.saveGameState(statePersistence.getCurrentGameState());
		
	}
}

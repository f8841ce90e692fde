/*
 * Shows one trade cart in a town and lets the player step through that town's carts, sell the
 * shown cart or send it to repair. onCreate reads the town and cart ids from the intent.
 * showWagonsStats redraws every field from the current game state whenever the id changes or the
 * screen resumes. Selling opens a confirmation dialog built with this activity as its click
 * listener, and onClick handles tags starting with "sellWagonId_" or "repair". Changes to the game
 * state are written in onPause.
 */
package de.norlefen.android.merchant.guildmasters;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import de.norlefen.android.merchant.guildmasters.datamodel.TradeCart;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.Towns;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.TradeCartType;
import de.norlefen.android.merchant.guildmasters.framework.dialogs.DialogUtil;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameState;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameStateHandler;
import de.norlefen.android.merchant.guildmasters.framework.sound.SoundManager;
import de.norlefen.android.merchant.guildmasters.uiutils.CustomDialogUtil;
import de.norlefen.android.merchant.guildmasters.uiutils.StatusbarUtil;
import de.norlefen.android.merchant.guildmasters.uiutils.WagonDisplayUtil;
import de.norlefen.android.merchant.guildmasters.util.MoneyUtil;
import de.norlefen.android.merchant.guildmasters.util.WagonUtil;

import java.util.List;

public class WagonInfo extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Id of the shown cart, read from the "currentWagon" extra and later replaced by a cart's
	 * hashCode when stepping; 0 makes showWagonsStats close the screen.
	 */
	int currentWagonId = 0;
	/**
	 * Town whose cart list prev and next walk through; 0 when the extra is absent.
	 */
	int currentTownId = 0;
	/**
	 * The opened wagon's position in the town's wagon list, so prev and next step from it.
	 */
	int currentWagonIndex = 0;
	
	/**
	 * Sell confirmation dialog, kept so onClick can dismiss it when a sale is refused; null when
	 * none is open.
	 */
	AlertDialog currentDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_wagon_info);

		Intent intent = getIntent();
		currentTownId = (intent.getExtras() != null) ? intent.getExtras().getInt("currentTown",0) : 0;
		currentWagonId = (intent.getExtras() != null) ? intent.getExtras().getInt("currentWagon",0) : 0;
		GameState currentState = new GameStateHandler(getApplication()).getCurrentGameState();
		// indexOf gives -1 if the cart is not in the town's list; nextWagon then moves to index 0,
		// and prevWagon to -2, which wraps to the last cart.
		currentWagonIndex = WagonUtil.getTownWagons(currentState, currentTownId).indexOf(WagonUtil.getWagonById(currentState, currentWagonId));
		
		showWagonsStats();
		StatusbarUtil.drawStatusbar(this);
	}
	
	private void showWagonsStats() 
	{
		// finish() only asks for the screen to close, so return before the missing cart is read.
		if (currentWagonId == 0) {
			finish();
			return;
		}
		//hole Spielstand
		GameStateHandler statePersistence = new GameStateHandler(getApplication());
		GameState currentState = statePersistence.getCurrentGameState();

		LinearLayout container = this.findViewById(R.id.wagoninfo_wagondetails);
		WagonDisplayUtil.showWagonInfo(this, currentState, container, currentWagonId, true);
		
		TextView wagonintown = this.findViewById(R.id.wagoninfo_in_town);
		Towns curtown = Towns.getTownByUid(currentTownId);
		// An unknown town id leaves the label with its layout text.
		if (curtown != null) {
			String townName = this.getString(curtown.getTownNameResId());
			wagonintown.setText(this.getString(R.string.wagoninfo_wagon_in_town)+" "+townName);
		}
		
		TradeCart wagon = WagonUtil.getWagonById(currentState, currentWagonId);

		ImageView imgSmall = this.findViewById(R.id.wagonshop_wagonimg);
		
		TextView salePriceTextView = this.findViewById(R.id.wagoninfo_sale_price);
		TextView repairStatusTextView = this.findViewById(R.id.wagoninfo_repair_status);

		// The cart's type uid picks the picture through TradeCartType.
		imgSmall.setImageResource(TradeCartType.getSelectedTradeCartType(wagon.getTradeCartType()).getImgResId());
		
		salePriceTextView.setText(WagonUtil.getWagonSalePrice(wagon)+"");
		// The cast truncates, so a repair state of 73.6 shows as "73%".
		repairStatusTextView.setText(this.getString(R.string.repair_wagon_status)+": "+(int) wagon.getRepairState()+"%");
		
		TextView repairlabel = this.findViewById(R.id.wagoninfo_repair_label);
		double repairstate = wagon.getRepairState();
		// Below 100 the label shows the percentage; at 100 or more it shows the "is ok" text
		// instead.
		if (repairstate<100) {
			repairlabel.setText((int) repairstate+"%");
		} else {
			repairlabel.setText(R.string.wagoninfo_wagon_is_ok);
		}
	}
	
	public void goSellWagon(View v) {
		GameStateHandler statePersistence = new GameStateHandler(getApplication());
		GameState currentState = statePersistence.getCurrentGameState();
		// This activity is passed as the dialog's click listener, so the sale itself happens in
		// onClick.
		currentDialog = CustomDialogUtil.showConfirmSellWagonDialog(currentWagonId, currentState, this, this);
	}
	
	public void goRepairWagon(View v) {
		GameStateHandler statePersistence = new GameStateHandler(getApplication());
		GameState currentState = statePersistence.getCurrentGameState();
		TradeCart wagon = WagonUtil.getWagonById(currentState, currentWagonId);
		// Status 500: Wagen ist in Reparatur
		if (wagon.getStatus() == 500) {
			DialogUtil.showGeneralToast(getApplicationContext(), R.string.repair_in_repair);
		} else if (wagon.getRepairState()>=100) {
			DialogUtil.showGeneralToast(getApplicationContext(), R.string.wagoninfo_wagon_is_ok);
		} else {
			Intent intent = new Intent(this, WagonShopRepair.class);
			// These extras use the keys WagonShopRepair reads, which differ from the "currentTown"
			// and "currentWagon" keys this screen receives.
			intent.putExtra("currentTownId", currentTownId);
			intent.putExtra("currentWagonId", currentWagonId);
			this.startActivity(intent);
		}
	}
	
	public void prevWagon(View v) {
		GameStateHandler statePersistence = new GameStateHandler(getApplication());
		GameState currentState = statePersistence.getCurrentGameState();
		currentWagonIndex--;
		
		List<TradeCart> wagonList = WagonUtil.getTownWagons(currentState, currentTownId);
		
		// Stepping back from the first cart wraps to the last; an empty list leaves the index at
		// 0.
		if (currentWagonIndex<0) {
			currentWagonIndex=wagonList.size()-1;
			if (currentWagonIndex<0) {
				currentWagonIndex=0;
			}
		}
		
		// The cart's hashCode serves as the id passed to getWagonById, the same value
		// WagonShopRepair puts into its repair tags.
		currentWagonId = wagonList.get(currentWagonIndex).hashCode();
		showWagonsStats();
	}

	public void nextWagon(View v) {
		GameStateHandler statePersistence = new GameStateHandler(getApplication());
		GameState currentState = statePersistence.getCurrentGameState();
		currentWagonIndex++;
		
		List<TradeCart> wagonList = WagonUtil.getTownWagons(currentState, currentTownId);
		
		// Stepping past the last cart wraps to the first.
		if (currentWagonIndex>=wagonList.size()) {
			currentWagonIndex=0;
		}
		
		currentWagonId = wagonList.get(currentWagonIndex).hashCode();
		showWagonsStats();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Android calls this after onCreate and again on return from WagonShopRepair, so the
		// repair state and sale price follow any change made there.
		showWagonsStats();
		StatusbarUtil.drawStatusbar(this);
	}


	@Override
	public void onClick(View v) {
		// Tags have the form prefix_id, and split("_") gives the id at index 1; for example,
		// "sellWagonId_-42" yields -42.
		String btnTag = (String)v.getTag();
		
		
		if (btnTag != null)
		{
			if (btnTag.startsWith("repair")) {
				String[] btnTagArr = btnTag.split("_");
				int wagonid = Integer.parseInt(btnTagArr[1]);
				GameStateHandler statePersistence = new GameStateHandler(getApplication());
				GameState currentState = statePersistence.getCurrentGameState();
				TradeCart wagon = WagonUtil.getWagonById(currentState, wagonid);
				

				if (btnTag.startsWith("repairnormal_")) {
					int repairprice = WagonUtil.getWagonRepairPrice(wagon);
					// Coin repair pays in coins and sets status 500, so goRepairWagon then answers
					// with the in-repair toast. It also closes the screen.
					if (MoneyUtil.canAfford(currentState, repairprice, 0)) {
						MoneyUtil.payAmount(currentState, repairprice, 0, true, getApplicationContext());
						wagon.setStatus(500);
						this.finish();
					} else {
						DialogUtil.showGeneralToast(getApplicationContext(), R.string.common_too_expensive);
					}

				} else if (btnTag.startsWith("repairpremium_")) {
					int repairprice = WagonUtil.getWagonRepairPrice(wagon);
					// Premium repair pays in premium currency and sets the repair state to 100 at
					// once, with no waiting status.
					if (MoneyUtil.canAfford(currentState, 0, repairprice)) {
						MoneyUtil.payAmount(currentState, 0.0, repairprice, true, getApplicationContext());
						wagon.setRepairState(100.0);
						this.finish();
					} else {
						DialogUtil.showGeneralToast(getApplicationContext(), R.string.common_too_expensive);
					}
				}


			} else if (btnTag.startsWith("sellWagonId_")) {
				String[] btnTagArr = btnTag.split("_");
				int wagonid = Integer.parseInt(btnTagArr[1]);
				GameStateHandler statePersistence = new GameStateHandler(getApplication());
				GameState currentState = statePersistence.getCurrentGameState();
				TradeCart tcart = WagonUtil.getWagonById(currentState, wagonid);

				// If WagonUtil.isWagonsEmpty reports the cart as not empty, the sale is refused.
				// tcart is nulled so the sale block below is skipped, and the open dialog is
				// closed.
				if (!WagonUtil.isWagonsEmpty(tcart)) {
					DialogUtil.showGeneralToast(getApplicationContext(), R.string.sellwagon_not_empty);
					tcart=null;

					if (currentDialog != null) {
						currentDialog.dismiss();
						currentDialog = null;
					}

				}

				if (tcart != null) {
					//Fahrzeugpreis bestimmen
					int price = WagonUtil.getWagonSalePrice(tcart);

					// The price is taken before the cart is removed from the state. The screen
					// then closes because its shown cart is gone.
					WagonUtil.removeWagon(currentState, wagonid);
					MoneyUtil.getAmount(currentState, price, 0, true, getApplicationContext(), 0.0);
					SoundManager.getInstance(getApplication()).playSound(R.raw.trade_sell);
					this.finish();
				}
			}
			
		}

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		//Spielstand speichern
		GameStateHandler statePersistence = new GameStateHandler(getApplication());
		// These screens write the game state only here, so purchases, repairs and sales made in
		// onClick persist once the activity pauses, for example after finish().
		statePersistence.saveGameState(statePersistence.getCurrentGameState());
		
	}
}

/*
 * Lets the player browse the trade cart types one at a time and buy the shown type. tradeCartUid
 * holds the browsed type; prev and next step it through TradeCartType, and showOfferedWagon
 * redraws the name, picture, slots, capacity, speed and prices from it. The buy button carries the
 * type uid in its tag. onClick checks money and the cart limit, pays, creates the cart in the
 * current town and adds it to the merchant's carts. The game state is saved in onPause.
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
import de.norlefen.android.merchant.guildmasters.datamodel.constants.Towns;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.TradeCartType;
import de.norlefen.android.merchant.guildmasters.framework.dialogs.DialogUtil;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameState;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameStateHandler;
import de.norlefen.android.merchant.guildmasters.framework.sound.SoundManager;
import de.norlefen.android.merchant.guildmasters.uiutils.StatusbarUtil;
import de.norlefen.android.merchant.guildmasters.util.MoneyUtil;
import de.norlefen.android.merchant.guildmasters.util.WagonUtil;

public class WagonShop extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Uid of the browsed cart type; onCreate starts it from whatever type TradeCartType returns
	 * for 0.
	 */
	int tradeCartUid = 0;
	/**
	 * Town the bought cart is placed in; 0 when the extra is absent.
	 */
	int currentTown = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_wagon_shop);
		
		Intent intent = getIntent();
		currentTown = (intent.getExtras() != null) ? intent.getExtras().getInt("currentTown",0) : 0;

		tradeCartUid = TradeCartType.getSelectedTradeCartType(tradeCartUid).getUid();
		showOfferedWagon();
		StatusbarUtil.drawStatusbar(this);
	}
	
	public void showOfferedWagon() {
		GameStateHandler statePersistence = new GameStateHandler(getApplication());
		GameState currentState = statePersistence.getCurrentGameState();
		
		TradeCartType wagontype = TradeCartType.getSelectedTradeCartType(tradeCartUid);

		TextView nameTextView = this.findViewById(R.id.wagonshop_title);
		TextView wagonNameTextView = this.findViewById(R.id.wagonshop_wagonname);
		ImageView imgSmall = this.findViewById(R.id.wagonshop_wagonimg);
		TextView slotsTextView = this.findViewById(R.id.wagonshop_wagon_slots);
		TextView frachtTextView = this.findViewById(R.id.wagonshop_wagon_capacity);
		TextView speedTextView = this.findViewById(R.id.wagonshop_wagon_speed);
		TextView goldpriceTextView = this.findViewById(R.id.wagonshop_wagon_price);
		ImageView premiumIcon = this.findViewById(R.id.wagonshop_price_premium_icon);
		TextView premiumpriceTextView = this.findViewById(R.id.wagonshop_wagon_price_premium);
		
		ImageView buyBtn = this.findViewById(R.id.wagonshop_buybtn);

		LinearLayout priceContainerMoney = this.findViewById(R.id.wagonshop_price_money_container);
		LinearLayout priceContainerPremium = this.findViewById(R.id.wagonshop_price_premium_container);
		
		nameTextView.setText(wagontype.getNameResId());
		wagonNameTextView.setText(wagontype.getNameResId());
		imgSmall.setImageResource(wagontype.getImgResId());
		slotsTextView.setText(wagontype.getSlots()+"");
		// Capacity is slots times load per slot; for example, 4 slots of 25 show as "100 (4*25)".
		String maxload = (wagontype.getSlots()*wagontype.getMaxSlotLoad())+" ("+wagontype.getSlots()+"*"+wagontype.getMaxSlotLoad()+")";
		frachtTextView.setText(maxload);
		speedTextView.setText(wagontype.getSpeed()+"");
		
		goldpriceTextView.setText(wagontype.getPreisTaler()+"");
		// A price of 0 hides its row, so a type sold only for premium shows just the premium
		// price.
		if (wagontype.getPreisTaler()>0) {
			goldpriceTextView.setText(wagontype.getPreisTaler()+"");
			priceContainerMoney.setVisibility(LinearLayout.VISIBLE);
		} else {
			priceContainerMoney.setVisibility(LinearLayout.GONE);
		}
		
		if (wagontype.getPreisPremium()>0) {
			premiumpriceTextView.setText(wagontype.getPreisPremium()+"");
			priceContainerPremium.setVisibility(LinearLayout.VISIBLE);
		} else {
			priceContainerPremium.setVisibility(LinearLayout.GONE);
		}
		
		
		// The button image only signals affordability. The listener is attached either way, and
		// onClick checks again.
		if (MoneyUtil.canAfford(currentState, wagontype.getPreisTaler(), wagontype.getPreisPremium())) {
			buyBtn.setImageResource(R.drawable.wagon_buy);
		} else {
			buyBtn.setImageResource(R.drawable.wagon_buy_off);
		}
		buyBtn.setOnClickListener(this);
		// The tag carries the type uid, for example "buywagon_3", which onClick parses back to 3.
		buyBtn.setTag("buywagon_"+wagontype.getUid());
	}

	public void prevWagon(View v) {
		// The order and any wrap-around of the types are decided by TradeCartType.
		TradeCartType wagontype = TradeCartType.getPrevTradeCart(tradeCartUid);
		tradeCartUid	= wagontype.getUid();
		showOfferedWagon();
	}

	public void nextWagon(View v) {
		TradeCartType wagontype = TradeCartType.getNextTradeCart(tradeCartUid);
		tradeCartUid	= wagontype.getUid();
		showOfferedWagon();
	}


	@Override
	public void onClick(View v) {
		
		String btnTag = (String)v.getTag();
		
		if (btnTag != null && btnTag.startsWith("buywagon_"))
		{
			GameStateHandler statePersistence = new GameStateHandler(getApplication());
			GameState currentState = statePersistence.getCurrentGameState();
				
			String[] btnTagArr = btnTag.split("_");
			int wagontypeid = Integer.parseInt(btnTagArr[1]);
			TradeCartType wagontype = TradeCartType.getTradeCartTypeByUid(wagontypeid);
			// Affordability is checked before the cart limit, so a player short of money sees the
			// too-expensive toast even at the limit.
			if (MoneyUtil.canAfford(currentState, wagontype.getPreisTaler(), wagontype.getPreisPremium()))
			{
				// At most 8 carts are allowed; this check runs before any payment.
				if (currentState.getMerchant().getTradeCarts().size()>=8) {
					DialogUtil.showGeneralToast(getApplicationContext(), R.string.wagonshop_max_tradecarts);
				} else {

					// The cart is created only if payAmount reports success.
					if (MoneyUtil.payAmount(currentState, wagontype.getPreisTaler(), wagontype.getPreisPremium(), true, getApplicationContext())) {
						TradeCart twagon = WagonUtil.getWagonInstanceByTradeCartTypeUid(wagontypeid,currentTown);
						// Without a town id the cart is placed in Sturmburg, and the field keeps
						// that value for later purchases on this screen. The instance itself was
						// created with the original 0.
						if (currentTown==0) {
							currentTown=Towns.STURMBURG.uid;
						}
						twagon.setCurrentLocation(currentTown);
						
						// The new cart joins the merchant's list, and onPause writes it out.
						currentState.getMerchant().getTradeCarts().add(twagon);
						SoundManager.getInstance(getApplication()).playSound(R.raw.trade_buy);
						// Redrawn so the status bar shows the amount after payment.
						StatusbarUtil.drawStatusbar(this);
					}
				}
			}
			else {
				DialogUtil.showGeneralToast(getApplicationContext(), R.string.common_too_expensive);
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		//Spielstand speichern
		GameStateHandler statePersistence = new GameStateHandler(getApplication());
		statePersistence.saveGameState(statePersistence.getCurrentGameState());
		
	}
}

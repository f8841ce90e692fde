/*
 * Lets the player earn premium points by watching a rewarded video and trade those points for
 * in-game money, with a large banner ad shown as well. A finished video adds 10 points. An
 * exchange takes 10 points and passes 500.0 to MoneyUtil.getAmount, but is refused with a toast
 * when fewer than 10 points remain. updateIcon switches the exchange icon on or off at the same
 * 10-point threshold and runs after every change. The game state is read again from
 * GameStateHandler each time and saved in onPause.
 */
package de.norlefen.android.merchant.guildmasters;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.rewarded.RewardItem;

import de.norlefen.android.merchant.guildmasters.framework.admob.AdMobHandler;
import de.norlefen.android.merchant.guildmasters.framework.admob.callbacks.MyRewardVideoAd;
import de.norlefen.android.merchant.guildmasters.framework.admob.callbacks.MyRewardVideoAdEarningCallback;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameState;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameStateHandler;
import de.norlefen.android.merchant.guildmasters.framework.sound.SoundManager;
import de.norlefen.android.merchant.guildmasters.uiutils.StatusbarUtil;
import de.norlefen.android.merchant.guildmasters.util.MoneyUtil;

public class PremiumShop extends AppCompatActivity implements MyRewardVideoAdEarningCallback

{
	/**
	 * Loaded in onCreate and shown by playVideo, both with the same ad unit.
	 */
	private MyRewardVideoAd mRewardedAd;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_premium_shop);
		StatusbarUtil.drawStatusbar(this);

		final String adUnitId = "ca-app-pub-0000000000000000/3333333333";
		mRewardedAd = new MyRewardVideoAd();
		AdMobHandler.loadRewardedVideoAd(this, adUnitId, mRewardedAd);
		updateIcon();

		final String adUnitLargeBanner = "ca-app-pub-0000000000000000/4444444444";
		AdMobHandler.getInstance(this.getApplicationContext()).displayAd(adUnitLargeBanner, AdSize.LARGE_BANNER, findViewById(R.id.adMob_premiumScreen));

	}

	public void playVideo(View view) {

		final String adUnitId = "ca-app-pub-0000000000000000/3333333333";
		AdMobHandler.showRewardedVideoAd(this, adUnitId, mRewardedAd, this);
	}

	@Override
	public void onRewardVideoClosed(RewardItem rewardItem) {
		// Points are granted only when a reward item arrives; closing the video without one
		// changes nothing. Example: 3 points become 13, and the icon turns on.
		if (rewardItem != null) {
			final GameState gameState = new GameStateHandler(getApplication()).getCurrentGameState();
			int premium = gameState.getMerchant().getPremium() + 10;
			gameState.getMerchant().setPremium(premium);

			updateIcon();
			StatusbarUtil.drawStatusbar(this);
		}

	}

	public void premiumExchange(View view) {
		final GameState gameState = new GameStateHandler(getApplication()).getCurrentGameState();
		// Example: 25 points drop to 15 and the icon stays on; 12 points drop to 2 and updateIcon
		// switches the icon off.
		if (gameState.getMerchant().getPremium() >= 10) {

			int premium = gameState.getMerchant().getPremium() - 10;
			gameState.getMerchant().setPremium(premium);

			MoneyUtil.getAmount(gameState, 500.0, 0, true, getApplicationContext(), 0.0);
			SoundManager.getInstance(getApplication()).playSound(R.raw.trade_sell);
			StatusbarUtil.drawStatusbar(this);
			updateIcon();

		} else {
			Toast.makeText(this, R.string.common_too_expensive,
					Toast.LENGTH_SHORT).show();
		}
	}


	public void updateIcon() {
		final GameState gameState = new GameStateHandler(getApplication()).getCurrentGameState();
		// the exchange is only possible with at least 10 premium points
		if (gameState.getMerchant().getPremium() >= 10) {
			final ImageView startPremiumShop = findViewById(R.id.premiumshop_exchange_icon);
			startPremiumShop.setImageResource(R.drawable.icon_premium_exchange);
		} else {
			final ImageView startPremiumShop = findViewById(R.id.premiumshop_exchange_icon);
			startPremiumShop.setImageResource(R.drawable.icon_premium_exchange_off);
		}
	}

	@Override
	protected void onPause()

	{
		super.onPause();

		// Saves the current game state, including any points or money changed here, when the
		// screen leaves the foreground.
		final GameStateHandler handler = new GameStateHandler(getApplication());
		handler.saveGameState(handler.getCurrentGameState());
	}

}

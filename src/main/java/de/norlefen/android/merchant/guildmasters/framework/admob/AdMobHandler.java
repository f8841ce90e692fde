/*
 * Wraps the Google Mobile Ads SDK for banners, interstitials and rewarded videos, and chooses real
 * ads, demo ads or local placeholders from live mode and the AdMobConfig flags. getInstance runs
 * the SDK setup once, guarded by a static flag, then returns a handler bound to the given context,
 * which displayAd uses to build its views. Full-screen ads must be loaded before they are shown.
 * The static load methods fill a holder object asynchronously through a load callback. The show
 * methods later read that holder and attach a full-screen callback, which empties the holder on
 * display and loads the next ad on dismissal.
 */
package de.norlefen.android.merchant.guildmasters.framework.admob;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import de.norlefen.android.merchant.guildmasters.R;
import de.norlefen.android.merchant.guildmasters.framework.admob.callbacks.MyInterstitialAd;
import de.norlefen.android.merchant.guildmasters.framework.admob.callbacks.MyInterstitialAdLoadCallback;
import de.norlefen.android.merchant.guildmasters.framework.admob.callbacks.MyInterstitialDismissedCallback;
import de.norlefen.android.merchant.guildmasters.framework.admob.callbacks.MyInterstitialFullScreenContentCallback;
import de.norlefen.android.merchant.guildmasters.framework.admob.callbacks.MyRewardVideoAd;
import de.norlefen.android.merchant.guildmasters.framework.admob.callbacks.MyRewardVideoAdEarningCallback;
import de.norlefen.android.merchant.guildmasters.framework.admob.callbacks.MyRewardVideoAdLoadCallback;
import de.norlefen.android.merchant.guildmasters.framework.admob.callbacks.MyRewardVideoFullScreenContentCallback;
import de.norlefen.android.merchant.guildmasters.framework.common.DragonAndroidUtils;
import de.norlefen.android.merchant.guildmasters.framework.dialogs.DialogUtil;

public class AdMobHandler {

    /**
     * Set on the first initialize call even when neither live nor demo mode started the SDK, so
     * every later call skips the whole check.
     */
    private static boolean adMobInitialized = false;
    /**
     * Context passed to getInstance; displayAd creates its AdView or placeholder views with it.
     */
    private        Context applicationContext;

    /**
     * Instances are created only through getInstance.
     */
    private AdMobHandler() { }


    private static void initialize(Context context) {
        if (!adMobInitialized) {
            // Only live or demo mode requests real ads, so runs that show only placeholders never
            // start the SDK.
            if (DragonAndroidUtils.isInLiveMode() || AdMobUtils.showDemoAds()) {
                // Initialize the Google Mobile Ads SDK.
                MobileAds.initialize(context, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });
            }
            adMobInitialized = true;
        }
    }

    /**
     * Returns a new handler on each call; only the SDK initialization is shared between calls.
     */
    public static AdMobHandler getInstance(Context context) {
        initialize(context);

        AdMobHandler result = new AdMobHandler();
        result.applicationContext = context;

        return result;
    }

    /**
     * Adds at most one child to adMobContainer. In live or demo mode it adds an AdView that
     * requests an ad; otherwise it adds a yellow placeholder of the ad's size when placeholders
     * are on; otherwise it adds nothing. Calling it twice on the same container stacks two views.
     */
    public void displayAd(String adUnitId, AdSize adSize, ViewGroup adMobContainer) {
        if (DragonAndroidUtils.isInLiveMode() || AdMobUtils.showDemoAds()) {
            AdView adView = new AdView(applicationContext);
            adView.setAdSize(adSize);
            // Live mode uses adUnitId as given; demo mode without live mode uses the fixed demo
            // banner ID.
            adView.setAdUnitId(AdMobUtils.getAdUnitId(adUnitId));
            adMobContainer.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else if (AdMobConfig.showPlaceholders) {
            LinearLayout dummyBannerLayout = new LinearLayout(applicationContext);
            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Sizes the placeholder in device pixels so it takes the same space as a real banner;
            // for example, a 320x50 dp size on a density 2.0 screen gives 640x100 pixels.
            llParams.width = adSize.getWidthInPixels(applicationContext);
            llParams.height = adSize.getHeightInPixels(applicationContext);
            dummyBannerLayout.setLayoutParams(llParams);
            dummyBannerLayout.setBackgroundColor(Color.parseColor("#cccc00"));
            dummyBannerLayout.setGravity(Gravity.CENTER);
            TextView dummyTextView = new TextView(applicationContext);
            // The label shows the size in dp from getWidth and getHeight, not the pixel values set
            // above.
            dummyTextView.setText("dummy Ad: " + adSize.getWidth() + "x" + adSize.getHeight());
            dummyTextView.setTextColor(Color.parseColor("#000000"));
            dummyBannerLayout.addView(dummyTextView);
            adMobContainer.addView(dummyBannerLayout);
        }
    }

    /**
     * Starts an asynchronous load whose result reaches interstitialAd only when the load callback
     * fires, so a show call right after this may still find the holder empty; a failed load sets
     * it back to null.
     */
    public static void loadInterstitialAd(Context context, String interAdId, MyInterstitialAd interstitialAd) {
        if (DragonAndroidUtils.isInLiveMode() || AdMobUtils.showDemoAds()) {
            final String interAdUnitId = AdMobUtils.getInterAdUnitId(interAdId);
            // No request is made when no unit ID resolves, for example in live mode with an empty
            // interAdId.
            if (interAdUnitId != null && !"".equals(interAdUnitId)) {
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(context, interAdUnitId, adRequest, new MyInterstitialAdLoadCallback(interstitialAd));
            }
        }
        else if (AdMobConfig.showPlaceholders) {
            DialogUtil.showGeneralToastStr(context, "Dev Mode with no sample ads: Not showing Full Screen ads.");
        }
    }

    public static void showInterstitialAd(Activity activity, String interAdId, MyInterstitialAd interstitialAd) {
        // Shows the ad without a listener, so a missing ad is ignored silently.
        showInterstitialAd(activity, interAdId, interstitialAd, null);

    }

    public static void showInterstitialAd(Activity activity, String interAdId, MyInterstitialAd interstitialAd, MyInterstitialDismissedCallback myInterstitialDismissedCallback) {
                // The application context, rather than the activity, goes to the full-screen
                // callback, which uses it for the reload after dismissal.
                Context applicationContext = activity.getApplicationContext();

                // When nothing has loaded yet, the listener is told of the failure at once, so the
                // caller can continue without waiting for a dismissal.
                if (interstitialAd.getInterstitialAd() != null) {
                    // The callback is attached before show so that display clears the holder and
                    // dismissal reloads into it using interAdId.
                    interstitialAd.getInterstitialAd().setFullScreenContentCallback(new MyInterstitialFullScreenContentCallback(interstitialAd, interAdId, applicationContext, myInterstitialDismissedCallback));
                    interstitialAd.getInterstitialAd().show(activity);
                } else if (myInterstitialDismissedCallback != null) {
                    myInterstitialDismissedCallback.onInterstitialAdFailedToShowFullScreenContent();
                }
    }

    /**
     * Same flow as loadInterstitialAd for rewarded ads: unit ID resolution, skipping an empty ID,
     * and filling the holder asynchronously.
     */
    public static void loadRewardedVideoAd(Context context, String rewardVideoAdId, MyRewardVideoAd rewardVideoAd) {
        if (DragonAndroidUtils.isInLiveMode() || AdMobUtils.showDemoAds()) {
            final String rewardVideoAdUnitId = AdMobUtils.getRewardVideoAdUnitId(rewardVideoAdId);
            if (rewardVideoAdUnitId != null && !"".equals(rewardVideoAdUnitId)) {
                AdRequest adRequest = new AdRequest.Builder().build();
                RewardedAd.load(context, rewardVideoAdUnitId, adRequest, new MyRewardVideoAdLoadCallback(rewardVideoAd));
            }
        }
        else if (AdMobConfig.showPlaceholders) {
            DialogUtil.showGeneralToastStr(context, "Dev Mode with no sample ads: Not showing Full Screen ads.");
        }
    }

    /** @return true if the ad should have been shown
     * If no ad could be shown, a toast tells the user to wait.
     */
    public static boolean showRewardedVideoAd(Activity activity, String rewardVideoAdId, MyRewardVideoAd rewardVideoAd, MyRewardVideoAdEarningCallback myRewardVideoAdEarningCallback) {
                // Unlike the interstitial path, a missing ad is reported to the user with a toast
                // and the false return value, and the earning callback is never called.
                Context applicationContext = activity.getApplicationContext();

                if (rewardVideoAd.getRewardVideoAd() != null) {
                    // One object acts as both the full-screen callback and the reward listener, so
                    // the RewardItem stored by onUserEarnedReward is the one passed to the earning
                    // callback on dismissal.
                    MyRewardVideoFullScreenContentCallback myRewardVideoFullScreenContentCallback = new MyRewardVideoFullScreenContentCallback(rewardVideoAd, rewardVideoAdId, applicationContext, myRewardVideoAdEarningCallback);
                    rewardVideoAd.getRewardVideoAd().setFullScreenContentCallback(myRewardVideoFullScreenContentCallback);
                    rewardVideoAd.getRewardVideoAd().show(activity, myRewardVideoFullScreenContentCallback);
                    return true;
                } else {
                    String text = activity.getString(R.string.premium_shop_ad_is_not_ready_pls_wait);
                    Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
                    return false;
                }
    }

}

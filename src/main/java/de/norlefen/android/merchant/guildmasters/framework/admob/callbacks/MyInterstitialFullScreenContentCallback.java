/*
 * Follows one interstitial through its display. Once the ad is shown, the holder is emptied so the
 * ad is not shown twice. On dismissal, the next ad starts loading into the same holder before the
 * optional listener is told. A display failure only notifies the listener.
 */
package de.norlefen.android.merchant.guildmasters.framework.admob.callbacks;

import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class MyInterstitialFullScreenContentCallback extends FullScreenContentCallback {

    MyInterstitialDismissedCallback callback = null;
    MyInterstitialAd targetAd;
    String interAdId;
    Context context;

    /**
     * Leaves the listener null, so dismissal only reloads.
     */
    public MyInterstitialFullScreenContentCallback(MyInterstitialAd targetAd, String interAdId, Context context) {
        this.targetAd = targetAd;
        this.interAdId = interAdId;
        this.context = context;
    }

    public MyInterstitialFullScreenContentCallback(MyInterstitialAd targetAd, String interAdId, Context context, MyInterstitialDismissedCallback callback) {
        this.targetAd = targetAd;
        this.interAdId = interAdId;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Preload the next interstitial ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Reuses interAdId as the unit ID for the next load, so holder and ID stay paired across
        // repeated show calls.
        InterstitialAd.load(context, interAdId, adRequest,
                new MyInterstitialAdLoadCallback(targetAd));
        if (callback != null) {
            callback.onInterstitialDismissed();
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // The holder keeps its ad in this case, because only a successful display clears it.
        if (callback != null) {
            callback.onInterstitialAdFailedToShowFullScreenContent();
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        targetAd.setInterstitialAd(null);
    }
}

/*
 * Writes the result of one interstitial load into its MyInterstitialAd holder: the loaded ad on
 * success and null on failure, so a later show call finds either a ready ad or nothing.
 */
package de.norlefen.android.merchant.guildmasters.framework.admob.callbacks;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class MyInterstitialAdLoadCallback extends InterstitialAdLoadCallback {

    MyInterstitialAd targetAd;

    public MyInterstitialAdLoadCallback(MyInterstitialAd targetAd) {
        this.targetAd = targetAd;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        targetAd.setInterstitialAd(interstitialAd);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        targetAd.setInterstitialAd(null);
    }
}

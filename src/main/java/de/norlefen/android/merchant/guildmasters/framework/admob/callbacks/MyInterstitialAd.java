/*
 * Mutable holder for the interstitial currently loaded; load callbacks fill it, and it is cleared
 * to null after display or a failed load.
 */
package de.norlefen.android.merchant.guildmasters.framework.admob.callbacks;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public class MyInterstitialAd {

    public InterstitialAd interstitialAd = null;

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public void setInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

}

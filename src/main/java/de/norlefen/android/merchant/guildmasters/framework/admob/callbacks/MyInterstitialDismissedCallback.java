package de.norlefen.android.merchant.guildmasters.framework.admob.callbacks;

/**
 * Told when a shown interstitial is closed, or when none could be shown.
 */
public interface MyInterstitialDismissedCallback {

    void onInterstitialDismissed();

    void onInterstitialAdFailedToShowFullScreenContent();
}

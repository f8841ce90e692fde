/*
 * Resolves the ad unit ID for each request: live mode always returns the caller's ID, demo mode
 * without live mode returns a fixed demo ID for that ad format, and with neither flag the result
 * is an empty string, which the AdMobHandler load methods treat as no request.
 */
package de.norlefen.android.merchant.guildmasters.framework.admob;

import de.norlefen.android.merchant.guildmasters.framework.common.DragonAndroidUtils;

public class AdMobUtils {

    public static boolean showDemoAds() {
        return AdMobConfig.isShowDemoAds;
    }

    /**
     * For example, demo on and live off gives the demo banner ID, while live on gives
     * adMobBannerId even when demo is also on.
     */
    public static String getAdUnitId(String adMobBannerId) {
        String result = showDemoAds() ? /* Demo Ad Unit ID: */ "ca-app-pub-3940256099942544/6300978111" : "";
        if (DragonAndroidUtils.isInLiveMode()) {
            result = adMobBannerId;
        }
        return result;
    }

    public static String getInterAdUnitId(String adMobInterstitialId) {
        String result = "";
        if (showDemoAds()) {
            result = /* Interstitial ads only demo Ad Unit ID: */
                    "ca-app-pub-3940256099942544/1033173712";
        }
        if (DragonAndroidUtils.isInLiveMode()) {
            result = adMobInterstitialId;
        }
        return result;
    }

    public static String getRewardVideoAdUnitId(String adMobRewardVideoId) {
        String result = "";
        if (showDemoAds()) {
            result = /* Test RewardVideo Ad Unit ID: */ "ca-app-pub-3940256099942544/5224354917";
        }
        if (DragonAndroidUtils.isInLiveMode()) {
            result = adMobRewardVideoId;
        }
        return result;
    }

}

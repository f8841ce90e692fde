package de.norlefen.android.merchant.guildmasters.framework.common;

import android.content.Context;

import de.norlefen.android.merchant.guildmasters.framework.admob.AdMobConfig;

public class DragonAndroidUtils {


    /**
     *  Checks if the application is run in live or in test mode
     */
    public static boolean isInLiveMode() {
        if (AdMobConfig.isReleaseVersion) {
            return true;
        }
        return false;
    }


    /**
     * Simple and elegant converting from dp to pixels
     * @param dp
     * @param applicationContext
     */
    public static int getPixelsFromDp(int dp,Context applicationContext) {
        // Adding 0.5 before truncation rounds to nearest for non-negative values. For example, 10
        // dp at density 2.625 gives 26.25 + 0.5, which becomes 26 px.
        return (int) (dp  * applicationContext.getResources().getDisplayMetrics().density + 0.5);
    }

}

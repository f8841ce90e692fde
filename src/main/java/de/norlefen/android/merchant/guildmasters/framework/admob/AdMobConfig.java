package de.norlefen.android.merchant.guildmasters.framework.admob;

/**
 * Ad mode switches: not a release build, so demo ads are requested, and placeholders are shown
 * where no ad is requested.
 */
public class AdMobConfig {

    public static boolean isReleaseVersion = false;

    public static boolean isShowDemoAds = true;

    public static boolean showPlaceholders = true;
}

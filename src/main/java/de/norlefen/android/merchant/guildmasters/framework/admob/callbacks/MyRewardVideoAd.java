/*
 * Holds one rewarded ad in a public field; the getter and setter read and replace it directly.
 */
package de.norlefen.android.merchant.guildmasters.framework.admob.callbacks;

import com.google.android.gms.ads.rewarded.RewardedAd;

public class MyRewardVideoAd {

    /**
     * Null means no ad is held.
     */
    public RewardedAd rewardVideoAd = null;

    public RewardedAd getRewardVideoAd() {
        return rewardVideoAd;
    }

    public void setRewardVideoAd(RewardedAd rewardVideoAd) {
        this.rewardVideoAd = rewardVideoAd;
    }

}

/*
 * Stores the result of one rewarded-ad load in its MyRewardVideoAd holder: the ad on success and
 * null on failure, so showRewardedVideoAd can tell whether an ad is ready.
 */
package de.norlefen.android.merchant.guildmasters.framework.admob.callbacks;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class MyRewardVideoAdLoadCallback extends RewardedAdLoadCallback {

    MyRewardVideoAd targetAd;

    public MyRewardVideoAdLoadCallback(MyRewardVideoAd targetAd) {
        this.targetAd = targetAd;
    }

    @Override
    public void onAdLoaded(RewardedAd rewardedAd) {
        targetAd.setRewardVideoAd(rewardedAd);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        targetAd.setRewardVideoAd(null);
    }
}

/*
 * Follows one rewarded ad from display to close. Showing empties the holder, and a reward earned
 * during playback is kept in rewardItem. On dismissal, the next ad is loaded into the same holder
 * before the earning callback receives the stored reward.
 */
package de.norlefen.android.merchant.guildmasters.framework.admob.callbacks;

import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;

public class MyRewardVideoFullScreenContentCallback extends FullScreenContentCallback implements OnUserEarnedRewardListener {

    MyRewardVideoAdEarningCallback callback = null;
    /**
     * Stays null unless onUserEarnedReward fires before dismissal, so the earning callback
     * receives null when the video was closed without a reward.
     */
    RewardItem rewardItem = null;
    MyRewardVideoAd targetAd;
    String rewardVideoAdId;
    Context context;

    public MyRewardVideoFullScreenContentCallback(MyRewardVideoAd targetAd, String rewardVideoAdId, Context context, MyRewardVideoAdEarningCallback callback) {
        this.targetAd = targetAd;
        this.rewardVideoAdId = rewardVideoAdId;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Preload the next rewarded ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(context, rewardVideoAdId, adRequest,
                new MyRewardVideoAdLoadCallback(targetAd));
        if (callback != null) {
            // Runs after the reload has started, so the next ad may already be loading while the
            // caller handles the reward.
            callback.onRewardVideoClosed(rewardItem);
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {

    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Cleared as soon as the ad is shown, so a second show request is refused with the
        // not-ready toast.
        targetAd.setRewardVideoAd(null);
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        this.rewardItem = rewardItem;
    }
}

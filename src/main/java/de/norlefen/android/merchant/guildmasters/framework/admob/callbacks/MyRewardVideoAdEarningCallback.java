package de.norlefen.android.merchant.guildmasters.framework.admob.callbacks;

import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Told when a rewarded video is closed, with the reward earned or null.
 */
public interface MyRewardVideoAdEarningCallback {

    void onRewardVideoClosed(RewardItem rewardItem);
}

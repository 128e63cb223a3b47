// Stand-in for play-services-ads, which no registry here serves: the reward a watched video gives.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}

package com.anythink.rewardvideo.api;

import com.anythink.core.api.ATAdInfo;

/** Stand-in for the TopOn ad SDK, which is not served: told when a reward video has played to the end. */
public interface ATRewardVideoListener {
    void onRewardedVideoAdPlayEnd(ATAdInfo adInfo);
}

package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;

/**
 * Stand-in for the TopOn ad SDK, which is not served: a reward video that shows nothing and reports
 * at once that it played to the end.
 */
public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity, String scenario) {
        Log.i("TopOn", "reward video " + placementId + " " + scenario);
        listener.onRewardedVideoAdPlayEnd(new ATAdInfo());
    }
}

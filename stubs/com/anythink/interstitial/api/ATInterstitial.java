package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;

/**
 * Stand-in for the TopOn ad SDK, which is not served: an interstitial or full-screen video that
 * shows nothing and reports at once that it played to the end.
 */
public class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        Log.i("TopOn", "interstitial " + placementId);
        listener.onInterstitialAdVideoEnd(new ATAdInfo());
    }
}

package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

/** Stand-in for the TopOn ad SDK, which is not served: a splash ad that shows nothing and logs the show. */
public class ATSplashAd {
    private final String placementId;

    public ATSplashAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void show(Activity activity, ViewGroup container) {
        Log.i("TopOn", "splash " + placementId);
    }
}

package com.anythink.banner.api;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

/** Stand-in for the TopOn ad SDK, which is not served: a banner view that loads and shows no ad. */
public class ATBannerView extends FrameLayout {
    private String placementId;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void loadAd() {
        Log.i("TopOn", "banner " + placementId);
    }
}

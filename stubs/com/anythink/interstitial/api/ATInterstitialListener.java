package com.anythink.interstitial.api;

import com.anythink.core.api.ATAdInfo;

/** Stand-in for the TopOn ad SDK, which is not served: told when an interstitial has played to the end. */
public interface ATInterstitialListener {
    void onInterstitialAdVideoEnd(ATAdInfo adInfo);
}

package com.anythink.core.api;

/** Stand-in for the TopOn ad SDK, which is not served: what a shown ad earned; no ad here earns any. */
public class ATAdInfo {
    public double getEcpm() {
        return 0;
    }
}

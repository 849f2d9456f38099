package com.netease.mobsec;

/** Stand-in for the YiDun (NetEase) risk SDK, which is not served: what WatchMan.init collects. */
public class WatchManConf {
    private boolean collectApk;
    private boolean collectSensor;

    public void setCollectApk(boolean collectApk) {
        this.collectApk = collectApk;
    }

    public void setCollectSensor(boolean collectSensor) {
        this.collectSensor = collectSensor;
    }
}

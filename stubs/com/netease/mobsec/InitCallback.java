package com.netease.mobsec;

/** Stand-in for the YiDun (NetEase) risk SDK, which is not served: the answer to WatchMan.init. */
public interface InitCallback {
    void onResult(int code, String msg);
}

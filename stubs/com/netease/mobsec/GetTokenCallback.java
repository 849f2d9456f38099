package com.netease.mobsec;

/** Stand-in for the YiDun (NetEase) risk SDK, which is not served: the answer to WatchMan.getToken. */
public interface GetTokenCallback {
    void onResult(int code, String msg, String token);
}

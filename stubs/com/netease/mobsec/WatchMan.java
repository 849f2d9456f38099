package com.netease.mobsec;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the YiDun (NetEase) risk SDK, which is not served. It collects nothing: init answers
 * through its callback, and getToken answers a fresh token for every call.
 */
public class WatchMan {
    private static boolean seniorCollectStatus;

    public static void init(Context context, String productNumber, WatchManConf conf, InitCallback callback) {
        callback.onResult(200, "init " + productNumber);
    }

    public static void getToken(GetTokenCallback callback) {
        callback.onResult(200, "ok", UUID.randomUUID().toString());
    }

    public static void setSeniorCollectStatus(boolean status) {
        seniorCollectStatus = status;
    }
}

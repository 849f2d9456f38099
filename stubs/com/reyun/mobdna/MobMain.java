package com.reyun.mobdna;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the Reyun device SDK, which is not served. init answers this device's id (its
 * ANDROID_ID) through the callback.
 */
public class MobMain {
    private static final MobMain instance = new MobMain();

    public static MobMain getInstance() {
        return instance;
    }

    public void init(Context context, String channel, String oid, String appKey, RyInterface callback) {
        callback.callback(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }
}

package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

/** Stand-in for the TopOn ad SDK, which is not served: init only logs; no ad network is reached. */
public class ATSDK {
    public static void init(Context context, String appId, String appKey) {
        Log.i("TopOn", "init " + appId);
    }
}

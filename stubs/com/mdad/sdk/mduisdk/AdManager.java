package com.mdad.sdk.mduisdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/** Stand-in for the task-wall SDK, which is not served: it shows no task page and logs the call. */
public class AdManager {
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance(Context context) {
        return instance;
    }

    public void openH5Task(Activity activity, int type) {
        Log.i("AdManager", "openH5Task " + type);
    }
}

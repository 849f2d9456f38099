package demo;

import android.app.Activity;

/**
 * JS 桥接：游戏运行的 Activity
 */
public class JSBridge {
    public static Activity mMainActivity;
}

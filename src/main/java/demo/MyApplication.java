/*
 * Application subclass that keeps itself in a static field for code that has no Context, and
 * starts Umeng analytics with the configured key and channel.
 */
package demo;

import android.app.Application;

import com.umeng.commonsdk.UMConfigure;

import demo.game.SDKConfig;

public class MyApplication extends Application {
    private static MyApplication application;

    public static MyApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        // 友盟统计
        UMConfigure.preInit(this, SDKConfig.UMENG_APP_KEY, SDKConfig.getChannel());
        UMConfigure.init(this, SDKConfig.UMENG_APP_KEY, SDKConfig.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, null);
    }
}

/*
 * The game's Activity. onCreate publishes the instance through two static fields, pause and resume
 * are forwarded to PlatformManager, and initData starts the risk, ad and WeChat SDKs.
 */
package demo;

import android.app.Activity;
import android.os.Bundle;

import demo.game.PlatformManager;
import demo.game.YiDunManager;
import demo.topon.SyAdManager;
import demo.wxapi.WxRegApi;

public class MainActivity extends Activity {
    public static MainActivity m_mainActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SyAdManager and GameUpload read m_mainActivity, so it must be set before any ad or login
        // call.
        m_mainActivity = this;
        JSBridge.mMainActivity = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlatformManager.appPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlatformManager.appResume();
    }

    /**
     * 初始化数据：风控检测、广告SDK、微信注册
     */
    public void initData() {
        YiDunManager.init(this, "yd");
        YiDunManager.init(this, "ry");
        SyAdManager.init(this);
        WxRegApi.getInstance(this);
    }
}

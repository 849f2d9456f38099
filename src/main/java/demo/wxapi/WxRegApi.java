/*
 * Wraps the WeChat OpenSDK IWXAPI for the configured app id. getInstance builds the API on the
 * application context and registers the app. login sends an authorization request whose answer
 * later arrives in WXEntryActivity, and wxShare sends a web-page link to a chat. api is
 * package-visible so WXEntryActivity can hand intents to it.
 */
package demo.wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import demo.Utils.CommonUtils;
import demo.game.SDKConfig;

import java.util.Map;

/**
 * 微信 OpenSDK：注册、登录授权、分享
 */
public class WxRegApi {
    private static WxRegApi instance;
    private final Context context;
    final IWXAPI api;

    private WxRegApi(Context context) {
        this.context = context;
        api = WXAPIFactory.createWXAPI(context, SDKConfig.WX_APP_ID, false);
        api.registerApp(SDKConfig.WX_APP_ID);
    }

    public static synchronized WxRegApi getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Using the application context lets calls from MainActivity and WXEntryActivity share one
        // instance; it is rebuilt only if that context differs.
        if (instance == null || instance.context != appContext) {
            instance = new WxRegApi(appContext);
        }
        return instance;
    }

    /**
     * 发起微信授权登录，未安装微信或无法发起时返回 false
     */
    public boolean login() {
        if (!api.isWXAppInstalled()) {
            return false;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        // The result says whether the request was handed to WeChat, not whether the user agreed.
        return api.sendReq(req);
    }

    /**
     * 分享网页到微信会话，arg 为 {"title":..,"description":..,"url":..}
     */
    public void wxShare(String arg) {
        Map map = CommonUtils.jsonStrToObject(arg);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = (String) map.get("url");
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = (String) map.get("title");
        msg.description = (String) map.get("description");
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp makes transaction strings differ for shares made in different
        // milliseconds.
        req.transaction = "share" + System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}

/*
 * Holds the logged-in identity and the game's server calls. gameLogin stores a pending callback
 * and starts WeChat authorization. WXEntryActivity later passes the code to onWxAuthCode, which
 * exchanges it at "wxLogin" and saves the returned unionid. HttpData.post sends that saved value
 * as "openid" on every request, so the login persists across restarts.
 */
package demo.game;

import android.text.TextUtils;

import demo.MainActivity;
import demo.MyApplication;
import demo.Utils.CommonUtils;
import demo.Utils.LogUtil;
import demo.Utils.SPUtils;
import demo.wxapi.WxRegApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏服务器接口与登录用户
 */
public class GameUpload {
    private static final String TAG = "GameUpload";
    private static final String KEY_UNIONID = "unionid";
    private static GameUpload instance;
    /**
     * Only one login waits at a time: a second gameLogin replaces the earlier callback, which then
     * never fires.
     */
    private CallBack loginCallBack;

    public interface CallBack {
        void func(String data);
    }

    public static synchronized GameUpload getInstance() {
        if (instance == null) {
            instance = new GameUpload();
        }
        return instance;
    }

    public String game() {
        return SDKConfig.game;
    }

    public String channel() {
        return SDKConfig.getChannel();
    }

    // 平台类型：0为android
    public int os() {
        return 0;
    }

    /**
     * 登录用户的 unionid，未登录为 ""
     */
    public String unionid() {
        return (String) SPUtils.get(MyApplication.getApplication(), KEY_UNIONID, "");
    }

    public String getUserUnionID() {
        return unionid();
    }

    /**
     * 游戏接口：arg 为 {"type":"<接口名>","data":{...}}
     */
    public void gameHttpData(String arg, CallBack callBack) {
        // type names the server API and data supplies its fields, so {"type":"x","data":{"a":1}}
        // posts a=1, as a Long, to x.
        Map map = CommonUtils.jsonStrToObject(arg);
        HttpData.post((String) map.get("type"), (Map<String, Object>) map.get("data"), callBack::func);
    }

    public void uploadSkyCashData(String arg, CallBack callBack) {
        gameHttpData(arg, callBack);
    }

    public void addBTC(String arg1, String arg2) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("arg1", arg1);
        fields.put("arg2", arg2);
        HttpData.post("addBTC", fields, data -> LogUtil.d(TAG, "addBTC => " + data));
    }

    public void checkLogin(CallBack callBack) {
        // Without a saved unionid the server is not asked, and the callback gets "" on the calling
        // thread.
        if (TextUtils.isEmpty(unionid())) {
            callBack.func("");
            return;
        }
        HttpData.post("login", new HashMap<>(), callBack::func);
    }

    /**
     * 微信授权登录，授权结果由 WXEntryActivity 交给 onWxAuthCode
     */
    public void gameLogin(CallBack callBack) {
        loginCallBack = callBack;
        // If WeChat is missing or the request cannot be sent, the null-code path answers the
        // callback with "" at once.
        if (!WxRegApi.getInstance(MainActivity.m_mainActivity).login()) {
            onWxAuthCode(null);
        }
    }

    /**
     * 微信授权结果：code 为 null 表示拒绝、取消或无法授权
     */
    public void onWxAuthCode(String code) {
        CallBack callBack = loginCallBack;
        // Clearing the pending callback first turns a second or unsolicited auth result into a
        // no-op.
        loginCallBack = null;
        if (callBack == null) {
            return;
        }
        if (code == null) {
            callBack.func("");
            return;
        }
        Map<String, Object> fields = new HashMap<>();
        fields.put("code", code);
        HttpData.post("wxLogin", fields, data -> {
            // parsingServerData returns an empty map for error replies, so only a code-0 reply
            // with data.unionid logs the user in. The raw reply is passed on either way.
            Object unionid = HttpData.parsingServerData(data).get("unionid");
            if (unionid != null) {
                SPUtils.put(MyApplication.getApplication(), KEY_UNIONID, unionid.toString());
            }
            callBack.func(data);
        });
    }
}

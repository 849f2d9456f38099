/*
 * Static bridge between the LayaAir JavaScript game and native Android services: the script layer
 * calls these methods by name, and most results go back through ExportJavaFunction.CallBackToJS
 * under a key equal to the method's own name. Server work is delegated to GameUpload, usually
 * through gameHttpData with the JS argument passed through unchanged; the reply reaches JS from
 * the GameUpload callback. Two static flags are shared: isInit, set by initPlatformSDK, enables
 * lifecycle forwarding to JS, and isGreen suppresses ads. A few methods (notice, checkPackInfo,
 * versionName, networkConnected) return a value directly instead of calling back.
 */
package demo.game;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.google.gson.Gson;
import com.mdad.sdk.mduisdk.AdManager;
import com.umeng.analytics.MobclickAgent;

import demo.AppSySDK.AppSPUtil;
import demo.AppSySDK.AppsSySDK;
import demo.AppSySDK.DataUpload;
import demo.JSBridge;
import demo.MainActivity;
import demo.MyApplication;
import demo.Utils.CommonUtils;
import demo.Utils.DownloadUtils;
import demo.Utils.LogUtil;
import demo.Utils.ThreadPoolUtil;
import demo.topon.RewardVideoAd;
import demo.topon.SyAdManager;
import demo.wxapi.WxRegApi;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import layaair.game.browser.ConchJNI;
import layaair.game.browser.ExportJavaFunction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台管理类
 */
public class PlatformManager {

    /**
     * Log tag prefix used by both Log and LogUtil calls in this class.
     */
    private static final String TAG = "PlatformManager::";

    /**
     * Ad gate: when it equals 1 the ad methods return without showing anything, and showVideoAd
     * reports a fixed success instead; any other value lets ads through. It is also sent to JS as
     * game_greenVersion in initPlatformSDK.
     */
    public static int isGreen = 0;

    /**
     * Set only by initPlatformSDK and never cleared here, so pause and resume events are dropped
     * until the JS side has asked for initialization.
     */
    static boolean isInit = false;

    public static String invity_code = "";

    /**
     * Ignores arg and replies with a JSON config object, for example
     * {"game":…,"channel":…,"os":0,"version":"1.2.0","test":0,…}; the key order of the JSON is not
     * fixed because it comes from a HashMap.
     */
    public static void initPlatformSDK(String arg) {
        isInit = true;
        // 平台类型：0为android，1为ios
        int os = 0;
        // Raw HashMap because the values mix strings and ints; JSONObject serializes each by its
        // runtime type.
        Map map = new HashMap();
        map.put("game", SDKConfig.game);
        map.put("wx_game", SDKConfig.WX_GAME);
        map.put("channel", SDKConfig.getChannel());
        map.put("os", os);
        // versionName() yields an empty string if the package lookup fails, so JS may receive
        // "version":"" rather than an error.
        map.put("version", versionName());
        map.put("game_name", MyApplication.getApplication().getString(R.string.app_name));
        // Reports the current isGreen value, so JS sees the same gate that the native ad methods
        // use.
        map.put("game_greenVersion", isGreen);
        map.put("log_state", 1);
        // 是否为测试环境：0为正式环境，1为测试环境
        map.put("test", 0);
        // 是否为错误框架：0否1是
        map.put("errorFrame", 0);
        JSONObject jsonObject = new JSONObject(map);
        // The callback key must match the JS handler name, which is why it repeats the method
        // name.
        ExportJavaFunction.CallBackToJS(PlatformManager.class, "initPlatformSDK", jsonObject.toString());
    }

    // 切换到后台
    public static void appPause() {
        // Guard so no JS handler is invoked before initPlatformSDK has run.
        if (isInit) {
            ConchJNI.RunJS("PlatformManager.onApplicationPause()");
        }
    }

    // 切换到前台
    public static void appResume() {
        // Same guard as appPause, mirroring the background event.
        if (isInit) {
            ConchJNI.RunJS("PlatformManager.onApplicationResume()");
        }
    }

    /**
     * 是否登录
     * @param arg
     */
    public static void checkLogin(String arg) {
        // arg is ignored; login state comes entirely from GameUpload.checkLogin.
        GameUpload.getInstance().checkLogin(new GameUpload.CallBack() {
            @Override
            public void func(String data) {
                // The reply is forwarded to JS first; the environment check below runs only
                // afterwards and only for a non-empty reply.
                ExportJavaFunction.CallBackToJS(PlatformManager.class, "checkLogin", data );
                if (!TextUtils.isEmpty(data)) {
                    // An empty or null reply is treated as not logged in, so no environment check
                    // is started.
                    HttpData.checkEnvSafety(MainActivity.m_mainActivity);
                }
            }
        });
    }

    /**
     *上传游戏进度
     * @param arg
     */
    public static void uploadUserStage(String arg) {
        Log.d(TAG, "uploadUserStage: " + arg);
        // Expects {"data":{"stage":N}}; a missing "data" or "stage" entry causes a
        // NullPointerException, and a non-integer stage text makes parseInt throw
        // NumberFormatException.
        Map data = CommonUtils.jsonStrToObject(arg);
        int stage = Integer.parseInt(((Map) data.get("data")).get("stage").toString());
        // Keyed per stage, e.g. stage 3 uses "stage3"; the upload runs only when the helper
        // returns false, which the existing comment describes as the first time the stage is
        // reached.
        if (!AppSPUtil.equalAndSetBooleanValue("stage" + stage, true)) {
            // 判断是第一次达到该条件时才上报
            Log.d(TAG, "uploadUserStage first : " + stage);
            // 上传游戏进度，rtype = stage
            DataUpload.getInstance().uploadDeviceStage(stage);
        }

    }

    /**
     * 用户看广告记录上传
     * @param arg
     */
    public static void uploadUserRewardAdExplosure(String arg) {
        Log.d(TAG, "uploadUserRewardAdExplosure: " + arg);
        Map data = CommonUtils.jsonStrToObject(arg);
        // Reads data.reward_type as a String and counts one exposure per call; a non-string value
        // fails the cast.
        DataUpload.getInstance().uploadUserRewardCount((String)((Map)data.get("data")).get("reward_type"), 1);

    }
    /**
     * 外部游戏展示记录上传
     */
    public static void uploadUserShowExternalGame() {
        Log.d(TAG, "uploadUserShowExternalGame: " );
        // Fixed event name "op_show" with a count of 1 and no extra data, so every call adds one
        // display.
        DataUpload.getInstance().uploadUserShowExternalGame("op_show",1,null);
    }



    /**
     * 微信登录
     * @param arg
     */
    public static void wxLogin(String arg) {

        // Offline check happens before any login request, so no server traffic is attempted
        // without Wi-Fi or cellular.
        if (!networkConnected(MainActivity.m_mainActivity)) {
            // JS receives an empty string, the same shape as a failed login, so the script needs
            // no separate offline path.
            ExportJavaFunction.CallBackToJS(PlatformManager.class, "wxLogin", "");
            Toast.makeText(MainActivity.m_mainActivity, "网络连接错误!", Toast.LENGTH_LONG).show();
            return;
        }
        // arg is ignored; the login flow is driven entirely by GameUpload.gameLogin.
        GameUpload.getInstance().gameLogin(new GameUpload.CallBack() {
            @Override
            public void func(String data) {
                ExportJavaFunction.CallBackToJS(PlatformManager.class, "wxLogin", data );

                // As in checkLogin, only a non-empty login reply triggers HttpData.checkEnvSafety,
                // and only after JS has been answered.
                if (!TextUtils.isEmpty(data)) {
                    HttpData.checkEnvSafety(MainActivity.m_mainActivity);
                }
            }
        });
    }

   /**
     * 次留转化
     * 次留
     */
    public static void transformUploadNextDay() {
        // Reports only when YiDunManager.getUserStatus() is 0; otherwise nothing is sent and JS
        // gets no callback either way.
        if (YiDunManager.getUserStatus() == 0) {
            // 第二天并且安全才上报
            AppsSySDK.getInstance().uploadActivateTransformation(1);
        }
    }
    /**
     * 开启，关闭激励视频
     *
     * @param arg
     */
    public static void uploadSwitchRewardAD(String arg) {
        // Expects {"type":"switchRewardAD","data":{"adData":"<JSON array text>"}}; any other type
        // is ignored, while a missing "type" throws on equals.
        Map map = CommonUtils.jsonStrToObject(arg);
        if (!map.get("type").equals("switchRewardAD")) {
            return;
        }

        String adData = (String) ((Map)map.get("data")).get("adData");
        // adData is a JSON string nested inside the outer JSON, so it is parsed a second time;
        // Gson maps JSON numbers to Double inside untyped maps.
        List<Map<String,Object>> shieldList = new Gson().fromJson(adData, List.class);

        // The capacity of 6 is only a sizing hint; the list grows if more entries qualify.
        List<String> noOpenArray = new ArrayList(6);
        for (Map<String, Object> data : shieldList) {
            // The double cast matches Gson's Double values; an int cast would throw
            // ClassCastException, and a missing isOpen throws NullPointerException on unboxing.
            if ((double)(data.get("isOpen")) > 0) {
                // "isOpen":1 为启用
                noOpenArray.add((String) data.get("type"));
            }
        }

        // Example: [{"type":"a","isOpen":1},{"type":"b","isOpen":0}] yields ["a"], which is handed
        // over as a String array.
        RewardVideoAd.setVideo_limit_type(noOpenArray.toArray(new String[noOpenArray.size()]));
    }


    // ---------------------------------- topOn广告控制 ----------------------------

    /**
     * 开屏广告
     */
    public static void showSplashAd() {
        // 初始化数据
        MainActivity.m_mainActivity.initData();
        // 是否是过审版本，审核期间不显示广告
        if (1 == isGreen) {
            // initData above has already run, so review builds still initialize data but show no
            // splash ad.
            return;
        }
        // 开屏广告
        SyAdManager.showSplashAd(MainActivity.m_mainActivity);
    }

    /**
     * 显示Banner广告
     */
    public static void showBannerAd(String arg) {
        // Same isGreen gate as the other display calls; when it returns, JS gets no callback.
        if (1 == isGreen) {
            return;
        }
        SyAdManager.showBannerAd();
    }

    /**
     * 隐藏Banner广告
     */
    public static void hideBannerAd(String arg) {
        if (1 == isGreen) {
            return;
        }
        SyAdManager.hideBannerAd();
    }

    /**
     * 显示原生广告
     * @param arg
     */
    public static void showNativeAd(String arg) {
        if (1 == isGreen) {
            return;
        }
        SyAdManager.showNativeAd();
    }

    /**
     * 隐藏原生广告
     * @param arg
     */
    public static void hideNativeAd(String arg) {
        if (1 == isGreen) {
            return;
        }
        SyAdManager.hideNativeAd();
    }

    /**
     * 显示插屏广告
     * @param arg
     */
    public static void showInteractionAd(String arg) {
        if (1 == isGreen) {
            return;
        }
        SyAdManager.showInterstitialAd();
    }

    /**
     * 显示全屏广告
     * @param arg
     */
    public static void showFullVideoAd(String arg) {
        Log.d(TAG, "showFullVideoAd: ");
        // With isGreen 1 this returns silently, unlike showVideoAd, so JS must not wait for a
        // reply here.
        if (1 == isGreen) {
            return;
        }
        if (!networkConnected(MainActivity.m_mainActivity)) {
            // "noNet" is sent as a plain string, whereas showVideoAd wraps its offline reply in
            // JSON.
            ExportJavaFunction.CallBackToJS(PlatformManager.class, "showFullVideoAd", "noNet");
            return;
        }
        // 全屏广告
        SyAdManager.showFullVideoAd(new SyAdManager.CallBack() {
            @Override public void onPlayComplete(String state) {
                // The state string from SyAdManager is passed to JS unchanged.
                ExportJavaFunction.CallBackToJS(PlatformManager.class, "showFullVideoAd", state);
            }
        });
    }

    /**
     * 显示激励视频广告
     * @param arg  type 为广告类型，arg为广告埋点使用的注释descriptions
     */
    public static void showVideoAd(String type, String arg) {
        // In the gated mode the reward is granted at once with a fixed JSON reply of type
        // "success" and ecpm "100", without any ad.
        if (1 == isGreen) {
            ExportJavaFunction.CallBackToJS(PlatformManager.class, "showVideoAd", "{\"type\":\"success\",\"ecpm\":\"100\"}");
            return;
        }
        if (!networkConnected(MainActivity.m_mainActivity)) {
            // Offline replies use the same JSON shape as the ad results, so JS can read "type" in
            // every case.
            ExportJavaFunction.CallBackToJS(PlatformManager.class, "showVideoAd", "{\"type\":\"noNet\"}");
            return;
        }

        // 激励视频广告
        // 建议arg该字段通过广告平台上的广告铺位备注区分
        // type 为广告类型，arg为广告埋点使用的注释descriptions
        SyAdManager.showRewardVideoAd(type, arg, new SyAdManager.CallBack() {
            @Override public void onPlayComplete(String state) {
                // The ad SDK's state is forwarded verbatim; JS parses it the same way as the fixed
                // replies above.
                ExportJavaFunction.CallBackToJS(PlatformManager.class, "showVideoAd", state);
            }
        });
    }


    // ---------------------------------游戏接口 ---------------------------------

    /**
     * 游戏用户数据
     */
    public static void gameUserData(String arg) {
        // Pattern shared by the following server methods: arg is sent as-is to gameHttpData and
        // the reply returns under this method's name; uploadUserData differs only in its callback
        // key.
        GameUpload.getInstance().gameHttpData(arg, new GameUpload.CallBack() {
            @Override
            public void func(String data) {
                ExportJavaFunction.CallBackToJS(PlatformManager.class, "gameUserData", data);
            }
        });
    }

    /**
     * 上传用户数据
     */
    public static void uploadUserData(String arg) {
        GameUpload.getInstance().gameHttpData(arg, new GameUpload.CallBack() {
            @Override
            public void func(String data) {
                ExportJavaFunction.CallBackToJS(PlatformManager.class, "uploadUserData", data);
            }
        });
    }

    /**
     * 游戏提现记录
     */
    public static void gameCashEcpm(String arg) {
        GameUpload.getInstance().gameHttpData(arg, new GameUpload.CallBack() {
            @Override
            public void func(String data) {
                ExportJavaFunction.CallBackToJS(PlatformManager.class, "gameCashEcpm", data);
            }
        });
    }

    /**
     * 游戏提现试看
     */
    public static void gameCashVideo(String arg) {
        GameUpload.getInstance().gameHttpData(arg, new GameUpload.CallBack() {
            @Override
            public void func(String data) {
                ExportJavaFunction.CallBackToJS(PlatformManager.class, "gameCashVideo", data);
            }
        });
    }

    /**
     * 游戏试看完成验证
     */
    public static void gameCashVerifyVideo(String arg) {
        GameUpload.getInstance().gameHttpData(arg, new GameUpload.CallBack() {
            @Override
            public void func(String data) {
                ExportJavaFunction.CallBackToJS(PlatformManager.class, "gameCashVerifyVideo", data);
            }
        });
    }

    /**
     * 游戏每日转盘
     */
    public static void playTurntable(String arg) {
        GameUpload.getInstance().gameHttpData(arg, new GameUpload.CallBack() {
            @Override
            public void func(String data) {
                ExportJavaFunction.CallBackToJS(PlatformManager.class, "playTurntable", data);
            }
        });
    }

    /**
     * 签到
     */
    public static void signData(String arg) {
        // The lambda works only because GameUpload.CallBack has one abstract method, func; it
        // behaves like the anonymous classes above.
        GameUpload.getInstance().gameHttpData(arg, (data) -> {
            ExportJavaFunction.CallBackToJS(PlatformManager.class, "signData", data);
        });
    }

    /**
     * 福袋
     */
    public static void activeSign(String arg) {
        GameUpload.getInstance().gameHttpData(arg, (data) -> {
            ExportJavaFunction.CallBackToJS(PlatformManager.class, "activeSign", data);
        });
    }

    /**
     * 签到奖励
     */
    public static void signReward(String arg) {
        Log.d(TAG, "signReward: " + arg);
        GameUpload.getInstance().gameHttpData(arg, (data) -> {
            ExportJavaFunction.CallBackToJS(PlatformManager.class, "signReward", data);
        });
    }

    /**
     * 小游戏广告点击上传接口
     */
    public static void videoReward(String arg) {
        GameUpload.getInstance().gameHttpData(arg, new GameUpload.CallBack() {
            @Override
            public void func(String data) {
                // Logs the full server reply before forwarding it.
                Log.d(TAG, "func: @@@@@___" + data);
                ExportJavaFunction.CallBackToJS(PlatformManager.class, "videoReward", data);
            }
        });
    }
    /**
     * 易盾接口数据上传
     */
    public static void uploadYiDun(String arg) {
        // The reply is discarded, so JS gets no callback and cannot tell whether the upload
        // succeeded.
        GameUpload.getInstance().gameHttpData(arg, new GameUpload.CallBack() {
            @Override
            public void func(String data) {

            }
        });
    }


    /**
     *  信息补充
     */
    public static void uploadSupply(String arg) {
        // Replies to JS first and then marks progress stage 8.
        GameUpload.getInstance().gameHttpData(arg, new GameUpload.CallBack() {
            @Override
            public void func(String data) {
                ExportJavaFunction.CallBackToJS(PlatformManager.class, "uploadSupply", data);
                // 上传游戏进度，rtype = stage   填写信息游戏进度
                if (!AppSPUtil.equalAndSetBooleanValue("stage8", true)) {
                    // 判断是第一次达到该条件时才上报
                    DataUpload.getInstance().uploadDeviceStage(8);
                }
            }
        });
    }

    /**
     *  获取提现信息
     */
    public static void cashInfo(String arg) {
        GameUpload.getInstance().gameHttpData(arg, new GameUpload.CallBack() {
            @Override
            public void func(String data) {
                ExportJavaFunction.CallBackToJS(PlatformManager.class, "cashInfo", data);
            }
        });
    }

    /**
     *  推送游戏数据
     */
    public static void pushGameInfo(String arg) {
        GameUpload.getInstance().gameHttpData(arg, new GameUpload.CallBack() {
            @Override
            public void func(String data) {
                ExportJavaFunction.CallBackToJS(PlatformManager.class, "pushGameInfo", data);
            }
        });
    }

    /**
     *  藏宝阁信息
     */
    public static void lootUser(String arg) {
        GameUpload.getInstance().gameHttpData(arg, new GameUpload.CallBack() {
            @Override
            public void func(String data) {
                ExportJavaFunction.CallBackToJS(PlatformManager.class, "lootUser", data);
            }
        });
    }

    /**
     * 获取藏宝阁列表
     */
    public static void lootList(String arg) {
        GameUpload.getInstance().gameHttpData(arg, new GameUpload.CallBack() {
            @Override
            public void func(String data) {
                ExportJavaFunction.CallBackToJS(PlatformManager.class, "lootList", data);
            }
        });
    }


    /**
     * 参与抽奖/条件校验
     */
    public static void lootPartin(String arg) {
        GameUpload.getInstance().gameHttpData(arg, new GameUpload.CallBack() {
            @Override
            public void func(String data) {
                ExportJavaFunction.CallBackToJS(PlatformManager.class, "lootPartin", data);
            }
        });
    }

    /**
     * 藏宝阁开奖记录
     */
    public static void lootRecord(String arg) {
        GameUpload.getInstance().gameHttpData(arg, new GameUpload.CallBack() {
            @Override
            public void func(String data) {
                ExportJavaFunction.CallBackToJS(PlatformManager.class, "lootRecord", data);
            }
        });
    }

    /**
     * 藏宝阁我的开奖记录
     */
    public static void lootMyRecord(String arg) {
        GameUpload.getInstance().gameHttpData(arg, new GameUpload.CallBack() {
            @Override
            public void func(String data) {
                ExportJavaFunction.CallBackToJS(PlatformManager.class, "lootMyRecord", data);
            }
        });
    }

    /**
     * 藏宝阁我的提现记录
     */
    public static void lootMyCashRecord(String arg) {
        GameUpload.getInstance().gameHttpData(arg, new GameUpload.CallBack() {
            @Override
            public void func(String data) {
                ExportJavaFunction.CallBackToJS(PlatformManager.class, "lootMyCashRecord", data);
            }
        });
    }

    /**
     * 藏宝阁提现
     */
    public static void lootCash(String arg) {
        // Logs the full request text before sending it.
        Log.d(TAG, "lootCash jsonData => " + arg);
        GameUpload.getInstance().gameHttpData(arg, new GameUpload.CallBack() {
            @Override
            public void func(String data) {
                ExportJavaFunction.CallBackToJS(PlatformManager.class, "lootCash", data);
            }
        });
    }

    /**
     * 微信分享
     */
    public static void shareToWx(String arg) {
        // arg is passed unchanged to the WeChat share helper; no result is returned to JS.
        WxRegApi.getInstance(MainActivity.m_mainActivity).wxShare(arg);
    }

    /**
     * 打开应用赚任务
     */
    public static void openYyzTask() {
        // -1是默认的是全部都显示,入口跳转传值;1为签到,2为转盘,3为任务,4为全部
        AdManager.getInstance(MainActivity.m_mainActivity).openH5Task(MainActivity.m_mainActivity, 4);
    }

    /**
     * 友盟统计的事件调用
     */
    public static void statisticalYMEvents(String eventId, String value) {
        // The event id doubles as the attribute key, e.g. ("level_up","5") sends event "level_up"
        // with {"level_up":"5"}.
        Map<String,Object> map = new HashMap<>();
        map.put(eventId, value);
        MobclickAgent.onEventObject(MyApplication.getApplication().getApplicationContext(), eventId, map);
    }

    /**
     * 游戏内推
     */
    public static void gamePush(String arg) {
        Log.d(TAG, "gamePush: " + arg);
        // A parse exception is logged and the call ends; a null result also ends it, and in both
        // cases JS gets no reply.
        Map params = null;
        try {
            params = CommonUtils.jsonStrToObject(arg);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(TAG, "游戏内推 error " + e);
            return;
        }
        if (params == null) {
            return;
        }
        // Missing keys leave these values null, and they are passed on to DownloadUtils as they
        // are.
        String downLoadUrl = (String) params.get("download_url");
        String title = (String) params.get("game_name");
        String game_identify = (String) params.get("game_identify");

        LogUtil.d(TAG, "游戏内推 " + downLoadUrl + " title " + title + " game_identify " + game_identify);
        // The download runs on the thread pool so the calling thread returns at once; no
        // completion is reported to JS.
        ThreadPoolUtil.getInstance().execute(() -> {
            DownloadUtils downloadUtils = new DownloadUtils(MainActivity.m_mainActivity);
            downloadUtils.start(downLoadUrl, title, game_identify);
        });
    }

    /**
     * 获取手机系统信息
     * @param arg
     */
    public static void systemInfo(String arg) {
        // Reads pixel sizes from JSBridge.mMainActivity, not MainActivity.m_mainActivity, so that
        // field must already be set.
        int screenWidth = JSBridge.mMainActivity.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = JSBridge.mMainActivity.getResources().getDisplayMetrics().heightPixels;
        LogUtil.d(TAG, "systemInfo width:" + screenWidth + " height:" + screenHeight);
        Map<String,Object> info = new HashMap<>();
        info.put("deviceType", "android");
        info.put("screenWidth", screenWidth);
        info.put("screenHeight", screenHeight);
        // Example reply: {"deviceType":"android","screenWidth":1080,"screenHeight":2340}; the key
        // order may vary.
        JSONObject jsonObject = new JSONObject(info);
        ExportJavaFunction.CallBackToJS(PlatformManager.class, "systemInfo", jsonObject.toString());
    }

    /**
     * 获取通知权限
     */
    public static String notice(String arg) {
        // Returns its result directly rather than through a callback; a null arg throws on equals
        // below.
        boolean enabled =  NotificationManagerCompat.from(MainActivity.m_mainActivity).areNotificationsEnabled();
        LogUtil.d(TAG, "notice :" + enabled);
        // "get" only queries the state; any other value asks the user to enable notifications when
        // they are off.
        if (arg.equals("get")) {
            if (enabled) {
                return "success";
            }
            return "failed";
        } else {
            if (!enabled) {
                Intent localIntent = new Intent();
                // This action string opens the app's details page in system settings, addressed by
                // a package: URI.
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.setData(Uri.fromParts("package", MainActivity.m_mainActivity.getApplicationContext().getPackageName(), null));
                MainActivity.m_mainActivity.startActivity(localIntent);
                // Returns "failed" right after opening settings, because the user has not changed
                // anything yet; JS must ask again later to see the new state.
                return "failed";
            }
            return "success";
        }
    }

    /**
     * Counts the device as connected only when the active network uses Wi-Fi or mobile data; other
     * transports, or a null context, return false. It checks the transport type only, not whether
     * internet access actually works.
     */
    public static boolean networkConnected(Context context) {
        if (context!=null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Below API 23 getActiveNetwork does not exist, so the older NetworkInfo type check is
            // used.
            if (Build.VERSION.SDK_INT < 23) {
                // noinspection deprecation
                NetworkInfo ni = cm.getActiveNetworkInfo();
                if (ni != null) {
                    if(ni.getType()== ConnectivityManager.TYPE_WIFI) {
                        return true;
                    }
                    else if(ni.getType()== ConnectivityManager.TYPE_MOBILE) {
                        return true;
                    }
                }
            } else {
                Network network = cm.getActiveNetwork();
                if (network != null) {
                    NetworkCapabilities nc = cm.getNetworkCapabilities(network);
                    if (nc != null) {
                        if(nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            return true;
                        }
                        else if(nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }


    /**
     * Returns the manifest version name, or an empty string if the lookup throws.
     */
    public static String versionName() {
        String versionName = "";
        try {
            PackageManager pm = MainActivity.m_mainActivity.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(MainActivity.m_mainActivity.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }


    /**
     * 检查包名是否存在，是否安装
     */
    public static String checkPackInfo(String arg) {
        // Returns "0" if the package is installed, "1" if its APK is already in the public
        // Downloads folder, and "2" otherwise; missing or invalid JSON also returns "2".
        String packageName = "";
        String downloadUrl = "";
        try {
            JSONObject json = new JSONObject(arg);
            packageName = json.getString("package_name");
            downloadUrl =  json.getString("download_url");
            // The value is unused, but getString throws when game_name is absent, so the request
            // must still contain it.
            json.getString("game_name");
        } catch (JSONException e) {
            e.printStackTrace();
            return "2";
        }

        PackageManager packageManager = MainActivity.m_mainActivity.getPackageManager();
        try {
            // 判断是否安装
            packageManager.getPackageInfo(packageName, 0);
            LogUtil.d(TAG, "checkPackInfo: AS___0");
            return "0";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // The file name is the URL's last path segment, e.g. "x/y/game.apk" gives "game.apk";
            // with no slash, lastIndexOf returns -1 and the whole string is used.
            String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
            // 判断是否下载
            File downloadfile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
            // Only the name is checked, so any file with that name counts as downloaded.
            if (downloadfile.exists()) {
                // 安装
                LogUtil.d(TAG, "checkPackInfo: AS___1");
                return "1";
            }
            LogUtil.d(TAG, "checkPackInfo: AS___2");
            // 下载
            return "2";
        }
    }

    /**
     * 跳转app
     */
    public static void getPackageManager(String packageName) {
        // Launches the installed app when it has a launch intent and does nothing otherwise; the
        // launched app receives the extra "type"="110".
        Intent intent = MainActivity.m_mainActivity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.putExtra("type", "110");
            // NEW_TASK starts the other app in its own task rather than stacking it on the game's
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainActivity.m_mainActivity.startActivity(intent);
        }
    }


    public static void refreshMoreGameList() {
        // The empty payload only signals JS to reload its list.
        ExportJavaFunction.CallBackToJS(PlatformManager.class, "refreshMoreGameList", "");
    }


    public static void updateBtcNum(String arg1, String arg2) {
        // Both strings are passed to GameUpload.addBTC unchanged; JS gets no callback.
        GameUpload.getInstance().addBTC(arg1, arg2);
    }



    /**
     * 游戏提现记录  结束游戏是调用的事件
     */
    public static void uploadSkyCashData(String arg) {
        Log.d(TAG, "HttpData_uploadSkyCashData: ");
        // Uses GameUpload.uploadSkyCashData instead of gameHttpData, but still replies under its
        // own name.
        GameUpload.getInstance().uploadSkyCashData(arg, new GameUpload.CallBack() {
            @Override
            public void func(String data) {
                ExportJavaFunction.CallBackToJS(PlatformManager.class, "uploadSkyCashData", data);
            }
        });
    }

    // -----------------------------------------邀请相关------------------------------------------

    /**
     * 邀请数据
     */
    public static void inviteData(String arg) {
        // The invite methods below follow the same pass-through pattern as the server methods
        // above, each replying under its own name.
        GameUpload.getInstance().gameHttpData(arg, new GameUpload.CallBack() {
            @Override
            public void func(String data) {
                ExportJavaFunction.CallBackToJS(PlatformManager.class, "inviteData", data);
            }
        });
    }

    /**
     * 查询邀请列表
     */
    public static void inviteUnbound(String arg) {
        GameUpload.getInstance().gameHttpData(arg, new GameUpload.CallBack() {
            @Override
            public void func(String data) {
                ExportJavaFunction.CallBackToJS(PlatformManager.class, "inviteUnbound", data);
            }
        });
    }

    /**
     * 查询邀请记录
     */
    public static void inviteRecord(String arg) {
        GameUpload.getInstance().gameHttpData(arg, new GameUpload.CallBack() {
            @Override
            public void func(String data) {
                ExportJavaFunction.CallBackToJS(PlatformManager.class, "inviteRecord", data);
            }
        });
    }

    /**
     * 查询邀请开红包卡记录
     */
    public static void inviteReceive(String arg) {
        GameUpload.getInstance().gameHttpData(arg, new GameUpload.CallBack() {
            @Override
            public void func(String data) {
                ExportJavaFunction.CallBackToJS(PlatformManager.class, "inviteReceive", data);
            }
        });
    }

    /**
     * 查询提现配置
     */
    public static void inviteCashConfig(String arg) {
        GameUpload.getInstance().gameHttpData(arg, new GameUpload.CallBack() {
            @Override
            public void func(String data) {
                ExportJavaFunction.CallBackToJS(PlatformManager.class, "inviteCashConfig", data);
            }
        });
    }

    /**
     * 提现
     */
    public static void inviteCash(String arg) {
        GameUpload.getInstance().gameHttpData(arg, new GameUpload.CallBack() {
            @Override
            public void func(String data) {
                ExportJavaFunction.CallBackToJS(PlatformManager.class, "inviteCash", data);
            }
        });
    }


    /**
     * 复制到剪切板
     */
    public static void copy(String arg) {
        ClipboardManager cmb = (ClipboardManager) (MainActivity.m_mainActivity.getSystemService(Context.CLIPBOARD_SERVICE));
        // Uses the older text-only setText API, which replaces the clipboard content with arg.
        cmb.setText(arg);
    }

    /**
     * Each encryptData_ method runs arg through HttpData.postNetEncryptData, and each decryptData_
     * method through getNetDecryptData; the result returns synchronously under the method's own
     * name.
     */
    public static void encryptData_lootListV2(String arg) {
        ExportJavaFunction.CallBackToJS(PlatformManager.class, "encryptData_lootListV2", HttpData.postNetEncryptData(arg));
    }

    public static void decryptData_lootListV2(String arg) {
        // The decrypt counterpart of the key above; it uses the same HttpData helper as every
        // other decryptData_ method.
        ExportJavaFunction.CallBackToJS(PlatformManager.class, "decryptData_lootListV2", HttpData.getNetDecryptData(arg));
    }

    public static void encryptData_partinLootV2(String arg) {
        ExportJavaFunction.CallBackToJS(PlatformManager.class, "encryptData_partinLootV2", HttpData.postNetEncryptData(arg));
    }

    public static void decryptData_partinLootV2(String arg) {
        ExportJavaFunction.CallBackToJS(PlatformManager.class, "decryptData_partinLootV2", HttpData.getNetDecryptData(arg));
    }

    public static void encryptData_lootRecordV2(String arg) {
        ExportJavaFunction.CallBackToJS(PlatformManager.class, "encryptData_lootRecordV2", HttpData.postNetEncryptData(arg));
    }

    public static void decryptData_lootRecordV2(String arg) {
        ExportJavaFunction.CallBackToJS(PlatformManager.class, "decryptData_lootRecordV2", HttpData.getNetDecryptData(arg));
    }

    public static void encryptData_myLootRecordV2(String arg) {
        ExportJavaFunction.CallBackToJS(PlatformManager.class, "encryptData_myLootRecordV2", HttpData.postNetEncryptData(arg));
    }

    public static void decryptData_myLootRecordV2(String arg) {
        ExportJavaFunction.CallBackToJS(PlatformManager.class, "decryptData_myLootRecordV2", HttpData.getNetDecryptData(arg));
    }

    public static void encryptData_myNoCashedRecordV2(String arg) {
        ExportJavaFunction.CallBackToJS(PlatformManager.class, "encryptData_myNoCashedRecordV2", HttpData.postNetEncryptData(arg));
    }

    public static void decryptData_myNoCashedRecordV2(String arg) {
        ExportJavaFunction.CallBackToJS(PlatformManager.class, "decryptData_myNoCashedRecordV2", HttpData.getNetDecryptData(arg));
    }

    public static void encryptData_exchangeTicketsV2(String arg) {
        ExportJavaFunction.CallBackToJS(PlatformManager.class, "encryptData_exchangeTicketsV2", HttpData.postNetEncryptData(arg));
    }

    public static void decryptData_exchangeTicketsV2(String arg) {
        ExportJavaFunction.CallBackToJS(PlatformManager.class, "decryptData_exchangeTicketsV2", HttpData.getNetDecryptData(arg));
    }

    public static void encryptData_userLootV2(String arg) {
        ExportJavaFunction.CallBackToJS(PlatformManager.class, "encryptData_userLootV2", HttpData.postNetEncryptData(arg));
    }

    public static void decryptData_userLootV2(String arg) {
        ExportJavaFunction.CallBackToJS(PlatformManager.class, "decryptData_userLootV2", HttpData.getNetDecryptData(arg));
    }

    public static void encryptData_lootRewardV2(String arg) {
        ExportJavaFunction.CallBackToJS(PlatformManager.class, "encryptData_lootRewardV2", HttpData.postNetEncryptData(arg));
    }

    public static void decryptData_lootRewardV2(String arg) {
        // Last pair in this group; adding a new pair only needs a new key name, since the helpers
        // are shared.
        ExportJavaFunction.CallBackToJS(PlatformManager.class, "decryptData_lootRewardV2", HttpData.getNetDecryptData(arg));
    }
}

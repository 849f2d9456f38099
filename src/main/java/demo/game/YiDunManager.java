/*
 * Collects device-risk tokens from the WatchMan SDK or a MobMain device id, posts them to a game
 * proxy server for checking, and stores the user status it returns. `init` picks one of the two
 * SDKs by the `way` string. `uploadWxLogin` and `uploadOther` get a WatchMan token and pass it to
 * `ntesCheck`, which posts encrypted JSON on a pool thread. `MobDNA.check` sends the cached device
 * id through `uploadCheckData` on a new thread. Both flows write the status to shared preferences,
 * where `getUserStatus` reads it back, and may report it through `DataUpload`.
 */
package demo.game;

import android.content.Context;
import android.util.Log;

import com.netease.mobsec.GetTokenCallback;
import com.netease.mobsec.InitCallback;
import com.netease.mobsec.WatchMan;
import com.netease.mobsec.WatchManConf;
import com.reyun.mobdna.MobMain;
import com.reyun.mobdna.Models;
import com.reyun.mobdna.RyInterface;

import demo.AppSySDK.DataUpload;
import demo.MainActivity;
import demo.Utils.LogUtil;
import demo.Utils.SPUtils;
import demo.Utils.ThreadPoolUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class YiDunManager {
    private static String TAG = "YiDunManager";

    /**
     * Only the exact values "yd" and "ry" start an SDK, and any other value does nothing. A null
     * `way` throws NullPointerException at `equals`.
     */
    public static void init(Context context, String way) {
        LogUtil.e(TAG, "init OnResult , way = " + way);
        if (way.equals("yd")) {
            initYiDun(context, SDKConfig.yd_productNumber);
        }

        if (way.equals("ry")) {
            MobDNA.getInstance().init(context, SDKConfig.getChannel(), SDKConfig.ry_oid, SDKConfig.ry_appkey);
        }
    }


    public static void initYiDun(Context context, String productNumber) {
        WatchManConf conf = new WatchManConf();
        conf.setCollectApk(true);                   //是否收集apk集合
        conf.setCollectSensor(false);               //是否收集传感器集合
        // The InitCallback only logs the result code and message, so a failed init is visible only
        // in the log.
        WatchMan.init(context, SDKConfig.yd_productNumber, conf, new InitCallback() {
            @Override
            public void onResult(int code, String msg) {
                LogUtil.e(TAG, "initYiDun OnResult , code = " + code + " msg = " + msg);
            }
        });
    }

    /**
     * A stored login-check number of 1 means a check has already been sent, so repeat calls skip
     * the request. The flag is set before the request and reset to 0 only when the response is
     * null or parses to an empty map. If the response has no body, the callback never runs and the
     * flag stays 1.
     */
    public static void uploadWxLogin(final String activityid, final String openid) {
        if (1 == getLoginCheckNum()) {
            return;
        }
        setLoginCheckNum(1);
        LogUtil.d(TAG, "uploadLogin openid: " + openid);
        // Senior collection is switched on only around the token request and switched off again
        // after `getToken` returns.
        WatchMan.setSeniorCollectStatus(true);
        WatchMan.getToken(new GetTokenCallback() {
            @Override
            public void onResult(int code, String msg, String token) {
                // The token, activity id and openid are passed to `ntesCheck`, which reads them
                // back from the map by these exact keys.
                Map<String, Object> data = new HashMap<>();
                data.put("token", token);
                data.put("activityid", activityid);
                data.put("openid", openid);
                ntesCheck(data, new HttpData.CallBack() {
                    @Override
                    public void func(String arg) {
                        LogUtil.d(TAG, "微信登录检测 success： " + arg);
                        if (arg == null || HttpData.parsingServerData(arg).isEmpty()) {
                            setLoginCheckNum(0);    //检测失败，下次登录重新检测
                        }
                        // Any status other than 10 or 20, or a missing or null response, is stored
                        // as 0 with no `DataUpload` report. For example, `user_status` 20 is
                        // stored as 20 and reported as state 1.
                        int user_status = 0;
                        if (arg != null) {
                            Map<String, Object> map = HttpData.parsingServerData(arg);
                            if (!map.isEmpty() && map.get("user_status") != null) {
                                user_status = Integer.parseInt(map.get("user_status").toString());
                            }
                        }

                        setUserStatus(user_status);
                        switch (user_status) {
                            case 10:
                                DataUpload.getInstance().uploadUserState(2);
                                break;
                            case 20:
                                DataUpload.getInstance().uploadUserState(1);
                                break;
                        }
                    }
                });
            }
        });

        WatchMan.setSeniorCollectStatus(false);
    }

    /**
     * Runs the same token-and-check flow as `uploadWxLogin`, but with no login-check flag and no
     * status handling. The server reply is only logged.
     */
    public static void uploadOther(final String activityid, final String openid) {
        WatchMan.setSeniorCollectStatus(true);
        WatchMan.getToken(new GetTokenCallback() {
            @Override
            public void onResult(int code, String msg, String token) {
                Map<String, Object> data = new HashMap<>();
                data.put("token", token);
                data.put("activityid", activityid);
                data.put("openid", openid);
                ntesCheck(data, new HttpData.CallBack() {
                    @Override
                    public void func(String arg) {
                        LogUtil.d(TAG, "func:ntesCheck=====> " + arg);
                    }
                });
            }
        });
        WatchMan.setSeniorCollectStatus(false);
    }

    //公共 易盾检测
    private static void ntesCheck(final Map<String, Object> data, final HttpData.CallBack callBack) {
        try {

            // The request runs on the shared pool, so the callback also runs on that pool thread,
            // not the caller's.
            ThreadPoolUtil.getInstance().execute(() -> {
                OkHttpClient okhttp = new OkHttpClient();
                MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                // A fresh random UUID is sent as `traceid` with every request, so two checks never
                // share one.
                String traceid = UUID.randomUUID().toString();
                Map<String, Object> postMap = new HashMap<>();
                postMap.put("game", GameUpload.getInstance().game());
                postMap.put("channel", GameUpload.getInstance().channel());
                postMap.put("os", GameUpload.getInstance().os());
                postMap.put("openid", data.get("openid"));
                postMap.put("config_game", SDKConfig.WX_GAME);
                postMap.put("businessid", SDKConfig.yd_id);
                postMap.put("token", data.get("token"));
                postMap.put("activityid", data.get("activityid"));
                postMap.put("traceid", traceid);
                try {
                    JSONObject postJson = new JSONObject(postMap);
                    // The JSON body is encrypted with `HttpData.postNetEncryptData` before
                    // sending, and the reply is decrypted with `getNetDecryptData` before it
                    // reaches the callback.
                    RequestBody body = RequestBody.create(mediaType, HttpData.postNetEncryptData(postJson.toString()));
                    Request requestServer = new Request.Builder().url("http://proxygame.example:81/api/game/ntesCheck").post(body).build();
                    Response responseServer = okhttp.newCall(requestServer).execute();
                    if (responseServer.body() != null) {
                        String json = HttpData.getNetDecryptData(responseServer.body().string());
                        LogUtil.d(TAG, "ntesCheck json => " + json);
                        callBack.func(json);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // On failure the callback receives the string "null", not a Java null. The
                    // `arg == null` tests in `uploadWxLogin` do not catch this case, which is
                    // instead left to `parsingServerData`.
                    callBack.func("null");
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.func("null");
                }

            });
        } catch (NullPointerException e) {
            e.printStackTrace();
            callBack.func("null");
        }
    }

    private static void setLoginCheckNum(int num) {
        try {
            SPUtils.put(MainActivity.m_mainActivity, "yidun_login_num", num);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static int getLoginCheckNum() {
        try {
            // The default is 0. A null result also becomes 0, and the value is parsed through
            // `toString`. For example, a stored Integer 1 gives "1", which parses to 1. Any
            // exception, including a parse failure, falls through to return 0.
            Object obj = SPUtils.get(MainActivity.m_mainActivity, "yidun_login_num", 0);
            obj = obj == null ? 0 : obj;
            return Integer.parseInt(obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private static void setUserStatus(int num) {
        try {
            SPUtils.put(MainActivity.m_mainActivity, "yidun_user_status", num);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the last status stored by either check flow, or 0 if none is stored or it cannot be
     * read.
     */
    public static int getUserStatus() {
        try {
            Object obj = SPUtils.get(MainActivity.m_mainActivity, "yidun_user_status", 0);
            obj = obj == null ? 0 : obj;
            return Integer.parseInt(obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static class MobDNA {
        /**
         * This instance field hides the outer static TAG, so logs inside MobDNA carry the
         * "_MobDNA" suffix.
         */
        public String TAG = YiDunManager.TAG + "_MobDNA";
        private static MobDNA instance;

        /**
         * Lazily creates a single instance with no locking. Later calls return the same object,
         * whose `deviceId` persists between checks.
         */
        public static MobDNA getInstance() {
            if (instance == null) {
                instance = new MobDNA();
            }
            return instance;
        }

        private MobDNA() {
        }

        /**
         * Starts empty and is replaced only by a non-null id from `MyCallback`. A `check` run
         * before that callback sends an empty `rdid`.
         */
        public String deviceId = "";

        private class MyCallback implements RyInterface {
            @Override
            public void callback(String id) {
                if (id != null) {
                    deviceId = id;
                }
                LogUtil.d(TAG, "init success deviceID:" + id);
            }
        }

        public void init(Context context, String channel, String oid, String appKey) {
            MobMain.getInstance().init(context, channel, oid, appKey, new MyCallback());
            Models.cc();
        }


        /**
         * The `type` argument is used only in the log line. The status mapping here is 2 to state
         * 2 and 1 to state 1. Any other value, or a null reply, is stored as 0 without a report.
         */
        public void check(final String type) {

            uploadCheckData(new CallBack() {
                @Override
                public void func(String arg) {
                    LogUtil.d(TAG, "check success => type:" + type + " arg:" + arg);
                    int user_status = 0;
                    if (arg != null) {
                        Map<String, Object> map = HttpData.parsingServerData(arg);
                        if (!map.isEmpty() && map.get("user_status") != null) {
                            user_status = Integer.parseInt(map.get("user_status").toString());
                        }
                    }
                    setUserStatus(user_status);
                    switch (user_status) {
                        case 2:
                            DataUpload.getInstance().uploadUserState(2);
                            break;
                        case 1:
                            DataUpload.getInstance().uploadUserState(1);
                            break;
                    }
                }
            });
        }

        /**
         * Runs on a new thread, unlike `ntesCheck`, so `callBack` runs on that thread. Failures
         * pass a Java null, which `check` turns into status 0.
         */
        private void uploadCheckData(final CallBack callBack) {
            try {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String traceid = UUID.randomUUID().toString();
                        Map<String, Object> postMap = new HashMap<>();
                        postMap.put("data_game", GameUpload.getInstance().game());
                        postMap.put("config_game", SDKConfig.WX_GAME);
                        postMap.put("os", GameUpload.getInstance().os());
                        postMap.put("channel", GameUpload.getInstance().channel());
                        // Unlike the token checks, this request identifies the user by union id
                        // and by the MobMain device id, and sends no token or openid.
                        postMap.put("user_id", GameUpload.getInstance().getUserUnionID());
                        postMap.put("rdid",deviceId);
                        postMap.put("traceid", traceid);
                        try {
                            OkHttpClient okHttpClient = new OkHttpClient();
                            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                            JSONObject jsonObject = new JSONObject(postMap);
                            Log.d(TAG, "uploadCheckData postJson => " + jsonObject);
                            RequestBody body = RequestBody.create(mediaType, HttpData.postNetEncryptData(jsonObject.toString()));
                            Request request = new Request.Builder().url("http://proxygame.example:81/api/game/reyunCheck").post(body).build();
                            Response response = okHttpClient.newCall(request).execute();
                            // A response without a body skips the callback, so nothing is stored
                            // for that check.
                            if (response.body() != null) {
                                String data = HttpData.getNetDecryptData(response.body().string());
                                LogUtil.d(TAG, "uploadCheckData success data=> " + data);
                                callBack.func(data);
                            }
                        } catch (IOException e) {
                            LogUtil.e(TAG, "uploadCheckData " + " IOException=> " + e);
                            callBack.func(null);
                        } catch (Exception e) {
                            LogUtil.e(TAG, "uploadCheckData " + " Exception=> " + e);
                            callBack.func(null);
                        }
                    }
                }).start();
            } catch (NullPointerException e) {
                callBack.func(null);
            }
        }


    }

    /**
     * Callback used by the MobDNA flow. Its argument is the decrypted server reply, or null on
     * failure.
     */
    public interface CallBack {
        void func(String arg);
    }

}

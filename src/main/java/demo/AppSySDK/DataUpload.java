/*
 * Each public method turns one statistic into an rtype, value and extra record. upload hands that
 * record to HttpData.post, which adds the user's common fields and sends it on a pool thread. The
 * server's reply is only logged.
 */
package demo.AppSySDK;

import demo.Utils.LogUtil;
import demo.game.HttpData;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据上报：每条记录为 rtype 与 value，发往游戏服务器的 dataUpload 接口
 */
public class DataUpload {
    private static final String TAG = "DataUpload";
    private static DataUpload instance;

    public static synchronized DataUpload getInstance() {
        if (instance == null) {
            instance = new DataUpload();
        }
        return instance;
    }

    // 游戏进度，rtype = stage
    public void uploadDeviceStage(int stage) {
        upload("stage", stage, null);
    }

    // 看广告次数，rtype = 奖励类型
    public void uploadUserRewardCount(String rewardType, int count) {
        upload(rewardType, count, null);
    }

    // 外部游戏展示，rtype = 操作
    public void uploadUserShowExternalGame(String op, int count, String extra) {
        upload(op, count, extra);
    }

    // 用户状态
    public void uploadUserState(int state) {
        upload("user_state", state, null);
    }

    /**
     * Package-private so AppsSySDK can send its own rtype; the callback runs on a pool thread and
     * logs the decrypted reply, or "" on failure.
     */
    void upload(String rtype, Object value, String extra) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("rtype", rtype);
        fields.put("value", value);
        fields.put("extra", extra);
        HttpData.post("dataUpload", fields, data -> LogUtil.d(TAG, rtype + " => " + data));
    }
}

/*
 * Shows a TopOn rewarded video unless its type is blocked. Results go to the SyAdManager callback
 * as JSON text: "fail" for a blocked type, or success with the eCPM from the listener.
 */
package demo.topon;

import android.app.Activity;

import com.anythink.rewardvideo.api.ATRewardVideoAd;

import demo.Utils.LogUtil;
import demo.game.SDKConfig;

import java.util.Arrays;

/**
 * 激励视频
 */
public class RewardVideoAd {
    private static final String TAG = "RewardVideoAd";
    // 屏蔽的激励视频类型
    private static String[] video_limit_type = new String[0];

    /**
     * The array is used as given; an empty array blocks nothing.
     */
    public static void setVideo_limit_type(String[] types) {
        video_limit_type = types;
    }

    static void show(Activity activity, String type, String arg, SyAdManager.CallBack callBack) {
        // A blocked type is answered on the caller's thread, without creating an ad.
        if (Arrays.asList(video_limit_type).contains(type)) {
            LogUtil.d(TAG, "shielded type: " + type);
            callBack.onPlayComplete("{\"type\":\"fail\"}");
            return;
        }
        ATRewardVideoAd ad = new ATRewardVideoAd(activity, SDKConfig.TOPON_REWARD_VIDEO);
        ad.setAdListener(adInfo -> callBack.onPlayComplete(SyAdManager.success(adInfo)));
        ad.show(activity, arg);
    }
}

/*
 * Facade over the TopOn SDK. Full-screen formats are created on each call on
 * MainActivity.m_mainActivity and report through listeners, and rewarded video goes through
 * RewardVideoAd. Banner and native placements share showAdView and hideAdView. Those two keep one
 * ATBannerView per placement in adViews and toggle its visibility on the UI thread.
 */
package demo.topon;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.splashad.api.ATSplashAd;

import demo.MainActivity;
import demo.Utils.LogUtil;
import demo.game.SDKConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * TopOn 广告
 */
public class SyAdManager {
    private static final String TAG = "SyAdManager";
    // 横幅与原生广告的视图，按广告位
    private static final Map<String, ATBannerView> adViews = new HashMap<>();

    public interface CallBack {
        void onPlayComplete(String state);
    }

    public static void init(Context context) {
        ATSDK.init(context, SDKConfig.TOPON_APP_ID, SDKConfig.TOPON_APP_KEY);
    }

    static String success(ATAdInfo adInfo) {
        // The eCPM is quoted, so JS receives it as text, e.g. {"type":"success","ecpm":"0.0"}.
        return "{\"type\":\"success\",\"ecpm\":\"" + adInfo.getEcpm() + "\"}";
    }

    public static void showSplashAd(Activity activity) {
        // The activity's content frame serves as the splash container.
        new ATSplashAd(activity, SDKConfig.TOPON_SPLASH).show(activity, (ViewGroup) activity.findViewById(android.R.id.content));
    }

    public static void showBannerAd() {
        showAdView(SDKConfig.TOPON_BANNER);
    }

    public static void hideBannerAd() {
        hideAdView(SDKConfig.TOPON_BANNER);
    }

    // 原生广告以横幅样式展示在底部
    public static void showNativeAd() {
        showAdView(SDKConfig.TOPON_NATIVE);
    }

    public static void hideNativeAd() {
        hideAdView(SDKConfig.TOPON_NATIVE);
    }

    public static void showInterstitialAd() {
        Activity activity = MainActivity.m_mainActivity;
        ATInterstitial ad = new ATInterstitial(activity, SDKConfig.TOPON_INTERSTITIAL);
        // Interstitial results are only logged; nothing goes back to the caller.
        ad.setAdListener(adInfo -> LogUtil.d(TAG, "interstitial " + success(adInfo)));
        ad.show(activity);
    }

    public static void showFullVideoAd(CallBack callBack) {
        Activity activity = MainActivity.m_mainActivity;
        ATInterstitial ad = new ATInterstitial(activity, SDKConfig.TOPON_FULL_VIDEO);
        // Same format as the interstitial, but the success JSON goes back to the caller.
        ad.setAdListener(adInfo -> callBack.onPlayComplete(success(adInfo)));
        ad.show(activity);
    }

    /**
     * type 为广告类型，arg 为广告埋点使用的注释
     */
    public static void showRewardVideoAd(String type, String arg, CallBack callBack) {
        RewardVideoAd.show(MainActivity.m_mainActivity, type, arg, callBack);
    }

    private static void showAdView(String placementId) {
        Activity activity = MainActivity.m_mainActivity;
        activity.runOnUiThread(() -> {
            ATBannerView view = adViews.get(placementId);
            // A view built for an earlier activity instance is replaced, so after recreation the
            // ad attaches to the live window.
            if (view == null || view.getContext() != activity) {
                view = new ATBannerView(activity);
                view.setPlacementId(placementId);
                // Added full-width and wrap-height at the bottom of the content FrameLayout;
                // loadAd runs only when the view is created.
                activity.addContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                adViews.put(placementId, view);
                view.loadAd();
            }
            // Later calls only make the cached view visible again, without reloading it.
            view.setVisibility(View.VISIBLE);
        });
    }

    private static void hideAdView(String placementId) {
        MainActivity.m_mainActivity.runOnUiThread(() -> {
            ATBannerView view = adViews.get(placementId);
            // Hiding a placement that was never shown does nothing; a hidden view stays attached
            // and is reused by the next show.
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        });
    }
}

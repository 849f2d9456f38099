/*
 * Static settings read across the app. game and channel identify the client in every server
 * request, and SERVER_URL and HTTP_KEY set the endpoint and cipher key. The other fields identify
 * the app and its ad placements to the third-party SDKs. None of the fields is final.
 */
package demo.game;

/**
 * 游戏与各SDK的配置（占位值，发布前替换为正式值）
 */
public class SDKConfig {
    public static String game = "demo_game";
    public static String WX_GAME = "demo_wx_game";
    /**
     * It is private and never reassigned in this class, so every caller of getChannel sees
     * "android".
     */
    private static String channel = "android";

    public static String getChannel() {
        return channel;
    }

    // 游戏服务器接口地址，接口名接在后面
    public static String SERVER_URL = "http://proxygame.example:81/api/game/";
    // 服务器协议 AES 密钥（16字节）
    public static String HTTP_KEY = "demo-game-key-16";

    // 易盾
    public static String yd_productNumber = "YD00000000000000";
    public static String yd_id = "yd_business_id";
    // 热云
    public static String ry_oid = "ry_oid";
    public static String ry_appkey = "ry_appkey";

    // 微信
    public static String WX_APP_ID = "wx0000000000000000";
    // 友盟
    public static String UMENG_APP_KEY = "000000000000000000000000";

    // TopOn 广告
    public static String TOPON_APP_ID = "a000000000000";
    public static String TOPON_APP_KEY = "topon_app_key";
    public static String TOPON_SPLASH = "b_splash";
    public static String TOPON_BANNER = "b_banner";
    public static String TOPON_NATIVE = "b_native";
    public static String TOPON_INTERSTITIAL = "b_interstitial";
    public static String TOPON_FULL_VIDEO = "b_full_video";
    public static String TOPON_REWARD_VIDEO = "b_reward_video";
}

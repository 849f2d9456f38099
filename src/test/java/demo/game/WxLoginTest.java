/*
 * Covers WeChat login, the login check and sharing through PlatformManager. installWeChat makes
 * WeChat available, and each outgoing WeChat request is read back from the activity the
 * application started. answerLogin then delivers WeChat's response with an error code and an auth
 * code. Replies reach JS under the calling method's name. A successful login stores the unionid
 * from the server's reply in GameUpload, and checkLogin later reports it as openid.
 */
package demo.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WxLoginTest extends GameTest {
    @Test
    public void wxLoginOfflineGivesEmptyAndToast() throws Exception {
        // With no active network, the call answers JS with an empty string and shows a toast.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);
        PlatformManager.wxLogin("");
        assertEquals("", awaitJS("wxLogin"));
        assertEquals("网络连接错误!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wxLoginPostsWeChatCodeAndKeepsUnionid() throws Exception {
        installWeChat();
        PlatformManager.wxLogin("");
        SendAuth.Req auth = new SendAuth.Req();
        // The auth request is rebuilt from the extras of the started activity, and it must ask for
        // scope snsapi_userinfo.
        auth.fromBundle(shadowOf(activity.getApplication()).getNextStartedActivity().getExtras());
        assertEquals("snsapi_userinfo", auth.scope);
        // The reply's unionid is built from the code, so code abc yields unionid_abc both in the
        // JS reply and in GameUpload.
        answerLogin(BaseResp.ErrCode.ERR_OK, "abc");
        JSONObject data = new JSONObject((String) awaitJS("wxLogin")).getJSONObject("data");
        assertEquals("abc", data.get("code"));
        assertEquals("unionid_abc", data.get("unionid"));
        assertEquals("unionid_abc", GameUpload.getInstance().unionid());
    }

    @Test
    public void wxLoginWithoutWeChatOrRefusedGivesEmpty() throws Exception {
        // Without WeChat installed the login answers empty. With WeChat installed, a user cancel
        // also answers empty and leaves the stored unionid empty.
        PlatformManager.wxLogin("");
        assertEquals("", awaitJS("wxLogin"));
        installWeChat();
        PlatformManager.wxLogin("");
        answerLogin(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals("", awaitJS("wxLogin"));
        assertEquals("", GameUpload.getInstance().unionid());
    }

    @Test
    public void checkLoginBeforeAndAfterLogin() throws Exception {
        PlatformManager.checkLogin("");
        assertEquals("", awaitJS("checkLogin"));
        installWeChat();
        PlatformManager.wxLogin("");
        answerLogin(BaseResp.ErrCode.ERR_OK, "abc");
        // Waiting for the wxLogin reply makes sure the unionid is stored before checkLogin reads
        // it.
        awaitJS("wxLogin");
        PlatformManager.checkLogin("");
        assertEquals("unionid_abc", new JSONObject((String) awaitJS("checkLogin")).getJSONObject("data").get("openid"));
    }

    @Test
    public void shareToWxSendsTheGamesPage() {
        installWeChat();
        // The argument's title, description and url must reach the share request as a web page
        // message.
        PlatformManager.shareToWx("{\"title\":\"Play\",\"description\":\"Join me\",\"url\":\"http://game.example/i/42\"}");
        Intent sent = shadowOf(activity.getApplication()).getNextStartedActivity();
        SendMessageToWX.Req share = new SendMessageToWX.Req();
        share.fromBundle(sent.getExtras());
        assertEquals("Play", share.message.title);
        assertEquals("Join me", share.message.description);
        assertEquals("http://game.example/i/42", ((WXWebpageObject) share.message.mediaObject).webpageUrl);
    }
}

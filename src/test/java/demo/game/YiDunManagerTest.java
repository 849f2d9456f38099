/*
 * Tests the risk checks in YiDunManager: SDK start-up through activity.initData, the ntesCheck
 * sent at login and for other activities, and the reyunCheck of MobDNA. It also covers how each
 * server user_status becomes a user_state record and is stored. status builds the scripted server
 * reply for one user_status. The stored status lives in preferences under yidun_user_status, so
 * tests poll it where the update happens on a background thread.
 */
package demo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import demo.Utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

import org.json.JSONObject;
import org.junit.Test;

public class YiDunManagerTest extends GameTest {
    /**
     * Server reply carrying the given user_status, always with unionid union-1.
     */
    private static String status(int userStatus) {
        return "{\"code\":0,\"msg\":\"ok\",\"data\":{\"user_status\":" + userStatus + ",\"unionid\":\"union-1\"}}";
    }

    @Test
    public void initDataStartsYiDunAndReyun() {
        // MobDNA takes the device id from ANDROID_ID, so setting it first makes the expected id
        // known.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        activity.initData();
        // Successful init shows only in the log line with code 200 and the product number.
        assertTrue(logs("YiDunManager").contains("initYiDun OnResult , code = 200 msg = init " + SDKConfig.yd_productNumber));
        assertEquals("device-7", YiDunManager.MobDNA.getInstance().deviceId);
    }

    @Test
    public void uploadWxLoginChecksOnceAndReportsStatus10AsState2() throws Exception {
        mockServer(status(10));
        YiDunManager.uploadWxLogin("login", "union-1");
        JSONObject check = nextRequest();
        assertEquals("ntesCheck", check.get("api"));
        assertEquals("login", check.get("activityid"));
        assertEquals("union-1", check.get("openid"));
        // The token comes from WatchMan.getToken and must not be empty.
        assertFalse(check.getString("token").isEmpty());
        // user_status 10 is recorded as user_state 2 and stored as the status. A second login with
        // the same id sends no further check.
        assertRecord("user_state", 2);
        assertEquals(10, YiDunManager.getUserStatus());
        YiDunManager.uploadWxLogin("login", "union-1");
        assertNoMoreRequests();
    }

    @Test
    public void failedLoginCheckRunsAgainAtTheNextLogin() throws Exception {
        mockServer(status(10));
        // A 500 answer is queued alongside the scripted reply, so one check fails. The loop waits
        // up to 100×50 ms for yidun_login_num to read 0, after which the next login sends
        // ntesCheck again.
        mock.enqueue(new MockResponse().setResponseCode(500));
        YiDunManager.uploadWxLogin("login", "union-1");
        assertEquals("ntesCheck", nextRequest().get("api"));
        for (int i = 0; i < 100 && !"0".equals(String.valueOf(SPUtils.get(activity, "yidun_login_num", 0))); i++) {
            Thread.sleep(50);
        }
        YiDunManager.uploadWxLogin("login", "union-1");
        assertEquals("ntesCheck", nextRequest().get("api"));
        assertRecord("user_state", 2);
    }

    @Test
    public void uploadWxLoginReportsStatus20AsState1() throws Exception {
        mockServer(status(20));
        YiDunManager.uploadWxLogin("login", "union-1");
        assertEquals("ntesCheck", nextRequest().get("api"));
        // user_status 20 maps to user_state 1.
        assertRecord("user_state", 1);
    }

    @Test
    public void uploadOtherChecksEveryCall() throws Exception {
        mockServer(status(0));
        // Unlike the login check, uploadOther sends a check on every call, here exactly two.
        YiDunManager.uploadOther("pay", "union-1");
        YiDunManager.uploadOther("pay", "union-1");
        assertEquals("pay", nextRequest().get("activityid"));
        assertEquals("pay", nextRequest().get("activityid"));
        assertNoMoreRequests();
    }

    @Test
    public void mobDnaCheckReportsStatus2And1() throws Exception {
        // Runs for user_status 2 and then 1, and reyunCheck records each value unchanged as
        // user_state and stores it. Each round uses a fresh mock that is shut down at the end of
        // the round, and mock is then set to null because it is already shut down.
        for (int userStatus = 2; userStatus >= 1; userStatus--) {
            mockServer(status(userStatus));
            YiDunManager.MobDNA.getInstance().check("login");
            assertEquals("reyunCheck", nextRequest().get("api"));
            assertRecord("user_state", userStatus);
            assertEquals(userStatus, YiDunManager.getUserStatus());
            mock.shutdown();
        }
        mock = null;
    }

    @Test
    public void failedCheckLeavesUserStatus0() throws Exception {
        // Starting from a stored 10, a check that cannot reach the server resets the status to 0.
        // The loop polls up to 100×50 ms for that.
        SPUtils.put(activity, "yidun_user_status", 10);
        server.stop();
        YiDunManager.MobDNA.getInstance().check("login");
        for (int i = 0; i < 100 && YiDunManager.getUserStatus() != 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(0, YiDunManager.getUserStatus());
    }

    @Test
    public void loginStartsRiskChecksOfTheUser() throws Exception {
        mockServer(status(0));
        installWeChat();
        // One login triggers three requests: wxLogin with the WeChat code, plus ntesCheck and
        // reyunCheck keyed by the unionid from the reply. They are collected by api name rather
        // than by arrival order.
        PlatformManager.wxLogin("");
        answerLogin(BaseResp.ErrCode.ERR_OK, "abc");
        Map<String, JSONObject> requests = new HashMap<>();
        for (int i = 0; i < 3; i++) {
            JSONObject request = nextRequest();
            requests.put(request.getString("api"), request);
        }
        assertEquals("abc", requests.get("wxLogin").get("code"));
        assertEquals("union-1", requests.get("ntesCheck").get("openid"));
        assertEquals("union-1", requests.get("reyunCheck").get("user_id"));
    }
}

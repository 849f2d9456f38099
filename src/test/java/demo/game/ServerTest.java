/*
 * Exercises the PlatformManager calls that go to the game server. Requests are sent in the
 * background. nextRequest yields each decoded body, where api names the endpoint, and the reply
 * reaches JS under the calling method's name. By default the server answers with the request's own
 * fields in data, so a level of 3 coming back proves the round trip. Tests that call mockServer
 * script the answer instead, and then assertRecord and assertNoMoreRequests check what was
 * reported and that nothing further was sent.
 */
package demo.game;

import static org.junit.Assert.assertEquals;

import demo.Utils.SPUtils;

import org.json.JSONObject;
import org.junit.Test;

public class ServerTest extends GameTest {
    /**
     * Minimal success reply for tests that only check what was sent.
     */
    private static final String OK = "{\"code\":0,\"msg\":\"ok\",\"data\":{}}";
    /**
     * Names of the PlatformManager methods that pass their argument to the server. Each name is
     * also the one its JS reply is awaited under.
     */
    private static final String[] RELAYS = {"gameUserData", "uploadUserData", "gameCashEcpm", "gameCashVideo",
            "gameCashVerifyVideo", "playTurntable", "signData", "activeSign", "signReward", "videoReward",
            "uploadSupply", "cashInfo", "pushGameInfo", "lootUser", "lootList", "lootPartin", "lootRecord",
            "lootMyRecord", "lootMyCashRecord", "lootCash", "inviteData", "inviteUnbound", "inviteRecord",
            "inviteReceive", "inviteCashConfig", "inviteCash", "uploadSkyCashData"};

    @Test
    public void gameRequestPostsToItsTypeAndRepliesToJs() throws Exception {
        // The scripted data.gold of 7 must reach JS unchanged.
        mockServer("{\"code\":0,\"msg\":\"ok\",\"data\":{\"gold\":7}}");
        PlatformManager.gameUserData("{\"type\":\"userData\",\"data\":{\"level\":3}}");
        JSONObject request = nextRequest();
        // The argument's type becomes api, and the fields of its data object appear at the top
        // level (level 3). The game, channel, os 0 and an empty openid are added alongside.
        assertEquals("userData", request.get("api"));
        assertEquals(3, request.getInt("level"));
        assertEquals(SDKConfig.game, request.get("game"));
        assertEquals(SDKConfig.getChannel(), request.get("channel"));
        assertEquals(0, request.getInt("os"));
        assertEquals("", request.get("openid"));
        assertEquals(7, new JSONObject((String) awaitJS("gameUserData")).getJSONObject("data").getInt("gold"));
    }

    @Test
    public void everyRelayAnswersJsUnderItsOwnName() throws Exception {
        // Every relay is fired before any reply is read, so all requests are in flight together
        // and each reply must still arrive under its own name.
        for (String relay : RELAYS) {
            // Reflection calls each public static one-String method by name, so a missing relay
            // fails with NoSuchMethodException.
            PlatformManager.class.getMethod(relay, String.class).invoke(null, "{\"type\":\"" + relay + "\",\"data\":{\"level\":3}}");
        }
        for (String relay : RELAYS) {
            assertEquals(relay, 3, new JSONObject((String) awaitJS(relay)).getJSONObject("data").getInt("level"));
        }
    }

    @Test
    public void failedRequestGivesJsEmptyReply() throws Exception {
        // With the server stopped the request fails, yet JS still gets a reply, an empty string.
        server.stop();
        PlatformManager.cashInfo("{\"type\":\"cashInfo\",\"data\":{}}");
        assertEquals("", awaitJS("cashInfo"));
    }

    @Test
    public void updateBtcNumReachesServer() throws Exception {
        mockServer(OK);
        PlatformManager.updateBtcNum("12", "level");
        JSONObject request = nextRequest();
        // updateBtcNum posts to api addBTC, with its two arguments as arg1 and arg2 in order.
        assertEquals("addBTC", request.get("api"));
        assertEquals("12", request.get("arg1"));
        assertEquals("level", request.get("arg2"));
    }

    @Test
    public void encryptedDataDecryptsAndOtherTextGivesNull() throws Exception {
        // The encrypt reply is fed back into decrypt and must give the original text. Text that
        // was never encrypted decrypts to JSON null.
        PlatformManager.encryptData_lootListV2("{\"id\":1}");
        PlatformManager.decryptData_lootListV2((String) awaitJS("encryptData_lootListV2"));
        assertEquals("{\"id\":1}", awaitJS("decryptData_lootListV2"));
        PlatformManager.decryptData_userLootV2("{\"id\":1}");
        assertEquals(JSONObject.NULL, awaitJS("decryptData_userLootV2"));
    }

    @Test
    public void stageIsReportedOnceAndStage8IsSharedWithSupply() throws Exception {
        mockServer(OK);
        // Sending stage 3 twice yields a single record, because a stage already reported is
        // skipped.
        PlatformManager.uploadUserStage("{\"data\":{\"stage\":3}}");
        PlatformManager.uploadUserStage("{\"data\":{\"stage\":3}}");
        assertRecord("stage", 3);
        // A supply upload both posts api supply and records stage 8, so the later uploadUserStage
        // with stage 8 sends nothing.
        PlatformManager.uploadSupply("{\"type\":\"supply\",\"data\":{}}");
        assertEquals("supply", nextRequest().get("api"));
        assertRecord("stage", 8);
        PlatformManager.uploadUserStage("{\"data\":{\"stage\":8}}");
        assertNoMoreRequests();
    }

    @Test
    public void uploadUserRewardAdExplosure() throws Exception {
        mockServer(OK);
        PlatformManager.uploadUserRewardAdExplosure("{\"data\":{\"reward_type\":\"double_gold\"}}");
        // The reward_type value itself names the record, with the value 1.
        assertRecord("double_gold", 1);
    }

    @Test
    public void uploadUserShowExternalGame() throws Exception {
        mockServer(OK);
        PlatformManager.uploadUserShowExternalGame();
        assertRecord("op_show", 1);
    }

    @Test
    public void nextDayIsReportedOnlyForStatus0() throws Exception {
        mockServer(OK);
        // While yidun_user_status holds its initial 0, the next-day transformation is recorded.
        // Once the status is set to 10, the same call sends nothing.
        PlatformManager.transformUploadNextDay();
        assertRecord("activate_transformation", 1);
        SPUtils.put(activity, "yidun_user_status", 10);
        PlatformManager.transformUploadNextDay();
        assertNoMoreRequests();
    }
}

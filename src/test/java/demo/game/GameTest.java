/*
 * Base class for the Robolectric tests. Before each test it resets PlatformManager's static flags
 * and creates a GameServer. It then routes the app's HTTP to that server's port through the JVM
 * proxy properties and builds MainActivity. Helpers read results from an optional MockWebServer,
 * decrypting each request with HttpData, from log lines by tag, and from JS callbacks logged under
 * "ConchJNI". After each test the servers stop and the proxy properties are cleared.
 */
package demo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import demo.MainActivity;
import demo.wxapi.WXEntryActivity;

import gameserver.GameServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts MainActivity as the app does, with the game server stand-in reached through the JVM's
 * HTTP proxy properties, and reads what reaches JS.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected GameServer server;
    protected MockWebServer mock;
    /**
     * Holds the log items awaitJS has already returned, compared by identity so two identical
     * messages still count as two callbacks.
     */
    private final Set<ShadowLog.LogItem> seen = Collections.newSetFromMap(new IdentityHashMap<>());

    @Before
    public void startGame() throws Exception {
        // These flags are static and survive between tests, so they are reset before the activity
        // is built.
        PlatformManager.isGreen = 0;
        PlatformManager.isInit = false;
        server = new GameServer();
        // OkHttp's default proxy selector honours these properties, so requests reach this local
        // port whatever host SERVER_URL names.
        proxyTo(server.getPort());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stopGame() throws Exception {
        server.stop();
        if (mock != null) {
            mock.shutdown();
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static void proxyTo(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Sends the game's requests to a mock server that answers each with this reply, encrypted. */
    protected void mockServer(String reply) throws Exception {
        mock = new MockWebServer();
        QueueDispatcher dispatcher = new QueueDispatcher();
        // With nothing queued, fail-fast mode answers every request with this one encrypted reply.
        dispatcher.setFailFast(new MockResponse().setBody(HttpData.postNetEncryptData(reply)));
        mock.setDispatcher(dispatcher);
        mock.start();
        // Repointing the proxy sends later requests to the mock instead of the GameServer port.
        proxyTo(mock.getPort());
    }

    /** The next request to the mock server, decrypted, with its API name under "api". */
    protected JSONObject nextRequest() throws Exception {
        RecordedRequest request = mock.takeRequest(10, TimeUnit.SECONDS);
        if (request == null) {
            fail("no request reached the server");
        }
        // proxied, so the request line holds the whole URL: "POST http://host/api/game/<api> HTTP/1.1"
        String path = request.getRequestLine().split(" ")[1];
        // The body is Base64 ciphertext; the API name from the URL is added after decryption so
        // one object carries both.
        return new JSONObject(HttpData.getNetDecryptData(request.getBody().readUtf8()))
                .put("api", path.substring(path.lastIndexOf('/') + 1));
    }

    protected void assertRecord(String rtype, int value) throws Exception {
        JSONObject record = nextRequest();
        assertEquals("dataUpload", record.get("api"));
        assertEquals(rtype, record.get("rtype"));
        // getInt accepts the value as a JSON number or a numeric string.
        assertEquals(value, record.getInt("value"));
    }

    protected void assertNoMoreRequests() throws Exception {
        // Waits half a second; any request arriving in that time fails the check.
        assertNull(mock.takeRequest(500, TimeUnit.MILLISECONDS));
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The value of the next JS callback PlatformManager.<method>(value), waiting up to 10 s for it. */
    protected Object awaitJS(String method) throws Exception {
        String head = "PlatformManager." + method + "(";
        for (int i = 0; i < 200; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ConchJNI")) {
                // seen.add returns false for an item returned before, so each call consumes the
                // next unseen callback for that method.
                if (item.msg.startsWith(head) && seen.add(item)) {
                    // Bracketing the argument text lets JSONArray parse strings, numbers and
                    // objects alike: 'PlatformManager.showFullVideoAd("noNet")' yields the String
                    // noNet.
                    return new JSONArray("[" + item.msg.substring(head.length(), item.msg.length() - 1) + "]").get(0);
                }
            }
            Thread.sleep(50);
        }
        fail("no JS callback " + method);
        return null;
    }

    protected void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registers a WeChat package so that package-manager lookups for WeChat find it.
        shadowOf(activity.getPackageManager()).installPackage(weChat);
    }

    /** WeChat's answer to the login request, as the OpenSDK hands it to WXEntryActivity. */
    protected static void answerLogin(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        // create runs onCreate, which finishes the activity; calling onResp directly then feeds
        // the result to GameUpload.onWxAuthCode.
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(resp);
    }
}

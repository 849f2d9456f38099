/*
 * Covers two calls whose effects arrive on other threads: gamePush downloads an APK and opens the
 * system installer, and statisticalYMEvents records a Umeng custom event. Each test polls up to
 * 200 rounds of 50 ms (ten seconds) rather than checking once, because the download and Umeng's
 * database write finish asynchronously.
 */
package demo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.service.UMGlobalContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

public class PushAndEventsTest extends GameTest {
    @Test
    public void gamePushDownloadsAndOpensInstaller() throws Exception {
        // as on a device, the public Downloads folder lies in external storage, which FileProvider serves
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        // The malformed argument must start nothing, because any activity it started would be
        // returned by the first poll below and fail the install assertions.
        PlatformManager.gamePush("not json");
        MockWebServer files = new MockWebServer();
        // The server answers one request with a three-byte body. The URL path's last segment,
        // push.apk, becomes the local file name.
        files.enqueue(new MockResponse().setBody("apk"));
        files.start();
        String url = "http://127.0.0.1:" + files.getPort() + "/g/push.apk";
        PlatformManager.gamePush("{\"download_url\":\"" + url + "\",\"game_name\":\"Push\",\"game_identify\":\"push\"}");
        Intent install = null;
        // getNextStartedActivity returns null until the download thread has opened the installer,
        // so the loop keeps asking for up to 200×50 ms.
        for (int i = 0; i < 200 && install == null; i++) {
            Thread.sleep(50);
            install = shadowOf(activity).getNextStartedActivity();
        }
        files.shutdown();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a FileProvider content URI under the download path rather than a file
        // path, so another app can read the file.
        assertEquals("content://demo.game.fileprovider/download/push.apk", install.getDataString());
        // The downloaded file now counts as present, so checkPackInfo answers "1". No second
        // activity, such as another installer launch, was started.
        assertEquals("1", PlatformManager.checkPackInfo("{\"package_name\":\"com.push\",\"download_url\":\"" + url + "\",\"game_name\":\"Push\"}"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void statisticalYMEventsReachesUmeng() throws Exception {
        PlatformManager.statisticalYMEvents("level", "5");
        // Umeng keeps its events in memory until the app goes away, then in ua.db of the context it
        // was first given (the first test's application when tests share a sandbox)
        MobclickAgent.onKillProcess(activity);
        File events = UMGlobalContext.getAppContext().getDatabasePath("ua.db");
        List<String> names = new ArrayList<>();
        // Each round reopens ua.db read-only and re-reads every event name from table __et. The
        // list is cleared first so names are not duplicated across rounds.
        for (int i = 0; i < 200 && !names.contains("level"); i++) {
            Thread.sleep(50);
            if (events.exists()) {
                names.clear();
                try (SQLiteDatabase db = SQLiteDatabase.openDatabase(events.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                     Cursor cursor = db.rawQuery("select __e from __et", null)) {
                    while (cursor.moveToNext()) {
                        names.add(cursor.getString(0));
                    }
                }
            }
        }
        assertTrue(names.contains("level"));
    }
}

/*
 * Checks the PlatformManager calls that act on the device rather than the game server: SDK
 * start-up state, platform and system info replies, notification permission, package checks,
 * launching another app, and the clipboard. Each test calls a static PlatformManager method and
 * then reads the effect in one of several places: the reply awaited under that method's name,
 * activities Robolectric recorded as started, scripts logged under ConchJNI, or shadowed system
 * services. Several tests change shadowed device state between calls, such as notifications,
 * installed packages or files in Downloads, so the order of calls inside a test matters.
 */
package demo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.umeng.commonsdk.UMConfigure;

import demo.JSBridge;
import demo.MainActivity;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;

public class PlatformTest extends GameTest {
    @Test
    public void start() {
        // Launching the activity alone must set both static activity fields and finish Umeng's
        // initialisation, with no PlatformManager call beforehand.
        assertSame(activity, MainActivity.m_mainActivity);
        assertSame(activity, JSBridge.mMainActivity);
        assertTrue(UMConfigure.getInitStatus());
    }

    @Test
    public void initPlatformSDK() throws Exception {
        // The reply arrives asynchronously under the name initPlatformSDK as a JSON string holding
        // the game's name, version and game id.
        PlatformManager.initPlatformSDK("");
        JSONObject platform = new JSONObject((String) awaitJS("initPlatformSDK"));
        assertEquals("Demo Game", platform.getString("game_name"));
        assertEquals("1.0.0", platform.getString("version"));
        assertEquals(SDKConfig.game, platform.getString("game"));
    }

    @Test
    public void appPauseAndResumeReachJsOnlyAfterInit() {
        // Before initPlatformSDK, a pause and resume of the activity must push nothing to JS, so
        // no pause script appears in the ConchJNI log.
        controller.pause().resume();
        assertFalse(logs("ConchJNI").contains("PlatformManager.onApplicationPause()"));
        // After init, the same lifecycle round trip is forwarded, and both a pause script and a
        // resume script are logged.
        PlatformManager.initPlatformSDK("");
        controller.pause().resume();
        assertTrue(logs("ConchJNI").contains("PlatformManager.onApplicationPause()"));
        assertTrue(logs("ConchJNI").contains("PlatformManager.onApplicationResume()"));
    }

    @Test
    public void systemInfo() throws Exception {
        PlatformManager.systemInfo("");
        JSONObject info = new JSONObject((String) awaitJS("systemInfo"));
        assertEquals("android", info.getString("deviceType"));
        // screenHeight must equal the display metrics' heightPixels, so the value is raw pixels.
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, info.getInt("screenHeight"));
    }

    @Test
    public void noticeAnswersAndOpensSettingsWhenOff() {
        // With notifications enabled, "get" answers success. Once they are disabled, both "get"
        // and "open" answer failed, and "open" also starts the app-details settings page for this
        // package.
        assertEquals("success", PlatformManager.notice("get"));
        shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        assertEquals("failed", PlatformManager.notice("get"));
        assertEquals("failed", PlatformManager.notice("open"));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:demo.game", settings.getDataString());
    }

    @Test
    public void checkPackInfo() throws Exception {
        // The answer is "2" when the package is absent and its APK is not downloaded. It becomes
        // "1" once the APK is in public Downloads, and "0" once the package is installed, even
        // though the file is still there.
        String arg = "{\"package_name\":\"com.other.game\",\"download_url\":\"http://cdn.example/g/other.apk\",\"game_name\":\"Other\"}";
        assertEquals("2", PlatformManager.checkPackInfo(arg));
        // The file is named after the last segment of download_url (other.apk), so creating it
        // here is what turns the answer into "1".
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "other.apk");
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        assertEquals("1", PlatformManager.checkPackInfo(arg));
        PackageInfo other = new PackageInfo();
        other.packageName = "com.other.game";
        shadowOf(activity.getPackageManager()).installPackage(other);
        assertEquals("0", PlatformManager.checkPackInfo(arg));
        // An argument without download_url is expected to answer "2", even with the package
        // installed.
        assertEquals("2", PlatformManager.checkPackInfo("{\"package_name\":\"com.other.game\"}"));
    }

    @Test
    public void getPackageManagerLaunchesAnotherApp() {
        ComponentName main = new ComponentName("com.other.game", "com.other.game.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The other app is registered with a MAIN/LAUNCHER filter so its launch intent resolves.
        // getPackageManager then starts it, with the extra type set to 110.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, launcher);
        PlatformManager.getPackageManager("com.other.game");
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals(main, launch.getComponent());
        assertEquals("110", launch.getStringExtra("type"));
    }

    @Test
    public void refreshMoreGameList() throws Exception {
        PlatformManager.refreshMoreGameList();
        // refreshMoreGameList replies to JS with an empty string.
        assertEquals("", awaitJS("refreshMoreGameList"));
    }

    @Test
    public void copy() {
        PlatformManager.copy("invite-42");
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        // The copied text is the first item of the primary clip.
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}

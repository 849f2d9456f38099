/*
 * Robolectric tests of the ad entry points the game calls through PlatformManager, run against the
 * activity and proxy that GameTest prepares. Each test triggers a call and checks either log lines
 * under a tag or the next JS callback value read by awaitJS. The offline and isGreen variants are
 * covered too.
 */
package demo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

public class AdsTest extends GameTest {
    /**
     * The success JSON the video paths report in these tests, with an eCPM of "0.0".
     */
    private static final String PLAYED = "{\"type\":\"success\",\"ecpm\":\"0.0\"}";

    private void goOffline() {
        // Marks the default network inactive on the shadow ConnectivityManager, which drives the
        // "noNet" answers below.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);
    }

    @Test
    public void showSplashAdInitialisesAndShowsOnlyOutsideGreen() {
        PlatformManager.isGreen = 1;
        PlatformManager.showSplashAd();
        assertTrue(logs("YiDunManager").contains("init OnResult , way = ry"));
        assertFalse(logs("TopOn").contains("splash " + SDKConfig.TOPON_SPLASH));
        PlatformManager.isGreen = 0;
        PlatformManager.showSplashAd();
        assertTrue(logs("TopOn").contains("splash " + SDKConfig.TOPON_SPLASH));
    }

    @Test
    public void bannerAndNativeShowAndHide() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        PlatformManager.showBannerAd("");
        PlatformManager.showNativeAd("");
        // The content frame holds only these two views, banner first and native second, as the
        // final count of 2 confirms.
        View banner = content.getChildAt(0);
        View nativeAd = content.getChildAt(1);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.VISIBLE, nativeAd.getVisibility());
        PlatformManager.hideBannerAd("");
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.VISIBLE, nativeAd.getVisibility());
        PlatformManager.hideNativeAd("");
        assertEquals(View.GONE, nativeAd.getVisibility());
        // Showing the banner again must reuse its view; the count of 2 shows that no third view
        // was added.
        PlatformManager.showBannerAd("");
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(2, content.getChildCount());
    }

    @Test
    public void showInteractionAd() {
        PlatformManager.showInteractionAd("");
        assertTrue(logs("TopOn").contains("interstitial " + SDKConfig.TOPON_INTERSTITIAL));
    }

    @Test
    public void showFullVideoAdAnswersStateOrNoNet() throws Exception {
        PlatformManager.showFullVideoAd("");
        assertEquals(PLAYED, awaitJS("showFullVideoAd"));
        goOffline();
        PlatformManager.showFullVideoAd("");
        // Offline, the full-screen path answers with the bare string "noNet", whereas showVideoAd
        // sends a JSON object.
        assertEquals("noNet", awaitJS("showFullVideoAd"));
    }

    @Test
    public void showVideoAdAnswersPlayedGreenOrNoNet() throws Exception {
        PlatformManager.showVideoAd("gold", "double gold");
        assertEquals(PLAYED, awaitJS("showVideoAd"));
        PlatformManager.isGreen = 1;
        PlatformManager.showVideoAd("gold", "double gold");
        // Under isGreen 1 the answer is a fixed success with eCPM "100" rather than the ad's
        // result.
        assertEquals("{\"type\":\"success\",\"ecpm\":\"100\"}", awaitJS("showVideoAd"));
        PlatformManager.isGreen = 0;
        goOffline();
        PlatformManager.showVideoAd("gold", "double gold");
        assertEquals("{\"type\":\"noNet\"}", awaitJS("showVideoAd"));
    }

    @Test
    public void uploadSwitchRewardADShieldsOpenTypes() throws Exception {
        // adData is a JSON array serialized as a string inside data. Entries with isOpen 1 are
        // blocked, so "shield" fails and "gold" plays.
        PlatformManager.uploadSwitchRewardAD("{\"type\":\"switchRewardAD\",\"data\":{\"adData\":"
                + "\"[{\\\"type\\\":\\\"shield\\\",\\\"isOpen\\\":1},{\\\"type\\\":\\\"gold\\\",\\\"isOpen\\\":0}]\"}}");
        PlatformManager.showVideoAd("shield", "");
        assertEquals("{\"type\":\"fail\"}", awaitJS("showVideoAd"));
        PlatformManager.showVideoAd("gold", "");
        assertEquals(PLAYED, awaitJS("showVideoAd"));
        // An empty list clears the block, so "shield" plays again.
        PlatformManager.uploadSwitchRewardAD("{\"type\":\"switchRewardAD\",\"data\":{\"adData\":\"[]\"}}");
        PlatformManager.showVideoAd("shield", "");
        assertEquals(PLAYED, awaitJS("showVideoAd"));
    }

    @Test
    public void openYyzTask() {
        PlatformManager.openYyzTask();
        assertTrue(logs("AdManager").contains("openH5Task 4"));
    }
}

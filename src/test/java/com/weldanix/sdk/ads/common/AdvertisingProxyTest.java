/*
 * Drives AdvertisingProxy the way the game's scripts would and checks three things: what the ad
 * network writes to the "ATSDK" log, which Unity messages reach the game, and the views added to
 * the activity. Each test starts from cleared singletons with a running GameActivity. startAds
 * initializes from a JSON config and lets one reply interval pass. The tests then trigger shows
 * and advance the main looper by SHOW_MS so an ad ends, or by REPLY_MS so the next load answers.
 * Time moves only inside pass, so the order of those calls decides which replies have arrived at
 * each assertion.
 */
package com.weldanix.sdk.ads.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.banner.api.ATBannerView;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.sdk.R;
import com.weldanix.sdk.ads.topon.ToponSDK;
import com.weldanix.sdk.framework.GameActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

import static com.weldanix.sdk.AppTestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingProxyTest {
    /**
     * Swaps the reward and interstitial placement IDs for empty strings, e.g. "RewardID":"reward1"
     * becomes "RewardID":""; the tests using it count "load failed" lines for both formats.
     */
    private static final String NO_FULL_SCREEN_IDS = CONFIG.replace("\"reward1\"", "\"\"").replace("\"inter1\"", "\"\"");
    private ActivityController<GameActivity> game;
    private AdvertisingProxy proxy;

    @Before
    public void setUp() {
        // Clearing the static singletons first makes getInstance below build a new proxy rather
        // than return one kept from an earlier test.
        freshProcess();
        game = startGame();
        proxy = AdvertisingProxy.getInstance();
    }

    /**
     * Passing REPLY_MS lets every load that initialize started answer before the test continues.
     */
    private void startAds(String config) {
        proxy.initialize(config, "Topon");
        passReply();
    }

    /**
     * Scans only the direct children of the content frame and returns the first of the given type,
     * or null; nested views are not searched.
     */
    private <T extends View> T contentChild(Class<T> type) {
        ViewGroup content = game.get().findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (type.isInstance(content.getChildAt(i))) {
                return type.cast(content.getChildAt(i));
            }
        }
        return null;
    }

    private static void assertResult(String message, String placement, String status, String mediation) throws Exception {
        // Messages read "Object.Method: json", so the JSON starts two characters after the first
        // ": ". Ecpm is "0.0" because ATAdInfo.getEcpm returns 0, and Mediation carries the
        // placement ID, e.g. "reward1".
        JSONObject result = new JSONObject(message.substring(message.indexOf(": ") + 2));
        assertEquals(placement, result.getString("Placement"));
        assertEquals(status, result.getString("Status"));
        assertEquals("0.0", result.getString("Ecpm"));
        assertEquals(mediation, result.getString("Mediation"));
    }

    @Test
    public void startingTopOnLoadsBannerRewardAndInterstitialAndSavesTheRealNameFlag() {
        startAds(CONFIG);

        // This line shows the SDK was started with the AppID "a1" from CONFIG.
        assertTrue(logs("ATSDK").contains("init app a1"));
        // Only banner, reward and interstitial report a load; the native ad loads only on request,
        // as the native test shows.
        assertEquals(Arrays.asList("AdvertisingProxy.OnBannerLoaded: ", "AdvertisingProxy.OnRewardAdLoaded: ",
                "AdvertisingProxy.OnInterstitialAdLoaded: "), unityMessages());
        assertTrue(proxy.isReadyRewardAd());
        assertTrue(proxy.isReadyInterstitial());
        // A successful first start saves the real-name flag, which later launches read from shared
        // preferences.
        assertTrue(ToponSDK.isRealNameAuth(game.get()));
    }

    @Test
    public void topOnIsStartedOnlyForTheUnityTypeOrBeforeTheFlagIsSaved() {
        // With the flag saved and SDKType "Topon", initialize skips SDK init but still loads ads,
        // so the reward becomes ready without any "init app a1" line.
        saveRealNameFlag();
        startAds(CONFIG);
        assertFalse(logs("ATSDK").contains("init app a1"));
        assertTrue(proxy.isReadyRewardAd());

        freshProcess();
        startGame();
        // freshProcess leaves shared preferences alone, so the flag is still saved here. SDKType
        // "Unity" makes init run anyway, and it is logged without any looper time passing.
        AdvertisingProxy.getInstance().initialize(CONFIG.replace("\"Topon\"", "\"Unity\""), "Topon");
        assertTrue(logs("ATSDK").contains("init app a1"));
    }

    @Test
    public void anyOtherBackendNameLeavesEveryCallDoingNothing() {
        // The backend name is matched case-sensitively, so "topon" counts as unknown. Every call
        // then does nothing: there are no ATSDK lines and no Unity messages.
        for (String name : Arrays.asList("Admob", "Ironsource", "topon")) {
            proxy.initialize(CONFIG, name);
            proxy.showRewardAds("p");
            proxy.showInterstitialAds("p");
            proxy.showBanner();
            proxy.loadNativeAds(100, 100);
            passShow();
            assertFalse(proxy.isReadyRewardAd());
            assertFalse(proxy.isReadyInterstitial());
        }
        assertTrue(logs("ATSDK").isEmpty());
        assertTrue(unityMessages().isEmpty());
    }

    @Test
    public void aConfigThatLacksAKeyLoadsNothing() {
        // Renaming NativeID removes a key the config must have; nothing loads and the flag is not
        // saved.
        startAds(CONFIG.replace("\"NativeID\"", "\"Other\""));
        passShow();
        assertTrue(unityMessages().isEmpty());
        assertFalse(proxy.isReadyRewardAd());
        assertFalse(ToponSDK.isRealNameAuth(game.get()));
    }

    @Test
    public void rewardedVideoPlaysAndReportsItsResultThenTheNextLoads() throws Exception {
        startAds(CONFIG);

        proxy.showRewardAds("level_end");
        // Readiness drops at once, before any looper time passes.
        assertFalse(proxy.isReadyRewardAd());
        // pass(0) runs only tasks already queued, so the show callback arrives with no delay.
        // Close and impression need SHOW_MS.
        pass(0);
        assertEquals(Collections.singletonList("AdvertisingProxy.OnRewardAdShow: impression"), unityMessages("AdvertisingProxy.OnRewardAdShow"));
        passShow();
        assertResult(unityMessages("AdvertisingProxy.OnRewardAdClose").get(0), "level_end", "succ", "reward1");
        assertResult(unityMessages("AdvertisingProxy.OnRewardAdImpression").get(0), "level_end", "succ", "reward1");
        // Closing starts a new load, so one reply interval later there are two OnRewardAdLoaded
        // messages.
        passReply();
        assertEquals(2, unityMessages("AdvertisingProxy.OnRewardAdLoaded").size());
        assertTrue(proxy.isReadyRewardAd());
    }

    @Test
    public void aRewardedVideoThatFailsToPlayReportsAFailedCloseThenTheNextLoads() throws Exception {
        startAds(CONFIG);
        // With the activity finishing the show fails; a "fail" close is reported at once, and a
        // reload still follows.
        game.get().finish();

        proxy.showRewardAds("level_end");
        pass(0);
        assertResult(unityMessages("AdvertisingProxy.OnRewardAdClose").get(0), "level_end", "fail", "reward1");
        passReply();
        assertTrue(proxy.isReadyRewardAd());
    }

    @Test
    public void interstitialShowsAndReportsItsResultThenTheNextLoads() throws Exception {
        startAds(CONFIG);

        proxy.showInterstitialAds("pause_menu");
        pass(0);
        assertEquals(Collections.singletonList("AdvertisingProxy.OnInterstitialAdShow: impression"), unityMessages("AdvertisingProxy.OnInterstitialAdShow"));
        passShow();
        assertResult(unityMessages("AdvertisingProxy.OnInterstitialAdClose").get(0), "pause_menu", "succ", "inter1");
        assertResult(unityMessages("AdvertisingProxy.OnInterstitialAdImpression").get(0), "pause_menu", "succ", "inter1");
        passReply();
        assertTrue(proxy.isReadyInterstitial());
    }

    @Test
    public void withNoAdReadyAShowOnlyStartsALoad() {
        startAds(NO_FULL_SCREEN_IDS);
        // One failure comes from the load that initialize started.
        assertEquals(1, adNetworkLogged("reward video load failed"));

        // Showing with no ready ad starts another load and shows nothing, so each count reaches 2
        // and no Show or Close message appears.
        proxy.showRewardAds("p");
        proxy.showInterstitialAds("p");
        passShow();
        assertEquals(2, adNetworkLogged("reward video load failed"));
        assertEquals(2, adNetworkLogged("interstitial load failed"));
        assertTrue(unityMessages().stream().noneMatch(m -> m.contains("Show") || m.contains("Close")));
    }

    @Test
    public void bannerSitsHiddenAtTheBottomUntilShownAndGoesWithTheActivity() throws Exception {
        startAds(CONFIG);
        ATBannerView banner = contentChild(ATBannerView.class);
        int width = game.get().getResources().getDisplayMetrics().widthPixels;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(width, params.width);
        // The height is the width divided by 6.4 and truncated, e.g. 1080 px gives (int) 168.75 =
        // 168.
        assertEquals((int) (width / 6.4f), params.height);
        assertEquals(android.view.Gravity.BOTTOM, params.gravity);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(Collections.singletonList("AdvertisingProxy.OnBannerLoaded: "), unityMessages("AdvertisingProxy.OnBanner"));

        proxy.showBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        proxy.hideBanner();
        assertEquals(View.GONE, banner.getVisibility());

        // showBanner is called off the main thread, as a script thread would call it. Destroying
        // the activity and then draining the looper must still leave the banner with no parent.
        Thread gameThread = new Thread(proxy::showBanner);
        gameThread.start();
        gameThread.join();
        game.pause().stop().destroy();
        pass(0);
        assertNull(banner.getParent());
    }

    @Test
    public void nativeAdRendersOverTheContentAtItsPlaceAndHideLoadsAnother() {
        startAds(CONFIG);
        proxy.showNativeAds(10, 20, 600, 400);
        passReply();
        // A show before any native load adds no view.
        assertNull(contentChild(ATNativeAdView.class));

        proxy.loadNativeAds(600, 400);
        passReply();
        proxy.showNativeAds(10, 20, 600, 400);
        ATNativeAdView adView = contentChild(ATNativeAdView.class);
        assertEquals(10f, adView.getX(), 0);
        assertEquals(20f, adView.getY(), 0);
        assertEquals(600, adView.getLayoutParams().width);
        assertEquals("Ad native1", ((TextView) adView.findViewById(R.id.native_ad_title)).getText().toString());
        ViewGroup media = adView.findViewById(R.id.native_ad_content_image_area);
        // The media height is width * 600 / 1024 in integer arithmetic, e.g. 600 gives 360000 /
        // 1024 = 351.
        assertEquals(600 * 600 / 1024, media.getChildAt(0).getLayoutParams().height);
        assertEquals(View.VISIBLE, adView.getVisibility());

        // Hiding sets GONE and starts a new load. The same view is then shown again holding one
        // child, so new content replaces the old instead of stacking.
        proxy.hideNativeAds();
        assertEquals(View.GONE, adView.getVisibility());
        passReply();
        proxy.showNativeAds(10, 20, 600, 400);
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertEquals(1, adView.getChildCount());
    }

    @Test
    public void aResumeShowsTheSplashOrLoadsOneToShowIfTheGameIsStillInFront() {
        startAds(CONFIG);
        String shown = "splash " + game.get().getString(R.string.splashid) + " shown";

        ViewGroup content = game.get().findViewById(android.R.id.content);
        int children = content.getChildCount();
        // A resume while the game is in front loads a splash; once the reply arrives it is shown
        // and one view is added to the content frame.
        game.pause().resume();
        passReply();
        assertEquals(1, adNetworkLogged(shown));
        assertEquals(children + 1, content.getChildCount());

        passShow();
        // The first splash's close loaded the next one, so this resume shows it without waiting.
        game.pause().resume();
        assertEquals(2, adNetworkLogged(shown));
        // If the splash ad is ready while paused it is not shown; the next resume shows it.
        game.pause();
        passShow();
        assertEquals(2, adNetworkLogged(shown));
        game.resume();
        assertEquals(3, adNetworkLogged(shown));
    }

    @Test
    public void whileInFrontFailedLoadsAreRetriedEveryTwentySecondsUntilAPause() throws Exception {
        startAds(NO_FULL_SCREEN_IDS);
        game.pause().resume();
        // A real 20.5 s sleep is needed because the retry timer runs on wall-clock time, not on
        // the looper. pass(0) then runs what it posted, and passReply lets the retried loads
        // answer.
        Thread.sleep(20_500);
        pass(0);
        passReply();
        assertEquals(2, adNetworkLogged("reward video load failed"));
        assertEquals(2, adNetworkLogged("interstitial load failed"));

        // A pause cancels the retry timer, leaving the field null.
        game.pause();
        ToponSDK sdk = ReflectionHelpers.getField(proxy, "_advertising");
        assertNull(ReflectionHelpers.getField(sdk, "_repeatTimer"));
    }
}

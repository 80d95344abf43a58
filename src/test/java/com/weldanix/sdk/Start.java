package com.weldanix.sdk;

import com.weldanix.sdk.ads.common.AdvertisingProxy;
import com.weldanix.sdk.ads.topon.SplashAdShowActivity;
import com.weldanix.sdk.appsflyer.AppsflyerSDK;
import com.weldanix.sdk.framework.GameActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static com.weldanix.sdk.AppTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, not a test: Robolectric plays Android, and this plays the game's Unity scripts.
 * It asserts nothing; the log shows what happens, and "I/Unity" lines what reached the scripts.
 * Run it with: mvn -B -ntp -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        install();

        // Android launches the launcher activity; on the first start it opens the game at once.
        SplashAdShowActivity splash = Robolectric.buildActivity(SplashAdShowActivity.class).setup().get();
        ActivityController<GameActivity> game =
                Robolectric.buildActivity(GameActivity.class, shadowOf(splash).getNextStartedActivity()).setup();

        // What the game's scripts call.
        AdvertisingProxy ads = AdvertisingProxy.getInstance();
        ads.initialize(CONFIG, "Topon");
        AppsflyerSDK.getInstance().initialize(DEV_KEY);
        passReply();
        ads.showRewardAds("level_end");
        passShow();
        passReply();
        ads.showInterstitialAds("pause_menu");
        passShow();
        passReply();
        ads.showBanner();
        ads.hideBanner();
        ads.loadNativeAds(600, 400);
        passReply();
        ads.showNativeAds(0, 0, 600, 400);
        ads.hideNativeAds();
        passReply();
        AppsflyerSDK.getInstance().setCustomerUserId("player-1");
        AppsflyerSDK.getInstance().sendEvent("level_complete", new JSONObject("{\"level\":3,\"moves\":12}"));

        // The player leaves the game and comes back: the resume splash shows, the reload timer runs.
        game.pause().resume();
        passReply();
        passShow();
        // AppsFlyer's answer comes from its own threads; here, with no network, a failure.
        eventually(() -> !unityMessages("AppsflyerSDK.").isEmpty());
        game.pause().stop().destroy();

        // The next start: with the real-name flag saved, the launch screen shows its splash ad first.
        freshProcess();
        SplashAdShowActivity next = Robolectric.buildActivity(SplashAdShowActivity.class).setup().get();
        passReply();
        passShow();
        Robolectric.buildActivity(GameActivity.class, shadowOf(next).getNextStartedActivity()).setup();
    }
}

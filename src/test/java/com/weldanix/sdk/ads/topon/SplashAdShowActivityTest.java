/*
 * Checks the launch activity. Without the saved real-name flag it opens GameActivity at once and
 * starts no ad SDK. With the flag it starts the SDK, sizes a container to the orientation and
 * shows a splash ad, opening the game only when the ad ends or fails. setUp clears the singletons
 * and gives the app its signature and installer, and each test saves the flag before building the
 * activity when it needs one.
 */
package com.weldanix.sdk.ads.topon;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.anythink.core.api.AdError;
import com.anythink.sdk.R;
import com.weldanix.sdk.framework.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.weldanix.sdk.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashAdShowActivityTest {
    @Before
    public void setUp() {
        freshProcess();
        install();
    }

    /**
     * Matches the target by class name only.
     */
    private static void assertOpensGame(Intent intent) {
        assertNotNull(intent);
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void beforeTheRealNameFlagTheGameOpensAtOnceWithNoAd() {
        SplashAdShowActivity splash = Robolectric.buildActivity(SplashAdShowActivity.class).setup().get();

        assertOpensGame(shadowOf(splash).getNextStartedActivity());
        passShow();
        assertTrue(logs("ATSDK").isEmpty());
        // isAuth returns the stored string, "0" when no flag is saved.
        assertEquals("0", splash.isAuth("ANDROID_REAL_NAME"));
    }

    @Test
    public void afterTheFlagTheSplashAdShowsAndThenOpensTheGameOnce() {
        saveRealNameFlag();
        SplashAdShowActivity splash = Robolectric.buildActivity(SplashAdShowActivity.class).setup().get();
        assertEquals("1", splash.isAuth("ANDROID_REAL_NAME"));

        ViewGroup container = splash.findViewById(R.id.splash_ad_container);
        DisplayMetrics metrics = splash.getResources().getDisplayMetrics();
        assertEquals(metrics.widthPixels, container.getLayoutParams().width);
        // In portrait the container is full width and 85% of the height, e.g. 1920 px gives 1632.
        assertEquals((int) (metrics.heightPixels * 0.85), container.getLayoutParams().height);
        assertTrue(logs("ATSDK").contains("init app " + splash.getString(R.string.appid)));

        passReply();
        assertTrue(logs("ATSDK").contains("splash " + splash.getString(R.string.splashid) + " shown"));
        assertEquals(1, container.getChildCount());
        // While the ad shows, the game has not been started yet.
        assertNull(shadowOf(splash).getNextStartedActivity());

        passShow();
        assertEquals(1, adNetworkLogged("splash " + splash.getString(R.string.splashid) + " shown"));
        assertOpensGame(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
        // An error arriving after the game opened starts nothing more, so the game opens at most
        // once.
        splash.onNoAdError(new AdError("late error"));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aLoadErrorOpensTheGame() {
        saveRealNameFlag();
        SplashAdShowActivity splash = Robolectric.buildActivity(SplashAdShowActivity.class).setup().get();
        // A load error opens the game at once, without any looper time passing.
        splash.onNoAdError(new AdError("no fill"));
        assertOpensGame(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "land")
    public void inLandscapeTheContainerTakesNineTenthsOfTheWidthAndTheFullHeight() {
        saveRealNameFlag();
        SplashAdShowActivity splash = Robolectric.buildActivity(SplashAdShowActivity.class).setup().get();

        ViewGroup.LayoutParams params = splash.findViewById(R.id.splash_ad_container).getLayoutParams();
        DisplayMetrics metrics = splash.getResources().getDisplayMetrics();
        // In landscape it is 90% of the width and full height, e.g. 1920 px wide gives 1728.
        assertEquals((int) (metrics.widthPixels * 0.9), params.width);
        assertEquals(metrics.heightPixels, params.height);
    }
}

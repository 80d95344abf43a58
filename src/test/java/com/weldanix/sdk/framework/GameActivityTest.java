/*
 * Checks GameActivity. The static instance keeps the first activity until that one is recreated,
 * and the signing certificate's key hash is logged. Every lifecycle, result, permission and back
 * event reaches each listener on LifeCycle in the order they were added, and the country code
 * follows the locale.
 */
package com.weldanix.sdk.framework;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.weldanix.sdk.AppTestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    @Before
    public void setUp() {
        freshProcess();
    }

    @Test
    public void keepsTheFirstInstanceAndLogsTheKeyHash() throws Exception {
        ActivityController<GameActivity> game = startGame();
        GameActivity first = game.get();
        // A second activity does not replace the stored instance.
        Robolectric.buildActivity(GameActivity.class).setup();

        assertSame(first, GameActivity.instance);
        // Recreating destroys the first activity, so the new one becomes the instance.
        game.recreate();
        assertSame(game.get(), GameActivity.instance);
        // The expected hash is the SHA digest of the certificate bytes in Base64 DEFAULT form,
        // trailing newline included, read as the first message under tag "KeyHash:".
        byte[] digest = MessageDigest.getInstance("SHA").digest(SIGNATURE.toByteArray());
        assertEquals(Base64.encodeToString(digest, Base64.DEFAULT), logs("KeyHash:").get(0));
    }

    /**
     * Each callback appends "name event", so interleaved a and b entries show dispatch order.
     */
    private static ILifeCycle recorder(String name, List<String> events) {
        return new ILifeCycle() {
            @Override
            public void onPause(Activity activity) { events.add(name + " pause"); }
            @Override
            public void onResume(Activity activity) { events.add(name + " resume"); }
            @Override
            public void onDestroy(Activity activity) { events.add(name + " destroy"); }
            @Override
            public void onBackPressed() { events.add(name + " back"); }
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) { events.add(name + " result " + requestCode); }
            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { events.add(name + " permission " + requestCode); }
        };
    }

    @Test
    public void forwardsEveryEventToEachListenerInTheOrderAdded() {
        ActivityController<GameActivity> game = startGame();
        List<String> events = new ArrayList<>();
        LifeCycle.getInstance().add(recorder("a", events));
        LifeCycle.getInstance().add(recorder("b", events));

        game.pause().resume();
        game.get().onActivityResult(7, Activity.RESULT_OK, null);
        game.get().onRequestPermissionsResult(3, new String[0], new int[0]);
        game.get().onBackPressed();
        game.pause().stop().destroy();

        // Each event reaches a and then b before the next event; tearing down yields a second
        // pause before destroy.
        assertEquals(Arrays.asList("a pause", "b pause", "a resume", "b resume", "a result 7", "b result 7",
                "a permission 3", "b permission 3", "a back", "b back", "a pause", "b pause", "a destroy", "b destroy"), events);
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void countryZipCodeIsTheLocaleCountry() {
        // The fr-rFR qualifier gives the country "FR".
        assertEquals("FR", startGame().get().getCountryZipCode());
    }
}

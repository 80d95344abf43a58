/*
 * Checks that sendEvent hands a named event with nested JSON values to AppsFlyer. The proof is the
 * "prev_event_name" entry the library writes to its "appsflyer-data" preferences, and since that
 * write happens on the library's threads, the check polls for up to ten seconds.
 */
package com.weldanix.sdk.appsflyer;

import android.content.Context;

import com.weldanix.sdk.framework.GameActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.weldanix.sdk.AppTestSupport.*;
import static org.junit.Assert.*;

/** A class of its own: AppsFlyer starts once a process. */
@RunWith(RobolectricTestRunner.class)
public class AppsflyerEventTest {
    @Test
    public void anEventReachesAppsFlyerUnderItsName() throws Exception {
        freshProcess();
        GameActivity game = startGame().get();
        AppsflyerSDK.getInstance().initialize(DEV_KEY);

        AppsflyerSDK.getInstance().sendEvent("level_complete", new JSONObject("{\"level\":3,\"stats\":{\"moves\":12}}"));
        assertTrue(eventually(() -> "level_complete".equals(
                game.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE).getString("prev_event_name", null))));
    }
}

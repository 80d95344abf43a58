/*
 * Forces SDK_INT to 28 and checks the path through the phone permission. initialize must request
 * READ_PHONE_STATE and hold back AppsFlyer's start. Once a granted result arrives, the library
 * must start, and the IMEI set on the shadow TelephonyManager must show up in its verbose request
 * log.
 */
package com.weldanix.sdk.appsflyer;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.appsflyer.AFLogger;
import com.appsflyer.AppsFlyerLib;
import com.weldanix.sdk.framework.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static com.weldanix.sdk.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A class of its own: AppsFlyer starts once a process. */
@RunWith(RobolectricTestRunner.class)
public class AppsflyerPhoneStateTest {
    @Test
    public void onApi23To28PhoneStateIsAskedAndAppsFlyerStartsOnceAnsweredWithTheImei() throws Exception {
        freshProcess();
        GameActivity game = startGame().get();
        // Verbose logging is needed so the request payload carrying the IMEI reaches the log.
        AppsFlyerLib.getInstance().setLogLevel(AFLogger.LogLevel.VERBOSE);
        int sdk = Build.VERSION.SDK_INT;
        // The real SDK_INT is restored in finally so later tests in this runner see the true
        // level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            AppsflyerSDK.getInstance().initialize(DEV_KEY);
            assertEquals(Manifest.permission.READ_PHONE_STATE,
                    shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
            // Start is deferred until the permission is answered.
            assertFalse(appsFlyerLogged("Starting AppsFlyer"));

            TelephonyManager telephony = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
            shadowOf(telephony).setImei("356938035643809");
            // The result goes straight to the activity with request code 1. AppsFlyer's start
            // follows synchronously, as the next assertion checks without waiting.
            game.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                    new int[]{PackageManager.PERMISSION_GRANTED});
            assertTrue(appsFlyerLogged("Starting AppsFlyer"));
            assertTrue(eventually(() -> appsFlyerLogged("\"imei\":\"356938035643809\"")));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}

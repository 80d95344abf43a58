/*
 * Checks AppsflyerSDK at the default API level. initialize starts the library at once even when
 * the certificate step for device IDs fails. Attribution callbacks are forwarded to the game as
 * Unity messages, and a customer user ID is kept once one is stored. setUp turns on debug logging
 * so "Starting AppsFlyer" appears in the log.
 */
package com.weldanix.sdk.appsflyer;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static com.weldanix.sdk.AppTestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AppsflyerSDKTest {
    @Before
    public void setUp() {
        freshProcess();
        startGame();
        AppsFlyerLib.getInstance().setDebugLog(true);
    }

    @Test
    public void fromApi29WithoutTheAppCertificateAppsFlyerStartsAtOnce() {
        AppsflyerSDK.getInstance().initialize(DEV_KEY);

        // The failed certificate step is logged under "APPSFLYER" and does not block the start.
        assertTrue(logs("APPSFLYER").contains("getDeviceIds: cert init failed"));
        assertTrue(appsFlyerLogged("Starting AppsFlyer"));
    }

    @Test
    public void attributionResultsReachTheGame() {
        AppsflyerSDK appsflyer = AppsflyerSDK.getInstance();
        // Maps reach the game as JSON strings, and failure texts pass through unchanged.
        appsflyer.onConversionDataSuccess(Collections.singletonMap("af_status", "Organic"));
        appsflyer.onConversionDataFail("timeout");
        appsflyer.onAppOpenAttribution(Collections.singletonMap("link", "https://example.invalid/x"));
        appsflyer.onAttributionFailure("no link");

        assertTrue(unityMessages().containsAll(Arrays.asList(
                "AppsflyerSDK.OnConversionDataSuccess: {\"af_status\":\"Organic\"}",
                "AppsflyerSDK.OnConversionDataFail: timeout",
                "AppsflyerSDK.OnAppOpenAttribution: " + new JSONObject(Collections.singletonMap("link", "https://example.invalid/x")),
                "AppsflyerSDK.OnAppOpenAttributionFailure: no link")));
    }

    @Test
    public void aCustomerUserIdIsSetOnlyWhenNoneIsStored() {
        // AppsFlyerProperties lives for the whole process, so any stored ID is removed first; the
        // second set call must then leave "player-1" in place.
        AppsFlyerProperties.getInstance().remove("AppUserId");
        AppsflyerSDK.getInstance().setCustomerUserId("player-1");
        AppsflyerSDK.getInstance().setCustomerUserId("player-2");
        assertEquals("player-1", AppsFlyerProperties.getInstance().getString("AppUserId"));
    }
}

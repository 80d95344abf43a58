package com.weldanix.sdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.Signature;
import android.os.Looper;

import com.anythink.core.api.StandInPlacement;
import com.unity3d.player.UnityPlayer;
import com.weldanix.sdk.ads.common.AdvertisingProxy;
import com.weldanix.sdk.appsflyer.AppsflyerSDK;
import com.weldanix.sdk.framework.GameActivity;
import com.weldanix.sdk.framework.LifeCycle;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import static org.robolectric.Shadows.shadowOf;

/** What the tests and the start share: the host's part that Android and the game's scripts play. */
public final class AppTestSupport {
    public static final Signature SIGNATURE = new Signature("308201a43082010da003020102");

    public static final String CONFIG = "{\"SDKType\":\"Topon\",\"AppID\":\"a1\",\"AppKey\":\"k1\","
            + "\"BannerID\":\"banner1\",\"RewardID\":\"reward1\",\"InterstitialID\":\"inter1\",\"NativeID\":\"native1\"}";

    /** Shaped like an AppsFlyer dev key; no account has it. */
    public static final String DEV_KEY = "Abcdefghij1234567890XY";

    private AppTestSupport() {
    }

    /** Drops what the app keeps in static fields, as a new process starts without it. */
    public static void freshProcess() {
        ReflectionHelpers.setStaticField(LifeCycle.class, "_instance", null);
        ReflectionHelpers.setStaticField(AdvertisingProxy.class, "_instance", null);
        ReflectionHelpers.setStaticField(AppsflyerSDK.class, "_instance", null);
        GameActivity.instance = null;
        UnityPlayer.currentActivity = null;
    }

    /** Gives the app its signing certificate and its installer, as an installer does. */
    public static void install() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{SIGNATURE};
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), "com.android.vending", "com.android.vending");
    }

    public static ActivityController<GameActivity> startGame() {
        install();
        return Robolectric.buildActivity(GameActivity.class).setup();
    }

    public static void saveRealNameFlag() {
        RuntimeEnvironment.getApplication().getSharedPreferences("KG_LOCALDATA_ANDROID", Context.MODE_PRIVATE)
                .edit().putString("ANDROID_REAL_NAME", "1").commit();
    }

    /** Lets the app's time pass on the main thread. */
    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void passReply() {
        pass(StandInPlacement.REPLY_MS);
    }

    public static void passShow() {
        pass(StandInPlacement.SHOW_MS);
    }

    /** Waits, ten seconds at most, for what AppsFlyer's own threads do. */
    public static boolean eventually(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        return condition.getAsBoolean();
    }

    public static boolean appsFlyerLogged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(item -> item.tag.startsWith("AppsFlyer") && item.msg.contains(text));
    }

    public static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** How many lines the stand-in ad network logged that start with the given text. */
    public static long adNetworkLogged(String prefix) {
        return logs("ATSDK").stream().filter(m -> m.startsWith(prefix)).count();
    }

    /** The messages that reached the game's scripts, as "Object.Method: message". */
    public static List<String> unityMessages() {
        return logs("Unity");
    }

    public static List<String> unityMessages(String prefix) {
        return unityMessages().stream().filter(m -> m.startsWith(prefix)).collect(Collectors.toList());
    }
}

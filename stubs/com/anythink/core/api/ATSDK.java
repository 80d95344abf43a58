// Stand-in for the TopOn ad SDK: only the members this plug-in calls.
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

public class ATSDK {
    public static void init(Context context, String appId, String appKey) {
        Log.d("ATSDK", "init app " + appId);
    }

    /** The stand-in always logs its network's answers. */
    public static void setNetworkLogDebug(boolean debug) {
    }

    /** The stand-in has no mediation networks to check. */
    public static void integrationChecking(Context context) {
    }
}

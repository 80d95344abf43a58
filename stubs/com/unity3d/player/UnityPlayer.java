// Stand-in for the Unity engine's UnityPlayer: only the members this plug-in calls.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    /** The activity of the running game, set by UnityPlayerActivity.onCreate. */
    public static Activity currentActivity;

    /** The game's scripts are not here: each message is logged under the tag "Unity" instead. */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + ": " + message);
    }
}

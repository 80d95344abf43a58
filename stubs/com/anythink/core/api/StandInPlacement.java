// Stand-in for the TopOn ad SDK, and none of its own classes: one ad placement as the stand-in's
// network serves it. A load is answered later on the main thread, as a network reply comes: a
// placement id is filled every time, an empty one fails. Each answer and show is logged under
// the tag "ATSDK".
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.function.Consumer;

public class StandInPlacement {
    /** How long the network takes to answer a load. */
    public static final long REPLY_MS = 300;
    /** How long a shown ad plays before it ends or is closed. */
    public static final long SHOW_MS = 3000;

    private final String kind;
    private String placementId;
    private boolean ready;

    public StandInPlacement(String kind, String placementId) {
        this.kind = kind;
        this.placementId = placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void load(Runnable filled, Consumer<AdError> failed) {
        later(REPLY_MS, () -> {
            if (placementId == null || placementId.isEmpty()) {
                Log.w("ATSDK", kind + " load failed: no placement id");
                failed.accept(new AdError("no placement id"));
            } else {
                ready = true;
                Log.d("ATSDK", kind + " " + placementId + " loaded");
                filled.run();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Uses the ready ad up; false when there is none. */
    public boolean take() {
        if (!ready) {
            return false;
        }
        ready = false;
        Log.d("ATSDK", kind + " " + placementId + " shown");
        return true;
    }

    public ATAdInfo info() {
        return new ATAdInfo(placementId);
    }

    public static void later(long delayMs, Runnable action) {
        new Handler(Looper.getMainLooper()).postDelayed(action, delayMs);
    }
}

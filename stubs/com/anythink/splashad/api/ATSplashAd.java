// Stand-in for the TopOn ad SDK: only the members this plug-in calls.
// A shown splash is a plain orange block that fills the given container, dismissed once it has
// played. The stand-in's network always answers within the timeout.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StandInPlacement;

import java.util.Map;

public class ATSplashAd {
    private final StandInPlacement placement;
    private final ATSplashExListener listener;

    public ATSplashAd(Context context, String placementId, ATSplashExListener listener) {
        this(context, placementId, null, listener, 0);
    }

    public ATSplashAd(Context context, String placementId, Map<String, Object> requestParams, ATSplashExListener listener, int timeoutMs) {
        placement = new StandInPlacement("splash", placementId);
        this.listener = listener;
    }

    /** The stand-in's ad fills whatever size it is given. */
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public boolean isAdReady() {
        return placement.isReady();
    }

    public void loadAd() {
        placement.load(() -> listener.onAdLoaded(false), listener::onNoAdError);
    }

    public void show(Activity activity, ViewGroup container) {
        if (!placement.take()) {
            return;
        }
        ATAdInfo info = placement.info();
        View adView = new View(activity);
        adView.setBackgroundColor(Color.rgb(0xF0, 0x8C, 0x1E));
        if (container != null) {
            container.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        StandInPlacement.later(0, () -> listener.onAdShow(info));
        StandInPlacement.later(StandInPlacement.SHOW_MS, () -> {
            if (container != null) {
                container.removeView(adView);
            }
            listener.onAdDismiss(info, new ATSplashAdExtraInfo());
        });
    }

    /** The stand-in holds nothing to release. */
    public void onDestory() {
    }
}

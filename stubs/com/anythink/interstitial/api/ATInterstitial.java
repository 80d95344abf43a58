// Stand-in for the TopOn ad SDK: only the members this plug-in calls.
// A shown interstitial is closed once it has played.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StandInPlacement;

/**
 * Draws nothing and reports no click or video events, unlike TopOn, which shows the ad full
 * screen.
 */
public class ATInterstitial {
    private final StandInPlacement placement;
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        placement = new StandInPlacement("interstitial", placementId);
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        placement.load(() -> listener.onInterstitialAdLoaded(), adError -> listener.onInterstitialAdLoadFail(adError));
    }

    public boolean isAdReady() {
        return placement.isReady();
    }

    public void show(Activity activity) {
        if (!placement.take()) {
            return;
        }
        ATAdInfo info = placement.info();
        StandInPlacement.later(0, () -> listener.onInterstitialAdShow(info));
        StandInPlacement.later(StandInPlacement.SHOW_MS, () -> listener.onInterstitialAdClose(info));
    }
}

// Stand-in for the TopOn ad SDK: only the members this plug-in calls.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.StandInPlacement;

import java.util.Map;

public class ATNative {
    private final StandInPlacement placement;
    private final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        placement = new StandInPlacement("native", placementId);
        this.listener = listener;
    }

    /** The stand-in's material has no size to fit. */
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void makeAdRequest() {
        placement.load(listener::onNativeAdLoaded, listener::onNativeAdLoadFail);
    }

    /** Hands the loaded ad over; null when none is loaded. */
    public NativeAd getNativeAd() {
        return placement.take() ? new NativeAd(placement.info()) : null;
    }
}

// Stand-in for the TopOn ad SDK: only the members this plug-in calls.
// A self-rendered ad: the close control tells the dislike listener, the click views the event
// listener.
package com.anythink.nativead.api;

import android.view.View;

import com.anythink.core.api.ATAdInfo;

public class NativeAd {
    private final ATAdInfo info;
    private final ATNativeMaterial material;
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;

    NativeAd(ATAdInfo info) {
        this.info = info;
        material = new ATNativeMaterial(info.getAdsourceId());
    }

    public boolean isNativeExpress() {
        return false;
    }

    public ATNativeMaterial getAdMaterial() {
        return material;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        dislikeListener = listener;
    }

    public void renderAdContainer(ATNativeAdView container, View adView) {
        if (adView != null) {
            container.addView(adView);
        }
    }

    public void prepare(ATNativeAdView container, ATNativePrepareInfo prepareInfo) {
        for (View view : prepareInfo.getClickViewList()) {
            view.setOnClickListener(v -> {
                if (eventListener != null) {
                    eventListener.onAdClicked(container, info);
                }
            });
        }
        View closeView = prepareInfo.getCloseView();
        if (closeView != null) {
            closeView.setOnClickListener(v -> {
                if (dislikeListener != null) {
                    dislikeListener.onAdCloseButtonClick(container, info);
                }
            });
        }
    }

    /** Once destroyed, the ad's views tell no listener. */
    public void destory() {
        eventListener = null;
        dislikeListener = null;
    }
}

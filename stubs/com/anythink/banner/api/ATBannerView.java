// Stand-in for the TopOn ad SDK: only the members this plug-in calls.
// A loaded banner shows at once, as a plain blue block.
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.anythink.core.api.StandInPlacement;

public class ATBannerView extends FrameLayout {
    private final StandInPlacement placement = new StandInPlacement("banner", null);
    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        placement.setPlacementId(placementId);
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        placement.load(() -> {
            if (listener == null) {
                return;
            }
            listener.onBannerLoaded();
            placement.take();
            setBackgroundColor(Color.rgb(0x1E, 0x5A, 0xC8));
            listener.onBannerShow(placement.info());
        }, adError -> {
            if (listener != null) {
                listener.onBannerFailed(adError);
            }
        });
    }

    /** A reply that comes after this reaches no listener. */
    public void destroy() {
        listener = null;
    }
}

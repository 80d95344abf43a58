// Stand-in for the TopOn ad SDK: only the members this plug-in calls.
// A shown video plays to its end, earns its reward and is closed; with no activity left to play in,
// it fails.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInPlacement;

public class ATRewardVideoAd {
    private final StandInPlacement placement;
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        placement = new StandInPlacement("reward video", placementId);
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        placement.load(() -> listener.onRewardedVideoAdLoaded(), adError -> listener.onRewardedVideoAdFailed(adError));
    }

    public boolean isAdReady() {
        return placement.isReady();
    }

    public void show(Activity activity) {
        if (!placement.take()) {
            return;
        }
        ATAdInfo info = placement.info();
        if (activity == null || activity.isFinishing()) {
            StandInPlacement.later(0, () -> listener.onRewardedVideoAdPlayFailed(new AdError("no activity to play in"), info));
            return;
        }
        StandInPlacement.later(0, () -> listener.onRewardedVideoAdPlayStart(info));
        StandInPlacement.later(StandInPlacement.SHOW_MS, () -> {
            listener.onReward(info);
            listener.onRewardedVideoAdPlayEnd(info);
            listener.onRewardedVideoAdClosed(info);
        });
    }
}

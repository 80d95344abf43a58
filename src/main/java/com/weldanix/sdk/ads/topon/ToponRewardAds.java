/*
 * Wraps one AnyThink rewarded video unit for the Unity player. load() requests an ad on the UI
 * thread unless one is loading or ready, and show() plays the ad or starts a load. The listener
 * reports results through AdsCallback. A reward earned during playback is kept in _isReward and
 * reported as Status succ or fail when the ad closes, along with the placement and eCPM. Every
 * close or play failure then loads the next ad.
 */
package com.weldanix.sdk.ads.topon;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.weldanix.sdk.ads.common.AdsCallback;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ToponRewardAds {
    private AdsCallback _adsCallback;

    private String _adUnitId;
    private String _placement;
    private boolean _isLoading;
    /**
     * Set by onReward and read once at close; reset when play starts and after each close.
     */
    private boolean _isReward;

    private ATRewardVideoAd _rewardAds;

    /**
     * Needs UnityPlayer.currentActivity set, because the ad object is created here at once.
     */
    ToponRewardAds(String adId, AdsCallback adsCallback) {
        _adUnitId = adId;
        _isReward = false;
        _isLoading = false;
        _adsCallback = adsCallback;
        _placement = "";

        createAdInstance();
    }

    private void createAdInstance() {
        if (_rewardAds != null) {
            return;
        }

        _rewardAds = new ATRewardVideoAd(UnityPlayer.currentActivity, _adUnitId);
        _rewardAds.setAdListener(rewardVideoListener);
    }

    public void load() {
        createAdInstance();

        // Skips when a request is running or an ad is cached. _isLoading is set before posting, so
        // repeated calls made before the UI thread runs do not queue extra loads.
        if (_isLoading || _rewardAds.isAdReady()) {
            return;
        }

        _isLoading = true;

        UnityPlayer.currentActivity.runOnUiThread(() -> {
            _rewardAds.load();
        });
    }

    /**
     * The placement is stored only when an ad is shown; if nothing is ready the call just starts a
     * load and the placement is dropped.
     */
    public void show(String placement) {
        if (!isReady()) {
            load();
        } else {
            _placement = placement;

            UnityPlayer.currentActivity.runOnUiThread(() -> {
                _rewardAds.show(UnityPlayer.currentActivity);
            });
        }
    }

    public boolean isReady() {
        return _rewardAds != null && _rewardAds.isAdReady();
    }

    private ATRewardVideoListener rewardVideoListener = new ATRewardVideoListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            _isLoading = false;
            // _placement is usually empty here, because it is set only at show and cleared at
            // close.
            _adsCallback.onAdLoaded(_placement);
        }

        @Override
        public void onRewardedVideoAdFailed(AdError adError) {
            // Failures are not reported; ToponSDK's repeating timer calls load again while no ad
            // is ready.
            _isLoading = false;
        }

        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
            _isReward = false;
            _adsCallback.onAdShow();
        }

        @Override
        public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
            _isReward = false;
            // Ends like a close with no reward: the caller gets "fail" and the next ad loads.
            onRewardedVideoAdClosed(atAdInfo);
        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
            // Status is succ only if onReward fired during this play. The same JSON string goes to
            // both onAdClose and onImpression.
            Map<String, String> map = new HashMap<String, String>();
            map.put("Placement", _placement);
            map.put("Status", _isReward ? "succ" : "fail");

            if (atAdInfo != null) {
                map.put("Ecpm", String.valueOf(atAdInfo.getEcpm()));
                map.put("Mediation", atAdInfo.getAdsourceId());
            } else {
                map.put("Mediation", "rewardAds-null");
            }

            // Cleared after being copied into the map, so the next show starts with no reward and
            // no placement.
            _isReward = false;
            _placement = "";

            String adInfo = new JSONObject(map).toString();
            _adsCallback.onAdClose(adInfo);
            _adsCallback.onImpression(adInfo);

            load();
        }

        @Override
        public void onReward(ATAdInfo atAdInfo) {
            _isReward = true;
        }

        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {

        }

        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
        }
    };
}

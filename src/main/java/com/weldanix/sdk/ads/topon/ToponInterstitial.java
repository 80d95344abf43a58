/*
 * Holds one interstitial ad object for the Unity activity and keeps one ad loaded. The constructor
 * creates the ad object. load starts a request on the UI thread only when none is running and none
 * is ready, using _isLoading, which both load callbacks clear. show plays a ready ad for the given
 * placement, or starts a load and returns when none is ready. On close, the placement, status,
 * eCPM and ad source id go as JSON to both onAdClose and onImpression, and the next ad is loaded.
 */
package com.weldanix.sdk.ads.topon;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.weldanix.sdk.ads.common.AdsCallback;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ToponInterstitial {
    private ATInterstitial _interstitialAds;
    private String _adUnitId;
    private AdsCallback _adsCallback;
    private String _placement;
    private boolean _isLoading;

    ToponInterstitial(String adUnitId, AdsCallback callback) {
        _adUnitId = adUnitId;
        _adsCallback = callback;
        _placement = "";
        _isLoading = false;
        createAdInstance();
    }

    private void createAdInstance() {
        if(_interstitialAds != null) {
            return;
        }

        _interstitialAds = new ATInterstitial(UnityPlayer.currentActivity, _adUnitId);
        _interstitialAds.setAdListener(interstitialListener);
    }

    public void load() {
        createAdInstance();

        // Stops duplicate requests: two show calls on an unready ad start only one load, because
        // the first sets _isLoading.
        if (!_isLoading && !isReady()) {
            _isLoading = true;
            UnityPlayer.currentActivity.runOnUiThread(()->{
                _interstitialAds.load();
            });
        }
    }

    public void show(String placement) {
        if (!isReady()) {
            load();
            return;
        }

        // Saved so the close callback can report which placement showed the ad; the close clears
        // it again.
        _placement = placement;

        UnityPlayer.currentActivity.runOnUiThread(()->{
            _interstitialAds.show(UnityPlayer.currentActivity);
        });
    }

    public boolean isReady() {
        return _interstitialAds != null && _interstitialAds.isAdReady();
    }

    /*****************实现ATInterstitialListener接口****************************************/
    private ATInterstitialListener interstitialListener = new ATInterstitialListener() {
        @Override
        public void onInterstitialAdLoaded() {
            _isLoading = false;
            // Reports _placement, which is empty unless a show has set it and its close has not
            // yet run.
            _adsCallback.onAdLoaded(_placement);
        }

        @Override
        public void onInterstitialAdLoadFail(AdError adError) {
            // A failure only clears the flag, and the next load or show call retries.
            _isLoading = false;
        }

        @Override
        public void onInterstitialAdClicked(ATAdInfo entity) {

        }

        @Override
        public void onInterstitialAdShow(ATAdInfo entity) {
            _adsCallback.onAdShow();
        }

        @Override
        public void onInterstitialAdClose(ATAdInfo entity) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("Placement", _placement);
            map.put("Status", "succ");
            // The eCPM falls back to 0 when the SDK passes no ad info.
            map.put("Ecpm", String.valueOf(entity != null ? entity.getEcpm() : 0));
            if(entity != null) {
                map.put("Mediation", entity.getAdsourceId());
            } else {
                map.put("Mediation", "interstital-null");
            }
            _placement = "";

            String adInfo = new JSONObject(map).toString();
            _adsCallback.onAdClose(adInfo);
            _adsCallback.onImpression(adInfo);

            // 加载下一个插屏广告
            load();
        }

        @Override
        public void onInterstitialAdVideoStart(ATAdInfo entity) {

        }

        @Override
        public void onInterstitialAdVideoEnd(ATAdInfo entity) {

        }

        @Override
        public void onInterstitialAdVideoError(AdError adError) {

        }
    };
    /*****************完成ATInterstitialListener接口****************************************/
}

/*
 * Wraps one banner view that sits at the bottom of the Unity activity's content layout and stays
 * hidden until show is called. The constructor finds the content FrameLayout. load creates and
 * sizes the view, then adds it and starts the request on the UI thread. show and hide only switch
 * its visibility, and destroy removes and releases it, with all view changes posted to the UI
 * thread. Banner load and show events go to the given AdsCallback; failures, clicks, closes and
 * refreshes are ignored.
 */
package com.weldanix.sdk.ads.topon;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.weldanix.sdk.ads.common.AdsCallback;
import com.unity3d.player.UnityPlayer;

class ToponBanner {
    private String _adUnitId;
    private FrameLayout _rootLayout;
    private ATBannerView _adView;

    private AdsCallback _adsCallback;

    private ATBannerListener adListener = new ATBannerListener() {
        @Override
        public void onBannerLoaded() {
            // The load is reported with an empty name, because the listener has no SDK name to
            // pass.
            _adsCallback.onAdLoaded("");
        }

        @Override
        public void onBannerFailed(AdError adError) {

        }

        @Override
        public void onBannerClicked(ATAdInfo entity) {

        }

        @Override
        public void onBannerShow(ATAdInfo entity) {
            _adsCallback.onAdShow();
        }

        @Override
        public void onBannerClose(ATAdInfo entity) {

        }

        @Override
        public void onBannerAutoRefreshed(ATAdInfo entity) {

        }

        @Override
        public void onBannerAutoRefreshFail(AdError adError) {

        }
    };

    ToponBanner(String adUnitId, AdsCallback callback) {
        _adUnitId = adUnitId;
        _adsCallback = callback;

        // If the content view is not a FrameLayout, _rootLayout stays null and load logs an error
        // and returns.
        View rootView = UnityPlayer.currentActivity.findViewById(android.R.id.content);
        if(rootView instanceof FrameLayout) {
            _rootLayout = (FrameLayout)rootView;
        }
    }

    public void load() {
        if(_rootLayout == null) {
            Log.e("Topon Banner", "unity view is null");
            return;
        }

        _adView = new ATBannerView(UnityPlayer.currentActivity);
        int screenWidth = UnityPlayer.currentActivity.getResources().getDisplayMetrics().widthPixels;
        // The height keeps a 6.4:1 ratio to the screen width, so a 1080-pixel-wide screen gives a
        // 1080x168 banner.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, (int)(screenWidth / 6.4f), Gravity.BOTTOM);
        _adView.setLayoutParams(layoutParams);
        _adView.setPlacementId(_adUnitId);
        _adView.setBannerAdListener(adListener);
        // Starts hidden, so a banner that finishes loading stays invisible until show is called.
        _adView.setVisibility(View.GONE);

        UnityPlayer.currentActivity.runOnUiThread(()->{
            _rootLayout.addView(_adView);
            _adView.loadAd();
        });
    }

    public void show() {
        if(_adView == null) {
            return;
        }

        // Kept here, since a destroy that runs first on the UI thread clears the field.
        ATBannerView adView = _adView;
        UnityPlayer.currentActivity.runOnUiThread(()->{
            adView.setVisibility(View.VISIBLE);
        });
    }

    public void hide() {
        if(_adView == null) {
            return;
        }

        // Kept here, since a destroy that runs first on the UI thread clears the field.
        ATBannerView adView = _adView;
        UnityPlayer.currentActivity.runOnUiThread(()->{
            adView.setVisibility(View.GONE);
        });
    }

    public void destroy() {
        UnityPlayer.currentActivity.runOnUiThread(()->{
            // Checked inside the runnable, when it actually runs. After destroy, show and hide do
            // nothing on screen.
            if(_rootLayout == null || _adView == null) {
                return;
            }

            _rootLayout.removeView(_adView);
            _adView.destroy();
            _adView = null;
        });
    }

    /**
     * Returns null before load has run or after destroy's runnable has cleared the field.
     */
    public ATBannerView getAdView() {
        return _adView;
    }
}

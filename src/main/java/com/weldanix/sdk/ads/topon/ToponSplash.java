/*
 * Wraps one splash ad unit so that an ad is loaded, shown on its own once it arrives in time while
 * the app is in the foreground, and the next one is preloaded as soon as one appears. Three flags
 * (loading, foreground, showing) are shared between the public calls and the SDK listener, and the
 * listener callbacks are what change them. Pause and resume come in through the lifecycle
 * base-class overrides, and each resume tries to show. Every SDK load or show call is posted to
 * the UI thread of Unity's current activity.
 */
package com.weldanix.sdk.ads.topon;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashExListener;
import com.weldanix.sdk.ads.common.AdsCallback;
import com.weldanix.sdk.framework.ILifeCycle;
import com.unity3d.player.UnityPlayer;

class ToponSplash extends ILifeCycle
{
	
    private String _adUnitId;
    private ATSplashAd _splashAds;
    /**
     * Success, no-fill and timeout all clear _isLoading, so a later load() can try again. Show and
     * dismiss set and clear _isShowing.
     */
    private ATSplashExListener splashExListener = new ATSplashExListener() {
        @Override
        public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isSuccess) {
        }

        @Override
        public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {
        }

        @Override
        public void onAdLoaded(boolean isTimeout) {
			_isLoading = false;
			// A load that timed out is not shown here. Only an ad that arrives in time while the
			// app is in the foreground and no splash is on screen is shown automatically.
			if (!isTimeout && _isForeground && !_isShowing)
			{
				show("");
			}
        }

        @Override
        public void onNoAdError(AdError adError) {
			_isLoading = false;
        }

        @Override
        public void onAdShow(ATAdInfo atAdInfo) {
			_isShowing = true;
			// Preloads the next ad while this one is on screen. load() skips this if an ad is
			// already ready.
			load();
        }

        @Override
        public void onAdClick(ATAdInfo atAdInfo) {
        }

        @Override
        public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
			_isShowing = false;
        }

        @Override
        public void onAdLoadTimeout() {
			_isLoading = false;
        }
    };
    private String _placement;
    private AdsCallback _adsCallback;

    private boolean _isLoading;
    private boolean _isForeground;
    private boolean _isShowing;

    private FrameLayout _rootLayout;

    ToponSplash(String adUnitId, AdsCallback adsCallback)
    {
        _adUnitId = adUnitId;
        _adsCallback = adsCallback;
        _placement = "";
        _isLoading = false;
        // Starts as foreground because the wrapper is built while the activity runs. _isShowing
        // starts false by default.
        _isForeground = true;
		
		// If the content view is not a FrameLayout, _rootLayout stays null and is passed as null
		// to show.
		final View rootView = UnityPlayer.currentActivity.findViewById(android.R.id.content);
		if (rootView instanceof FrameLayout)
		{
			_rootLayout = (FrameLayout)rootView;
		}
		
        createAdInstance();
    }

    private void createAdInstance()
    {
		// Makes the call idempotent, so each wrapper holds one ATSplashAd for its lifetime.
		if (null != _splashAds)
		{
            return;
		}

		_splashAds = new ATSplashAd(UnityPlayer.currentActivity, _adUnitId, splashExListener);
    }

    public void load()
    {
		createAdInstance();

		// _isLoading is set before the load is posted, so repeated show or resume calls don't
		// start a second load while one is in flight.
		if (!_isLoading && !isReady())
		{
			_isLoading = true;
			UnityPlayer.currentActivity.runOnUiThread(() -> _splashAds.loadAd());
		}
    }

    public void show(String placement)
    {
		// A show on an unready ad becomes a load. For example, resume calls show(""), which finds
		// nothing ready and calls load(); then onAdLoaded(false) calls show("") again, which now
		// finds the ad ready and displays it.
		if (!isReady())
		{
			load();
		}
		else
		{
			_placement = placement;
			UnityPlayer.currentActivity.runOnUiThread(() -> _splashAds.show(UnityPlayer.currentActivity, _rootLayout));
		}
    }

    public boolean isReady()
    {
		return null != _splashAds && _splashAds.isAdReady();
    }
	
	public void onPause(Activity activity)
	{
		// Only clears the flag, which stops onAdLoaded from showing an ad while the app is in the
		// background.
		_isForeground = false;
	}
	
	public void onResume(Activity activity)
	{
		_isForeground = true;
		// Shows a ready ad, or starts a load that will show when it arrives.
		show("");
	}
}

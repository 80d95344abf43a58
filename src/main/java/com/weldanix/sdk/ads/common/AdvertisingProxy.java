/*
 * Routes ad requests from the Unity game to one ad SDK chosen by name at run time, and relays that
 * SDK's ad events back to Unity. getInstance hands out one shared object, and initialize must run
 * first: it loads the SDK class by reflection, creates it and gives it the four callback objects
 * held here. Until that succeeds, the show, hide, load and readiness methods do nothing or return
 * false. Each callback forwards an event through UnitySendMessage to the Unity object named
 * "AdvertisingProxy", with the method name picked by ad kind and event.
 */
package com.weldanix.sdk.ads.common;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class AdvertisingProxy {
    private static AdvertisingProxy _instance;

    private IAdvertising _advertising;
    private String _sdkName;
    // 回调事件
    private AdsCallback rewardAdsCallback = new AdsCallback(){
        @Override
        public void onAdLoaded(String sdkName) {
            super.onAdLoaded(sdkName);
            UnityPlayer.UnitySendMessage("AdvertisingProxy", "OnRewardAdLoaded", sdkName);
        }

        @Override
        public void onAdShow(){
            super.onAdShow();
            // onAdShow gets no argument, so the fixed text "impression" is sent in place of an SDK
            // name.
            UnityPlayer.UnitySendMessage("AdvertisingProxy", "OnRewardAdShow", "impression");
        }

        @Override
        public void onAdClose(String resultEvent){
            super.onAdClose(resultEvent);
            UnityPlayer.UnitySendMessage("AdvertisingProxy", "OnRewardAdClose", resultEvent);
        }

        @Override
        public void onImpression(String sdkName){
            super.onImpression(sdkName);
            UnityPlayer.UnitySendMessage("AdvertisingProxy", "OnRewardAdImpression", sdkName);
        }
    };

    /**
     * Mirrors the reward callback, differing only in the Unity method names it calls.
     */
    private AdsCallback interstitialAdsCallback = new AdsCallback(){
        @Override
        public void onAdLoaded(String sdkName) {
            super.onAdLoaded(sdkName);
            UnityPlayer.UnitySendMessage("AdvertisingProxy", "OnInterstitialAdLoaded", sdkName);
        }

        @Override
        public void onAdShow(){
            super.onAdShow();
            UnityPlayer.UnitySendMessage("AdvertisingProxy", "OnInterstitialAdShow", "impression");
        }

        @Override
        public void onAdClose(String resultEvent){
            super.onAdClose(resultEvent);
            UnityPlayer.UnitySendMessage("AdvertisingProxy", "OnInterstitialAdClose", resultEvent);
        }

        @Override
        public void onImpression(String sdkName){
            super.onImpression(sdkName);
            UnityPlayer.UnitySendMessage("AdvertisingProxy", "OnInterstitialAdImpression", sdkName);
        }
    };

    /**
     * Only the loaded and impression events of banners reach Unity; the rest are not forwarded.
     */
    private AdsCallback bannerCallback = new AdsCallback(){
        @Override
        public void onAdLoaded(String sdkName) {
            super.onAdLoaded(sdkName);
            UnityPlayer.UnitySendMessage("AdvertisingProxy", "OnBannerLoaded", sdkName);
        }

        @Override
        public void onImpression(String sdkName){
            super.onImpression(sdkName);
            UnityPlayer.UnitySendMessage("AdvertisingProxy", "OnBannerImpression", sdkName);
        }
    };

    /**
     * Native ad events are never sent to Unity; this override only calls the base method.
     */
    private AdsCallback nativeCallback = new AdsCallback(){
        @Override
        public void onAdLoaded(String sdkName) {
            super.onAdLoaded(sdkName);
        }
    };

    /**
     * The object is built on the first call and the same one is returned afterwards.
     */
    public static AdvertisingProxy getInstance(){
        if(_instance == null) {
            _instance = new AdvertisingProxy();
        }

        return _instance;
    }

    // 广告初始化
    public void initialize(String id, String sdkName)
    {
        // Stored before the name is checked, so it keeps even a name that is not recognised.
        _sdkName = sdkName;

        Map<String, String> map = new HashMap<String, String>();
        map.put("Admob", "com.weldanix.sdk.ads.admob.AdmobSDK");
        map.put("Ironsource", "com.weldanix.sdk.ads.ironsource.IronsourceSDK");
        map.put("Topon", "com.weldanix.sdk.ads.topon.ToponSDK");

        // Only "Admob", "Ironsource" and "Topon" are recognised, and the match is case-sensitive.
        // Any other name leaves _advertising null, so every later call does nothing or returns
        // false.
        if(!map.containsKey(sdkName)) {
            return;
        }

        try {
            // Loading by class name means only the chosen SDK's adapter class has to be in the
            // build; if it is absent, ClassNotFoundException is printed and _advertising stays
            // null.
            Class<?> sdkClass = Class.forName(map.get(sdkName));
            if(sdkClass == null) {
                return;
            }
            // newInstance needs an accessible no-argument constructor; otherwise the access or
            // instantiation exception is printed and the proxy stays inert.
            _advertising = (IAdvertising)sdkClass.newInstance();
            _advertising.initalize(id, rewardAdsCallback, interstitialAdsCallback, bannerCallback, nativeCallback);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    // 激励广告
    public void showRewardAds(String placement){
        // The same null guard opens every public call below, so calls made before a successful
        // initialize are dropped instead of throwing.
        if(_advertising == null) {
            return;
        }

        _advertising.showRewardAds(placement);
    }

    public boolean isReadyRewardAd(){
        if(_advertising == null) {
            return false;
        }

        return _advertising.isReadyRewardAd();
    }

    // 插屏广告
    public void showInterstitialAds(String placement){
        if(_advertising == null) {
            return;
        }

        _advertising.showInterstitialAds(placement);
    }

    public boolean isReadyInterstitial(){
        if(_advertising == null) {
            return false;
        }

        return _advertising.isReadyInterstitial();
    }

    // 横幅广告
    public void showBanner(){
        if(_advertising == null) {
            return;
        }

        _advertising.showBanner();
    }

    public void hideBanner(){
        if(_advertising == null) {
            return;
        }

        _advertising.hideBanner();
    }

    // 原生广告
    public void showNativeAds(float x, float y, float width, float height) {
        if(_advertising == null) {
            return;
        }

        // Position and size are passed on unchanged; any unit conversion is left to the SDK
        // adapter.
        _advertising.showNative(x, y, width, height);
    }

    public void hideNativeAds() {
        if(_advertising == null) {
            return;
        }

        _advertising.hideNative();
    }

    public void loadNativeAds(float width, float height) {
        if(_advertising == null) {
            return;
        }

        _advertising.loadNativeAds(width, height);
    }
}

/*
 * Contract for an ad SDK adapter that AdvertisingProxy creates by reflection: initalize receives
 * the event callbacks once, then the other methods show, hide, load or query ads.
 */
package com.weldanix.sdk.ads.common;

public interface IAdvertising {
    void initalize(String id, AdsCallback rewardAdsCallback, AdsCallback interstitialAdsCallback, AdsCallback bannerCallback, AdsCallback nativeCallback);

    void showRewardAds(String placement);
    boolean isReadyRewardAd();
    void showInterstitialAds(String placement);
    boolean isReadyInterstitial();
    void showBanner();
    void loadNativeAds(float width, float height);
    void showNative(float x, float y, float width, float height);
    void hideBanner();
    void hideNative();
}

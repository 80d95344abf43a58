package com.weldanix.sdk.ads.common;

/**
 * Base ad callback whose methods all do nothing. Subclasses override only the events they need.
 */
public abstract class AdsCallback
{
    public void onAdLoaded(String sdkName) { return; }
    public void onAdShow() { return; }
    public void onAdClose(String resultEvent) { return; }
    public void onImpression(String sdkName) { return; }
}

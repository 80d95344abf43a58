// Stand-in for the TopOn ad SDK: only the members this plug-in calls.
package com.anythink.core.api;

public class ATAdInfo {
    private final String adsourceId;

    public ATAdInfo(String adsourceId) {
        this.adsourceId = adsourceId;
    }

    /** The stand-in's network is paid nothing. */
    public double getEcpm() {
        return 0;
    }

    public String getAdsourceId() {
        return adsourceId;
    }
}

// Stand-in for the TopOn ad SDK: only the members this plug-in calls.
// The material is made from the placement id: texts and image urls, no video and no views of a
// network's own.
package com.anythink.nativead.api;

import android.view.View;
import android.view.ViewGroup;

public class ATNativeMaterial {
    private final String placementId;

    ATNativeMaterial(String placementId) {
        this.placementId = placementId;
    }

    public String getTitle() { return "Ad " + placementId; }
    public String getDescriptionText() { return "An ad of placement " + placementId; }
    public String getCallToActionText() { return "Install"; }
    public String getIconImageUrl() { return "standin://" + placementId + "/icon"; }
    public String getMainImageUrl() { return "standin://" + placementId + "/main"; }
    public String getVideoUrl() { return null; }
    public String getAdChoiceIconUrl() { return null; }
    public String getAdFrom() { return null; }
    public View getAdIconView() { return null; }
    public View getAdMediaView(ViewGroup parent) { return null; }
    public View getAdLogoView() { return null; }
}

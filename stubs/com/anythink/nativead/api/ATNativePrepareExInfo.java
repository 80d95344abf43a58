// Stand-in for the TopOn ad SDK: only the members this plug-in calls.
package com.anythink.nativead.api;

import android.view.View;

import java.util.List;

public class ATNativePrepareExInfo extends ATNativePrepareInfo {
    private List<View> creativeClickViewList;

    public void setCreativeClickViewList(List<View> views) { creativeClickViewList = views; }
}

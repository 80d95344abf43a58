// Stand-in for the TopOn ad SDK: only the members this plug-in calls.
package com.anythink.nativead.api;

import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the close view and click list are read back; TopOn uses the layout params to place the ad
 * choice icon.
 */
public class ATNativePrepareInfo {
    private View titleView;
    private View descView;
    private View ctaView;
    private View iconView;
    private View mainImageView;
    private View adFromView;
    private View adLogoView;
    private FrameLayout.LayoutParams choiceViewLayoutParams;
    private View closeView;
    private List<View> clickViewList = new ArrayList<>();

    public void setTitleView(View view) { titleView = view; }
    public void setDescView(View view) { descView = view; }
    public void setCtaView(View view) { ctaView = view; }
    public void setIconView(View view) { iconView = view; }
    public void setMainImageView(View view) { mainImageView = view; }
    public void setAdFromView(View view) { adFromView = view; }
    public void setAdLogoView(View view) { adLogoView = view; }
    public void setChoiceViewLayoutParams(FrameLayout.LayoutParams params) { choiceViewLayoutParams = params; }
    public void setCloseView(View view) { closeView = view; }
    public void setClickViewList(List<View> views) { clickViewList = views; }

    View getCloseView() { return closeView; }
    List<View> getClickViewList() { return clickViewList; }
}

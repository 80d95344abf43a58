/*
 * Shows one native ad from the AnyThink SDK as a view placed at given coordinates over the Unity
 * activity's content layout. The constructor captures the current Unity activity and its content
 * FrameLayout, then creates the ATNative loader and a reusable ATNativeAdView. load() requests an
 * ad with the chosen size passed as local extras, and the network listener updates _isLoading and
 * _isReady when the request ends. show() either starts a load or, on the UI thread, attaches the
 * container, binds the ad as a template or through the native_ad_item layout, and prepares it.
 * hide() hides the container, destroys the ad and starts the next load.
 */
package com.weldanix.sdk.ads.topon;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventExListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareExInfo;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.NativeAd;
import com.anythink.sdk.R;
import com.weldanix.sdk.ads.common.AdsCallback;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToponNativeAds {
    private AdsCallback _adsCallback;
    private String _adUnitId;
    /**
     * Guards against overlapping requests: set true in load() and set false by either network
     * listener callback.
     */
    private boolean _isLoading;
    /**
     * True only from a successful load until the next showNativeAd, which consumes the ad.
     */
    private boolean _isReady;
    /**
     * Set by showNativeAd; hide() does nothing until it has been set.
     */
    private boolean _isShow;
    private String _placement;

    /**
     * The ad currently bound to the container; it is destroyed before a new ad replaces it, and
     * again in hide().
     */
    private NativeAd _nativeAd;
    private ATNativeAdView _anyThinkNativeAdView;
    /**
     * Stays null when the activity's content view is not a FrameLayout.
     */
    private FrameLayout _rootLayout;
    private ATNative _atNative;

    private Activity _activity;

    /**
     * Last non-zero size passed to load(), reused when a later call passes zero and by the reload
     * in hide().
     */
    private int _adViewWidth;
    private int _adViewHeight;


    /**
     * Must run while UnityPlayer.currentActivity is set, since the activity and its content view
     * are read here; the ad objects are created at once so isReady() works right after
     * construction.
     */
    ToponNativeAds(String adId, AdsCallback adsCallback) {
        _activity = UnityPlayer.currentActivity;

        View rootView = UnityPlayer.currentActivity.findViewById(android.R.id.content);
        if (rootView instanceof FrameLayout) {
            _rootLayout = (FrameLayout)rootView;
        }

        _adUnitId = adId;
        _placement = "";
        _isReady = false;
        _isLoading = false;
        _isShow = false;

        _adsCallback = adsCallback;

        createAdInstance();
    }

    /**
     * Each object is created once and then reused by every later load and show.
     */
    private void createAdInstance() {
        if (_atNative == null) {
            _atNative = new ATNative(_activity, _adUnitId, atNativeNetworkListener);
        }

        if (_anyThinkNativeAdView == null) {
            _anyThinkNativeAdView = new ATNativeAdView(_activity);
        }
    }

    /**
     * Returns without a request if one is already running or if an ad is waiting to be shown.
     */
    public void load(float width, float height) {
        createAdInstance();

        if (_isLoading) {
            return;
        }

        if (isReady()) {
            return;
        }

        // A zero argument keeps the previous size, and fractions are truncated by the cast; e.g.
        // load(0, 0) after load(640.7, 360) requests 640 x 360 again.
        _adViewWidth = width == 0 ? _adViewWidth : (int) width;
        _adViewHeight = height == 0 ? _adViewHeight : (int) height;

        Map<String, Object> localMap = new HashMap<String, Object>();
        //按照开发者实际可展示的宽高填写
        localMap.put("key_width", _adViewWidth);
        localMap.put("key_height", _adViewHeight);
        // The size hints travel as local extras, so they must be set before makeAdRequest below.
        _atNative.setLocalExtra(localMap);

        // Set before the request, then cleared by onNativeAdLoaded or onNativeAdLoadFail, which
        // may answer at once.
        _isLoading = true;
        _isReady = false;

        //进行信息流广告请求
        _atNative.makeAdRequest();
    }

    /**
     * When nothing is ready this only starts a load with the given width and height, and no
     * callback reports the result, so the caller has to call show again once loading has finished.
     */
    public void show(float x, float y, float width, float height) {
        if (!isReady()) {
            load(width, height);
        } else {
            // View work must run on the UI thread, so the binding is posted there.
            UnityPlayer.currentActivity.runOnUiThread(() -> showNativeAd(_rootLayout, x, y, width, height));
        }
    }

    /**
     * Does nothing before the first show; otherwise, on the UI thread, it hides the container,
     * destroys the shown ad and loads a replacement at the last size.
     */
    public void hide() {
        if (!_isShow) {
            return;
        }

        UnityPlayer.currentActivity.runOnUiThread(() -> {
            if (_anyThinkNativeAdView != null) {
                _anyThinkNativeAdView.setVisibility(View.GONE);
            }

            if (_nativeAd == null) {
                return;
            }

            _nativeAd.destory();
            _nativeAd = null;
            // isReady() is false here because showNativeAd consumed the ad, so the request goes
            // through unless a load is already running.
            load(_adViewWidth, _adViewHeight);
        });
    }

    /**
     * True from onNativeAdLoaded until the next showNativeAd.
     */
    public boolean isReady() {
        return _atNative != null && _isReady;
    }

    /**
     * Runs on the UI thread. The flags change first, so the ad counts as consumed even when the
     * loader returns no ad below.
     */
    private void showNativeAd(ViewGroup parentView, float x, float y, float width, float height) {
        _isShow = true;
        _isReady = false;
        if (_atNative == null) {
            return;
        }

        // getNativeAd hands over the loaded ad; when it returns null, any previous ad stays bound
        // and visible as before.
        NativeAd nativeAd = _atNative.getNativeAd();
        if (nativeAd == null) {
            return;
        }

        if (_anyThinkNativeAdView != null) {
            // Clears the previous creative so the container holds one ad at a time.
            _anyThinkNativeAdView.removeAllViews();
            _anyThinkNativeAdView.setVisibility(View.VISIBLE);

            // Position and size are applied only when the container is attached, which happens on
            // the first show or after the close button detached it. At other times the earlier
            // placement is kept even if x, y, width or height differ.
            if (_anyThinkNativeAdView.getParent() == null) {
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams((int)width, (int)height);
                _anyThinkNativeAdView.setLayoutParams(linearParams);
                _anyThinkNativeAdView.setX(x);
                _anyThinkNativeAdView.setY(y);
                _anyThinkNativeAdView.setBackgroundColor(Color.WHITE);

                FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams((int)width, (int)height);
                parentView.addView(_anyThinkNativeAdView, frameParams);
            }
        }

        // The old ad is destroyed before the new one takes its place, so only one NativeAd is
        // alive at a time.
        if (_nativeAd != null) {
            _nativeAd.destory();
        }

        _nativeAd = nativeAd;

        //注册广告交互相关回调
        _nativeAd.setNativeEventListener(atNativeEventListener);

        //注册广告事件回调，dislike点击回调相关
        _nativeAd.setDislikeCallbackListener(atNativeDislikeListener);

        // The media area keeps a 1024:600 ratio to the width using integer math; e.g. width 1080
        // gives 1080 * 600 / 1024 = 632.
        int mediaHeight = (int)width * 600 / 1024;
        ATNativePrepareInfo nativePrepareInfo = new ATNativePrepareInfo();

        //自渲染广告和模版广告选择不同的渲染方式
        if (_nativeAd.isNativeExpress()) {
            // Template ads draw their own content, so no custom view is passed and
            // nativePrepareInfo stays empty.
            _nativeAd.renderAdContainer(_anyThinkNativeAdView, null);
        } else {
            LayoutInflater inflater = LayoutInflater.from(_activity);
            View adView = inflater.inflate(R.layout.native_ad_item, null);

            // Fills nativePrepareInfo with the views the SDK tracks, before prepare reads it
            // below.
            bindSelfRenderView(_activity, _nativeAd.getAdMaterial(), adView, nativePrepareInfo, mediaHeight);
            _nativeAd.renderAdContainer(_anyThinkNativeAdView, adView);
        }

        // prepare comes after renderAdContainer so the SDK registers the views that are now inside
        // the container.
        _nativeAd.prepare(_anyThinkNativeAdView, nativePrepareInfo);
    }

    /**
     * Binds the material to the inflated layout and records each view's role in clickInfo. Title,
     * description, CTA, icon and main media join the click list. The ad-source label, logo and
     * close view are registered but are not clickable. mediaHeight sets the height of whichever
     * media view is chosen.
     */
    public void bindSelfRenderView(final Context context, ATNativeMaterial material,
                                   View parent, ATNativePrepareInfo clickInfo, int mediaHeight) {
        TextView titleView = parent.findViewById(R.id.native_ad_title);
        TextView descView = parent.findViewById(R.id.native_ad_desc);
        TextView ctaView = parent.findViewById(R.id.native_ad_install_btn);
        TextView adFromView = parent.findViewById(R.id.native_ad_from);
        FrameLayout mainImageView = parent.findViewById(R.id.native_ad_image);
        FrameLayout mediaViewLayout = parent.findViewById(R.id.native_ad_content_image_area);
        ATNativeImageView logoImageView = parent.findViewById(R.id.native_ad_logo);
        View closeView = parent.findViewById(R.id.native_ad_close);

        List<View> clickViews = new ArrayList<>();

        String title = material.getTitle();
        String desc = material.getDescriptionText();
        View adIconView = material.getAdIconView();
        String iconUrl = material.getIconImageUrl();
        String callToActionText = material.getCallToActionText();
        View mediaView = material.getAdMediaView(mediaViewLayout);
        String adchoiceIconUrl = material.getAdChoiceIconUrl();
        String adFrom = material.getAdFrom();
        View adLogoView = material.getAdLogoView();

        //SET TITLE
        titleView.setText(title);
        clickInfo.setTitleView(titleView);
        clickViews.add(titleView);

        //SET DESC
        descView.setText(desc);
        clickInfo.setDescView(descView);
        clickViews.add(descView);

        //SET CTA
        if (!TextUtils.isEmpty(callToActionText)) {
            ctaView.setText(callToActionText);
        } else {
            ctaView.setVisibility(View.GONE);
        }

        clickInfo.setCtaView(ctaView);
        clickViews.add(ctaView);

        //SET ATNATIVEIMAGEVIEW
        ATNativeImageView iconIMGView = new ATNativeImageView(context);
        // The network's own icon view is preferred; otherwise the icon is loaded from iconUrl into
        // a new image view.
        if (adIconView == null) {
            mainImageView.addView(iconIMGView);
            iconIMGView.setImage(iconUrl);
            clickInfo.setIconView(iconIMGView);
            clickViews.add(iconIMGView);
        } else {
            mainImageView.addView(adIconView);
            clickInfo.setIconView(adIconView);
            clickViews.add(adIconView);
        }

        //SET MAINVIEW
        FrameLayout.LayoutParams mainVideoParams = null;
        // Media is chosen in this order: the network's media view, then a VideoView for a video
        // URL, then the main image.
        if (mediaView != null) {
            // A view can have only one parent, so it is detached from any earlier parent before
            // being added here.
            if (mediaView.getParent() != null) {
                ((ViewGroup) mediaView.getParent()).removeView(mediaView);
            }

            mainVideoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    mediaHeight);
            mainVideoParams.gravity = Gravity.CENTER;
            mediaView.setLayoutParams(mainVideoParams);
            mediaViewLayout.addView(mediaView, mainVideoParams);
            clickViews.add(mediaView);
        } else if (!TextUtils.isEmpty(material.getVideoUrl())) {
            View videoView = initializePlayer(context, material.getVideoUrl());
            mainVideoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    mediaHeight);
            mainVideoParams.gravity = Gravity.CENTER;
            videoView.setLayoutParams(mainVideoParams);
            mediaViewLayout.addView(videoView, mainVideoParams);

            clickViews.add(videoView);
        } else {
            ATNativeImageView mainImageIMGView = new ATNativeImageView(context);
            mainImageIMGView.setImage(material.getMainImageUrl());

            mainVideoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    mediaHeight);
            mainImageIMGView.setLayoutParams(mainVideoParams);
            mediaViewLayout.addView(mainImageIMGView, mainVideoParams);

            // Only this branch registers a main image view in clickInfo.
            clickInfo.setMainImageView(mainImageIMGView);
            clickViews.add(mainImageIMGView);
        }

        if(!TextUtils.isEmpty(adFrom)) {
            adFromView.setText(adFrom);
        } else {
            adFromView.setVisibility(View.GONE);
        }
        clickInfo.setAdFromView(adFromView);

        //SET AD LOGO
        if (!TextUtils.isEmpty(adchoiceIconUrl)) {
            logoImageView.setImage(adchoiceIconUrl);
            clickInfo.setAdLogoView(logoImageView);
        } else if (adLogoView != null){
            FrameLayout adLogoLayout = parent.findViewById(R.id.native_ad_logo_container);
            if (adLogoLayout != null) {
                adLogoLayout.setVisibility(View.VISIBLE);
                adLogoLayout.addView(adLogoView);
                clickInfo.setAdLogoView(adLogoView);
            }
        }

        // 40 x 10 dp, converted by dip2px, placed at the bottom right for the SDK's choice view.
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(dip2px(context, 40),
                dip2px(context, 10));
        logoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        clickInfo.setChoiceViewLayoutParams(logoParams);

        //SET CLOSE
        clickInfo.setCloseView(closeView);

        //SET CLICKVIEW
        clickInfo.setClickViewList(clickViews);

        // Only the CTA button counts as a creative click
        if (clickInfo instanceof ATNativePrepareExInfo) {
            List<View> clickCreativeViews = new ArrayList<>();
            ATNativePrepareExInfo nativePrepareExInfo = (ATNativePrepareExInfo) clickInfo;
            clickCreativeViews.add(ctaView);
            nativePrepareExInfo.setCreativeClickViewList(clickCreativeViews);
        }
    }

    /**
     * Builds a VideoView for the URL and starts it immediately; the prepared listener does
     * nothing.
     */
    private View initializePlayer(Context context, String videoUrl) {
        VideoView videoView = new VideoView(context);
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
            }
        });

        videoView.start();

        return videoView;
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel; e.g. 40 dp at density 2.75 gives 40 *
     * 2.75 + 0.5 = 110.5, truncated to 110.
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    //信息流广告请求的监听
    private ATNativeNetworkListener atNativeNetworkListener = new ATNativeNetworkListener() {
        // Both outcomes clear _isLoading so load() can run again; only success makes the ad ready.
        // Neither outcome is reported to _adsCallback.
        @Override
        public void onNativeAdLoaded() {
            _isReady = true;
            _isLoading = false;
        }

        @Override
        public void onNativeAdLoadFail(AdError adError) {
            _isReady = false;
            _isLoading = false;
        }
    };

    //信息流广告交互相关的回调
    private ATNativeEventListener atNativeEventListener = new ATNativeEventExListener() {
        // None of these interaction handlers forwards anything to _adsCallback.
        @Override
        public void onDeeplinkCallback(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo, boolean b) {

        }

        @Override
        public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
        }

        @Override
        public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
        }

        @Override
        public void onAdVideoStart(ATNativeAdView atNativeAdView) {
        }

        @Override
        public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
        }

        @Override
        public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {
        }
    };


    //信息流广告dislike相关的回调
    private ATNativeDislikeListener atNativeDislikeListener = new ATNativeDislikeListener() {
        // Detaches the container when the close view is tapped; since its parent is then null, the
        // next showNativeAd re-attaches it with fresh position and size.
        @Override
        public void onAdCloseButtonClick(ATNativeAdView nativeAdView, ATAdInfo atAdInfo) {
            if (nativeAdView.getParent() != null) {
                ((ViewGroup) nativeAdView.getParent()).removeView(nativeAdView);
            }
        }
    };
}

/*
 * Shows a full-screen splash ad before the game and then opens GameActivity. onCreate skips the ad
 * unless ToponSDK.isRealNameAuth passes; otherwise it initializes the ad SDK, sizes the ad
 * container from the screen and orientation, and either shows an ad that is already ready or
 * starts a load. A load success shows the ad, while a load failure and a dismissal both end in
 * jumpToMainActivity. Each shown ad starts a fresh load, so a later launch can find one ready. The
 * hasShowAd and hasHandleJump flags stop those callbacks from showing an ad twice or launching the
 * game twice.
 */
package com.weldanix.sdk.ads.topon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.sdk.R;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashExListener;
import com.weldanix.sdk.framework.GameActivity;

import java.util.HashMap;
import java.util.Map;

public class SplashAdShowActivity extends Activity implements ATSplashExListener {

    ATSplashAd splashAd;
    FrameLayout container;

    boolean hasHandleJump = false;
    boolean hasShowAd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_ad_show);

        if (!ToponSDK.isRealNameAuth(this)) {
            jumpToMainActivity();
            return;
        }

        //初始化topon
        //在调用广告前，请保证已经调用初始化接口，并且只需调用一次，传入appId和appKey。
        ATSDK.init(this, getString(R.string.appid), getString(R.string.appkey));

        //拿到开屏广告容器View（需要在布局文件里面添加，且设置宽、高）
        container = findViewById(R.id.splash_ad_container);

        //获取广告宽高
        ViewGroup.LayoutParams params = container.getLayoutParams();

        // Landscape takes 90% of the width and the full height, so a 2400x1080 screen gives
        // 2160x1080. Portrait, and any other orientation, takes the full width and 85% of the
        // height, so 1080x2400 gives 1080x2040.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
            params.height = getResources().getDisplayMetrics().heightPixels;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            params.width = getResources().getDisplayMetrics().widthPixels;
            params.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.85);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            params.width = getResources().getDisplayMetrics().widthPixels;
            params.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.85);
        }

        //开始广告逻辑
        //创建SplashAd实例，传入5个参数，1：Context，2：开屏广告位ID，3：开屏请求参数，4：开屏广告展示状态监听器，5：超时时间
        splashAd = new ATSplashAd(this, getString(R.string.splashid), null, this, 2000);
        //设定期望的广告像素
        Map<String, Object> localMap = new HashMap<>();
        // The computed pixel size goes to the SDK as the expected ad size under the SDK's own key
        // names.
        localMap.put("key_width", params.width);
        localMap.put("key_height", params.height);
        splashAd.setLocalExtra(localMap);
        // An ad loaded after an earlier show can be ready here and is shown at once; otherwise
        // onAdLoaded shows it when the load finishes.
        if (splashAd.isAdReady()) {
            splashAd.show(this, container);
            Log.d("Splash Activity", "ads readed");
        } else {
            //加载开屏
            splashAd.loadAd();
            Log.d("Splash Activity", "ads reading");
        }
    }

    /*****************实现ATSplashExListener接口****************************************/
    @Override
    public void onAdLoaded(boolean isTimeout) {
        //广告加载成功，展示开屏广告
        // The ad preloaded while one shows is kept for a later start, not shown over it.
        if (!hasShowAd) {
            splashAd.show(SplashAdShowActivity.this, container);
        }
    }

    /**
     * There is no retry, so a failed load sends the player straight into the game.
     */
    @Override
    public void onNoAdError(AdError adError) {
        //广告加载失败，错误回调。
        jumpToMainActivity();
    }

    @Override
    public void onAdShow(ATAdInfo entity) {
        //开屏广告展示回调
        hasShowAd = true;
        // Starting the next load right away is what lets a later onCreate find isAdReady true.
        if (splashAd != null) {
            splashAd.loadAd();
        }
    }

    @Override
    public void onAdClick(ATAdInfo entity) {
        //开屏广告点击回调
    }

    @Override
    public void onAdDismiss(ATAdInfo entity, ATSplashAdExtraInfo splashAdExtraInfo) {
        //开屏广告关闭回调
        jumpToMainActivity();
    }

    /**
     * A timeout does nothing here; onAdLoaded receives its own isTimeout flag.
     */
    @Override
    public void onAdLoadTimeout() {
        //广告超时回调。
    }

    @Override
    public void onDeeplinkCallback(ATAdInfo entity, boolean isSuccess) {
        //广告的Deep Link结果回调
    }

    @Override
    public void onDownloadConfirm(Context context, ATAdInfo entity, ATNetworkConfirmInfo networkConfirmInfo) {
        //开屏广告开始下载回调
    }
    /*****************完成ATSplashExListener接口****************************************/

    public void jumpToMainActivity() {
        // The flag makes this run once, because both a load failure and a dismiss lead here. This
        // activity is finished, so back does not return to it.
        if (!hasHandleJump) {
            hasHandleJump = true;
            Intent intent = new Intent(SplashAdShowActivity.this, GameActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Releases the splash ad object when the activity goes away, including after the finish in
     * jumpToMainActivity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashAd != null) splashAd.onDestory();
    }

    /**
     * Reads a value from the "KG_LOCALDATA_ANDROID" preferences and returns "0" when the key is
     * absent.
     */
    public String isAuth(String key) {
        SharedPreferences preferences = getSharedPreferences("KG_LOCALDATA_ANDROID", Context.MODE_PRIVATE);
        return preferences.getString(key, "0");
    }
}

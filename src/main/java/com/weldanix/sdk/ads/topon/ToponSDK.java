/*
 * Sets up AnyThink ads from a JSON config and routes the IAdvertising calls to the banner,
 * rewarded, interstitial and native wrappers. initalize reads the SDK keys and unit IDs and starts
 * the SDK when needed. It then builds the wrappers, starts their loads, and registers a resume
 * splash and itself with LifeCycle. While the activity is resumed, a daemon timer retries
 * interstitial and rewarded loads; pause cancels it and destroy releases the banner.
 */
package com.weldanix.sdk.ads.topon;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.anythink.core.api.ATSDK;
import com.anythink.sdk.R;
import com.weldanix.sdk.ads.common.AdsCallback;
import com.weldanix.sdk.ads.common.IAdvertising;
import com.weldanix.sdk.framework.ILifeCycle;
import com.weldanix.sdk.framework.LifeCycle;
import com.unity3d.player.UnityPlayer;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ToponSDK extends ILifeCycle implements IAdvertising {
    private static final String LOCALKEY_REALNAME = "ANDROID_REAL_NAME";
    private static final String TAG = "ToponSDK";

    private ToponBanner _banner;
    private ToponRewardAds _rewardAds;
    private ToponInterstitial _interstitialAds;
    private ToponNativeAds _nativeAds;
    private Timer _repeatTimer;

    /**
     * Every key read here must exist: a missing one throws JSONException, which is printed and
     * leaves only the wrappers built so far. This object is registered with LifeCycle in either
     * case.
     */
    @Override
    public void initalize(String advConfig, AdsCallback rewardCallback, AdsCallback interstitialCallback, AdsCallback bannerCallback, AdsCallback nativeCallback) {
        try {
            JSONObject jsonObject = new JSONObject(advConfig);

            boolean isRealName = isRealNameAuth(UnityPlayer.currentActivity);

            // ATSDK.init runs when SDKType is Unity or when no real-name flag is stored yet. After
            // the first full pass the flag is saved as 1, so later non-Unity launches skip this
            // block.
            if (jsonObject.getString("SDKType").equals("Unity") || !isRealName) {
                ATSDK.setNetworkLogDebug(true);
                ATSDK.integrationChecking(UnityPlayer.currentActivity);
                ATSDK.init(UnityPlayer.currentActivity, jsonObject.getString("AppID"), jsonObject.getString("AppKey"));
            }

            _banner = new ToponBanner(jsonObject.getString("BannerID"), bannerCallback);
            _rewardAds = new ToponRewardAds(jsonObject.getString("RewardID"), rewardCallback);
            _interstitialAds = new ToponInterstitial(jsonObject.getString("InterstitialID"), interstitialCallback);
            _nativeAds = new ToponNativeAds(jsonObject.getString("NativeID"), nativeCallback);
            // The resume splash shows the launch screen's placement on every resume.
            LifeCycle.getInstance().add(new ToponSplash(UnityPlayer.currentActivity.getString(R.string.splashid), interstitialCallback));

            // Starts the banner, reward and interstitial loads; native ads load only through
            // loadNativeAds or showNative.
            load();

            // Reached only when setup did not throw, so a failed parse leaves the flag unset for
            // the next launch.
            if (!isRealName) {
                saveLocalData(UnityPlayer.currentActivity, LOCALKEY_REALNAME, "1");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LifeCycle.getInstance().add(this);
    }

    @Override
    public void showRewardAds(String placement) {
        if (_rewardAds != null) {
            _rewardAds.show(placement);
        }
    }

    @Override
    public boolean isReadyRewardAd() {
        if (_rewardAds != null) {
            return _rewardAds.isReady();
        }

        return false;
    }

    @Override
    public void showInterstitialAds(String placement) {
        if (_interstitialAds != null) {
            _interstitialAds.show(placement);
        }
    }

    @Override
    public boolean isReadyInterstitial() {
        if (_interstitialAds != null) {
            return _interstitialAds.isReady();
        }

        return false;
    }

    @Override
    public void showBanner() {
        if (_banner != null) {
            _banner.show();
        }
    }

    @Override
    public void hideBanner() {
        if (_banner != null) {
            _banner.hide();
        }
    }

    @Override
    public void showNative(float x, float y, float width, float height) {
        if (_nativeAds != null) {
            _nativeAds.show(x, y, width, height);
        }
    }

    @Override
    public void hideNative() {
        if (_nativeAds != null) {
            _nativeAds.hide();
        }
    }

    public void load() {
        if (_banner != null) {
            _banner.load();
        }

        if (_rewardAds != null) {
            _rewardAds.load();
        }

        if (_interstitialAds != null) {
            _interstitialAds.load();
        }
    }

    @Override
    public void loadNativeAds(float width, float height) {
        if (_nativeAds != null) {
            _nativeAds.load(width, height);
        }
    }

    /**
     * Called on every resume. Timer(true) runs on a daemon thread, first after 20 s and then every
     * 20 s, and requests only ads that are not ready; the reward wrapper's _isLoading guard drops
     * a request that is already in flight.
     */
    public void doTimer() {
        if(_repeatTimer == null) {
            _repeatTimer = new Timer(true);
        }

        // Retry loading interstitial and reward ads every 20 seconds
        _repeatTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (_interstitialAds != null && !_interstitialAds.isReady()) {
                    _interstitialAds.load();
                }

                if (_rewardAds != null && !_rewardAds.isReady()) {
                    _rewardAds.load();
                }
            }
        }, 20*1000, 20*1000);
    }

    /**
     * A cancelled Timer cannot be scheduled again, so it is dropped here and doTimer builds a new
     * one.
     */
    public void cancelTimer() {
        if (_repeatTimer != null) {
            _repeatTimer.cancel();
            _repeatTimer = null;
        }
    }

    @Override
    public void onPause(Activity activity) {
        cancelTimer();
    }

    @Override
    public void onResume(Activity activity) {
        doTimer();
    }

    @Override
    public void onDestroy(Activity activity) {
        if (_banner != null) {
            _banner.destroy();
        }
    }

    @Override
    public void onBackPressed() {

    }

    /**
     * Writes a string to the private KG_LOCALDATA_ANDROID preferences; commit writes
     * synchronously. A null activity is ignored.
     */
    public static void saveLocalData(Activity activity, String key, String value)  {
        if(activity == null) {
            return;
        }

        SharedPreferences.Editor editor = activity.getSharedPreferences("KG_LOCALDATA_ANDROID", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns true for any stored value other than "0"; a missing key or a null activity counts as
     * not verified.
     */
    public static boolean isRealNameAuth(Activity activity)
        {
            if(activity == null) {
                return false;
            }

            SharedPreferences data = activity.getSharedPreferences("KG_LOCALDATA_ANDROID", Context.MODE_PRIVATE);

            String valueString = "0";

            if (data != null) {
                valueString = data.getString(LOCALKEY_REALNAME, "0");
            }

            if ("0".equals(valueString)) {
                return false;
            }
            else {
                return true;
            }
        }
}

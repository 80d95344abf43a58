/*
 * Singleton that starts AppsFlyer attribution and passes its conversion and attribution callbacks
 * to Unity as messages to the "AppsflyerSDK" object. initialize registers with the lifecycle
 * dispatcher, inits the library, and then picks a start path by API level. On API 23 to 28 it
 * checks READ_PHONE_STATE and starts either at once, if already granted, or from
 * onRequestPermissionsResult once the user answers. Other levels try the MSA OAID SDK from API 29
 * on and otherwise start directly. In each path, start comes after any device identifier has been
 * handed to AppsFlyer.
 */
package com.weldanix.sdk.appsflyer;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.weldanix.sdk.framework.ILifeCycle;
import com.weldanix.sdk.framework.LifeCycle;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppsflyerSDK extends ILifeCycle implements AppsFlyerConversionListener
{
	public static final String ASSET_FILE_NAME_CERT = "com.dralavex.match3d.cn.cert.pem";
	/**
	 * Created on the first getInstance call and then reused.
	 */
	private static AppsflyerSDK _instance = null;
	private String _appKey = "";
	/**
	 * Matched in onRequestPermissionsResult to pick this request out of all results that LifeCycle
	 * dispatches.
	 */
	private static final int REQUEST_READ_PHONE_STATE = 1;
	
	public static AppsflyerSDK getInstance()
    {
        if (null == _instance)
        {
            _instance = new AppsflyerSDK();
        }
        return _instance;
    }
	
	public void initialize(String appKey)
	{
		// Registration is how the permission result from GameActivity reaches this object.
		// LifeCycle doesn't check for duplicates, so a second initialize registers it again.
		LifeCycle.getInstance().add(this);
		_appKey = appKey;
		AppsFlyerLib.getInstance().init(_appKey, this, UnityPlayer.currentActivity);
		
		int ret = requestIMEIPermissions();
		// Return codes from requestIMEIPermissions: -1 means the API level is outside 23 to 28, 0
		// means already granted, and 1 means a request was just made.
		switch(ret) {
			case -1: {
				// doOAID returns false below API 29 or when cert init fails, and then start runs
				// here. When it returns true, start is left to doOAID.
				if(!doOAID()) {
					AppsFlyerLib.getInstance().start(UnityPlayer.currentActivity);
				}
				break;
			}
			case 0: {
				AppsFlyerLib.getInstance().setCollectIMEI(true);
				AppsFlyerLib.getInstance().setMinTimeBetweenSessions(2);
				AppsFlyerLib.getInstance().start(UnityPlayer.currentActivity);
				break;
			}
			case 1: {
				// start is deferred until the permission result arrives
				AppsFlyerLib.getInstance().setCollectIMEI(true);
				AppsFlyerLib.getInstance().setMinTimeBetweenSessions(2);
				break;
			}
			default: break;
		}
	}
	
	private int requestIMEIPermissions() {
        // API 23 to 28 inclusive. For example, API 28 checks the permission, while API 29 returns
        // -1 and goes the OAID way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
			int hasPhonePermission = ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, Manifest.permission.READ_PHONE_STATE);
			if (hasPhonePermission != PackageManager.PERMISSION_GRANTED) {    
				// The request is asynchronous, and its answer arrives through
				// onRequestPermissionsResult.
				ActivityCompat.requestPermissions(UnityPlayer.currentActivity, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
				return 1;
			} else {
				return 0;
			}
        }
		return -1;
    }
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes are ignored. For this one, start runs whether the permission was
        // granted or denied, and the device id is set only when it was granted and a
        // TelephonyManager exists.
        if (requestCode == REQUEST_READ_PHONE_STATE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				TelephonyManager telephonyManager = (TelephonyManager) UnityPlayer.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
				if (telephonyManager != null) {
                    String deviceId = null;
					// getImei exists from API 26, and older levels use getDeviceId.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						deviceId = telephonyManager.getImei();
					} else {
						deviceId = telephonyManager.getDeviceId();
					}
					AppsFlyerLib.getInstance().setImeiData(deviceId);
					AppsFlyerLib.getInstance().setCollectIMEI(true);
				}
			}
            AppsFlyerLib.getInstance().start(UnityPlayer.currentActivity);
        }
    }
	
	private boolean doOAID() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }
        // The native library must be loaded before any MdidSdkHelper call below.
        System.loadLibrary("msaoaidsec");

        boolean isSupported;
        try {
            // If the asset can't be read, the cert is an empty string.
            String cert = loadPemFromAssetFile(UnityPlayer.currentActivity, ASSET_FILE_NAME_CERT);
            isSupported = MdidSdkHelper.InitCert(UnityPlayer.currentActivity, cert);
        }catch(Error error) {
            error.printStackTrace();
            isSupported = false;
        }

        if (!isSupported) {
            Log.w("APPSFLYER", "getDeviceIds: cert init failed");
            return false;
        }

        try {
            int ret =MdidSdkHelper.InitSdk(UnityPlayer.currentActivity, false, new IIdentifierListener() {
                @Override
                public void onSupport(IdSupplier idSupplier) {
                    String oaid = idSupplier.getOAID();
                    // Only a non-empty OAID is handed over, and only then does the listener start
                    // AppsFlyer.
                    if (oaid != null && !oaid.equals("")) {
                        AppsFlyerLib.getInstance().setOaidData(oaid);
                        AppsFlyerLib.getInstance().start(UnityPlayer.currentActivity);
                    }
                }
            });

            // for these codes the listener above starts AppsFlyer
            if (ret != 1008610 && ret != 1008614) {
                AppsFlyerLib.getInstance().start(UnityPlayer.currentActivity);
            }

        }catch(Error error) {
            error.printStackTrace();
        }

        // Returns true once cert init has passed, so the caller skips its own start even when
        // InitSdk threw.
        return true;
    }
	
	/**
	 * Reads the asset line by line and appends '\n' after each line, so the text ends with a
	 * newline. Returns an empty string on IOException.
	 */
	public static String loadPemFromAssetFile(Context context, String assetFileName) {
        try {
            InputStream is = context.getAssets().open(assetFileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder stringBuilder = new StringBuilder();
            String str;
            while ((str = reader.readLine()) != null) {
                stringBuilder.append(str).append('\n');
            }
            return stringBuilder.toString();
        } catch (IOException e) {
            Log.e("APPSFLYERSDK", "loadPemFromAssetFile failed");
        }
        return "";
    }
	
	@Override
	public void onConversionDataSuccess(Map<String, Object> map) {
		try {
			// Converts the map into a JSONObject and sends it to Unity as a JSON string. Any
			// failure is only logged.
			JSONObject object = new JSONObject(map); 
			UnityPlayer.UnitySendMessage("AppsflyerSDK", "OnConversionDataSuccess", object.toString());
		} catch(Exception e) {
			Log.e("AppsflyerSDK", "onConversionDataSuccess: " + e.toString());
		}
	}

	@Override
	public void onConversionDataFail(String errorMessage) {
		try {
			UnityPlayer.UnitySendMessage("AppsflyerSDK", "OnConversionDataFail", errorMessage);
		} catch(Exception e) {
			Log.e("AppsflyerSDK", "onConversionDataFail: " + e.toString());
		}
	}

	@Override
	public void onAppOpenAttribution(Map<String, String> map) {
		try {
			JSONObject object = new JSONObject(map); 
			UnityPlayer.UnitySendMessage("AppsflyerSDK", "OnAppOpenAttribution", object.toString());
		} catch(Exception e) {
			Log.e("AppsflyerSDK", "onAppOpenAttribution: " + e.toString());
		}
	}

	@Override
	public void onAttributionFailure(String errorMessage) {
		try {
			UnityPlayer.UnitySendMessage("AppsflyerSDK", "OnAppOpenAttributionFailure", errorMessage);
		} catch(Exception e) {
			Log.e("AppsflyerSDK", "onAttributionFailure: " + e.toString());
		}
	}
	
	public void setCustomerUserId(String userId) {
        // A customer user id that is already stored is kept. The new id is set only when none is.
        final String cuid = AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.APP_USER_ID);
        if (cuid == null || cuid.isEmpty()) {
            AppsFlyerLib.getInstance().setCustomerUserId(userId);
        }
    }
	
	/**
	 * Copies only the top-level keys into a map. Nested objects and arrays stay as JSON values.
	 * For example, {"level":3,"score":120} becomes level→3 and score→120, which are then logged
	 * under evtName.
	 */
	public void sendEvent(String evtName, JSONObject evtValue) throws JSONException{
		Map<String, Object> eventValues = new HashMap<String, Object>();
		Iterator<String> keys = evtValue.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object val = evtValue.get(key);
			eventValues.put(key, val);
		}
        AppsFlyerLib.getInstance().logEvent(UnityPlayer.currentActivity, evtName, eventValues);
    }
}

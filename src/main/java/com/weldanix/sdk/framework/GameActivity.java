/*
 * Unity host activity that passes its pause, resume, destroy, back, activity-result and permission
 * callbacks to the LifeCycle dispatcher after calling super. It keeps a static reference to the
 * live instance and logs the app's signing key hash when created.
 */
package com.weldanix.sdk.framework;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GameActivity extends UnityPlayerActivity
{
    /**
     * Set in onCreate. onDestroy clears it only when the stored activity is the one being
     * destroyed.
     */
    public static GameActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Keeps the first activity while it lives. onDestroy clears it, so the activity recreated
        // after a configuration change takes its place.
        instance = (null == instance ? this : instance);
        printKeyHash();
    }

    /**
     * For each signing certificate, takes a SHA digest, encodes it in Base64 and logs it at debug
     * level. Base64.DEFAULT adds a trailing newline, which appears in the log. Lookup and digest
     * errors are printed and otherwise ignored.
     */
    private void printKeyHash() {
        try {
            PackageInfo info;
            info = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md;
                md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
				Log.d("KeyHash:", keyHash);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Every forwarded callback calls super first, so listeners run after the activity's own
        // handling.
        LifeCycle.getInstance().onActivityResult(requestCode, resultCode, data);
    }

	public String getCountryZipCode()
	{
		// Returns the country of the configuration's locale, such as "US", which can be an empty
		// string when the locale has none.
		return this.getResources().getConfiguration().locale.getCountry();
	}

    @Override
    public void onPause()
    {
        super.onPause();
        LifeCycle.getInstance().onPause(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        LifeCycle.getInstance().onResume(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        LifeCycle.getInstance().onDestroy(this);
        // The identity check stops an older activity's destroy from clearing a newer stored
        // instance.
        if (instance == this) instance = null;
    }

   @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        LifeCycle.getInstance().onBackPressed();
    }
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LifeCycle.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

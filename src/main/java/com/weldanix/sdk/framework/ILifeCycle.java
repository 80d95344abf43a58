/*
 * Base class with empty versions of the host activity callbacks, so a listener overrides only the
 * ones it needs. LifeCycle and the SDK wrappers extend it.
 */
package com.weldanix.sdk.framework;

import android.app.Activity;
import android.content.Intent;

public abstract class ILifeCycle
{
    public void onPause(Activity activity) { return; }
    public void onResume(Activity activity) { return; }
    public void onDestroy(Activity activity) { return; }

    public void onBackPressed() { return; }
    public void onActivityResult(int requestCode, int resultCode, Intent data) { return; }
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { return; }
}

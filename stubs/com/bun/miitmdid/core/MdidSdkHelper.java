// Stand-in for the MSA OAID SDK: only the members this plug-in calls. The device's identifier is
// the context's ANDROID_ID.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    public static final int SUPPORTED = 1008610;
    public static final int NO_IDENTIFIER = 1008612;

    /** Accepts the app's certificate only when it holds a PEM block. */
    public static boolean InitCert(Context context, String pem) {
        return pem != null && pem.contains("-----BEGIN ") && pem.contains("-----END ");
    }

    /** Hands the device's identifier to the listener when there is one. */
    public static int InitSdk(Context context, boolean log, IIdentifierListener listener) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.isEmpty()) {
            return NO_IDENTIFIER;
        }
        listener.onSupport(() -> id);
        return SUPPORTED;
    }
}

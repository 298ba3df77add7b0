// Stand-in for the mobile-ads SDK's logger.
package com.google.android.gms.internal.ads;

import android.util.Log;

/** Logs under the tag "Ads". */
public final class y90 {
    private static final String TAG = "Ads";

    private y90() {
    }

    public static void b(String message) {
        Log.d(TAG, message);
    }

    public static void h(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}

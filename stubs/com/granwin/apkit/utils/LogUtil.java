// Replacement of the network-config SDK's log helper (called members only): writes to the Android log.
package com.granwin.apkit.utils;

import android.util.Log;

public final class LogUtil {
    private static final String TAG = "GranwinAgent";

    private LogUtil() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}

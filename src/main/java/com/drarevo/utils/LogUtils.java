/*
 * Logcat wrapper with one fixed tag. The public isDebug flag turns both levels off, and
 * String.valueOf logs a null message as "null".
 */
package com.drarevo.utils;

import android.util.Log;

/**
 * Log wrapper with a fixed tag.
 */
public class LogUtils {

    private static final String TAG = "drarevo";

    public static boolean isDebug = true;

    public static void d(String msg) {
        if (isDebug) Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (isDebug) Log.e(TAG, String.valueOf(msg));
    }
}

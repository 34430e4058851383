/*
 * Requests and checks runtime permissions; devices below API 23, which grant permissions at
 * install, are treated as already permitted.
 */
package com.zaltefen.springrain.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

    public static final int REQUST_CAMERA_CODE = 2;
    public static final String[] CAMERA_PERMISSION = new String[]{Manifest.permission.CAMERA};

    /**
     * Below API 23 nothing is requested, so no permission result comes back.
     */
    public static void requestPermission(Activity activity, int requestCode, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
        }
    }


    /**
     * Returns false at the first permission not granted; an empty list, or any device below API
     * 23, gives true.
     */
    public static boolean hasPermission(Activity activity, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permisson : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permisson) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
}

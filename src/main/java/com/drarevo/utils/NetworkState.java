/*
 * Static checks of the active network through ConnectivityManager: any connection, Wi-Fi only, or
 * mobile only. Each goes through activeInfo and reports false when there is no context, no service
 * or no active network.
 */
package com.drarevo.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkState {

    /**
     * @return true when any network is connected
     */
    public static boolean checkNet(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWIFIConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private static NetworkInfo activeInfo(Context context) {
        if (context == null) return null;
        // The service is looked up through the application context, so it is not tied to an
        // activity. getActiveNetworkInfo returns null when no network is active.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}

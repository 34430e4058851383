/*
 * Both methods pass the context to the matching NetworkState check and return its answer
 * unchanged.
 */
package com.example.b_common.utils;

import android.content.Context;

import com.drarevo.utils.NetworkState;

public class NetworkStateUtil {

    public static boolean isWIFIConnected(Context context) {
        return NetworkState.isWIFIConnected(context);
    }

    public static boolean isMobileConnected(Context context) {
        return NetworkState.isMobileConnected(context);
    }
}

/*
 * Keeps at most one connectivity receiver per Context in a static map. registerNetState first
 * drops any earlier receiver for that context and then registers a new one. On each connectivity
 * broadcast, that receiver reads the current state with getNetState and passes the code to the
 * listener. unregisterNetState removes the receiver and unregisters it.
 */
package com.example.live_library.past;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Connectivity broadcast helper: reports the network state to a listener as 997 (no network),
 * 998 (mobile) or 999 (wifi). One receiver per context; registering again replaces it.
 */
public class NetStateUtil {

    public static final int NETWORK_NONE = 997;
    public static final int NETWORK_MOBILE = 998;
    public static final int NETWORK_WIFI = 999;

    /**
     * Keyed by the Context instance, so unregisterNetState finds the receiver only when it is
     * given the same context that registered it.
     */
    private static final Map<Context, BroadcastReceiver> RECEIVERS = new HashMap<>();

    public interface NetChangeListener {
        void onNetStateChange(int netWorkState);
    }

    public static void registerNetState(Context context, final NetChangeListener listener) {
        // Unregistering first means that registering twice for one context leaves only the new
        // receiver firing.
        unregisterNetState(context);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (listener != null) {
                    listener.onNetStateChange(getNetState(c));
                }
            }
        };
        RECEIVERS.put(context, receiver);
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void unregisterNetState(Context context) {
        BroadcastReceiver receiver = RECEIVERS.remove(context);
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    static int getNetState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network, or one that isn't connected, gives 997. A wifi network gives 999, and
        // any other connected type gives 998.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }
}

/*
 * Static access point to an application Context and the services built on it: resources, unit
 * conversion, one SharedPreferences file named by PREFS_NAME, and a main-looper Handler. Every
 * helper goes through getContext, which looks up the running application when init has not been
 * called yet. The prefs helpers reopen the same file on each call and write with apply.
 */
package com.drarevo.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

/**
 * Global holder of the application context: resources, unit conversion, settings (prefs), a main
 * thread handler and toasts. The application calls init(context) at start; before that the
 * running application is looked up, so classes that use Tcore in static initialisers work in any
 * program hosting these libraries.
 */
public final class Tcore {

    private static final String PREFS_NAME = "tcore_config";

    @SuppressLint("StaticFieldLeak")
    private static Context sContext;

    /**
     * Bound to the main looper when the class loads, so anything posted from any thread runs on
     * the UI thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private Tcore() {
    }

    public static void init(Context context) {
        // Keeps the application context when there is one, so a passed Activity is not held by the
        // static field; otherwise the given context is stored as is.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        if (sContext == null) {
            try {
                // Reflective lookup of the running Application. Any failure is swallowed, and
                // getContext then returns null.
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app != null) {
                    init((Context) app);
                }
            } catch (Exception ignored) {
            }
        }
        return sContext;
    }

    public static Handler getHandler() {
        return HANDLER;
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static String[] getStringArray(int resId) {
        return getResources().getStringArray(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(getContext(), resId);
    }

    /**
     * dp → px, rounded.
     */
    public static int dip2px(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3 dp at
        // density 2.625 gives 7.875 + 0.5 = 8.375, cast to 8 px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * Shows a short toast; may be called from any thread.
     */
    public static void toast(final String message) {
        // Posting to the main-looper handler lets a background thread call this, because the Toast
        // is then created on the UI thread.
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }

    private static SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void saveString(String key, String value) {
        // apply updates the in-memory values at once and writes the file in the background without
        // reporting failure.
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void saveBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    public static void clear() {
        prefs().edit().clear().apply();
    }
}

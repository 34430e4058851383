package com.drarevo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.drarevo.app.Tcore;

/**
 * Device and app facts, keyboard helpers, version compare and double-tap filter.
 */
public class SystemUtils {

    private static final long FAST_CLICK_MILLIS = 500;

    private static long sLastClickTime;

    /**
     * Device id (never null; "" when the device gives none).
     */
    public static String getIMEI() {
        String id = null;
        try {
            id = Settings.Secure.getString(Tcore.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        return id == null ? "" : id;
    }

    private static PackageInfo packageInfo() {
        try {
            Context context = Tcore.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * versionName of the app ("" when unknown).
     */
    public static String getVersion() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceBank() {
        return Build.BRAND;
    }

    /**
     * Hides the soft keyboard of the focused view.
     */
    public static void hideKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the soft keyboard through the window's decor view (also when nothing has focus).
     */
    public static void hideKeyBoardNew(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Compares dotted versions part by part ("1.10.0" > "1.9"); non-digits are ignored.
     *
     * @return true when newVersion is higher than currentVersion
     */
    public static boolean isBiggerVersion(String newVersion, String currentVersion) {
        if (newVersion == null || currentVersion == null) return false;
        String[] n = newVersion.trim().split("\\.");
        String[] c = currentVersion.trim().split("\\.");
        int len = Math.max(n.length, c.length);
        for (int i = 0; i < len; i++) {
            long a = i < n.length ? number(n[i]) : 0;
            long b = i < c.length ? number(c[i]) : 0;
            if (a != b) return a > b;
        }
        return false;
    }

    private static long number(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    /**
     * @return false for a tap within 500 ms of the last accepted one
     */
    public static boolean isNotFastClick() {
        long now = System.currentTimeMillis();
        if (now - sLastClickTime >= FAST_CLICK_MILLIS) {
            sLastClickTime = now;
            return true;
        }
        return false;
    }
}

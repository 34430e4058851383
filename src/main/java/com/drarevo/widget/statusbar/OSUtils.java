/*
 * Detects MIUI 6+ and Flyme 4+ from system values, and turns status bar icons dark or light on
 * those ROMs through reflection on hidden platform members. Each method returns false instead of
 * throwing when the value is missing or a member is absent. The checks and setters share no state;
 * each setter reads and writes the given window afresh.
 */
package com.drarevo.widget.statusbar;

import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Vendor ROM checks and their light (dark icon) status bar switches.
 */
public class OSUtils {

    /**
     * SystemProperties is hidden from the SDK, so get(key, "") is reached by reflection; any
     * failure yields "", which the callers treat as "not this ROM".
     */
    private static String systemProperty(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            return (String) c.getMethod("get", String.class, String.class).invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * MIUI V6 or later ("ro.miui.ui.version.name" = V6, V7, ...).
     */
    public static boolean isMIUI6Later() {
        String name = systemProperty("ro.miui.ui.version.name");
        // startsWith("V") also rejects the "" returned on failure; e.g. "V12" gives substring
        // "12", so 12 >= 6 is true, while "V5" gives false.
        if (name == null || !name.startsWith("V")) return false;
        try {
            return Integer.parseInt(name.substring(1)) >= 6;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Flyme 4 or later (Build.DISPLAY like "Flyme OS 4.5.1").
     */
    public static boolean isFlymeOS4Later() {
        String display = Build.DISPLAY;
        if (display == null || !display.toLowerCase().contains("flyme")) return false;
        // Every character except digits and dots becomes a space; e.g. "Flyme OS 4.5.1" trims to
        // "4.5.1", and splitting on space or dot gives "4", so 4 >= 4 is true.
        String digits = display.replaceAll("[^0-9.]", " ").trim();
        if (digits.isEmpty()) return false;
        try {
            return Integer.parseInt(digits.split("[ .]")[0]) >= 4;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * setExtraFlags(value, mask) uses the flag as mask so only that bit changes; value is the flag
     * to set it for dark icons, 0 to clear it.
     */
    public static boolean MIUISetStatusBarLightMode(Window window, boolean dark) {
        if (window == null) return false;
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int flag = field.getInt(layoutParams);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            setExtraFlags.invoke(window, dark ? flag : 0, flag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Sets or clears the static dark-icon bit in the hidden meizuFlags field of the window's
     * current attributes; setAttributes is needed for the change to take effect.
     */
    public static boolean FlymeSetStatusBarLightMode(Window window, boolean dark) {
        if (window == null) return false;
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // getInt(null) works because the constant is a static field.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            value = dark ? (value | bit) : (value & ~bit);
            meizuFlags.setInt(lp, value);
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

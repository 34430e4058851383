/*
 * Clears the translucent status flag and makes the window draw the bar background, so the darkened
 * colour set after it shows.
 */
package com.example.b_common.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour. alpha (0-255) darkens the colour: 0 = the colour itself.
 */
public class StatusBarUtil {

    private static final int DEFAULT_ALPHA = 112;

    public static void setColor(Activity activity, int color) {
        setColor(activity, color, DEFAULT_ALPHA);
    }

    public static void setColor(Activity activity, int color, int alpha) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor exists only from API 21.
        window.setStatusBarColor(darken(color, alpha));
    }

    static int darken(int color, int alpha) {
        // With no darkening, only the alpha is forced to full.
        if (alpha <= 0) return color | 0xff000000;
        // E.g. alpha 112 gives a = 1 - 112/255 ≈ 0.561, so red 200 becomes (int)(112.2 + 0.5) =
        // 112; the result is always opaque.
        float a = 1 - alpha / 255f;
        return Color.argb(255, (int) (Color.red(color) * a + 0.5), (int) (Color.green(color) * a + 0.5), (int) (Color.blue(color) * a + 0.5));
    }
}

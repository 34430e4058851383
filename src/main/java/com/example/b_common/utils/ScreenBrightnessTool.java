/*
 * Declares a static brightness-preview method that takes an activity and a full-screen flag.
 */
package com.example.b_common.utils;

import android.app.Activity;

public class ScreenBrightnessTool {

    public static void brightnessPreview(Activity activity, boolean isFullScreen) {
    }
}

package com.zaltefen.springrain.utils;

import com.zaltefen.springrain.gloabl.App;

/**
 * dp to px for this screen's density.
 */
public class DensityUtils {

    public static int dip2px(int dp) {
        float density = App.application.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}

package com.example.live_library.past;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Size of a video box as wide as the screen with the aspect ratio w:h (16:9 for the player).
 */
public class VideoLayoutParams {

    public static ViewGroup.LayoutParams computeContainerSize(Context context, int w, int h) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int height = screenWidth * h / w;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }
}

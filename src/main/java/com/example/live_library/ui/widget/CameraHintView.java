package com.example.live_library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ksyun.media.streamer.capture.camera.ICameraHintView;

/**
 * Overlay over the camera preview where touch focus and zoom are shown; handed to
 * CameraTouchHelper.setCameraHintView. Shown when touch focus is on (setShowCamearToucheHelper).
 */
public class CameraHintView extends View implements ICameraHintView {

    public CameraHintView(Context context) {
        super(context);
    }

    public CameraHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

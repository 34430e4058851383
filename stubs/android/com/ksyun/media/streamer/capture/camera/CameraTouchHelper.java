// Stand-in for the KSY streamer SDK's touch helper for the camera preview (tap to focus, pinch to
// zoom). With no camera open there is nothing to focus or zoom: it passes each touch to the
// listeners the app added and consumes the touch stream, as a gesture helper does.
package com.ksyun.media.streamer.capture.camera;

import android.view.MotionEvent;
import android.view.View;

import com.ksyun.media.streamer.capture.CameraCapture;

import java.util.ArrayList;
import java.util.List;

public class CameraTouchHelper implements View.OnTouchListener {

    public interface OnTouchListener {
        boolean onTouch(View v, MotionEvent event);
    }

    private final List<OnTouchListener> listeners = new ArrayList<>();
    private CameraCapture cameraCapture;
    private ICameraHintView cameraHintView;
    private boolean enableTouchFocus;

    public void setCameraCapture(CameraCapture cameraCapture) {
        this.cameraCapture = cameraCapture;
    }

    /** The view that would show the focus rectangle and zoom level. */
    public void setCameraHintView(ICameraHintView hintView) {
        this.cameraHintView = hintView;
    }

    public void setEnableTouchFocus(boolean enable) {
        this.enableTouchFocus = enable;
    }

    public void addTouchListener(OnTouchListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        for (OnTouchListener l : new ArrayList<>(listeners)) {
            l.onTouch(v, event);
        }
        return true;
    }
}

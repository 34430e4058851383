package com.example.live_library.past;

import android.app.Activity;
import android.view.OrientationEventListener;

/**
 * Watches the device orientation sensor and reports when the held orientation changes:
 * 1 = portrait, 2 = landscape (turned left), 3 = landscape (turned right), 4 = upside down.
 * One instance per process (init returns it, bound to the latest activity).
 */
public class ScreenSwitchUtils {

    private static ScreenSwitchUtils mInstance;

    private OrientationEventListener mListener;
    private GetOrientation mGetOrientation;
    private int mCurrent = 0;

    public interface GetOrientation {
        void getOrientation(int orientation);
    }

    private ScreenSwitchUtils() {
    }

    public static ScreenSwitchUtils init(Activity activity) {
        if (mInstance == null) {
            mInstance = new ScreenSwitchUtils();
        }
        mInstance.bind(activity);
        return mInstance;
    }

    private void bind(Activity activity) {
        if (mListener != null) {
            mListener.disable();
        }
        mCurrent = 0;
        mListener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int degrees) {
                onDegrees(degrees);
            }
        };
    }

    public void setGetOrientation(GetOrientation getOrientation) {
        this.mGetOrientation = getOrientation;
    }

    public void start() {
        if (mListener != null && mListener.canDetectOrientation()) {
            mListener.enable();
        }
    }

    public void stop() {
        if (mListener != null) {
            mListener.disable();
        }
    }

    void onDegrees(int degrees) {
        int type = toOrientation(degrees);
        if (type == 0 || type == mCurrent) {
            return;
        }
        mCurrent = type;
        if (mGetOrientation != null) {
            mGetOrientation.getOrientation(type);
        }
    }

    /**
     * Sensor angle (0..359, clockwise from upright) to orientation type; angles near a corner
     * (and ORIENTATION_UNKNOWN) give 0, which keeps the last reported type.
     */
    static int toOrientation(int degrees) {
        if (degrees == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return 0;
        }
        if (degrees > 315 || degrees < 45) {
            return 1;
        } else if (degrees > 225 && degrees < 315) {
            return 2;
        } else if (degrees > 45 && degrees < 135) {
            return 3;
        } else if (degrees > 135 && degrees < 225) {
            return 4;
        }
        return 0;
    }
}

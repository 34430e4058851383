// Stand-in for the KSY streamer SDK's camera capture. No camera is opened here, so there are no
// parameters to read (null) and setting them has nothing to act on.
package com.ksyun.media.streamer.capture;

import android.hardware.Camera;

public class CameraCapture {

    public Camera.Parameters getCameraParameters() {
        return null;
    }

    public void setCameraParameters(Camera.Parameters parameters) {
    }
}

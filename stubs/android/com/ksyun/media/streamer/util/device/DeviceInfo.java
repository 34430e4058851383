// Stand-in for the KSY streamer SDK's device capability record. encode_h264 is 1 when the device
// is known to encode H.264 in hardware; the stand-in knows of no such encoder, so it stays 0.
package com.ksyun.media.streamer.util.device;

import android.os.Build;

public class DeviceInfo {

    public int encode_h264;

    public String printDeviceInfo() {
        return "model=" + Build.MODEL + " sdk=" + Build.VERSION.SDK_INT + " encode_h264=" + encode_h264;
    }
}

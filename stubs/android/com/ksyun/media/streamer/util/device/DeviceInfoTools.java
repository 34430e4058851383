// Stand-in for the KSY streamer SDK's device capability lookup. The KSY device database is not
// reachable here: init only keeps the context, and getDeviceInfo answers a record with no
// hardware encoder known.
package com.ksyun.media.streamer.util.device;

import android.content.Context;

public class DeviceInfoTools {

    private static DeviceInfoTools instance;

    private Context context;
    private final DeviceInfo deviceInfo = new DeviceInfo();

    private DeviceInfoTools() {
    }

    public static synchronized DeviceInfoTools getInstance() {
        if (instance == null) {
            instance = new DeviceInfoTools();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }
}

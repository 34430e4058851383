/*
 * Debug Application class that sets up the streaming SDK's DeviceInfoTools once, when the
 * application object is created.
 */
package com.example.live_library.debug;

import android.app.Application;

import com.ksyun.media.streamer.util.device.DeviceInfoTools;

public class AmateurApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        initKSYSdk();
    }

    /**
     * Live 直播模块 初始化KS SDK
     */
    private void initKSYSdk() {
        DeviceInfoTools.getInstance().init(this);
    }
}

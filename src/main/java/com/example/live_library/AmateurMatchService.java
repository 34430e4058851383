/*
 * Implements IAmateurMatchProvider and registers it with ARouter at
 * ROUTER_PATH_TO_AMATEUR_SERVICE. Callers that look up that path get SDK setup and video
 * switching. changeVideo passes the URL on only when the given Activity is an
 * AmateurMatchActivity, making the call through ThreadUtils.runOnMainThread.
 */
package com.example.live_library;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.b_common.utils.ThreadUtils;
import com.example.c_router.RouterPath;
import com.example.c_router.provider.IAmateurMatchProvider;
import com.example.live_library.ui.activity.AmateurMatchActivity;
import com.ksyun.media.streamer.util.device.DeviceInfoTools;

@Route(name = "业余比赛页面", path = RouterPath.ROUTER_PATH_TO_AMATEUR_SERVICE)
public class AmateurMatchService implements IAmateurMatchProvider {

    @Override
    public void init(Context context) {

    }

    @Override
    public void initLiveSdk(Context context) {
        DeviceInfoTools.getInstance().init(context);
    }

    @Override
    public void changeVideo(final Activity activity, final String url) {
        // Any other Activity, or null, is ignored, since instanceof is false for null.
        if (activity instanceof AmateurMatchActivity) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ((AmateurMatchActivity) activity).changeVideo(url);
                }
            });
        }
    }
}

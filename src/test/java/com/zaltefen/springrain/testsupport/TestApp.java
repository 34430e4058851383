package com.zaltefen.springrain.testsupport;

import android.content.ComponentName;
import android.content.pm.PackageInfo;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zaltefen.springrain.gloabl.App;

import org.eclipse.paho.android.service.MqttService;
import standin.BackendServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import com.drarevo.utils.SystemUtils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's Application for tests. The back-end stand-in starts before the app reads its server roots. ARouter keeps its state in statics that outlive a test in one
 * Robolectric sandbox, so it is forgotten before each start. The MQTT broker address points at
 * this machine unless the run names one (springrain.mqtt), and the paho MqttService cannot be
 * bound (Robolectric would hand the client a null binder): the app's connection attempt then
 * simply stays pending. Tests of the MQTT job give the service and a broker themselves.
 */
public class TestApp extends App {

    static {
        try {
            BackendServer.start(null); // the server roots are read once: point them here before the app starts
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (System.getProperty("springrain.mqtt") == null) {
            System.setProperty("springrain.mqtt", "tcp://127.0.0.1:1883");
        }
    }

    @Override
    public void onCreate() {
        // release-mode ARouter.init compares PackageInfo.versionName with its cache
        PackageInfo info = Shadows.shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName());
        if (info.versionName == null) {
            info.versionName = "test";
        }
        try {
            ARouter.getInstance().destroy();
            LogisticsCenter.suspend();
        } catch (InitException firstStartInThisSandbox) {
            // nothing to forget
        }
        // EventBus.getDefault() is a static: screens of earlier tests would still receive this test's events
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // the app's double-tap guard remembers the last tap of an earlier test
        ReflectionHelpers.setStaticField(SystemUtils.class, "sLastClickTime", 0L);
        Shadows.shadowOf(this).declareComponentUnbindable(new ComponentName(this, MqttService.class));
        super.onCreate();
    }
}

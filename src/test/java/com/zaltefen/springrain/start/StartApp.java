package com.zaltefen.springrain.start;

import android.content.ComponentName;
import android.content.Intent;

import com.zaltefen.springrain.gloabl.App;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * The manifest's App as the start runs it: before the app's own start, the host hands Robolectric the binder of
 * paho's MqttService, which the app's MQTT client binds (a device would start the service itself).
 */
public class StartApp extends App {
    @Override
    public void onCreate() {
        MqttService service = Robolectric.buildService(MqttService.class).create().get();
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, MqttService.class),
                service.onBind(new Intent()));
        super.onCreate();
    }
}

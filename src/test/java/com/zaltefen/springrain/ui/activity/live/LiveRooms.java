package com.zaltefen.springrain.ui.activity.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.example.b_common.base.MqttManager;
import com.example.b_common.mqtt.ConfigMqtt;
import com.google.gson.Gson;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.userset.live.bean.LiveDatasBean;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;
import standin.MqttBroker;

/** What the live-room tests share: a room's bean and intent as the callers build them, and the MQTT connection. */
public final class LiveRooms {

    private LiveRooms() {
    }

    /** A match live as the live list hands it on: live 77 of match 900 (competition 5, season 2019), hosted by user 9. */
    public static LiveDatasBean bean(int status) {
        LiveDatasBean b = new LiveDatasBean();
        b.id = "77";
        b.type = 2;
        b.status = status;
        b.compId = "5";
        b.compSeason = "2019";
        b.matchId = "900";
        b.compName = "青超联赛";
        b.round = "3";
        b.homeName = "申花";
        b.awayName = "上港";
        b.homeId = "11";
        b.awayId = "12";
        b.homeScore = "1";
        b.awayScore = "0";
        b.hostId = "9";
        b.hostName = "主播甲";
        b.pullUrl = "rtmp://127.0.0.1/live/77";
        b.matchDate = System.currentTimeMillis();
        b.startTime = System.currentTimeMillis() - 60000;
        b.matchType = 1;
        b.matchStatus = 2;
        b.matchStage = 1;
        b.matchFullStage = 2;
        b.periodId = "1";
        return b;
    }

    static Intent intent(LiveDatasBean bean, boolean guangMing) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchPlayActivity.class);
        intent.putExtra(MatchPlayActivity.DETAILSBEAN, bean);
        intent.putExtra(MatchPlayActivity.ISGUANGMINGBEAN, guangMing);
        intent.putExtra(MatchPlayActivity.PUSHRESOLUTION, 0);
        return intent;
    }

    /**
     * Connects the app's MQTT client to the served broker. TestApp declares paho's MqttService unbindable
     * (Robolectric would hand out a null binder), so this gives the binding: a created MqttService, and a fresh
     * MqttManager so its client names this broker. Rooms of live (2) and upcoming (3) matches subscribe at once.
     */
    public static MqttManager connectMqtt() throws IOException {
        MqttBroker.start();
        ConfigMqtt.SERVER_URI = System.getProperty("springrain.mqtt");
        Application app = bindMqttService();
        disconnectMqtt();
        MqttManager manager = MqttManager.getInstance(app);
        manager.connectLive();
        long end = System.currentTimeMillis() + 10000;
        while (!manager.isConnect() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        if (!manager.isConnect()) {
            throw new AssertionError("MQTT client did not connect to " + ConfigMqtt.SERVER_URI);
        }
        return manager;
    }

    /** Lets the app's MQTT client bind the Paho service, as the manifest declares it. */
    public static Application bindMqttService() {
        Application app = RuntimeEnvironment.getApplication();
        Object shadowInstrumentation = Shadow.extract(InstrumentationRegistry.getInstrumentation());
        List<?> unbindable = ReflectionHelpers.callInstanceMethod(shadowInstrumentation, "getUnbindableComponents");
        unbindable.clear();
        MqttService service = Robolectric.buildService(MqttService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                service.onBind(new Intent()));
        return app;
    }

    /** The phone is on Wi-Fi, so the rooms play without the mobile-data question. */
    static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** A signed-in user with a bound phone. */
    public static void signIn(int userId) {
        App.setId(userId);
        App.setUserPhone("13800000000");
    }

    /** The first view of this type under root, depth first, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the last toast (the app's toasts are custom views holding one TextView). */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView text = toast.getView() == null ? null : find(toast.getView(), TextView.class);
        return text == null ? ShadowToast.getTextOfLatestToast() : text.getText().toString();
    }

    /** Lays the list out (dialogs and pages are not measured here) and taps the row at this position. */
    public static void tapRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A parameter the app sent, from the query or the form body, or null. */
    public static String param(RecordedRequest request, String name) {
        if (request == null) {
            return null;
        }
        String value = request.getRequestUrl().queryParameter(name);
        if (value != null) {
            return value;
        }
        HttpUrl form = HttpUrl.parse("http://f/?" + request.getBody().clone().readUtf8());
        return form == null ? null : form.queryParameter(name);
    }

    /** Drops the app's MQTT client (and with it the listener of an earlier room); the next start makes a new one. */
    public static void disconnectMqtt() {
        MqttManager old = ReflectionHelpers.getStaticField(MqttManager.class, "instance");
        if (old != null) {
            try {
                old.destroy();
            } catch (RuntimeException neverBound) {
                // the client of a start without binding has no service to close
            }
        }
        ReflectionHelpers.setStaticField(MqttManager.class, "instance", null);
    }

    /** Publishes what the live server publishes: {"type":N,"data":"<json text>"} on a topic of the room. */
    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void publish(String topic, int type, String data) throws MqttException {
        MqttClient client = new MqttClient(System.getProperty("springrain.mqtt"), "server_" + System.nanoTime(), null);
        client.connect();
        String payload = "{\"type\":" + type + ",\"data\":" + new Gson().toJson(data) + "}";
        client.publish(topic, payload.getBytes(StandardCharsets.UTF_8), 0, false);
        client.disconnect();
        client.close();
    }
}

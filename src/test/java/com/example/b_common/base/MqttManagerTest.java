/*
 * Tests the app's MQTT manager against the test broker that LiveRooms provides. The first test
 * shows that score updates for the live list arrive while room topics set after connecting are not
 * subscribed. The second points the client at a socket that closes every connection, and counts
 * connection attempts over a short window to show that a failed connect is not retried at once.
 * Both tests rely on the disconnect in tearDown so that every test starts without a connection.
 */
package com.example.b_common.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.b_common.mqtt.ConfigMqtt;

import com.zaltefen.springrain.testsupport.AppTestCase;
import com.zaltefen.springrain.ui.activity.live.LiveRooms;

import org.junit.After;
import org.junit.Test;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** The app's MQTT client: the live-list score topic is subscribed on every connect, room topics only while a room plays. */
public class MqttManagerTest extends AppTestCase {

    @After
    public void tearDown() {
        // Leaves no connection behind for the next test.
        LiveRooms.disconnectMqtt();
    }

    @Test
    public void scoreUpdatesReachTheListWithoutARoom() throws Exception {
        MqttManager manager = LiveRooms.connectMqtt();
        AtomicReference<String> score = new AtomicReference<>();
        // The score listener gets the raw payload bytes, which are decoded as UTF-8 for
        // comparison.
        manager.setOnRefreshLiveScoreLisntener(payload -> score.set(new String(payload, StandardCharsets.UTF_8)));
        AtomicReference<String> room = new AtomicReference<>();
        manager.setOnRefreshDataLisntener(new MqttManager.RefreshDataLisntener() {
            @Override
            public void sendChatMessage(byte[] payload) {
                room.set("live");
            }

            @Override
            public void sendChatRoomMessage(byte[] payload) {
                room.set("chat");
            }
        });
        // The room keys are set after the connection is up, which the class comment says
        // subscribes nothing.
        manager.setmSubLiveKey("77");
        manager.setmSubLiveKeyChat("77");

        // no room is playing: its topics are not subscribed on connect
        LiveRooms.publish("/star/77", 6, "{}");
        // The room message is published first, so it has had its chance to arrive by the time the
        // score does.
        LiveRooms.publish("/star/update_live_list_date", 0, "{\"id\":\"77\",\"homeScore\":\"3\"}");
        waitUntil("score update", () -> score.get() != null);
        // The listener receives an object with type 0 whose data is the published JSON as an
        // escaped string.
        assertEquals("{\"type\":0,\"data\":\"{\\\"id\\\":\\\"77\\\",\\\"homeScore\\\":\\\"3\\\"}\"}", score.get());
        assertEquals(null, room.get());
    }

    @Test
    public void aFailedConnectIsRetriedOnlyAfterAPause() throws Exception {
        String broker = ConfigMqtt.SERVER_URI;
        AtomicInteger tries = new AtomicInteger();
        // A loopback server on a free port that accepts each connection, counts it and closes it
        // at once. Closing the server ends the accept loop through the IOException.
        try (ServerSocket closing = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            new Thread(() -> {
                while (true) {
                    try (Socket ignored = closing.accept()) {
                        tries.incrementAndGet();
                    } catch (IOException closed) {
                        return;
                    }
                }
            }).start();
            // The broker address is a static field, so it is changed here and restored in finally.
            ConfigMqtt.SERVER_URI = "tcp://127.0.0.1:" + closing.getLocalPort();
            // Disconnecting first makes the connect below use the changed address.
            LiveRooms.disconnectMqtt();
            MqttManager.getInstance(LiveRooms.bindMqttService()).connectLive();
            waitUntil("first try", () -> tries.get() > 0);
            // The main looper is run for 1.5 s, so that a retry posted to it within that window
            // would run.
            long end = System.currentTimeMillis() + 1500;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // One connect makes two socket attempts, one with MQTT 3.1.1 and then one with 3.1, so
            // a third would mean a retry came too soon.
            assertEquals("one connect: MQTT 3.1.1, then 3.1", 2, tries.get());
        } finally {
            ConfigMqtt.SERVER_URI = broker;
        }
    }
}

/*
 * Keeps one MQTT client for live match pages. It connects to the broker and always subscribes to a
 * score topic, adding live, chat and online-count topics while the playing flag is set. Each
 * received payload goes as raw bytes to the registered listener. The setters build topic names
 * from ConfigMqtt prefixes, so they must run before the subscriptions that use them. Subscriptions
 * are renewed after the first connect succeeds, after an automatic reconnect, and once a minute
 * from a timer while connected. destroy stops the timer and releases the client, after which the
 * connect, subscribe and unsubscribe methods return early.
 */
package com.example.b_common.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.example.b_common.mqtt.ConfigMqtt;
import com.google.gson.Gson;
import com.drarevo.utils.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MqttManager {

    /**
     * The shared instance handed out by getInstance. The constructor is public, so any other
     * MqttManager built directly starts its own client and timer.
     */
    private static MqttManager instance = null;

    public boolean isConnectPlaying() {
        return isConnectPlaying;
    }

    public void setConnectPlaying(boolean connectPlaying) {
        isConnectPlaying = connectPlaying;
    }

    /**
     * When true, the live, chat and online topics are subscribed along with the score topic on
     * connect, on reconnect and on each timer tick. When false, only the score topic is. Changing
     * it neither subscribes nor unsubscribes by itself.
     */
    private boolean isConnectPlaying;

    public String getmSubLiveKey() {
        return mSubLiveKey;
    }

    public void setmSubLiveKey(String mSubLiveKey) {
        // Stores the full topic, not the id: an id "42" gives MQTT_SUBMIT_KEY followed by "42",
        // and the getter returns that whole string.
        this.mSubLiveKey = ConfigMqtt.MQTT_SUBMIT_KEY+mSubLiveKey;
    }

    public String getmSubLiveKeyChat() {
        return mSubLiveKeyChat;
    }


    public void setmSubLiveKeyChat(String mSubLiveKeyChat) {
        // The chat topic is the chat prefix followed by the given id, and the getter returns the
        // combined string.
        this.mSubLiveKeyChat = ConfigMqtt.MQTT_SUBMIT_KEY_CHAT+mSubLiveKeyChat;
    }
    /*公共的聊天频道*/
    private String mSubLiveKeyChat;
    private String mSubLiveKey;

    public String getmSubLiveKeyOnline() {
        return mSubLiveKeyOnline;
    }

    public void setmSubLiveKeyOnline(String mSubLiveKeyOnline) {
        // The id sits between two constants, MQTT_SUBMIT_KEY before it and MQTT_SUBMIT_KEY_ONLINE
        // after it, so for the same id this topic differs from the live topic only by the suffix.
        this.mSubLiveKeyOnline = ConfigMqtt.MQTT_SUBMIT_KEY+mSubLiveKeyOnline+ConfigMqtt.MQTT_SUBMIT_KEY_ONLINE;
    }

    private String mSubLiveKeyOnline;

    /**
     * Fixed at construction and has no setter, so it is the one topic subscribed whatever
     * isConnectPlaying holds.
     */
    private String mSubLiveKeyScore = ConfigMqtt.MQTT_SUBMIT_KEY_SCORE;

    private Context mContext;
    private Gson mGson;

    private RefreshDataLisntener mRefreshDataLisntener;

    private RefreshLiveScoreLisntener mRefreshLiveScoreLisntener ;

    /**
     * Set true when connectLive succeeds or an automatic reconnect completes, and false when the
     * connection is lost. isConnect() reports it.
     */
    private boolean isConnect;


    /**
     * Carries the construction time in milliseconds, so managers built at different milliseconds
     * use different ids. With clean session off, any session the broker keeps belongs to this id
     * only.
     */
    String clientId;

    MqttAndroidClient mqttAndroidClient;//最新MQTT客户端

    /**
     * 重新订阅定时器.
     */
    private Timer mTimer;

    /**
     * 重新订阅任务
     */
    private TimerTask mTimerTask;

    public boolean isConnect() {
        return isConnect;
    }

    public void setConnect(boolean connect) {
        isConnect = connect;
    }

    /**
     * 构造函数.
     *
     * @param context
     */
    public MqttManager(Context context) {
        mGson = new Gson();
        this.mContext = context;

        this.clientId = "MQTTClient_Android_"+System.currentTimeMillis();
        //释放前一个mqttAndroidClient
        try {
            if(mqttAndroidClient!=null){
                mqttAndroidClient.close();
                mqttAndroidClient.disconnect();
                mqttAndroidClient =null;
            }
        }catch (Exception ex){

        }

        // The client is created but not connected until connectLive runs. The timer below starts
        // at once, and its ticks do nothing until the client reports connected.
        mqttAndroidClient = new MqttAndroidClient(mContext, ConfigMqtt.SERVER_URI, clientId);
        mqttAndroidClient.setCallback(new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
                LogUtils.d("连接了Reconnected to : connectComplete"+reconnect+"======"+isConnect);

                // Only reconnects resubscribe here. The first connect subscribes in connectLive's
                // onSuccess, so handling it here as well would subscribe every topic twice.
                if (reconnect) {
                    isConnect = true;
                    subscribeLiveScore();
                    if(isConnectPlaying){
                        subscribeLive();
                        subscribeChat();
                        subscribeOnline();
                    }
                }
            }

            @Override
            public void connectionLost(Throwable cause) {
                LogUtils.d("连接了The Connection was lost.重连");
                // Automatic reconnect restores the connection.
                isConnect = false;
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) throws Exception {

                // Only logs. Payloads reach the listeners through the per-topic message listeners
                // registered in each subscribe method.
                LogUtils.d("连接了Incoming message: "+new String(message.getPayload()));
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
                LogUtils.d("连接了deliveryComplete to : ");
            }
        });

        //每分钟重新订阅一次
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's own thread. Copying the field into a local keeps
                // the null check and isConnected on one object even if destroy clears the field
                // meanwhile.
                MqttAndroidClient client = mqttAndroidClient;
                if(client!=null&& client.isConnected()){
                    LogUtils.d("连接了一分钟订阅一次主题"+isConnectPlaying);
                    subscribeLiveScore();
                    if(isConnectPlaying){
                        subscribeLive();
                        subscribeChat();
                        subscribeOnline();
                    }
                }
            }
        };
        // The first run has no delay, and later runs follow every 60000 ms (one minute). Any tick
        // before connectLive succeeds finds the client disconnected and skips.
        mTimer.schedule(mTimerTask, 0, 60000);
    }

    /**
     * 获取单例.
     *
     * @param context
     * @return
     */
    public static MqttManager getInstance(Context context) {
        // Once the instance exists, later calls return it and ignore their context, so the manager
        // keeps the context from the first call.
        if (instance == null) {
            synchronized (MqttManager.class) {
                instance = new MqttManager(context);
            }
        }
        return instance;
    }

    /**
     * 链接MQTT
     */
    public void connectLive() {
        // The options set a 30 s connect timeout and library-driven automatic reconnect after a
        // drop. Clean session is false, so the broker may keep this client id's subscriptions
        // across reconnects. Credentials come from ConfigMqtt.
        MqttConnectOptions mqttConnectOptions = new MqttConnectOptions();
        mqttConnectOptions.setConnectionTimeout(30);
        mqttConnectOptions.setAutomaticReconnect(true);
        mqttConnectOptions.setCleanSession(false);

        /*10秒未收到通信则响应*/
        mqttConnectOptions.setKeepAliveInterval(10);
        mqttConnectOptions.setUserName(ConfigMqtt.MQTT_LOGIN_NAME);
        mqttConnectOptions.setPassword(ConfigMqtt.MQTT_LOGIN_PSW.toCharArray());

        // The options are built before this check, so a call after destroy builds them and returns
        // without connecting.
        if (mqttAndroidClient == null) {
            return;
        }

        try {
            mqttAndroidClient.connect(mqttConnectOptions, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    // destroy may have cleared the client between connect and this callback.
                    // Returning here avoids using a null field.
                    if (mqttAndroidClient == null) {
                        return;
                    }
                    // While disconnected, up to 100 outgoing messages are held in memory, not
                    // persisted. With deleteOldest false, a send to a full buffer is refused
                    // instead of dropping the oldest message.
                    DisconnectedBufferOptions disconnectedBufferOptions = new DisconnectedBufferOptions();
                    disconnectedBufferOptions.setBufferEnabled(true);
                    disconnectedBufferOptions.setBufferSize(100);
                    disconnectedBufferOptions.setPersistBuffer(false);
                    disconnectedBufferOptions.setDeleteOldestMessages(false);
                    mqttAndroidClient.setBufferOpts(disconnectedBufferOptions);

                    // The flag is cleared when the connection drops and set again on reconnect.
                    isConnect = true;
                    // The score topic is always subscribed and the other three only while playing,
                    // the same split as the reconnect and timer paths.
                    subscribeLiveScore();
                    LogUtils.d("连接了onSuccess(IMqttToken asyncActionToken)"+isConnect);
                    if(isConnectPlaying){
                        subscribeLive();
                        subscribeChat();
                        subscribeOnline();
                    }
                }

                @Override
                public void onFailure(final IMqttToken asyncActionToken, Throwable exception) {
                    LogUtils.d("连接了Failed to connect to: 重连");
                    // Retries after 5 s, with no attempt limit, until a connect succeeds. After
                    // destroy the retry does nothing, because the client is gone.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            connectLive();
                        }
                    }, 5000);
                }
            });
        } catch (MqttException ex) {
            // A synchronous exception from connect is only printed. No retry is scheduled on this
            // path, unlike onFailure.
            ex.printStackTrace();
        }
    }

    /**
     * 取消订阅MQTT 比分
     */
    public void unSubscribeLiveScore() {

        if (mqttAndroidClient == null) {
            return;
        }

        try {
            // Removes only the score subscription. The connection and the other topics stay.
            mqttAndroidClient.unsubscribe(mSubLiveKeyScore);
            LogUtils.d("断开连接了unSubscribeLiveScore");

        } catch (MqttException e) {
            LogUtils.d("断开连接了Exception whilst unSubscribeLiveScore");
            e.printStackTrace();
        }
    }

    /**
     * 订阅MQTT 比分
     */
    public void subscribeLiveScore() {

        if (mqttAndroidClient == null) {
            return;
        }

        try {

            // This method runs again on every timer tick and every reconnect, so the topic is
            // dropped first and then subscribed afresh.
            mqttAndroidClient.unsubscribe(mSubLiveKeyScore);

            // Two QoS 0 subscribe calls follow for the same topic. This one only reports success
            // or failure, and the next one registers the listener that receives messages.
            mqttAndroidClient.subscribe(mSubLiveKeyScore, 0, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {

                            LogUtils.d("连接了Subscribed! subscribeLiveScore成功直播列表");

                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    LogUtils.d("连接了链接失败subscribeLiveScore");

                    // Re-runs the whole method, unsubscribe included, while the client is
                    // connected; after a drop, the reconnect subscribes again.
                    if (mqttAndroidClient != null && mqttAndroidClient.isConnected()) {
                        subscribeLiveScore();
                    }
                }
            });

            // The payload is passed on unchanged and nothing is parsed here. A message that
            // arrives while no score listener is set is only logged.
            mqttAndroidClient.subscribe(mSubLiveKeyScore, 0, new IMqttMessageListener() {
                @Override
                public void messageArrived(String topic, MqttMessage message) throws Exception {

                    LogUtils.d("连接了Message: " + topic + " : " + new String(message.getPayload()));

                    if (mRefreshLiveScoreLisntener != null) {
                        mRefreshLiveScoreLisntener.sendScoreMessage(message.getPayload());
                    }

                }
            });

        } catch (MqttException ex) {
            LogUtils.d("连接了Exception whilst subscribing");
            ex.printStackTrace();
        }
    }


    /**
     * 取消订阅MQTT
     */
    public void unSubscribeLive() {

        if (mqttAndroidClient == null) {
            return;
        }

        try {
            // Removes the live subscription only. isConnectPlaying is untouched, so the next timer
            // tick or reconnect subscribes it again if the flag is still true.
            mqttAndroidClient.unsubscribe(mSubLiveKey);
            LogUtils.d("断开连接了unSubscribeLive");

        } catch (MqttException e) {
            LogUtils.d("断开连接了Exception whilst unSubscribeLive");
            e.printStackTrace();
        }

    }

    /**
     * 订阅MQTT
     */
    public void subscribeLive() {

        if (mqttAndroidClient == null) {
            return;
        }

        try {
            // The topic is whatever setmSubLiveKey last stored. The unsubscribe-then-subscribe
            // order matches subscribeLiveScore for the same reason.
            mqttAndroidClient.unsubscribe(mSubLiveKey);
            mqttAndroidClient.subscribe(mSubLiveKey, 0, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                        LogUtils.d("连接了Subscribed! subscribeLive成功直播");
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    LogUtils.d("连接了链接失败subscribeLive");
                    // Same retry as the score topic. A failure while connected re-runs the whole
                    // method, and a failure while disconnected waits for the reconnect path.
                    if (mqttAndroidClient != null && mqttAndroidClient.isConnected()) {
                        subscribeLive();
                    }
                }
            });

            mqttAndroidClient.subscribe(mSubLiveKey, 0, new IMqttMessageListener() {
                @Override
                public void messageArrived(String topic, MqttMessage message) throws Exception {

                    LogUtils.d("连接了Message: " + topic + " : " + new String(message.getPayload()));

                    // Live topic payloads go to sendChatMessage, the same method the online topic
                    // feeds.
                    if (mRefreshDataLisntener != null) {
                        mRefreshDataLisntener.sendChatMessage(message.getPayload());
                    }

                }
            });

        } catch (MqttException ex) {
            LogUtils.d("连接了Exception whilst subscribing");
            ex.printStackTrace();
        }
    }

    /**
     * 取消订阅MQTT
     */
    public void unSubscribeLiveChat() {

        if (mqttAndroidClient == null) {
            return;
        }

        try {
            // Removes only the chat subscription. As with the live topic, the timer resubscribes
            // it while isConnectPlaying stays true.
            mqttAndroidClient.unsubscribe(mSubLiveKeyChat);
            LogUtils.d("断开连接了unSubscribeLiveChat");

        } catch (MqttException e) {
            LogUtils.d("断开连接了Exception whilst unSubscribeLiveChat");
            e.printStackTrace();
        }

    }

    /**
     * 订阅 MQTT
     */
    public void subscribeChat() {

        if (mqttAndroidClient == null) {
            return;
        }

        try {
            // Requires setmSubLiveKeyChat to have run first. It follows the same drop, subscribe
            // and register sequence as the other subscribe methods.
            mqttAndroidClient.unsubscribe(mSubLiveKeyChat);
            mqttAndroidClient.subscribe(mSubLiveKeyChat, 0, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {

                            LogUtils.d("连接了Subscribed! subscribeChat成功直播");

                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    LogUtils.d("连接了链接失败subscribeChat");
                    if (mqttAndroidClient != null && mqttAndroidClient.isConnected()) {
                        subscribeChat();
                    }
                }
            });

            mqttAndroidClient.subscribe(mSubLiveKeyChat, 0, new IMqttMessageListener() {
                @Override
                public void messageArrived(String topic, MqttMessage message) throws Exception {

                    LogUtils.d("连接了subscribeChatMessage: " + topic + " : " + new String(message.getPayload()));

                    if (mRefreshDataLisntener != null) {
                        // Chat payloads are the only ones routed to sendChatRoomMessage.
                        mRefreshDataLisntener.sendChatRoomMessage(message.getPayload());
                    }

                }
            });

        } catch (MqttException ex) {
            LogUtils.d("连接了Exception whilst subscribing subscribeChat");
            ex.printStackTrace();
        }
    }

    /**
     * 订阅 MQTT 关于在线人数总数统计
     */
    public void subscribeOnline() {

        if (mqttAndroidClient == null) {
            return;
        }

        try {
            // The topic is the one built by setmSubLiveKeyOnline, with the online suffix appended.
            mqttAndroidClient.unsubscribe(mSubLiveKeyOnline);
            mqttAndroidClient.subscribe(mSubLiveKeyOnline, 0, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    // 总在线人数

                            LogUtils.d("连接了Subscribed! subscribeOnline成功在线人数");

                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    LogUtils.d("连接了链接失败subscribeOnline");
                    if (mqttAndroidClient != null && mqttAndroidClient.isConnected()) {
                        subscribeOnline();
                    }
                }
            });

            mqttAndroidClient.subscribe(mSubLiveKeyOnline, 0, new IMqttMessageListener() {
                @Override
                public void messageArrived(String topic, MqttMessage message) throws Exception {

                    LogUtils.d("连接了Message: " + topic + " : " + new String(message.getPayload()));

                    if (mRefreshDataLisntener != null) {
                        // Online-count payloads also go to sendChatMessage, so the listener has to
                        // tell them apart from live payloads by content alone.
                        mRefreshDataLisntener.sendChatMessage(message.getPayload());
                    }

                }
            });

        } catch (MqttException ex) {
            LogUtils.d("连接了Exception whilst subscribing");
            ex.printStackTrace();
        }
    }

    /**
     * 取消订阅MQTT
     */
    public void unSubscribeOnline() {

        if (mqttAndroidClient == null) {
            return;
        }

        try {
            // Removes only the online-count subscription. The live topic, which differs only by
            // suffix, stays subscribed.
            mqttAndroidClient.unsubscribe(mSubLiveKeyOnline);
            LogUtils.d("断开连接了unSubscribeOnline");

        } catch (MqttException e) {
            LogUtils.d("断开连接了Exception whilst unSubscribeOnline");
            e.printStackTrace();
        }

    }

    /**
     * 释放资源
     */
    public void destroy() {
        try{
            // Both fields must be non-null. After a first destroy they are both null, so a
            // repeated call skips this part.
            if (mTimer != null && mTimerTask != null) {
                mTimer.cancel();//终止此计时器，丢弃所有当前已安排的任务。
                mTimerTask.cancel();//终止定时器中的任务
                mTimer = null;
                mTimerTask = null;

            }
            if(mqttAndroidClient!=null){
                // If any of these calls throws, the rest of the try block is skipped.
                mqttAndroidClient.close();
                // Releases the service binding and receiver that MqttAndroidClient registered with
                // the Android context.
                mqttAndroidClient.unregisterResources();
                mqttAndroidClient.disconnect();
                // With the field null, connectLive, the subscribe methods, the unsubscribe
                // methods, the timer task and pending reconnect retries all return without acting.
                mqttAndroidClient =null;
                LogUtils.d("连接了断开连接释放资源+");
            }
        } catch (MqttException e) {
        }
    }

    /**
     * 假如在主页有接收到数据 去通知之前开启的直播页面刷新用户列表 消息数据
     *
     * @param refreshDataLisntener
     */
    public void setOnRefreshDataLisntener(RefreshDataLisntener refreshDataLisntener) {
        // Holds a single listener, so a new call replaces the old one. Passing null stops delivery
        // of live, chat and online payloads.
        this.mRefreshDataLisntener = refreshDataLisntener;
    }

    /**
     * 比分
     *
     * @param refreshLiveScoreLisntener
     */
    public void setOnRefreshLiveScoreLisntener(RefreshLiveScoreLisntener refreshLiveScoreLisntener) {
        // Holds a single score listener, which replaces any earlier one. Passing null stops score
        // delivery.
        this.mRefreshLiveScoreLisntener = refreshLiveScoreLisntener;
    }
    /**
     * Receives the raw payload bytes of each score topic message, on whatever thread the client
     * delivers them.
     */
    public interface RefreshLiveScoreLisntener {
        void sendScoreMessage(byte[] payload);
    }
    /**
     * sendChatMessage receives both live and online-count payloads, and sendChatRoomMessage
     * receives chat topic payloads.
     */
    public interface RefreshDataLisntener {
        void sendChatMessage(byte[] payload);
        void sendChatRoomMessage(byte[] payload);

    }
}

/*
 * Records page visits and time spent on pages into one JSON document kept in Tcore storage under
 * KEY_NAME, and uploads that document to a statistics URL. Each write reads the whole document
 * through getStatistics, which also refreshes device and version fields, changes it and writes it
 * back. onPageStart appends visit events, at most one per title per minute, and starts an upload
 * once there are more than 20. onPageStartTime and onPageEndTime bracket a stay: the start time
 * lives in a static map, and the elapsed seconds are added per title in events2. After a
 * successful upload, removeSent takes away only what was sent.
 */
package com.zaltefen.springrain.manager;

import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.dao.coach.IOHandlerFactory;
import com.zaltefen.springrain.dao.statistic.StatisticsBean;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.utils.GsonUtils;
import com.zaltefen.springrain.utils.JsonUtil;
import com.zaltefen.springrain.utils.LogUtils;
import com.drarevo.app.Tcore;
import com.drarevo.utils.SystemUtils;

import java.util.HashMap;
import java.util.Map;

public class StatisticsManager {
    // 统计key名
    public static final String KEY_NAME = "statistics_key_spring";

    // 存每个页面的进入的时间
    private static Map<String, Long> mStartTimeMaps = new HashMap<>();

    /**
     * 页面进入统计
     */
    public static void onPageStart(Context context, String titleStr) {
        try {
            // A guest id of 0 becomes 1. Every event written with id 1 gets an empty userId.
            int id = App.getId();
            // 游客为 1  下面是对游客重新赋值处理
            if (id == 0) {
                id = 1;
            }
            // The same current id is appended to every key, so the containsKey check below only
            // asks whether any stored event has this title. The userId of each event is not looked
            // at.
            Map<String, Integer> mMapCounts = new HashMap<>();
            StatisticsBean statistics = getStatistics();
            for (int i = 0; i < statistics.events.size(); i++) {
                StatisticsBean.EventsBean eventsBean = statistics.events.get(i);
                if (!TextUtils.isEmpty(eventsBean.title)) {
                    mMapCounts.put(eventsBean.title + id, 1);
                }
            }
            // ================================如果本地之前就有同样的记录查看取其最新进入的时间===========================
            if (mMapCounts.containsKey(titleStr + id)) {
                //如果包含 遍历获取同一项目中的最大时间
                for (int i = statistics.events.size() - 1; i >= 0; i--) {
                    StatisticsBean.EventsBean eventsBean = statistics.events.get(i);

                    if (!TextUtils.isEmpty(eventsBean.title) && eventsBean.title.equals(titleStr)) {
                        //查看是否超过一分钟了
                        if ((System.currentTimeMillis() - eventsBean.optTime) > (1000 * 60)) {
                            StatisticsBean.EventsBean eventsBeanNew = new StatisticsBean.EventsBean();
                            eventsBeanNew.title = eventsBean.title;
                            eventsBeanNew.readNum = 1;
                            eventsBeanNew.optTime = System.currentTimeMillis();
                            eventsBeanNew.userId = id == 1 ? "" : String.valueOf(id);
                            eventsBeanNew.status = getLoginStatus();
                            eventsBeanNew.phone = App.getUserPhone();
                            statistics.events.add(eventsBeanNew);
                        }
                        break;
                    }
                }
                // ================================本地之前没有此项记录直接加===========================
            } else {
                StatisticsBean.EventsBean eventsBean = new StatisticsBean.EventsBean();
                eventsBean.title = titleStr;
                eventsBean.readNum = 1;
                eventsBean.optTime = System.currentTimeMillis();
                eventsBean.userId = id == 1 ? "" : String.valueOf(id);
                eventsBean.status = getLoginStatus();
                eventsBean.phone = App.getUserPhone();
                statistics.events.add(eventsBean);
            }
            //直接操作 置换
            String json = GsonUtils.toJson(statistics);
            LogUtils.d("统计上传保存本地",json);
            // The store is saved before the size check, so an upload sent now includes this event.
            Tcore.saveString(KEY_NAME, json);

            //当存储的记录总数超过20条自动上传
            if (statistics.events.size() > 20) {
                sendStatisticData();
            }
        }catch (Exception e){}
    }

    /**
     * 页面进入时间
     */
    public static void onPageStartTime(String titleStr) {
        mStartTimeMaps.put(titleStr, System.currentTimeMillis());
    }

    /**
     * 页面退出时间      其中titleStr为页面名称，累加停留时长
     */
    public static void onPageEndTime(String titleStr) {
        // Nothing is recorded without a title or a matching onPageStartTime.
        if (TextUtils.isEmpty(titleStr)) {
            return;
        }
        if (!mStartTimeMaps.containsKey(titleStr)) {
            return;
        }
        long startTime = mStartTimeMaps.get(titleStr);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;

        StatisticsBean statistics = getStatistics();
        //处理重复统计
        Map<String, Integer> mMapCounts = new HashMap<>();
        // 统计入口避免数据多了 删除时长
        if (statistics.events2.size() > 30) {
            statistics.events2.clear();
        }
        for (int i = 0; i < statistics.events2.size(); i++) {
            StatisticsBean.Events2Bean eventsBean = statistics.events2.get(i);
            // The map is used only to check whether this title already has an entry.
            mMapCounts.put(eventsBean.title, eventsBean.duration);
        }
        // =================================如果之前没保存处理========================================
        if (!mMapCounts.containsKey(titleStr)) {
            StatisticsBean.Events2Bean eventsBean = new StatisticsBean.Events2Bean();
            eventsBean.title = titleStr;
            // Whole seconds, truncated: 2500 ms is stored as 2.
            eventsBean.duration = (int) (duration / 1000);
            // optTime is set only when the entry is created. removeSent matches entries by title
            // and optTime, so adding more seconds keeps that match.
            eventsBean.optTime = System.currentTimeMillis();
            statistics.events2.add(eventsBean);
        } else {
            for (int i = 0; i < statistics.events2.size(); i++) {
                StatisticsBean.Events2Bean eventsBean = statistics.events2.get(i);
                if (!TextUtils.isEmpty(eventsBean.title) && eventsBean.title.equals(titleStr)) {
                    // Adds the truncated seconds to every entry with this title.
                    eventsBean.duration += (int) duration / 1000;
                }
            }
        }

        //直接操作 置换
        String json = GsonUtils.toJson(statistics);
        LogUtils.d("统计上传",json);
        Tcore.saveString(KEY_NAME, json);
    }

    /**
     * 核心基础参数
     */
    private static StatisticsBean getStatistics() {
        // An empty store gives a fresh bean. A store that fails to parse is deleted and also
        // replaced by a fresh bean.
        String json = Tcore.getString(KEY_NAME, "");
        StatisticsBean statistics;
        if (TextUtils.isEmpty(json)) {
            statistics = new StatisticsBean();
        } else {
            try {
                statistics = GsonUtils.fromJson(json, StatisticsBean.class);
            } catch (Exception e) {
                statistics = new StatisticsBean();
                Tcore.remove(KEY_NAME); // 移除
            }
        }
        statistics.imei = SystemUtils.getIMEI();
        statistics.channel = 0;
        // Set to the current time on every read, so each saved document carries the time of its
        // last write.
        statistics.loginTime = String.valueOf(System.currentTimeMillis());
        String version = SystemUtils.getVersion();
        try {

            if (TextUtils.isEmpty(version)) {
                version = "1.3.0";
            } else {
                version = SystemUtils.getVersion();
            }
            // Dots are stripped and the rest is parsed as an integer, so "1.3.0" becomes 130. A
            // version with non-digit characters throws and falls back to 130.
            statistics.appVersion = Integer.valueOf(version.replace(".", ""));
        } catch (Exception e) {
            statistics.appVersion = Integer.valueOf("1.3.0".replace(".", ""));
        }
        return statistics;
    }

    // 获取登陆状态
    private static int getLoginStatus() {
        // Returns 0 for a guest (id not above 0). A logged-in user with no stored usersource gets
        // 6, otherwise the parsed usersource. An unparseable value leaves 0.
        int status = 0;
        String userState = IOHandlerFactory.getDefaultIOHandler().getString("usersource");
        int id = App.getId();
        if (id > 0) {
            if (TextUtils.isEmpty(userState)) {
                status = 6;  // 未知
            } else {
                try {
                    status = Integer.valueOf(userState);
                } catch (Exception e) {
                }
            }
        }
        return status;
    }

    public static void destroy() {
        // Only the start times are cleared; the stored statistics stay.
        mStartTimeMaps.clear();
    }

    // ======================================统计信息自动上传=====================================================

    /* 取本地的请求接口上传 */
    public static void sendStatisticData() {
        Map<String, String> map = new HashMap<>();
        // Captured before the request so the callback knows exactly which document was uploaded.
        final String sentJson = Tcore.getString(KEY_NAME, "");
        map.put("json", sentJson);
        // Sends the raw version string, unlike the integer appVersion inside the JSON.
        map.put("version", SystemUtils.getVersion());
        map.put("channel", "0");
        PostRequest<String> request = OkGo.post(ConstantParams.DATASTATISTICSURL);
        request.params(map).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LogUtils.d("统计上传返回结果",response.body());
                String body = response.body();
                //if success
                if(!TextUtils.isEmpty(body)){
                    HashMap<String, Object> jsonHashMap = JsonUtil.parseJsonToMap(body);
                    if(jsonHashMap!=null){
                        // The store is cleared only when retCode reads as "true". Only what was
                        // sent is removed; events added while the request was running are kept.
                        if(jsonHashMap.get("retCode")!=null&&jsonHashMap.get("retCode").toString()!=null
                                && Boolean.parseBoolean(jsonHashMap.get("retCode").toString())){
                            removeSent(sentJson);
                        }
                    }
                }
            }
        });
    }

    // 只移除已上传的部分，保留上传期间新增的记录
    private static void removeSent(String sentJson) {
        String json = Tcore.getString(KEY_NAME, "");
        // If nothing changed during the request, the whole key is removed.
        if (json.equals(sentJson)) {
            Tcore.remove(KEY_NAME); // 移除
            return;
        }
        try {
            StatisticsBean sent = GsonUtils.fromJson(sentJson, StatisticsBean.class);
            StatisticsBean current = GsonUtils.fromJson(json, StatisticsBean.class);
            // Drops as many leading events as were sent, relying on new events being appended. For
            // example, with 21 sent and 23 stored now, the first 21 go and 2 remain.
            current.events.subList(0, Math.min(sent.events.size(), current.events.size())).clear();
            for (StatisticsBean.Events2Bean s : sent.events2) {
                for (int i = 0; i < current.events2.size(); i++) {
                    StatisticsBean.Events2Bean c = current.events2.get(i);
                    // Subtracts only the seconds that were uploaded. For example, 40 sent and 55
                    // stored now leaves 15. The entry is removed once it reaches 0 or less.
                    if (TextUtils.equals(c.title, s.title) && (long) c.optTime == (long) s.optTime) {
                        c.duration -= s.duration;
                        if (c.duration <= 0) {
                            current.events2.remove(i);
                        }
                        break;
                    }
                }
            }
            // An emptied document is deleted rather than saved as empty lists.
            if (current.events.isEmpty() && current.events2.isEmpty()) {
                Tcore.remove(KEY_NAME); // 移除
            } else {
                Tcore.saveString(KEY_NAME, GsonUtils.toJson(current));
            }
        } catch (Exception e) {
        }
    }
}

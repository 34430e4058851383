/*
 * A Serializable report payload: app version, last report time, device id and channel, plus two
 * lists. One list holds EventsBean click entries and the other holds Events2Bean online durations.
 * Both lists start empty rather than null, so callers can add to them directly. The nested beans
 * are also Serializable, so the whole tree can be serialized.
 */
package com.zaltefen.springrain.dao.statistic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 统计对象
 */

public class StatisticsBean implements Serializable {
    public int appVersion;// 版本号
    public String loginTime;// 上次上报时间
    public String imei;// 设备唯一标识
    public int channel;// 渠道号
    public List<EventsBean> events = new ArrayList<>();// 点击后事件集合
    public List<Events2Bean> events2 = new ArrayList<>();// 在线时长集合

    @SuppressWarnings("all")
    public static class EventsBean implements Serializable {
        public String title;// 事件
        public int readNum;// 行为id
        public String userId;// 用户id
        public int status;
        public long optTime;// 操作时间
        public String phone;// 操作设备
    }

    @SuppressWarnings("all")
    public static class Events2Bean implements Serializable {
        public String title;// 事件
        public int duration;// 在线时间
        public long optTime;// 操作时间
    }
}

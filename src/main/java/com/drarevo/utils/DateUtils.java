/*
 * Static helpers that format and parse dates with SimpleDateFormat, turn second counts into clock
 * strings, map millisecond times to weekday numbers or Chinese weekday names, and estimate the
 * server time. Server time is the mServerTime offset plus elapsedRealtime; if that sum falls below
 * a fixed cutoff, getDayTime is used instead. Failed parsing or formatting returns an empty
 * string, 0 or a fallback time rather than throwing. getDayTime also changes the process default
 * time zone, which affects every later helper here that does not pass an explicit zone.
 */
package com.drarevo.utils;

import android.os.SystemClock;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 时间Utils
 */

public class DateUtils {
    /**
     * Index 0 is empty so that Calendar.DAY_OF_WEEK values 1 (Sunday) through 7 (Saturday) index
     * the array directly.
     */
    public static final String[] weeks = new String[]{"", "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * Offset added to elapsedRealtime. While it is 0, the sum is only device uptime, which stays
     * below the cutoff, so the local fallback is used.
     */
    public static long mServerTime;


    /**
     * 格式化 时间
     *
     * @param dataStr    时间
     * @param formatDate format
     * @return format date
     */
    public static String formatDateLong(long dataStr, String formatDate) {
        return formatDateLong(dataStr, formatDate, null);
    }

    /**
     * 格式化 时间
     *
     * @param dataStr    时间
     * @param formatDate format
     * @param setTimeZone 设置Date-time。例：GMT-08:00
     * @return format date
     */
    public static String formatDateLong(long dataStr, String formatDate, String setTimeZone) {
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe. An
        // invalid pattern throws here, outside the try.
        SimpleDateFormat sdf = new SimpleDateFormat(formatDate);
        // A null or empty zone keeps the default zone.
        if (!TextUtils.isEmpty(setTimeZone)) {
            sdf.setTimeZone(TimeZone.getTimeZone(setTimeZone));
        }
        Date date = new Date(dataStr);
        String string = "";
        try {
            string = sdf.format(date);
        } catch (Exception e) {
            string = "";
        }
        return string;
    }

    /**
     * 格式化 时间
     *
     * @param dataStr    时间
     * @param formatDate format
     * @return format date
     */
    public static String formatDate(String dataStr, String formatDate) {
        return formatDate(dataStr, formatDate, null);
    }

    /**
     * 格式化 时间
     *
     * @param dataStr    时间
     * @param formatDate format
     * @param setTimeZone 设置Date-time。例：GMT-08:00
     * @return format date
     */
    public static String formatDate(String dataStr, String formatDate, String setTimeZone) {
        // "-" is returned unchanged, without parsing.
        if (TextUtils.equals(dataStr, "-")) {
            return dataStr;
        }
        // Input must match yyyy-MM-dd HH:mm:ss. Both formatters get the same zone, so only the
        // pattern changes and no zone conversion happens.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (!TextUtils.isEmpty(setTimeZone)) {
            sdf.setTimeZone(TimeZone.getTimeZone(setTimeZone));
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatDate);
        if (!TextUtils.isEmpty(setTimeZone)) {
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone(setTimeZone));
        }
        String string = "";
        try {
            // A null or non-matching string throws; this is caught and gives "".
            Date date = sdf.parse(dataStr);
            string = simpleDateFormat.format(date);
        } catch (Exception e) {
            string = "";
        }
        return string;
    }

    /**
     * 格式化 时间
     *
     * @param times 时间 s
     * @return 时分秒
     */
    public static String formatHMS(int times) {
        if (times <= 0) {
            return "00:00";
        }
        // For 125 s, minutes is 2, giving "02:05". For 3725 s, minutes is 62, hour is 1, minutes
        // becomes 2 and second is 3725-3600-120=5, giving "01:02:05".
        int minutes = times / 60;
        if (minutes < 60) {
            int second = times % 60;
            return unitFormat(minutes) + ":" + unitFormat(second);
        }
        int hour = minutes / 60;
        // From 100 hours (360000 s) upward, the result is clamped to a fixed maximum string.
        if (hour > 99) {
            return "99:59:59";
        }
        minutes = minutes % 60;
        int second = times - hour * 3600 - minutes * 60;
        return unitFormat(hour) + ":" + unitFormat(minutes) + ":" + unitFormat(second);
    }

    /**
     * 格式化 时间
     *
     * @param i 数字
     */
    private static String unitFormat(int i) {
        String retStr;
        // Pads 0 to 9 to two digits; negative numbers and numbers of 10 or more are printed as
        // they are.
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else
            retStr = "" + i;
        return retStr;
    }


    public static int getWeek(long timeMillis) {
        int week_of_year = 0;
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(timeMillis);
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 to 7 in the default zone, so this gives 0 for Sunday through 6
        // for Saturday.
        week_of_year = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return week_of_year;
    }


    /**
     * 服务器时间，无效时取北京时间
     */
    public static long getServerTime() {
        // Below the cutoff, the offset is treated as not set.
        long nowServerTime = mServerTime + SystemClock.elapsedRealtime();
        if (nowServerTime < 1481968255000L) {
            nowServerTime = getDayTime();
        }
        return nowServerTime;
    }

    /**
     * String转换Date
     */
    public static Date StringToDate(String DateString) {
        // A null or empty string keeps the current time. An unparsable string falls back to the
        // server time.
        Date time = new Date();

        try {
            if (!TextUtils.isEmpty(DateString)) {
                time = new Date(DateString);
            }
        } catch (Exception e) {
            long t = getServerTime();
            time.setTime(t);
        }

        return time;
    }

    public static long getDayTime() {
        // Epoch millis do not depend on the calendar's zone, so this value is the current device
        // time.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+08")); // 北京时间（东八区）时区
        // Switches the process default zone to GMT+08 for every later Calendar or formatter
        // created without a zone.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08"));
        long chinaMillis = cal.getTimeInMillis();
        return chinaMillis;
    }

    /**
     * @param str    时间字符串
     * @param format format
     * @return 毫秒，解析失败为0
     */
    public static long stringToLong(String str, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        long time = 0;
        try {
            // A null or non-matching string throws; the exception is printed and 0 is returned.
            time = simpleDateFormat.parse(str).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }


    /**
     * 获得中文周
     * @param sdate 时间
     * @return 周
     */
    public static String getWeekChina(long sdate) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(sdate));
        // Values 1 to 7 select weeks[1] through weeks[7]; index 0 is never reached.
        String mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        return weeks[Integer.parseInt(mWay)];
    }
}

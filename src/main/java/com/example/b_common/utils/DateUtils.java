package com.example.b_common.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts of the live module: relative publish times, countdowns, durations, match clock.
 */
public class DateUtils {

    private static final String MINUTE_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * Server time in ms (see com.drarevo.utils.DateUtils).
     */
    public static long getServerTime() {
        return com.drarevo.utils.DateUtils.getServerTime();
    }

    /**
     * Countdown from now to start, largest unit first:
     * ["3", days, hours, minutes], ["2", hours, minutes, seconds], ["1", minutes, seconds, ""]
     * or ["0", "0", seconds, ""]; hours, minutes and seconds two digits.
     *
     * @return null when start is not after now
     */
    public static String[] transForDate(long start, long now) {
        long diff = (start - now) / 1000;
        if (diff <= 0) return null;
        long days = diff / 86400;
        long hours = diff % 86400 / 3600;
        long minutes = diff % 3600 / 60;
        long seconds = diff % 60;
        if (days > 0) {
            return new String[]{"3", String.valueOf(days), two(hours), two(minutes)};
        } else if (hours > 0) {
            return new String[]{"2", two(hours), two(minutes), two(seconds)};
        } else if (minutes > 0) {
            return new String[]{"1", two(minutes), two(seconds), ""};
        }
        return new String[]{"0", "0", two(seconds), ""};
    }

    /**
     * Length of a live: "1小时5分钟", "5分钟3秒" or "3秒".
     */
    public static String getDatePoorTwo(long millis) {
        long total = Math.max(0, millis / 1000);
        long hours = total / 3600;
        long minutes = total % 3600 / 60;
        long seconds = total % 60;
        if (hours > 0) {
            return hours + "小时" + minutes + "分钟";
        } else if (minutes > 0) {
            return minutes + "分钟" + seconds + "秒";
        }
        return seconds + "秒";
    }

    /**
     * Relative publish time of a "yyyy-MM-dd HH:mm" text, seen at nowTime (same format; empty =
     * the server time now). An unreadable time is given back as it is.
     */
    public static String getInterval(String createTime, String nowTime) {
        if (TextUtils.isEmpty(createTime)) return "";
        SimpleDateFormat format = new SimpleDateFormat(MINUTE_FORMAT, Locale.getDefault());
        try {
            long time = format.parse(createTime).getTime();
            long now = TextUtils.isEmpty(nowTime) ? getServerTime() : format.parse(nowTime).getTime();
            return interval(time, now);
        } catch (ParseException e) {
            return createTime;
        }
    }

    /**
     * Relative time of a publish time in ms, seen at the server time now.
     */
    public static String getInterval(long publishTime) {
        return interval(publishTime, getServerTime());
    }

    /**
     * "刚刚" under a minute (also for a time ahead of now), "N分钟前" under an hour, "N小时前" under
     * a day, then "MM-dd HH:mm" in the same year, else "yyyy-MM-dd".
     */
    private static String interval(long time, long now) {
        long diff = now - time;
        if (diff < 60 * 1000L) {
            return "刚刚";
        } else if (diff < 3600 * 1000L) {
            return diff / 60000 + "分钟前";
        } else if (diff < 24 * 3600 * 1000L) {
            return diff / 3600000 + "小时前";
        }
        Calendar then = Calendar.getInstance();
        then.setTime(new Date(time));
        Calendar current = Calendar.getInstance();
        current.setTime(new Date(now));
        String pattern = then.get(Calendar.YEAR) == current.get(Calendar.YEAR) ? "MM-dd HH:mm" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Match clock of a number of seconds: "mm:ss" (minutes may pass 99).
     */
    public static String getNsTime(int seconds) {
        if (seconds < 0) seconds = 0;
        return two(seconds / 60) + ":" + two(seconds % 60);
    }

    private static String two(long value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}

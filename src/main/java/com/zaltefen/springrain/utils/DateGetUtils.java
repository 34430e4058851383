package com.zaltefen.springrain.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts shown by the screens and date arithmetic.
 */
public class DateGetUtils {

    /**
     * Today as "yyyy-MM-dd" (cut-off date under the standings card).
     */
    public static String currentAnilaysTime2() {
        return dateToStringType(new Date(), "yyyy-MM-dd");
    }

    /**
     * Day label, e.g. "06月18日".
     */
    public static String dateToString(Date date) {
        return dateToStringType(date, "MM月dd日");
    }

    /**
     * Full time, e.g. "2024-06-18 09:05".
     */
    public static String dateToStringA(Date date) {
        return dateToStringType(date, "yyyy-MM-dd HH:mm");
    }

    /**
     * Clock time "HH:mm".
     */
    public static String dateToStringM(Date date) {
        return dateToStringType(date, "HH:mm");
    }

    public static String dateToStringType(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * The date that lies the given number of days after date.
     */
    public static Date getDateAfter(Date date, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, day);
        return calendar.getTime();
    }

    /**
     * Counts below 10000 as they are, larger ones in 万 with one decimal (12345 → "1.2万").
     */
    public static String getNumberFormat(int number) {
        if (number < 10000) {
            return String.valueOf(number);
        }
        return String.format(Locale.CHINA, "%.1f万", number / 10000f);
    }

    public static long stringToLong(String time, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
    }
}

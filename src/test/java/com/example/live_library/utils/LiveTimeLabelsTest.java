/*
 * Plain JUnit tests, with no Android runtime, of three helpers. Strings.millisToString formats
 * player time, HXDateUtils.getTimestampString labels chat messages relative to today, and
 * QosThread parses /proc stat lines into CPU ticks and usage.
 */
package com.example.live_library.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

/** Player time labels and chat message time stamps. */
public class LiveTimeLabelsTest {

    @Test
    public void playerTimeIsMinutesSecondsUnderAnHourThenHours() {
        // Sub-second remainders are dropped: 999 ms is "00:00" and 65,400 ms is 65 s, which gives
        // "01:05". From one hour up, the hours are shown unpadded before MM:SS, and negative input
        // keeps a leading minus.
        assertEquals("00:00", Strings.millisToString(0));
        assertEquals("00:00", Strings.millisToString(999));
        assertEquals("01:05", Strings.millisToString(65_400));
        assertEquals("59:59", Strings.millisToString(3_599_000L));
        assertEquals("1:00:00", Strings.millisToString(3_600_000L));
        assertEquals("2:03:04", Strings.millisToString(((2 * 60 + 3) * 60 + 4) * 1000L));
        assertEquals("-00:05", Strings.millisToString(-5_000));
    }

    @Test
    public void chatStampNamesTodayYesterdayThisYearAndOlder() {
        // Only the hour and minute are changed, so this is a time earlier today and is shown as
        // time alone.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 7);
        assertEquals("00:07", HXDateUtils.getTimestampString(c.getTime()));

        // Going one day back and setting 21:30 gives yesterday, which is labelled "昨天".
        c.add(Calendar.DAY_OF_YEAR, -1);
        c.set(Calendar.HOUR_OF_DAY, 21);
        c.set(Calendar.MINUTE, 30);
        assertEquals("昨天 21:30", HXDateUtils.getTimestampString(c.getTime()));

        // Any date in an earlier year gets the full year, month and day form.
        Calendar older = Calendar.getInstance();
        older.add(Calendar.YEAR, -1);
        older.set(Calendar.MONTH, Calendar.MARCH);
        older.set(Calendar.DAY_OF_MONTH, 5);
        older.set(Calendar.HOUR_OF_DAY, 9);
        older.set(Calendar.MINUTE, 0);
        assertEquals(older.get(Calendar.YEAR) + "年3月5日 09:00", HXDateUtils.getTimestampString(older.getTime()));

        Calendar now = Calendar.getInstance();
        // On January 1 or 2, January 1 would be today or yesterday and take those labels, so the
        // test is skipped then.
        assumeTrue(now.get(Calendar.DAY_OF_YEAR) > 2);
        Calendar jan1 = Calendar.getInstance();
        jan1.set(Calendar.MONTH, Calendar.JANUARY);
        jan1.set(Calendar.DAY_OF_MONTH, 1);
        jan1.set(Calendar.HOUR_OF_DAY, 18);
        jan1.set(Calendar.MINUTE, 45);
        assertEquals("1月1日 18:45", HXDateUtils.getTimestampString(jan1.getTime()));
        // A Date rebuilt from the same millisecond value must give the same label.
        assertEquals("1月1日 18:45", HXDateUtils.getTimestampString(new Date(jan1.getTimeInMillis())));
    }

    @Test
    public void qosCpuSampleReadsUserAndSystemTicks() {
        // process name with spaces and brackets; utime 1200, stime 300
        String stat = "4242 (com.ex (live) app) S 1 4242 0 0 -1 4194560 5000 0 0 0 1200 300 0 0 20 0 30 0 100";
        // Fields are counted after the last ')', since the name itself has spaces and brackets.
        // Fields 14 and 15 of the stat line are utime 1200 and stime 300, giving 1500; unparseable
        // or null input gives 0.
        assertEquals(1500, QosThread.parseCpuTicks(stat));
        assertEquals(0, QosThread.parseCpuTicks("garbage"));
        assertEquals(0, QosThread.parseCpuTicks(null));
        // 50 ticks at 100 ticks/s over 1 s = half of one CPU
        assertEquals(50, QosThread.cpuUsage(50, 1000, 100));
        // Zero elapsed milliseconds gives 0 rather than dividing by zero.
        assertEquals(0, QosThread.cpuUsage(50, 0, 100));
    }
}

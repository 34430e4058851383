/*
 * Tests the list time helpers: the kick-off countdown array, two-unit durations, the match clock
 * and relative publish times. The countdown array starts with a code for its largest unit, 3 for
 * days, 2 for hours and 1 for minutes, followed by padded fields. The tests pass a fixed now, so
 * results do not depend on the real clock.
 */
package com.example.b_common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Kick-off countdowns, live durations, match clocks and publish times shown in lists. */
public class DateUtilsTest {

    /**
     * Millisecond lengths of a second, minute, hour and day.
     */
    private static final long S = 1000, M = 60 * S, H = 60 * M, D = 24 * H;

    @Test
    public void countdownUsesTheLargestUnit() {
        long now = 1_500_000_000_000L;
        // 2 d 5 h 9 min 30 s: the day code "3", then 2 days, 05 hours and 09 minutes, with the
        // seconds dropped.
        assertArrayEquals(new String[]{"3", "2", "05", "09"}, DateUtils.transForDate(now + 2 * D + 5 * H + 9 * M + 30 * S, now));
        // 1 h 0 min 7 s: the hour code "2", then 01, 00 and 07.
        assertArrayEquals(new String[]{"2", "01", "00", "07"}, DateUtils.transForDate(now + H + 7 * S, now));
        // 12 min 3 s: the minute code "1", then 12 and 03, and an empty last field.
        assertArrayEquals(new String[]{"1", "12", "03", ""}, DateUtils.transForDate(now + 12 * M + 3 * S, now));
        assertEquals("09", DateUtils.transForDate(now + 9 * S, now)[2]);
        // No time left gives null instead of an array.
        assertNull(DateUtils.transForDate(now, now));
    }

    @Test
    public void durationsAndMatchClock() {
        // Only the two largest units are shown: 1 h 5 min 20 s drops the 20 seconds.
        assertEquals("1小时5分钟", DateUtils.getDatePoorTwo(H + 5 * M + 20 * S));
        assertEquals("5分钟3秒", DateUtils.getDatePoorTwo(5 * M + 3 * S));
        assertEquals("42秒", DateUtils.getDatePoorTwo(42 * S));
        // Seconds become minutes:seconds, and minutes do not roll over into hours: 6360 s is 106
        // min.
        assertEquals("47:00", DateUtils.getNsTime(2820));
        assertEquals("106:00", DateUtils.getNsTime(6360));
        assertEquals("00:09", DateUtils.getNsTime(9));
    }

    @Test
    public void publishTimeRelativeToNow() {
        String now = "2019-03-01 12:00";
        assertEquals("刚刚", DateUtils.getInterval("2019-03-01 12:00", now));
        // A time up to a few minutes after now also counts as just now.
        assertEquals("刚刚", DateUtils.getInterval("2019-03-01 12:05", now));
        assertEquals("25分钟前", DateUtils.getInterval("2019-03-01 11:35", now));
        // 3 h 30 min ago is shown in whole hours, so 3.
        assertEquals("3小时前", DateUtils.getInterval("2019-03-01 08:30", now));
        // A date earlier in the same year, past the hour range, is shown as month-day and time.
        assertEquals("02-27 09:15", DateUtils.getInterval("2019-02-27 09:15", now));
        // A date in an earlier year is shown as the full date without the time.
        assertEquals("2018-12-30", DateUtils.getInterval("2018-12-30 23:00", now));
        // Text that cannot be parsed, including the empty string, is returned unchanged.
        assertEquals("soon", DateUtils.getInterval("soon", now));
        assertEquals("", DateUtils.getInterval("", now));
    }
}

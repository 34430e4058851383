/*
 * Checks the clip-length formatter, the string-to-millis parser and the server-time clock in the
 * shared utilities. The formatter switches from mm:ss to hh:mm:ss at one hour and caps at
 * 99:59:59. The parser returns 0 for text it cannot read. The server-time check runs with no
 * recorded server time on a clock moved far past boot, where the result must still be a current
 * date.
 */
package com.drarevo.utils;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

/** Clip durations (live highlights) and the login's first-login time rest on these conversions. */
@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    @Test
    public void formatsDurationsAsMinutesOrHours() {
        // Under one hour only minutes and seconds are shown, each padded to two digits.
        assertEquals("00:00", DateUtils.formatHMS(0));
        assertEquals("00:59", DateUtils.formatHMS(59));
        assertEquals("59:59", DateUtils.formatHMS(3599));
        // 3725 s = 1 h, 2 min and 5 s, which gives 01:02:05 once an hour is reached.
        assertEquals("01:02:05", DateUtils.formatHMS(3725));
        // 100 hours is 360000 s, which is beyond the widest value and shows as the cap 99:59:59.
        assertEquals("99:59:59", DateUtils.formatHMS(100 * 3600));
    }

    @Test
    public void parsesTimesAndGivesZeroWhenUnparsable() throws Exception {
        // The expected value comes from the same pattern in the default time zone, so the test
        // passes in any zone.
        long expected = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2019-03-01 08:30").getTime();
        assertEquals(expected, DateUtils.stringToLong("2019-03-01 08:30", "yyyy-MM-dd HH:mm"));
        // Text that does not match the pattern and a null string both give 0 rather than an
        // exception.
        assertEquals(0, DateUtils.stringToLong("soon", "yyyy-MM-dd HH:mm"));
        assertEquals(0, DateUtils.stringToLong(null, "yyyy-MM-dd"));
    }

    @Test
    public void serverTimeWithoutAnOffsetIsTheCurrentTimeOnALongRunningDevice() {
        // A server time of 0 stands for no answer from the server yet.
        DateUtils.mServerTime = 0; // no server answer yet
        // Moving the clock 20 days past boot makes elapsedRealtime large enough that using it as a
        // wall-clock time would clearly fail.
        ShadowSystemClock.advanceBy(Duration.ofDays(20));
        assertTrue(SystemClock.elapsedRealtime() > Duration.ofDays(20).toMillis());
        long now = System.currentTimeMillis();
        // Without a server offset the result must lie within a minute of the device's wall clock.
        assertTrue("not a 1970 date", Math.abs(DateUtils.getServerTime() - now) < Duration.ofMinutes(1).toMillis());
    }
}

package com.example.live_library.utils;

import java.util.Locale;

/**
 * Text helpers for the players.
 */
public class Strings {

    /**
     * Player time label: "mm:ss" under an hour, "h:mm:ss" from one hour on; negative values get a
     * leading "-".
     */
    public static String millisToString(long millis) {
        boolean negative = millis < 0;
        long totalSeconds = Math.abs(millis) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        String text;
        if (hours > 0) {
            text = String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        } else {
            text = String.format(Locale.US, "%02d:%02d", minutes, seconds);
        }
        return negative ? "-" + text : text;
    }
}

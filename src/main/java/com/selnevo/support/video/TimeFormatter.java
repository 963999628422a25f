/*
 * Turns a count of seconds into a clock-style string for the player's time labels, adding an hours
 * field only from one hour up.
 */
package com.selnevo.support.video;

import java.util.Locale;

public class TimeFormatter {

    /**
     * 125 gives "02:05", 3725 gives "1:02:05". Negative values count as 0.
     */
    public static String format(int seconds) {
        int s = Math.max(0, seconds);
        if (s >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        }
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}

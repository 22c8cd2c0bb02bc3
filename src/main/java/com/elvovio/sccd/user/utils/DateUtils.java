/*
 * Formats the current moment in the device's time zone, with a new SimpleDateFormat on each call.
 */
package com.elvovio.sccd.user.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * The current time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}

/*
 * Formats a date with the given pattern in the device's default locale, building a new formatter
 * on each call.
 */
package com.bramevia.zsan.plugin.bluetooth.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static String getDateFromate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}

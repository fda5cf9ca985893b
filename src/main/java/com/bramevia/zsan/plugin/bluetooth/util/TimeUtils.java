/*
 * Converts between epoch milliseconds, formatted date strings and hour:minute strings using a few
 * shared SimpleDateFormat instances. Most getters funnel through getTime(long, SimpleDateFormat),
 * which also logs each conversion. The parsing methods use DEFAULT_DATE_FORMAT, so their input
 * must match yyyy-MM-dd HH:mm:ss.
 */
package com.bramevia.zsan.plugin.bluetooth.util;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    private static final String TAG = "TimeUtils";

    /**
     * Millisecond pattern that FileHandle also uses to parse timestamps out of file names.
     */
    public static final SimpleDateFormat DEFAULT_DATE_FORMAT_MILE = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss:SSS", Locale.getDefault());
    public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.SIMPLIFIED_CHINESE);
    public static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static final SimpleDateFormat DEFAULT_DATE_FORMAT_1 = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.SIMPLIFIED_CHINESE);

    /**
     * Logs the input and the result on every call, then formats the instant with the given
     * pattern.
     */
    public static String getTime(long time, SimpleDateFormat simpleDateFormat) {
        Date date = new Date(time);
        Log.i(TAG, time + "       " + simpleDateFormat.format(date.getTime()) + "   " + date.getTime());
        return simpleDateFormat.format(date.getTime());
    }

    public static String getTime(long time) {
        return getTime(time, DEFAULT_DATE_FORMAT);
    }

    public static String getTime1(long time) {
        return getTime(time, DEFAULT_DATE_FORMAT_1);
    }

    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }

    public static String getCurrentTimeInString() {
        return getTime(getCurrentTimeInLong());
    }

    public static String getCurrentTimeInString1() {
        return getTime1(getCurrentTimeInLong());
    }


    public static String getTimeBeforeDays(int num) {
        Calendar cal = Calendar.getInstance();
        // Calendar is lenient by default, so a day below 1 rolls back into the previous month. On
        // the 3rd with num 5 the field becomes -2, which resolves to five days back.
        cal.set(Calendar.DATE, cal.get(Calendar.DAY_OF_MONTH) - num);
        return getTime(cal.getTimeInMillis());
    }

    public static long getTimeBeforeDaysInmillis(int num) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DATE, cal.get(Calendar.DAY_OF_MONTH) - num);
        return cal.getTimeInMillis();
    }

    public static long getTimeBeforeMonthInmillis(int num) {
        Calendar cal = Calendar.getInstance();
        // The month field rolls back the same way: in February with num 3, MONTH becomes -2 and
        // resolves to November of the prior year.
        cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) - num);
        return cal.getTimeInMillis();
    }

    /**
     * Returns null when the string does not match DEFAULT_DATE_FORMAT.
     */
    public static Date getTimeByString(String timeStr) {
        Date date = null;
        try {
            date = DEFAULT_DATE_FORMAT.parse(timeStr);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String getCurrentTimeInStringByDay() {
        return getTime(getCurrentTimeInLong(), DATE_FORMAT_DATE);
    }

    public static String getCurrentTimeWithMiles() {
        return getTime(getCurrentTimeInLong(), DEFAULT_DATE_FORMAT_MILE);
    }

    /**
     * min minutes after now; a negative min gives a past time.
     */
    public static String getCurrentTimeInString(int min) {
        return getTime(getCurrentTimeInLong() + min * 60 * 1000);
    }


    public static Long getTimeInLong(String timeStr) throws Exception {
        SimpleDateFormat sdf = DEFAULT_DATE_FORMAT;
        Date date = sdf.parse(timeStr);
        return date.getTime();
    }

    public static String getCurrentTimeInString(SimpleDateFormat simpleDateFormat) {
        return getTime(getCurrentTimeInLong(), simpleDateFormat);
    }

    /**
     * Takes the hour and minute from an H:m string, with either an ASCII or a full-width colon,
     * and applies them to today's date with seconds set to 0. Milliseconds stay those of the
     * current time. If parsing fails, the error is printed and the partly set calendar is
     * returned.
     */
    public static long getTimeInMillis(String timeStr) {
        Calendar calendar = Calendar.getInstance();
        String[] timeArray = timeStr.split(":");
        if (timeArray.length < 2) {
            timeArray = timeStr.split("：");
        }
        try {
            calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(timeArray[0]));
            calendar.set(Calendar.MINUTE, Integer.valueOf(timeArray[1]));
            calendar.set(Calendar.SECOND, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendar.getTimeInMillis();
    }


    public static long getTimeInSeconds(String timeStr) throws Exception {
        String[] timeArray = timeStr.split(":");
        if (timeArray.length < 2) {
            timeArray = timeStr.split("：");
        }
        // Seconds since midnight for an hour:minute string, e.g. 08:30 gives 8*3600 + 30*60 =
        // 30600.
        return Integer.valueOf(timeArray[0]) * 60 * 60 + Integer.valueOf(timeArray[1]) * 60;
    }

    public static double getTimeInSecond(String timeStrLeft, String timeStrRight) throws Exception {
        SimpleDateFormat sdf = DEFAULT_DATE_FORMAT;
        Date date = sdf.parse(timeStrLeft);
        Date date1 = sdf.parse(timeStrRight);
        // The long difference is divided before widening to double, so fractions are dropped: 1500
        // ms gives 1.0.
        return (date1.getTime() - date.getTime()) / 1000;
    }


    public static double getTimeInSecond(String timeStr) throws Exception {
        SimpleDateFormat sdf = DEFAULT_DATE_FORMAT;
        Date date = sdf.parse(timeStr);
        // Seconds from the parsed time up to now, truncated the same way; negative for a future
        // time.
        return (new Date().getTime() - date.getTime()) / 1000;
    }

    /**
     * 获取时间字符串
     */
    public static String getTime(String timeStr, double second) throws Exception {
        // Parses timeStr, adds second seconds and formats the result again; the long cast
        // truncates to whole milliseconds.
        SimpleDateFormat sdf = DEFAULT_DATE_FORMAT;
        Date date = sdf.parse(timeStr);
        return getTime((long) (date.getTime() + second * 1000));
    }


    /**
     * 获取上次修改时间 和 当前时间的差值
     */
    public static Long getTempTime(Long diff) throws Exception {
        // Elapsed milliseconds from the given instant to now, positive for past instants such as a
        // file's last-modified time.
        return getCurrentTimeInLong() - diff;
    }

    public static String getStringFromLong(Long diff) throws Exception {
        Date d1 = new Date(diff);
        return DEFAULT_DATE_FORMAT.format(d1);
    }
}

/*
 * Parses and formats dates with a new SimpleDateFormat on each call, so no formatter is shared
 * between calls. Every text is trimmed and has its slashes turned into dashes before parsing. A
 * text that does not parse becomes null, which the comparisons treat as false, getDays as 0,
 * formatting as "" and the get...OfStr helpers as today.
 */
package com.evtemex.kf.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers. Dates are "yyyy-MM-dd" (unpadded "2016-3-2" and "2016/03/02" are read too),
 * times "HH:mm", full stamps "yyyy-MM-dd HH:mm:ss". Months passed as int are 1-12, except
 * changeDateShowFormat, which takes the zero-based month of a DatePicker.
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil {

    private static final String FORMAT_SHORT = "yyyy-MM-dd";
    private static final String FORMAT_LONG = "yyyy-MM-dd HH:mm:ss";
    private static final String FORMAT_TIME = "HH:mm";
    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86,400,000; the L makes the product a long.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static Date parse(String str, String format) {
        if (str == null) {
            return null;
        }
        try {
            // DateFormat.parse reads from the start and ignores any trailing text, so "2016-03-02
            // 08:30:00" read with the short format gives midnight of that day. The default lenient
            // mode also rolls "2016-13-01" over to 2017-01-01 instead of failing.
            return new SimpleDateFormat(format).parse(str.trim().replace('/', '-'));
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(Date date, String format) {
        return date == null ? "" : new SimpleDateFormat(format).format(date);
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getMonth() {
        // Calendar.MONTH is zero-based, so adding 1 gives 1-12.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** A text that does not parse gives today's calendar. */
    private static Calendar calendarOf(String str, String format) {
        Calendar c = Calendar.getInstance();
        Date date = parse(str, format);
        if (date != null) {
            c.setTime(date);
        }
        return c;
    }

    public static int getYearOfStr(String str, String format) {
        return calendarOf(str, format).get(Calendar.YEAR);
    }

    public static int getMonthOfStr(String str, String format) {
        return calendarOf(str, format).get(Calendar.MONTH) + 1;
    }

    public static int getDayOfStr(String str, String format) {
        return calendarOf(str, format).get(Calendar.DAY_OF_MONTH);
    }

    /** 今天，yyyy-MM-dd */
    public static String getStringDateShort() {
        return format(new Date(), FORMAT_SHORT);
    }

    /** 现在，yyyy-MM-dd HH:mm:ss */
    public static String getStringDate() {
        return format(new Date(), FORMAT_LONG);
    }

    /** 昨天，yyyy-MM-dd */
    public static String getStringPreDay() {
        // Takes 86,400,000 ms off the current instant and formats the result in the default time
        // zone.
        return format(new Date(System.currentTimeMillis() - DAY), FORMAT_SHORT);
    }

    /** 现在的时分，HH:mm */
    public static String getTimeShort2() {
        return format(new Date(), FORMAT_TIME);
    }

    /** The sign-in time shown on screen, yyyy-MM-dd HH:mm:ss, taken from the device clock. */
    public static String getWebDate() {
        return format(new Date(), FORMAT_LONG);
    }

    /** month is zero-based, as DatePicker gives it. */
    public static String changeDateShowFormat(int year, int month, int day) {
        // DatePicker gives March as 2, so (2016, 2, 2) becomes formatDateStr(2016, 3, 2) and then
        // "2016-03-02".
        return formatDateStr(year, month + 1, day);
    }

    /** yyyy-MM, month 1-12 */
    public static String formatDateStr(int year, int month) {
        return year + "-" + MathUtil.intForTwoSize(month);
    }

    /** yyyy-MM-dd, month 1-12 */
    public static String formatDateStr(int year, int month, int day) {
        return formatDateStr(year, month) + "-" + MathUtil.intForTwoSize(day);
    }

    /** The date days after date (before it when days is negative), yyyy-MM-dd. */
    public static String getNextDay(String date, int days) {
        Calendar c = calendarOf(date, FORMAT_SHORT);
        // Calendar.add carries into the month and year, so "2016-12-31" plus 1 gives "2017-01-01".
        // A date that does not parse counts from today instead.
        c.add(Calendar.DAY_OF_MONTH, days);
        return format(c.getTime(), FORMAT_SHORT);
    }

    public static String dateToStr(Date date) {
        return format(date, FORMAT_SHORT);
    }

    public static String dateToStrLong(Date date) {
        return format(date, FORMAT_LONG);
    }

    /** yyyy-MM-dd HH:mm:ss; a text holding only a date is read as that day's midnight. */
    public static Date strToDateLong(String str) {
        Date date = parse(str, FORMAT_LONG);
        // The long format is tried first because the short one would also accept a full stamp and
        // drop its time.
        return date != null ? date : parse(str, FORMAT_SHORT);
    }

    /** Reads only the date part of the text, yyyy-MM-dd or yyyy/MM/dd. */
    public static Date strToDateLong2(String str) {
        return parse(str, FORMAT_SHORT);
    }

    /** True when date1 is later than date2. */
    public static boolean compareDate(String date1, String date2) {
        Date d1 = parse(date1, FORMAT_SHORT);
        Date d2 = parse(date2, FORMAT_SHORT);
        // If either date does not parse the result is false, so false alone does not mean date1 is
        // earlier.
        return d1 != null && d2 != null && d1.after(d2);
    }

    /** True when date1 is the same day as date2 or later. */
    public static boolean compareDate2(String date1, String date2) {
        Date d1 = parse(date1, FORMAT_SHORT);
        Date d2 = parse(date2, FORMAT_SHORT);
        return d1 != null && d2 != null && !d1.before(d2);
    }

    public static boolean compareEqualsDate(String date1, String date2) {
        Date d1 = parse(date1, FORMAT_SHORT);
        Date d2 = parse(date2, FORMAT_SHORT);
        // Comparing parsed values makes "2016-3-2" equal "2016/03/02".
        return d1 != null && d2 != null && d1.equals(d2);
    }

    /** True when time1 (HH:mm) is later than time2. */
    public static boolean compareTime(String time1, String time2) {
        // HH:mm parses onto 1 January 1970, so only the hour and minute count; "00:10" is never
        // later than "23:50", because nothing wraps past midnight.
        Date t1 = parse(time1, FORMAT_TIME);
        Date t2 = parse(time2, FORMAT_TIME);
        return t1 != null && t2 != null && t1.after(t2);
    }

    /** True when time1 (HH:mm) is the same as time2 or later. */
    public static boolean compareTime2(String time1, String time2) {
        Date t1 = parse(time1, FORMAT_TIME);
        Date t2 = parse(time2, FORMAT_TIME);
        return t1 != null && t2 != null && !t1.before(t2);
    }

    /** Whole days from startDate to endDate; 0 when either does not parse. */
    public static long getDays(String startDate, String endDate) {
        Date start = parse(startDate, FORMAT_SHORT);
        Date end = parse(endDate, FORMAT_SHORT);
        if (start == null || end == null) {
            return 0;
        }
        // Rounding instead of truncating keeps a 23- or 25-hour day around a daylight-saving
        // change at one. "2016-03-01" to "2016-03-03" gives 2, and the reversed pair gives -2.
        return Math.round((end.getTime() - start.getTime()) / (double) DAY);
    }
}

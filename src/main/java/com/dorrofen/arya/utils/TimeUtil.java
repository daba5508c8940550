package com.dorrofen.arya.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date and time helpers. Months are 1-12 (January is 1) in every method here unless noted.
 * Timestamps are epoch milliseconds, also when passed as strings. Everything uses the device's
 * time zone.
 */
public class TimeUtil {

    /**
     * Formats date with pattern, e.g. ("yyyy-MM-dd HH:mm:ss").
     */
    public static String getDateStringByFormat(Date date, String format) {
        // A new instance is made per call; SimpleDateFormat is not thread-safe to share.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * Timestamp (ms) as "yyyy-MM-dd".
     */
    public static String getDateStringFormTimestamp(long timestamp) {
        return getDateStringByFormat(new Date(timestamp), "yyyy-MM-dd");
    }

    /**
     * Date as "yyyy-MM-dd".
     */
    public static String getDateToStr(Date date) {
        return getDateStringByFormat(date, "yyyy-MM-dd");
    }

    /**
     * Date as "yyyy-MM-dd HH:mm".
     */
    public static String getDateToStr2(Date date) {
        return getDateStringByFormat(date, "yyyy-MM-dd HH:mm");
    }

    /**
     * Date as month and day, "MM月dd日", e.g. "03月05日".
     */
    public static String MM_DD_(Date date) {
        return getDateStringByFormat(date, "MM月dd日");
    }

    /**
     * Timestamp (ms) as "yyyy-MM-dd". The "yyyy-MM-dd" strings compare in date order.
     */
    public static String getYMD(long timestamp) {
        return getDateStringByFormat(new Date(timestamp), "yyyy-MM-dd");
    }

    /**
     * Timestamp (ms) as "yyyy-MM-dd".
     */
    public static String getYMD(Long timestamp) {
        // Unboxing a null Long throws NullPointerException.
        return getYMD(timestamp.longValue());
    }

    /**
     * Timestamp (ms) given as a numeric string, as "yyyy-MM-dd". Throws NumberFormatException when
     * the string is not a number.
     */
    public static String getYMD(String timestamp) {
        // Surrounding whitespace is allowed. A null string throws NullPointerException.
        return getYMD(Long.parseLong(timestamp.trim()));
    }

    /**
     * Timestamp (ms) given as a numeric string, as date and time with the year,
     * "yyyy-MM-dd HH:mm".
     */
    public static String getYMD06(String timestamp) {
        return getDateStringByFormat(new Date(Long.parseLong(timestamp.trim())), "yyyy-MM-dd HH:mm");
    }

    /**
     * Timestamp (ms) given as a numeric string, as date and time without the year, "MM-dd HH:mm";
     * used for dates of the current year.
     */
    public static String getYMD15(String timestamp) {
        return getDateStringByFormat(new Date(Long.parseLong(timestamp.trim())), "MM-dd HH:mm");
    }

    /**
     * Time of a list entry: "HH:mm" for today, "MM-dd" for an earlier day of this year and
     * "yyyy-MM-dd" otherwise.
     */
    public static String getListDateFormat(long timestamp) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timestamp);
        // The year is compared first because DAY_OF_YEAR repeats every year. The same day last
        // year falls through to "yyyy-MM-dd", and a later day of this year gives "MM-dd".
        if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR)) {
            if (now.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR)) {
                return getDateStringByFormat(time.getTime(), "HH:mm");
            }
            return getDateStringByFormat(time.getTime(), "MM-dd");
        }
        return getDateStringByFormat(time.getTime(), "yyyy-MM-dd");
    }

    /**
     * Midnight at the start of the given day, in ms.
     *
     * @param year  e.g. "2019"
     * @param month 0-based month as in Calendar, "0" is January
     * @param day   day of month, 1-31
     */
    public static long getDataMillisByYMD(String year, String month, String day) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time fields, so the result is exactly midnight rather than keeping
        // the current time of day.
        calendar.clear();
        // The month here is 0-based, unlike in the rest of the class. Calendar is lenient by
        // default, so month "12" becomes January of the next year and day "0" becomes the last day
        // of the previous month.
        calendar.set(Integer.parseInt(year.trim()), Integer.parseInt(month.trim()), Integer.parseInt(day.trim()));
        return calendar.getTimeInMillis();
    }

    /**
     * Years from startYear up to the current year, newest first, e.g. ("2015") in 2019 gives
     * ["2019", "2018", "2017", "2016", "2015"]. Empty when startYear is after the current year.
     */
    public static List<String> getYearFStartTCurrent(String startYear) {
        List<String> years = new ArrayList<String>();
        int start = Integer.parseInt(startYear.trim());
        // The loop counts down so the newest year comes first.
        for (int year = getCurrentYear(); year >= start; year--) {
            years.add(String.valueOf(year));
        }
        return years;
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Current month, 1-12.
     */
    public static int getCurrentMonth() {
        // Calendar.MONTH is 0-based; adding 1 gives 1-12.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * Current year.
     */
    public static int getYear() {
        return getCurrentYear();
    }

    /**
     * Current month, 1-12.
     */
    public static int getMonth() {
        return getCurrentMonth();
    }

    /**
     * Current day of month, 1-31.
     */
    public static int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Year of date.
     */
    public static int getYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Month of date, 1-12.
     */
    public static int getMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * Minutes as hours with at most one decimal and a trailing "h", e.g. 90 gives "1.5h" and 120
     * gives "2h". Used in the calendar cells.
     */
    public static String minsToHour(int mins) {
        return minsToHourv2(mins) + "h";
    }

    /**
     * Minutes as hours with at most one decimal and no unit, e.g. 90 gives "1.5", 120 gives "2"
     * and 0 gives "0".
     */
    public static String minsToHourv2(int mins) {
        // The int is widened to float for the shared formatter.
        return formatHours(mins);
    }

    /**
     * Minutes as hours with at most one decimal and the unit "小时", e.g. 90 gives "1.5小时".
     */
    public static String minsToHourv3(float mins) {
        return formatHours(mins) + "小时";
    }

    private static String formatHours(float mins) {
        // The US symbols keep the decimal separator as "." in every locale. "0.#" drops a zero
        // decimal and rounds HALF_EVEN, so 100 min gives "1.7", 45 min gives "0.8" and 15 min
        // gives "0.2".
        DecimalFormat format = new DecimalFormat("0.#", new DecimalFormatSymbols(Locale.US));
        return format.format(mins / 60f);
    }
}

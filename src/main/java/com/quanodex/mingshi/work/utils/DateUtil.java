package com.quanodex.mingshi.work.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers working on "yyyy-MM-dd" strings (the form the server and the calendars use).
 * Weeks run from Monday to Sunday; {@link #getWeekOfDate(String)} gives 0 for Sunday.
 */
public class DateUtil {
    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String[] WEEK_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    /**
     * The pattern of plain dates: "yyyy-MM-dd".
     */
    public static String getDatePattern() {
        return DATE_PATTERN;
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getDate() {
        return format(DATE_PATTERN).format(new Date());
    }

    /**
     * Now as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getDateTime() {
        return getDateTime(DATE_TIME_PATTERN);
    }

    public static String getDateTime(String pattern) {
        return format(pattern).format(new Date());
    }

    /**
     * This year, e.g. "2016".
     */
    public static String getYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    /**
     * This month, "01" to "12".
     */
    public static String getMonth() {
        return format("MM").format(new Date());
    }

    public static Date convertStringToDate(String pattern, String date) throws ParseException {
        return format(pattern).parse(date);
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss", falling back to "yyyy-MM-dd".
     */
    public static Date convertStringToDate(String date) throws ParseException {
        try {
            return format(DATE_TIME_PATTERN).parse(date);
        } catch (ParseException e) {
            return format(DATE_PATTERN).parse(date);
        }
    }

    /**
     * "yyyy-MM-dd" of the date, or "" for null.
     */
    public static String convertDateToString(Date date) {
        return convertDateToString(DATE_PATTERN, date);
    }

    public static String convertDateToString(String pattern, Date date) {
        return date == null ? "" : format(pattern).format(date);
    }

    /**
     * Reformats a time string (a date or date-time, or milliseconds since the epoch) with the
     * pattern. An unreadable value is returned as it is, null as "".
     */
    public static String formatDate(String time, String pattern) {
        if (time == null || time.trim().length() == 0) {
            return "";
        }
        String t = time.trim();
        if (t.matches("\\d{9,}")) {
            return format(pattern).format(new Date(Long.parseLong(t)));
        }
        String[] patterns = {DATE_TIME_PATTERN, "yyyy-MM-dd HH:mm", DATE_PATTERN};
        for (String p : patterns) {
            try {
                return format(pattern).format(format(p).parse(t));
            } catch (ParseException ignored) {
            }
        }
        return time;
    }

    public static String formatDate(Date date, String pattern) {
        return convertDateToString(pattern, date);
    }

    /**
     * The "yyyy-MM-dd" date days after (or before, when negative) the given one. An unreadable
     * date is returned unchanged.
     */
    public static String addDay(String date, int days) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(format(DATE_PATTERN).parse(date));
            c.add(Calendar.DAY_OF_MONTH, days);
            return format(DATE_PATTERN).format(c.getTime());
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * Day of the week of a "yyyy-MM-dd" date: 0 Sunday, 1 Monday ... 6 Saturday (0 when the date
     * cannot be read).
     */
    public static int getWeekOfDate(String date) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(format(DATE_PATTERN).parse(date));
            return c.get(Calendar.DAY_OF_WEEK) - 1;
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Name of the weekday ("星期一" ...) of a date written with the pattern; "" if unreadable.
     */
    public static String getWeek(String pattern, String date) {
        if (date == null) {
            return "";
        }
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(format(pattern).parse(date));
            return WEEK_NAMES[c.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * Monday of the week holding the "yyyy-MM-dd" date.
     */
    public static String findWeekStartDate(String date) {
        int week = getWeekOfDate(date);
        return addDay(date, week == 0 ? -6 : 1 - week);
    }

    /**
     * Sunday of the week holding the "yyyy-MM-dd" date.
     */
    public static String findWeekEndDate(String date) {
        return addDay(findWeekStartDate(date), 6);
    }

    /**
     * Monday of this week.
     */
    public static String getNowWeekBeginDate() {
        return findWeekStartDate(getDate());
    }

    /**
     * Sunday of this week.
     */
    public static String getNowWeekEndDate() {
        return findWeekEndDate(getDate());
    }

    /**
     * True when first is not later than second.
     */
    public static boolean compagreTo(Date first, Date second) {
        return first.getTime() <= second.getTime();
    }

    /**
     * A calendar set to the first day of a "yyyy-MM" month.
     */
    public static Calendar getCalendardayYYYYMM(String yearMonth) throws ParseException {
        Calendar c = Calendar.getInstance();
        c.setTime(format("yyyy-MM").parse(yearMonth));
        return c;
    }
}

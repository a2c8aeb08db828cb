/*
 * Turns Date values into display strings in thirteen fixed patterns, several with Chinese date
 * labels, and parses three of those patterns back into Date objects. Every method formats through
 * one static SimpleDateFormat per pattern, shared by all callers and using the default locale and
 * time zone. Weekday text comes either from a fixed Chinese table in getWeekOfDate or from the
 * locale-dependent EEE pattern. Null input is handled per method: some return null, others an
 * empty string.
 */
package com.prileria.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFormatUtils {
    /**
     * These formatters are shared static instances; SimpleDateFormat keeps mutable state during
     * format and parse, so concurrent calls from several threads need outside synchronization. No
     * Locale or TimeZone is given, so output follows the device defaults when the class loads.
     */
    private static final SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd");
    final static SimpleDateFormat ymdCn = new SimpleDateFormat("yyyy年MM月dd日");
    private static final SimpleDateFormat mmdd = new SimpleDateFormat("MM-dd");
    private final static SimpleDateFormat mmss = new SimpleDateFormat("mm:ss");
    private static final SimpleDateFormat mmddhhmm = new SimpleDateFormat("MM-dd   HH:mm");
    private static final SimpleDateFormat mmddweek = new SimpleDateFormat("MM月dd日");
    // sunday ....
    private static final SimpleDateFormat week = new SimpleDateFormat("EEE");
    private static final SimpleDateFormat YYYYMMDDHHMM = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private final static SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final static SimpleDateFormat exifdate = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
    
    // 2012年09月23日 15:21
    private static final SimpleDateFormat yymmddWeekHHmm = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    private static final SimpleDateFormat HHmm = new SimpleDateFormat("HH:mm");
    private static final SimpleDateFormat MMddhhmm = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * 取得日期对应的星期
     * 
     * @param dt
     * @return
     */
    public static String getWeekOfDate(Date dt) {
        if (dt == null)
            return "";
        String[] weekDays = {
                "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"
        };
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);

        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so subtracting one indexes the table
        // from 0; a Friday gives 6, then index 5, the sixth entry.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;

        if (w < 0)
            w = 0;

        return weekDays[w];
    }

    /**
     * MM-dd <br>
     * 
     * @param date
     * @return
     */
    public static String formateMMDD(Date date) {
        if (date == null)
            return null;
        return mmdd.format(date);
    }

    /**
     * MM-dd HH:mm
     * 
     * @param date
     * @return
     */
    public static String convertMD(Date date) {
        // Returns null for null input, whereas the tab-joined and yyyy formatters return an empty
        // string; callers must check each method's contract.
        if (date == null)
            return null;
        // HH is the 24-hour field, so 15:21 and 03:21 print differently.
        return mmddhhmm.format(date);
    }

    /**
     * MM月dd日星期五
     * 
     * @param date
     * @return
     */
    public static String convertMDAndWeek(Date date) {
        if (date == null)
            return null;
        StringBuffer sb = new StringBuffer(mmddweek.format(date));
        sb.append(getWeekOfDate(date));
        return sb.toString();
    }

    /**
     * <br>
     * 04-17 星期五 09:36
     * 
     * @param date
     * @return
     */
    public static String convertMDWeekAndTime(Date date) {
        if (date == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer(mmdd.format(date));
        // Parts are joined with tab characters, not spaces, so a date at 09:36 yields MM-dd, tab,
        // weekday, tab, 09:36.
        sb.append("\t" + getWeekOfDate(date)).append("\t" + HHmm.format(date));
        return sb.toString();
    }

    /**
     * MM月dd日 星期五 15:21
     * 
     * @param date
     * @return
     */
    public static String convertMDWeekAndTimeCn(Date date) {
        if (date == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer(mmddweek.format(date));
        sb.append("\t" + getWeekOfDate(date)).append("\t" + HHmm.format(date));
        return sb.toString();
    }

    /**
     * 如果是同一天 15:12
     * 否则 04月17日
     * 
     * @param date
     * @return
     */
    public static String convertTimeorMD(Date date) {
        if (date == null) {
            return "";
        }
        else {
            // Sameness is decided by comparing both dates as yyyy-MM-dd strings in the default
            // time zone, so an earlier time today gives HH:mm while 23:59 yesterday falls to the
            // month-day branch.
            if (ymd.format(new Date(System.currentTimeMillis())).equalsIgnoreCase(ymd.format(date))) { // 同一天
                return HHmm.format(date);
            }
            else {
                StringBuffer sb = new StringBuffer(mmddweek.format(date));
                return sb.toString();
            }
        }
    }

    /**
     * 2007-05-11 格式 .
     */
    public static String formatYYYYMMDD(Date date) {
        if (date == null)
            return "";
        return ymd.format(date);
    }

    /**
     * 2012年12月12日
     * 
     * @param date
     * @return
     */
    public static String formatYYYYMMDDCN(Date date) {
        if (date == null)
            return "";
        return ymdCn.format(date);
    }

    /***
     * 2007-05-11 11:11:54 格式
     * 
     * @param date
     * @return
     */
    public static String formatFuckDate(Date date) {
        if (date == null)
            return "";
        return dateformat.format(date);
    }

    public static Date parse(String dateStr) throws ParseException {
        try
        {
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
            // failing, and parse(String) stops once the pattern is matched, ignoring trailing
            // text. A NumberFormatException is rethrown as ParseException at offset 0 so callers
            // catch a single type.
            return dateformat.parse(dateStr);
        }
        catch (NumberFormatException e)
        {
            throw new ParseException("number format illegal " + dateStr, 0);
        }
    }

    /***
     * 2007:05:11 11:11:54 格式
     * 
     * @param date
     * @return
     */
    public static String formatExifDatetime(Date date) {
        if (date == null)
            return "";
        return exifdate.format(date);
    }

    public static Date parseExifDatetime(String dateStr) throws ParseException {
        try
        {
            return exifdate.parse(dateStr);
        }
        catch (NumberFormatException e)
        {
            throw new ParseException("number format illegal " + dateStr, 0);
        }
    }

    /**
     * yyyy年MM月dd日 HH:mm 周x
     * （如2012年09月23日 15:21 周五）
     * 
     * @param date
     * @return
     */
    public static String formatFuckWeekDate(Date date) {
        if (date == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer(yymmddWeekHHmm.format(date));
        // The weekday comes from the EEE pattern, so its text follows the default locale rather
        // than the Chinese table in getWeekOfDate; it is tab-separated from the time.
        sb.append("\t" + week.format(date));
        return sb.toString();
    }

    public static String formatMMddHHmmDate(Date date) {
        if (date == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer(MMddhhmm.format(date));
        return sb.toString();
    }

    public static String getSpecifiedDayAfter(Date date, int num) {
        // date must not be null: there is no null check here, and setTime needs a real Date.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int day = c.get(c.DATE);
        // Setting DATE past the month's end relies on the lenient Calendar to roll over: day 30
        // plus 5 in a 31-day month lands on day 4 of the next month. A negative num moves
        // backward, and the time of day is kept in the output.
        c.set(c.DATE, day + num);
        return yymmddWeekHHmm.format(c.getTime());
    }

    /**
     * yyyy-MM-dd HH:mm
     */
    public static String convertYYMMDDHHMM(Date date) {
        if (date == null)
            return null;
        return YYYYMMDDHHMM.format(date);
    }

    /**
     * yyyy-MM-dd HH:mm
     */
    public static Date convertYYMMDDHHMM(String datastring) throws ParseException {
        if (datastring == null)
            return null;
        return YYYYMMDDHHMM.parse(datastring);
    }

    /**
     * mm:ss 16:29
     */
    public static String convertMMSS(Date date) {
        if (date == null) {
            return null;
        }
        // Only the minutes and seconds of the hour are printed; a time of 15:16:29 gives 16:29,
        // with the hour dropped.
        return mmss.format(date);
    }
}

/*
 * Formats and parses dates with fixed patterns, some of them using Chinese year, month, day and
 * weekday text. SimpleDateFormat is not thread-safe, so each pattern sits in a ThreadLocal and
 * each thread builds its own instance on its first get(). Most methods return null or an empty
 * string for a null date, and which of the two depends on the method; convertMM and convertYYMM do
 * not test for null. dayAfter and dayOfYears count whole calendar days between today and a target
 * date, including across year boundaries.
 */
package com.quanodex.app.communication.jsonclient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	private static ThreadLocal<SimpleDateFormat> ymd = new ThreadLocal<SimpleDateFormat>() {
		protected synchronized SimpleDateFormat initialValue() {
			return new SimpleDateFormat("yyyy-MM-dd");
		}
	};

	private static ThreadLocal<SimpleDateFormat> ym = new ThreadLocal<SimpleDateFormat>() {
		protected synchronized SimpleDateFormat initialValue() {
			return new SimpleDateFormat("yyyy-MM");
		}
	};

	private static ThreadLocal<SimpleDateFormat> mmdd = new ThreadLocal<SimpleDateFormat>() {
		protected synchronized SimpleDateFormat initialValue() {
			return new SimpleDateFormat("MM-dd");
		}
	};

	private static ThreadLocal<SimpleDateFormat> mmddhhmm = new ThreadLocal<SimpleDateFormat>() {
		protected synchronized SimpleDateFormat initialValue() {
			// The pattern has three spaces between the day and the hour, so the output reads
			// MM-dd, three spaces, then HH:mm.
			return new SimpleDateFormat("MM-dd   HH:mm");
		}
	};

	private static ThreadLocal<SimpleDateFormat> mmddweek = new ThreadLocal<SimpleDateFormat>() {
		protected synchronized SimpleDateFormat initialValue() {
			return new SimpleDateFormat("MM月dd日");
		}
	};

	private static ThreadLocal<SimpleDateFormat> week = new ThreadLocal<SimpleDateFormat>() {
		protected synchronized SimpleDateFormat initialValue() {
			return new SimpleDateFormat("EEE");
		}
	};

	private static ThreadLocal<SimpleDateFormat> YYYYMMDDHHMM = new ThreadLocal<SimpleDateFormat>() {
		protected synchronized SimpleDateFormat initialValue() {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm");
		}
	};

	private static ThreadLocal<SimpleDateFormat> dateformat = new ThreadLocal<SimpleDateFormat>() {
		protected synchronized SimpleDateFormat initialValue() {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
	};

	private static ThreadLocal<SimpleDateFormat> yymmddWeekHHmm = new ThreadLocal<SimpleDateFormat>() {
		protected synchronized SimpleDateFormat initialValue() {
			return new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		}
	};

	private static ThreadLocal<SimpleDateFormat> HHmm = new ThreadLocal<SimpleDateFormat>() {
		protected synchronized SimpleDateFormat initialValue() {
			return new SimpleDateFormat("HH:mm");
		}
	};

	private static ThreadLocal<SimpleDateFormat> MMddhhmm = new ThreadLocal<SimpleDateFormat>() {
		protected synchronized SimpleDateFormat initialValue() {
			return new SimpleDateFormat("MM-dd HH:mm");
		}
	};

	private static ThreadLocal<SimpleDateFormat> mm = new ThreadLocal<SimpleDateFormat>() {
		protected synchronized SimpleDateFormat initialValue() {
			return new SimpleDateFormat("MM月");
		}
	};

	public static String getWeekOfDate(Date date) {
		if (date == null) {
			return "";
		}
		// The array starts with Sunday so that it lines up with the index computed below.
		String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五",
				"星期六" };
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		// Calendar numbers DAY_OF_WEEK from 1 for Sunday to 7 for Saturday, so subtracting one
		// gives the index 0 to 6 into weekDays; the clamp only covers a value below 1.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0)
			w = 0;

		return weekDays[w];
	}

	public static String formateMMDD(Date d) {
		return d == null ? null : mmdd.get().format(d);
	}

	public static String convertMD(Date d) {
		return d == null ? null : mmddhhmm.get().format(d);
	}

	public static String convertMDAndWeek(Date d) {
		if (d == null)
			return null;
		// Chinese month and day followed directly by the weekday name, with no separator between
		// them.
		StringBuffer sb = new StringBuffer(mmddweek.get().format(d));
		sb.append(getWeekOfDate(d));
		return sb.toString();
	}

	public static String convertMDWeekAndTime(Date d) {
		if (d == null)
			return "";
		StringBuffer sb = new StringBuffer(mmdd.get().format(d));
		// Three fields joined by tabs: month-day, weekday name, then hour and minute.
		sb.append("\t" + getWeekOfDate(d)).append("\t" + HHmm.get().format(d));
		return sb.toString();
	}

	public static String convertMDWeekAndTimeCn(Date d) {
		if (d == null)
			return "";
		StringBuffer sb = new StringBuffer(mmddweek.get().format(d));
		sb.append("\t" + getWeekOfDate(d)).append("\t" + HHmm.get().format(d));
		return sb.toString();
	}

	public static String convertTimeorMD(Date date) {
		if (date == null) {
			return "";
		}
		// Compares the yyyy-MM-dd strings for today and for the date in the default time zone. A
		// date on the same day shows only its time; any other day shows the Chinese month and day,
		// without the year.
		String datestr = DateUtils.ymd.get().format(
				new Date(System.currentTimeMillis()));
		if (datestr.equalsIgnoreCase(DateUtils.ymd.get().format(date))) {
			return DateUtils.HHmm.get().format(date);
		}
		StringBuffer sb = new StringBuffer(mmddweek.get().format(date));
		return sb.toString();
	}

	public static String hhmm(Date d) {
		return d == null ? null : HHmm.get().format(d);
	}

	public static String formatYYYYMMDD(Date date) {
		return date == null ? "" : ymd.get().format(date);
	}

	/**
	 * Uses the same yyyy-MM-dd pattern as formatYYYYMMDD, so both methods give identical output.
	 */
	public static String formatYYYYMMDDCN(Date date) {
		return date == null ? "" : ymd.get().format(date);
	}

	public static String formatFuckDate(Date date) {
		return date == null ? "" : dateformat.get().format(date);
	}

	/**
	 * A NumberFormatException thrown while parsing is turned into a ParseException with error
	 * offset 0, so callers only have to catch one exception type.
	 */
	public static Date parse(String text) throws ParseException {
		try {
			return dateformat.get().parse(text);
		} catch (NumberFormatException e) {
			throw new ParseException("number format illegal " + text, 0);
		}
	}

	public static String formatFuckWeekDate(Date date) {
		if (date == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer(yymmddWeekHHmm.get().format(date));
		// A tab and then the short weekday name in the default locale follow the Chinese date and
		// time.
		sb.append("\t" + week.get().format(date));
		return sb.toString();
	}

	public static String formatMMddHHmmDate(Date date) {
		if (date == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer(MMddhhmm.get().format(date));
		return sb.toString();
	}

	/**
	 * Adds day to the day of the month and lets the lenient Calendar carry the overflow into later
	 * months and years; for example, day 30 plus 5 in a 31-day month becomes day 4 of the next
	 * month. A negative day moves backwards, and the time of day is kept.
	 */
	public static String getSpecifiedDayAfter(Date date, int day) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		int Day = c.get(Calendar.DATE);
		c.set(Calendar.DATE, Day + day);

		return yymmddWeekHHmm.get().format(c.getTime());
	}

	/**
	 * Returns the number of calendar days from today to target, positive for the future and
	 * negative for the past. It compares day-of-year numbers, so the time of day plays no part.
	 */
	public static int dayAfter(Date target) {
		Calendar c = Calendar.getInstance();
		int cy = c.get(Calendar.YEAR);
		int cd = c.get(Calendar.DAY_OF_YEAR);
		int total = c.getActualMaximum(Calendar.DAY_OF_YEAR);// 今年共有多少天

		// The same Calendar is reused for the target, which is why the current year's values are
		// read before this line.
		c.setTime(target);
		int ty = c.get(Calendar.YEAR);
		int td = c.get(Calendar.DAY_OF_YEAR);

		if (cy == ty) {
			return td - cd;
		} else if (cy < ty) {
			// Target in a later year: the days left in this year, plus the full years in between,
			// plus the target's day of year. For example, today is day 360 of a 365-day year and
			// the target is day 5 of the next year, giving 365-360+0+5 = 10.
			return total - cd + dayOfYears(cy, ty) + td;
		}

		// Target in an earlier year: c now holds the target, so getActualMaximum gives the length
		// of the target's year. For example, target day 360 of a 365-day year and today day 5 of
		// the next year give -(365-360)-0-5 = -10.
		return -(c.getActualMaximum(Calendar.DAY_OF_YEAR) - td)
				- dayOfYears(cy, ty) - cd;
	}

	/**
	 * Sums the lengths of the years strictly between the two years, given in either order; equal
	 * or adjacent years give 0. For example, years y and y+3 add up the lengths of y+1 and y+2.
	 */
	private static int dayOfYears(int begin, int end) {
		if (begin > end) {
			int mid = begin;
			begin = end;
			end = mid;
		}
		int total = 0;
		Calendar c = Calendar.getInstance();
		begin++;
		while (begin < end) {
			// Month index 1 is February in Calendar; any month would do, because only the length
			// of the year is read.
			c.set(begin, 1, 1);

			total += c.getActualMaximum(Calendar.DAY_OF_YEAR);
			begin++;
		}
		return total;
	}

	public static String convertYYMMDDHHMM(Date date) {
		return date == null ? null : YYYYMMDDHHMM.get().format(date);
	}

	/**
	 * These overloads differ by parameter type: the String forms parse and the Date forms format,
	 * and both return null for null input.
	 */
	public static Date convertYYMMDDHHMM(String date) throws ParseException {
		return date == null ? null : YYYYMMDDHHMM.get().parse(date);
	}

	public static Date convertYYMMDD(String date) throws ParseException {
		return date == null ? null : ymd.get().parse(date);
	}

	public static String convertYYMMDD(Date date) {
		return date == null ? null : ymd.get().format(date);
	}

	public static String convertMM(Date date) {
		return mm.get().format(date);
	}

	public static String convertYYMM(Date date) {
		return ym.get().format(date);
	}

}

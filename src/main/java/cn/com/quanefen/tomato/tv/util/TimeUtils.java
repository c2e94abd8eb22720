/*
 * Converts between date strings, epoch-millisecond strings and display dates, and formats second
 * counts as minute/second durations. Every method is static and builds its own SimpleDateFormat,
 * so calls share no formatter state. Dates are read and written in the device's default time zone.
 * parseTime treats its input as epoch seconds and hands it to getDate. getTime and parseTime
 * return null on bad input, while the others throw.
 */
package cn.com.quanefen.tomato.tv.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

	public static final String FORMAT_YYYY_MM_DD = "yyyy-MM-dd";

	/**
	 * Returns the parsed instant as a decimal millisecond string, e.g. "1000". Returns null if the
	 * text does not match the pattern.
	 */
	public static String getTime(String date, String format) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		String t = null;
		try {
			t = String.valueOf(simpleDateFormat.parse(date).getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return t;
	}

	public static String parseTime(String time) {
		String callTime = null;
		try {
			// Appending "000" turns seconds into milliseconds as text, e.g. "1500000000" becomes
			// "1500000000000". Non-numeric or null input fails in Long.valueOf, and that failure
			// is caught here.
			callTime = getDate(time + "000");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return callTime;
	}

	public static String getFormatDate(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}

	public static String getDate(String millis) throws Exception {
		// Long.valueOf throws NumberFormatException on non-numeric text, and the caller gets that
		// exception.
		long lpm = Long.valueOf(millis);
		Date date = new Date(lpm);
		return new SimpleDateFormat("yyyy.MM.dd").format(date);
	}
	
	public static String getFilmDate(String millis) throws Exception{
		long lpm = Long.valueOf(millis);
		Date date = new Date(lpm);
		// Same as getDate, but with literal characters after the year, month and day fields.
		return new SimpleDateFormat("yyyy年MM月dd日").format(date);
	}

	/**
	 * @param second duration in seconds
	 * @return xx'xx"
	 */
	public static String getDateHHmmss(String second) throws Exception {
		int yuSecond = 0;
		int zSecond = 0;
		int minute = 0;
		String minuteTime = "";

		int lpm = Integer.valueOf(second);

		// For example, 125 gives minute 2 and remainder 5. Minutes are not capped, so 6000 gives
		// 100.
		if (lpm >= 60) {
			zSecond = lpm;
			minute = zSecond / 60;
			yuSecond = zSecond % 60;
		} else {
			yuSecond = lpm;
		}
		// The minute part is left out under one minute, so 7 gives 07" and 125 gives 02'05".
		if (minute != 0) {
			if (minute < 10) {
				minuteTime = "0" + minute + "'";
			} else {
				minuteTime = minute + "'";
			}
		}
		if (yuSecond < 10) {
			minuteTime = minuteTime + "0" + yuSecond;
		} else {
			minuteTime = minuteTime + yuSecond;
		}
		
		minuteTime = minuteTime + "\"";

		return minuteTime;
	}

	/**
	 * @param second duration in seconds
	 * @return xx:xx
	 */
	public static String getDatemmss(String second) throws Exception {
		int yuSecond = 0;
		int zSecond = 0;
		int minute = 0;
		String minuteTime = "";

		int lpm = Integer.valueOf(second);

		// Same split as getDateHHmmss: 125 gives minute 2 and remainder 5.
		if (lpm >= 60) {
			zSecond = lpm;
			minute = zSecond / 60;
			yuSecond = zSecond % 60;
		} else {
			yuSecond = lpm;
		}
		if (minute != 0) {
			if (minute < 10) {
				minuteTime = "0" + minute + ":";
			} else {
				minuteTime = minute + ":";
			}
		} else {
			// Unlike getDateHHmmss, zero minutes still prints, so 45 gives "00:45".
			minuteTime = "00:";
		}

		if (yuSecond < 10) {
			minuteTime = minuteTime + "0" + yuSecond;
		} else {
			minuteTime = minuteTime + yuSecond;
		}

		return minuteTime;
	}

}

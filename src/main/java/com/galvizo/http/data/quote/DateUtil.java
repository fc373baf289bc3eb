/*
 * Static helpers that classify integer instrument codes by the quotient of a power-of-ten
 * division, pad numbers to two characters, add to times packed as hhmmss or hhmm integers, and
 * turn a day count into a yyyyMMdd integer. isAShareCode first rejects whatever isIndexCode
 * accepts.
 */
package com.galvizo.http.data.quote;

import java.util.Calendar;
import java.util.Date;

/**
 * 股票、基金、指数Code判断
 * 
 * 
 */
public final class DateUtil {

	/**
	 * 判断是否为期货Code
	 * 
	 * @param GoodsCode
	 * @return
	 */
	public static boolean isFuturesCode(long GoodsCode) {
		boolean isFutures_Code = false;
		// The digits above the sixth decide: 5000123 and 3999999 match, 4000000 does not.
		if (GoodsCode / 1000000 == 5 || GoodsCode / 1000000 == 3) {
			isFutures_Code = true;
		}
		return isFutures_Code;
	}

	/**
	 * 不足2位的，首部加0
	 * 
	 * @param value
	 * @return
	 */
	public static String padToTwoDigits(int value) {

		String temp = String.valueOf(value);
		int len = temp.length();
		// Only one-character values get a leading zero: 7 gives "07", while -5 and 123 stay as
		// they are.
		while (len < 2) {
			temp = "0" + temp;
			len++;
		}

		return temp;
	}

	/**
	 * 判断是否是股票或者基金代码
	 * 
	 * @param GoodsCode
	 * @return
	 */
	public static boolean isStockOrFundCode(long GoodsCode) {
		// Covers codes 4000000 to 4019999.
		return isSpecialCode400(GoodsCode) || GoodsCode / 10000 == 401;
	}

	public static long absoluteLong(long value) {
		return value < 0 ? -value : value;
	}

	/**
	 * 类型是400开头的特殊股票代码
	 * 
	 * @param Code
	 * @return
	 */
	public static boolean isSpecialCode400(long Code) {
		return Code / 10000 == 400;
	}

	/**
	 * 
	 * 分别加秒，分钟，小时
	 * 
	 * @param time
	 * @param sec
	 * @return
	 */
	public static int addSecondsToTime(int time, int sec) {
		// Converts to total seconds, adds sec and splits back without wrapping the hour: 235950
		// plus 20 gives 240010.
		int hour = time / 10000;
		int minute = time % 10000 / 100;
		int second = time % 100;
		second = hour * 3600 + minute * 60 + second + sec;
		int realSeconds = second;
		int realHour = realSeconds / 3600;
		realSeconds = realSeconds % 3600;
		int realMinute = realSeconds / 60;
		realSeconds = realSeconds % 60;
		return realHour * 10000 + realMinute * 100 + realSeconds;
	}

	/**
	 * 时间(hhmm)加分钟
	 * 
	 * @param time
	 * @param spread
	 * @return
	 */
	public static short addMinutesToTime(short time, short spread) {

		int hour = time / 100;
		int minute = time % 100;
		minute += spread;
		// Excess minutes carry into the hour, which wraps at 24 only when minutes overflow: 2350
		// plus 20 gives 10.
		if (minute >= 60) {
			hour += minute / 60;
			minute = minute % 60;
			if (hour >= 24)
				hour = hour % 24;
		}
		return (short) (hour * 100 + minute);
	}

	/**
	 * 
	 * 将自1980年1月1日起的天数转换为yyyyMMdd格式的日期
	 * 
	 * @param nDate
	 * @return
	 */
	public static int addDaysToDate(int nDate) {
		// Adds nDate whole days in milliseconds to 1980-01-01 in the default time zone, then reads
		// the local date back: 31 gives 19800201.
		java.util.Calendar baseCalendar = java.util.Calendar.getInstance();

		baseCalendar.set(java.util.Calendar.YEAR, 1980);
		baseCalendar.set(java.util.Calendar.MONTH, 0);
		baseCalendar.set(java.util.Calendar.DAY_OF_MONTH, 1);
		baseCalendar.set(java.util.Calendar.HOUR, 0);
		baseCalendar.set(java.util.Calendar.MINUTE, 0);
		baseCalendar.set(java.util.Calendar.SECOND, 0);
		baseCalendar.set(java.util.Calendar.MILLISECOND, 0);

		Date baseDate = baseCalendar.getTime();
		baseDate.setTime(baseDate.getTime() + 86400000L * nDate);

		baseCalendar.setTime(baseDate);
		int year = baseCalendar.get(Calendar.YEAR);
		int month = baseCalendar.get(Calendar.MONTH) + 1;
		int day = baseCalendar.get(Calendar.DAY_OF_MONTH);
		return year * 10000 + month * 100 + day;
	}

	/**
	 * 是不是指数
	 * 
	 * @param bCodeCurrent
	 * @return
	 */
	public static boolean isIndexCode(int bCodeCurrent) {
		// Matches 1 to 8999, 800000 to 899999, 1390000 to 1399999, and the single code 5500001.
		return bCodeCurrent > 0 && bCodeCurrent < 9000
				|| bCodeCurrent / 100000 == 8 || bCodeCurrent / 10000 == 139
				|| bCodeCurrent == 5500001;
	}

	/**
	 * 上证市场
	 * 
	 * @param g_m_Code
	 * @return
	 */
	public static boolean isAShareCode(int g_m_Code) {

		boolean isAShare_Code = false;
		// Small non-index codes pass below 300000, zero and negatives included; larger ones need
		// top digits 110 to 113.
		if (!isIndexCode(g_m_Code)) {// A股，且沪市
			if (g_m_Code < 1000000) {
				if (g_m_Code / 100000 < 3) {
					isAShare_Code = true;
				}
			} else {
				int head = g_m_Code / 10000;
				if (head >= 110 && head < 114) {
					isAShare_Code = true;
				}
			}
		}
		return isAShare_Code;
	}
	
}

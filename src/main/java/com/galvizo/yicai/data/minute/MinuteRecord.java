/*
 * Holds one minute of price data, an optional HistoryRecord and four extra long values.
 */
package com.galvizo.yicai.data.minute;

import java.io.Serializable;

public final class MinuteRecord implements Serializable
{
	public short time;
	public int price, avePrice;
	public long volume, amount;
	public int count;
	public long[] values = new long[4];

	public HistoryRecord history = null;

	@Override
	public final boolean equals(final Object obj)
	{
		// Two records are equal when their time matches; price, volume and the other fields are
		// ignored.
		boolean result = false;
		if (this == obj)
			result = true;// 引用是否相同
		else if (!(obj instanceof MinuteRecord))
			result = false;// 类型是否一致
		else
		{
			final MinuteRecord minuteRecord = (MinuteRecord) obj;
			if (this.time == minuteRecord.time)
				result = true;
		}
		return result;
	}

	@Override
	public final String toString()
	{
		String typeString = "[CMinute]";

		typeString += " time : " + time;
		typeString += " m_nPrice : " + price;
		typeString += " m_nAvePrice : " + avePrice;

		return typeString;
	}

}

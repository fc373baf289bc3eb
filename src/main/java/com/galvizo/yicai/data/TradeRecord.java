/*
 * Serializable value object for one trade entry: kind, timestamp, price, time, an extra long,
 * trade count and volume. Every field has a setter, but volume has no getter, and toString shows
 * only price, time and trade count.
 */
package com.galvizo.yicai.data;

import java.io.Serializable;

public final class TradeRecord implements Serializable
{
	byte kind;
	long timestamp;
	int price;// 价格
	int time;
	long extra;
	int tradeNum;// 成交笔数
	int volume;

	public final byte getKind()
	{
		return kind;
	}

	public final void setKind(byte kind)
	{
		this.kind = kind;
	}
	public final void setPrice(int price)
	{
		this.price = price;
	}
	public final void setTimestamp(long timestamp)
	{
		this.timestamp = timestamp;
	}
	public final long getTimestamp()
	{
		return timestamp;
	}
	public final void setTime(int time)
	{
		this.time = time;
	}
	public final void setExtra(long reserve) 
	{
		this.extra = reserve;
	}

	public final long getExtra()
	{
		return extra;
	}
	public final void setTradeNum(int tradeNum)
	{
		this.tradeNum = tradeNum;
	}

	public final int getPrice()
	{
		return price;
	}
	public final void setVolume(int volume)
	{
		this.volume = volume;
	}

	public final int getTime()
	{
		return time;
	}

	public final int getTradeNum()
	{
		return tradeNum;
	}

	@Override
	public final String toString()
	{
		return "price : " + price + " time : " + time + " tradenum : " + tradeNum;    
	}
}

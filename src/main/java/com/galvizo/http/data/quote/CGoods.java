/*
 * Holds the quote record for one instrument and turns it into numbered display fields through
 * getValue, which treats code / 1000000 as a market id. Most field ids read stored prices and
 * volumes directly; the rest are derived from them: change, percent change, amplitude, volume
 * ratios and book imbalance. Four of the derived ids can be overridden by the cachedNN fields. The
 * holders for bars, minutes, days, order counts, ten-level quotes, financials and tips are created
 * lazily by their getters. writeToParcel and CGoods(Parcel) must handle the same fields in the
 * same order, and clone builds a deep copy of the quote fields on top of the default constructor.
 */
package com.galvizo.http.data.quote;

import android.os.Parcel;
import android.os.Parcelable;

import com.galvizo.http.BitEncode.XInt32;
import com.galvizo.http.data.DataUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

public class CGoods implements Parcelable, Serializable
{
	private static final String TAG = CGoods.class.getSimpleName();

	public int[] rawData;

	public String rating;
	public long timestamp;

	public byte statusByte;

	private CGoodsBarData barData;

	public CGoodsMinuteData minuteData;

	public CDayData dayData;

	public boolean active = false;
	public boolean paused = false;

	private CGoodsFinancialData financialData;
	private CGoodsTipData tipData;
	private CGoodsOrderCountData orderCountData;
	private CGoodsQuote10Data quote10Data;
	/**
	 * Twenty price slots. getValue ids 51–70 read them in reverse, so id 51 is slot 19 and id 70
	 * is slot 0. The constructors replace this array with a new one of the same size.
	 */
	public int[] prices = new int[20];
	/**
	 * Volumes paired with prices by index; ids 71–90 read them in reverse. Slots may be null,
	 * which getValue, writeToParcel and toString read as 0, while the five-slot sums drop to 0 if
	 * any of their slots is null.
	 */
	public XInt32[] volumes = new XInt32[20];
	private CGoodsDPTJData dptjData;
	private QuoteSerializable serializable;
	private CGoodsInfoFromDS infoFromDS;

	/**
	 * Rating labels from best to worst, with "无" last; rating holds one of these strings and
	 * starts as "无".
	 */
	public static final String[] RATINGS = new String[] { "A+", "A", "A-", "B+", "B", "B-", "C+", "C", "C-", "D+", "D", "D-", "无"};
	/** 评级倒序排列，下标即评级的序号 */
	public static final ArrayList RATING_LIST = new ArrayList();
	/**
	 * Fills RATING_LIST in reverse, so indexOf gives "无" 0, "D-" 1 and "A+" 12. getValue id 31
	 * returns that index, and -1 for a rating that is not in the list.
	 */
	static
	{
		RATING_LIST.clear();
		for (int i = RATINGS.length - 1; i >= 0; i--)
			RATING_LIST.add(RATINGS[i]);
	}

	public short subType;

	/** 为true且有10档数据时，51至90号字段取10档数据 */
	public boolean useQuote10 = false;

	/** 非0时直接作为40号字段的值 */
	public int cached40;
	/** 非0时直接作为91号字段的值 */
	public int cached91;
	/** 非0时直接作为92号字段的值 */
	public int cached92;
	/** 非0时直接作为46号字段的值 */
	public int cached46;

	/**
	 * Android reads this static field to rebuild parcelled objects; it routes to the
	 * package-private CGoods(Parcel) constructor.
	 */
	public static final Parcelable.Creator CREATOR = new GoodsCreator();

	private static final class GoodsCreator implements Parcelable.Creator
	{
		public Object createFromParcel(Parcel source)
		{
			return new CGoods(source);
		}
		public Object[] newArray(int size)
		{
			return new CGoods[size];
		}
	}

	/**
	 * Gives every XInt32 field an instance, which writeToParcel relies on, but leaves all 20
	 * volume slots null. The rating starts as "无", index 0 in RATING_LIST.
	 */
	public CGoods()
	{
		flags = 0;
		name = "";
		shortName = "";
		precision = 10;
		volume = new XInt32();
		amount = new XInt32();
		outVolume = new XInt32();
		inVolume = new XInt32();
		baseVolume = new XInt32();
		openVolume = new XInt32();
		extraVolume = new XInt32();
		kVolume = new XInt32();
		amVolume = new XInt32();
		rank = new XInt32();
		ext29 = new XInt32();
		ext30 = new XInt32();
		ext1007 = new XInt32();
		rating = "无";
		timestamp = 0;
		statusByte = 1;
		active = false;
		paused = false;
		prices = new int[20];
		volumes = new XInt32[20];
		firstExtraVolume = new XInt32();
		secondExtraVolume = new XInt32();
		useQuote10 = false;
	}


	/**
	 * Applies the same defaults as the no-argument constructor, then stores code and name. An
	 * empty name makes isEmpty report true.
	 */
	public CGoods(int code, String name)
	{
		flags = 0;
		this.name = "";
		this.shortName = "";
		precision = 10;
		volume = new XInt32();
		amount = new XInt32();
		outVolume = new XInt32();
		inVolume = new XInt32();
		baseVolume = new XInt32();
		openVolume = new XInt32();
		extraVolume = new XInt32();
		kVolume = new XInt32();
		amVolume = new XInt32();
		rank = new XInt32();
		ext29 = new XInt32();
		ext30 = new XInt32();
		ext1007 = new XInt32();
		rating = "无";
		timestamp = 0;
		statusByte = 1;
		active = false;
		paused = false;
		prices = new int[20];
		volumes = new XInt32[20];
		firstExtraVolume = new XInt32();
		secondExtraVolume = new XInt32();
		useQuote10 = false;
		this.code = code;
		this.name = name;
	}

	/**
	 * Always returns false and reads no instance state.
	 */
	public static boolean isEnabled()
	{
		return false;
	}

	/**
	 * Mirrors writeToParcel step for step: each read must match the type and position of its
	 * write, or every later field shifts. statusByte and the two extra volumes are not in the
	 * stream and get fixed values here.
	 */
	CGoods(Parcel in)
	{
		statusByte = 1;
		firstExtraVolume = new XInt32();
		secondExtraVolume = new XInt32();

		code = in.readInt();
		name = in.readString();
		flags = (short) in.readInt();
		subType = (short) in.readInt();
		precision = in.readInt();
		timeCode = in.readInt();
		close = in.readInt();
		prevClose = in.readInt();
		open = in.readInt();
		high = in.readInt();
		low = in.readInt();
		firstExtraInt = in.readInt();
		secondExtraInt = in.readInt();
		price = in.readInt();
		avgPrice = in.readInt();
		highLimit = in.readInt();
		lowLimit = in.readInt();
		cached40 = in.readInt();
		cached91 = in.readInt();
		cached92 = in.readInt();
		cached46 = in.readInt();
		// XInt32 values travel as the int from getBits() and are rebuilt by passing that int to
		// the XInt32 constructor.
		volume = new XInt32(in.readInt());
		amount = new XInt32(in.readInt());
		v12 = in.readLong();
		v13 = in.readLong();
		v14 = in.readLong();
		v15 = in.readLong();
		v16 = in.readLong();
		v17 = in.readLong();
		v18 = in.readLong();
		v19 = in.readLong();
		extraLong = in.readLong();
		v20 = in.readLong();
		v21 = in.readLong();
		v22 = in.readInt();
		v24 = in.readInt();
		v25 = in.readInt();
		v26 = in.readInt();
		v94 = in.readInt();
		outVolume = new XInt32(in.readInt());
		inVolume = new XInt32(in.readInt());
		reservedByte = in.readByte();
		v97 = in.readInt();
		v98 = in.readInt();
		v99 = in.readInt();
		baseVolume = new XInt32(in.readInt());
		openVolume = new XInt32(in.readInt());
		extraVolume = new XInt32(in.readInt());
		// ext1007 and ext30 are read here and again further down, as is rating, because
		// writeToParcel writes them twice; the later reads win.
		ext1007 = new XInt32(in.readInt());
		ext30 = new XInt32(in.readInt());
		rating = in.readString();
		shortName = in.readString();

		// Booleans travel as bytes 1 or 0; any other byte reads back as false.
		firstExtraFlag = in.readByte() == 1;
		secondExtraFlag = in.readByte() == 1;
		thirdExtraFlag = in.readByte() == 1;

		remark = in.readString();

		firstExtraByte = in.readByte();
		secondExtraByte = in.readByte();
		thirdExtraByte = in.readByte();

		// readIntArray fills the existing 20-slot prices array, so the writer must send an array
		// of the same length.
		in.readIntArray(prices);

		// The field initializer leaves every volumes slot null at this point, so the loop builds a
		// new XInt32 for each of the 20 slots. After unparcelling no slot is null, unlike after
		// new CGoods().
		long[] temVolumes = new long[volumes.length];
		in.readLongArray(temVolumes);

		for (int i = 0; i < volumes.length; i++)
		{
			if (volumes[i] != null)
			{
				volumes[i].setValue(temVolumes[i]);
			} else
			{
				volumes[i] = new XInt32();
				volumes[i].setValue(temVolumes[i]);
			}
		}

		v990 = in.readInt();
		v991 = in.readInt();
		v992 = in.readInt();
		v993 = in.readInt();
		v994 = in.readInt();
		v995 = in.readInt();
		thirdExtraInt = in.readInt();
		fourthExtraInt = in.readInt();
		v1001 = in.readInt();
		v201 = in.readInt();
		kVolume = new XInt32(in.readInt());
		v203 = in.readInt();
		amVolume = new XInt32(in.readInt());
		rank = new XInt32(in.readInt());
		ext29 = new XInt32(in.readInt());
		ext30 = new XInt32(in.readInt());
		ext1007 = new XInt32(in.readInt());
		rating = in.readString();
		timestamp = in.readLong();
		// writeToParcel always writes a non-null holder, so these fields come back non-null. They
		// must be read in the writer's order: order count, ten-level quote, bar, DPTJ, financial,
		// tip.
		orderCountData = in.readParcelable(CGoodsOrderCountData.class.getClassLoader());
		quote10Data = in.readParcelable(CGoodsMinuteData.class.getClassLoader());
		barData = in.readParcelable(CGoodsBarData.class.getClassLoader());
		dptjData = in.readParcelable(CGoodsDPTJData.class.getClassLoader());
		financialData = in.readParcelable(CGoodsFinancialData.class.getClassLoader());
		tipData = in.readParcelable(CGoodsTipData.class.getClassLoader());
		v27 = in.readInt();
		v104 = in.readInt();
	}

	// 下标5至9的量之和，任一为空时返回0
	private long sumBuyVolumes()
	{
		if (volumes[9] == null || volumes[8] == null || volumes[7] == null || volumes[6] == null || volumes[5] == null)
			return 0;
		return volumes[9].toLong() + volumes[8].toLong() + volumes[7].toLong() + volumes[6].toLong() + volumes[5].toLong();
	}

	// 下标10至14的量之和，任一为空时返回0
	private long sumSellVolumes()
	{
		if (volumes[10] == null || volumes[11] == null || volumes[12] == null || volumes[13] == null || volumes[14] == null)
			return 0;
		return volumes[10].toLong() + volumes[11].toLong() + volumes[12].toLong() + volumes[13].toLong() + volumes[14].toLong();
	}

	// 按字段编号取值，未知编号返回0
	public final long getValue(short id)
	{
		// A few ids share one value: -11 and 12, 28 and 1001, 29 and 1009, 30 and 1004.
		switch (id)
		{
		case 0:
			return close;
		case 1:
			return open;
		case 2:
			return price;
		case 3:
			return high;
		case 4:
			return low;
		case 5:
			return volume == null ? 0 : volume.toLong();
		// For stock or fund codes the stored amount is multiplied by 1000 before it is returned;
		// other codes return it unchanged.
		case 6:
			{
				if (amount == null)
					return (0);
				long data = amount.toLong();
				if (DateUtil.isStockOrFundCode(code))
					data = data * 1000;
				return data;
			}
		case -11:
		case 12:
			return (v12);
		case 13:
			return (v13);
		case 14:
			return (v14);
		case 15:
			return (v15);
		case 16:
			return (v16);
		case 17:
			return (v17);
		case 18:
			return (v18);
		case 19:
			return (v19);
		case 20:
			return (v20);
		case 21:
			return (v21);
		case 22:
			return (v22);
		case 24:
			return (v24);
		case 25:
			return (v25);
		case 26:
			return (v26);
		case 27:
			return (v27);
		case 28:
		case 1001:
			return (v1001);
		case 29:
		case 1009:
			return (ext29 == null ? 0 : ext29.toLong());
		case 30:
		case 1004:
			return (ext30 == null ? 0 : ext30.toLong());
		case 31:
			return RATING_LIST.indexOf(rating);
		// Amount per unit of volume. Codes with code / 1000000 equal to 0 that pass isAShareCode
		// also divide by 10, other stock or fund codes divide by volume times 30, and the rest
		// divide plainly; amount 500000 over volume 1000 gives 500 on the plain path. A null or
		// non-positive volume returns 0.
		case 39:
			{
				long couant = volume == null ? 0 : volume.toLong();
				if (couant > 0)
				{
					long data = 0;
					if (code / 1000000 == 0 && DateUtil.isAShareCode(code))
						data = amount.toLong() / couant / 10;
					else if (DateUtil.isStockOrFundCode(code))
						data = amount.toLong() / (couant * 30);
					else
						data = amount.toLong() / couant;
					return data;
				}
				return (0);
			}
		// Volume pace against openVolume, scaled to a full trading day. The current time becomes
		// the number of elapsed trading minutes, and the result is volume * 100 * day minutes /
		// (elapsed + 1) / openVolume, in long arithmetic. A null or non-positive openVolume
		// returns 0.
		case 40:
			{
				if (cached40 != 0)
					return cached40;
				long data = 0;
				long couant = openVolume == null ? 0 : openVolume.toLong();
				if (couant > 0)
				{
					// Markets 3 and 5 trade 09:31–12:00 and 13:01–16:00 (330 minutes). Market 4
					// trades 09:16–11:30 and 13:01–15:15 (270). Every other market trades
					// 09:31–11:30 and 13:01–15:00 (240).
					short marketId = (short) (code / 1000000);
					short hhmm = 0;
					int hhmmss = timeCode;
					// 把时间收拢到各市场的交易时段内
					if (marketId == 3 || marketId == 5)
					{
						if (hhmmss > 120000 && hhmmss < 130000)
							hhmmss = 120000;
						int hh = hhmmss / 10000;
						int mm = (hhmmss / 100) % 100;
						// A time with nonzero seconds counts as the next minute and carries into
						// the hour: 93015 becomes 931 and 95945 becomes 1000.
						if (hhmmss % 100 != 0)
							if (mm == 59)
							{
								mm = 0;
								hh++;
							} else
								mm++;
						hhmm = (short) (hh * 100 + mm);
						// Times before the open snap to the first minute, lunch-break times to the
						// first afternoon minute, and times after the close to the last minute.
						if (hhmm < 931)
							hhmm = 931;
						else if (hhmm > 1200 && hhmm < 1301)
							hhmm = 1301;
						else if (hhmm > 1600)
							hhmm = 1600;
					} else
					{
						if (hhmmss > 113000 && hhmmss < 130000)
							hhmmss = 113000;
						int hh = hhmmss / 10000;
						int mm = (hhmmss / 100) % 100;
						if (hhmmss % 100 != 0)
							if (mm == 59)
							{
								mm = 0;
								hh++;
							} else
								mm++;
						hhmm = (short) (hh * 100 + mm);
						if (marketId == 4)
						{
							if (hhmm < 916)
								hhmm = 916;
							else if (hhmm > 1130 && hhmm < 1301)
								hhmm = 1301;
							else if (hhmm > 1515)
								hhmm = 1515;
						}
						else if (hhmm < 931)
							hhmm = 931;
						else if (hhmm > 1130 && hhmm < 1301)
							hhmm = 1301;
						else if (hhmm > 1500)
							hhmm = 1500;
					}

					// 已交易的分钟数
					int firstTime = 0;
					if (marketId == 3 || marketId == 5)
					{
						// The first minute counts as 0 and afternoon minutes continue after the
						// morning total. At the close, elapsed + 1 equals the day's minutes, so
						// the scale factor is 1; for example, 16:00 gives 149 + 0 + 180 = 329
						// against 330.
						if (hhmm < 931)
							firstTime = 0;
						else if (hhmm <= 1200)
							firstTime = (hhmm % 100) - 30 + ((hhmm / 100) - 9) * 60 - 1;
						else if (hhmm < 1301)
							firstTime = 149;
						else if (hhmm <= 1600)
							firstTime = 149 + (hhmm % 100) + ((hhmm / 100) - 13) * 60;
						else
							firstTime = 329;
					}
					else if (marketId == 4)
					{
						if (hhmm <= 916)
							firstTime = 0;
						else if (hhmm <= 1130)
							firstTime = (hhmm % 100) - 15 + ((hhmm / 100) - 9) * 60 - 1;
						else if (hhmm < 1301)
							firstTime = 134;
						else if (hhmm <= 1515)
							firstTime = 134 + (hhmm % 100) + ((hhmm / 100) - 13) * 60;
						else
							firstTime = 269;
					}
					else
					{
						// Worked example for a default market: timeCode 100530 rounds to 1006, and
						// elapsed = 6 - 30 + 60 - 1 = 35. With volume 3600 and openVolume 1000 the
						// result is 3600 * 100 * 240 / 36 / 1000 = 2400.
						if (hhmm < 931)
							firstTime = 0;
						else if (hhmm <= 1130)
							firstTime = (hhmm % 100) - 30 + ((hhmm / 100) - 9) * 60 - 1;
						else if (hhmm < 1301)
							firstTime = 119;
						else if (hhmm <= 1500)
							firstTime = 119 + (hhmm % 100) + ((hhmm / 100) - 13) * 60;
						else
							firstTime = 239;
					}
					// 全天交易分钟数
					int num = 0;
					if (marketId == 3 || marketId == 5)
						num = 330;
					else if (marketId == 4)
						num = 270;
					else
						num = 240;
					data = (long) (volume.toLong() * 100L * num / (firstTime + 1) / couant + 0.5);
				}
				return (data);
			}
		// Change against a reference close: v17 for stock or fund codes, close otherwise. Returns
		// 0 unless both price and that reference are positive.
		case 41:
			{
				long close = 0;
				if (DateUtil.isStockOrFundCode(code))
					close = v17;
				else
					close = this.close;
				if (price > 0 && close > 0)
					return price - close;
				else
					return (0);
			}
		// Percent change in hundredths of a percent, rounded half away from zero by adding or
		// subtracting 5 before the last division by 10: 1050 against 1000 gives (5000 + 5) / 10 =
		// 500, i.e. 5.00%. Id 42 uses the reference of id 41 and id 93 uses prevClose; equal
		// prices give 0.
		case 42:
		case 93:
			{
				long data, close;
				if (id == 42)
					if (DateUtil.isStockOrFundCode(code))
						close = (int) v17;
					else
						close = this.close;
				else
					close = this.prevClose;
				if (price > 0 && close > 0)
				{
					if (price > close)
					{
						data = ((price - close) * 100000L / close + 5);
						return (data / 10);
					} else if (price < close)
					{
						data = ((price - close) * 100000L / close - 5);
						return (data / 10);
					}
				}
				return (0);
			}
		// Amplitude (high - low) over close, on the same hundredths-of-a-percent scale as id 42.
		// cached46 wins when nonzero, and high equal to low gives 0.
		case 46:
			{
				if (cached46 != 0)
					return cached46;
				long data;
				if (close > 0 && high > 0 && low > 0)
				{
					if (high > low)
					{
						data = (((long) high - low) * 100000L / close + 5);
						return (data / 10);
					} else if (high < low)
					{
						data = (((long) high - low) * 100000L / close - 5);
						return (data / 10);
					}
				}
				return (0);
			}
		// Deviation of price from avgPrice on the same scale; both must be positive. The
		// subtraction runs in long, so it cannot overflow int.
		case 48:
			{
				long data;
				if (price > 0 && avgPrice > 0)
				{
					if (price > avgPrice)
					{
						data = (((long) price - avgPrice) * 100000L / avgPrice + 5);
						return (data / 10);
					} else if (price < avgPrice)
					{
						data = (((long) price - avgPrice) * 100000L / avgPrice - 5);
						return (data / 10);
					}
				}
				return (0);
			}
		case 49:
			return highLimit;
		case 50:
			return lowLimit;
		// Volume as a share of baseVolume in hundredths of a percent, rounded to nearest for
		// non-negative values: volume 250 over 100000 gives 25.0 + 0.5, cast to 25. cached91 wins
		// when nonzero.
		case 91:
			{
				if (cached91 != 0)
					return cached91;
				long data = 0;
				long couant = baseVolume == null ? 0 : baseVolume.toLong();
				if (couant > 0)
				{
					data = (long) (volume.toLong() * 10000.0 / couant + 0.5);
				}
				return (data);
			}
		// Same as id 91 but adds extraVolume to volume, so extraVolume must be non-null here.
		case 92:
			{
				if (cached92 != 0)
					return cached92;
				long data = 0;
				long couant = baseVolume == null ? 0 : baseVolume.toLong();
				if (couant > 0)
				{
					data = (long) ((volume.toLong() + extraVolume.toLong()) * 10000.0 / couant + 0.5);
				}
				return (data);
			}
		case -2:
			return code;
		// The sum of volume slots 5–9 minus the sum of slots 10–14. Either sum becomes 0 when any
		// of its slots is null.
		case -6:
			return (sumBuyVolumes() - sumSellVolumes());
		// volume minus outVolume, never below 0; either being null gives 0.
		case -5:
			{
				long data = 0;
				if (volume != null && outVolume != null)
					data = volume.toLong() - outVolume.toLong();
				return (data >= 0 ? data : 0);
			}
		// rank wins when nonzero. Otherwise returns the imbalance of the two five-slot sums over
		// their total in hundredths of a percent, rounded away from zero: 300 against 100 gives
		// 200 * 10000 / 400 = 5000. A non-positive total gives 0.
		case -7:
			{
				long vol = rank == null ? 0 : rank.toLong();
				if (vol != 0 && rank != null)
					return vol;
				long buyCount = sumBuyVolumes();
				long sellCount = sumSellVolumes();
				long sum = buyCount + sellCount;
				if (sum <= 0)
					return 0;
				if (buyCount > sellCount)
					return (long) ((buyCount - sellCount) * 10000.0 / sum + 0.5);
				if (buyCount < sellCount)
					return 0 - (long) ((sellCount - buyCount) * 10000.0 / sum + 0.5);
				return 0;
			}

		// When useQuote10 is set and ten-level data exists, the price comes from its extra array
		// instead, which must then hold at least 20 entries.
		case 51:
		case 52:
		case 53:
		case 54:
		case 55:
		case 56:
		case 57:
		case 58:
		case 59:
		case 60:
		case 61:
		case 62:
		case 63:
		case 64:
		case 65:
		case 66:
		case 67:
		case 68:
		case 69:
		case 70:
			{
				int[] priceArray = prices;
				if (useQuote10 && quote10Data != null)
				{
					priceArray = quote10Data.extra;
				}
				return (priceArray[70 - id]);
			}
		// Volume slots are indexed the same way, 71 to slot 19 and 90 to slot 0, with the
		// ten-level values array as the other source. A null slot gives 0.
		case 71:
		case 72:
		case 73:
		case 74:
		case 75:
		case 76:
		case 77:
		case 78:
		case 79:
		case 80:
		case 81:
		case 82:
		case 83:
		case 84:
		case 85:
		case 86:
		case 87:
		case 88:
		case 89:
		case 90:
			{
				long data = 0;
				XInt32[] volumeArray = volumes;
				if (useQuote10 && quote10Data != null)
				{
					volumeArray = quote10Data.values;
				}
				if (volumeArray[90 - id] != null)
					data = volumeArray[90 - id].toLong();
				return (data);
			}
		case 94:
			return (v94);
		case 97:
			return (v97);
		case 98:
			return (v98);
		case 99:
			return (v99);
		case 104:
			return (v104);
		case 201:
			return (v201);
		case 202:
			return (kVolume == null ? 0 : kVolume.toLong());
		case 203:
			return (v203);
		case 204:
			return (amVolume == null ? 0 : amVolume.toLong());
		case 990:
			return (v990);
		case 991:
			return (v991);
		case 992:
			return (v992);
		case 993:
			return (v993);
		case 994:
			return (v994);
		case 995:
			return (v995);
		case 1007:
			return (ext30 == null ? 0 : ext1007.toLong());
		case 1027:
			return (inVolume == null ? 0 : inVolume.toLong());
		case 1029:
			return (outVolume == null ? 0 : outVolume.toLong());
		// Unlisted ids, including gaps such as 7–11 or 23, return 0, so a result of 0 cannot tell
		// an unknown id from a zero value.
		default:
			return 0;
		}
	}

	/**
	 * Looks up the key type * 1000 + date, so type 2 and date 15 give 2015. The call creates the
	 * day-data holder if it did not exist. Keys stay unique per pair only while date stays within
	 * 0–999.
	 */
	public final CDayData.CDays getDays(short date, byte type)
	{
		CDayData data = getDayData();
		return (CDayData.CDays) data.dayMap.get(type * 1000 + date);
	}

	/**
	 * Returns null when there is no days entry or it has no line for index. A line that is found
	 * gets its infoList replaced by the dayData.infoMap entry for date, which may be null.
	 */
	public final CGoodsKLineData getKLineData(short date, byte type, byte index)
	{
		CGoodsKLineData data = null;
		CDayData.CDays days = getDays(date, type);
		if (days != null)
			data = days.getKLine(index);
		if (data != null && dayData != null && dayData.infoMap != null)
		{
			data.infoList = (Vector) dayData.infoMap.get(date);
		}
		return data;
	}

	/**
	 * 不在交易时间内时清除全部标志
	 */
	public final void applyTradeTime(int dateCode)
	{
		// A negative dateCode skips the check and keeps the flags.
		if (dateCode >= 0 && DataUtils.isOutOfTradeTimeForCode(dateCode, code, StockMarketType.getMarketType(code)))
		{
			flags = 0;
		}
	}

	/**
	 * Passing null lets getBarData create a fresh empty holder on its next call.
	 */
	public final void setBarData(CGoodsBarData value)
	{
		barData = value;
	}

	/**
	 * Unlike getInfoFromDS, this never creates the holder; it returns null until getInfoFromDS has
	 * run.
	 */
	public final CGoodsInfoData getInfo(short date)
	{
		return (infoFromDS != null ? infoFromDS.getOrCreateData(date) : null);
	}

	public final boolean isEmpty()
	{
		return name == null || name.length() == 0;
	}

	public final CGoodsInfoFromDS getInfoFromDS()
	{
		if (infoFromDS == null)
			infoFromDS = new CGoodsInfoFromDS();
		return infoFromDS;
	}

	public final CDayData.CDays getOrCreateDays(short date, byte type)
	{
		// Stores a new entry under the same type * 1000 + date key that getDays reads, so a later
		// getDays with the same pair finds it.
		CDayData.CDays days = getDays(date, type);
		if (days == null)
		{
			days = new CDayData.CDays();
			days.code = date;
			days.type = type;
			getDayData().dayMap.put(type * 1000 + date, days);
		}
		return days;
	}

	public final boolean isFutures()
	{
		return DateUtil.isFuturesCode(code);
	}

	public final void clearFlags()
	{
		flags = 0;
	}

	public final void setFlag(short flag)
	{
		flags |= flag;
	}

	public final void clearFlag(short flag)
	{
		// Clears only when every bit of flag is already set, and the subtraction then removes
		// exactly those bits. Flags 3 with flag 2 leaves 1, while flags 1 with flag 3 stays
		// unchanged.
		if((flags & flag) == flag)
			flags -= flag;
	}


	@Override
	public int describeContents()
	{
		return (0);
	}

	/**
	 * The flags parameter shadows the field, so the field is written as this.flags and the
	 * parameter goes to the parcelable calls. Every XInt32 read through getBits() here must be
	 * non-null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{

		dest.writeInt(code);
		dest.writeString(name);

		dest.writeInt(this.flags);
		dest.writeInt(subType);
		dest.writeInt(precision);
		dest.writeInt(timeCode);
		dest.writeInt(close);
		dest.writeInt(prevClose);
		dest.writeInt(open);
		dest.writeInt(high);
		dest.writeInt(low);
		dest.writeInt(firstExtraInt);
		dest.writeInt(secondExtraInt);
		dest.writeInt(price);
		dest.writeInt(avgPrice);
		dest.writeInt(highLimit);
		dest.writeInt(lowLimit);
		dest.writeInt(cached40);
		dest.writeInt(cached91);
		dest.writeInt(cached92);
		dest.writeInt(cached46);
		dest.writeInt(volume.getBits());
		dest.writeInt(amount.getBits());
		dest.writeLong(v12);
		dest.writeLong(v13);
		dest.writeLong(v14);
		dest.writeLong(v15);
		dest.writeLong(v16);
		dest.writeLong(v17);
		dest.writeLong(v18);
		dest.writeLong(v19);
		dest.writeLong(extraLong);
		dest.writeLong(v20);
		dest.writeLong(v21);
		dest.writeInt(v22);
		dest.writeInt(v24);
		dest.writeInt(v25);
		dest.writeInt(v26);
		dest.writeInt(v94);
		dest.writeInt(outVolume.getBits());
		dest.writeInt(inVolume.getBits());
		dest.writeByte(reservedByte);
		dest.writeInt(v97);
		dest.writeInt(v98);
		dest.writeInt(v99);
		dest.writeInt(baseVolume.getBits());
		dest.writeInt(openVolume.getBits());
		dest.writeInt(extraVolume.getBits());
		dest.writeInt(ext1007.getBits());
		dest.writeInt(ext30.getBits());
		dest.writeString(rating);
		dest.writeString(shortName);
		dest.writeByte((byte) (firstExtraFlag ? 1 : 0));
		dest.writeByte((byte) (secondExtraFlag ? 1 : 0));
		dest.writeByte((byte) (thirdExtraFlag ? 1 : 0));
		dest.writeString(remark);
		dest.writeByte(firstExtraByte);
		dest.writeByte(secondExtraByte);
		dest.writeByte(thirdExtraByte);
		dest.writeIntArray(prices);

		// Volumes go out as plain longs with null slots as 0, so the reader cannot tell a null
		// slot from a zero one.
		long[] temVolumes = new long[volumes.length];
		int index = 0;
		for (XInt32 vol : volumes)
		{
			if (vol != null)
				temVolumes[index] = vol.toLong();
			else
				temVolumes[index] = 0;
			index++;
		}

		dest.writeLongArray(temVolumes);

		dest.writeInt(v990);
		dest.writeInt(v991);
		dest.writeInt(v992);
		dest.writeInt(v993);
		dest.writeInt(v994);
		dest.writeInt(v995);
		dest.writeInt(thirdExtraInt);
		dest.writeInt(fourthExtraInt);
		dest.writeInt(v1001);
		dest.writeInt(v201);
		dest.writeInt(kVolume.getBits());
		dest.writeInt(v203);
		dest.writeInt(amVolume.getBits());
		dest.writeInt(rank.getBits());
		dest.writeInt(ext29.getBits());
		dest.writeInt(ext30.getBits());
		dest.writeInt(ext1007.getBits());

		dest.writeString(rating);
		dest.writeLong(timestamp);

		// A null holder is written as a new default instance, which this object does not keep. The
		// parcel therefore always carries six holders in the order the reader expects.
		if (orderCountData == null)
			dest.writeParcelable(new CGoodsOrderCountData(), flags);
		else
			dest.writeParcelable(getOrderCountData(), flags);

		if (quote10Data == null)
			dest.writeParcelable(new CGoodsQuote10Data(), flags);
		else
			dest.writeParcelable(getQuote10Data(), flags);

		if (barData == null)
			dest.writeParcelable(new CGoodsBarData(), flags);
		else
			dest.writeParcelable(getBarData(), flags);

		if (dptjData == null)
			dest.writeParcelable(new CGoodsDPTJData(), flags);
		else
			dest.writeParcelable(getDptjData(), flags);
		if (financialData == null)
			dest.writeParcelable(new CGoodsFinancialData(), flags);
		else
			dest.writeParcelable(getFinancialData(), flags);
		if (tipData == null)
			dest.writeParcelable(new CGoodsTipData(), flags);
		else
			dest.writeParcelable(getTipData(), flags);

		dest.writeInt(v27);
		dest.writeInt(v104);

	}

	@Override
	public Object clone()
	{
		// Copies the quote fields onto a new CGoods and gives each XInt32 and both arrays their
		// own copies. The sub-data holders, minute and day data, active, paused, useQuote10,
		// statusByte, the two extra volumes and the fields from extraText onward keep the
		// constructor defaults.
		CGoods result = new CGoods();

		result.code = code;
		// Null strings become "" in the copy rather than staying null; the same applies to
		// shortName, remark and rating.
		result.name = name == null ? "" : new String(name);
		result.flags = flags;
		result.subType = subType;
		result.precision = precision;
		result.timeCode = timeCode;
		result.close = close;
		result.prevClose = prevClose;
		result.open = open;
		result.high = high;
		result.low = low;
		result.firstExtraInt = firstExtraInt;
		result.secondExtraInt = secondExtraInt;
		result.price = price;
		result.avgPrice = avgPrice;
		result.highLimit = highLimit;
		result.lowLimit = lowLimit;
		result.cached40 = cached40;
		result.cached91 = cached91;
		result.cached92 = cached92;
		result.cached46 = cached46;
		result.volume = volume == null ? new XInt32() : volume.copy();
		result.amount = amount == null ? new XInt32() : amount.copy();
		result.v12 = v12;
		result.v13 = v13;
		result.v14 = v14;
		result.v15 = v15;
		result.v16 = v16;
		result.v17 = v17;
		result.v18 = v18;
		result.v19 = v19;
		result.extraLong = extraLong;
		result.v20 = v20;
		result.v21 = v21;
		result.v22 = v22;
		result.v24 = v24;
		result.v25 = v25;
		result.v26 = v26;
		result.v94 = v94;
		result.outVolume = outVolume == null ? new XInt32() : outVolume.copy();
		result.inVolume = inVolume == null ? new XInt32() : inVolume.copy();
		result.reservedByte = reservedByte;
		result.v97 = v97;
		result.v98 = v98;
		result.v99 = v99;
		result.baseVolume = baseVolume.copy();
		result.openVolume = openVolume == null ? new XInt32() : openVolume.copy();
		result.extraVolume = extraVolume == null ? new XInt32() : extraVolume.copy();
		result.ext1007 = ext1007 == null ? new XInt32() : ext1007.copy();
		result.ext30 = ext30 == null ? new XInt32() : ext30.copy();
		result.shortName = shortName == null ? "" : new String(shortName);
		result.firstExtraFlag = firstExtraFlag;
		result.secondExtraFlag = secondExtraFlag;
		result.thirdExtraFlag = thirdExtraFlag;
		result.remark = remark == null ? "" : new String(remark);
		result.firstExtraByte = firstExtraByte;
		result.secondExtraByte = secondExtraByte;
		result.thirdExtraByte = thirdExtraByte;

		result.prices = new int[prices.length];
		for (int i = 0; i < prices.length; i++)
			result.prices[i] = prices[i];
		result.volumes = new XInt32[volumes.length];
		for (int i = 0; i < volumes.length; i++)
			result.volumes[i] = volumes[i] == null ? null : volumes[i].copy();

		result.v990 = v990;
		result.v991 = v991;
		result.v992 = v992;
		result.v993 = v993;
		result.v994 = v994;
		result.v995 = v995;
		result.thirdExtraInt = thirdExtraInt;
		result.fourthExtraInt = fourthExtraInt;
		result.v1001 = v1001;
		result.v201 = v201;
		result.kVolume = kVolume == null ? new XInt32() : kVolume.copy();
		result.v203 = v203;
		result.amVolume = amVolume == null ? new XInt32() : amVolume.copy();
		result.rank = rank == null ? new XInt32() : rank.copy();
		result.ext29 = ext29 == null ? new XInt32() : ext29.copy();
		result.ext30 = ext30 == null ? new XInt32() : ext30.copy();
		result.ext1007 = ext1007 == null ? new XInt32() : ext1007.copy();
		result.rating = rating == null ? "" : new String(rating);
		result.timestamp = timestamp;

		result.v27 = v27;
		result.v104 = v104;

		return result;
	}

	/**
	 * getValue reads code / 1000000 as the market id, and isValid requires a code above 0.
	 */
	public int code;
	public int highLimit;
	public int lowLimit;

	public int v990;
	public int v991;
	public int v992;
	public int v993;
	public int v994;
	public int v995;

	public int v1001;
	public int v201;

	public int v22;
	public int v24;
	public int v25;
	public int v26;
	public int v27;
	public int v104;

	public int firstExtraInt;
	public int secondExtraInt;
	public int v94;
	public int v97;
	public int v98;
	public int v99;

	/**
	 * Denominator for ids 91 and 92; openVolume below plays the same part for id 40.
	 */
	public XInt32 baseVolume;

	public XInt32 openVolume;

	public XInt32 extraVolume;

	public XInt32 ext1007;

	public XInt32 ext30;

	/**
	 * When nonzero, id -7 returns this instead of the computed imbalance.
	 */
	public XInt32 rank;

	public XInt32 ext29;

	public XInt32 amount;
	public byte firstExtraByte;
	public byte secondExtraByte;
	public byte thirdExtraByte;
	public long v12;
	public long v13;
	public long v14;
	public long v15;
	public long v16;
	/**
	 * Reference close for ids 41 and 42 on stock or fund codes.
	 */
	public long v17;
	public long v18;
	public long v19;
	public long v20;
	public long v21;
	public long extraLong;

	public int thirdExtraInt, fourthExtraInt;
	public XInt32 firstExtraVolume, secondExtraVolume;
	public XInt32 outVolume;
	public XInt32 inVolume;

	/**
	 * Bit set tested by the isFlagN methods; clearMinuteData clears bit 2 and clearDayData bit 64.
	 * It travels through the parcel as an int and is cast back to short.
	 */
	private short flags;
	public int precision;
	public int timeCode;
	public XInt32 volume;
	public int close;
	public int open;
	public int high;
	public int price;

	public boolean firstExtraFlag;
	public boolean secondExtraFlag;
	public boolean thirdExtraFlag;
	public int low;
	public String remark;

	public byte reservedByte;

	public String name;
	public String shortName;
	public int prevClose;
	public int avgPrice;
	/**
	 * Created on first call and kept, like the other holder getters further down.
	 */
	public final CGoodsOrderCountData getOrderCountData()
	{
		if (orderCountData == null)
		{
			orderCountData = new CGoodsOrderCountData();
		}
		return orderCountData;
	}

	public XInt32 kVolume;

	public int v203;

	public XInt32 amVolume;

	/** 行情附加说明 */
	public String extraText = "";
	/** 分时最后一点的总金额，下次分时请求带回 */
	public long lastAmount;
	/** 栏目数据：更新时间 */
	public XInt32 updateTime = new XInt32();
	/** 年内最高、最低 */
	public long yearHigh, yearLow;
	/** 日、月最高最低距当前价的天数 */
	public int dayHighDays, dayLowDays, monthHighDays, monthLowDays;
	/** 历史金额仓差、历史仓差的变化值 */
	public int historyAmountPositionDiff, historyPositionDiff;
	/** 涨幅 */
	public XInt32 riseRate = new XInt32();
	/** 日涨跌 */
	public int change;
	/** 近3月、近6月、近1年涨幅，区间最高最低，扩展涨幅 */
	public int threeMonthRise, sixMonthRise, oneYearRise, periodHigh, periodLow, extendedRise;
	/** 附加属性、品种属性 */
	public int extraAttribute, productAttribute;
	/** 价格变化量、金额涨跌 */
	public XInt32 priceChange = new XInt32(), amountChange = new XInt32();
	/** 品种盘口金额仓差值、金额仓差率 */
	public XInt32 amountPositionDiff = new XInt32(), amountPositionRate = new XInt32();
	/** 盘口是否已取得推送的新仓差数据 */
	public boolean positionPushed;
	/** 快速成交标识 */
	public boolean fastTrade;
	/** 资金流入、流出额 */
	public long capitalInflow, capitalOutflow;
	/** 资金流入、流出比 */
	public int inflowRatio, outflowRatio;

	/** 记下数据刷新的时间 */
	public final void refresh()
	{
		timestamp = System.currentTimeMillis();
	}

	/** 开盘前清除上一交易日的成交数据与分时，昨收等基准保留 */
	public final void refreshOpening()
	{
		// Volume slots are set to null rather than zeroed, which getValue reads as 0, and the
		// minute data is dropped together with flag bit 2.
		open = high = low = price = avgPrice = 0;
		volume = new XInt32();
		amount = new XInt32();
		outVolume = new XInt32();
		inVolume = new XInt32();
		// Walks prices.length and clears volumes at the same index, so volumes must be at least as
		// long as prices.
		for (int i = 0; i < prices.length; i++)
		{
			prices[i] = 0;
			volumes[i] = null;
		}
		clearMinuteData();
	}

	public final boolean isValid()
	{
		return code > 0;
	}

	public final CGoodsBarData getBarData()
	{
		if (barData == null)
			barData = new CGoodsBarData();
		return barData;
	}

	public final CGoodsMinuteData getMinuteData()
	{
		// Marks the holder selected only when it already existed, so a fresh holder comes back
		// unselected and later calls return it selected.
		if (minuteData == null)
		{
			minuteData = new CGoodsMinuteData();
			minuteData.setSelected(false);
		} else
			minuteData.setSelected(true);
		return minuteData;
	}

	public final void clearMinuteData()
	{
		if (minuteData != null)
		{
			// Empties the minute list before dropping the reference, so any other holder of that
			// object also sees it empty.
			minuteData.minutes.clear();
			minuteData = null;
		}
		clearFlag((short) 2);
	}

	public final CDayData getDayData()
	{
		if (dayData == null)
			dayData = new CDayData();
		return (dayData);
	}

	public final void clearDayData()
	{
		// Drops the minute data first, then the day entries, clearing flag bits 2 and 64 along the
		// way.
		clearMinuteData();
		if (dayData != null)
		{
			dayData.dayMap.clear();
			dayData = null;
		}
		clearFlag((short) 64);
	}

	/**
	 * Each isFlagN tests the single bit of value N in flags.
	 */
	public final boolean isFlag1()
	{
		return ((flags & 1) == 1);
	}

	public final boolean isFlag2()
	{
		return ((flags & 2) == 2);
	}

	public final boolean isFlag4()
	{
		return ((flags & 4) == 4);
	}

	public final boolean isFlag8()
	{
		return ((flags & 8) == 8);
	}

	public final boolean isFlag16()
	{
		return ((flags & 0x10) == 16);
	}
	public final boolean isFlag32()
	{
		return ((flags & 0x20) == 32);
	}

	public final boolean isFlag64()
	{
		return ((flags & 0x40) == 64);
	}

	public final CGoodsFinancialData getFinancialData()
	{
		if (financialData == null)
		{
			financialData = new CGoodsFinancialData();
		}
		return financialData;
	}

	public final CGoodsQuote10Data getQuote10Data()
	{
		// getValue's ten-level branches read the field directly, so they fall back to prices and
		// volumes until this getter or the parcel has set it.
		if (quote10Data == null)
			quote10Data = new CGoodsQuote10Data();
		return quote10Data;
	}

	public final CGoodsDPTJData getDptjData()
	{
		if (dptjData == null)
			dptjData = new CGoodsDPTJData();
		return dptjData;
	}

	public final CGoodsTipData getTipData()
	{
		if (tipData == null)
			tipData = new CGoodsTipData();
		return tipData;
	}

	@Override
	public String toString()
	{
		// Lists code, name, high, open, low and close, then one line per price slot with the
		// volume at the same index, null as 0.
		StringBuffer sb = new StringBuffer();
		sb.append("[ hashCode : " + this.hashCode() + "\n");
		sb.append(" { goodsInfo, code : ").append(code);
		sb.append("\n name : ").append(name);

		sb.append("\n high : ").append(high);
		sb.append("\n open : ").append(open);
		sb.append("\n low : ").append(low);
		sb.append("\n close : ").append(close).append("\n");

		sb.append("price array is : ").append("\n");
		if (prices != null)
		{
			for (int i = 0; i < prices.length; i++)
			{
				sb.append("price " + i + " : ").append(prices[i]);
				long temp = volumes[i] == null ? 0 : volumes[i].toLong();
				sb.append(" volumn : ").append(temp).append("\n");
			}
		} else
			sb.append("null");

		sb.append("}\n");
		sb.append("]\n");
		return sb.toString();
	}

}

/*
 * Requests a goods' minute chart together with a grid of related goods, and merges the reply into
 * grid and minute data cached in DataManager under the param's hash code. The constructor binds
 * that cached data, and both writeData and readData use it. readData refreshes the grid goods,
 * decodes the bit-packed quote fields and minutes, merges them into a copy of the cached minutes
 * and stores the grid data back.
 */
package com.galvizo.http.pack.quote;

import com.galvizo.http.BitEncode.BitDecoder;
import com.galvizo.http.data.DataManager;
import com.galvizo.http.data.quote.CGoods;
import com.galvizo.http.data.quote.CGoodsMinute;
import com.galvizo.http.data.quote.CGoodsMinuteData;
import com.galvizo.http.data.quote.CGridAndMinuteData;
import com.galvizo.http.data.quote.DateUtil;
import com.galvizo.http.pack.PacketInputStream;
import com.galvizo.http.pack.PacketOutputStream;
import com.galvizo.http.pack.param.quote.YMGoodsDataParam;
import com.galvizo.http.pack.param.quote.YMGridAndMinuteParam;

import java.util.Vector;

public class GridMinutePackage extends GoodsPackage
{
	protected static final String tag = GridMinutePackage.class
			.getSimpleName();
	private CGridAndMinuteData gridData = null;
	private CGoodsMinuteData minuteData = null;
	private YMGridAndMinuteParam gridParam = null;

	public GridMinutePackage()
	{
		super();
	}

	public GridMinutePackage(YMGoodsDataParam param)
	{
		super(param);
		if (param instanceof YMGridAndMinuteParam)
		{
			gridParam = (YMGridAndMinuteParam) param;
			bindData();
		} else
		{
			throw new RuntimeException(
					"YMGridAndChartPackage creator param is invalidate.");
		}
	}

	private void bindData()
	{
		// The param's hashCode is the cache key, and readData uses the same key to remove and
		// store the entry.
		this.gridData = DataManager.getInstance().getGridAndMinuteData(
				this.gridParam.hashCode());
		if (gridData != null)
		{
			minuteData = this.gridData.getMinuteData();
		}
	}

	@Override
	public final short getPackId()
	{
		return 25101;
	}

	@Override
	public final void writeData(PacketOutputStream pos)
	{
		CGoodsMinuteData cgmd = this.gridData.getMinuteData();
		Vector vt = cgmd.minutes;
		try
		{
			pos.writeInt(cgmd.count);
			pos.writeInt(this.goods.code);
			pos.writeShort(this.gridParam.gridSize);
			pos.writeByte(this.gridParam.gridLevel);
			// gridType is derived from close here: positive gives 0, otherwise 1. This overrides
			// whatever the param held.
			if (this.goods.close > 0)
			{
				this.gridParam.gridType = 0;
			} else
			{
				this.gridParam.gridType = 1;
			}
			pos.writeByte(this.gridParam.gridType);
			pos.writeByte(this.gridParam.gridIndex);
			pos.writeInt(this.goods.low);
			pos.writeInt(this.goods.high);
			pos.writeInt(this.goods.volume.getBits());
			pos.writeInt(this.goods.amount.getBits());
			pos.writeShort((short) vt.size());
		} catch (Exception e)
		{
			// Unlike readData, a write failure is rethrown wrapped instead of swallowed.
			throw new RuntimeException(e);
		}
	}

	@Override
	public final synchronized boolean readData(PacketInputStream pis)
	{
		int i, id, dataCount;
		short t = 0;
		try
		{
			DataManager dm = DataManager.getInstance();
			byte goodsNumber = pis.readByte();
			// Grid items are rebuilt from this reply. With a null list, each goods is still read
			// off the stream.
			if (gridData.items != null)
				gridData.items.clear();
			for (i = 0; i < goodsNumber; i++)
			{
				CGoods goods = dm.getGoods(pis.readInt());
				byte flag = pis.readByte();
				if (flag == 0)
				{
					// Flag 0 means scale 1, anything else means scale 10. Price and close are
					// multiplied by the scale.
					goods.precision = 1;
				} else
				{
					goods.precision = 10;
				}
				goods.price = pis.readInt() * goods.precision;
				goods.close = pis.readInt() * goods.precision;
				if (gridData.items != null)
					gridData.items.add(goods);
			}
			id = pis.readInt();
			// This tests the inherited goods field, not the loop variable. When it is null or has
			// code 0, the cached entry is dropped and the goods comes from the reply's id.
			if (null == goods || goods.code == 0)
			{
				dm.removeGridAndMinuteData(gridParam.hashCode());
				goods = dm.getGoods(id);
				gridParam.setGoodsType(id);
			}
			Vector minutes = new Vector();
			minutes.addAll(minuteData.getMinutes());
			dataCount = pis.readInt();
			// A count that differs from the cached one discards the cached minutes so the series
			// restarts, while an equal count merges into the copy.
			if (dataCount != minuteData.count)
			{
				minutes.removeAllElements();
			}
			minuteData.count = dataCount;
			minuteData.setGoods(goods);
			if (id == goods.code)
			{
				byte flag = pis.readByte();
				if ((flag & 0x40) != 0 && (flag & 2) != 0)
				{
					gridData.flag = true;
				} else
				{
					gridData.flag = false;
				}
				if (flag != 0)
				{
					// Bit 4 marks the bit-packed body. Bit 8 within it first brings a new close
					// and name, which the base below then uses.
					if ((flag & 4) != 0)
					{
						if ((flag & 8) != 0)
						{
							gridParam.gridType = 0;
							goods.close = pis.readInt();
							goods.name = pis.readString();
						}
						int min, max, price = 0;
						short lastTime = 0;
						CGoodsMinute minute;
						BitDecoder dr = new BitDecoder(pis);
						byte miniFlag = 0;
						miniFlag = (byte) dr.readBits(1, true);
						if (miniFlag == 0)
							goods.precision = 1;
						else
							goods.precision = 10;
						// Min and max are delta-coded against close divided by scale. For
						// example, close 12340 with scale 10 gives base 1234, and results are
						// multiplied back by the scale.
						int base = goods.close / goods.precision;
						miniFlag = (byte) dr.readBits(1, true);// 最小值是否有意义
						if (miniFlag == 1)
						{
							min = dr.decodeInt(BitDecoder.DELTA_CODEC,
									base, false);
							goods.low = min * goods.precision;
						}
						miniFlag = (byte) dr.readBits(1, true);// 是否存在 最大值
						if (miniFlag == 1)
						{
							max = dr.decodeInt(BitDecoder.DELTA_CODEC,
									base, false);
							goods.high = max * goods.precision;
						}
						miniFlag = (byte) dr.readBits(1, true);
						if (miniFlag == 1)
						{
							goods.volume = dr.decodeXInt32(
									BitDecoder.RANGE_CODEC, goods.volume);
							goods.amount = dr.decodeXInt32(
									BitDecoder.VOLUME_CODEC, goods.amount);
						}
						// dataCount is reused for this reply's minute entries, because the stored
						// count was already set from the earlier read.
						dataCount = dr.decodeInt(BitDecoder.MINUTE_COUNT_CODEC,
								null, false);
						minuteData.type = (byte) dr.readBits(1, true);
						for (i = 0; i < dataCount; i++)
						{
							minute = new CGoodsMinute();
							// each time is sent relative to the previous entry
							minute.time = DateUtil.addMinutesToTime(lastTime,
									(short) dr.decodeInt(
											BitDecoder.TIME_DELTA_CODEC, null,
											false));
							lastTime = minute.time;
							t = minute.time > t ? minute.time : t;
							if (i == 0)
							{
								// The first price is decoded alone and each later one against the
								// previous price. The result is scaled, so 1002 with scale 10
								// stores 10020.
								price = dr.decodeInt(
										BitDecoder.FIRST_PRICE_CODEC, null,
										false);
							} else
							{
								price = dr.decodeInt(
										BitDecoder.PRICE_DELTA_CODEC, price,
										false);
							}
							minute.price = price * goods.precision;
							// indexOf goes by CGoodsMinute's equals: a match replaces the cached
							// entry in place, and anything else is appended.
							int index = minutes.indexOf(minute);
							if (index >= 0)
								minutes.setElementAt(minute, index);
							else
								minutes.addElement(minute);
						}
					}
					// gridIndex is set only when the flag is nonzero, so a zero flag leaves it as
					// it was.
					if ((flag & 0x10) != 0)
					{
						gridParam.gridIndex = 0;
					} else
					{
						gridParam.gridIndex = 1;
					}

				}
				// The merged copy replaces the cached list only when the reply's id matches the
				// goods code.
				minuteData.minutes = minutes;
				// drop trailing entries later than the newest time received
				if (t > 0)
				{
					// Walks back from the end to index 1 and stops at the first entry not later
					// than t.
					for (i = minutes.size() - 1; i > 0; i--)
					{
						CGoodsMinute minute = (CGoodsMinute) minutes
								.elementAt(i);
						if (minute != null)
						{
							if (minute.time > t)
							{
								minutes.remove(minute);
							} else
							{
								break;
							}
						}
					}
				}
			}
			// Grid data is stored back even when the id did not match.
			dm.putGridAndMinuteData(this.gridParam.hashCode(),
					this.gridData);
		} catch (Exception e)
		{
			e.printStackTrace();
			// Fields set from entries already read stay updated when decoding fails.
			return false;
		}
		// Returns true only when decoding completed.
		return true;
	}
}

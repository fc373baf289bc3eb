/*
 * Sends a single zero int and decodes the reply into goods records held by DataManager and into
 * two eight-slot arrays of goods codes and price values. When a big-amount param was given, it
 * also receives the count, the type and the arrays.
 */
package com.galvizo.http.pack.quote;

import com.galvizo.http.BitEncode.XInt32;
import com.galvizo.http.data.DataManager;
import com.galvizo.http.data.quote.CGoods;
import com.galvizo.http.pack.DataPackage;
import com.galvizo.http.pack.PacketInputStream;
import com.galvizo.http.pack.PacketOutputStream;
import com.galvizo.http.pack.param.YMDataParam;
import com.galvizo.http.pack.param.quote.YMGridBigAmtDataParam;

public class GridBigAmtPackage extends DataPackage
{
	protected static final String tag = GridBigAmtPackage.class
			.getSimpleName();
	// 大单信息
	protected int[] goodsCodes = new int[8];
	protected int[] prices = new int[8];
	private YMGridBigAmtDataParam bigAmtParam = null;

	public GridBigAmtPackage(YMDataParam param)
	{
		super(param);
		// Other param types are accepted but leave bigAmtParam null, so readData skips the param
		// updates.
		if (param instanceof YMGridBigAmtDataParam)
		{
			this.bigAmtParam = (YMGridBigAmtDataParam) param;
		}
	}

	@Override
	public final void writeData(PacketOutputStream pos)
	{
		try
		{
			pos.writeInt(0);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public final synchronized boolean readData(PacketInputStream pis)
	{
		boolean rtn = false;
		try
		{
			int bigMonitorCount = pis.readInt();

			if (this.bigAmtParam != null)
			{
				this.bigAmtParam.setBigAmountCount(bigMonitorCount);
			}

			int bigMonitorType = pis.readInt();
			if (this.bigAmtParam != null)
			{
				this.bigAmtParam.setBigAmountType(bigMonitorType);
				// The arrays are passed before the loop below fills them with this reply's
				// entries.
				this.bigAmtParam.setBigAmounts(goodsCodes);
				this.bigAmtParam.setBigAmountLimits(prices);
			}

			DataManager dm = DataManager.getInstance();
			// Six entries are read whatever bigMonitorCount says. Each entry is a code, a name, a
			// limit and an XInt32 converted to a long.
			for (int index = 0; index < 6; index++)
			{
				goodsCodes[index] = pis.readInt();
				CGoods g = dm.getGoods(goodsCodes[index]);
				g.name = pis.readString();
				prices[index] = pis.readInt();
				g.extraLong = new XInt32(pis.readInt()).toLong();
			}
			if (packId >= 3203)
				for (int index = 6; index < 8; index++)
				{
					goodsCodes[index] = pis.readInt();
					CGoods g = dm.getGoods(goodsCodes[index]);
					g.name = pis.readString();
					prices[index] = pis.readInt();
					g.extraLong = new XInt32(pis.readInt()).toLong();
				}
			// A stream error returns false but keeps the entries already read.
			rtn = true;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return rtn;
	}
}

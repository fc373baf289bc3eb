/*
 * Sends a tip request for one goods item and decodes the reply into that goods' tip data. The
 * request carries the user role (only for pack ids of 809 and up), then the goods code and tip
 * code. A reply is applied only when it echoes both codes, and stream errors are printed and
 * swallowed in both directions.
 */
package com.galvizo.http.pack.quote;

import com.galvizo.http.data.DataManager;
import com.galvizo.http.data.quote.CGoodsTip;
import com.galvizo.http.data.quote.CGoodsTipData;
import com.galvizo.http.data.quote.DateUtil;
import com.galvizo.http.data.user.CUserInfo;
import com.galvizo.http.pack.PacketInputStream;
import com.galvizo.http.pack.PacketOutputStream;
import com.galvizo.http.pack.param.quote.YMGoodsDataParam;
import com.galvizo.http.pack.param.quote.YMGoodsTipParam;

import java.util.Vector;

public final class GoodsTipPackage extends GoodsPackage
{
	private YMGoodsTipParam tipParam = null;

	public GoodsTipPackage(YMGoodsDataParam param)
	{
		super(param);
		// Other param types throw here, so tipParam is never null afterwards.
		if (param instanceof YMGoodsTipParam)
		{
			this.tipParam = (YMGoodsTipParam) param;
		} else
		{
			throw new RuntimeException("YMGoodsTipPackage param is invalidate.");
		}
	}

	@Override
	public final void writeData(PacketOutputStream pos)
	{
		try
		{
			CUserInfo userInfo = DataManager.getInstance().getUserInfo();
			if (getPackId() >= 809)
			{
				pos.writeInt(userInfo.userRole);
			}
			pos.writeInt(this.goods.code);
			pos.writeShort(this.tipParam.tipCode);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public final synchronized boolean readData(PacketInputStream pis)
	{
		boolean rtn = true;
		try
		{
			int date;
			CGoodsTipData td = this.goods.getTipData();
			int id = pis.readInt();
			short code = pis.readShort();
			// A reply for another goods or tip code is not read any further and still returns
			// true.
			if (id == this.goods.code && this.tipParam.tipCode == code)
			{
				td.code = code;
				byte flag = pis.readByte();
				// flag 0x80 carries a single tip with title and content, otherwise a list of dated tips
				if ((flag & 0x80) != 0)
				{
					td.valid = true;
					td.count = pis.readShort();
					td.titleText = pis.readString();
					td.content = pis.readString();
				} else
				{
					Vector vtTip = td.tips;
					// With neither 0x80 nor bit 1 set, the stored tips stay as they were.
					if ((flag & 1) != 0)
					{
						String timeStr = "";
						String lable = "";
						this.goods.name = pis.readString();
						vtTip.removeAllElements();
						// Two entries always follow, and each one is appended. An entry with no
						// date or label keeps the title built for the entry before it, or empty
						// text on the first pass.
						for (int i = 0; i < 2; i++)
						{
							date = pis.readInt();
							lable = pis.readString();
							if (date > 0 && lable.length() > 0)
							{
								if (code < 100)
								{
									// For example, date digits ending 1205 give 12/05.
									timeStr = String.valueOf(date % 10000 / 100)
											+ "/"
											+ DateUtil.padToTwoDigits(date % 100);
								} else
								{
									// For example, digits ending 051430 give 5/14:30.
									timeStr = String.valueOf(date % 1000000 / 10000)
											+ "/"
											+ DateUtil.padToTwoDigits(date % 10000 / 100)
											+ ":"
											+ DateUtil.padToTwoDigits(date % 100);
								}
								// Codes 1, 2 and 100 to 103 each get their own label, and any
								// other code gets the last one.
								timeStr += "　"
										+ (code == 1 ? "周线"
												: code == 2 ? "月线"
														: (code == 100 ? "5分钟线"
																: code == 101 ? "15分钟线"
																		: code == 102 ? "30分钟线"
																				: (code == 103 ? "60分钟线"
																						: "日线")))
										+ "提示";
							}
							CGoodsTip tip = new CGoodsTip();
							tip.title = timeStr;
							tip.lines.add(lable);
							vtTip.add(tip);
						}

					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			rtn = false;
		}
		return rtn;
	}

}

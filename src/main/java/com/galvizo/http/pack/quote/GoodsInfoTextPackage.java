/*
 * Requests the text of one information item and fills the CGoodsInfo held by the parameter.
 * writeData sends the item's identity (type, market code, serial, flags) and a byte saying whether
 * the title is still needed. readData reads the echoed identity and only proceeds when all four
 * fields match. A flag byte then selects between the detail body and the summary fields. Title and
 * remark are read only when the local title is empty, the same condition that made writeData send
 * 1, so the title must not change between the two calls.
 */
package com.galvizo.http.pack.quote;

import com.galvizo.http.data.DebugLog;
import com.galvizo.http.data.quote.CGoodsInfo;
import com.galvizo.http.pack.PacketInputStream;
import com.galvizo.http.pack.PacketOutputStream;
import com.galvizo.http.pack.param.quote.YMGoodsDataParam;
import com.galvizo.http.pack.param.quote.YMGoodsInfoTextParam;

public class GoodsInfoTextPackage extends GoodsPackage {
	protected static final String TAG = GoodsInfoTextPackage.class
			.getSimpleName();
	private YMGoodsInfoTextParam textParam = null;

	public GoodsInfoTextPackage(YMGoodsDataParam param) {
		super(param);
		// The param check happens after super(param), so a null param fails in the superclass
		// constructor first.
		if ((param == null) || (!(param instanceof YMGoodsInfoTextParam)))
			throw new RuntimeException(
					"YMGoodsInfoTextPackage creator param is invalidata.");
		this.textParam = ((YMGoodsInfoTextParam) param);
	}

	@Override
	public final void writeData(PacketOutputStream outStream) {
		try {
			if (!(this.textParam instanceof YMGoodsInfoTextParam)) {
				throw new RuntimeException(
						"YMGoodsInfoTextPackage.writeData param is invalide.");
			}
			CGoodsInfo abstractGoods = this.textParam.goodsInfo;

			outStream.writeShort(abstractGoods.type);
			outStream.writeInt(abstractGoods.marketCode);
			outStream.writeLong(abstractGoods.serial);
			outStream.writeInt(abstractGoods.flags);
			// 0 means the title is already known; 1 asks the server to include title and remark.
			if (abstractGoods.title.length() != 0)
				outStream.writeByte(0);
			else
				outStream.writeByte(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final synchronized boolean readData(PacketInputStream inStream) {
		// Stays true when the identity does not match; only an exception gives false.
		boolean bRet = true;
		try {
			CGoodsInfo abstractGoods = this.textParam.goodsInfo;
			short nType = inStream.readShort();
			int nMarketCode = inStream.readInt();
			long nSerial = inStream.readLong();
			int nFlags = inStream.readInt();

			if ((abstractGoods.type == nType)
					&& (abstractGoods.marketCode == nMarketCode)
					&& (abstractGoods.serial == nSerial)
					&& (abstractGoods.flags == nFlags)) {
				byte nParam = inStream.readByte();
				// 0x80 carries the full detail text and marks the item as having detail.
				if ((nParam & 0x80) != 0) {
					abstractGoods.hasDetail = true;
					abstractGoods.detail = inStream.readString();
				} else {
					if (abstractGoods.title.length() == 0) {
						abstractGoods.title = inStream.readString();
						abstractGoods.remark = inStream.readString();
					}

					abstractGoods.subTitle = inStream.readString();
					abstractGoods.extraKind = inStream.readInt();
					// Only extra kind 3 carries an extra text string.
					if (abstractGoods.extraKind == 3) {
						abstractGoods.extraText = inStream.readString();
					}
					DebugLog.trace();
				}
			}
		} catch (Exception e) {
			bRet = false;
		}
		return bRet;
	}
}

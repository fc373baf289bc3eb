/*
 * Requests a goods item's financial figures and fills its CGoodsFinancialData. readData resets the
 * values, checks the echoed code and a flag bit, then reads the name, one XInt32 bit pattern for
 * each label and a remark string. A missing data object or any stream error makes readData return
 * false.
 */
package com.galvizo.http.pack.quote;

import com.galvizo.http.data.quote.CGoodsFinancialData;
import com.galvizo.http.pack.PacketInputStream;
import com.galvizo.http.pack.PacketOutputStream;
import com.galvizo.http.pack.param.quote.YMGoodsDataParam;

public final class GoodsFinancialPackage extends GoodsPackage {
	public GoodsFinancialPackage(YMGoodsDataParam param) {
		super(param);
	}

	/**
	 * 函数读取要查看的商品编号到数据包中。
	 * 
	 * @param outStream
	 *            out stream
	 */
	@Override
	public final void writeData(PacketOutputStream outStream) {
		try {
			outStream.writeInt(goods.code);
		} catch (Exception localException) {
		}
	}

	/**
	 * 函数读取从服务器返回的数据包中商品财务数据的所有内容。
	 * 
	 * @param inStream
	 *            in stream
	 * @return 读取结果。
	 */
	@Override
	public final synchronized boolean readData(PacketInputStream inStream) {
		boolean bRet = false;
		try {
			CGoodsFinancialData data = goods.getFinancialData();

			if (data == null) {
				// Thrown inside the try, so it ends in the catch and a false result.
				throw new RuntimeException("financialData is null");
			}

			// Values are reset before the code check, so a reply for another code leaves them
			// reset and still returns true.
			data.resetValues();
			// The flag byte is only read when the code matches, because of the short-circuit.
			if (inStream.readInt() == goods.code && (inStream.readByte() & 0x01) != 0) {
				goods.name = inStream.readString();

				int nLabelCount = CGoodsFinancialData.labels.length;

				// The number of ints read equals the number of labels, so adding a label changes
				// the expected reply layout.
				for (int i = 0; i < nLabelCount; i++) {
					data.values[i].setBits(inStream.readInt());
				}
				// A fixed prefix is joined to the remark read from the stream.
				data.remark = "\u3010\u5206\u7ea2\u3011 "
						+ inStream.readString();
			}
			bRet = true;
		} catch (Exception localException) {
		}
		return bRet;
	}
}

/*
 * Requests one block of per-goods data by goods code and fills the goods' CGoodsDPTJData from the
 * reply. readData checks that the echoed code matches, then a flag byte selects between a
 * descriptive record (code, name, remark) and a numeric record (the goods name plus nine values).
 * Both methods print errors; readData returns false only when an exception occurs.
 */
package com.galvizo.http.pack.quote;

import com.galvizo.http.BitEncode.XInt32;
import com.galvizo.http.data.quote.CGoodsDPTJData;
import com.galvizo.http.pack.PacketInputStream;
import com.galvizo.http.pack.PacketOutputStream;
import com.galvizo.http.pack.param.quote.YMGoodsDataParam;

public class GoodsDPTJPackage extends GoodsPackage {

	protected static final String TAG = GoodsDPTJPackage.class.getSimpleName();

	public GoodsDPTJPackage(YMGoodsDataParam param) {
		super(param);
	}

	@Override
	public final void writeData(PacketOutputStream outStream) {
		try {
			outStream.writeInt(goods.code);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final synchronized boolean readData(PacketInputStream inStream) {
		// Stays true when the code does not match or neither flag is set, leaving the data
		// unchanged.
		boolean bRet = true;
		try {
			CGoodsDPTJData data = goods.getDptjData();
			if (inStream.readInt() == goods.code) {
				byte nParam = inStream.readByte();
				//该条记录有效
				if ((nParam & 0x80) != 0) {
					data.valid = true;
					data.code = inStream.readShort();
					data.name = inStream.readString();
					data.remark = inStream.readString();
				} else if ((nParam & 0x01) != 0) {
					goods.name = inStream.readString();

					XInt32 curRet = new XInt32();
					// The first four values arrive as XInt32 bit patterns and are expanded to
					// longs; the last five are plain ints and shorts in the order int, int, short,
					// short, int.
					curRet.setBits(inStream.readInt());
					data.values[0] = curRet.toLong();
					curRet.setBits(inStream.readInt());
					data.values[1] = curRet.toLong();
					curRet.setBits(inStream.readInt());
					data.values[2] = curRet.toLong();
					curRet.setBits(inStream.readInt());
					data.values[3] = curRet.toLong();
					data.values[4] = inStream.readInt();
				    data.values[5] = inStream.readInt();
				    data.values[6] = inStream.readShort();
				    data.values[7] = inStream.readShort();
				    data.values[8] = inStream.readInt();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			bRet = false;
		}
		return bRet;
	}
}

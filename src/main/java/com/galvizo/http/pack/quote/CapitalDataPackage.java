/*
 * Sends a capital-flow ranking request and decodes the server's reply into shared quote data.
 * writeData serialises the request fields of the capital parameter. readData reads a status byte,
 * then bit-decodes a header and two lists of goods records. Each record updates a CGoods from
 * DataManager and is collected into a CCapitalData that is looked up and stored back under the
 * parameter's hashCode. The decoded group, mode, limit and index arrays are written back onto the
 * same parameter object, so one parameter instance carries state between a request and its reply.
 */
package com.galvizo.http.pack.quote;

import com.galvizo.http.BitEncode.BitDecoder;
import com.galvizo.http.data.DataManager;
import com.galvizo.http.data.quote.CCapitalData;
import com.galvizo.http.data.quote.CGoods;
import com.galvizo.http.pack.DataPackage;
import com.galvizo.http.pack.PacketInputStream;
import com.galvizo.http.pack.PacketOutputStream;
import com.galvizo.http.pack.param.YMDataParam;
import com.galvizo.http.pack.param.quote.YMCapitalDataParam;

public final class CapitalDataPackage extends DataPackage {
	/**
	 * Stays null when the constructor receives another parameter type; writeData and readData both
	 * dereference it, so callers must pass a YMCapitalDataParam.
	 */
	private YMCapitalDataParam capitalParam = null;

	public CapitalDataPackage(YMDataParam param) {
		super(param);

		if (param instanceof YMCapitalDataParam)
			this.capitalParam = ((YMCapitalDataParam) param);
	}

	/**
	 * 函数读取要查看的资金参数到数据包中。
	 * 
	 * @param outStream out stream
	 */
	@Override
	public final void writeData(PacketOutputStream outStream) {
		// Field order must match the server: group, enabled flag, type, group name only for a
		// negative type, compute type, sub type, count. Errors are printed and swallowed.
		try {
			outStream.writeInt(capitalParam.getGroup());
			outStream.writeByte(capitalParam.isEnabled() ? 1 : 0);
			outStream.writeByte(capitalParam.getType());
			if (capitalParam.getType() < 0) {
				outStream.writeString(capitalParam.getGroupName());
			}
			outStream.writeByte(capitalParam.computeType());
			outStream.writeByte(capitalParam.getSubType());
			// The count is narrowed to a signed byte, so a count of 200 goes out as -56.
			outStream.writeByte((byte) capitalParam.getCount());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取从服务器返回的数据包中与资金流排行相关的数据所有内容。
	 * 
	 * @param inStream
	 *            in stream
	 * @return 读取结果。
	 */
	@Override
	public final synchronized boolean readData(PacketInputStream inStream) {
		boolean bRet = false;
		try {
			// Bit 0x01 says a body follows; bit 0x02 says new data was loaded.
			byte byteValue = inStream.readByte();
			CCapitalData pCapData = null;

			boolean enabled = ((byteValue & 0x01) != 0);
			if (enabled) {
				DataManager manager = DataManager.getInstance();

				// Keyed by the parameter's hashCode, the same key used to store the data back once
				// both lists are decoded.
				pCapData = manager.getCapitalData(capitalParam.hashCode());
				BitDecoder bit = new BitDecoder(inStream);

				// Header layout: 2 bits of mode, 18 bits of group, then the min and max values,
				// min also becoming the parameter's limit.
				byte byteMode = (byte) bit.readBits(2, true);
				int nGroup = bit.readBits(18, true);
				int intMin = bit.decodeInt(BitDecoder.LIMIT_CODE, null, false);
				int intMax = bit.decodeInt(BitDecoder.LIMIT_CODE, null, false);

				int effectiveCount = capitalParam.getEffectiveCount();
				int halfCount = capitalParam.getHalfCount();

				capitalParam.setMode(byteMode);
				capitalParam.setGroup(nGroup);
				capitalParam.setLimit(intMin);

				pCapData.byteValue = capitalParam.getType();
				pCapData.intValue1 = intMin;
				pCapData.intValue4 = nGroup;
				pCapData.intValue2 = 0;
				pCapData.setCapitalParam(capitalParam);

				// The first list holds the smaller of the server maximum and the effective count,
				// e.g. max 30 and effective count 20 give 20 records; intValue2 sums the lengths
				// of both lists.
				int[] arrGoodsId = new int[Math.min(intMax, effectiveCount)];
				pCapData.intValue2 = pCapData.intValue2 + arrGoodsId.length;
				pCapData.intArray1 = arrGoodsId;

				pCapData.goodsList.clear();

				// Each record: a 32-bit goods id, one precision bit, a name only when enabled
				// (length, then 16-bit chars), two amounts, then two ratios.
				for (int j = 0; j < arrGoodsId.length; j++) {
					arrGoodsId[j] = bit.readBits(32, true);
					CGoods gGoods = manager.getGoods(arrGoodsId[j]);

					pCapData.goodsList.add(gGoods);

					if ((byte) bit.readBits(1, true) == 0) {
						gGoods.precision = 1;
					} else {
						gGoods.precision = 10;
					}

					if (capitalParam.isEnabled()) {
						int len = bit.decodeInt(BitDecoder.NAME_LENGTH_CODE, null, false);
						char[] nameBuffer = new char[len];
						for (int i = 0; i < len; i++) {
							nameBuffer[i] = ((char) bit.readBits(16, true));
						}
						gGoods.name = new String(nameBuffer);
					}

					// Amounts are divided by the precision as longs, so with precision 10 a
					// decoded 12345 becomes 1234.
					gGoods.capitalInflow = (bit.decodeXInt32(BitDecoder.CAPITAL_AMOUNT_CODE, null).toLong() / gGoods.precision);

					gGoods.capitalOutflow = (bit.decodeXInt32(BitDecoder.CAPITAL_AMOUNT_CODE, null).toLong() / gGoods.precision);

					gGoods.inflowRatio = (int) bit.decodeXInt32(BitDecoder.CAPITAL_RATIO_CODE, null).toLong();

					gGoods.outflowRatio = (int) bit.decodeXInt32(BitDecoder.CAPITAL_RATIO_CODE, null).toLong();
				}
				capitalParam.setGroupIndexes(arrGoodsId);

				// The second list has the same record layout but is capped by the half count
				// instead of the effective count.
				int[] arrHintId = new int[Math.min(intMax, halfCount)];
				pCapData.intValue2 = pCapData.intValue2 + arrHintId.length;
				pCapData.intArray2 = arrHintId;

				pCapData.secondGoodsList.clear();

				for (int j = 0; j < arrHintId.length; j++) {
					arrHintId[j] = bit.readBits(32, true);
					CGoods gGoods = manager.getGoods(arrHintId[j]);

					pCapData.secondGoodsList.add(gGoods);

					if ((byte) bit.readBits(1, true) == 0) {
						gGoods.precision = 1;
					} else {
						gGoods.precision = 10;
					}

					if (capitalParam.isEnabled()) {
						int len = bit.decodeInt(BitDecoder.NAME_LENGTH_CODE, null, false);
						char[] nameBuffer = new char[len];
						for (int i = 0; i < len; i++) {
							nameBuffer[i] = ((char) bit.readBits(16, true));
						}
						gGoods.name = new String(nameBuffer);
					}

					gGoods.capitalInflow = (bit.decodeXInt32(BitDecoder.CAPITAL_AMOUNT_CODE, null).toLong() / gGoods.precision);

					gGoods.capitalOutflow = (bit.decodeXInt32(BitDecoder.CAPITAL_AMOUNT_CODE, null).toLong() / gGoods.precision);

					gGoods.inflowRatio = (int) bit.decodeXInt32(BitDecoder.CAPITAL_RATIO_CODE, null).toLong();

					gGoods.outflowRatio = (int) bit.decodeXInt32(BitDecoder.CAPITAL_RATIO_CODE, null).toLong();

				}
				capitalParam.setOtherIndexes(arrHintId);

				manager.putCapitalData(this.capitalParam.hashCode(), pCapData);
			}

			boolean newDataLoaded = ((byteValue & 0x02) != 0);
			// The 0x02 bit only takes effect when a body was decoded, since pCapData stays null
			// otherwise.
			if ((newDataLoaded) && (pCapData != null)) {
				pCapData.enabled = true;
				capitalParam.setForceRefresh(true);
			}
			bRet = true;
		} catch (Exception e) {
			e.printStackTrace();
			bRet = false;
		}
		return bRet;
	}
}

package com.galvizo.http.pack.quote;

import com.galvizo.http.BitEncode.BitDecoder;
import com.galvizo.http.BitEncode.XInt32;
import com.galvizo.http.data.DebugLog;
import com.galvizo.http.data.quote.CGoods;
import com.galvizo.http.data.quote.DateUtil;
import com.galvizo.http.pack.PacketInputStream;
import com.galvizo.http.pack.PacketOutputStream;
import com.galvizo.http.pack.param.quote.YMGoodsDataParam;

/**
 * Decodes a goods reply into the goods field. Fields follow one another in a fixed order, first as
 * plain bytes and then as bit-packed values, so any read added, removed or reordered misaligns
 * every read after it.
 */
public class GoodsDataPackage extends GoodsPackage {
	private static final String TAG = GoodsDataPackage.class.getSimpleName();

	public GoodsDataPackage(YMGoodsDataParam creator) {
		super(creator);
	}

	@Override
	public final void writeData(PacketOutputStream outputStream) {
		try {
			outputStream.writeInt(goods.packetTag);
			outputStream.writeInt(0);
			outputStream.writeInt(0);
			outputStream.writeByte(2);
		} catch (Exception e) {
		}
	}

	@Override
	public final synchronized boolean readData(PacketInputStream inputStream) {
		try {
			int magicKey = inputStream.readInt();
			// A reply tagged for other goods is ignored and this goods is not touched.
			if (magicKey != goods.packetTag) return true;

			// qFlag bits: 2 sends the header block, 4 sends a result int and the quote block, 16
			// picks applyD over applyC, and 32 switches both blocks to their alternate layout.
			int qFlag = inputStream.readByte();
			if (qFlag == 0) return true;

			int sourceFlag = 0;
			boolean isQFlag1 = false;
			if ((qFlag & 2) != 0) {
				isQFlag1 = true;
				sourceFlag = inputStream.readInt();
				goods.baseValue = inputStream.readInt();
				goods.name = inputStream.readString();
				// Each version gate adds fields at this point in the stream. A field must be read
				// only for versions that send it, or all later reads shift.
				if (getVersion() >= 21107) {
					goods.subtitle = inputStream.readString();
				}

				if (getVersion() >= 21103) {
					// The limits arrive as raw XInt32 bits, not as plain ints.
					int maxValue = inputStream.readInt();
					goods.maxLimit = new XInt32();
					goods.maxLimit.setBits(maxValue);

					int minValue = inputStream.readInt();
					goods.minLimit = new XInt32();
					goods.minLimit.setBits(minValue);
				}

				if (getVersion() >= 21105) {
					XInt32 dValue = new XInt32();
					int basePriceValue = inputStream.readInt();
					dValue.setBits(basePriceValue);
					goods.basePrice = dValue.toLong();
					goods.ownerName = inputStream.readString();
				}

				if (getVersion() >= 21109) {
					goods.hasExtra = inputStream.readByte() != 0;
					if (goods.hasExtra) {
						goods.extraText = inputStream.readString();
					}
				}

				if (getVersion() >= 21111) {
					goods.countA = inputStream.readInt();
					goods.countB = inputStream.readInt();
				}
			}

			int resultFlag = 0;
			boolean isQFlag2 = false;
			if ((qFlag & 4) != 0) {
				isQFlag2 = true;
				resultFlag = inputStream.readInt();
			}

			boolean isSpecial = (qFlag & 32) != 0;

			if ((qFlag & 16) != 0) {
				goods.applyD((short) 1);
			} else {
				goods.applyC((short) 1);
			}

			// From here on, values are bit-packed from the same stream, so all byte-level reads
			// must come before this.
			BitDecoder decoder = new BitDecoder(inputStream);
			if (isQFlag1 == true) {
				if (isSpecial == false) {
					goods.priceA = decoder.readXInt(BitDecoder.KIND_A, null);
					goods.priceB = decoder.readXInt(BitDecoder.KIND_B, null);
					goods.priceC = decoder.readXInt(BitDecoder.KIND_A, null);
					goods.sourceFlag = sourceFlag;
				} else {
					// The read order is gridA, gridB, gridD, gridC as the stream sends them. Each
					// value is predicted from baseValue.
					goods.gridA = decoder.readValue(BitDecoder.KIND_C, goods.baseValue, false);
					goods.gridB = decoder.readValue(BitDecoder.KIND_C, goods.baseValue, false);
					goods.gridD = decoder.readValue(BitDecoder.KIND_C, goods.baseValue, false);
					goods.gridC = decoder.readValue(BitDecoder.KIND_C, goods.baseValue, false);
					goods.priceB = decoder.readXInt(BitDecoder.KIND_B, null);
					goods.priceC = decoder.readXInt(BitDecoder.KIND_A, null);
					XInt32 dValue = decoder.readXInt(BitDecoder.KIND_XINT, null);
					goods.specialPrice = dValue.toLong();
				}
			}

			byte bRelative;
			byte bType;
			byte bFlag;

			if (isQFlag2 == true) {
				// Three one-bit flags, in order: relative, type, and whether the multiplier is 10
				// instead of 1.
				bRelative = (byte) decoder.readBits(1, true);
				bType = (byte) decoder.readBits(1, true);
				if ((byte) decoder.readBits(1, true) == 0) {
					goods.multiplier = 1;
				} else {
					goods.multiplier = 10;
				}
				String message = "bRelative : " + bRelative;
				DebugLog.info();

				// 0 means a full quote. Otherwise the quote is a delta applied to the values goods
				// already holds.
				if (bRelative == 0) {
					goods.baseOffset = decoder.readBits(18, true);
					// Prices travel divided by multiplier. For example, baseValue 1230 with
					// multiplier 10 predicts 123, and a decoded 124 is stored as 1240.
					int expectValue = goods.baseValue / goods.multiplier;
					int currentValue = decoder.readValue(BitDecoder.KIND_C, expectValue, false);
					// secondValue and thirdValue are both predicted from currentValue, and
					// fourthValue from thirdValue.
					int secondValue = decoder.readValue(BitDecoder.KIND_D, currentValue, false);
					int thirdValue = decoder.readValue(BitDecoder.KIND_D, currentValue, true);
					int fourthValue = decoder.readValue(BitDecoder.KIND_D, thirdValue, false);
					goods.dataA = currentValue * goods.multiplier;
					goods.dataB = secondValue * goods.multiplier;
					goods.dataC = thirdValue * goods.multiplier;
					goods.dataD = fourthValue * goods.multiplier;
					bFlag = (byte) decoder.readBits(1, true);
					if (bFlag != 0) {
						goods.valuesW = decoder.readXInt(BitDecoder.KIND_B, null);
						goods.valuesX = decoder.readXInt(BitDecoder.KIND_A, null);
						bFlag = (byte) decoder.readBits(1, true);
						if (bFlag != 0) {
							goods.extraA = decoder.readValue(BitDecoder.KIND_S, null, false);
							goods.extraB = decoder.readValue(BitDecoder.KIND_S, null, false);
							goods.extraC = decoder.readValue(BitDecoder.KIND_S, null, false);
						}
					} else {
						goods.valuesW = decoder.readXInt(BitDecoder.KIND_B, null);
						// The predicted valuesX is valuesW times the truncated midpoint of second
						// and third, times multiplier. For example, 100 × ((50 + 52) / 2) × 1 =
						// 5100.
						XInt32 expectCurX = new XInt32(goods.valuesW.toLong() * ((secondValue + thirdValue) / 2) * goods.multiplier);
						goods.valuesX = decoder.readXInt(BitDecoder.KIND_A, expectCurX);
						bFlag = (byte) decoder.readBits(1, true);
						if (bFlag != 0) {
							bFlag = (byte) decoder.readBits(1, true);
							if (bFlag != 0) {
								decoder.decodeGoods(goods);
							} else {
								decoder.decodeGoods(goods, bType);
							}
						}
					}
					goods.outA = decoder.readXInt(BitDecoder.KIND_B, null);
					goods.outB = decoder.readXInt(BitDecoder.KIND_L, null);
					// Two bits minus one give a mode from -1 to 2.
					goods.mode = (byte) (decoder.readBits(2, true) - 1);
					if (isSpecial) {
						goods.statA = decoder.readXInt(BitDecoder.KIND_XINT, null).toLong();
						goods.statB = decoder.readXInt(BitDecoder.KIND_XINT, null).toLong();
						goods.statC = decoder.readXInt(BitDecoder.KIND_XINT, null).toLong();
						goods.statD = decoder.readXInt(BitDecoder.KIND_XINT, null).toLong();
						goods.statE = decoder.readXInt(BitDecoder.KIND_XINT, null).toLong();
					}
					// This value is read only to advance the decoder; the result is discarded.
					if (goods.isExtended()) {
						int nFullValue = goods.baseValue / goods.multiplier;
						decoder.readValue(BitDecoder.KIND_C, nFullValue, false);
					}
				} else {
					//返回增量行情
					CGoods old = new CGoods();
					// Previous values are kept before the delta overwrites them, because the delta
					// decoders and the valuesX prediction need them.
					old.valuesW = goods.valuesW;
					old.buyTotal = goods.buyTotal;
					old.sellTotal = goods.sellTotal;

					// Both level arrays must hold at least 20 entries.
					for (int i = 0; i < 20; i++) {
						old.buyLevels[i] = goods.buyLevels[i];
						old.sellLevels[i] = goods.sellLevels[i];
					}

					int nFullValue = 0;
					nFullValue = decoder.readValue(BitDecoder.KIND_H, null, false);
					// The delta arrives in seconds and is added to the previous baseOffset.
					goods.baseOffset = DateUtil.addSecondsToTime(goods.baseOffset, nFullValue);
					// Three bits choose which fields are refreshed: 1 refreshes dataD; 2 refreshes
					// dataD and dataC; 3 refreshes dataD and dataB; 4 refreshes all four; 5 to 7
					// act like 3.
					byte maskA = (byte) decoder.readBits(3, true);
					if (maskA > 0) {
						nFullValue = decoder.readValue(BitDecoder.KIND_C, goods.dataD / goods.multiplier, false);
						goods.dataD = nFullValue * goods.multiplier;
						if (maskA == 2 || maskA == 4) {
							nFullValue = decoder.readValue(BitDecoder.KIND_C, goods.dataC / goods.multiplier, false);
							goods.dataC = nFullValue * goods.multiplier;
						}
						if (maskA >= 3) {
							nFullValue = decoder.readValue(BitDecoder.KIND_C, goods.dataB / goods.multiplier, false);
							goods.dataB = nFullValue * goods.multiplier;
							if (maskA == 4) {
								nFullValue = decoder.readValue(BitDecoder.KIND_C, goods.dataA / goods.multiplier, false);
								goods.dataA = nFullValue * goods.multiplier;
							}
						}
					}
					bFlag = (byte) decoder.readBits(1, true);
					if (bFlag != 0) {
						bFlag = (byte) decoder.readBits(1, true);
						if (bFlag != 0) {
							// Each value is predicted from its own previous value.
							goods.valuesW = decoder.readXInt(BitDecoder.KIND_L, goods.valuesW);
							goods.valuesX = decoder.readXInt(BitDecoder.KIND_A, goods.valuesX);
						}
						bFlag = (byte) decoder.readBits(1, true);
						if (bFlag != 0) {
							goods.extraA = decoder.readValue(BitDecoder.KIND_S, null, false);
							goods.extraB = decoder.readValue(BitDecoder.KIND_S, null, false);
							goods.extraC = decoder.readValue(BitDecoder.KIND_S, null, false);
						}
					} else {
						bFlag = (byte) decoder.readBits(1, true);
						if (bFlag != 0) {
							goods.valuesW = decoder.readXInt(BitDecoder.KIND_L, goods.valuesW);
							// The predicted valuesX is the old valuesX plus the change in valuesW
							// times dataD. For example, 5000 + (110 - 100) × 50 = 5500.
							XInt32 curX = new XInt32(goods.valuesX.toLong() + (goods.valuesW.toLong() - old.valuesW.toLong()) * goods.dataD);
							goods.valuesX = decoder.readXInt(BitDecoder.KIND_O, curX);
						}
						bFlag = (byte) decoder.readBits(1, true);
						if (bFlag != 0) {
							bFlag = (byte) decoder.readBits(1, true);
							if (bFlag != 0) {
								decoder.decodeGoods(goods, old);
							} else {
								decoder.decodeGoods(goods, old, bType);
							}
						}
					}
					// When this bit is 0, outA, outB, mode and the stats keep their previous
					// values.
					bFlag = (byte) decoder.readBits(1, true);
					if (bFlag != 0) {
						goods.outA = decoder.readXInt(BitDecoder.KIND_L, goods.outA);
						goods.outB = decoder.readXInt(BitDecoder.KIND_L, null);
						goods.mode = (byte) (decoder.readBits(2, true) - 1);
						if (isSpecial) {
							goods.statA = decoder.readXInt(BitDecoder.KIND_XINT, null).toLong();
							goods.statB = decoder.readXInt(BitDecoder.KIND_XINT, null).toLong();
							goods.statC = decoder.readXInt(BitDecoder.KIND_XINT, null).toLong();
							goods.statD = decoder.readXInt(BitDecoder.KIND_XINT, null).toLong();
							goods.statE = decoder.readXInt(BitDecoder.KIND_XINT, null).toLong();
						}
						if (goods.isExtended()) {
							int nfullValue = goods.baseValue / goods.multiplier;
							decoder.readValue(BitDecoder.KIND_C, nfullValue, false);
						}
					}
				}
				// Set only when qFlag bit 4 was present; otherwise the earlier resultFlag stays.
				goods.resultFlag = resultFlag;
			}
		} catch (Exception e) {
		}
		return true;
	}
}

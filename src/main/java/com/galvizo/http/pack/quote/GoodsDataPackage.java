/*
 * Requests the quote for one goods item and decodes the reply into the goods object held by the
 * base class. writeData sends the goods code, two zero ints and a byte 2. readData first checks
 * that the reply echoes that code. It then reads a flag byte that picks the blocks present: a
 * byte-aligned header whose fields depend on the pack id, then bit-packed blocks read through one
 * BitDecoder over the same stream. The quote block is either a full snapshot or a delta applied to
 * the values goods already holds. Any exception makes readData return false, and fields written
 * before it stay changed.
 */
package com.galvizo.http.pack.quote;

import com.galvizo.http.BitEncode.BitDecoder;
import com.galvizo.http.BitEncode.XInt32;
import com.galvizo.http.data.DebugLog;
import com.galvizo.http.data.quote.CGoods;
import com.galvizo.http.data.quote.DateUtil;
import com.galvizo.http.pack.PacketInputStream;
import com.galvizo.http.pack.PacketOutputStream;
import com.galvizo.http.pack.param.quote.YMGoodsDataParam;

public class GoodsDataPackage extends GoodsPackage {
	private static final String TAG = GoodsDataPackage.class.getSimpleName();

	public GoodsDataPackage(YMGoodsDataParam creator) {
		super(creator);
	}

	@Override
	public final void writeData(PacketOutputStream outputStream) {
		try {
			outputStream.writeInt(goods.code);
			outputStream.writeInt(0);
			outputStream.writeInt(0);
			outputStream.writeByte(2);
		} catch (Exception e) {
		}
	}

	/**
	 * Returns true when the reply is for another code, when it carries no blocks, and after a full
	 * decode. It returns false only when an exception is thrown.
	 */
	@Override
	public final synchronized boolean readData(PacketInputStream inputStream) {
		try {
			int magicKey = inputStream.readInt();
			// A reply for a different code is left unread and still counts as handled.
			if (magicKey != goods.code) return true;

			// qFlag bits: 2 sends the header block, 4 sends a result int and the quote block, 16
			// sets goods flag 1 (else it is cleared), and 32 switches both blocks to their alternate layout.
			int qFlag = inputStream.readByte();
			// A zero flag byte means nothing follows, so goods is left untouched.
			if (qFlag == 0) return true;

			int sourceFlag = 0;
			boolean isQFlag1 = false;
			if ((qFlag & 2) != 0) {
				isQFlag1 = true;
				sourceFlag = inputStream.readInt();
				goods.close = inputStream.readInt();
				goods.name = inputStream.readString();
				// Each pack id threshold adds fields in stream order, so these checks must stay in
				// this sequence. For example, id 21105 reads name, the two XInt32 values, the base
				// price and the remark, but not shortName or the 21109/21111 fields.
				if (getPackId() >= 21107) {
					goods.shortName = inputStream.readString();
				}

				if (getPackId() >= 21103) {
					int maxValue = inputStream.readInt();
					goods.ext1007 = new XInt32();
					goods.ext1007.setBits(maxValue);

					int minValue = inputStream.readInt();
					goods.ext30 = new XInt32();
					goods.ext30.setBits(minValue);
				}

				if (getPackId() >= 21105) {
					XInt32 dValue = new XInt32();
					int basePriceValue = inputStream.readInt();
					dValue.setBits(basePriceValue);
					// In the alternate quote layout, v17 set here is overwritten later by the
					// decoded stats.
					goods.v17 = dValue.toLong();
					goods.remark = inputStream.readString();
				}

				if (getPackId() >= 21109) {
					// extraText is on the stream only when this byte is non-zero.
					goods.firstExtraFlag = inputStream.readByte() != 0;
					if (goods.firstExtraFlag) {
						goods.extraText = inputStream.readString();
					}
				}

				if (getPackId() >= 21111) {
					goods.firstExtraInt = inputStream.readInt();
					goods.secondExtraInt = inputStream.readInt();
				}
			}

			int resultFlag = 0;
			boolean isQFlag2 = false;
			if ((qFlag & 4) != 0) {
				isQFlag2 = true;
				resultFlag = inputStream.readInt();
			}

			boolean isSpecial = (qFlag & 32) != 0;

			// Flag bit 16 is applied to every reply with a non-zero qFlag, even when no blocks
			// follow.
			if ((qFlag & 16) != 0) {
				goods.setFlag((short) 1);
			} else {
				goods.clearFlag((short) 1);
			}

			// The decoder is built only after every byte-aligned header field is consumed;
			// everything read after this goes through its bit reads.
			BitDecoder decoder = new BitDecoder(inputStream);
			if (isQFlag1 == true) {
				if (isSpecial == false) {
					// In the normal layout, sourceFlag from the header is kept in thirdExtraInt.
					// The alternate layout drops it.
					goods.baseVolume = decoder.decodeXInt32(BitDecoder.AMOUNT, null);
					goods.openVolume = decoder.decodeXInt32(BitDecoder.VOLUME, null);
					goods.extraVolume = decoder.decodeXInt32(BitDecoder.AMOUNT, null);
					goods.thirdExtraInt = sourceFlag;
				} else {
					// The read order is highLimit, lowLimit, v16, v15 as the stream sends them. Each
					// value is predicted from close.
					goods.highLimit = decoder.decodeInt(BitDecoder.PRICE, goods.close, false);
					goods.lowLimit = decoder.decodeInt(BitDecoder.PRICE, goods.close, false);
					goods.v16 = decoder.decodeInt(BitDecoder.PRICE, goods.close, false);
					goods.v15 = decoder.decodeInt(BitDecoder.PRICE, goods.close, false);
					goods.openVolume = decoder.decodeXInt32(BitDecoder.VOLUME, null);
					goods.extraVolume = decoder.decodeXInt32(BitDecoder.AMOUNT, null);
					XInt32 dValue = decoder.decodeXInt32(BitDecoder.LONG_VALUE, null);
					goods.v13 = dValue.toLong();
				}
			}

			byte bRelative;
			byte bType;
			byte bFlag;

			if (isQFlag2 == true) {
				// Three one-bit flags, in order: relative, type, and whether the precision is 10
				// instead of 1.
				bRelative = (byte) decoder.readBits(1, true);
				bType = (byte) decoder.readBits(1, true);
				if ((byte) decoder.readBits(1, true) == 0) {
					goods.precision = 1;
				} else {
					goods.precision = 10;
				}
				DebugLog.info();

				// When bRelative is 0, every price is decoded afresh with close as its base.
				// Otherwise the block is a delta on the goods' current values.
				if (bRelative == 0) {
					goods.timeCode = decoder.readBits(18, true);
					// Prices travel divided by precision. For example, close 1230 with
					// precision 10 predicts 123, and a decoded 124 is stored as 1240.
					int expectValue = goods.close / goods.precision;
					int currentValue = decoder.decodeInt(BitDecoder.PRICE, expectValue, false);
					int secondValue = decoder.decodeInt(BitDecoder.PRICE_DIFF, currentValue, false);
					// high and low are both predicted from open, with the third argument true only
					// for low. price is predicted from low.
					int thirdValue = decoder.decodeInt(BitDecoder.PRICE_DIFF, currentValue, true);
					int fourthValue = decoder.decodeInt(BitDecoder.PRICE_DIFF, thirdValue, false);
					goods.open = currentValue * goods.precision;
					goods.high = secondValue * goods.precision;
					goods.low = thirdValue * goods.precision;
					goods.price = fourthValue * goods.precision;
					// With this bit set, volume and amount are decoded without prediction and may
					// be followed by three SPEED values. With it clear, amount is predicted from
					// volume and a depth section may follow.
					bFlag = (byte) decoder.readBits(1, true);
					if (bFlag != 0) {
						goods.volume = decoder.decodeXInt32(BitDecoder.VOLUME, null);
						goods.amount = decoder.decodeXInt32(BitDecoder.AMOUNT, null);
						bFlag = (byte) decoder.readBits(1, true);
						if (bFlag != 0) {
							goods.v97 = decoder.decodeInt(BitDecoder.SPEED, null, false);
							goods.v98 = decoder.decodeInt(BitDecoder.SPEED, null, false);
							goods.v99 = decoder.decodeInt(BitDecoder.SPEED, null, false);
						}
					} else {
						goods.volume = decoder.decodeXInt32(BitDecoder.VOLUME, null);
						// The predicted amount is volume times the truncated midpoint of second
						// and third, times precision. For example, 100 × ((50 + 52) / 2) × 1 =
						// 5100.
						XInt32 expectCurX = new XInt32(goods.volume.toLong() * ((secondValue + thirdValue) / 2) * goods.precision);
						goods.amount = decoder.decodeXInt32(BitDecoder.AMOUNT, expectCurX);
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
					goods.outVolume = decoder.decodeXInt32(BitDecoder.VOLUME, null);
					goods.v27 = decoder.decodeInt(BitDecoder.VOLUME_DELTA, null, false);
					// Two bits minus one give a status from -1 to 2.
					goods.statusByte = (byte) (decoder.readBits(2, true) - 1);
					if (isSpecial) {
						goods.v12 = decoder.decodeXInt32(BitDecoder.LONG_VALUE, null).toLong();
						goods.v19 = decoder.decodeXInt32(BitDecoder.LONG_VALUE, null).toLong();
						goods.v14 = decoder.decodeXInt32(BitDecoder.LONG_VALUE, null).toLong();
						goods.v18 = decoder.decodeXInt32(BitDecoder.LONG_VALUE, null).toLong();
						goods.v17 = decoder.decodeXInt32(BitDecoder.LONG_VALUE, null).toLong();
					}
					// For futures, one more price predicted from close/precision is read and its
					// result is not kept.
					if (goods.isFutures()) {
						int nFullValue = goods.close / goods.precision;
						decoder.decodeInt(BitDecoder.PRICE, nFullValue, false);
					}
				} else {
					//返回增量行情
					CGoods old = new CGoods();
					// Previous values are kept before the delta overwrites them, because the delta
					// decoders and the amount prediction need them.
					old.volume = goods.volume;
					old.firstExtraByte = goods.firstExtraByte;
					old.secondExtraByte = goods.secondExtraByte;

					// Copies the first 20 price and volume slots. Both arrays must hold at least
					// 20 entries, or the exception ends the read with false.
					for (int i = 0; i < 20; i++) {
						old.prices[i] = goods.prices[i];
						old.volumes[i] = goods.volumes[i];
					}

					int nFullValue = 0;
					nFullValue = decoder.decodeInt(BitDecoder.TIME_DELTA, null, false);
					// The delta arrives in seconds and is added to the previous timeCode.
					goods.timeCode = DateUtil.addSecondsToTime(goods.timeCode, nFullValue);
					// Three bits choose which fields are refreshed: 1 refreshes price; 2 refreshes
					// price and low; 3 refreshes price and high; 4 refreshes all four; 5 to 7
					// act like 3.
					byte maskA = (byte) decoder.readBits(3, true);
					// Values are read in the order price, low, high, open. Each is predicted from
					// that field's current value divided by precision, so maskA 4 reads all four
					// in exactly that order.
					if (maskA > 0) {
						nFullValue = decoder.decodeInt(BitDecoder.PRICE, goods.price / goods.precision, false);
						goods.price = nFullValue * goods.precision;
						if (maskA == 2 || maskA == 4) {
							nFullValue = decoder.decodeInt(BitDecoder.PRICE, goods.low / goods.precision, false);
							goods.low = nFullValue * goods.precision;
						}
						if (maskA >= 3) {
							nFullValue = decoder.decodeInt(BitDecoder.PRICE, goods.high / goods.precision, false);
							goods.high = nFullValue * goods.precision;
							if (maskA == 4) {
								nFullValue = decoder.decodeInt(BitDecoder.PRICE, goods.open / goods.precision, false);
								goods.open = nFullValue * goods.precision;
							}
						}
					}
					// A set bit gives an optional volume/amount pair, each predicted from its
					// previous value, then an optional SPEED triple. A clear bit gives an optional
					// volume with a predicted amount, then an optional depth section decoded
					// against old.
					bFlag = (byte) decoder.readBits(1, true);
					if (bFlag != 0) {
						bFlag = (byte) decoder.readBits(1, true);
						if (bFlag != 0) {
							goods.volume = decoder.decodeXInt32(BitDecoder.VOLUME_DELTA, goods.volume);
							goods.amount = decoder.decodeXInt32(BitDecoder.AMOUNT, goods.amount);
						}
						bFlag = (byte) decoder.readBits(1, true);
						if (bFlag != 0) {
							goods.v97 = decoder.decodeInt(BitDecoder.SPEED, null, false);
							goods.v98 = decoder.decodeInt(BitDecoder.SPEED, null, false);
							goods.v99 = decoder.decodeInt(BitDecoder.SPEED, null, false);
						}
					} else {
						bFlag = (byte) decoder.readBits(1, true);
						if (bFlag != 0) {
							goods.volume = decoder.decodeXInt32(BitDecoder.VOLUME_DELTA, goods.volume);
							// The predicted amount is the old amount plus the change in volume
							// times price. For example, 5000 + (110 - 100) × 50 = 5500.
							XInt32 curX = new XInt32(goods.amount.toLong() + (goods.volume.toLong() - old.volume.toLong()) * goods.price);
							goods.amount = decoder.decodeXInt32(BitDecoder.AMOUNT_DELTA, curX);
						}
						bFlag = (byte) decoder.readBits(1, true);
						if (bFlag != 0) {
							bFlag = (byte) decoder.readBits(1, true);
							if (bFlag != 0) {
								// The depth delta is decoded against the saved copy in old,
								// because goods may already hold new values.
								decoder.decodeGoods(goods, old);
							} else {
								decoder.decodeGoods(goods, old, bType);
							}
						}
					}
					// When this bit is 0, outVolume, v27, statusByte and the stats keep their previous
					// values.
					bFlag = (byte) decoder.readBits(1, true);
					if (bFlag != 0) {
						goods.outVolume = decoder.decodeXInt32(BitDecoder.VOLUME_DELTA, goods.outVolume);
						goods.v27 = decoder.decodeInt(BitDecoder.VOLUME_DELTA, null, false);
						goods.statusByte = (byte) (decoder.readBits(2, true) - 1);
						if (isSpecial) {
							goods.v12 = decoder.decodeXInt32(BitDecoder.LONG_VALUE, null).toLong();
							goods.v19 = decoder.decodeXInt32(BitDecoder.LONG_VALUE, null).toLong();
							goods.v14 = decoder.decodeXInt32(BitDecoder.LONG_VALUE, null).toLong();
							goods.v18 = decoder.decodeXInt32(BitDecoder.LONG_VALUE, null).toLong();
							goods.v17 = decoder.decodeXInt32(BitDecoder.LONG_VALUE, null).toLong();
						}
						if (goods.isFutures()) {
							int nfullValue = goods.close / goods.precision;
							decoder.decodeInt(BitDecoder.PRICE, nfullValue, false);
						}
					}
				}
				// Set only when qFlag bit 4 was present; otherwise the earlier fourthExtraInt stays.
				goods.fourthExtraInt = resultFlag;
			}
		} catch (Exception e) {
			// Fields decoded before the exception keep their new values.
			return false;
		}
		return true;
	}
}

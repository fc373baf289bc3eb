/*
 * Decodes one quote update from a binary response into the StockQuote held in data, changing that
 * object in place so each update builds on the previous one. parse first reads a fixed-width
 * prefix straight from the DataInputStream: the stock code, a flag byte and, when flagged, a
 * header block with names and version-dependent fields. It then wraps the rest of the stream in a
 * BitDecoder for bit-packed values. Flag bits choose what follows: 0x02 the header block, 0x04 a
 * detail block, 0x20 the alternate layout, 0x08 the open flag and 0x10 the finished mark. A detail
 * block is either a full record or an incremental one decoded relative to the values already in
 * data.
 */
package com.galvizo.protocol;

import com.galvizo.http.BitEncode.XInt32;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.StockQuote;
import com.galvizo.http.BitEncode.BitDecoder;

import java.io.DataInputStream;

public final class KlineDecoder extends ResponseHandler {
	private StockQuote data;

	/** flag bit 0x08 */
	private boolean openFlag;
	/** flag bit 0x20 */
	private boolean reversed;
	/**
	 * True when the last detail record sent its volume and amount with their own codings, false
	 * when the amount was decoded against an estimate.
	 */
	private boolean adjusted;
	/**
	 * Set from StockQuote.isMarketFour(wCode) only on the non-adjusted paths and left unchanged
	 * otherwise.
	 */
	private boolean compactMode;

	/**
	 * @return the data
	 */
	public final StockQuote getData() {
		return data;
	}

	/**
	 * @param data
	 *            the data to set
	 */
	public final void setData(StockQuote data) {
		this.data = data;
	}

	/**
	 * Returns true after a decode, and also for a different stock code or a zero flag byte, which
	 * leave data unchanged. Any exception returns false, and fields assigned before the failure
	 * keep their new values.
	 */
	@Override
	public final boolean parse(DataInputStream readStream) {
		try {
			int wCode = readStream.readInt();

			// An update for another stock returns at once and the rest of the stream is not read.
			if (wCode != data.code)
				return true;

			int nFlag = readStream.readByte();
			if (nFlag == 0) {
				return true;
			}

			boolean bFirst = false;
			int todayDate = 0;
			// header block
			if ((nFlag & 0x02) != 0) {
				bFirst = true;
				// The header block is read in a fixed order: date, previous close, then the name
				// as a short string.
				todayDate = readStream.readInt();
				data.prevClose = readStream.readInt();

				data.name = AppConfig.readShortString(readStream);
				// The server version here is the command code set by HttpRequestTask. Each
				// threshold adds fields, so version 21105 reads realFlow, peRatio, dayBuy and
				// noneLabel but not the abbreviation.
				if (getServerVersion() >= 21107) {
					data.abbreviation = AppConfig
							.readShortString(readStream);
				}

				if (getServerVersion() >= 21103) {
					int nFlow = readStream.readInt();
					data.realFlow = new XInt32();
					data.realFlow.setBits(nFlow);

					int nPE = readStream.readInt();
					data.peRatio = new XInt32();
					data.peRatio.setBits(nPE);
				}

				if (getServerVersion() >= 21105) {
					XInt32 xContract = new XInt32();
					xContract.setBits(readStream.readInt());
					data.dayBuy = xContract.toLong();

					String pszCode = AppConfig.readShortString(readStream);
					data.noneLabel = pszCode;
				}

				// Runs only when a header block was present, once the name is known.
				DataUtil.updateRecent(data.code, data.name);
			}

			// detail block
			boolean hasDetail = false;
			int firstDate = 0;
			// firstDate is held until the detail block has been decoded and then stored in
			// sessionCounter.
			if ((nFlag & 0x04) != 0) {
				firstDate = readStream.readInt();
				hasDetail = true;
			}

			if ((nFlag & 0x20) != 0)
				reversed = true;
			else
				reversed = false;

			if ((nFlag & 0x08) != 0) {
				openFlag = true;
			} else
				openFlag = false;

			// The bit only ever sets finished; a later update without it leaves finished set.
			if ((nFlag & 0x10) != 0) {
				setFinished(true);
			}

			// Created after all fixed-width reads. From here every field comes from the bit reader
			// in the order shown, so adding, removing or reordering any read shifts all later
			// fields.
			BitDecoder pCompactReader = new BitDecoder(
					readStream);

			// 首次
			if (bFirst) {
				// The 0x20 bit picks the first-time layout. The reversed form carries limit,
				// settlement and daily buy fields instead of floatShares and sessionFlag.
				if (!reversed) {
					data.floatShares = pCompactReader.decodeXInt32(
							BitDecoder.AMOUNT, null);
					data.averageVolume = pCompactReader.decodeXInt32(
							BitDecoder.VOLUME, null);
					data.extraVolume = pCompactReader.decodeXInt32(
							BitDecoder.AMOUNT, null);

					// sessionFlag receives the date read in the header block, which is present
					// whenever bFirst is set.
					data.sessionFlag = todayDate;
				}
				else {
					// All four prices are decoded against prevClose as their base.
					data.limitUp = pCompactReader.decodeInt(
							BitDecoder.PRICE, new Integer(data.prevClose),
							false); // 涨停
					data.limitDown = pCompactReader.decodeInt(
							BitDecoder.PRICE, new Integer(data.prevClose),
							false); // 跌停
					data.prevSettlement = pCompactReader.decodeInt(
							BitDecoder.PRICE, new Integer(data.prevClose),
							false); // 昨结
					data.settlementPrice = pCompactReader.decodeInt(
							BitDecoder.PRICE, new Integer(data.prevClose),
							false); // 结算
					data.averageVolume = pCompactReader.decodeXInt32(
							BitDecoder.VOLUME, null);
					data.extraVolume = pCompactReader.decodeXInt32(
							BitDecoder.AMOUNT, null);
					XInt32 xtemp = pCompactReader.decodeXInt32(BitDecoder.LONG_VALUE,
							null);
					data.dayBuyVolume = xtemp.toLong();
				}
			}

			if (hasDetail) {
				// Three 1-bit switches: full or incremental record, the shift mode passed on to
				// decodeGoods, and the price unit.
				byte nTimeDivMode = (byte) pCompactReader.readBits(1, true);
				byte nShiftMode = (byte) pCompactReader.readBits(1, true);
				byte nShiftSmall = (byte) pCompactReader.readBits(1, true);

				// Prices travel in units of unitSize. With prevClose 1234 and a unit of 10 the
				// base is 123, and a decoded open of 125 is stored as 1250, so any digit below the
				// unit is lost.
				if (nShiftSmall == 0) {
					data.unitSize = 1;
				} else {
					data.unitSize = 10;
				}

				// full record
				if (nTimeDivMode == 0) {
					// The time takes 18 bits. Prices are chained: open is based on the scaled
					// previous close, high and low on open, and close on low.
					data.time = pCompactReader.readBits(18, true);
					int nPreClose = data.prevClose / data.unitSize;

					// 开盘
					int nData1 = pCompactReader.decodeInt(
							BitDecoder.PRICE, new Integer(nPreClose),
							false);
					// 最高价
					int nData2 = pCompactReader
							.decodeInt(BitDecoder.PRICE_DIFF,
									new Integer(nData1), false);
					// 最低价
					int nData3 = pCompactReader
							.decodeInt(BitDecoder.PRICE_DIFF,
									new Integer(nData1), true);
					// 收盘价
					int nData4 = pCompactReader
							.decodeInt(BitDecoder.PRICE_DIFF,
									new Integer(nData3), false);
					data.open = nData1 * data.unitSize;
					data.high = nData2 * data.unitSize;
					data.low = nData3 * data.unitSize;
					data.price = nData4 * data.unitSize;

					// One bit selects how volume and amount follow; a second bit inside the
					// adjusted branch adds the three speed values.
					nData1 = (byte) pCompactReader.readBits(1, true);
					if (nData1 != 0) {
						adjusted = true;
						data.totalVolume = pCompactReader
								.decodeXInt32(BitDecoder.VOLUME, null);
						data.totalAmount = pCompactReader
								.decodeXInt32(BitDecoder.AMOUNT, null);

						nData1 = (byte) pCompactReader
								.readBits(1, true);
						if (nData1 != 0) {
							data.upSpeed = pCompactReader.decodeInt(
									BitDecoder.SPEED, null, false);
							data.downSpeed = pCompactReader.decodeInt(
									BitDecoder.SPEED, null, false);
							data.neutralSpeed = pCompactReader
									.decodeInt(BitDecoder.SPEED, null, false);
						}
					} else {
						adjusted = false;

						compactMode = StockQuote.isMarketFour(wCode);

						// amount estimated from the average of high and low
						data.totalVolume = pCompactReader
								.decodeXInt32(BitDecoder.VOLUME, null);
						// The amount is decoded against an estimate of the average of high and low
						// times volume, in full price units: high 105, low 101, unit 10 and volume
						// 1000 give 103 × 1000 × 10 = 1,030,000.
						long lVolume = (data.totalVolume.toLong());
						XInt32 xAmount = new XInt32(
								(nData2 + nData3) / 2
										* lVolume
										* data.unitSize);
						data.totalAmount = pCompactReader.decodeXInt32(
								BitDecoder.AMOUNT, xAmount);

						nData1 = pCompactReader
								.readBits(1, true);
						// Two bits choose whether goods data follows and whether decodeGoods also
						// receives the shift mode.
						if (nData1 != 0) {
							nData1 = pCompactReader
									.readBits(1, true);
							if (nData1 != 0) {
								pCompactReader.decodeGoods(data);
							} else {
								pCompactReader.decodeGoods(data,
										nShiftMode);
							}
						}
					}

					// Inner volume, current hand and a 2-bit trade status follow; subtracting one
					// gives a status from -1 to 2.
					data.innerVolume = pCompactReader.decodeXInt32(
							BitDecoder.VOLUME, null);
					data.currentHand = pCompactReader.decodeXInt32(
							BitDecoder.VOLUME_DELTA, null);
					// 交易状态
					data.tradeStatus = (byte) (pCompactReader
							.readBits(2, true) - 1);

					// The alternate layout adds five long values in this order.
					if (reversed) {
						data.currentHolding = pCompactReader.decodeXInt32(
								BitDecoder.LONG_VALUE, null).toLong();
						data.basisRate = pCompactReader.decodeXInt32(
								BitDecoder.LONG_VALUE, null).toLong();

						data.holdingVolume = pCompactReader.decodeXInt32(
								BitDecoder.LONG_VALUE, null).toLong();

						data.basisPercent = pCompactReader.decodeXInt32(
								BitDecoder.LONG_VALUE, null).toLong();

						data.basis = pCompactReader.decodeXInt32(
								BitDecoder.LONG_VALUE, null).toLong();
					}

					/* 期货 */
					if (data.isFutureStock()) {
						// The decoded price is discarded; the read still moves the bit reader past
						// it so later fields stay aligned.
						pCompactReader.decodeInt(BitDecoder.PRICE,
								new Integer(nPreClose), false);
					}
				}
				// incremental record relative to the previous values
				else {
					// Keeps the volume, states and first 20 entries of both arrays from before
					// this update, so decodeGoods can decode against them and the amount estimate
					// can use the old volume.
					StockQuote prev = new StockQuote();
					prev.totalVolume = data.totalVolume;
					prev.askState = data.askState;
					prev.dealState = data.dealState;

					for (int k = 0; k < 20; k++) {
						prev.dayValues[k] = data.dayValues[k];
						prev.slotRecords[k] = data.slotRecords[k];
					}

					/* 时间 */
					int nNumber = pCompactReader.decodeInt(
							BitDecoder.TIME_DELTA, null, false);
					// The time is sent as a number of seconds added to the previous time.
					data.time = AppConfig.addSecondsToTime(data.time,
							nNumber);

					// A 3-bit count says which prices changed: 1 sends price only, 2 price and
					// low, 3 price and high, 4 all four, and 5 to 7 price and high. Each is
					// decoded against its own previous value in units.
					nNumber = (byte) pCompactReader.readBits(3,
							true);
					if (nNumber > 0) {
						data.price = pCompactReader.decodeInt(
								BitDecoder.PRICE,
								new Integer(data.price
										/ data.unitSize), false)
								* data.unitSize;
						if (nNumber == 2 || nNumber == 4)
							data.low = pCompactReader
									.decodeInt(BitDecoder.PRICE,
											new Integer(data.low
													/ data.unitSize),
											false) * data.unitSize;
						if (nNumber >= 3) {
							data.high = pCompactReader
									.decodeInt(BitDecoder.PRICE,
											new Integer(data.high
													/ data.unitSize),
											false) * data.unitSize;
							if (nNumber == 4)
								data.open = pCompactReader
										.decodeInt(BitDecoder.PRICE,
												new Integer(data.open
														/ data.unitSize),
												false)
										* data.unitSize;
						}
					}

					nNumber = (byte) pCompactReader.readBits(1,
							true);
					if (nNumber != 0) {
						adjusted = true;
						// Within the adjusted branch, one bit says whether volume and amount
						// changed.
						if ((byte) pCompactReader.readBits(1, true) != 0) {
							data.totalVolume = pCompactReader
									.decodeXInt32(BitDecoder.VOLUME_DELTA,
											data.totalVolume);
							data.totalAmount = pCompactReader
									.decodeXInt32(BitDecoder.AMOUNT, data.totalAmount);
						}

						nNumber = (byte) pCompactReader
								.readBits(1, true);
						if (nNumber != 0) {
							data.upSpeed = pCompactReader.decodeInt(
									BitDecoder.SPEED, null, false);
							data.downSpeed = pCompactReader.decodeInt(
									BitDecoder.SPEED, null, false);
							data.neutralSpeed = pCompactReader
									.decodeInt(BitDecoder.SPEED, null, false);
						}
					} else {
						adjusted = false;

						compactMode = StockQuote.isMarketFour(wCode);

						nNumber = (byte) pCompactReader
								.readBits(1, true);
						if (nNumber != 0) {
							data.totalVolume = pCompactReader
									.decodeXInt32(BitDecoder.VOLUME_DELTA,
											data.totalVolume);

							// The amount is decoded against the old amount plus the volume
							// increase times the current price: amount 500000, volume 1000 to 1200
							// and price 250 give 500000 + 200 × 250 = 550000.
							XInt32 xAmount = new XInt32(
									data.totalAmount.toLong()
											+ (data.totalVolume.toLong() - prev.totalVolume.toLong())
											* data.price);
							data.totalAmount = pCompactReader
									.decodeXInt32(BitDecoder.AMOUNT_DELTA, xAmount);
						}

						nNumber = (byte) pCompactReader
								.readBits(1, true);
						if (nNumber != 0) {
							nNumber = (byte) pCompactReader
									.readBits(1, true);
							if (nNumber != 0) {
								// decodeGoods gets the snapshot so goods data can be decoded as
								// changes from it.
								pCompactReader
										.decodeGoods(data, prev);
							} else {
								pCompactReader.decodeGoods(data,
										prev, nShiftMode);
							}
						}
					}

					nNumber = (byte) pCompactReader.readBits(1,
							true);
					// When this bit is 0, inner volume, current hand, trade status and the
					// alternate-layout fields keep their previous values.
					if (nNumber != 0) {
						data.innerVolume = pCompactReader
								.decodeXInt32(BitDecoder.VOLUME_DELTA,
										data.innerVolume);
						data.currentHand = pCompactReader
								.decodeXInt32(BitDecoder.VOLUME_DELTA, null);
						// 交易状态
						data.tradeStatus = (byte) (pCompactReader
								.readBits(2, true) - 1);

						if (reversed) {
							data.currentHolding = pCompactReader.decodeXInt32(
									BitDecoder.LONG_VALUE, null).toLong();
							data.basisRate = pCompactReader.decodeXInt32(
									BitDecoder.LONG_VALUE, null).toLong();

							data.holdingVolume = pCompactReader.decodeXInt32(
									BitDecoder.LONG_VALUE, null).toLong();

							data.basisPercent = pCompactReader.decodeXInt32(
									BitDecoder.LONG_VALUE, null).toLong();

							data.basis = pCompactReader.decodeXInt32(
									BitDecoder.LONG_VALUE, null).toLong();
						}

						/* 期货 */
						if (data.isFutureStock()) {
							int nPreClose = data.prevClose
									/ data.unitSize;
							pCompactReader
									.decodeInt(BitDecoder.PRICE,
											new Integer(nPreClose), false);
						}
					}
				}

				// Set for every detail block, full or incremental.
				data.sessionCounter = firstDate;
			}

			return true;
		} catch (Exception e) {
		}

		return false;
	}

}

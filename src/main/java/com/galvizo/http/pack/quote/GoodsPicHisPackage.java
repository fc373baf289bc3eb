/*
 * Builds the request for a goods item's historical chart bars and decodes the reply into the
 * cached day data. writeData sends the user role, goods code, chart type, period and count, the
 * date ranges already cached, and the parameter arrays of indicator slots 1, 2 and picScale.
 * readData checks that the reply echoes the same code and chart type, then reads header flags,
 * goods info records and a bit-packed stream of bar and indicator values into the CDays through
 * addValue and addInd. Several fields depend on getPackId thresholds, so the writer and the reader
 * must agree on the pack id. picHisParam is shared: readData rewrites its picFlag, which the next
 * writeData sends.
 */
package com.galvizo.http.pack.quote;

import com.galvizo.http.BitEncode.BitDecoder;
import com.galvizo.http.BitEncode.XInt32;
import com.galvizo.http.data.DataManager;
import com.galvizo.http.data.DebugLog;
import com.galvizo.http.data.quote.CDayData;
import com.galvizo.http.data.quote.CDayData.CDay;
import com.galvizo.http.data.quote.CDayData.CDayInd;
import com.galvizo.http.data.quote.CDayData.CDayValue;
import com.galvizo.http.data.quote.CDayData.CDays;
import com.galvizo.http.data.quote.CDayData.IndData;
import com.galvizo.http.data.quote.CDayData.IndParam;
import com.galvizo.http.data.quote.CGoodsInfo;
import com.galvizo.http.data.quote.DateUtil;
import com.galvizo.http.data.user.CUserInfo;
import com.galvizo.http.pack.PacketInputStream;
import com.galvizo.http.pack.PacketOutputStream;
import com.galvizo.http.pack.param.quote.YMGoodsDataParam;
import com.galvizo.http.pack.param.quote.YMGoodsPicHisParam;

import java.io.EOFException;
import java.util.Vector;

/**
 * picHisParam is set only by the parameter constructor, and both writeData and readData
 * dereference it.
 */
public class GoodsPicHisPackage extends GoodsPackage {
	protected static final String logTag = GoodsPicHisPackage.class.getSimpleName();

	private YMGoodsPicHisParam picHisParam = null;

	public GoodsPicHisPackage() {
		super();
	}

	public GoodsPicHisPackage(YMGoodsDataParam param) {
		super(param);
		if (param instanceof YMGoodsPicHisParam) {
			picHisParam = (YMGoodsPicHisParam) param;
		} else {
			throw new RuntimeException(" YMPicHisPackage creator param is invalidate.");
		}
	}

	/**
	 * Pack ids above 21209 add indicator slot 2 both to the request and to the decoded value and
	 * bar streams.
	 */
	private boolean isNewVersion() {
		return getPackId() > 21209;
	}

	@Override
	public final void writeData(PacketOutputStream ps) {
		CUserInfo userInfo = DataManager.getInstance().getUserInfo();

		// Looks up the cached bars without creating them; null means zero dates are sent.
		CDays days = goods.getDays((short) picHisParam.picType, picHisParam.picPeriod);
		try {
			// Optional leading fields are keyed on pack id: the role is sent from 21213 on and the
			// period byte from 21215 on.
			if (getPackId() >= 21213)
				ps.writeInt(userInfo.userRole);

			if(getPackId() >= 21215)
				ps.writeByte(picHisParam.picPeriod);
			
			ps.writeInt(goods.code);

			// 1 only when a name is known and close is positive.
			ps.writeByte((byte) ((goods.name.length() > 0 && goods.close > 0) ? 1 : 0));
			ps.writeByte(picHisParam.picFlag);
			// Sends the current totals as raw XInt32 bits; readData replaces them when its update
			// bit is set.
			ps.writeInt(goods.volume.getBits());
			ps.writeInt(goods.amount.getBits());

			goods.refresh();

			int nDateFirst = 0;
			int nDateLast = 0;

			ps.writeByte((byte) 0);
			ps.writeByte(picHisParam.picType);
			ps.writeShort(picHisParam.picCount);

			String tag = GoodsPicHisPackage.class.getSimpleName();
			String msg = "param.m_sMaxDay : " + picHisParam.picCount;
			DebugLog.flush();
			
			// The first pair of dates spans the cached price bars: the first and last element
			// dates, or 0 and 0 when nothing is cached.
			int size = ((days != null) ? days.dayList.size() : 0);
			if (size > 0) {
				nDateFirst = ((CDay) days.dayList.firstElement()).date;
				nDateLast = ((CDay) days.dayList.lastElement()).date;
			}

			ps.writeInt(nDateFirst);
			ps.writeInt(nDateLast);

			ps.writeByte((byte) 0);

			// Indicator parameters live in the global CDayData.indParams, keyed by slot;
			// paramValues of all three are written without a null check, so each slot must be
			// present.
			IndParam indParamA = (IndParam) CDayData.indParams.get(1);
			IndParam indParamB = (IndParam) CDayData.indParams.get(2);
			IndParam indParamInd = (IndParam) CDayData.indParams.get(picHisParam.picScale);

			goods.refresh();

			ps.writeShortArray(indParamA.paramValues);
			if (isNewVersion()) {
				ps.writeShortArray(indParamB.paramValues);
			}
			ps.writeByte(picHisParam.picScale);
			ps.writeShortArray(indParamInd.paramValues);

			// The second date range covers the picScale indicator series and is taken from its own
			// list in the same way.
			nDateFirst = nDateLast = 0;
			if (days != null) {
				IndData indData = days.getIndData(picHisParam.picScale);
				if(indData != null && indData.indDayList.size() > 0) {
					nDateFirst = ((CDay) indData.indDayList.firstElement()).date;
							nDateLast = ((CDay) indData.indDayList.lastElement()).date;
				}
			}

			ps.writeInt(nDateFirst);
			ps.writeInt(nDateLast);

			tag = GoodsPicHisPackage.class.getSimpleName();
			msg = "ind nDateFirst : " + nDateFirst;
			DebugLog.flush();

			tag = GoodsPicHisPackage.class.getSimpleName();
			msg = "ind nDateLast : " + nDateLast;
			DebugLog.flush();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}

	/**
	 * Decodes into the CDays for picType and picPeriod, creating it if absent. Any exception,
	 * EOFException included, returns false, and rows already added to days stay there. It returns
	 * true without reading further when the code or the chart type does not match.
	 */
	@Override
	public final synchronized boolean readData(PacketInputStream ps) {
		CDayData stockData = goods.getDayData();

		CDays days = goods.getOrCreateDays((short) picHisParam.picType, picHisParam.picPeriod);

		int nMarketType = 0;
		boolean hundredRatio;

		try {
			nMarketType = ps.readInt();
			// True only for codes that are not index, stock or fund, or A-share codes and whose
			// code / 10000 is neither 58 nor 103; for those codes, VOLUME-decoded values are
			// multiplied by 100 below.
			hundredRatio = !(DateUtil.isIndexCode(nMarketType) || nMarketType / 10000 == 58 || nMarketType / 10000 == 103 || DateUtil
					.isStockOrFundCode(nMarketType) || DateUtil.isAShareCode(nMarketType));
			byte picType = ps.readByte();

			if (nMarketType == goods.code && picType == picHisParam.picType) {
				// This is the default minute step between intraday bars when no explicit delta is
				// sent: 5, 15, 30 or 60 for picType 100 to 103, otherwise 1.
				int timeStep = 1;
				switch (picHisParam.picType) {
				case 100:
					timeStep = 5;
					break;
				case 101:
					timeStep = 15;
					break;
				case 102:
					timeStep = 30;
					break;
				case 103:
					timeStep = 60;
					break;
				}

				// For picScale 127 on code 300 from pack 21217 on, the reply first carries that
				// indicator's first parameter and a list of parameter names, and both overwrite
				// global CDayData state.
				if (127 == picHisParam.picScale && getPackId() >= 21217 && nMarketType == 300) {
					IndParam indParamInd = (IndParam) CDayData.indParams.get(picHisParam.picScale);
					short count = 0;
					count = ps.readShort();
					indParamInd.paramValues[0] = count;
					count = ps.readShort();
					if (count > 0) {
						CDayData.paramNames = new String[count];
						for (int i = 0; i < count; i++) {
							CDayData.paramNames[i] = ps.readString();
						}
					}
				}

				IndData indDataInd = null;

				// A zero byte skips everything. 0x04 enables the body, 0x08 adds close and name,
				// 0x80 and 0x40 are the extra and compact marks, and 0x20 means indicator only.
				byte bitFlags = ps.readByte();
				if (bitFlags != 0) {
					if ((bitFlags & 0x04) != 0) {
						if ((bitFlags & 0x08) != 0) {
							goods.close = ps.readInt();
							goods.name = ps.readString();
						}

						if ((bitFlags & 0x80) != 0) {
							goods.firstExtraFlag = true;
						} else {
							goods.firstExtraFlag = false;
						}

						boolean hasCompact;
						if ((bitFlags & 0x40) != 0) {
							hasCompact = true;
						} else {
							hasCompact = false;
						}

						days.hasExtra = goods.firstExtraFlag;
						days.hasCompact = hasCompact;
						// extraTime is present when either the extra bit or the compact bit is
						// set.
						if (goods.firstExtraFlag || hasCompact) {
							days.extraTime = ps.readInt();
						}

						int nSize = ps.readInt();
						// Each record takes 12 bytes (int plus long), so a count that the
						// remaining bytes cannot hold is rejected before the loop.
						if (nSize > ps.available() / 12) {
							throw new EOFException("goods info count exceeds packet data: " + nSize);
						}

						Vector<CGoodsInfo> infos = new Vector<CGoodsInfo>();

						for (int i = 0; i < nSize; i++) {
							int n = ps.readInt();
							long l = ps.readLong();
							CGoodsInfo goodInfo = new CGoodsInfo(goods.code, l, n, "", "");
							infos.add(goodInfo);
						}
						
						if((stockData != null) && (stockData.picInfoMap != null)) {
							stockData.picInfoMap.put(picHisParam.picType, infos);
						}

						boolean indOnly;
						if ((bitFlags & 0x20) != 0) {
							indOnly = true;
						} else {
							indOnly = false;
						}

						// From here the data is bit-packed, and every readBits and decode call
						// must follow the exact order in which the fields were encoded.
						BitDecoder decoder = new BitDecoder(ps);

						byte update = (byte) decoder.readBits(1, true);
						if (update == 1) {
							goods.volume = decoder.decodeXInt32(BitDecoder.TOTAL_VOLUME, goods.volume);
							goods.amount = decoder.decodeXInt32(BitDecoder.TOTAL_AMOUNT, goods.amount);
						}

						// read values
						IndData indDataA = days.ensureIndData(1);
						IndData indDataB = days.ensureIndData(2);
						indDataInd = days.ensureIndData(picHisParam.picScale);

						IndParam indParamA = (IndParam) CDayData.indParams.get(1);
						IndParam indParamB = (IndParam) CDayData.indParams.get(2);
						IndParam indParamInd = (IndParam) CDayData.indParams.get(picHisParam.picScale);

						int nCountA = 0;
						int nCountB = 0;
						if (indParamA != null) {
							nCountA = indParamA.paramValues != null ? indParamA.paramValues.length : 0;
						}
						if (indParamB != null) {
							nCountB = indParamB.paramValues != null ? indParamB.paramValues.length : 0;
						}

						// Slot 2 gets one more value than it has parameters; for example, 3
						// parameters give 4 values.
						indDataA.values = new int[nCountA];

						nCountB = nCountB + 1;
						indDataB.values = new int[nCountB];

						byte indFlag = 0;
						int ncomb = 0;

						int nIndMax = indParamInd.maxCount;

						// indOnly skips these headers, the price and slot fields of each bar, and
						// all picScale values; ncomb stays 0, so indAExt is empty.
						if (!indOnly) {
							for (int i = 0; i < nCountA; i++) {
								update = (byte) decoder.readBits(1, true);
								if (update != 0) {
									indDataA.values[i] = decoder.decodeInt(BitDecoder.COUNT, null, false);
								}
							}

							if (isNewVersion()) {
								for (int i = 0; i < nCountB; i++) {
									update = (byte) decoder.readBits(1, true);
									if (update != 0) {
										indDataB.values[i] = decoder.decodeInt(BitDecoder.COUNT, null, false);
									}
								}
							}

							// An 8-bit indicator kind where 0 means no picScale values. ncomb is 3
							// bits + 1, so 1 to 8, and the array takes the larger of ncomb and
							// maxCount; for example, ncomb 3 with maxCount 6 gives 6 slots.
							indFlag = (byte) decoder.readBits(8, true);
							if (indFlag != 0) {
								ncomb = decoder.readBits(3, true) + 1;

								indDataInd.values = new int[(ncomb > nIndMax ? ncomb : nIndMax)];

								for (int i = 0; i < ncomb; i++) {
									update = (byte) decoder.readBits(1, true);
									if (update != 0) {
										indDataInd.values[i] = decoder.decodeInt(BitDecoder.COUNT, null, false);
									}
								}
							}
						}

						// read bar
						int nCount = (int) decoder.decodeInt(BitDecoder.COUNT, null, false);
						if (nCount > 0) {
							int nInd = 0;
							int curDate = 0;
							short lastTime = 0;
							int basevol = 0;

							// Every decoded price is multiplied by this scale, which is either 1
							// or 10.
							if ((byte) decoder.readBits(1, true) == 0) {
								basevol = 1;
							} else {
								basevol = 10;
							}

							// Previous values are carried across bars for delta decoding: indLast
							// for slot 1, indBExt for slot 2, indAExt for picScale and amount for
							// bar amounts.
							int[] indLast = new int[nCountA];
							XInt32[] indAExt = new XInt32[ncomb];
							XInt32[] indBExt = new XInt32[nCountB];
							XInt32 amount = new XInt32();

							for (int j = 0; j < nCount; j++) {
								CDayValue value = new CDayValue();

								CDayInd indataA = new CDayInd();
								indataA.init(nCountA);
								CDayInd indataB = new CDayInd();
								indataB.init(nCountB);
								CDayInd indDataInter = new CDayInd();
								indDataInter.init(indDataInd.values.length);

								// raw date as sent; the delta of the next bar is taken against it
								int date;
								// Types below 100 are daily: the date decodes against the previous
								// raw date and is converted by addDaysToDate. Intraday types also
								// add a time of day.
								if (picHisParam.picType < 100) {
									date = (int) decoder.decodeInt(BitDecoder.DATE, curDate, false);
									int day = DateUtil.addDaysToDate(date);
									indDataInter.date = day;
									indataB.date = day;
									indataA.date = day;
									value.date = day;
								} else {
									date = (int) decoder.decodeInt(BitDecoder.MINUTE_DATE, curDate, false);
									int day = DateUtil.addDaysToDate(date);

									// A new raw date restarts lastTime from 0, so each day's first
									// bar time is its own delta passed through addMinutesToTime.
									if (date != curDate)
										lastTime = 0;
									else {
										date = curDate;
									}

									boolean isTimeDeltaed = ((byte) decoder.readBits(1, true) != 0);
									short timeDelta;
									if (isTimeDeltaed) {
										timeDelta = (short) decoder.decodeInt(BitDecoder.MINUTE_SPAN, null, false);
									} else {
										timeDelta = (short) timeStep;
									}

									lastTime = DateUtil.addMinutesToTime(lastTime, timeDelta);
									// Keeps the day's last five digits (ymmdd), so the result fits an
									// int, and appends lastTime as the low four decimal digits.
									int time = (day % 100000) * 10000 + lastTime;

									indDataInter.date = time;
									indataB.date = time;
									indataA.date = time;
									value.date = time;
								}

								// Zero marks a full price bar; otherwise the bar carries only
								// picScale indicator values.
								byte barFlag = (byte) decoder.readBits(1, true);
								if (barFlag == 0) {
									// The first bar's price is absolute and later ones are
									// differences from the unscaled nInd; for example, nInd 1000
									// with a diff of +5 gives 1005, and close 10050 when basevol
									// is 10.
									if (j == 0)
										nInd = (int) decoder.decodeInt(BitDecoder.PRICE, null, false);
									else
										nInd = (int) decoder.decodeInt(BitDecoder.PRICE_DIFF, nInd, false);

									value.close = nInd * basevol;

									goods.refresh();

									// The second bit picks a magnitude of 2 or 1, and a zero first
									// bit negates it, so direction is ±1 or ±2.
									boolean buyOut = ((byte) decoder.readBits(1, true)) == 0;
									if ((byte) decoder.readBits(1, true) == 0) {
										value.direction = 2;
									} else {
										value.direction = 1;
									}

									if (buyOut) {
										value.direction = (byte) -value.direction;
									}

									// read amount
									if (getPackId() >= 21217) {
										XInt32 amountd = new XInt32();
										if (j == 0) {
											amountd = decoder.decodeXInt32(BitDecoder.TOTAL_AMOUNT, null);
										} else {
											amountd = decoder.decodeXInt32(BitDecoder.AMOUNT_DELTA, amount);
										}

										amount = amountd;
										value.amount = amount.toLong();
										value.amount *= 1000;
									}

									if (!indOnly) {
										update = (byte) decoder.readBits(1, true);
										if (update != 0) {
											// High is an offset from the price and low is an
											// offset with the sign flag set. Open is an offset
											// from the raw low, and without the update bit all
											// three equal close.
											value.priceHigh = decoder.decodeInt(BitDecoder.PRICE_OFFSET, nInd, false)
													* basevol;
											int low = decoder.decodeInt(BitDecoder.PRICE_OFFSET, nInd, true);
											value.priceLow = low * basevol;
											value.priceOpen = decoder.decodeInt(BitDecoder.PRICE_OFFSET, low, false)
													* basevol;
										} else {
											value.priceLow = value.priceHigh = value.priceOpen = value.close;
										}

										for (int i = 0; i < nCountA; i++) {
											int indValue;
											// Slot 1 values are offsets from the bar price on the
											// first bar and differences from the same series'
											// previous raw value afterwards.
											if (j == 0)
												indValue = (int) decoder.decodeInt(BitDecoder.PRICE_OFFSET, nInd, false);
											else
												indValue = (int) decoder.decodeInt(BitDecoder.PRICE_DIFF,
														indLast[i], false);
											indLast[i] = indValue;

											indataA.values[i] = indValue * basevol;
										}

										// read ratio
										if (isNewVersion()) {
											// Slot 2 values are VOLUME-decoded, absolute on the
											// first bar and deltas on later ones, and multiplied
											// by 100 when hundredRatio is set.
											for (int i = 0; i < nCountB; i++) {
												XInt32 xInt32 = new XInt32();
												if (j == 0) {
													XInt32 t = decoder.decodeXInt32(BitDecoder.VOLUME, null);
													indBExt[i] = new XInt32();
													xInt32 = t;
												} else {
													xInt32 = decoder.decodeXInt32(BitDecoder.VOLUME,
															indBExt[i]);
												}

												indBExt[i] = xInt32;

												if (hundredRatio) {
													indataB.values[i] = xInt32.toLong() * 100;
												} else {
													indataB.values[i] = xInt32.toLong();
												}
											}
										}
									}
								}

								// read inter
								if (!indOnly) {
									byte indCtrlValue = 0;
									// indFlag picks the codec for each picScale value. The first
									// bar uses absolute forms, and later bars decode against that
									// value's previous XInt32.
									for (int i = 0; i < ncomb; i++) {
										XInt32 xInt32 = new XInt32();
										if (j == 0) {
											if (indFlag == 2) {
												xInt32 = decoder.decodeXInt32(BitDecoder.VOLUME, null);
											} else if (indFlag == 3) {
												xInt32 = decoder.decodeXInt32(BitDecoder.INDICATOR_DIFF, null);
											} else if (indFlag == 7) {
												xInt32 = decoder.decodeXInt32(BitDecoder.INDICATOR_ALT, null);
											} else if (indFlag == 8 || indFlag == 9
													|| indFlag == 10
													|| indFlag == 11
													|| indFlag == 12
													|| indFlag == 32
													|| indFlag == 33) {
												xInt32 = decoder.decodeXInt32(BitDecoder.INDICATOR_EXT, null);
											} else if (indFlag == 127
													&& getPackId() >= 21217
													&& nMarketType == 300) {
												indCtrlValue = (byte) decoder.readBits(8, true);
											} else {
												xInt32 = decoder.decodeXInt32(BitDecoder.INDICATOR, null);
											}
											indAExt[i] = new XInt32();
										} else {
											if (indFlag == 2) {
												xInt32 = decoder.decodeXInt32(BitDecoder.VOLUME, indAExt[i]);
											} else if (indFlag == 3) {
												xInt32 = decoder.decodeXInt32(BitDecoder.INDICATOR_DIFF, indAExt[i]);
											} else if (indFlag == 7) {
												xInt32 = decoder.decodeXInt32(BitDecoder.INDICATOR_ALT_DELTA, indAExt[i]);
											} else if (indFlag == 8 || indFlag == 9
													|| indFlag == 10
													|| indFlag == 11
													|| indFlag == 12
													|| indFlag == 32
													|| indFlag == 33) {
												xInt32 = decoder.decodeXInt32(BitDecoder.INDICATOR_EXT_DELTA, indAExt[i]);
											} else if (indFlag == 127
													&& getPackId() >= 21217
													&& nMarketType == 300) {
												indCtrlValue = (byte) decoder.readBits(8, true);
											} else {
												xInt32 = decoder.decodeXInt32(BitDecoder.INDICATOR_DELTA, indAExt[i]);
											}
										}

										if (indFlag == 2) {
											if (hundredRatio) {
												indDataInter.values[i] = xInt32.toLong() * 100;
											} else {
												indDataInter.values[i] = xInt32.toLong();
											}
										} else if (indFlag == 127
												&& getPackId() >= 21217
												&& nMarketType == 300) {
											indDataInter.values[i] = indCtrlValue;
										} else {
											indDataInter.values[i] = xInt32.toLong();
										}
										indAExt[i] = xInt32;

										// These derived slots are recomputed after each decoded
										// value: for flag 3 with 10 and 4 the slot becomes 12, and
										// for flag 4 it becomes 22. Flags 22, 30 and 31 write
										// fixed levels, and flag 31 needs at least 7 slots.
										if (indFlag == 3) {
											indDataInter.values[2] = (indDataInter.values[0] - indDataInter.values[1]) * 2;
										} else if (indFlag == 4) {
											indDataInter.values[2] = indDataInter.values[0] * 3 - indDataInter.values[1]
													* 2;
										} else if (indFlag == 22) {
											indDataInter.values[1] = 100000;
											indDataInter.values[2] = -indDataInter.values[1];
										} else if (indFlag == 30) {
											indDataInter.values[1] = 20000;
											indDataInter.values[2] = 50000;
											indDataInter.values[3] = 80000;
										} else if (indFlag == 31) {
											indDataInter.values[6] = 90000;
											indDataInter.values[5] = 80000;
											indDataInter.values[4] = 20000;
											indDataInter.values[3] = 10000;
										}
									}
								}

								// insert to ind
								if (barFlag == 0) {
									days.addValue(value);
									days.addInd(indataA, 1);
									days.addInd(indataB, 2);
									days.addInd(indDataInter, picHisParam.picScale);
								} else {
									days.addInd(indDataInter, picHisParam.picScale);
								}
								// The raw decoded date, not the converted one, is the base for the
								// next bar's delta.
								curDate = date;
							}
						}
					}

					// This runs for any nonzero bitFlags. 0x10 sets picFlag to 0; otherwise it is
					// 1 unless extraTime is positive. 0x02 sets goods flag 64 and marks the
					// picScale data complete.
					if ((bitFlags & 0x10) != 0) {
						picHisParam.picFlag = 0;
					} else {
						picHisParam.picFlag = 1;
						if (days.extraTime > 0)
							picHisParam.picFlag = 0;

						if ((bitFlags & 0x02) != 0) {
							goods.setFlag((short) 64);
							if (indDataInd != null) {
								indDataInd.complete = (byte) 1;
							}
						} else {
							goods.clearFlag((short) 64);
						}
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

}

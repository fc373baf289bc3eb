/*
 * Decodes a binary candle-series response for one stock into a time-sorted Vector of StockRecord
 * objects and keeps that Vector, the stock quote and the two indicator models in step. parse reads
 * a short plain header, then a bit-packed body through BitDecoder in which most values are deltas
 * from the previous record, so every read must happen in exactly this order. Full records are
 * merged into items by insertItem, update-only records are located by indexOf, and afterwards the
 * series goes to both indicators and computeRanges stores running extremes on each record.
 * minValue, maxValue, status and the counters persist across parse calls.
 */
package com.galvizo.protocol;

import com.galvizo.http.BitEncode.BitDecoder;
import com.galvizo.http.BitEncode.XInt32;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.StockQuote;
import com.galvizo.yicai.data.MovingAverageIndicator;
import com.galvizo.yicai.data.StockRecord;
import com.galvizo.yicai.data.VolumeAmountIndicator;
import com.galvizo.yicai.data.minute.HistoryRecord;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class KlineDataParser extends ResponseHandler {

	/**
	 * Set by parse: 0 when the response carries flag 0x10 or when isFormerUpdated holds, otherwise
	 * 1.
	 */
	private byte status;
	/**
	 * Starts at 1 and becomes 0 once a response carries both 0x4 and 0x8 with the closing price
	 * and name.
	 */
	private byte mode;
	protected StockQuote stock;
	private MovingAverageIndicator dataModel;
	private VolumeAmountIndicator dataK;
	private byte periodType;
	private Vector items;
	/**
	 * Static, so one value is shared by every parser instance; parse reads it only to gate
	 * counters[0].
	 */
	private static int globalMode;
	private int count;
	/**
	 * When nonzero, each full record also copies the unscaled price into low, high and open before
	 * any extremes are decoded.
	 */
	private byte zeroTag;
	/**
	 * Earliest and latest record times seen in full records across all parse calls; a minValue of
	 * 0 means none yet.
	 */
	private int minValue;
	private int maxValue;
	private int[] indicatorParams;
	private int[] maParams;
	private int[] volumeParams;
	private boolean hasFlag80;
	private boolean hasExtra;
	/**
	 * Seven slots each; the constructor sets every limit to 1, so each counter can rise at most
	 * once.
	 */
	private int[] limits;
	private int[] counters;
	private int cycle;
	/**
	 * Passed to AppConfig.isVersionAtLeast to decide whether volume parameters, per-record volumes
	 * and some fixed indicator levels are present.
	 */
	private int code;

	public KlineDataParser() {
		this.status = 0;
		this.mode = 1;
		this.stock = null;
		this.dataModel = new MovingAverageIndicator();
		this.limits = new int[] { 1, 1, 1, 1, 1, 1, 1 };
		this.counters = new int[7];
		this.dataK = new VolumeAmountIndicator();
		this.indicatorParams = new int[7];
		this.maParams = new int[7];
		this.volumeParams = new int[7];
		this.items = new Vector();
		this.code = 21211;

		if (this.dataModel != null) {
			this.dataModel.setLineWidth((short) 2);
		}
		if (this.dataK != null) {
			this.dataK.setLineWidth((short) 5);
		}
	}

	/**
	 * Puts the record into the time-sorted list, replacing a record with the same time.
	 */
	private int insertItem(StockRecord stockRecord) {
		// An empty list takes the record at index 0. Otherwise both ends are tested before each
		// midpoint, so appends and prepends return at once; e.g. times 10, 20, 30 and new time 25:
		// 30 is above it, midpoint 20 is below, so iLow becomes 2 and the next pass inserts before
		// 30 at index 2.
		int iLow = 0;
		int iHigh = this.items.size() - 1;
		if (iLow > iHigh) {
			this.items.addElement(stockRecord);
			iLow = 0;
		} else {
			while (iLow <= iHigh) {
				int time = ((StockRecord) this.items.elementAt(iLow)).time;
				if (stockRecord.time == time) {
					this.items.setElementAt(stockRecord, iLow);
					return iLow;
				}
				if (stockRecord.time < time) {
					this.items.insertElementAt(stockRecord, iLow);
					return iLow;
				}
				time = ((StockRecord) this.items.elementAt(iHigh)).time;
				if (stockRecord.time == time) {
					this.items.setElementAt(stockRecord, iHigh);
					return iHigh;
				}
				if (stockRecord.time > time) {
					this.items.insertElementAt(stockRecord, iHigh + 1);
					return iHigh + 1;
				}
				final int iMid = (iLow + iHigh) / 2;
				time = ((StockRecord) this.items.elementAt(iMid)).time;
				if (stockRecord.time == time) {
					this.items.setElementAt(stockRecord, iMid);
					return iMid;
				}
				if (stockRecord.time <= time) {
					iHigh = iMid - 1;
				} else {
					iLow = iMid + 1;
				}
			}
			iLow = -1;
		}
		return iLow;
	}

	public static void setGlobalMode(int gMode) {
		KlineDataParser.globalMode = gMode;
	}

	/**
	 * Binary search by time that relies on items staying ascending, as insertItem keeps them;
	 * returns -1 when no record has that time.
	 */
	private int indexOf(final StockRecord stockRecord) {
		int iLow = 0;
		int iHigh = this.items.size() - 1;
		while (iLow <= iHigh) {
			final int iMid = (iLow + iHigh) / 2;
			final int time = ((StockRecord) this.items.elementAt(iMid)).time;
			if (stockRecord.time == time) {
				return iMid;
			}
			if (stockRecord.time > time) {
				iLow = iMid + 1;
			} else {
				iHigh = iMid - 1;
			}
		}
		return -1;
	}

	public static int getGlobalMode() {
		return KlineDataParser.globalMode;
	}

	/**
	 * Walks the records from the newest to the oldest and stores on each one the
	 * extremes of itself and all newer records.
	 */
	public final void computeRanges() {
		// i starts at the newest record; stockRecord2 holds the record handled just before, whose
		// stored extremes already cover everything newer, so each step compares only against it.
		int iNumber = this.items.size() - 1;
		StockRecord stockRecord2 = null;
		for (int i = iNumber; i >= 0; --i) {
			final StockRecord stockRecord = (StockRecord) this.items.elementAt(i);
			final int[] priceRange = new int[2];
			// High, low and close enter only on the first pass, so a record with count 0 keeps a
			// 0..0 price range.
			for (int j = 0; j < stockRecord.count; ++j) {
				if (j == 0) {
					priceRange[0] = (priceRange[1] = stockRecord.marks[j]);
					if (priceRange[0] < stockRecord.high) {
						priceRange[0] = stockRecord.high;
					}
					if (priceRange[1] > stockRecord.low) {
						priceRange[1] = stockRecord.low;
					}
					if (priceRange[0] < stockRecord.close) {
						priceRange[0] = stockRecord.close;
					}
					if (priceRange[1] > stockRecord.close) {
						priceRange[1] = stockRecord.close;
					}
				} else if (j < stockRecord.marks.length) {
					if (stockRecord.marks[j] > priceRange[0]) {
						priceRange[0] = stockRecord.marks[j];
					}
					if (stockRecord.marks[j] < priceRange[1]) {
						priceRange[1] = stockRecord.marks[j];
					}
				}
			}
			// widen a very narrow price span
			if (priceRange[0] - priceRange[1] < 30 && priceRange[1] * 3 / 1000 > 30) {
				// E.g. min 20000 and max 20010: the span 10 is below 30 and 20000*3/1000 is 60, so
				// max becomes 20030; at a min of 10000 the test gives exactly 30 and nothing
				// changes.
				priceRange[0] = priceRange[1] + 30;
			}
			// indicatorRange covers highs and volumeRange covers lows; an empty array leaves its
			// range at 0..0.
			final long[] indicatorRange = new long[2];
			for (int j = 0; j < stockRecord.highs.length; ++j) {
				if (j == 0) {
					indicatorRange[0] = (indicatorRange[1] = stockRecord.highs[j]);
				} else if (j < stockRecord.highs.length) {
					if (stockRecord.highs[j] > indicatorRange[0]) {
						indicatorRange[0] = stockRecord.highs[j];
					}
					if (stockRecord.highs[j] < indicatorRange[1]) {
						indicatorRange[1] = stockRecord.highs[j];
					}
				}
			}
			final long[] volumeRange = new long[2];
			for (int j = 0; j < stockRecord.lows.length; ++j) {
				if (j == 0) {
					volumeRange[0] = (volumeRange[1] = stockRecord.lows[j]);
				} else if (j < stockRecord.lows.length) {
					if (stockRecord.lows[j] > volumeRange[0]) {
						volumeRange[0] = stockRecord.lows[j];
					}
					if (stockRecord.lows[j] < volumeRange[1]) {
						volumeRange[1] = stockRecord.lows[j];
					}
				}
			}
			// The newest record stores its own extremes; each older one takes the wider of its own
			// and its newer neighbour's, so the start-side setters hold maxima and the end-side
			// setters minima.
			if (i == iNumber) {
				stockRecord.setStartIndex(priceRange[0]);
				stockRecord.setEndIndex(priceRange[1]);
				stockRecord.setStartTime(indicatorRange[0]);
				stockRecord.setEndTime(indicatorRange[1]);
				stockRecord.setStartValue(volumeRange[0]);
				stockRecord.setEndValue(volumeRange[1]);
			} else {
				if (stockRecord2 == null) {
					continue;
				}
				stockRecord.setStartIndex((stockRecord2.getStartIndex() > priceRange[0]) ? stockRecord2.getStartIndex() : priceRange[0]);
				stockRecord.setEndIndex((stockRecord2.getEndIndex() < priceRange[1]) ? stockRecord2.getEndIndex() : priceRange[1]);
				final long maxIndicator = (stockRecord2.getStartTime() > indicatorRange[0]) ? stockRecord2.getStartTime() : indicatorRange[0];
				final long minIndicator = (stockRecord2.getEndTime() < indicatorRange[1]) ? stockRecord2.getEndTime() : indicatorRange[1];
				stockRecord.setStartTime(maxIndicator);
				stockRecord.setEndTime(minIndicator);
				final long maxVolume = (stockRecord2.getStartValue() > volumeRange[0]) ? stockRecord2.getStartValue() : volumeRange[0];
				final long minVolume = (stockRecord2.getEndValue() < volumeRange[1]) ? stockRecord2.getEndValue() : volumeRange[1];
				stockRecord.setStartValue(maxVolume);
				stockRecord.setEndValue(minVolume);
			}
			stockRecord2 = stockRecord;
		}
	}

	public final void setDataModel(final MovingAverageIndicator dataModel) {
		this.dataModel = dataModel;
	}

	public final void setStock(final StockQuote stock) {
		this.stock = stock;
	}

	public final void setItems(final Vector items) {
		this.items = items;
	}

	@Override
	public final boolean parse(DataInputStream stream) {
		boolean parse = false;
		try {
			final int aStockCode = stream.readInt();
			// Codes that fail all four checks get volumes and type-2 indicator values multiplied
			// by 100; e.g. a decoded 1234 becomes 123400.
			boolean smallCode = (StockQuote.isIndexCode(aStockCode) || StockQuote.isIndexMarket(aStockCode) || StockQuote.isMarketFour(aStockCode) || StockQuote.isSmallCode(aStockCode));

			final byte aPeriod = stream.readByte();

			// Starts as the 0x40 setting from the previous response; it becomes true below when
			// records are held and that setting flips, and when true it forces status 0.
			boolean isFormerUpdated = hasExtra;
			// The body is processed only if code and period match the current stock and
			// periodType; otherwise only the counter checks at the end run.
			if ((aStockCode == this.stock.code) && (aPeriod == periodType)) {
				// Default step between minute bars when no explicit span is sent: 5, 15, 30 or 60
				// for period types 100 to 103, otherwise 1.
				int minuteCount = 1;
				switch (this.periodType) {
				case 100: {
					minuteCount = 5;
					break;
				}
				case 101: {
					minuteCount = 15;
					break;
				}
				case 102: {
					minuteCount = 30;
					break;
				}
				case 103: {
					minuteCount = 60;
					break;
				}
				}
				byte flags = stream.readByte();
				// A zero flags byte skips all reading and leaves status as it was; bit 0x4 gates
				// the body, while bits 0x10 and 0x2 set status and finish even without it.
				if (flags != 0) {
					if ((flags & 0x4) != 0) {
						if ((flags & 0x8) != 0) {
							this.mode = 0;
							this.stock.prevClose = stream.readInt();
							this.stock.name = AppConfig.readShortString(stream);
							DataUtil.updateRecent(this.stock.code, this.stock.name);
						}
						if ((flags & 0x80) != 0) {
							this.hasFlag80 = true;
						} else {
							this.hasFlag80 = false;
						}
						if ((flags & 0x40) != 0) {
							this.hasExtra = true;
						} else {
							this.hasExtra = false;
						}
						if (this.items == null) {
							this.items = new Vector();
						}
						if (this.items.size() > 0 && isFormerUpdated != this.hasExtra) {
							isFormerUpdated = true;
						}
						if (this.hasFlag80 || this.hasExtra) {
							// This count is on the wire only when 0x80 or 0x40 is set.
							this.count = stream.readInt();
						}
						final int historyCount = stream.readInt();
						// A negative count throws; the catch below turns that into a false result
						// while fields read earlier keep their new values.
						if (historyCount < 0) {
							throw new IOException("invalid history count: " + historyCount);
						}
						// collect the records as they arrive so the array matches the data actually read
						final Vector historyList = new Vector();
						for (int k = 0; k < historyCount; ++k) {
							final int intValue = stream.readInt();
							final long longValue = stream.readLong();
							historyList.addElement(new HistoryRecord(this.stock.code, longValue, intValue, "", ""));
						}
						if (this.stock != null) {
							this.stock.historyRecords = null;
							this.stock.historyRecords = new HistoryRecord[historyCount];
							historyList.copyInto(this.stock.historyRecords);
						}
						// when set, the records carry no extremes, averages or indicators
						final boolean compact = (flags & 0x20) != 0;
						// From here every field is bit-packed on one shared cursor, so adding or
						// skipping a read shifts every later value.
						final BitDecoder bitDecoder = new BitDecoder(stream);

						if ((byte) bitDecoder.readBits(1, true) == 1) {
							this.stock.totalVolume = bitDecoder.decodeXInt32(BitDecoder.TOTAL_VOLUME, this.stock.totalVolume);
							this.stock.totalAmount = bitDecoder.decodeXInt32(BitDecoder.TOTAL_AMOUNT, this.stock.totalAmount);
						}
						// Slots are cleared first so that any slot whose presence bit is 0 reads
						// as 0.
						this.maParams[4] = this.maParams[3] = this.maParams[2] = this.maParams[1] = this.maParams[0] = 0;
						this.volumeParams[4] = this.volumeParams[3] = this.volumeParams[2] = this.volumeParams[1] = this.volumeParams[0] = 0;
						this.indicatorParams[3] = this.indicatorParams[2] = this.indicatorParams[1] = this.indicatorParams[0] = 0;
						byte indicatorType = 0;
						int indicatorCount = 0;
						final int parserCount = this.dataModel.getParamValues().length;
						// kSize is one more than the volume indicator's parameter count.
						final int kSize = this.dataK.getParamValues().length + 1;
						if (!compact) {
							for (int l = 0; l < parserCount; ++l) {
								if ((byte) bitDecoder.readBits(1, true) == 0) {
									continue;
								}
								this.maParams[l] = bitDecoder.decodeInt(BitDecoder.COUNT, null, false);
							}
							// The same version check gates the per-record volumes below; both must
							// agree or the bit stream falls out of step.
							if (AppConfig.isVersionAtLeast(this.code)) {
								for (int l = 0; l < kSize; ++l) {
									if ((byte) bitDecoder.readBits(1, true) == 0) {
										continue;
									}
									this.volumeParams[l] = bitDecoder.decodeInt(BitDecoder.COUNT, null, false);
								}
							}
							indicatorType = (byte) bitDecoder.readBits(8, true);
							if (indicatorType != 0) {
								// Three bits plus one gives 1 to 8 indicator values per record.
								indicatorCount = bitDecoder.readBits(3, true) + 1;
								for (int k = 0; k < indicatorCount; ++k) {
									if ((byte) bitDecoder.readBits(1, true) == 0) {
										continue;
									}
									this.indicatorParams[k] = bitDecoder.decodeInt(BitDecoder.COUNT, null, false);
								}
							}
						}
						final int recordCount = bitDecoder.decodeInt(BitDecoder.COUNT, null, false);
						if (recordCount > 0) {
							int priceScale;
							// One bit picks a scale of 1 or 10 applied to every stored price; e.g.
							// decoded 1234 with scale 10 stores 12340. lastPrice and lastMaValues
							// stay unscaled because later deltas build on them.
							if ((byte) bitDecoder.readBits(1, true) == 0) {
								priceScale = 1;
							} else {
								priceScale = 10;
							}
							short minutes = 0;
							int lastPrice = 0;
							int lastDate = 0;
							final int[] lastMaValues = new int[5];
							final XInt32[] lastIndicators = new XInt32[indicatorCount];
							final XInt32[] lastVolumes = new XInt32[5];
							int recordIndex = 0;
							while (recordIndex < recordCount) {
								final StockRecord stockRecord = new StockRecord();
								// The record keeps the slot counts used to decode it in count,
								// total and timestamp.
								stockRecord.count = parserCount;
								stockRecord.total = indicatorCount;
								stockRecord.timestamp = kSize;
								int date;
								// Period types below 100 take only a date relative to the previous
								// one; higher types also accumulate minutes within the day.
								if (this.periodType < 100) {
									date = bitDecoder.decodeInt(BitDecoder.DATE, new Integer(lastDate), false);
									stockRecord.time = AppConfig.addDaysToDate(date);
								} else {
									date = bitDecoder.decodeInt(BitDecoder.MINUTE_DATE, new Integer(lastDate), false);
									final int fullDate = AppConfig.addDaysToDate(date);
									// the minute offset restarts with each new day
									if (date != lastDate) {
										minutes = 0;
									}
									short anEndTime;

									if ((byte) bitDecoder.readBits(1, true) == 0) {
										anEndTime = (short) minuteCount;
									} else {
										anEndTime = (short) bitDecoder.decodeInt(BitDecoder.MINUTE_SPAN, null, false);
									}
									minutes = AppConfig.addMinutesToTime(minutes, anEndTime);
									// E.g. if fullDate minus 20000000 is 1234 and minutes is 570,
									// time is 12340570.
									stockRecord.time = (fullDate - 20000000) * 10000 + minutes;
								}
								// A 1 marks an update-only record: price fields are skipped, and
								// later only its indicator values are copied onto the held record
								// with the same time.
								final byte updateOnly = (byte) bitDecoder.readBits(1, true);
								if (updateOnly == 0) {
									// The first record sends an absolute price, later ones a
									// difference from lastPrice.
									if (recordIndex == 0) {
										lastPrice = bitDecoder.decodeInt(BitDecoder.PRICE, null, false);
									} else {
										lastPrice = bitDecoder.decodeInt(BitDecoder.PRICE_DIFF, new Integer(lastPrice), false);
									}
									stockRecord.close = lastPrice * priceScale;
									if (this.zeroTag != 0) {
										stockRecord.low = lastPrice;
										stockRecord.high = lastPrice;
										stockRecord.open = lastPrice;
									}
									// bs ends as 2 or 1, negated when the sign bit is 0; e.g. sign
									// 0 and second bit 1 give -1.
									byte sign = (byte) bitDecoder.readBits(1, true);
									if ((byte) bitDecoder.readBits(1, true) == 0) {
										stockRecord.bs = 2;
									} else {
										stockRecord.bs = 1;
									}
									if (sign == 0) {
										stockRecord.bs = (byte) (-stockRecord.bs);
									}
									if (!compact) {
										// With this bit set, high and low are offsets from the
										// close and open is an offset from the decoded low;
										// otherwise all three equal the close.
										if ((byte) bitDecoder.readBits(1, true) != 0) {
											stockRecord.high = bitDecoder.decodeInt(BitDecoder.PRICE_OFFSET, new Integer(lastPrice), false) * priceScale;
											final int lowValue = bitDecoder.decodeInt(BitDecoder.PRICE_OFFSET, new Integer(lastPrice), true);
											stockRecord.low = lowValue * priceScale;
											stockRecord.open = bitDecoder.decodeInt(BitDecoder.PRICE_OFFSET, new Integer(lowValue), false) * priceScale;
										} else {
											stockRecord.open = (stockRecord.low = (stockRecord.high = stockRecord.close));
										}
										// Each moving average is an offset from the close on the
										// first record and a difference from the same slot's
										// previous value afterwards.
										for (int k = 0; k < parserCount; ++k) {
											int maValue;
											if (recordIndex == 0) {
												maValue = bitDecoder.decodeInt(BitDecoder.PRICE_OFFSET, new Integer(lastPrice), false);
											} else {
												maValue = bitDecoder.decodeInt(BitDecoder.PRICE_DIFF, new Integer(lastMaValues[k]), false);
											}
											lastMaValues[k] = maValue;
											stockRecord.marks[k] = maValue * priceScale;
										}
										if (AppConfig.isVersionAtLeast(this.code)) {
											// Volumes follow the same pattern: absolute on the
											// first record, a delta from lastVolumes afterwards.
											for (int k = 0; k < kSize; ++k) {
												XInt32 volume = new XInt32();
												if (recordIndex == 0) {
													volume = bitDecoder.decodeXInt32(BitDecoder.VOLUME, null);
													lastVolumes[k] = new XInt32();
												} else {
													volume = bitDecoder.decodeXInt32(BitDecoder.VOLUME, lastVolumes[k]);
												}
												lastVolumes[k] = volume;
												stockRecord.lows[k] = volume.toLong();
												if (!smallCode) {
													stockRecord.lows[k] = volume.toLong() * 100L;
												} else {
													stockRecord.lows[k] = volume.toLong();
												}
											}
										}
									}
								}
								if (!compact) {
									// Because 0 means unset, the first full record always sets
									// minValue.
									if (this.minValue == 0 || this.minValue > stockRecord.time) {
										this.minValue = stockRecord.time;
									}
									if (this.maxValue < stockRecord.time) {
										this.maxValue = stockRecord.time;
									}
									for (int k = 0; k < indicatorCount; ++k) {
										XInt32 value;
										// indicatorType chooses the decoding key; types 7, 8 to
										// 12, 32 and the default switch from an absolute key on
										// the first record to a delta key later, while types 2 and
										// 3 use one key both times.
										if (recordIndex == 0) {
											if (indicatorType == 2) {
												value = bitDecoder.decodeXInt32(BitDecoder.VOLUME, null);
											} else if (indicatorType == 3) {
												value = bitDecoder.decodeXInt32(BitDecoder.INDICATOR_DIFF, null);
											} else if (indicatorType == 7) {
												value = bitDecoder.decodeXInt32(BitDecoder.INDICATOR_ALT, null);
											} else if (indicatorType == 8 || indicatorType == 9 || indicatorType == 10 || indicatorType == 11 || indicatorType == 12 || indicatorType == 32) {
												value = bitDecoder.decodeXInt32(BitDecoder.INDICATOR_EXT, null);
											} else {
												value = bitDecoder.decodeXInt32(BitDecoder.INDICATOR, null);
											}
											lastIndicators[k] = new XInt32();
										} else if (indicatorType == 2) {
											value = bitDecoder.decodeXInt32(BitDecoder.VOLUME, lastIndicators[k]);
										} else if (indicatorType == 3) {
											value = bitDecoder.decodeXInt32(BitDecoder.INDICATOR_DIFF, lastIndicators[k]);
										} else if (indicatorType == 7) {
											value = bitDecoder.decodeXInt32(BitDecoder.INDICATOR_ALT_DELTA, lastIndicators[k]);
										} else if (indicatorType == 8 || indicatorType == 9 || indicatorType == 10 || indicatorType == 11 || indicatorType == 12 || indicatorType == 32) {
											value = bitDecoder.decodeXInt32(BitDecoder.INDICATOR_EXT_DELTA, lastIndicators[k]);
										} else {
											value = bitDecoder.decodeXInt32(BitDecoder.INDICATOR_DELTA, lastIndicators[k]);
										}
										if (indicatorType == 2) {
											if (!smallCode) {
												stockRecord.highs[k] = value.toLong() * 100L;
											} else {
												stockRecord.highs[k] = value.toLong();
											}
										} else {
											stockRecord.highs[k] = value.toLong();
										}
										lastIndicators[k] = value;
										// Derived and fixed slots are rewritten after each decoded
										// value, so they end holding the derived result; e.g. with
										// highs 150 and 100, type 3 gives slot 2 = 100 and type 4
										// gives 450 - 200 = 250.
										if (indicatorType == 3) {
											stockRecord.highs[2] = (stockRecord.highs[0] - stockRecord.highs[1]) * 2L;
										} else if (indicatorType == 4) {
											stockRecord.highs[2] = stockRecord.highs[0] * 3L - 2L * stockRecord.highs[1];
										} else if (indicatorType == 22) {
											// Types 22, 30 and 31 write constant levels into fixed
											// slots, the last two only past the version check.
											stockRecord.highs[1] = 100000L;
											stockRecord.highs[2] = -100000L;
										} else if (indicatorType == 30) {
											if (AppConfig.isVersionAtLeast(this.code)) {
												stockRecord.highs[1] = 20000L;
												stockRecord.highs[2] = 50000L;
												stockRecord.highs[3] = 80000L;
											}
										} else if (indicatorType == 31 && AppConfig.isVersionAtLeast(this.code)) {
											stockRecord.highs[6] = 90000L;
											stockRecord.highs[5] = 80000L;
											stockRecord.highs[4] = 20000L;
											stockRecord.highs[3] = 10000L;
										}
									}
								}
								if (updateOnly == 0) {
									this.insertItem(stockRecord);
								} else {
									// only the indicator values of a known record are refreshed
									final int indexOf = this.indexOf(stockRecord);
									// An update for a time not already held is dropped.
									if (indexOf >= 0) {
										final StockRecord existing = (StockRecord) this.items.elementAt(indexOf);
										int valueCount = 0;
										if (existing.highs != null) {
											valueCount = existing.highs.length;
										}
										for (int k = 0; k < valueCount; ++k) {
											existing.highs[k] = stockRecord.highs[k];
										}
									}
								}
								++recordIndex;
								lastDate = date;
							}
							// Each record takes the first history record with the same time; the
							// first record also accepts one earlier than itself and the last
							// record one later, e.g. records 100, 200, 300 with history 50, 200
							// link 100 to 50 and 200 to 200, and leave 300 unlinked.
							final int size = this.items.size();
							for (int k = 0; k < size; ++k) {
								final StockRecord record = (StockRecord) this.items.elementAt(k);
								if (record != null) {
									for (int m = 0; m < historyCount; ++m) {
										if (this.stock.historyRecords[m].time == record.time || (k == 0 && record.time > this.stock.historyRecords[m].time) || (k == size - 1 && record.time < this.stock.historyRecords[m].time)) {
											record.detail = this.stock.historyRecords[m];
											break;
										}
									}
								}
							}
							// The quote price follows the close of the newest held record, which
							// may come from an earlier response.
							final StockRecord lastRecord = this.items.isEmpty() ? null : (StockRecord) this.items.lastElement();
							if (lastRecord != null) {
								this.stock.price = lastRecord.close;
							}
						}
					}
					// Bit 0x10 forces status 0; otherwise status is 1 unless isFormerUpdated, and
					// bit 0x2 also marks the request finished.
					if ((flags & 0x10) != 0) {
						this.status = 0;
					} else {
						this.status = 1;
						if (isFormerUpdated) {
							this.status = 0;
						}
						if ((flags & 0x2) != 0) {
							this.setFinished(true);
						}
					}
				}
				// Both indicators get the same Vector object, then extremes are recomputed over
				// every held record.
				this.dataK.setSeries(this.items);
				this.dataModel.setSeries(this.items);
				this.computeRanges();
			}
			// With every limit at 1, counters[0] rises at most once, and only with flag 0x80,
			// globalMode 0, a zero zeroTag, a visible stock and cycle 2.
			if (this.hasFlag80 && KlineDataParser.globalMode == 0 && this.zeroTag == 0 && this.stock.visible && this.counters[0] < this.limits[0] && this.cycle == 2) {
				++this.counters[0];
			}
			if (this.hasExtra && this.cycle >= 8 && this.stock.visible) {
				// Cycle values 8 to 13 map to counter slots 1 to 6 and 32 maps to 6; e.g. cycle 9
				// uses slot 2, while larger values fail the length checks.
				int counterIndex = this.cycle - 7;
				if (this.cycle == 32) {
					counterIndex = 6;
				}
				if (counterIndex < this.counters.length && counterIndex < this.limits.length && this.counters[counterIndex] < this.limits[counterIndex]) {
					++this.counters[counterIndex];
				}
			}
			parse = true;
		} catch (Exception ex) {

			// Any failure, including a short stream, is printed and yields false; fields set
			// before it keep their new values.
			ex.printStackTrace();
		}
		return parse;
	}

	public final int getCount() {
		return this.count;
	}

	public final int getMinValue() {
		return this.minValue;
	}

	public final int getMaxValue() {
		return this.maxValue;
	}

	public final Vector getItems() {
		return this.items;
	}

	public final byte getStatus() {
		return this.status;
	}

	public final StockQuote getStock() {
		return this.stock;
	}

	public final MovingAverageIndicator getDataModel() {
		return this.dataModel;
	}

	public final VolumeAmountIndicator getDataK() {
		return this.dataK;
	}

	public final byte getPeriodType() {
		return this.periodType;
	}

	public final byte getZeroTag() {
		return this.zeroTag;
	}

	public final int[] getIndicatorParams() {
		return this.indicatorParams;
	}

	public final int getCode() {
		return this.code;
	}

	public final byte getMode() {
		return this.mode;
	}

	public final boolean isFlag80() {
		return this.hasFlag80;
	}

	public final void resetCycle() {
		// Cycle 2 is the only value that lets counters[0] advance in parse.
		this.cycle = 2;
	}

	public final void resetPeriodType() {
		// With periodType 0, parse handles only responses whose period byte is also 0.
		this.periodType = 0;
	}

	@Override
	public final String toString() {
		final StringBuffer sb = new StringBuffer();
		// Each record's text is preceded by a newline; a null list gives an empty string.
		final int n = (this.items == null) ? 0 : this.items.size();
		for (int i = 0; i < n; ++i) {
			sb.append("\n");
			sb.append(((StockRecord) this.items.get(i)).toString());
		}
		return sb.toString();
	}
}

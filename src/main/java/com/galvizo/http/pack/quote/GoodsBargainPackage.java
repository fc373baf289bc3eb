/*
 * Requests the recent trade ticks of one goods item and decodes them into its bar list. writeData
 * sends the goods code, mode, limit and count. readData empties the goods' bar vector, checks that
 * the reply is for the same code and reads a flag byte. It then bit-decodes the totals and each
 * tick, storing the first tick in full and later ones as differences from the one before. Ticks
 * are inserted at the front, so the last decoded tick ends up at index 0.
 */
package com.galvizo.http.pack.quote;

import com.galvizo.http.BitEncode.BitDecoder;
import com.galvizo.http.BitEncode.XInt32;
import com.galvizo.http.data.DebugLog;
import com.galvizo.http.data.quote.CGoodsBar;
import com.galvizo.http.data.quote.CGoodsBarData;
import com.galvizo.http.data.quote.DateUtil;
import com.galvizo.http.pack.PacketInputStream;
import com.galvizo.http.pack.PacketOutputStream;
import com.galvizo.http.pack.param.quote.YMGoodsBargainParam;
import com.galvizo.http.pack.param.quote.YMGoodsDataParam;

import java.util.Vector;

/**
 * 成交。 成交是指某一只股票的当日在交易所的交易情况，
 * 交易所的报盘按照买盘卖方进行配对形成交易，即多空对敲，这种交易称作内盘或外盘。在盘面上显示的是最新的成交。
 */
public class GoodsBargainPackage extends GoodsPackage {
	private YMGoodsBargainParam bargainParam;

	public GoodsBargainPackage(YMGoodsDataParam param) {
		super(param);
		if (!(param instanceof YMGoodsBargainParam)) {
			throw new RuntimeException("YMBargainPackage param is invalidate.");
		}
		this.bargainParam = ((YMGoodsBargainParam) param);
	}

	@Override
	public final void writeData(PacketOutputStream outStream) {
		try {
			// Fields go out as code, mode byte, limit int and count short; any error is silently
			// ignored.
			outStream.writeInt(this.goods.code);
			outStream.writeByte(bargainParam.bargainMode);
			outStream.writeInt(bargainParam.bargainLimit);
			DebugLog.trace();
			outStream.writeShort(bargainParam.bargainCount);
			DebugLog.trace();
		} catch (Exception e) {
		}
	}

	@Override
	public final synchronized boolean readData(PacketInputStream inStream) {
		// A bar data object is created on first use so the vector can be filled.
		CGoodsBarData barData = this.goods.getBarData();
		Vector levelVector = null;
		if (barData != null) {
			levelVector = barData.bars;
		} else {
			this.goods.setBarData(new CGoodsBarData());
			barData = this.goods.getBarData();
			levelVector = barData.bars;
		}
		if (levelVector == null) {
			levelVector = new Vector();
		}
		// The list is emptied before the code check, so a reply for another code still leaves it
		// empty and returns true.
		levelVector.removeAllElements();
		boolean bRet = false;
		try {
			if (inStream.readInt() == this.goods.code) {
				byte nParam = inStream.readByte();
				// Bit 0x01 sets or clears goods flag 32; bit 0x02 says tick data follows; bit 0x08
				// adds close and name.
				if ((nParam & 0x01) != 0) {
					this.goods.setFlag((short) 32);
				} else {
					this.goods.clearFlag((short) 32);
				}
				if ((nParam & 0x02) != 0) {
					// 附带商品名称等信息
					if ((nParam & 0x08) != 0) {
						this.goods.reservedByte = 0;
						// Close and name are plain stream fields, read before the bit decoder
						// wraps the stream.
						this.goods.close = inStream.readInt();
						this.goods.name = inStream.readString();
					}
					BitDecoder bitDecoder = new BitDecoder(inStream);
					barData.total = bitDecoder.decodeInt(BitDecoder.BAR_INDEX_CODE, null, false);
					DebugLog.trace();
					// A set reset bit empties the list again.
					if ((byte) bitDecoder.readBits(1, true) != 0) {
						levelVector.removeAllElements();
					}
					if ((byte) bitDecoder.readBits(1, true) == 0) {
						this.goods.precision = 1;
					} else {
						this.goods.precision = 10;
					}
					barData.index = bitDecoder.decodeInt(BitDecoder.BAR_INDEX_CODE, null, false);

					int nPrice = 0;

					XInt32 preTurov = new XInt32();
					int nCount = bitDecoder.decodeInt(BitDecoder.BAR_COUNT_CODE, null, false);
					XInt32 turnover = new XInt32();
					int nLastDate = 0;
					for (int idx = 0; idx < nCount; idx++) {
						CGoodsBar item = new CGoodsBar();

						// 首条为完整值，其后为相对前一条的差值
						if (idx == 0) {
							// The first tick has an 18-bit absolute time and a full price; later
							// ticks add a seconds difference to the previous time and decode the
							// price relative to the previous price.
							item.setTime(bitDecoder.readBits(18, true));
							nPrice = bitDecoder.decodeInt(BitDecoder.PRICE_CODE, null, false);
						} else {
							int s = bitDecoder.decodeInt(BitDecoder.TIME_DIFF_CODE, null, false);
							item.setTime(DateUtil.addSecondsToTime(nLastDate, s));
							nPrice = bitDecoder.decodeInt(BitDecoder.PRICE_DIFF_CODE,
									Integer.valueOf(nPrice), false);
						}
						// Stored price is precision times the decoded value, e.g. precision 10 and
						// 1234 give 12340.
						item.setPrice(this.goods.precision * nPrice);
						nLastDate = item.getTime();
						// Codes that fail the stock-or-fund test carry trade count, volume and a
						// flag; stock or fund codes carry stock volume, flag and turnover.
						if (!(DateUtil.isStockOrFundCode(this.goods.code))) {
							item.setTradeNum(bitDecoder.decodeInt(BitDecoder.TRADE_NUM_CODE, null,
									false));
							item.setAmount(bitDecoder
									.decodeXInt32(BitDecoder.VOLUME_CODE, null).toLong());
							// Two bits minus one give a flag from -1 to 2.
							item.setFlag((byte) (bitDecoder.readBits(2, true) - 1));
						} else {
							item.setAmount(bitDecoder
									.decodeXInt32(BitDecoder.STOCK_VOLUME_CODE, null).toLong());
							item.setFlag((byte) (bitDecoder.readBits(2, true) - 1));

							if (idx == 0) {
								// For the first tick both a base and a current cumulative turnover
								// are read; later ticks decode the current one against the
								// previous, and each tick stores the difference.
								preTurov = bitDecoder
										.decodeXInt32(BitDecoder.TURNOVER_CODE, null);

								turnover = bitDecoder
										.decodeXInt32(BitDecoder.TURNOVER_CODE, null);
							} else {
								turnover = bitDecoder
										.decodeXInt32(BitDecoder.TURNOVER_CODE, preTurov);
							}
							item.setTurnover(turnover.toLong()
									- preTurov.toLong());
							preTurov = turnover;
						}

						// Inserting at 0 reverses arrival order.
						levelVector.insertElementAt(item, 0);
					}
				}
			}
			bRet = true;
		} catch (Exception e) {
		}
		return bRet;
	}
}

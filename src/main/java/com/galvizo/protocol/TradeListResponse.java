/*
 * Decodes a bit-packed list of trade records for the response's stock into TradeRecord items. Each
 * record is coded against the one before it. Paging state is kept alongside: total, position,
 * mode, and whether StockQuote.isMarketFour holds for the code. TradeListRequest reads stock, mode
 * and position from this object to build its next body. Items are cleared at the start of every
 * parse and rebuilt newest first.
 */
package com.galvizo.protocol;

import com.galvizo.http.BitEncode.BitDecoder;
import com.galvizo.http.BitEncode.XInt32;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.StockQuote;
import com.galvizo.yicai.data.TradeRecord;

import java.io.DataInputStream;
import java.util.Vector;

public final class TradeListResponse extends ResponseHandler {
    private boolean incremental;
    private StockQuote stock;
    private byte mode = 1;
    private int total;
    private int position = -1;
    private Vector items = new Vector();

    public final StockQuote getStock() {
        return this.stock;
    }

    public final void setPosition(int pos) {
        this.position = pos;
    }

    public final void setItems(Vector items2) {
        this.items = items2;
    }

    public final void setIncremental(boolean isIncremental) {
        this.incremental = isIncremental;
    }

    @Override
    public final boolean parse(DataInputStream dataIS) {
        int c;
        // The list is emptied before any read, so each parse replaces the records rather than
        // appending, even when the code does not match.
        if (this.items == null) {
            this.items = new Vector();
        }
        if (this.items != null) {
            this.items.removeAllElements();
        }
        try {
            int code = dataIS.readInt();
            // Any other code leaves the list empty and still returns true. A null stock throws
            // here and returns false.
            if (code == this.stock.code) {
                // incremental is recomputed from the code on every matching reply, overriding
                // setIncremental.
                this.incremental = StockQuote.isMarketFour(code);
                byte flags = dataIS.readByte();
                // Bit 0 calls setFinished. Bit 1 says a record block follows, and bit 3, checked
                // only with bit 1, adds the previous close and the name and sets mode to 0.
                if ((flags & 1) != 0) {
                    setFinished(true);
                }
                if ((flags & 2) != 0) {
                    if ((flags & 8) != 0) {
                        this.mode = 0;
                        this.stock.prevClose = dataIS.readInt();
                        this.stock.name = AppConfig.readShortString(dataIS);
                        DataUtil.updateRecent(this.stock.code, this.stock.name);
                    }
                    BitDecoder bd = new BitDecoder(dataIS);
                    // total and position use the same BAR_INDEX_CODE table.
                    this.total = bd.decodeInt(BitDecoder.BAR_INDEX_CODE, null, false);
                    if (((byte) bd.readBits(1, true)) != 0) {
                        this.items.removeAllElements();
                    }
                    // This bit picks unitSize 1 or 10, which multiplies every decoded price. For
                    // example, a decoded price of 1234 with the bit set is stored as 12340.
                    if (((byte) bd.readBits(1, true)) == 0) {
                        this.stock.unitSize = 1;
                    } else {
                        this.stock.unitSize = 10;
                    }
                    this.position = bd.decodeInt(BitDecoder.BAR_INDEX_CODE, null, false);
                    XInt32 prevAmount = new XInt32();
                    int count = bd.decodeInt(BitDecoder.BAR_COUNT_CODE, null, false);
                    int i = 0;
                    int prevPrice = 0;
                    int prevVolume = 0;
                    // records are delta-coded against the previous one; the list ends up newest first
                    while (i < count) {
                        TradeRecord item = new TradeRecord();
                        XInt32 preAccumulated = new XInt32();
                        // The first record carries an absolute 18-bit time and an absolute price.
                        // Later records decode a time difference, which AppConfig.addSecondsToTime
                        // adds to prevVolume, the previous record's time, and a price difference
                        // against prevPrice.
                        if (i == 0) {
                            item.setTime(bd.readBits(18, true));
                            prevPrice = bd.decodeInt(BitDecoder.PRICE_CODE, null, false);
                        } else {
                            item.setTime(AppConfig.addSecondsToTime(prevVolume, bd.decodeInt(BitDecoder.TIME_DIFF_CODE, null, false)));
                            prevPrice = bd.decodeInt(BitDecoder.PRICE_DIFF_CODE, Integer.valueOf(prevPrice), false);
                        }
                        item.setPrice(this.stock.unitSize * prevPrice);
                        // Without incremental, a record reads a trade number, a VOLUME_CODE
                        // timestamp and kind. With it, a record reads a STOCK_VOLUME_CODE
                        // timestamp, kind and turnover. Kind is a 2-bit field minus 1, so 0..3
                        // become -1..2.
                        if (!this.incremental) {
                            item.setTradeNum(bd.decodeInt(BitDecoder.TRADE_NUM_CODE, null, false));
                            item.setTimestamp(bd.decodeXInt32(BitDecoder.VOLUME_CODE, null).toLong());
                            item.setKind((byte) (bd.readBits(2, true) - 1));
                        } else {
                            item.setTimestamp(bd.decodeXInt32(BitDecoder.STOCK_VOLUME_CODE, null).toLong());
                            item.setKind((byte) (bd.readBits(2, true) - 1));
                            // The first record reads a base turnover and then its first running
                            // value. Later records decode the running value against the previous
                            // one. extra is the difference; for example, base 1000 and running
                            // 1500 give 500.
                            if (i == 0) {
                                prevAmount = bd.decodeXInt32(BitDecoder.TURNOVER_CODE, null);
                                preAccumulated = bd.decodeXInt32(BitDecoder.TURNOVER_CODE, null);
                            } else {
                                preAccumulated = bd.decodeXInt32(BitDecoder.TURNOVER_CODE, prevAmount);
                            }
                            item.setExtra(preAccumulated.toLong() - prevAmount.toLong());
                        }
                        // Inserting at index 0 reverses wire order, so the last decoded record
                        // ends up first.
                        this.items.insertElementAt(item, 0);
                        prevVolume = item.getTime();
                        i++;
                        // The running turnover becomes the base, so the next extra covers only
                        // that record.
                        prevAmount = preAccumulated;
                    }
                }
            }
            c = 1;
        } catch (Exception e) {
            // A decode failure returns false and leaves the records inserted before it.
            c = 0;
        }
        return c != 0;
    }

    public final byte getMode() {
        return this.mode;
    }

    public final void setTotal(int totalRecords) {
        this.total = totalRecords;
    }

    public final int getPosition() {
        return this.position;
    }

    public final int getTotal() {
        return this.total;
    }

    public final Vector getItems() {
        return this.items;
    }

    public final boolean isIncremental() {
        return this.incremental;
    }
}

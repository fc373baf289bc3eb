/*
 * Decodes a bit-packed stock list reply into StockQuote rows and keeps the paging state that
 * BinaryRequest reads back when it encodes the next request. Each parse first snapshots the code,
 * previous close, five-day base and name of the current rows. Rows whose previous-close bit is 0
 * take those fields from the snapshot, so a reply depends on the one before it. advance() moves
 * the offset back a page and clears the cursor token and count. Replies with protocol type 12 or
 * 13 also fill empty names in DataUtil.stockList or DataUtil.recentItems.
 */
package com.galvizo.protocol;

import com.galvizo.http.BitEncode.BitDecoder;
import com.galvizo.yicai.CodeMessage;
import com.galvizo.yicai.StockQuote;

import java.io.DataInputStream;
import java.util.ArrayList;

/**
 * 股票列表响应类。
 */
public final class StockListResponse extends ResponseHandler {
    /** 传统行情结构. */
    public static int FORMAT_LEGACY = 0;

    /** 扩展行情结构. */
    public static int FORMAT_EXTENDED = 1;

    /** 当前位置。 */
    private int cursor = 0;

    /** 当前记录数。 */
    private int count = 0;

    /**
     * Rows per page. It is used when clamping the offset and when paging back in advance(), and
     * BinaryRequest sends it multiplied by version as one byte.
     */
    private int pageSize = 20;

    /**
     * Upper bound on the decoded row count: a count above 100 is cut to 100.
     */
    private int maxCount = 100;

    /** 分页偏移。 */
    private int offset = 0;

    /** 数据类别。 */
    private int kind = 0;

    /** 总记录数 */
    private int total = 0;

    /**
     * An 18-bit value read from each reply, copied into every row's time, and sent back by
     * BinaryRequest as the first int of the next request. 0 tells BinaryRequest to send all
     * refresh codes as 0.
     */
    private int cursorToken = 0;

    /**
     * Replaced by a new list on every decoded body. It stays null until the first body with bit 1
     * arrives.
     */
    private ArrayList items = null;

    /**
     * Decides which optional fields a row carries: |type| 14, 15 or 16 adds a paused bit, 18 adds
     * a 16-bit category, and 12 or 13 back-fill names. BinaryRequest adds its param string only
     * when the type is negative.
     */
    private short protocolType = 0;

    /** 请求的版本。 */
    private int version = 1;

    /** 市场标记。 */
    private short flag = 0;

    /**
     * 获取版本号。
     */
    public final int getVersion() {
        return version;
    }

    /**
     * 设置页大小。
     * 
     * @param pageSize
     *            页大小。
     */
    public final void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * 设置协议类型。
     * 
     * @param protocolType
     *            the protocolType to set
     */
    public final void setProtocolType(short protocolType) {
        this.protocolType = protocolType;
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.galvizo.protocol.ResponseHandler#parse(java.io.DataInputStream)
     */
    @Override
    public final boolean parse(DataInputStream dis) {
        // Header bit 2 marks the data finished with last time 190500, otherwise 100000; bit 1
        // means a bit-packed list follows. Returns false when the offset was clamped or when
        // decoding throws; all other paths return true.
        String stmp = "";
        try {
            byte header = dis.readByte();
            int lastTime = 100000;
            if ((header & 2) != 0) {
                setFinished(true);
                lastTime = 190500;
                setLastTime(lastTime);
            }
            if ((header & 1) != 0) {
                // The type flag is 4 bits wide for the legacy layout and 2 bits for the extended
                // one; it then selects the field set of every row in this reply.
                int tmpType = 4;
                BitDecoder de = new BitDecoder(dis);
                // 数据类型
                if (kind == FORMAT_EXTENDED) {
                    tmpType = 2;
                }

                byte typeFlag = (byte) de.readBits(tmpType, true);

                // 游标
                cursorToken = de.readBits(18, true);

                // 总数
                total = de.decodeInt(BitDecoder.COUNT, null, false);
                // 偏移超出总数时回退到最后一页
                if (total > 0 && offset >= total) {
                    // Snaps the offset down to the start of the last page. For example, total 45,
                    // page size 20 and offset 60 give (44 / 20) * 20 = 40. The cursor token is
                    // cleared and items keep the previous rows.
                    offset = (total - 1) / pageSize * pageSize;
                    cursorToken = 0;
                    return false;
                }

                // After advance() sets count to 0, the snapshot size falls back to the current
                // list length.
                int tmpCount = count;
                if (tmpCount == 0 && items != null) {
                    tmpCount = items.size();
                }

                StockQuote oldQuotes[] = new StockQuote[tmpCount];

                for (int i = 0; i < tmpCount; i++) {
                    // The copy stops at the first null row, and later snapshot slots stay null.
                    if (items.get(i) == null) {
                        break;
                    } else {
                        oldQuotes[i] = new StockQuote();

                        StockQuote quote = (StockQuote) items.get(i);
                        oldQuotes[i].code = quote.code;
                        oldQuotes[i].prevClose = quote.prevClose;
                        oldQuotes[i].fiveDayBase = quote.fiveDayBase;
                        oldQuotes[i].name = quote.name;
                    }
                }
                // 当前数量
                count = de.decodeInt(BitDecoder.COUNT, null, false);
                if (count > maxCount) {
                    count = maxCount;
                }
                // Fresh quote objects are created for every row, so fields a row does not carry
                // keep their StockQuote defaults rather than the previous reply's values.
                items = new ArrayList(count);
                for (int j = 0; j < count; j++) {
                    items.add(new StockQuote());
                }

                for (int i = 0; i < count; i++) {
                    StockQuote quote = (StockQuote) items.get(i);
                    quote.code = de.readBits(32, true);

                    // Fields are read in one fixed order that must match the stream. Reading one
                    // field too many or too few shifts every later bit, including those of all
                    // following rows.
                    if (getServerVersion() >= 21415) {
                        short code = protocolType;
                        boolean bFlag = false;
                        if (15 == Math.abs(code)
                                || 14 == Math.abs(code)
                                || 16 == Math.abs(code)) {
                            bFlag = true;
                        }
                        if (bFlag) {
                            quote.paused = (de.readBits(1, true) == 0 ? false : true);
                        }
                    }

                    quote.lastTimestamp =
                            de.decodeXInt32(BitDecoder.LONG_DIFF, null).toLong();

                    // 协议头的时间
                    quote.time = cursorToken;

                    if (protocolType == 18) {
                        quote.category = (short) de.readBits(16, true);
                    }

                    {
                        // One bit picks the price unit: 0 gives 1 and 1 gives 10. Prices below are
                        // scaled up by it, while the extended amounts are divided by it.
                        byte ttmp = (byte) de.readBits(1, true);
                        if (ttmp == 0) {
                            quote.unitSize = 1;
                        } else {
                            quote.unitSize = 10;
                        }
                    }

                    // 前收盘
                    byte dflag = (byte) de.readBits(1, true);
                    // With the bit at 0, the previous close, five-day base and name come from the
                    // snapshot row with the same code. If no row matches, they keep their
                    // defaults.
                    if (dflag == 0) {
                        // 沿用上次数据
                        for (int z = 0; z < tmpCount; z++) {
                            if (quote.code == oldQuotes[z].code) {
                                quote.prevClose = oldQuotes[z].prevClose;
                                quote.fiveDayBase = oldQuotes[z].fiveDayBase;
                                quote.name = oldQuotes[z].name;
                                break;
                            }
                        }
                    } else {
                        quote.prevClose =
                                de.decodeInt(BitDecoder.PRICE, null, false);
                        // For codes that StockQuote.isMarketFour accepts, the previous close is
                        // also stored as the previous settlement.
                        if (StockQuote.isMarketFour(quote.code)) {
                            quote.prevSettlement = quote.prevClose;
                        }

                        // 5日基数
                        Integer base = new Integer(quote.prevClose /
                                quote.unitSize);
                        // The five-day base is only in the stream for type flags 0 and 1. It is
                        // decoded against prevClose / unitSize and multiplied back by the unit.
                        if (typeFlag == 1 || typeFlag == 0) {
                            // 5日基数
                            quote.fiveDayBase =
                                    de.decodeInt(BitDecoder.PRICE_DIFF, base, false) *
                                            quote.unitSize;
                        }

                        // 名称
                        stmp = null;
                        // A string is a LENGTH-coded count followed by that many 16-bit chars; a
                        // count of 0 gives an empty name.
                        int slen = de.decodeInt(BitDecoder.LENGTH, null, false);
                        char sTmp[] = new char[slen];
                        for (int z = 0; z < slen; z++) {
                            sTmp[z] = (char) de.readBits(16, true);
                        }
                        stmp = new String(sTmp);

                        quote.name = stmp;

                        if (getServerVersion() >= 21413) {
                            // 简称
                            stmp = null;
                            slen = de.decodeInt(BitDecoder.LENGTH, null, false);
                            char nTmp[] = new char[slen];
                            for (int z = 0; z < slen; z++) {
                                nTmp[z] = (char) de.readBits(16, true);
                            }
                            stmp = new String(nTmp);

                            quote.abbreviation = stmp;
                        }

                        // Type 12 writes this name into a DataUtil.stockList entry with the same
                        // code only when that entry's message is empty. Type 13 does the same for
                        // DataUtil.recentItems.
                        if (protocolType == 12) {
                            int pos =
                                    DataUtil.indexOfId(DataUtil.stockList,
                                            quote.code);
                            if (pos >= 0) {
                                CodeMessage codemess =
                                        (CodeMessage) DataUtil.stockList
                                                .elementAt(pos);
                                if (codemess.message.length() <= 0) {
                                    codemess.message = quote.name;
                                }
                            }
                        }

                        if (protocolType == 13) {
                            int pos =
                                    DataUtil.indexOfId(DataUtil.recentItems,
                                            quote.code);
                            if (pos >= 0) {
                                CodeMessage codemess =
                                        (CodeMessage) DataUtil.recentItems
                                                .elementAt(pos);
                                if (codemess.message.length() <= 0) {
                                    codemess.message = quote.name;
                                }
                            }
                        }
                    }

                    // The base is computed again here because the previous close may have come
                    // from the snapshot instead of the stream. unitSize is 1 or 10, so the
                    // division is exact only when prevClose is a multiple of it.
                    Integer base = new Integer(quote.prevClose /
                            quote.unitSize);
                    if (kind == FORMAT_LEGACY) {
                        // Legacy type 1 carries the price, two turnover values and, from server
                        // version 21415, the float market value.
                        if (typeFlag == 1) {
                            quote.price =
                                    de.decodeInt(BitDecoder.PRICE_DIFF, base, false) *
                                            quote.unitSize;
                            quote.cachedTurnover =
                                    de.decodeInt(BitDecoder.VOLUME_RATIO, null, false);

                            quote.cachedTurnover5 =
                                    de.decodeInt(BitDecoder.VOLUME_RATIO, null, false);

                            if (getServerVersion() >= 21415) {
                                quote.floatMarketValue =
                                        de.decodeXInt32(BitDecoder.AMOUNT, null);
                            }
                        } else if (typeFlag == 3) {
                            // Type 3 decodes a reference value against the base and then the price
                            // against that value, followed by a fixed run of volume, amount,
                            // holding, basis and settlement fields.
                            int tmp =
                                    de.decodeInt(BitDecoder.PRICE_DIFF, base, false);

                            quote.price =
                                    de.decodeInt(BitDecoder.PRICE_SPREAD,
                                            new Integer(tmp), false) *
                                            quote.unitSize;
                            quote.referencePrice = tmp * quote.unitSize;
                            quote.totalVolume = de.decodeXInt32(BitDecoder.VOLUME, null);
                            quote.totalAmount = de.decodeXInt32(BitDecoder.AMOUNT, null);
                            quote.currentHolding =
                                    de.decodeInt(BitDecoder.HOLDING, null, false);
                            quote.basisRate =
                                    de.decodeInt(BitDecoder.HOLDING, null, false);
                            quote.holdingVolume =
                                    de.decodeInt(BitDecoder.HOLDING, null, false);
                            quote.basisPercent =
                                    de.decodeInt(BitDecoder.HOLDING, null, false);
                            quote.basis =
                                    de.decodeInt(BitDecoder.HOLDING, null, false);
                            quote.prevSettlement =
                                    de.decodeInt(BitDecoder.VOLUME, null, false);
                            quote.settlementPrice =
                                    de.decodeInt(BitDecoder.VOLUME, null, false);
                        } else if (typeFlag == 4) {
                            // Type 4 carries a price followed by six raw 32-bit fields with no
                            // base or scaling.
                            quote.price =
                                    de.decodeInt(BitDecoder.PRICE_DIFF, base, false) *
                                            quote.unitSize;

                            quote.sampleCount = de.readBits(32, true);

                            quote.sampleAveragePrice = de.readBits(32, true);

                            quote.averageCapitalBase = de.readBits(32, true);

                            quote.totalMarketValue = de.readBits(32, true);

                            quote.holdingRatio = de.readBits(32, true);

                            quote.staticPeRatio = de.readBits(32, true);
                        } else {
                            // All remaining type flags use the spread layout. Fields from server
                            // version 21411 and 21415 are appended only when the server is at
                            // least that version.
                            int tmp =
                                    de.decodeInt(BitDecoder.PRICE_DIFF, base, false);

                            quote.price =
                                    de.decodeInt(BitDecoder.PRICE_SPREAD,
                                            new Integer(tmp), false) *
                                            quote.unitSize;
                            quote.referencePrice = tmp * quote.unitSize;
                            quote.totalVolume = de.decodeXInt32(BitDecoder.VOLUME, null);
                            quote.totalAmount = de.decodeXInt32(BitDecoder.AMOUNT, null);
                            quote.cachedAvgTime =
                                    de.decodeInt(BitDecoder.RATE, null, false);
                            quote.cachedTurnover =
                                    de.decodeInt(BitDecoder.VOLUME_RATIO, null, false);
                            quote.amplitude =
                                    de.decodeInt(BitDecoder.AMPLITUDE, null, false);
                            if (typeFlag == 0) {
                                quote.cachedTurnover5 =
                                        de.decodeInt(BitDecoder.VOLUME_RATIO, null, false);
                            }
                            if (getServerVersion() >= 21411) {
                                quote.earningsPerShare = de.readBits(32, true);

                                tmp = de.decodeInt(BitDecoder.PRICE_DIFF, base, false);
                                // The high is the raw decoded value times the unit. That same raw
                                // value, not the scaled high, is the base for the low.
                                quote.high = quote.unitSize * tmp;
                                quote.low =
                                        de.decodeInt(BitDecoder.PRICE_DIFF, new Integer(
                                                tmp), false) *
                                                quote.unitSize;
                                quote.open =
                                        de.decodeInt(BitDecoder.PRICE_DIFF, base, false) *
                                                quote.unitSize;
                                quote.floatMarketValue =
                                        de.decodeXInt32(BitDecoder.AMOUNT, null);
                                quote.bidVolume = de.decodeXInt32(BitDecoder.VOLUME, null);
                                quote.peRatio = de.decodeXInt32(BitDecoder.VOLUME, null);

                                quote.sharesCount =
                                        de.decodeInt(BitDecoder.PRICE_DIFF, null, false);

                                quote.openAmount = de.decodeXInt32(BitDecoder.VOLUME, null);

                                // These fields are chained: the big order count is based on the
                                // shares count, the turnover amount on the open amount, and the
                                // inner volume on the turnover amount. Each must be decoded after
                                // the one it depends on.
                                quote.bigOrderCount =
                                        de.decodeInt(BitDecoder.PRICE_DIFF,
                                                new Integer(
                                                        quote.sharesCount),
                                                false);

                                quote.turnoverAmount =
                                        de.decodeXInt32(BitDecoder.VOLUME, quote.openAmount);

                                stmp = null;
                                quote.innerVolume =
                                        de.decodeXInt32(BitDecoder.LONG_DIFF,
                                                quote.turnoverAmount);
                                int slen = de.decodeInt(BitDecoder.LENGTH, null, false);
                                char sac[] = new char[slen];
                                for (int z = 0; z < slen; z++) {
                                    sac[z] = (char) de.readBits(16, true);
                                }
                                stmp = new String(sac);
                                quote.noneLabel = stmp;

                                if (getServerVersion() >= 21415) {
                                    quote.bidTotal =
                                            de.decodeXInt32(BitDecoder.PRICE_SPREAD, null);
                                    quote.askTotal =
                                            de.decodeXInt32(BitDecoder.AMOUNT, null);
                                    quote.ready =
                                            (de.readBits(1, true) == 0) ? false
                                                    : true;
                                }

                            }
                        }
                    } else if (kind == FORMAT_EXTENDED) {
                        // The extended layout decodes price and reference like the spread layout.
                        // Buy amounts are divided by the unit: with unit 10, a decoded 5000 gives
                        // 500.
                        int tmp = de.decodeInt(BitDecoder.PRICE_DIFF, base, false);
                        quote.price =
                                de.decodeInt(BitDecoder.PRICE_SPREAD, new Integer(tmp),
                                        false) * quote.unitSize;
                        quote.referencePrice = tmp * quote.unitSize;
                        quote.cachedTurnover5 =
                                de.decodeInt(BitDecoder.VOLUME_RATIO, null, false);

                        quote.dayBuy =
                                de.decodeXInt32(BitDecoder.AMOUNT, null).toLong() / quote.unitSize;
                        quote.fiveDayNetBuy =
                                de.decodeXInt32(BitDecoder.AMOUNT, null).toLong() / quote.unitSize;
                        quote.consecutiveBuy =
                                (int) (de.decodeXInt32(BitDecoder.PERCENT, null).toLong());
                        quote.tenDayIncrease =
                                (int) (de.decodeXInt32(BitDecoder.PERCENT, null).toLong());
                        quote.twentyDayIncrease =
                                (int) (de.decodeXInt32(BitDecoder.PERCENT, null).toLong());
                        quote.largeOrderRatio =
                                (int) (de.decodeXInt32(BitDecoder.ORDER_RATIO, null).toLong());
                    }

                    // Keeps the cursor within [0, count); with a count of 0 it is set to 0.
                    if (cursor < 0 || cursor >= count) {
                        cursor = 0;
                    }
                    short cate = quote.getCategory();
                    // Small-cap and market-four rows are always marked dirty. Otherwise a row is
                    // marked only on the first page (offset 0) when flag is 42: categories 1 and 3
                    // in the first 20 rows, category 9 in any row, and category -14 in the first
                    // 10 rows.
                    if (quote.isSmallCapStock() ||
                            StockQuote.isMarketFour(quote.code)) {
                        quote.markDirty();
                    } else {
                        if (flag == 42 &&
                                offset == 0) {
                            if ((cate == 1 ||
                                    cate == 3) &&
                                    i < 20) {
                                quote.markDirty();
                            } else if (cate == 9) {
                                quote.markDirty();
                            } else if (cate == -14 &&
                                    i < 10) {
                                quote.markDirty();
                            }
                        }
                    }
                }
                // lastTime is 190500 when header bit 2 was set and 100000 otherwise.
                setLastTime(lastTime);
            }
        } catch (Exception e) {
            // After an exception items may hold partly filled quotes, so the method returns false.
            e.printStackTrace();
            return false;
        }
        return true;

    }

    /**
     * 获取协议类型。
     */
    public final short getProtocolType() {
        return protocolType;
    }

    /**
     * 设置数据类别。
     * 
     * @param kind
     */
    public final void setKind(int kind) {
        this.kind = kind;
    }

    /**
     * 设置市场标记。
     * 
     * @param flag
     */
    public final void setFlag(short flag) {
        this.flag = flag;
    }

    /**
     * 获取页大小。
     * 
     */
    public final int getPageSize() {
        return pageSize;
    }

    /**
     * 获取分页偏移。
     * 
     * @return 分页偏移。
     */
    public final int getOffset() {
        return offset;
    }

    /**
     * @return the items
     */
    public final ArrayList getItems() {
        return items;
    }

    /**
     * 获取数据类别。
     * 
     * @return the kind 数据类别。
     */
    public final int getKind() {
        return kind;
    }

    /**
     * 获取市场标记。
     * 
     * @return the flag 市场标记。
     */
    public final short getFlag() {
        return flag;
    }

    /**
     * 获取游标。
     * 
     * @return the cursorToken 游标。
     */
    public final int getCursorToken() {
        return cursorToken;
    }

    /**
     * 往前翻一页。
     */
    protected final void advance() {
        // Pages back by aligning the offset down to a page boundary, or by a full page times
        // version when it is already aligned. With page size 20 and version 1, offset 45 becomes
        // 40, 40 becomes 20, and 0 stays 0.
        if (offset != 0) {
            if ((offset % pageSize) != 0) {
                offset -= offset % pageSize;
            } else {
                offset -= pageSize * version;
            }
        }
        // Clearing both fields makes the next request send cursor 0 with zeroed refresh codes, and
        // makes the next parse snapshot items.size() rows.
        cursorToken = 0;
        count = 0;
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public final String toString() {
        StringBuffer sb = new StringBuffer(getClass().getSimpleName());
        // items stays null until the first body with bit 1 is parsed; then no rows are listed.
        int size = items == null ? 0 : items.size();
        for (int i = 0; i < size; i++) {
            sb.append("\n");
            sb.append(" code : ");
            sb.append(((StockQuote) items.get(i)).code);
            sb.append(" name : ");
            sb.append(((StockQuote) items.get(i)).name);
            sb.append(" price : ");
            sb.append(((StockQuote) items.get(i)).price);
            sb.append("\n");
        }
        return sb.toString();
    }
}

/*
 * Decodes a binary minute-chart response into the MinuteRecord list of a stock quote and derives
 * the bands a chart is drawn with. parse reads a header; when the stock code matches the quote it
 * updates quote fields, merges price records and then volume and indicator records into records by
 * time, attaches any history point, and calls computeRanges. setQuote must run before parse, since
 * parse and computeRanges both dereference the quote. The getters expose the results, while state
 * and the quote's price reflect the last handled response.
 */
package com.galvizo.protocol;

import com.galvizo.http.BitEncode.BitDecoder;
import com.galvizo.http.BitEncode.XInt32;
import com.galvizo.yicai.StockQuote;
import com.galvizo.yicai.data.minute.HistoryRecord;
import com.galvizo.yicai.data.minute.MinuteRecord;

import java.io.DataInputStream;
import java.util.Vector;

/** @file
 * @ingroup protocol
 ** @brief 分时数据. */
public final class MinuteData
        extends ResponseHandler
{
    /**
     * noDetail mirrors mask bit 64 of the last response and skips the volume and indicator
     * section. pending gates the curCounts counter.
     */
    private boolean noDetail, pending;

    /**
     * state becomes 0 when mask bit 16 is set and 1 otherwise. chartMode is overwritten by a bit
     * in each price block and, when nonzero, makes each record carry a strength count.
     */
    private byte chartMode, state = 0;

    /**
     * Set to 0 when a response carries the previous close and name.
     */
    private byte scaleMode = 1;

    private StockQuote quote = null;

    private int[] curCounts;

    /**
     * The HHMM base time from which both record loops accumulate their time offsets.
     */
    private short lastTimeCode;

    /**
     * Holds quote.time / 100 after computeRanges. It later holds the time of the last record once
     * a response with bit 16 clear is handled.
     */
    private int lastMinute;

    private int[] maxCounts;

    /**
     * Three-element ranges are ordered maximum, midpoint, minimum, as built by midRange.
     */
    protected long[] priceRange = new long[3];

    protected long[] volumeRange = new long[3];

    protected long[] indicatorRange = new long[3]; /// range of indicators.

    /**
     * Five price lines from top to bottom, evenly spaced around the previous close.
     */
    protected int[] priceLevels = new int[5];

    private Vector records = new Vector();

    public final void setChartMode(byte mode)
    {
        chartMode = mode;
    }

    public final void setQuote(StockQuote stock)
    {
        quote = stock;
    }

    public final void setRecords(Vector recs)
    {
        records = recs;
    }

    public final void setPriceLevels(int[] levels)
    {
        priceLevels = levels;
    }

    public final void setPriceRange(long[] range)
    {
        priceRange = range;
    }

    /**
     * Returns -1 without scanning when rec's time lies outside the times of the first and last
     * elements, so the list is expected in ascending time order. Otherwise the first element with
     * an equal time wins.
     */
    private static int indexOfRecord(Vector records, MinuteRecord rec)
    {
        int index = -1, count;

        if (null != records && 0 != records.size() && null != rec)
        {
            MinuteRecord r0 = (MinuteRecord) (records.firstElement());
            MinuteRecord r1 = (MinuteRecord) (records.lastElement());

            if (rec.time >= r0.time && rec.time <= r1.time)
            {
                count = records.size();
                for (int i = 0; i < count; ++i)
                {
                    if (rec.time == ((MinuteRecord) records.get(i)).time)
                    {
                        index = i;
                        break;
                    }
                }
            }
        }

        return index;
    }

    /**
     * Times are HHMM integers: minutes past 59 carry into the hour and hours wrap at 24. For
     * example, 945 plus 20 gives minute 65, hence hour 10 minute 5 and result 1005; 2350 plus 15
     * gives 5, meaning 00:05.
     */
    private static short addTime(short basetime, short offset)
    {
        short newtime = 0;

        int hour = basetime / 100, minute = basetime % 100;
        minute += offset;

        if (minute >= 60)
        {
            hour += minute / 60;
            minute %= 60;

            if (hour >= 24)
            {
                hour %= 24;
            }
        }

        newtime = (short) (hour * 100 + minute);

        return newtime;
    }

    /**
     * For example, maxv 10 and minv 4 give {10, 7, 4}. The midpoint truncates toward zero, so 5
     * and -2 give 1.
     */
    private static long[] midRange(long maxv, long minv)
    {
        long[] range = new long[3];
        range[0] = maxv;
        range[2] = minv;
        range[1] = (range[0] + range[2]) / 2;

        return range;
    }

    /**
     * Scans records once for band extremes, then fixes a price band symmetric about
     * quote.prevClose. With no records, the band starts from quote.low and quote.high, priceRange
     * and indicatorRange become {0, 0, 0}, and volumeRange becomes {2, 1, 0}.
     */
    private void computeRanges()
    {
        int lowerv = quote.low, upperv = quote.high, lower = quote.low, upper = quote.high;
        long maxAmount = 0, maxVolume = 0, minVolume = 0, maxIndex = 0, minIndex = 0;

        final int count = records.size();

        MinuteRecord rec = null;
        for (int i = 0; i < count; ++i)
        {
            rec = (MinuteRecord) records.elementAt(i);

            // The first record sets the maximum outright, so a single negative volume still
            // becomes the maximum.
            if (0 == i || maxAmount < rec.volume)
            {
                maxAmount = rec.volume;
            }

            // Average prices below a fifth of the low or above five times the high are ignored, so
            // stray values do not stretch the band. With low 1000 and high 1100, only 200 to 5500
            // count.
            if (rec.avePrice >= lower / 5 && rec.avePrice <= upper * 5)
            {
                if (upperv < rec.avePrice)
                    upperv = rec.avePrice;
                if (lowerv > rec.avePrice)
                    lowerv = rec.avePrice;
            }
            if (maxVolume < DataUtil.abs(rec.amount))
            {
                maxVolume = DataUtil.abs(rec.amount);
            }

            // minVolume and minIndex start at 0, so only negative values lower them and the bottom
            // of those ranges never exceeds 0.
            if (minVolume > rec.amount)
            {
                minVolume = rec.amount;
            }

            if (maxIndex < DataUtil.abs(rec.values[0]))
            {
                maxIndex = DataUtil.abs(rec.values[0]);
            }
            if (minIndex > rec.values[0])
            {
                minIndex = rec.values[0];
            }

            if (maxIndex < DataUtil.abs(rec.values[1]))
            {
                maxIndex = DataUtil.abs(rec.values[1]);
            }
            if (minIndex > rec.values[1])
            {
                minIndex = rec.values[1];
            }

            if (maxIndex < DataUtil.abs(rec.values[2]))
            {
                maxIndex = DataUtil.abs(rec.values[2]);
            }
            if (minIndex > rec.values[2])
            {
                minIndex = rec.values[2];
            }

            if (maxIndex < DataUtil.abs(rec.values[3]))
            {
                maxIndex = DataUtil.abs(rec.values[3]);
            }
            if (minIndex > rec.values[3])
            {
                minIndex = rec.values[3];
            }
        }

        // The larger distance from the previous close is used, raised to at least 20, and an odd
        // spread is made even. For example, prevClose 1000, upperv 1037 and lowerv 990 give spread
        // 37, then 38, so upperv 1038 and lowerv 962.
        int spread = (upperv - quote.prevClose);
        if (spread < (quote.prevClose - lowerv))
        {
            spread = (quote.prevClose - lowerv);
        }
        if (spread < 20)
        {
            spread = 20;
        }
        else if (0 != (spread % 2))
        {
            spread++;
        }

        upperv = quote.prevClose + spread;
        lowerv = quote.prevClose - spread;

        // Continuing the example, the levels are 1038, 1019, 1000, 981 and 962.
        priceLevels = new int[]{upperv, (upperv * 3 + lowerv) / 4, (upperv + lowerv) / 2, (upperv + lowerv * 3) / 4, lowerv};

        // priceRange takes its top from the largest absolute amount and its bottom from the
        // smallest amount. indicatorRange spans the four indicator values of every record.
        // volumeRange runs from 0 to the largest volume, lifted to at least 2.
        priceRange = midRange(maxVolume, minVolume); // Volume
        indicatorRange = midRange(maxIndex, minIndex); // Indicator
        volumeRange = midRange(maxAmount < 2 ? 2 : maxAmount, 0);
        lastMinute = quote.time / 100;
    }

    /**
     * Returns false on any exception, but fields, records and quote values changed before the
     * failure stay changed. A response whose code differs from the quote's has only its header
     * read and still returns true.
     */
    public final boolean parse(DataInputStream data) {
        try {
            int i, code, mask, idx, pos, count, lastPrice = 0, lastPeak = 0, prev = 0;

            int middle;
            MinuteRecord rec;
            BitDecoder decoder;
            short stamp;
            XInt32 volume, amount;
            code = data.readInt();

            // From server version 21313 a trade count comes first. A change from the quote's count
            // discards all merged records, so the new data starts from an empty list.
            if (getServerVersion() >= 21313) {
                int tradeCount = data.readInt();
                if (tradeCount != quote.tradeCount) {
                    records.removeAllElements();
                }
                quote.tradeCount = tradeCount;
            }

            if (getServerVersion() >= 21311) {
                quote.ready = (0 != data.readByte());

                if (quote.ready) {
                    quote.alias = DataUtil.readString(data);
                }
            }

            // Everything below is read only for the quote's own stock, and only when the mask is
            // nonzero.
            if (code == quote.code)
            {
                mask = data.readByte();
                if (0 != mask)
                {
                    // Mask bit 4 marks the block with prices. Inside it, bit 8 adds the previous
                    // close and name, bit 32 adds a history point, and bit 64 suppresses the
                    // detail section.
                    if (0 != (4 & mask))
                    {
                        if (0 != (8 & mask))
                        {
                            scaleMode = 0;
                            quote.prevClose = data.readInt();
                            quote.name = DataUtil.readString(data);

                            DataUtil.updateRecent(quote.code, quote.name);
                        }

                        int hisRecs = 0;
                        // The history point is kept only when both price and time are nonzero. It
                        // then replaces any earlier history array with a single entry.
                        if (0 != (mask & 32)) { // has historical minute data.
                            int time = data.readInt();
                            long price = data.readLong();

                            if (quote != null && price != 0 && time != 0) {
                                hisRecs = 1;
                                quote.historyRecords = new HistoryRecord[hisRecs];
                                quote.historyRecords[0] = new HistoryRecord(quote.code, price, time, "", "");
                            }
                        }

                        if (0 != (64 & mask)) {
                            noDetail = true;
                        } else {
                            noDetail = false;
                        }

                        decoder = new BitDecoder(data);

                        // The first bit picks a unit size of 1 or 10. High and low are coded
                        // relative to the previous close divided by that unit and scaled back by
                        // it. For example, prevClose 1000 with unit 10 gives middle 100, and a
                        // decoded value of 103 gives high 1030.
                        quote.unitSize = ((0 == ((byte) decoder.readBits(1, true))) ? 1 : 10);
                        middle = quote.prevClose / quote.unitSize;
                        // 1 ...
                        if (((byte) decoder.readBits(1, true)) == 1)
                        {
                            int bandValue = decoder.decodeInt(BitDecoder.HIGH_LOW_PRICE, new Integer(middle), false);
                            quote.high = bandValue * quote.unitSize;
                        }
                        // 2 ...
                        if (((byte) decoder.readBits(1, true)) == 1)
                        {
                            int bandValue = decoder.decodeInt(BitDecoder.HIGH_LOW_PRICE, new Integer(middle), false);
                            quote.low = bandValue * quote.unitSize;
                        }
                        // 3 ...
                        if (((byte) decoder.readBits(1, true)) == 1) {
                            quote.totalVolume = decoder.decodeXInt32(BitDecoder.TOTAL_VOLUME, quote.totalVolume);
                            quote.totalAmount = decoder.decodeXInt32(BitDecoder.AMOUNT, quote.totalAmount);
                        }

                        // From version 21315 an 8-bit unit replaces the first one after high and
                        // low have been scaled. This is the unit applied to the record prices
                        // below.
                        if (getServerVersion() >= 21315) {
                            quote.unitSize = decoder.readBits(8, true);
                        }

                        // 4 minute price and time ...
                        count = decoder.decodeInt(BitDecoder.COUNT, null, false);

                        chartMode = (byte) decoder.readBits(1, true);

                        // Times accumulate from lastTimeCode. The first record has an absolute
                        // price and an average coded against that price; each later price and
                        // average is a delta from the previous record's, so records must be
                        // decoded in order.
                        stamp = lastTimeCode;
                        for (idx = 0; idx < count; ++idx) {
                            rec = new MinuteRecord();

                            stamp = addTime(stamp, (short) decoder.decodeInt(BitDecoder.TIME_DIFF, null, false));
                            rec.time = stamp;

                            if (0 == idx) // first minute.
                            {
                                lastPrice = decoder.decodeInt(BitDecoder.FIRST_PRICE, null, false);
                                lastPeak = decoder.decodeInt(BitDecoder.PRICE_DIFF, new Integer(lastPrice), false);
                            } else {
                                lastPrice = decoder.decodeInt(BitDecoder.PRICE_DIFF, new Integer(lastPrice), false);
                                lastPeak = decoder.decodeInt(BitDecoder.PRICE_DIFF, new Integer(lastPeak), false);
                            }

                            rec.price = quote.unitSize * lastPrice;
                            rec.avePrice = quote.unitSize * lastPeak;
                            rec.volume = decoder.decodeXInt32(BitDecoder.VOLUME, null).toLong();

                            if (0 != chartMode) {
                                if (0 == idx) {
                                    prev = decoder.decodeInt(BitDecoder.STRENGTH_FIRST, null, false);
                                } else {
                                    prev = decoder.decodeInt(BitDecoder.STRENGTH_DIFF, new Integer(prev), false);
                                }

                                rec.count = prev;
                            }

                            // A record whose time is already in the list replaces that entry; any
                            // other is appended at the end.
                            pos = indexOfRecord(records, rec);
                            if (0 <= pos) {
                                records.setElementAt(rec, pos);
                            } else {
                                records.addElement(rec);
                            }
                        }

                        // A record takes the history point when their times match. The first
                        // record also takes one earlier than itself, and the last record one later
                        // than itself. With records at 930 and 931, a history point at 900
                        // attaches to the 930 record only.
                        if (hisRecs > 0) {
                            int size = records.size();
                            for (i = 0; i < size; ++i) {
                                MinuteRecord rec2 = (MinuteRecord) records.elementAt(i);
                                if (quote.historyRecords == null) {
                                    continue;
                                }
                                int len = quote.historyRecords.length;
                                for (int j = 0; j < len; j++) {
                                    HistoryRecord tmpRecord = quote.historyRecords[j];
                                    if (tmpRecord.time == rec2.time || (i == 0 && tmpRecord.time < rec2.time) || (i == size - 1 && tmpRecord.time > rec2.time)) {
                                        rec2.history = tmpRecord;
                                        break;
                                    }
                                }
                            }
                        }

                        // 5 volume and indicator values, each delta-coded against the previous minute
                        if (!noDetail) {
                            // The detail section runs its own time sequence from lastTimeCode. Its
                            // first amount and first four values are absolute, and each later one
                            // is a delta from the same field of the previous record.
                            short morning = lastTimeCode;
                            volume = new XInt32();
                            XInt32[] lastValues = new XInt32[4];

                            count = decoder.decodeInt(BitDecoder.COUNT, null, false);

                            for (int n = 0; n < count; ++n) {
                                rec = new MinuteRecord();

                                morning = addTime(morning, ((short) decoder.decodeInt(BitDecoder.TIME_DIFF, null, false)));
                                rec.time = morning;

                                if (0 == n) {
                                    volume = decoder.decodeXInt32(BitDecoder.AMOUNT, null);
                                } else {
                                    volume = decoder.decodeXInt32(BitDecoder.AMOUNT_DELTA, volume);
                                }
                                rec.amount = volume.toLong();

                                for (int b = 0; b < 4; ++b) {
                                    if (0 == n) {
                                        amount = decoder.decodeXInt32(BitDecoder.AMOUNT, null);
                                        lastValues[b] = new XInt32();
                                    } else {
                                        amount = decoder.decodeXInt32(BitDecoder.AMOUNT_DELTA, lastValues[b]);
                                    }
                                    rec.values[b] = amount.toLong();
                                    lastValues[b] = amount;
                                }

                                // A matching record keeps its price fields and only takes the
                                // amount and indicator values. An unmatched one is appended with
                                // no price decoded.
                                pos = indexOfRecord(records, rec);
                                if (0 <= pos) {
                                    MinuteRecord minute = (MinuteRecord) records.elementAt(pos);
                                    minute.amount = rec.amount;
                                    for (int k = 0; k < 4; k++) {
                                        minute.values[k] = rec.values[k];
                                    }
                                } else {
                                    records.addElement(rec);
                                }
                            }
                        } else if (pending && quote.visible && curCounts[0] < maxCounts[0]) {
                            // Without a detail section, a pending and visible quote advances
                            // curCounts[0] while it is below maxCounts[0].
                            ++curCounts[0];
                        }

                        // Ranges are recomputed only after a block with mask bit 4; other
                        // responses keep the previous ones.
                        computeRanges();
                    }

                    if (0 != (mask & 16))
                    {
                        state = 0;
                    } else
                    {
                        // With bit 16 clear, bit 2 marks the request finished, and the last record
                        // then feeds lastMinute and the quote.
                        state = 1;

                        if (0 != (mask & 2))
                        {
                            setFinished(true);
                        }

                        MinuteRecord lastMinute = null;

                        if (null != records && records.size() > 0) {
                            lastMinute = (MinuteRecord) (records.lastElement());
                        }

                        // quote.sequenceNo takes the last record's amount, and quote.price takes
                        // its price.
                        if (null != lastMinute) {
                            this.lastMinute = lastMinute.time;
                            quote.price = lastMinute.price;
                            quote.sequenceNo = lastMinute.amount;
                        }
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    public final long[] getPriceRange() {
        return priceRange;
    }

    public final void setVolumeRange(long[] range) {
        volumeRange = range;
    }

    public final int[] getPriceLevels() {
        return priceLevels;
    }

    public final void setIndicatorRange(long[] range) {
        indicatorRange = range;
    }

    public final long[] getVolumeRange() {
        return volumeRange;
    }

    public final byte getState() {
        return state;
    }

    public final StockQuote getQuote() {
        return quote;
    }

    public final Vector getRecords() {
        return records;
    }

    public final byte getScaleMode() {
        return scaleMode;
    }

    public final long[] getIndicatorRange() {
        return indicatorRange;
    }

    /**
     * Lists the record count followed by each record's own text.
     */
    public final String toString() {
        StringBuffer buffer = new StringBuffer(getClass().getSimpleName());
        int count = records == null ? 0 : records.size();

        buffer.append("\n");
        buffer.append("minute size + " + count);

        for (int i = 0; i < count; i++) {
            buffer.append("\n");
            buffer.append(((MinuteRecord) records.get(i)).toString());
            buffer.append("\n");
        }

        return buffer.toString();
    }
}

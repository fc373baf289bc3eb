/*
 * Holds one day's minute records for a security and derives chart scales from them. computeRanges
 * scans the minutes against the security's quote fields and fills a five-step price scale and
 * three ranges, each stored as max, middle and min. The derived arrays are protected state read
 * through the getters. They stay null until computeRanges runs with a non-null security, and they
 * are not carried through the Parcel. The selection flag, the attached security, the minutes and
 * an optional info entry are set by callers and all travel through the Parcel.
 */
package com.galvizo.http.data.quote;

import android.os.Parcel;
import android.os.Parcelable;

import com.galvizo.http.data.CDataInterface;

import java.util.Vector;

/**
 * 分时数据返回
 */
public class CGoodsMinuteData implements CDataInterface {
	public static final Parcelable.Creator CREATOR = new GoodsMinuteDataCreator();

    /**
     * Each of these three arrays holds {max, middle, min} as built by splitRange.
     */
    protected long[] priceRange;
    protected long[] amountRange;
    protected long[] volumeRange;
    /**
     * Five price levels from top to bottom, symmetric around the baseline.
     */
    protected int[] priceLevels;

    // 是否就绪
    public boolean ready;

    public byte type;

    // 有效分时记录数
    public int count;

    /**
     * Elements are CGoodsMinute. getMinuteCount uses this vector's size, which is tracked apart
     * from the count field.
     */
    public Vector minutes;

    // 证券资讯
    public CGoodsInfo goodsInfo;

    // 当前是否选中状态
    private boolean selected;
    
    // 证券详细信息
    private CGoods goods;

    public CGoodsMinuteData() {
        super();
        ready = false;
        type = 0x0;
        minutes = new Vector();
        goodsInfo = null;
        //公共数据初始化！
        priceRange = null;
        amountRange = null;
        volumeRange = null;
        priceLevels = null;
        count = 0;
        goods = null;
    }
    /**
     * 重算各取值范围和价格刻度
     */
    public final void computeRanges(CGoods goods) {
        // A null security leaves every derived array as it was, which is null on a fresh instance.
        if (goods == null) {
            return;
        }
        if (priceRange == null) {
            priceRange = new long[3];
        }

        if (amountRange == null) {
            amountRange = new long[3];
        }

        if (volumeRange == null) {
            volumeRange = new long[3];
        }

        if (priceLevels == null) {
            priceLevels = new int[5];
        }
        // minAmount and minSample start at 0, so they only move when a value below zero appears.
        long maxVolume = 0;
        long maxAmount = 0;
        long minAmount = 0;
        // 基准价
        // The baseline is v17 for stock or fund codes and close otherwise.
        int tValue = DateUtil.isStockOrFundCode(goods.code)
                     ? (int)goods.v17 : goods.close;

        long maxSample = 0;
        long minSample = 0;
        // The price extremes start from the day's high and low, so minute prices can only widen
        // them.
        int mPriceValue = goods.high;
        int nPriceValue = goods.low;
        int size = minutes.size();

        int highPrice = mPriceValue;
        int lowPrice = nPriceValue;
        for (int i = 0; i < size; ++i) {
            CGoodsMinute minute = (CGoodsMinute) minutes.elementAt(i);
            // maxVolume is seeded from the first minute and then only grows.
            if (i == 0 || maxVolume < minute.volume) {
                maxVolume = minute.volume;
            }
            if (i == 0) {
                // A zero high, low or baseline is replaced by the first minute's average price.
                // This gives the filter below its bounds and the scale its center.
                if (highPrice == 0) {
                    highPrice = minute.avgPrice;
                }
                if (lowPrice == 0) {
                    lowPrice = minute.avgPrice;
                }
                if (tValue == 0) {
                    tValue = minute.avgPrice;
                }
            }
            // 只有在合理区间内的价格参与极值计算
            if (minute.avgPrice >= lowPrice / 5 && minute.avgPrice <= highPrice * 5) {
                if (mPriceValue < minute.avgPrice) {
                    mPriceValue = minute.avgPrice;
                }
                if (nPriceValue == 0 || nPriceValue > minute.avgPrice) {
                    nPriceValue = minute.avgPrice;
                }
            }
            if (maxAmount < DateUtil.absoluteLong(minute.amount)) {
                maxAmount = DateUtil.absoluteLong(minute.amount);
            }
            if (minAmount > minute.amount) {
                minAmount = minute.amount;
            }
            // All four sample slots of every minute feed one shared pair, maxSample and minSample.
            if (maxSample < DateUtil.absoluteLong(minute.sampleValues[0])) {
                maxSample = DateUtil.absoluteLong(minute.sampleValues[0]);
            }
            if (minSample > minute.sampleValues[0]) {
                minSample = minute.sampleValues[0];
            }
            if (maxSample < DateUtil.absoluteLong(minute.sampleValues[1])) {
                maxSample = DateUtil.absoluteLong(minute.sampleValues[1]);
            }
            if (minSample > minute.sampleValues[1]) {
                minSample = minute.sampleValues[1];
            }

            if (maxSample < DateUtil.absoluteLong(minute.sampleValues[2])) {
                maxSample = DateUtil.absoluteLong(minute.sampleValues[2]);
            }
            if (minSample > minute.sampleValues[2]) {
                minSample = minute.sampleValues[2];
            }
            if (maxSample < DateUtil.absoluteLong(minute.sampleValues[3])) {
                maxSample = DateUtil.absoluteLong(minute.sampleValues[3]);
            }
            if (minSample > minute.sampleValues[3]) {
                minSample = minute.sampleValues[3];
            }

        }
        // iDiff is the larger distance from the baseline to either extreme, raised to at least 20
        // and otherwise rounded up to an even number.
        int iDiff = mPriceValue - tValue;
        int temp = tValue - nPriceValue;
        if (iDiff < temp) {
            iDiff = temp;
        }
        if (iDiff < 20) {
            iDiff = 20;
        } else if (iDiff % 2 != 0) {
            iDiff += 1;
        }

        final int value = 4;
        // 极值处理 ；
        int mMaxPriceValue = tValue + iDiff;
        int nMinPriceValue = tValue - iDiff;
        // With baseline 1000, high 1030 and low 985, iDiff is max(30, 15) = 30 and the levels are
        // 1030, 1015, 1000, 985, 970. A spread of 7 becomes 20, giving 1020 down to 980 in steps
        // of 10.
        int[] values = { mMaxPriceValue,
                (3*mMaxPriceValue + nMinPriceValue ) / value,
                (mMaxPriceValue + nMinPriceValue) / 2,
                (mMaxPriceValue + 3*nMinPriceValue ) / value,
                nMinPriceValue, };

        // This new array replaces the one allocated above, and the three ranges below are replaced
        // the same way.
        priceLevels = values;

        // Amounts go into priceRange, the sample values into volumeRange and the volumes into
        // amountRange. Callers read them through the getters of those names.
        priceRange = splitRange(maxAmount, minAmount);
        volumeRange = splitRange(maxSample, minSample);
        // The volume maximum is raised to at least 2, so a day with zero volume still yields [2,
        // 1, 0] and a nonzero top.
        amountRange = splitRange(maxVolume < 2 ? 2 : maxVolume, 0);
    }

    /**
     * Returns {max, (max + min) / 2, min}. Integer division drops any half, so 7 and 0 give a
     * middle of 3.
     */
    private static long[] splitRange(final long mValue, final long nValue) {
        long[] priceRange;
        priceRange = new long[3];
        priceRange[0] = mValue;
        priceRange[2] = nValue;
        priceRange[1] = (priceRange[0] + priceRange[2]) / 2; 
        return priceRange;
    }

    /**
     * 判断记录是否有效
     */
    public final boolean hasSelectedData() {
        // Uses the count field, not the vector size, so a selected object with count 0 reports
        // false even when minutes holds entries.
        return selected && count != 0;
    }

    public final void setSelected(boolean b) {
        selected = b;
    }

    public final void setGoods(CGoods goods) {
        this.goods = goods;
    }
    
    public final long[] getAmountRange() {
        return amountRange;
    }

    public final long[] getVolumeRange() {
        return volumeRange;
    }

    public final int[] getPriceLevels() {
        return priceLevels;
    }

    public final long[] getPriceRange() {
        return priceRange;
    }

    public int describeContents() {
        return 0;
    }

    public String toString() {
        if (null == minutes) {
            return "null";
        }
        int size = minutes.size();
        StringBuffer sb = new StringBuffer("[ array size : " + size + " {");
        for (int i = 0; i < size; ++i) {
            CGoodsMinute minute = (CGoodsMinute) minutes.get(i);
            sb.append("\n");
            sb.append(minute.toString());
        }
        sb.append("} ]");
        return sb.toString();
    }

    public CGoodsMinuteData(Parcel in) {
        minutes = new Vector();
        this.ready = in.readByte() == 1;
        this.type = (byte) in.readByte();
        this.count = in.readInt();
        // A presence byte precedes the optional info entry, mirroring writeToParcel.
        boolean not_null = in.readByte() != 0;
        if (not_null) {
            this.goodsInfo = in.readParcelable(CGoodsInfo.class
                    .getClassLoader());
        }
        // The whole minute list is read as one length-prefixed Parcelable array, and each element
        // is cast back to CGoodsMinute.
        Parcelable[] minuteArray = in
                .readParcelableArray(CGoodsMinute.class.getClassLoader());
        for (int i = 0; i < minuteArray.length; ++i) {
            this.minutes.add((CGoodsMinute) minuteArray[i]);
        }
        this.selected = in.readByte() != 0;
        this.goods = (CGoods)in.readParcelable(CGoods.class
                .getClassLoader());
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.ready ? 1 : 0));
        dest.writeByte(this.type);
        dest.writeInt(this.count);
        if (this.goodsInfo != null) {
            dest.writeByte((byte) 0x1);
            dest.writeParcelable(this.goodsInfo, flags);
        } else {
            dest.writeByte((byte) 0x0);
        }
        // minutes must be non-null here. It is copied into a typed array so it can go through
        // writeParcelableArray.
        int size = minutes.size();
        CGoodsMinute[] minuteArray = new CGoodsMinute[size];
        for (int i = 0; i < size; ++i) {
            minuteArray[i] = (CGoodsMinute) minutes.get(i);
        }
        dest.writeParcelableArray(minuteArray, flags);
        dest.writeByte((byte) (this.selected ? 1 : 0));
        // goods is written last and may be null, in which case readParcelable returns null.
        dest.writeParcelable(this.goods, flags);
    }

    public final CGoods getGoods() {
        return goods;
    }

    public final int getMinuteCount() {
        return minutes == null ? 0 : minutes.size();
    }

    public final Vector getMinutes() {
        return minutes;
    }

}

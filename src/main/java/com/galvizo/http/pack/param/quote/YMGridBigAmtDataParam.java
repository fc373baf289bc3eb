/*
 * Parameters for a grid big-amount query: a type, a count and two int arrays of amounts and
 * limits. The setters replace a null array with an empty one, so writeToParcel can always take the
 * lengths. The parcel carries the type, the count, bigAmounts with a manual length prefix, and
 * then bigAmountLimits with writeIntArray. The constructor reads them back in that order.
 * shouldUseCache checks the trade time with code 0 and market type 0 on every call.
 */
package com.galvizo.http.pack.param.quote;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.galvizo.http.data.DataUtils;
import com.galvizo.http.pack.param.YMDataParam;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class YMGridBigAmtDataParam extends YMDataParam{

    public static final Parcelable.Creator CREATOR = new YMGridBigAmtDataParamCreator();
    private int[] bigAmounts = new int[0];
    private int[] bigAmountLimits = new int[0];
    private int bigAmountCount = 0;
    private int bigAmountType = 0;

    /**
     * Reads the type, then the count, then a length-prefixed bigAmounts, matching writeToParcel.
     * bigAmountLimits follows bigAmounts in the parcel, so a restored instance keeps its limits.
     */
    protected YMGridBigAmtDataParam(Parcel in) {
        super(in);
        bigAmountType = in.readInt();
        bigAmountCount = in.readInt();
        int length = in.readInt();
        bigAmounts = new int[length];
        for(int i = 0 ; i<length ; i++) {
            bigAmounts[i] = in.readInt();
        }
        bigAmountLimits = in.createIntArray();
    }

    public final void setBigAmounts(int[] bigAmounts) {
        // A null array becomes an empty one; otherwise the caller's array is kept by reference, so
        // later changes to it show here.
        this.bigAmounts = (bigAmounts != null ? bigAmounts : new int[0]);
    }
    public final int[] getBigAmounts() {
        return bigAmounts;
    }
    public final void setBigAmountCount(int bigAmountCount) {
        this.bigAmountCount = bigAmountCount;
    }
    public final void setBigAmountLimits(int[] bigAmountLimits) {
        this.bigAmountLimits = (bigAmountLimits != null ? bigAmountLimits : new int[0]);
    }

    public final int[] getBigAmountLimits() {
        return bigAmountLimits;
    }
    public final int getBigAmountCount() {
        return bigAmountCount;
    }
    public final void setBigAmountType(int type) {
        this.bigAmountType = type;
    }
    @Override
    @SuppressLint("SimpleDateFormat")
    public final boolean shouldUseCache() {
        if (!cacheEnabled) {
            return false;
        }
        if (!forceRefresh) {
            return !cached;
        }
        boolean isUserCache = false;
        try {
            Date now = new Date();
            int time = Integer.parseInt(new SimpleDateFormat("HHmmss").format(now));
            // 非交易时间的请求可以使用缓存
            isUserCache = DataUtils.isOutOfTradeTimeForCode(time, 0, (short)0);
            int week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            if(week == Calendar.SATURDAY || week == Calendar.SUNDAY) {
                isUserCache = false;
            }
        } catch (Exception e) {
        }
        return isUserCache;
    }

    public final int getBigAmountType() {
        return bigAmountType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(bigAmountType);
        dest.writeInt(bigAmountCount);
        // The length comes first so the constructor can size bigAmounts before reading each
        // element.
        dest.writeInt(bigAmounts.length);
        for(int i = 0 ; i<bigAmounts.length; i++) {
            dest.writeInt(bigAmounts[i]);
        }
        // writeIntArray prefixes its own length, which createIntArray in the constructor consumes.
        dest.writeIntArray(bigAmountLimits);
    }
}

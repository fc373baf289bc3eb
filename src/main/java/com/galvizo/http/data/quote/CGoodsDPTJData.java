/*
 * Holds a validity flag, a short code, a name, a remark and nine long statistic values, and moves
 * them through a Parcel in that order. The Parcel constructor and writeToParcel must keep the same
 * sequence and types. hasData reports whether any of the nine values is non-zero, and toString
 * lists each value with its index.
 */
package com.galvizo.http.data.quote;

import android.os.Parcel;
import android.os.Parcelable;

import com.galvizo.http.data.CDataInterface;

/**
 * 盘口统计数据。
 */
public class CGoodsDPTJData implements CDataInterface
{

    /**
     * Parcelable的必备字段CREATOR。
     */
    public final static Parcelable.Creator CREATOR = new GoodsDPTJDataCreator();

    /**
     * 数据是否有效。
     */
    public boolean valid = false;

    /**
     * 个股代码。
     */
    public short code = -1;

    /**
     * 个股名称。
     */
    public String name = "";

    /**
     * 各项统计数据。
     */
    public long[] values = new long[9];

    /**
     * 个股说明。
     */
    public String remark = "";

    public CGoodsDPTJData()
    {

    }

    public CGoodsDPTJData(Parcel in)
    {

        // valid travels as a byte; only 1 reads back as true.
        this.valid = (in.readByte() == 1);

        // code is written as an int and narrowed back to a short here.
        this.code = (short) in.readInt();

        this.name = in.readString();

        this.remark = in.readString();

        // Fills the nine-element array created by the field initializer, which has already run;
        // the written array must hold the same number of elements.
        in.readLongArray(values);
    }

    /**
     * Counts non-zero entries and returns true when there is at least one; all zeros, as after the
     * default constructor, give false.
     */
    public final boolean hasData()
    {
        boolean back = false;
        int size = 0;
        for (int i = 0; i < values.length; i++)
        {
            if (values[i] != 0)
            {
                size++;
            }
        }

        if (size != 0)
        {
            back = true;
        }

        return back;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {

        // Same order as the Parcel constructor: flag byte, code as an int, name, remark, values.
        dest.writeByte((byte) (this.valid ? 1 : 0));

        dest.writeInt(this.code);

        dest.writeString(this.name);

        dest.writeString(remark);

        dest.writeLongArray(values);
    }

    /**
     * Gives one line per index, such as "dptj [0] : 125", for all nine values.
     */
    @Override
    public String toString()
    {

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < values.length; i++)
        {
            sb.append("dptj [");
            sb.append(i);
            sb.append("] : ");
            sb.append(values[i]);
            sb.append("\n");
        }

        return sb.toString();
    }
}

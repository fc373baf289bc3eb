/*
 * Holds a list of CGoodsBar records with a total and a start index, and moves them through a
 * Parcel as index, total, element count and, only when the count is positive, a Parcelable array
 * of the bars. The Parcel constructor reads the same sequence and appends each element to bars in
 * order. toString prints the total, then each bar's one-line text.
 */
package com.galvizo.http.data.quote;

import android.os.Parcel;
import android.os.Parcelable;

import com.galvizo.http.data.CDataInterface;

import java.util.Iterator;
import java.util.Vector;

/**
 * 海量数据及对应详细数据列表。
 */
public class CGoodsBarData implements CDataInterface
{

    /**
     * Parcelable的必备字段CREATOR。
     */
    public final static Parcelable.Creator CREATOR = new GoodsBarDataCreator();

    /**
     * 海量数据对应的详细数据列表。
     */
    public Vector bars = new Vector();

    /**
     * 请求下来的结果中的总记录条数。
     */
    public int total = 0;

    /**
     * 起始记录顺序值。
     */
    public int index = -1;

    public CGoodsBarData()
    {
    }

    /**
     * 从包裹体里获取海量数据信息。
     * 
     * @param in
     *            海量数据包裹体。
     */
    public CGoodsBarData(Parcel in)
    {

        // index and total come first, in the order writeToParcel uses.
        this.index = in.readInt();

        this.total = in.readInt();

        // The count decides whether an array follows; with 0 nothing more is read, so bars stays
        // empty.
        int length = in.readInt();
        if (length > 0)
        {
            Parcelable[] array = in.readParcelableArray(CGoodsBar.class.getClassLoader());

            // Entries are appended in array order and cast to CGoodsBar.
            if (array != null)
            {
                for (int i = 0; i < array.length; i++)
                {
                    this.bars.add((CGoodsBar) array[i]);
                }
            }
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {

        dest.writeInt(index);
        dest.writeInt(total);
        // A null bars list is written as a count of 0, so the reader gets an empty list.
        int length = 0;
        if (bars == null)
        {
            length = 0;
        }
        else
        {
            length = bars.size();
        }
        dest.writeInt(length);

        // For three bars the record is index, total, 3 and a three-element array; for zero bars no
        // array is written, which matches the reader's length check.
        if (length > 0)
        {
            CGoodsBar[] dst = new CGoodsBar[length];
            for (int i = 0; i < dst.length; i++)
            {
                dst[i] = (CGoodsBar) bars.get(i);
            }
            dest.writeParcelableArray(dst, flags);
        }
    }

    /**
     * Gives "total : N" followed by each bar's own line, or "null." when bars is null.
     */
    @Override
    public String toString()
    {

        StringBuffer sb = new StringBuffer();
        sb.append("bargain data is : \n");
        sb.append("total : ");
        sb.append(total);
        sb.append("\n");

        if (this.bars != null)
        {
            Iterator iter = this.bars.iterator();
            while (iter.hasNext())
            {
                CGoodsBar goodsBar = (CGoodsBar) iter.next();
                sb.append(goodsBar.toString());
            }
        }
        else
        {
            sb.append("null.");
        }

        return sb.toString();
    }
}

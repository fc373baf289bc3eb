/*
 * Carries an enabled flag, several scalar values, a YMCapitalDataParam, two lists of CGoods, two
 * int arrays and a private flag, and moves them across a Parcel. The Parcel constructor and
 * writeToParcel must keep the same field order: enabled, intValue1, byteValue, intValue2 to
 * intValue4, the param, both goods arrays, both length-prefixed int arrays, then flag. Because
 * Parcel data carries no field names, changing one side alone shifts every later field. toString
 * and setCapitalParam synchronize on the same object.
 */
package com.galvizo.http.data.quote;

import android.os.Parcel;
import android.os.Parcelable;

import com.galvizo.http.data.CDataInterface;
import com.galvizo.http.pack.param.quote.YMCapitalDataParam;
import com.galvizo.http.pack.param.quote.YMGridDataParam;

import java.util.Vector;

/**
 * 资金流向数据。
 */
public class CCapitalData implements CDataInterface
{

    /**
     * Parcelable的必备字段CREATOR。
     */
    public static final Parcelable.Creator CREATOR = new CCapitalDataCreator();

    protected final static String TAG = CCapitalData.class.getSimpleName();

    /**
     * 当前数据是否有效。
     */
    public boolean enabled = false;
    
    /**
     * Private and carried only through the Parcel, where it is the final byte of the record.
     */
    private boolean flag;

    /**
     * 该资金信息对应的请求参数。
     */
    protected YMCapitalDataParam capitalParam = null;

    /**
     * 资金流向对应的个股详细数据列表。
     */
    public Vector goodsList = new Vector();
    
    /**
     * 第二个个股数据列表。
     */
    public Vector secondGoodsList = new Vector();

    public int intValue1 = 0;

    public byte byteValue = 0;

    public int intValue2 = 0;

    public int intValue3 = 0;

    public int intValue4 = 0;

    public int[] intArray1 = new int[0];

    public int[] intArray2 = new int[0];

    /**
     * 从包裹体里获取当前资金信息。
     * 
     * @param in
     *            资金数据包裹体
     */
    public CCapitalData(Parcel in)
    {

        int count = 0;

        // enabled travels as an int; only 1 reads back as true.
        enabled = (in.readInt() == 1);

        intValue1 = in.readInt();
        byteValue = in.readByte();

        intValue2 = in.readInt();
        intValue3 = in.readInt();
        intValue4 = in.readInt();

        // A null written by writeParcelable comes back as null here, so capitalParam may be null
        // after reading.
        capitalParam = (YMCapitalDataParam) in.readParcelable(YMGridDataParam.class.getClassLoader());

        // Elements are cast to CGoods and appended in array order, so each list keeps the writer's
        // order.
        Parcelable[] array = in.readParcelableArray(CGoods.class.getClassLoader());

        if (goodsList == null)
        {
            goodsList = new Vector();
        }
        for (Parcelable goods : array)
        {
            goodsList.add((CGoods) goods);
        }

        
        Parcelable[] array2 = in.readParcelableArray(CGoods.class.getClassLoader());

        if (secondGoodsList == null)
        {
            secondGoodsList = new Vector();
        }
        for (Parcelable goods : array2)
        {
            secondGoodsList.add((CGoods) goods);
        }
        
        // Each int array is preceded by its length; for a length of 3 an int[3] is allocated and
        // filled, while 0 leaves an empty array and skips the array read, because the writer wrote
        // no array data in that case.
        count = in.readInt();
        intArray1 = new int[count];
        if (count > 0) in.readIntArray(intArray1);

        count = in.readInt();
        intArray2 = new int[count];
        if (count > 0) in.readIntArray(intArray2);

        // Any nonzero byte reads as true.
        flag = (in.readByte() == 0) ? false : true;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public String toString()
    {
        return describeGoods();
    }

    /**
     * Produces "[ array size : N {", then one line per entry of goodsList, then "} ]"; for two
     * entries N is 2 and two CGoods strings follow. secondGoodsList is left out, and a null
     * goodsList gives the text "null".
     */
    private synchronized String describeGoods()
    {
        if (goodsList == null)
        {
            return "null";
        }

        final int size = goodsList.size();
        StringBuffer sb = new StringBuffer("[ array size : " + size + " {");
        for (int i = 0; i < size; i++)
        {
            final CGoods goods = (CGoods) goodsList.get(i);
            sb.append("\n");
            sb.append(goods.toString());
        }

        return sb.append("} ]").toString();
    }

    public final synchronized void setCapitalParam(YMCapitalDataParam capitalParam)
    {
        this.capitalParam = capitalParam;
    }

    public CCapitalData()
    {

    }

    /**
     * Writes in the reader's order; goodsList, secondGoodsList, intArray1 and intArray2 must be
     * non-null because their sizes and lengths are read directly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        int count = 0;

        dest.writeInt(enabled ? 1 : 0);

        dest.writeInt(intValue1);
        dest.writeInt(byteValue);

        dest.writeInt(intValue2);
        dest.writeInt(intValue3);
        dest.writeInt(intValue4);

        dest.writeParcelable(capitalParam, flags);

        count = goodsList.size();
        // The Vector is copied into a typed CGoods array for writeParcelableArray; an element that
        // is not a CGoods fails the cast.
        CGoods[] goods = new CGoods[count];
        for (int i = 0; i < count; i++)
        {
            goods[i] = (CGoods) goodsList.get(i);
        }
        dest.writeParcelableArray(goods, flags);
        
        count = secondGoodsList.size();
        CGoods[] secondGoods = new CGoods[count];
        for (int i = 0; i < count; i++)
        {
            secondGoods[i] = (CGoods) secondGoodsList.get(i);
        }
        dest.writeParcelableArray(secondGoods, flags);

        // The length goes first and the array only when it is non-empty, which matches the
        // reader's count check.
        count = intArray1.length;
        dest.writeInt(count);
        if (count > 0) dest.writeIntArray(intArray1);

        count = intArray2.length;
        dest.writeInt(count);
        if (count > 0) dest.writeIntArray(intArray2);

        dest.writeByte((byte) (flag ? 1 : 0));
    }

}

/*
 * Holds a snapshot of buy and sell price queues with their counts, two status flags, a sequence
 * number, 20 extra ints and 20 XInt32 objects whose bits are parceled as ints, and moves it
 * through an Android Parcel. Both constructors call reset first, which builds fresh XInt32 objects
 * and zeroes extra. The parcel constructor then reads fields in exactly the order writeToParcel
 * writes them. toString prints the counts and the leading entries of each price queue.
 */
package com.galvizo.http.data.quote;

import android.os.Parcel;
import android.os.Parcelable;

import com.galvizo.http.BitEncode.XInt32;
import com.galvizo.http.data.CDataInterface;

/**
 * <pre>
 * 
 *模块        10 档行情数据对象
 *说明        构造及逻辑处理
 *</pre>
 */
public class CGoodsQuote10Data implements CDataInterface {
    
    /** 日志 */
    private static final String TAG = CGoodsQuote10Data.class.getSimpleName();
    
    /**
     * <pre>
     * 静态成员描述： 用于从 Parcel 还原对象 
     * 1 必须实现 Parcelable 接口 ; 
     * 2 静态成员名必须为 CREATOR ; 
     * 3 参数类型为 Parcel 的构造函数
     * 
     * </pre>
     */
    public static final Parcelable.Creator CREATOR = new GoodsQuote10DataCreator();
    
    /** 10档行情的状态 */
    public boolean active = false;
    
    /** 10档行情暂停 */
    public boolean paused = false;
    
    /** 买入队列的数量 */
    public int buyCount = 0;
    
    /** 卖出队列的数量 */
    public int sellCount = 0;
    
    /** 申买价队列 */
    public int[] buyPrices = null;
    
    /** 申卖价队列 */
    public int[] sellPrices = null;
    
    /** 扩展参数 */
    public int[] extra = new int[20];
    
    /** 服务器的标志位 */
    public XInt32[] values = null;
    
    /** 序号 */
    public int sequence = 0;
    
    /** 
    * 构造函数，完成初始化工作
    * @Constructor
    * 
    */
    public CGoodsQuote10Data() {
        reset();
    }
    
    /** 
    * 构造函数，完成初始化工作
    * @Constructor
    * @param in
    * 
    */
    public CGoodsQuote10Data(Parcel in) {
        // reset must run first, because the flag loop below calls setBits on each values entry and
        // the field initializer leaves values null.
        reset();
        active = in.readByte() == 1 ? true : false;
        paused = in.readByte() == 1 ? true : false;
        buyCount = in.readInt();
        sellCount = in.readInt();
        sequence = in.readInt();
        int len;
        // Each price array has a length prefix, and a prefix of 0 leaves an empty array, so a null
        // array written out comes back empty, not null.
        len = in.readInt();
        buyPrices = new int[len];
        if (len > 0)
        {
            // readIntArray needs a target already sized to the written length, which is why the
            // array is allocated from the prefix first.
            in.readIntArray(buyPrices);
        }
        len = in.readInt();
        sellPrices = new int[len];
        if (len > 0)
        {
            in.readIntArray(sellPrices);

        }
        //扩展位
        in.readIntArray(extra);
        //服务器的标志位
        int[] bits = new int[20];
        // Twenty ints are always written, so the buffer is sized 20; extra must likewise keep 20
        // entries for its read above to match.
        in.readIntArray(bits);
        int bi = 0;
        // Copies bits[i] into values[i] one to one; with both arrays at 20 entries, every slot is
        // filled.
        for (XInt32 xInt32 : values)
        {
            xInt32.setBits(bits[bi]);
            bi ++;
            if (bi >= values.length)
            {
                break;
            }
        }
    }
    
    /**
     * 重置变量
     */
    public final void reset()
    {
        // New XInt32 objects replace the old array rather than clearing it, so references taken
        // before reset keep their old bits.
        values = new XInt32[20];
        for (int i = 0; i < values.length; i ++)
        {
            values[i] = new XInt32();
        }
        if (extra != null)
        {
            for (int i = 0; i < extra.length; i++)
            {
                extra[i] = 0;
            }
        }
        
    }

    /**
     * (non-Javadoc)
     * @see com.galvizo.http.data.CDataInterface#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("buyCount : ");
        buf.append(buyCount);
        buf.append("\n");
        buf.append("buyPrice queue : ");
        buf.append("\n");
        // Printing stops at the end of the array or once the index reaches buyCount, whichever
        // comes first.
        if (buyPrices != null)
        {
            for(int i = 0; i < buyPrices.length; i++)
            {
                buf.append("buy queue ");
                buf.append(i);
                buf.append(" : ");
                buf.append(buyPrices[i]);
                buf.append("  \n");
                if (i >= buyCount)
                {
                    break;
                }
            }
        }
        else
        {
            buf.append("null");
        }
        buf.append("\n");
        buf.append("sellCount : ");
        buf.append(sellCount);
        buf.append("\n");
        buf.append("sellPrice queue : ");
        buf.append("\n");
        if (sellPrices != null)
        {
            for(int i = 0; i < sellPrices.length; i++)
            {
                buf.append("sell queue ");
                buf.append(i);
                buf.append(" : ");
                buf.append(sellPrices[i]);
                buf.append("  \n");
                if (i >= sellCount)
                {
                    break;
                }
            }
        }
        else
        {
            buf.append("null");
        }
        buf.append("\n");
        return buf.toString(); 
    }

    /**
     * (non-Javadoc)
     * @see com.galvizo.http.data.CDataInterface#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 10档行情的状态
        dest.writeByte((byte) (active ? 1 : 0));
        //10档行情暂停
        dest.writeByte((byte) (paused ? 1 : 0));
                
        // 买入队列的数量
        dest.writeInt(buyCount);
        // 卖出队列的数量
        dest.writeInt(sellCount);
        dest.writeInt(sequence);
        // A null array is written as length 0 with no payload, which matches the reader's
        // empty-array case.
        int len = buyPrices == null ? 0 : buyPrices.length;
        dest.writeInt(len);
        if (len > 0)
        {
            dest.writeIntArray(buyPrices);
        }
        len = sellPrices == null ? 0 : sellPrices.length;
        dest.writeInt(len);
        if (len > 0)
        {
            dest.writeIntArray(sellPrices);
        }
        //扩展位
        dest.writeIntArray(extra);
        
        //服务器的标志位
        int[] bits = new int[20];
        // The loop is bounded by both lengths, so a values array shorter than 20 leaves the
        // remaining ints as 0.
        for (int i = 0; i < bits.length && i < values.length; i ++)
        {
            bits[i] = values[i].getBits();
        }
        dest.writeIntArray(bits);
    }

}

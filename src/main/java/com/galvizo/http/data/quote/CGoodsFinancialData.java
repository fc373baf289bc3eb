/*
 * Holds thirteen XInt32 values, one for each entry of labels, plus a remark. It writes them to a
 * Parcel as the remark followed by an int array of each value's getBits result. Both constructors
 * call resetValues first, so every slot holds an XInt32 before it is used. The Parcel constructor
 * then loads the stored bits back into those slots with setBits. hasValues and toString read the
 * values through toLong.
 */
package com.galvizo.http.data.quote;

import android.os.Parcel;
import android.os.Parcelable;

import com.galvizo.http.BitEncode.XInt32;
import com.galvizo.http.data.CDataInterface;

import java.util.Vector;

/**
 * 个股的财务数据
 */
public class CGoodsFinancialData implements CDataInterface {

    /**
     * 归类打印标签。
     */
    public final static String[] labels = { "指标/日期", "每股收益", "每股净资产", "净资产收益", "市盈率", "市净率", "总股本", "实际流通", "限售流通", "流通市值", "总市值",
            "股东户数", "户均持股" };

    /**
     * Parcelable的必备字段CREATOR。
     */
    public final static Parcelable.Creator CREATOR = new GoodsFinancialDataCreator();

    /**
     * 附加说明。
     */
    public String remark;

    /**
     * 各项财务指标值，与labels一一对应。
     */
    public XInt32[] values = new XInt32[13];

    private Vector extraList = new Vector();
    
    private int capacity = 480;
    

    public CGoodsFinancialData() {
    	resetValues();
    }

    public CGoodsFinancialData(Parcel in) {
    	// Fills all thirteen slots before reading, so the loop below updates existing objects.
    	resetValues();
        this.remark = in.readString();
        // Expects exactly thirteen ints, matching the array writeToParcel writes.
        int[] bits = new int[13];
        in.readIntArray(bits);
        for (int i=0; i< 13; i++){
        	if(values[i] == null){
        		values[i] = new XInt32(bits[i]);
        	} else {
        		values[i].setBits(bits[i]);
        	}
        }
    }
    
    /**
     * Replaces all thirteen values with new XInt32(0), and recreates values and extraList if they
     * are null.
     */
    public final void resetValues() {
    	int i = 0;
    	if(values == null){
    		values = new XInt32[13];
    	}
    	for (; i < 13; i++) {
    		values[i] = new XInt32(0);
    	}
    	if(extraList == null){
    		extraList = new Vector();
    	}
    }

    /**
     * Returns true when at least one of the thirteen values has a non-zero toLong, and false when
     * all are zero.
     */
    public final boolean hasValues() {
        boolean flag = false;
        int i = 0;
        int k;

        for (k = 0; k < 13; k++) {
        	if (values[k].toLong() != 0) {
                i++;
            }
        }

        if (i != 0) {
            flag = true;
        }

        return flag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Pairs each label with its value as "label : value", one per line, then appends remark; a
     * null remark prints as "null".
     */
    @Override
    public String toString() {
        StringBuffer stringbuffer = new StringBuffer();
        int i = 0;
        for (; i < 13; i++) {
            stringbuffer.append(labels[i]);
            stringbuffer.append(" : ");
            stringbuffer.append(values[i].toLong());
            stringbuffer.append("\n");
        }

        stringbuffer.append(remark);
        return stringbuffer.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.remark);
        int[] bits = new int[13];
        for(int i=0; i< 13; i++){
        	// A null slot is written as 0 bits.
        	if(values[i] != null){
        		bits[i] = values[i].getBits();
        	}
        	else {
        		bits[i] = 0;
        	}
        }
        dest.writeIntArray(bits);
    }
}

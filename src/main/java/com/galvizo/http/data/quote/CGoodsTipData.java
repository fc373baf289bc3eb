/*
 * Carries a return code, a validity flag, a count, title and body text, and a list of CGoodsTip
 * entries, and moves them through an Android Parcel. The parcel constructor mirrors writeToParcel
 * field for field. matchesCode accepts the data only when tips exist and the code matches.
 * toString joins the text of each tip.
 */
package com.galvizo.http.data.quote;

import android.os.Parcel;
import android.os.Parcelable;

import com.galvizo.http.data.CDataInterface;

import java.util.Vector;

/**
 * <pre>
 * 模块        提示数据对象
 * 说明        构造及逻辑处理
 * </pre>
 */
public class CGoodsTipData implements CDataInterface {

    /**
     * 静态成员描述： 
     * 用于从 Parcel 还原对象 
     * <pre>
     * 1 必须实现 Parcelable 接口 ; 
     * 2 静态成员名必须为 CREATOR ; 
     * 3 参数类型为 Parcel 的构造函数
     * 
     * </pre>
     */
    public static final Parcelable.Creator CREATOR = new GoodsTipDataCreator();

    /** 数量 */
    public short count = 0;

    /** 标题文字 */
    public String titleText = "";

    /** 主体文字 */
    public String content = "";

    /** 提示列表 */
    public Vector tips = new Vector();

    /** 返回代码，默认 -999 */
    public short code = -999;

    /** 是否有效 */
    public boolean valid;

    /** 
     * 构造函数
     */
    public CGoodsTipData() {
    }

    /**
     * 构造函数
     * @param in
     */
    public CGoodsTipData(Parcel in) {
        // code and count are written as full ints and narrowed back to short here; since they
        // start as shorts, the round trip keeps their values.
        code = (short) in.readInt();
        valid = in.readByte() == 1 ? true : false;
        count = (short) in.readInt();
        titleText = in.readString();
        content = in.readString();
        // On read, the tips count only marks presence: when it is above 0, the length of the
        // parceled array decides how many tips are added.
        int len = in.readInt();
        if (len > 0)
        {
            Parcelable[] parcelables = in.readParcelableArray(CGoodsTip.class.getClassLoader());
            if (parcelables != null)
            {
                for (int i = 0; i < parcelables.length; i++)
                {
                    tips.add((CGoodsTip) parcelables[i]);
                }
            }
        }
    }

    /**
     * 提示列表非空且返回代码与给定代码相同
     * @param targetCode 要比较的代码
     * @return 是否匹配
     */
    public final boolean matchesCode(short targetCode)
    {
        // Example: with code at its default of -999 and an empty tip list, matchesCode(-999) is
        // false; once one tip is added, it returns true.
        boolean isMatch = false;
        int len = tips == null ? 0 : tips.size();
        if (len != 0)
        {
            if (code == targetCode)
            {
                isMatch = true;
            }
        }
        return isMatch;
    }
    
    /**
     * (non-Javadoc)
     * 
     * @see com.galvizo.http.data.CDataInterface#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }
    
    /* 
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        for (CGoodsTip tip : (Vector<CGoodsTip>) tips)
        {
            sb.append(tip.toString());
        }
        return sb.toString();
    }

    /**
     * (non-Javadoc)
     * 
     * @see com.galvizo.http.data.CDataInterface#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int len = 0;
        dest.writeInt(code);
        dest.writeByte((byte) (valid ? 1 : 0));
        dest.writeInt(count);
        dest.writeString(titleText);
        dest.writeString(content);
        len = tips == null ? 0 : tips.size();
        dest.writeInt(len);
        if (len > 0)
        {
            CGoodsTip[] tipArray = new CGoodsTip[len];
            for (int i = 0; i < len; i++)
            {
                // Each element is cast to CGoodsTip, so tips must hold only that type for writing
                // to succeed.
                tipArray[i] = (CGoodsTip) tips.get(i);
            }
            dest.writeParcelableArray(tipArray, flags);
        }
    }
}

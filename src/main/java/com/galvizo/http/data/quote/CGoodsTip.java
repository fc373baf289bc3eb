/*
 * Holds a title and a list of text lines and carries them across an Android Parcel; the class is
 * also marked Serializable. The parcel constructor reads the title, a line count and a string
 * array in the order writeToParcel writes them. toString prints the title and then each line on
 * its own row.
 */
package com.galvizo.http.data.quote;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Vector;

/**
 * <pre>
 * 模块        提示信息对象
 * 说明        构造及逻辑处理
 * </pre>
 */
public class CGoodsTip implements Parcelable, Serializable {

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
    public static final Parcelable.Creator CREATOR = new GoodsTipCreator();

    /** 提示标题 */
    public String title = "";

    /** 说明字符串列表 */
    public Vector lines = new Vector();

    /** 
     * 构造函数
     */
    public CGoodsTip() {
    }

    /** 
     * 构造函数
     * @param in
     */
    public CGoodsTip(Parcel in) {
        this.title = in.readString();
        // A count of 0 skips the array entirely, so lines stays the empty Vector from its
        // initializer.
        int len = in.readInt();
        if (len > 0)
        {
            String[] strings = new String[len];
            in.readStringArray(strings);
            for (int i = 0; i < len; i ++)
            {
                lines.add(strings[i]);
            }
        }
        
    }

    /**
     * (non-Javadoc)
     * 
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * (non-Javadoc)
     * 
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        // A null lines list is written as count 0, so it reads back as an empty Vector, not null.
        // Each element is cast to String, so lines must hold only strings.
        int len = lines == null ? 0 :lines.size();
        dest.writeInt(len);
        if (len > 0)
        {
            String[] strings = new String[len];
            for (int i = 0; i < len; i++)
            {
                strings[i] = (String) lines.get(i);
            }
            dest.writeStringArray(strings);
        }
    }
    
    /* 
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(title);
        sb.append("\n");
        for (Object string : lines)
        {
            sb.append(string);
            sb.append("\n");
        }
        return sb.toString();
    }

}

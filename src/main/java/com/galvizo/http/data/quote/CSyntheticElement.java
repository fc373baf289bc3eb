package com.galvizo.http.data.quote;

import android.os.Parcel;
import android.os.Parcelable;

import com.galvizo.http.data.CDataInterface;

/**
 * <pre>
 * 模块        组合页面元素的对象
 * 说明        构造及逻辑处理
 * </pre>
 */
public class CSyntheticElement implements CDataInterface {
    
	/**
	 * <pre>
	 * 静态成员描述： 用于从 Parcel 还原对象 
	 * 1 必须实现 Parcelable 接口 ; 
	 * 2 静态成员名必须为 CREATOR ; 
	 * 3 参数类型为 Parcel 的构造函数
	 * </pre>
	 */
	public static final Parcelable.Creator CREATOR = new SyntheticElementCreator();

	/** 要素代码 */
	private int code = 0;
	
	/** 要素名称 */
	private String name = "";
	
	/** 要素值 */
	private int value = 0;
	
	/**
	 * 构造函数
	 * @Constructor
	 * 
	 */
	public CSyntheticElement() {

	}
	
	/**
	 * 构造函数
	 * @Constructor
	 * @param in
	 * 
	 */
	public CSyntheticElement(Parcel in) {
		// The read order is code, name, value, the same as writeToParcel.
		code = in.readInt();
		name = in.readString();
		value = in.readInt();
	}

	/**
	 * 设置要素代码
	 * @param code 要素代码
	 */
	public final void setCode(int code)
	{
		this.code = code;
	}
	
	/**
	 * 设置要素名称
	 * @param name 要素名称
	 */
	public final void setName(String name)
	{
		// name may be null; Parcel.writeString accepts null and it reads back as null.
		this.name = name;
	}
	
	/**
	 * 设置要素值
	 * @param value 要素值
	 */
	public final void setValue(int value)
	{
		this.value = value;
	}
	
	/*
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
	 * 
	 * @see com.galvizo.http.data.CDataInterface#writeToParcel(android.os.Parcel,
	 * int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(code);
		dest.writeString(name);
		dest.writeInt(value);
	}

}

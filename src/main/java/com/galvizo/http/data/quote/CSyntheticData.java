/*
 * Groups up to four CSyntheticElement entries, a fixed set of CGoods, a count, a flag, request
 * parameters and a ready marker, and moves them through an Android Parcel. The parcel constructor
 * reads the fields in the order writeToParcel writes them and fills both arrays back by index.
 * toString is the default from Object.
 */
package com.galvizo.http.data.quote;

import android.os.Parcel;
import android.os.Parcelable;

import com.galvizo.http.data.CDataInterface;
import com.galvizo.http.pack.param.quote.YMGridDataParam;
import com.galvizo.http.pack.param.quote.YMSyntheticDataParam;

/**
 * <pre>
 * 模块        组合页面数据对象类
 * 说明        构造及逻辑处理
 * </pre>
 */
public class CSyntheticData implements CDataInterface {
	
    /**
     * 全局日志定义
     */
	protected static final String TAG = CSyntheticData.class.getSimpleName();
	
	/**
	 * <pre>
	 * 静态成员描述： 用于从 Parcel 还原对象 
	 * 1 必须实现 Parcelable 接口 ; 
	 * 2 静态成员名必须为 CREATOR ; 
	 * 3 参数类型为 Parcel 的构造函数
	 * 
	 * </pre>
	 */
    public static final Parcelable.Creator CREATOR = new SyntheticDataCreator();
    
    /** 标志 */
    public boolean flagB = false;

    /** 请求组合页面数据对象 */
    protected YMSyntheticDataParam param = null;
    
    /** 组合页面元素 */
	public CSyntheticElement[] elements = new CSyntheticElement[4];
	
	/**
	 * There are two slots by default, and every slot, including null ones, is written, so the
	 * array length survives the round trip.
	 */
	public CGoods[] goods = new CGoods[2];
	
	/** 数量 */
	public int count = 0;
    
	/**
	 * 列表数据单元的完成状态，默认false
	 */
	private boolean ready;
	
	/**
	 * 构造函数
	 * @Constructor
	 * 
	 */
	public CSyntheticData()
	{
		
	}
	
	/** 
	 * 构造函数
	 * @Constructor
	 * @param in
	 * 
	 */
	public CSyntheticData(Parcel in)
	{
		flagB = in.readInt() == 1;
		count = in.readInt();
		param = in.readParcelable(YMGridDataParam.class.getClassLoader());
		
		Parcelable parcelables[] = in.readParcelableArray(CGoods.class
				.getClassLoader());
		if (elements == null) {
			elements = new CSyntheticElement[4];
		}
		// Entries are copied by index into the fixed array, so the parcel may hold at most four
		// elements; null slots that were written out come back as null.
		for (int i = 0; i < parcelables.length; i++) {
			elements[i] = (CSyntheticElement) parcelables[i];
		}
		
		parcelables = in.readParcelableArray(CGoods.class
				.getClassLoader());
		if (goods == null) {
			goods = new CGoods[4];
		}
		// goods keeps its two-slot initializer at this point, so this loop matches the two entries
		// that writeToParcel sends by default.
		for (int i = 0; i < parcelables.length; i++) {
			goods[i] = (CGoods) parcelables[i];
		}
		
		ready = in.readByte() != 0;
	}
	
	/* 
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
    public String toString()
	{
		return super.toString();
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
	 * @see com.galvizo.http.data.CDataInterface#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(flagB ? 1 : 0);
		dest.writeInt(count);
		dest.writeParcelable(param, flags);
		// Every slot of elements is written, so a four-slot array always sends four entries,
		// whether null or not.
		int length = elements.length;
		CSyntheticElement[] itemArray = new CSyntheticElement[length];
		for (int i = 0; i < length; i++) {
			itemArray[i] = (CSyntheticElement) elements[i];
		}
		dest.writeParcelableArray(itemArray, flags);
		
		length = goods.length;
		CGoods[] goodsArray = new CGoods[length];
		for (int i = 0; i < length; i++) {
			goodsArray[i] = (CGoods) goods[i];
		}
		dest.writeParcelableArray(goodsArray, flags);
		
		// ready is the last byte, which matches the final read in the constructor.
		dest.writeByte((byte) (ready ? 1 : 0));
	}
}

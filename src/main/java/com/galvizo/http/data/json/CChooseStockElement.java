package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * time="时间戳" total="总数" l { l 入口对象列表 N 名称 S 代码 type 类型 0,1,2.3, T 最近交易日 Z 最近成交价
 * ZT 最近涨停价 DT 最近跌停价 sg 涨幅区间 m1 5日涨幅 m3 20日涨幅 m4 40日涨幅 ltp 流通盘 lte 预计流通盘 B1~5 买价1~买价5
 * SL1~5 买量1~买量5 S1~5 卖价1~卖价5 SL1~5 卖量1~卖量5 ac 0:当日不确定 , 1买 ,2卖 }
 */
public class CChooseStockElement extends CJsonObject {
	public static final Parcelable.Creator CREATOR = new ChooseStockElementCreator();

	/* 构造方法 */
	public CChooseStockElement(Parcel in) {
		super(in);
	}

	public CChooseStockElement(String in) {
		super(in);
	}

	/*
	 * (non-Javadoc)
	 * @see com.galvizo.http.data.json.CJsonObject#reset()
	 */
	public final void reset() {

	}
	
	public int hashCode(){
		StringBuffer n = new StringBuffer();
		String value = getStringValue("N");
		if(value==null || value.length() ==0)
			value = getStringValue("SecuName");
		n.append(value);

		value = getStringValue("S");
		if(value==null || value.length() ==0)
			value = getStringValue("SecuCode");
		if (value!=null && value.length() > 6) 
			value = value.substring(1);

		n.append(value);

		return n==null?0:n.toString().hashCode();
		
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.galvizo.http.data.json.CJsonObject#writeToParcel(android.os.Parcel, int)
	 */
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}

}

/*
 * Holds one alert-history record. Both data constructors let the parent load the JSON first, and
 * then parseFields copies keys into typed fields: the alert type picks where index comes from, and
 * "b" is parsed into a millisecond timestamp. isToday compares the date part of "b" with the
 * device's current date and caches the answer in today. hashCode returns index, so records with
 * the same index hash the same.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务器返回的预警记录对象
 * 
 */
public class CAlertHisElement extends CAlertGoods {

	// year、month、day
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyyMMdd");
	/**
	 * Both formats are static SimpleDateFormat instances that every record shares.
	 */
	public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.CHINA);

	public static final Parcelable.Creator CREATOR = new CAlertHisElementCreator();

	private int type;// 预警类型
	private String user;// 用户
	private String dateText;
	private int index;// 个股/除权/板块（点，下同）
	private String summary;
	private String message;
	private double price;// 个股/除权/板块（元，下同）
	private String name = null;//板块名称
	private long timestamp;// 时间戳
	private boolean today;

	/* 构造方法 */
	public CAlertHisElement() {
	}

	/**
	 * The parent constructor must load the data before parseFields reads it.
	 */
	public CAlertHisElement(Parcel in) {
		super(in);
		parseFields();
	}

	public CAlertHisElement(String in) {
		super(in);
		parseFields();
	}

	/**
	 * 解析对象参数
	 */
	private void parseFields() {
		type = getIntValue("pt");// 预警类型
		user = getStringValue("u");// 用户
		message = getStringValue("m");// 预警消息内容
		summary = getStringValue("sm");// 摘要内容
		price = getDoubleValue("p1");

		// Type 3 takes index from the price cut down to an int; for example, p1 = 3012.78 gives
		// 3012. Types 1 and 2 read "idx", and any other type leaves index at 0.
		if (type == 3) {
			index = (int) price;
		} else if (type == 1 || type == 2) {
			index = getIntValue("idx");
			if (type == 2) {// 板块
				try {
					JSONArray bk = getJsonArray("bk");
					if (bk!=null&&bk.length()>0) {
						
						// Only the first entry of "bk" supplies the name, and any JSON error
						// leaves name null.
						JSONObject bkByIndex = bk.getJSONObject(0);
						if (bkByIndex!=null) {
							name = bkByIndex.getString("_N");
						}
						 
					}
				} catch (Exception e) {
				}
			}
		}
		
		dateText = getStringValue("b");//预警时间
		try {
			// Text that does not match the pattern, or null text, leaves timestamp unchanged,
			// which is 0 for a new record.
			timestamp = dateTimeFormat.parse(dateText).getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.galvizo.http.data.json.CJsonObject#reset()
	 */
	public final void reset() {

	}

	/**
	 * 判断是否今天
	 * 
	 * @return
	 */
	public final boolean isToday() {
		// With no date text, the cached flag is returned; it is false unless an earlier call set
		// it.
		if (dateText == null || TextUtils.isEmpty(dateText)) {
			return today;
		}
		// The date is read again from the JSON here, so the result follows the current data.
		dateText = getStringValue("b");
		Date today;
		try {
			today = dateTimeFormat.parse(dateText);
		} catch (Exception e) {
			e.printStackTrace();
			return this.today;
		}
		// Turning yyyyMMdd into integers reduces the check to the same calendar day in the default
		// time zone. 23:59 on one day and 00:01 on the next give different values.
		int day = Integer.parseInt(dateFormat.format(today));
		Date now = Calendar.getInstance().getTime();
		int current = Integer.parseInt(dateFormat.format(now));
		this.today = (day == current);

		return this.today;
	}

	/**
	 * 判断预警类型是否为 1
	 * @return
	 */
	public final boolean isTypeOne(){
		return type == 1;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.galvizo.http.data.json.CJsonObject#describeContents()
	 */
	public int describeContents() {
		return super.describeContents();
	}

	/**
	 * The hash depends only on index.
	 */
	public int hashCode() {
		return index;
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

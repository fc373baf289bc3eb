/*
 * Holds the alert records returned on pull initialization. loadJson lets the parent parse the text
 * and then fills items from the "o" array, wrapping each entry as a CAlertHisElement. Type-1
 * entries not dated today are dropped. reset clears both the parsed JSON and items.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 下拉初始化返回的预警记录
 * 
 */
public class CAlertPullGoods extends CJsonObject {

	public static final Parcelable.Creator CREATOR = new AlertPullGoodsCreator();

	private List items = new ArrayList();

	/* 构造方法 */
	public CAlertPullGoods(Parcel inParcel) {
		super(inParcel);
	}

	public CAlertPullGoods() {
		super();
	}

	/**
	 * 缓存对象
	 * 
	 * @return
	 */
	private List loadItems() {
		// A non-empty list returns early, so calling loadJson again without reset keeps the
		// earlier items and ignores the new array.
		List list = this.items;
		if (items != null && items.size() > 0) {
			return items;
		}
		list = this.items;
		JSONArray jsonArray = getJsonArray("o");// 入口记录对象
		if (jsonArray != null && jsonArray.length() > 0) {// 有入口记录对象
			CAlertHisElement ae = null;
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					ae = new CAlertHisElement(jsonArray.getJSONObject(i)
							.toString());
					// Only type-1 records must be from today. A type-1 record from yesterday is
					// dropped, while a type-2 record from yesterday is kept.
					if (!ae.isToday() && ae.isTypeOne())
						ae = null;// 类型 1 的预警只保留今天的
					if (ae != null)
						list.add(ae);
				}
			} catch (JSONException e) {
				// A JSON error stops the loop, but entries already added stay in the list.
				e.printStackTrace();
			}
		}

		return list;
	}

	/*
	 * (non-Javadoc)
	 * @see com.galvizo.http.data.json.CJsonObject#reset()
	 */
	public final void reset() {
		// Clearing the JSON together with items lets the next loadJson start fresh.
		if (jsonObject != null)
			jsonObject = null;

		if (items != null)
			items.clear();
	}


	/*
	 * (non-Javadoc)
	 * @see com.galvizo.http.data.json.CJsonObject#describeContents()
	 */
	public int describeContents() {
		return super.describeContents();
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.galvizo.http.data.json.CJsonObject#writeToParcel(android.os.Parcel, int)
	 */
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}

	@Override
	public final void loadJson(String json) {
		super.loadJson(json);
		// The return value is discarded; the call matters only because it fills items.
		loadItems();
	}

}

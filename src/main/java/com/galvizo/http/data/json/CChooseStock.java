/*
 * Holds a stock-picking list. parseJson accepts either a JSON object or a bare array; an array is
 * wrapped under "l", so both shapes are read the same way. items is built lazily from "l" as
 * CChooseStockElement objects when toString needs it. reset clears items but keeps the JSON, so
 * the next toString rebuilds the list from the same data.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回的选股列表对象
 * 
 */
public class CChooseStock extends CJsonObject {
	public static final Parcelable.Creator CREATOR = new ChooseStockCreator();
	private List items = null;

	/* 构造方法 */
	public CChooseStock(Parcel in) {
		super(in);
		// Both constructors create the list, so loadItems and toString start from an empty list
		// rather than null.
		this.initList();
	}

	public CChooseStock() {
		super();
		this.initList();
	}

	private void initList() {
		this.items = new ArrayList();
	}

	/**
	 * 缓存对象
	 * 
	 * @return
	 */
	private List loadItems() {
		/* 已经有值了 */
		if (this.items != null && this.items.size() > 0)
			return this.items;
		/* 没有值, 首先检查list */
		if (this.items == null) {
			this.initList();
		}
		/* 确保准备了list */
		List list = this.items;
		
		try {
			if (list != null) {
				// The list is cleared before refilling, so a rebuild never adds entries twice.
				list.clear();
			}
			JSONArray jsonArray = getJsonArray("l");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					CChooseStockElement jo = new CChooseStockElement(
							jsonArray.getJSONObject(i).toString());
					list.add(jo);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/*
	 * (non-Javadoc)
	 * @see com.galvizo.http.data.json.CJsonObject#reset()
	 */
	public final void reset() {

		if (items != null)
			items.clear();

	}

	/**
	 * 转化数据
	 */
	public final void parseJson(String json) {
		// Null input, or text starting with anything else (including leading whitespace), is
		// ignored and the parent is never called.
		if (json != null && json.startsWith("{")) {
			super.parseJson(json);
		} else if (json != null && json.startsWith("[")) {
			JSONObject jso = new JSONObject();
			try {
				// If the array text is invalid, jso stays empty and the parent receives "{}".
				jso.put("l", new JSONArray(json));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.parseJson(jso.toString());
		}
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("time: ");
		sb.append(getStringValue("time"));
		sb.append("\n");
		sb.append("total: ");
		sb.append(getIntValue("total"));
		sb.append("\n");
		int size = 0;
		// Elements are loaded only when the list is empty, so after reset this call rebuilds them
		// from the current JSON.
		if (items != null && items.size() == 0) {
			this.loadItems();
		}
		size = items == null ? 0 : items.size();
		for (int i = 0; i < size; i++) {
			// The cast relies on loadItems having filled the list only with CChooseStockElement.
			sb.append(((CChooseStockElement) items.get(i)).toString());
			sb.append("\n");
		}
		return sb.toString();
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

/*
 * Adapter for information rows that show a title and a time, each read from a map per position
 * under keys such as Item_InfoTitle and Item_InfoTime. The list and the extra vector are kept by
 * reference, so clear also empties the collections the caller passed in. A row view is inflated
 * once and its text views are cached in an InfoHolder stored as the view's tag. On each getView
 * the text and the optional colours are reapplied.
 */
package com.galvizo.yicai.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.modules.MBaseModule;
import com.galvizo.yicai.info.util.CommonUtils;

import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 点睛信息列表数据适配器
 */

public final class InfoAdapter extends GoodsListAdapter {
	// Members
	/*
	 * Instance of Activity
	 */
	protected Context context = null;
	/*
	 * The list to display
	 */
	List items = null;
	/*
	 * The extra vector
	 */
	Vector extras = null;

	// Constructor
	/**
	 * 构造函数
	 * 
	 * @param context
	 *            Activity实例
	 * @param items
	 *            展示的List
	 * @param extras
	 *            辅助数据Vector
	 */
	public InfoAdapter(Context context, List items, Vector extras) {
		this.context = context;
		this.items = items;
		this.extras = extras;
	}

	// Interface Implementation
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.galvizo.yicai.adapter.GoodsListAdapter#clear()
	 */
	@Override
	public final void clear() {
		if (items != null) {
			items.clear();
		}
		if (extras != null) {
			extras.clear();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.galvizo.yicai.adapter.GoodsListAdapter#getList()
	 */
	@Override
	public final List getList() {
		return items;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.galvizo.yicai.adapter.GoodsListAdapter#getVector()
	 */
	@Override
	public final Vector getVector() {
		return extras;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public final Object getItem(int position) {
		// With no list, getItem returns Integer 0 rather than null; getCount reports 0 in that
		// case.
		return items == null ? Integer.valueOf(0) : items.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public final long getItemId(int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		InfoHolder holder = null;
		if (v == null) {
			// The context must be an Activity, because the layout inflater is taken from it
			// through this cast.
			v = ((Activity) this.context).getLayoutInflater().inflate(
					R.layout.yicai_info_module_dianjing_xxzlitem, null);
			holder = new InfoHolder(this);
			holder.timeView = (TextView) v.findViewById(R.id.stockinfo_item_time);
			holder.titleView = (TextView) v.findViewById(R.id.stockinfo_item_title);
			v.setTag(holder);
		} else {
			holder = (InfoHolder) v.getTag();
		}
		// Items must be non-null at this point; with a null list, getCount is 0 and no row is
		// requested.
		Map<String, Object> map = (Map<String, Object>) items.get(position);
		// The title is set only when the key is present; otherwise a recycled view keeps the title
		// it showed before.
		if (map != null && map.containsKey("Item_InfoTitle")) {
			holder.titleView.setText(String.valueOf(map.get("Item_InfoTitle")));
		}
		// For a null map the view is returned as it is, with no colour or time applied.
		if (map == null) {
			return v;
		}
		// Colours are optional Integer values; a missing key leaves the view's current colour in
		// place, and a value of another type throws ClassCastException.
		Integer bodyColor = (Integer) map.get("Item_InfoBg");
		Integer titleColor = (Integer) map.get("Item_InfoTitleBg");
		Integer timeColor = (Integer) map.get("Item_InfoTimeBg");
		if (v != null && bodyColor != null) {
			v.setBackgroundColor(bodyColor);
		}
		if (holder.titleView != null && titleColor != null) {
			holder.titleView.setTextColor(titleColor);
		}
		if (holder.timeView != null && timeColor != null) {
			holder.timeView.setTextColor(timeColor);
		}
		// A missing time reaches formatDate as the text "null", because String.valueOf turns a
		// null object into that string.
		String timeStr = CommonUtils.formatDate(String.valueOf(map
				.get("Item_InfoTime")), MBaseModule.secondDateFormat,
				MBaseModule.emptyLabel);
		if (holder.timeView != null) {
			holder.timeView.setText(timeStr);
		}
		return v;
	}
}

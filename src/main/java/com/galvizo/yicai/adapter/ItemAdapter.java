/*
 * Adapter for news-style rows with an optional icon, a BK label, a title, a subtitle and a time,
 * each read from a map per position. The constructor chooses the row layout: the two-argument one
 * uses the goods layout, and the one taking a byte keeps the default news layout. extras stays
 * null until setExtras is called; getVector and getExtrasVector return the same field, as do
 * getList and getItemList. getView inflates a row once and caches its views in an ItemHolder. It
 * works out icon visibility first, because whether the BK label is shown depends on it.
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
 * Item数据适配器
 */
public final class ItemAdapter extends GoodsListAdapter {
	private Vector extras;
	protected Context context = null;
	protected List items = null;
	private int layoutId = R.layout.yicai_info_module_newslist_item;

	public ItemAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		this.layoutId = R.layout.yicai_info_module_newslist_item_goods;
	}

	public ItemAdapter(Context context, List items, byte nouse) {
		this.context = context;
		this.items = items;
	}

	@Override
	public final void clear() {
		if (this.items != null) {
			this.items.clear();
		}
		if (this.extras != null) {
			this.extras.clear();
		}
	}

	public final void setExtras(Vector extras) {
		this.extras = extras;
	}

	@Override
	public final List getList() {
		return items;
	}

	@Override
	public final Vector getVector() {
		return extras;
	}

	public final Vector getExtrasVector() {
		return extras;
	}

	public final List getItemList() {
		return this.items;
	}

	@Override
	public final int getCount() {
		return this.items != null ? this.items.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return this.items != null ? this.items.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ItemHolder holder = null;
		if (v == null) {
			// The context must be an Activity, because the inflater is taken from it through this
			// cast.
			v = ((Activity) context).getLayoutInflater().inflate(layoutId, null);
			holder = new ItemHolder(this, (byte) 0);
			holder.iconView = (TextView) v
					.findViewById(R.id.stockinfo_item_icon);
			holder.timeView = (TextView) v
					.findViewById(R.id.stockinfo_item_time);
			holder.bkView = (TextView) v
					.findViewById(R.id.stockinfo_item_bk);
			holder.titleView = (TextView) v
					.findViewById(R.id.stockinfo_item_title);
			holder.subtitleView = (TextView) v
					.findViewById(R.id.stockinfo_item_subtitle);
			v.setTag(holder);
		} else {
			holder = (ItemHolder) v.getTag();
		}
		Map<String, Object> map = (Map<String, Object>) items.get(position);
		boolean iconVisible;
		// An Item_InfoIcon of -1 means no icon. The background and text are cleared so a recycled
		// row loses its old icon. The value is parsed from its string form, so the Integer -1 and
		// the string "-1" both match, and a non-numeric value throws NumberFormatException.
		if (map.containsKey("Item_InfoIcon")
				&& Integer.parseInt(String.valueOf(map.get("Item_InfoIcon"))) == -1) {
			holder.iconView.setBackgroundDrawable(null);
			holder.iconView.setText("");
			iconVisible = false;
		} else if (map.containsKey("Item_InfoType") && map.containsKey("Item_InfoIcon")) {
			String iconStr = (String) map.get("Item_InfoType");
			Integer iconId = (Integer) map.get("Item_InfoIcon");
			holder.iconView.setBackgroundResource(iconId);
			holder.iconView.setText(iconStr);
			iconVisible = true;
		} else {
			iconVisible = false;
		}
		if (map.containsKey("Item_InfoTitle")) {
			holder.titleView.setText(String
					.valueOf(map.get("Item_InfoTitle")));
		}
		if (holder.bkView != null) {
			if (map.containsKey("Item_InfoBK")) {
				// Example: Item_InfoIcon -1 with Item_InfoBK "X" clears the icon and shows X; the
				// same BK next to a real icon hides the BK view.
				String bkStr = String.valueOf(map.get("Item_InfoBK"));
				// The BK label is shown only when no icon is shown
				if (bkStr != null && bkStr.length() > 0 && !iconVisible) {
					holder.bkView.setText(bkStr);
					holder.bkView.setVisibility(View.VISIBLE);
				} else {
					holder.bkView.setVisibility(View.GONE);
				}
			} else {
				holder.bkView.setVisibility(View.GONE);
			}
		}
		// A missing subtitle becomes the text "null" through String.valueOf. The check treats it
		// as empty, in any letter case. The text is cleared as well as hidden, so a recycled row
		// carries nothing over.
		String titleStr = String.valueOf(map.get("Item_InfoSubTitle"));
		if (titleStr != null && !titleStr.toLowerCase().equals("null")
				&& titleStr.length() > 0) {
			holder.subtitleView.setVisibility(View.VISIBLE);
			holder.subtitleView.setText(titleStr);
		} else {
			holder.subtitleView.setVisibility(View.GONE);
			holder.subtitleView.setText("");
		}
		// Every colour is optional; a missing key keeps the view's current colour, and a
		// non-Integer value throws ClassCastException.
		Integer bodyColor = (Integer) map.get("Item_InfoBg");
		Integer titleColor = (Integer) map.get("Item_InfoTitleBg");
		Integer subTitleColor = (Integer) map.get("Item_InfoSubTitleBg");
		Integer timeColor = (Integer) map.get("Item_InfoTimeBg");
		Integer bkColor = (Integer) map.get("Item_Info_BK_Bg");
		if (v != null && bodyColor != null) {
			v.setBackgroundColor(bodyColor);
		}
		if (holder.subtitleView != null && subTitleColor != null) {
			holder.subtitleView.setTextColor(subTitleColor);
		}
		if (holder.titleView != null && titleColor != null) {
			holder.titleView.setTextColor(titleColor);
		}
		if (holder.timeView != null && timeColor != null) {
			holder.timeView.setTextColor(timeColor);
		}
		if (holder.bkView != null && bkColor != null) {
			holder.bkView.setTextColor(bkColor);
		}
		// Slashes become dashes, so times written with either separator reach formatDate in one
		// form.
		String timeStr = String.valueOf(map.get("Item_InfoTime"));
		if (timeStr.contains("/")) {
			timeStr = timeStr.replace("/", "-");
		}
		timeStr = CommonUtils.formatDate(timeStr,
				MBaseModule.secondDateFormat,
				MBaseModule.displayFormat);
		holder.timeView.setText(timeStr);
		return v;
	}
}

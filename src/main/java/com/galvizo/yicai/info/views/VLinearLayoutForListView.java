package com.galvizo.yicai.info.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvizo.yicai.adapter.ItemAdapter;

/**
 * Vertical list for use inside a ScrollView: every row of the adapter is built at once. An empty
 * adapter shows a tip text instead of rows.
 */
public class VLinearLayoutForListView extends LinearLayout {
	OnItemSelectedListener itemSelectedListener = null;
	private int tipTextColor = 0xff808080;

	public VLinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * Replaces every child with the adapter's rows; a click on row i reports i.
	 */
	public final void setAdapter(ItemAdapter adapter) {
		removeAllViews();
		int count = adapter == null ? 0 : adapter.getCount();
		if (count == 0) {
			TextView tip = new TextView(getContext());
			tip.setGravity(Gravity.CENTER);
			tip.setPadding(0, 20, 0, 20);
			tip.setTextColor(tipTextColor);
			tip.setText("暂无相关资讯");
			addView(tip, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			return;
		}
		for (int i = 0; i < count; i++) {
			View row = adapter.getView(i, null, this);
			row.setOnClickListener(new LinearListItemClickListener(this, i));
			addView(row);
		}
	}

	public final void setTipTextColor(int color) {
		tipTextColor = color;
	}

	public final void setItemListener(OnItemSelectedListener listener) {
		itemSelectedListener = listener;
	}
}

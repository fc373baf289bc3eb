/*
 * Holds the views of one manage-list row, so that ZiXuanManageAdapter can reuse a recycled row
 * through its tag.
 */
package com.galvizo.yicai.info.modules;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ManageItemHolder {
	final ZiXuanManageAdapter adapter;
	ImageView statusIcon;
	LinearLayout statusParent;
	TextView operText;
	LinearLayout operParent;
	TextView stockName;
	TextView stockCode;

	/**
	 * Every view field starts null; getView assigns them right after construction.
	 */
	ManageItemHolder(ZiXuanManageAdapter adapter) {
		this.adapter = adapter;
		statusIcon = null; // 选中状态图标
		statusParent = null; // 选中状态布局
		operText = null; // 操作按钮
		operParent = null; // 操作按钮布局
		stockName = null;
		stockCode = null;
	}
}

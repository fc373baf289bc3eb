/*
 * Builds a tool bar in which each item is an icon-only TextView centered inside its own
 * equal-weight container. The containers are added to this view in the order of the calls, and the
 * inner TextViews are tracked in items. release removes every container and clears that list.
 */
package com.galvizo.yicai.info.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Vector;

/**
 * 自定义工具栏控件
 */
public class VToolBar extends VBaseView {

	/** 当前包含的子项目 */
	protected Vector items = null;

	public VToolBar(Context context) {
		super(context);
	}

	public VToolBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void release() {

		removeAllViews();
		removeAllViewsInLayout();

		if (items != null) {
			items.clear();
		}
	}

	/**
	 * 添加一个工具栏的项目
	 * 
	 * @param imageRes
	 *            图片资源
	 * @return
	 */
	public final TextView addItem(int imageRes, View.OnClickListener itemClickListener) {

		// The click listener goes on the container, not on the returned TextView, so the whole
		// equal-width cell responds to taps. items holds the inner TextViews, not the containers.
		if (items == null)
			items = new Vector();
		LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		itemParams.weight = 1;

		// 先创建容器
		LinearLayout container = new LinearLayout(getContext());
		container.setLayoutParams(itemParams);
		container.setGravity(Gravity.CENTER);

		TextView itemView = null;
		// itemParams is reassigned here to wrap-content, so the icon view stays its natural size,
		// centered in the weighted cell.
		itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		itemView = createTextView(itemParams, null, imageRes, null);
		itemView.setGravity(Gravity.CENTER);
		container.addView(itemView);

		if (itemClickListener != null) {
			container.setOnClickListener(itemClickListener);
		}

		addView(container);
		items.add(itemView);

		return itemView;
	}
}

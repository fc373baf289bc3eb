package com.galvizo.yicai.info.modules;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Builds one child view per adapter item in a vertical stack, with no scrolling or view recycling.
 */
public class MPeiXunFuWu$ActivityListView extends LinearLayout {
	private DataSetObserver observer = new ActivityListDataObserver(this);

	ActivityListAdapter adapter = null;

	ItemActionListener listener;

	public MPeiXunFuWu$ActivityListView(Context context) {
		super(context);

		setOrientation(LinearLayout.VERTICAL);
	}

	public MPeiXunFuWu$ActivityListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setOrientation(LinearLayout.VERTICAL);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public MPeiXunFuWu$ActivityListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setOrientation(LinearLayout.VERTICAL);
	}

	// Rebinds existing children, then adds or removes views to match the adapter's count
	static void refreshChildren(MPeiXunFuWu$ActivityListView view) {
		int childCount = view.getChildCount();

		// A null adapter or zero items removes every child.
		if (view.adapter != null && view.adapter.getCount() != 0) {
			int count = view.adapter.getCount();

			if (childCount > 0) {
				// Each existing child is detached, passed to getView for reuse, and reattached at
				// the same index. Children past the item count are skipped here and removed below.
				for (int index = 0; index < childCount; index++) {
					if (index < count) {
						View child = view.getChildAt(index);
						view.detachViewFromParent(child);
						View itemView = view.adapter.getView(index, child);
						itemView.setOnClickListener(new ActivityItemClickListener(
								view, index));
						view.attachViewToParent(itemView, index,
								itemView.getLayoutParams());
					}
				}
			}

			// Example: 5 children and 3 items give diff -2, so the last two children are removed.
			// 2 children and 5 items add items 2, 3 and 4.
			int diff = count - childCount;

			if (diff != 0) {
				if (diff > 0) {
					for (int added = 0; added < diff; added++) {
						View itemView = view.adapter.getView(added + childCount,
								null);
						LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemView
								.getLayoutParams();

						if (layoutParams == null) {
							layoutParams = view.generateDefaultLayoutParams();
						}

						itemView.setOnClickListener(new AddedItemClickListener(
								view, added + childCount));
						// The InLayout variants do not request a layout per view. The single
						// requestLayout below covers all the changes.
						view.addViewInLayout(itemView, -1, layoutParams);
					}
				} else {
					int surplus = Math.abs(diff);

					for (int removed = 0; removed < surplus; removed++) {
						view.removeViewInLayout(view.getChildAt(view
								.getChildCount() - 1));
					}
				}
			}

			view.requestLayout();
		} else if (childCount > 0) {
			view.removeAllViews();
		}
	}

	/**
	 * The previous adapter is unregistered first so it stops driving this view. notifyChanged then
	 * forces the initial build.
	 */
	final void setAdapter(ActivityListAdapter adapter) {
		if (this.adapter != null)
			this.adapter.unregisterObserver(observer);

		this.adapter = adapter;

		if (this.adapter != null) {
			this.adapter.registerObserver(observer);
			this.adapter.notifyChanged();
		}
	}

	protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
		return new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
	}

	public final void setListener(ItemActionListener listener) {
		this.listener = listener;
	}
}

/*
 * Builds the rows of the activity list from a List of ActivityItem. Observers learn of data
 * changes through its own DataSetObservable rather than an Android adapter base class. Callers
 * change the list, then call notifyChanged, which reaches each registered DataSetObserver.
 */
package com.galvizo.yicai.info.modules;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galvizo.yicai.info.R;

import java.util.List;

final class ActivityListAdapter {

	/**
	 * The caller's list itself is stored, so changes made to it show on the next getView; a null
	 * list counts as empty.
	 */
	private List items = null;
	private Context context;
	private DataSetObservable observable;

	ActivityListAdapter(Context context, List items) {
		this.observable = new DataSetObservable();
		this.context = context;
		this.items = items;
	}

	public final int getCount() {
		if (items != null)
			return items.size();

		return 0;
	}

	public final View getView(int position, View convertView) {
		ActivityItemViewHolder holder;
		// A new row is inflated and its views are kept in the tag; a recycled row reuses the
		// stored holder.
		if (convertView == null) {
			holder = new ActivityItemViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.yicai_info_activity_item, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.activity_title);
			holder.typeView = (MPeiXunFuWu.TypeView) convertView.findViewById(R.id.activity_type);
			convertView.setTag(holder);
		} else {
			holder = (ActivityItemViewHolder) convertView.getTag();
		}
		ActivityItem mActivityItem = (ActivityItem) items.get(position);
		holder.titleView.setText(mActivityItem.title);
		holder.typeView.setType(mActivityItem.type);
		// The last row gets its own background; for example, with 4 items only position 3 uses the
		// white one.
		if (position == getCount() - 1) {
			convertView.setBackgroundResource(R.drawable.activity_item_white_bg);
		} else {
			convertView.setBackgroundResource(R.drawable.activity_item_bg);
		}

		return convertView;
	}

	final void notifyChanged() {
		this.observable.notifyChanged();
	}

	final void registerObserver(DataSetObserver observer) {
		this.observable.registerObserver(observer);
	}

	final void unregisterObserver(DataSetObserver observer) {
		this.observable.unregisterObserver(observer);
	}

}

/*
 * Binds the activity's resultItems maps to list rows. Each row shows the stock name and code, plus
 * either an added label or an add button. The add control's click handler is rebuilt on every
 * bind, and recycled rows keep their views in a tag holder.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvizo.yicai.info.R;

import java.util.Map;

final class SearchResultAdapter extends BaseAdapter {
	final MSearch activity;

	SearchResultAdapter(final MSearch mSearch) {
		this.activity = mSearch;
	}

	@Override
	public final int getCount() {
		// A null result list counts as zero rows.
		return activity.resultItems != null ? activity.resultItems.size() : 0;
	}

	@Override
	public final Object getItem(final int position) {
		return activity.resultItems != null ? activity.resultItems.get(position)
				: null;
	}

	@Override
	public final long getItemId(final int position) {
		// The position serves as the id, so ids change whenever resultItems changes order.
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View view = null;
		final SearchResultHolder holder;
		// Only a new row is inflated and has its children looked up. A recycled row brings its
		// holder in its tag, which skips the findViewById calls.
		if (convertView == null) {
			view = activity.getLayoutInflater().inflate(R.layout.yicai_info_module_search_item,
					null);
			holder = new SearchResultHolder(this);
			holder.hintView = (TextView) view.findViewById(R.id.search_item_hint);
			holder.stockNameView = (TextView) view
					.findViewById(R.id.search_item_stockname);
			holder.stockCodeView = (TextView) view
					.findViewById(R.id.search_item_stockcode);
			holder.hintParent = (LinearLayout) view
					.findViewById(R.id.search_item_hint_parent);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (SearchResultHolder) view.getTag();
		}

		Map<String, Object> map = (Map<String, Object>) activity.resultItems
				.get(position);
		// Appending "" turns a missing value into the text "null" instead of throwing.
		holder.stockNameView.setText(map.get("Item_StockName") + "");
		holder.stockCodeView.setText(map.get("Item_StockCode") + "");

		Boolean hasAdded = (Boolean) map.get("Item_HasAdded");
		if (hasAdded) {
			holder.hintView.setText("已加为自选");
			// Clearing the background matters for recycled rows that earlier showed the add
			// button.
			holder.hintView.setBackgroundDrawable(null);
		} else {
			holder.hintView.setText("");
			holder.hintView
					.setBackgroundResource(R.drawable.yicai_info_btn_add);
		}
		// The listener is replaced on each bind, so a recycled row never keeps the previous row's
		// map or flag.
		holder.hintParent.setOnClickListener(new AddStockClickListener(this,
				hasAdded, map));

		return view;
	}
}

/*
 * Feeds a ListView from an OperationSections model, where each list position is one page of
 * OperationItem rows. The renderer class named by the first item's extra string builds and fills
 * that row's view. getCount, getItem and getItemViewType all resolve the position through
 * sections, so sections must be non-null before the list queries the adapter. getView passes the
 * section category, item offset, position, page items and shared sparse data to the renderer, then
 * gives it the current click listener.
 */
package com.galvizo.yicai.info.operation;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public final class OperationAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private Context context = null;
	private OperationSections sections = null;
	private OperationRowClickListener itemListener = null;
	/**
	 * Passed unchanged to every renderer's fillData call and not read by the adapter itself.
	 */
	private SparseArray sparseData = null;

	public OperationAdapter(Context context, OperationSections sections, SparseArray data) {
		this.context = context;
		this.sections = sections;
		// With a null context the inflater stays null, and renderers receive null in createView.
		if (this.context != null) {
			inflater = LayoutInflater.from(this.context);
		}
		this.sparseData = data;
	}

	private OperationItem[] getItemsAt(int position) {
		return sections.getItemsAt(position);
	}

	public final void setItemListener(OperationRowClickListener listener) {
		itemListener = listener;
	}

	/**
	 * Does not call notifyDataSetChanged, so the caller must notify the list for it to re-read
	 * getCount and the rows.
	 */
	public final void setSections(OperationSections value) {
		sections = value;
	}

	@Override
	public final int getCount() {
		return sections.getTotalCount();
	}

	@Override
	public final Object getItem(int position) {
		return getItemsAt(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final int getViewTypeCount() {
		// Every renderer's getViewType must return 0 to 5, because ListView requires view types
		// below this count.
		return 6;
	}

	@Override
	public final int getItemViewType(int position) {
		OperationItem[] items = getItemsAt(position);
		// A renderer is created just to read its type, so an empty page array throws here. A class
		// name that cannot be instantiated makes createRenderer return null, and that also throws
		// here.
		return OperationSections.createRenderer(items[0].getExtra()).getViewType();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		OperationItem[] items = getItemsAt(position);
		OperationRowRenderer renderer = OperationSections
				.createRenderer(items[0].getExtra());
		convertView = renderer.createView(convertView, inflater);
		renderer.fillData(convertView, sections.getSectionIdAt(position),
				sections.getItemOffset(position), position, items, sparseData);
		// Set after fillData on every bind, so a recycled view always carries the latest listener.
		renderer.setClickListener(itemListener);
		return convertView;
	}
}

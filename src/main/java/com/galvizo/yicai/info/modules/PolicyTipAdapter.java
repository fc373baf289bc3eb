/*
 * Feeds the tip list with one row per ReportInfo in items. getView inflates a row once, caches its
 * views in a PolicyTipViewHolder kept as the view's tag, and fills in the title, the link text, a
 * maximum-percentage line and up to four stock entries. Each entry shows a TextTriple's code as
 * the name and its label as the description. A click on the name opens the quote through the
 * owning MPolicy.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvizo.yicai.data.ReportInfo;
import com.galvizo.yicai.data.TextTriple;
import com.galvizo.yicai.info.R;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
final class PolicyTipAdapter  extends BaseAdapter {
	final MPolicy policy;
	/**
	 * A raw list filled outside this class. Every element must be a ReportInfo, since getView
	 * casts to it.
	 */
	List items = new ArrayList();

	PolicyTipAdapter(MPolicy policy) {
		this.policy = policy;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		PolicyTipViewHolder viewHolder;

		// New rows are inflated and bound once. Recycled rows take their holder back from the tag.
		if (view == null) {
			view = policy.getLayoutInflater().inflate(R.layout.policy_tip_item, null);
			viewHolder = new PolicyTipViewHolder(this);
			viewHolder.nameView = (TextView) view.findViewById(R.id.tv_bk_name);
			viewHolder.descView = (TextView) view.findViewById(R.id.tv_bk_desc);
			viewHolder.name0View = (TextView) view.findViewById(R.id.tv_name0);
			viewHolder.name1View = (TextView) view.findViewById(R.id.tv_name1);
			viewHolder.name2View = (TextView) view.findViewById(R.id.tv_name2);
			viewHolder.name3View = (TextView) view.findViewById(R.id.tv_name3);
			viewHolder.desc0View = (TextView) view.findViewById(R.id.tv_desc_0);
			viewHolder.desc1View = (TextView) view.findViewById(R.id.tv_desc_1);
			viewHolder.desc2View = (TextView) view.findViewById(R.id.tv_desc_2);
			viewHolder.desc3View = (TextView) view.findViewById(R.id.tv_desc_3);
			viewHolder.maxCwView = (TextView) view.findViewById(R.id.tv_bk_maxcw);
			view.setTag(viewHolder);
		} else {
			viewHolder = (PolicyTipViewHolder) view.getTag();
		}
		
		ReportInfo item = (ReportInfo) getItem(position);
		viewHolder.nameView.setText(item.title);
		// The description is cleared when link is null.
		if (item.link != null) {
			viewHolder.descView.setText(item.link);
		} else {
			viewHolder.descView.setText("");
		}
		
		// The level goes between fixed text and "%": a level of 30 gives " 最高可配30%".
		viewHolder.maxCwView.setText(" 最高可配" + item.level + "%");
		
		// A null items list counts as empty, which clears all four entries.
		List os = item.items != null ? item.items : new ArrayList();
		if (os != null) {					
			if (os.size() > 0) {
				// Only the name view gets a listener; the description view never has one.
				TextTriple stock = (TextTriple)os.get(0);
				viewHolder.name0View.setText(stock.code);
				viewHolder.desc0View.setText(stock.label);
				viewHolder.name0View.setOnClickListener(new PolicyTipStockClickFirst(this, stock));			
			} else {
				// Entries past the list's size have both texts cleared and the listener removed,
				// so a recycled row shows nothing from its earlier item.
				viewHolder.name0View.setText("");
				viewHolder.desc0View.setText("");
				viewHolder.name0View.setOnClickListener(null);
			}
			
			if (os.size() > 1) {
				TextTriple stock = (TextTriple) os.get(1);
				viewHolder.name1View.setText(stock.code);
				viewHolder.desc1View.setText(stock.label);				
				viewHolder.name1View.setOnClickListener(new PolicyTipStockClickSecond(this, stock));				
			} else {
				viewHolder.name1View.setText("");
				viewHolder.desc1View.setText("");
				viewHolder.name1View.setOnClickListener(null);
			}
			
			if (os.size() > 2) {
				TextTriple stock = (TextTriple) os.get(2);
				viewHolder.name2View.setText(stock.code);
				viewHolder.desc2View.setText(stock.label);			
				viewHolder.name2View.setOnClickListener(new PolicyTipStockClickThird(this, stock));
			} else {
				viewHolder.name2View.setText("");
				viewHolder.desc2View.setText("");
				viewHolder.name2View.setOnClickListener(null);
			}
			
			if (os.size() > 3) {
				TextTriple stock = (TextTriple) os.get(3);
				viewHolder.name3View.setText(stock.code);
				viewHolder.desc3View.setText(stock.label);			
				viewHolder.name3View.setOnClickListener(new PolicyTipStockClickFourth(this, stock));
			} else {
				viewHolder.name3View.setText("");
				viewHolder.desc3View.setText("");
				viewHolder.name3View.setOnClickListener(null);
			}
		}

		return view;
	}
}

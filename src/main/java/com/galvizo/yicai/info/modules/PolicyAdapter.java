/*
 * Feeds the policy list with one row per QuoteInfo in items. getView inflates a row once and
 * caches its views in a PolicyViewHolder kept as the view's tag, then fills the row. A row with
 * closeText shows only that caption. Any other row shows the operation layout: style, name,
 * percent, status badge, up to four stock names, two rates and a date. Each shown stock name gets
 * a listener that opens that stock's quote through the owning MPolicy.
 */
package com.galvizo.yicai.info.modules;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.data.PolicyStock;
import com.galvizo.yicai.data.QuoteInfo;
import com.galvizo.yicai.info.R;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
final class PolicyAdapter extends BaseAdapter {

	final MPolicy policy;
	/**
	 * A raw list filled outside this class. getView casts each element to QuoteInfo, so any other
	 * type fails there.
	 */
	List	items = new ArrayList();
	
	PolicyAdapter(MPolicy policy) {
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
		PolicyViewHolder viewHolder;
		// convertView is null only for a new row. Recycled rows reuse the holder from their tag
		// and skip the findViewById calls.
		if (view == null) {
			view = policy.getLayoutInflater().inflate(R.layout.policy_operation_item, null);
			viewHolder = new PolicyViewHolder(this);
			viewHolder.styleView = (TextView) view.findViewById(R.id.tv_bk_style);
			viewHolder.percentView = (TextView) view.findViewById(R.id.tv_bk_percent);
			viewHolder.statusView  = (TextView) view.findViewById(R.id.tv_bk_status);
			viewHolder.stockView = (TextView) view.findViewById(R.id.tv_stock);
			viewHolder.stock1View = (TextView) view.findViewById(R.id.tv_stock1);
			viewHolder.stock2View = (TextView) view.findViewById(R.id.tv_stock2);
			viewHolder.stock3View = (TextView) view.findViewById(R.id.tv_stock3);
			viewHolder.zfView = (TextView) view.findViewById(R.id.tv_zf);
			viewHolder.hcView = (TextView) view.findViewById(R.id.tv_hc);
			viewHolder.dateView = (TextView) view.findViewById(R.id.tv_date);
			viewHolder.captionView = (TextView) view.findViewById(R.id.tv_caption);
			viewHolder.operationLayout = view.findViewById(R.id.ll_opreation);
			viewHolder.nameView = (TextView) view.findViewById(R.id.tv_bk_name);
			view.setTag(viewHolder);
		} else {
			viewHolder = (PolicyViewHolder) view.getTag();
		}
		
		QuoteInfo item = (QuoteInfo) getItem(position);		
		// Both branches set the visibility of the caption and of the operation layout, because a
		// recycled view may come from a row of the other kind.
		if (!(item.closeText != null)) {
			viewHolder.captionView.setVisibility(View.GONE);
			viewHolder.operationLayout.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(item.lowText)) {
				viewHolder.styleView.setText(item.lowText);
			} else {
				viewHolder.styleView.setText("");
			}
			viewHolder.nameView.setText(item.value);
			viewHolder.percentView.setText(item.getValueInt() + "%");
			
			// The badge shows the first character of openText. "建A" shows 建 on ic_construct, "X1"
			// shows X on ic_sub, and "建" alone has a trimmed length of 1, which hides the badge.
			if (TextUtils.isEmpty(item.openText) || item.openText.trim().length() <= 1) {
				viewHolder.statusView.setVisibility(View.GONE);
			} else {
				viewHolder.statusView.setVisibility(View.VISIBLE);
				String share = item.openText.substring(0, 1);
				viewHolder.statusView.setText(share);
				viewHolder.statusView.setBackgroundResource(share.equals("建")?R.drawable.ic_construct:R.drawable.ic_sub);
			}
			
			// A null tags list counts as empty, so all four stock slots are cleared.
			List tags = item.tags != null ? item.tags : new ArrayList();
			if (tags != null) {			
				if (tags.size() > 0) {
					PolicyStock stock = (PolicyStock)tags.get(0);
					viewHolder.stockView.setText(stock.name);
					viewHolder.stockView.setOnClickListener(new PolicyStockClickFirst(this, stock));		
				} else {
					// Slots past the list's size are emptied and lose their listener, so a
					// recycled row keeps neither an earlier row's stock nor its click target.
					viewHolder.stockView.setText("");
					viewHolder.stockView.setOnClickListener(null);
				}
				
				if (tags.size() > 1) {
					PolicyStock stock = (PolicyStock) tags.get(1);
					viewHolder.stock1View.setText(stock.name);	
					viewHolder.stock1View.setOnClickListener(new PolicyStockClickSecond(this, stock));
				} else {
					viewHolder.stock1View.setText("");
					viewHolder.stock1View.setOnClickListener(null);
				}
				
				if (tags.size() > 2) {
					PolicyStock stock = (PolicyStock) tags.get(2);
					viewHolder.stock2View.setText(stock.name);	
					viewHolder.stock2View.setOnClickListener(new PolicyStockClickThird(this, stock));
				} else {
					viewHolder.stock2View.setText("");
					viewHolder.stock2View.setOnClickListener(null);
				}
				
				if (tags.size() > 3) {
					PolicyStock stock = (PolicyStock) tags.get(3);
					viewHolder.stock3View.setText(stock.name);
					viewHolder.stock3View.setOnClickListener(new PolicyStockClickFourth(this, stock));
				} else {
					viewHolder.stock3View.setText("");
					viewHolder.stock3View.setOnClickListener(null);
				}
			}
			
			// Both rate texts use fixed colors, AppConfig.upColor and AppConfig.downColor,
			// whatever the sign of the value.
			viewHolder.zfView.setText(item.getChangeRateText());
			viewHolder.zfView.setTextColor(AppConfig.upColor);
			viewHolder.hcView.setText(item.getChangePctText());
			viewHolder.hcView.setTextColor(AppConfig.downColor);
			viewHolder.dateView.setText(item.highText);
			

		} else {
			viewHolder.captionView.setVisibility(View.VISIBLE);
			viewHolder.operationLayout.setVisibility(View.GONE);	
			viewHolder.captionView.setText(item.closeText);
		}
		
		return view;
	}
}

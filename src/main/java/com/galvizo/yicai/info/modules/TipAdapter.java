/*
 * List adapter for the tip screen. Each row shows a TextQuad's name as its title and its label,
 * parsed as a full timestamp, as a short month/day date. getView inflates a tip_item row only when
 * no view can be reused, and keeps that row's TipViewHolder in the view tag. The filter listeners
 * set checked and read key.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvizo.yicai.data.TextQuad;
import com.galvizo.yicai.info.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class TipAdapter extends BaseAdapter {
	final MTip activity;
	boolean checked;
	protected String key;
	List items = new ArrayList();
	/**
	 * Labels must match this pattern exactly. For example, a label for the 3rd day of month 7 at
	 * 10:15:00 shows as 07/03.
	 */
	SimpleDateFormat timeParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	SimpleDateFormat shortDateFormat = new SimpleDateFormat("MM/dd");
	
	TipAdapter(MTip activity) {this.activity = activity;}
	
	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TipViewHolder holder = null;
		
		if(convertView == null) {				
			convertView = this.activity.getLayoutInflater().inflate(R.layout.tip_item, null);
			holder = new TipViewHolder(this);
			holder.titleView = (TextView)convertView.findViewById(R.id.tv_title);
			holder.dateView = (TextView)convertView.findViewById(R.id.tv_date);										
			convertView.setTag(holder);
		} else
			holder = (TipViewHolder)convertView.getTag();
		
		TextQuad quad = (TextQuad)this.getItem(position);
		holder.titleView.setText(quad.name);
			
		Date d = null;
		String normalDate = null;
		
		try {
			// Any exception from parsing or formatting is caught and leaves normalDate null.
			d = this.timeParser.parse(quad.label);
			normalDate = this.shortDateFormat.format(d);
		} catch (Exception e) {}
		
		// With no parsed date, the date text is cleared.
		if(normalDate != null)
			holder.dateView.setText(normalDate);
		else
			holder.dateView.setText("");
		
		return convertView;
	}
}

/*
 * Builds a SimpleAdapter over the msg_center_item layout for the message center. It also keeps the
 * host and each constructor argument in private fields, and it overrides no adapter method.
 */
package com.galvizo.yicai.info;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;

final class MsgCenterAdapter extends SimpleAdapter {
	final MsgCenter msgCenter;

	public MsgCenterAdapter(MsgCenter host, Context context, List data,
			String[] from, int[] to) {
		super(context, data, R.layout.msg_center_item, from, to);
		msgCenter = host;
		this.context = context;
		items = data;
		itemLayout = R.layout.msg_center_item;
		fromKeys = from;
		toIds = to;
	}

	private int itemLayout;
	private String[] fromKeys;
	private int[] toIds;
	private List items;
	private Context context;
}

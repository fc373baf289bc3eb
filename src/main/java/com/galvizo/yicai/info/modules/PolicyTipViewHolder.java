package com.galvizo.yicai.info.modules;

import android.widget.TextView;

/**
 * Caches a policy tip row's views so recycled rows skip findViewById.
 */
final class PolicyTipViewHolder {
	final PolicyTipAdapter adapter;

	TextView nameView;
	TextView descView;
	TextView name0View;
	TextView name1View;
	TextView name2View;
	TextView name3View;
	TextView desc0View;
	TextView desc1View;
	TextView desc2View;
	TextView desc3View;
	TextView maxCwView;
	PolicyTipViewHolder(PolicyTipAdapter adapter) {this.adapter = adapter;}
}

/*
 * Holds one row's TextViews and its operationLayout view as plain package-private fields, plus the
 * owning PolicyAdapter, fixed at construction. The view fields start null until assigned.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;
import android.widget.TextView;

/**
 * Caches a policy row's views so recycled rows skip findViewById.
 */
final class PolicyViewHolder {
	final PolicyAdapter adapter;

	TextView styleView;
	TextView percentView;
	TextView statusView;
	TextView stockView;
	TextView stock1View;
	TextView stock2View;
	TextView stock3View;
	TextView zfView;
	TextView hcView;
	TextView dateView;
	TextView captionView;
	TextView nameView;
	View operationLayout;
	PolicyViewHolder(PolicyAdapter adapter) {this.adapter = adapter;}
}

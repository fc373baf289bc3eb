/*
 * Holds one activity row's title and type views so getView skips the lookups.
 */
package com.galvizo.yicai.info.modules;

import android.widget.TextView;

final class ActivityItemViewHolder {
	TextView titleView;
	MPeiXunFuWu.TypeView typeView;
}

/*
 * Holds a row's title and subtitle TextViews, both starting null.
 */
package com.galvizo.yicai.ctrl;

import android.widget.TextView;

final class ViewHolder {
	TextView titleView = null;
	TextView subtitleView = null;
}

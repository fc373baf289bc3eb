/*
 * Groups a row's text views, arrow image, pie chart, popup and position indexes in public mutable
 * fields so they can be kept with a list row. It has no behaviour of its own.
 */
package com.galvizo.yicai.info.operation;

import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvizo.yicai.info.views.CTrlPieChartArea;

public final class OperationViewHolder {
	public TextView titleView;
	public TextView subtitleView;
	public TextView valueView;
	public TextView changeView;
	public ImageView arrowImage;
	public String text1;
	public String text2;
	public TextView colTime = null;
	public TextView colPrice = null;
	public TextView colVolume = null;
	public TextView colOpen = null;
	public TextView colFlat = null;
	public TextView colNature = null;
	public TextView colExtraA = null;
	public TextView colExtraB = null;
	public TextView colExtraC = null;
	public TextView colExtraD = null;
	public TextView colExtraE = null;
	public TextView colExtraF = null;
	public CTrlPieChartArea pieChart = null;
	public PopupWindow popup = null;
	/**
	 * Each of the three positions is -1 until a row assigns it.
	 */
	public int dataPosition = -1;
	public int groupPosition = -1;
	public int childPosition = -1;
}

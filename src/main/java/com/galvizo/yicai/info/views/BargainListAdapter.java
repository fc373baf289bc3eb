/*
 * Styles each row of a list adapter that binds maps into the cstock_bargain_listitem layout; the
 * rows are restyled using state held by the owning CBlockBargain. getView lets SimpleAdapter bind
 * the strings first. It then resets six text colors and adds or removes futures columns according
 * to owner.isFutures. Finally it reads the row's "ZD1" and "ZD2" flags to pick up or down colors
 * and arrow drawables. Row data comes from owner.rows, not the adapter's list, so both lists must
 * hold the same rows in the same order.
 */
package com.galvizo.yicai.info.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.info.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class BargainListAdapter extends SimpleAdapter {
	/**
	 * Supplies the text color, futures flag, futures column titles, context, resources and row
	 * maps that getView reads.
	 */
	final CBlockBargain owner;	// Encloser instance.
	/**
	 * Holds the id array passed as `to`. getView compares its length with the row's child count to
	 * tell whether futures columns have already been added.
	 */
	private int[] columnWidths;
	
	public BargainListAdapter(CBlockBargain owner, Context context,
			List<? extends Map<String, ?>> data, String[] from, 
			int[] to) {
		super(context, data, R.layout.cstock_bargain_listitem, from, to);
		this.owner = owner;
		this.columnWidths = to;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The superclass inflates or reuses the row and binds the mapped strings, so everything
		// below only restyles or restructures that view.
		View mView = super.getView(position, convertView, parent);
		if (mView != null) {
			// Container whose children are the columns; futures columns are added to it and
			// removed from it.
			LinearLayout layoutHelper = (LinearLayout) mView.findViewById(R.id.itmes);
		TextView temp;
		
			if(mView!=null){
				// All six fields go back to the owner's color first, because a reused row may
				// still carry the up or down color set below for another position.
				temp = (TextView) mView.findViewById(R.id.text0);
				if(temp!=null)
				{
					temp.setTextColor(owner.textColor);
				}
				
				temp = (TextView) mView.findViewById(R.id.text1);
				if(temp!=null)
				{
					temp.setTextColor(owner.textColor);
				}
				
				temp = (TextView) mView.findViewById(R.id.text2);
				if(temp!=null)
				{
					temp.setTextColor(owner.textColor);
				}
				
				temp = (TextView) mView.findViewById(R.id.text3);
				if(temp!=null)
				{
					temp.setTextColor(owner.textColor);
				}
				
				temp = (TextView) mView.findViewById(R.id.text4);
				if(temp!=null)
				{
					temp.setTextColor(owner.textColor);
				}
				
				temp = (TextView) mView.findViewById(R.id.text5);
				if(temp!=null)
				{
					temp.setTextColor(owner.textColor);
				}
			}
			
			// Add the extra columns for futures, or remove them when not showing futures.
			if (columnWidths.length == layoutHelper.getChildCount())
			{
				if (owner.isFutures) // Futures require more columns, so add them.
				{
					int colIdx = 0;
					// Adds columns until the count matches futuresColumnTitles.length. For
					// example, 4 children and 6 titles add two views, whose ids are the constant
					// below plus 0 and plus 1.
					while (layoutHelper.getChildCount() < owner.futuresColumnTitles.length)
					{
						TextView newCol = new TextView(owner.getContext());
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						layoutParams.gravity = Gravity.CENTER;
						newCol.setLayoutParams(layoutParams);
						newCol.setId(2131230750 + colIdx);
						newCol.setTextColor(owner.textColor);
						newCol.setTextSize(14);
						colIdx++;
						
						layoutHelper.addView(newCol);
					}
				}
			}
			else if (!owner.isFutures && (layoutHelper.getChildCount() > columnWidths.length)) // Remove the extra columns.
			{					
				// Index 5 is removed before index 4, so the first removal does not shift the
				// position of the second.
				layoutHelper.removeViewAt(5);
				layoutHelper.removeViewAt(4);
			}
			
			// The cast assumes every entry of owner.rows is a HashMap of strings; a null entry
			// skips all direction styling.
			HashMap<String, String> mReturnData = (HashMap<String, String>) owner.rows.get(position);
			// Set different draw and string by compare string.
			if(mReturnData!=null){
				// A "ZD1" of "-1" gives text1 the down color and mValue the bargain_d icon. A "1"
				// gives the up color and the bargain_z icon. Any other value leaves text1 in the
				// owner's color set above.
				if(mReturnData.get("ZD1")!=null){
					if (mReturnData.get("ZD1").equals("-1")) {
						temp = (TextView) layoutHelper.findViewById(R.id.text1);	
						temp.setTextColor(AppConfig.downColor);
						temp.setTextSize(14);
						temp =(TextView) layoutHelper.findViewById(R.id.mValue);
						temp.setTextSize(14);
						Drawable drawable =owner.getResources().getDrawable(R.drawable.bargain_d);
						temp.setCompoundDrawablesWithIntrinsicBounds(drawable,
								null, null, null);
						temp.setCompoundDrawablePadding(0);
					} else if (mReturnData.get("ZD1").equals("1")) {
						temp =(TextView) layoutHelper.findViewById(R.id.text1);
						temp.setTextSize(14);
						temp.setTextColor(AppConfig.upColor);
						temp =(TextView) layoutHelper.findViewById(R.id.mValue);
						temp.setTextSize(14);
						Drawable drawable =owner.getResources().getDrawable(R.drawable.bargain_z);
						temp.setCompoundDrawablesWithIntrinsicBounds(drawable,
								null, null, null);
						temp.setCompoundDrawablePadding(0);
				}
				}
				
				// "ZD2" styles text2 and mAmount the same way, and also colors the child at index
				// 5 when the row has more than four children.
				if(mReturnData.get("ZD2")!=null){
					if (mReturnData.get("ZD2").equals("-1")) {
						temp = (TextView) layoutHelper.findViewById(R.id.text2);	
						temp.setTextColor(AppConfig.downColor);
						temp.setTextSize(14);
						temp =(TextView) layoutHelper.findViewById(R.id.mAmount);
						temp.setTextSize(14);
						Drawable drawable =owner.getResources().getDrawable(R.drawable.bargain_d);
						temp.setCompoundDrawablesWithIntrinsicBounds(drawable,
								null, null, null);
						temp.setCompoundDrawablePadding(0);
						if (layoutHelper.getChildCount() > 4) {
							TextView value = (TextView) layoutHelper.getChildAt(5);
							value.setTextColor(AppConfig.downColor);
						}
					} else if (mReturnData.get("ZD2").equals("1")) {
						temp =(TextView) layoutHelper.findViewById(R.id.text2);
						temp.setTextSize(14);
						temp.setTextColor(AppConfig.upColor);
						temp =(TextView) layoutHelper.findViewById(R.id.mAmount);
						temp.setTextSize(14);
						Drawable drawable =owner.getResources().getDrawable(R.drawable.bargain_z);
						temp.setCompoundDrawablesWithIntrinsicBounds(drawable,
								null, null, null);
						temp.setCompoundDrawablePadding(0);
						
						if (layoutHelper.getChildCount() > 4) {
							TextView value = (TextView) layoutHelper.getChildAt(5);
							value.setTextColor(AppConfig.upColor);
						}
					}
				} 
			
			}
		
		}
		return mView;
	}
}

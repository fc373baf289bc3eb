/*
 * A vertical LinearLayout that stands in for a list inside a scroll view. setAdapter builds a view
 * for each adapter item at once and adds them as children, optionally separated by one-pixel
 * divider rows, so nothing is recycled.
 */
package com.galvizo.yicai.info.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/***
 * ListView在ScrollView中呈现
 *
 */
public class NoScrollListView extends LinearLayout {

	private BaseAdapter adapter;
	AttributeSet Attributes;
	OnItemIndexListener itemIndexListener = null;
	/**
	 * Background resource for divider rows; only a non-zero value adds dividers.
	 */
	private int mdivider = 0;

	public NoScrollListView(Context context) {
		super(context);
		setOrientation( LinearLayout.VERTICAL );
	}

	public NoScrollListView(Context context, AttributeSet attrSet) {
		super(context, attrSet);
		setOrientation( LinearLayout.VERTICAL );
		Attributes = attrSet;
	}
	
	public final BaseAdapter getAdapter() {
		return adapter;
	}

	public final void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		this.removeAllViews();
		// The adapter must be non-null, and getView is called with no convertView or parent.
		// Example with 3 items and a divider: items go at indexes 0, 2 and 4, and dividers at 1
		// and 3, with none after the last item.
		for (int i = 0; i < adapter.getCount(); i++) {
			View listItem = adapter.getView(i, null, null);
			if( mdivider!=0 ){
				LinearLayout divider = new LinearLayout( this.getContext() );
				divider.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, 1 ) );
				divider.setBackgroundResource( mdivider );
				addView( listItem, i*2 );
				if( i!=(adapter.getCount()-1) ){
					addView( divider, i*2+1 );
				}
			}else{
				addView( listItem, i );
			}
			
			// The tag holds the adapter position. A click listener is attached only if one was set
			// before setAdapter, so setting one later leaves existing rows without it.
			listItem.setTag( Integer.valueOf(i) );
			if( this.itemIndexListener!=null ){
				listItem.setOnClickListener( new ListItemClickListener(this) );
			}
		}

	}
	
	public final void setOnItemIndexListener( OnItemIndexListener listener ){
		this.itemIndexListener = listener;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}

}

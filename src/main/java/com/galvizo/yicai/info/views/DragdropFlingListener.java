/*
 * Handles flings for VDragdropListView. While contentView exists, every fling is consumed. A fling
 * faster than 1000 px/s to the right that ends past two thirds of the content width cancels the
 * drag and calls onFlingDone.
 */
package com.galvizo.yicai.info.views;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class DragdropFlingListener extends GestureDetector.SimpleOnGestureListener {
	final VDragdropListView listView;
	DragdropFlingListener(VDragdropListView view) {
		listView = view;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (listView.contentView != null) {
			if (velocityX > 1000) {
				Rect rect = listView.tempRect;
				listView.contentView.getDrawingRect(rect);
				// The threshold comes from the drawing rect. For example, right = 900 makes it
				// 600, so only releases beyond x = 600 count.
				if (e2.getX() > (rect.right * 2 / 3)) {
					// Check if it's within the valid zone along the x-axis.
					listView.cancelDrag();
					listView.onFlingDone();
				}
			}
			return true;
		}
		
		return false;
	}	
}

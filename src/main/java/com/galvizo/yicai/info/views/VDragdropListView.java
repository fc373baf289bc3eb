package com.galvizo.yicai.info.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * List whose rows can be dragged to a new place: a long press picks the row up, moving the finger
 * over another row moves it there (the reorder listener is told each step), lifting the finger or
 * a fast fling to the right drops it.
 */
public class VDragdropListView extends ListView implements AdapterView.OnItemLongClickListener {
	/** The row being dragged, null when no drag is under way. */
	View contentView = null;
	Rect tempRect = new Rect();
	DragDropTarget dropTarget = null;
	int dragPosition = INVALID_POSITION;
	private OnPositionChangedListener reorderListener = null;
	private GestureDetector gestureDetector;

	public VDragdropListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		gestureDetector = new GestureDetector(context, new DragdropFlingListener(this));
		setOnItemLongClickListener(this);
	}

	public final void setReorderListener(OnPositionChangedListener listener) {
		reorderListener = listener;
	}

	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		contentView = view;
		dragPosition = position;
		contentView.setAlpha(0.6f);
		return true;
	}

	/** Ends the drag where the row now is. */
	final void cancelDrag() {
		if (contentView != null) {
			contentView.setAlpha(1.0f);
		}
	}

	final void onFlingDone() {
		contentView = null;
		dragPosition = INVALID_POSITION;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (contentView == null) {
			return super.onTouchEvent(ev);
		}
		gestureDetector.onTouchEvent(ev);
		if (contentView == null) {
			// A fling ended the drag.
			return true;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (position != INVALID_POSITION && position != dragPosition) {
				if (reorderListener != null) {
					reorderListener.onPositionChanged(dragPosition, position);
				}
				// The dragged item now shows on the row at its new position.
				contentView.setAlpha(1.0f);
				dragPosition = position;
				View row = getChildAt(position - getFirstVisiblePosition());
				if (row != null) {
					contentView = row;
					contentView.setAlpha(0.6f);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			cancelDrag();
			onFlingDone();
			// The list drops the touch it started before the long press.
			ev.setAction(MotionEvent.ACTION_CANCEL);
			return super.onTouchEvent(ev);
		default:
			return true;
		}
	}
}

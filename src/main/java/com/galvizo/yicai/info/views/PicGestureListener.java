/*
 * Turns gestures on a picture block into calls on that block. A double tap is passed on as a long
 * press. A long press or a scroll becomes a touch move. A single tap up ends the touch. A shared
 * doubleTapped flag is set on a double tap and cleared by a DoubleTapResetTask, which is posted
 * 500 ms after each single tap up.
 */
package com.galvizo.yicai.info.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**************************************** 图形类手势动作监听器 ******************************************/
final class PicGestureListener extends GestureDetector.SimpleOnGestureListener {

	final CBlockPic owner;

	/**
	 * Set to true on a double tap. The posted DoubleTapResetTask sets it back to false.
	 */
	protected volatile boolean doubleTapped = false;

	PicGestureListener(CBlockPic owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent arg0) {
		doubleTapped = true;
		// The double tap reuses the owner's long-press handling and does not consume the event.
		owner.onLongPress(arg0);
		return false;
	}

	@Override
	public final boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public final boolean onFling(MotionEvent arg0, MotionEvent arg1,
			float arg2, float arg3) {
		// 向左滑动
		if ((arg0.getX() - arg1.getX() > 120)
				&& (Math.abs(arg2) > 80)) {
			return false;
		} else if ((arg1.getX() - arg0.getX() > 120)
				&& (Math.abs(arg2) > 80)) {
			return false;
		} else {
			if ((arg0.getY() - arg1.getY() > 60)
					&& (Math.abs(arg3) > 40)) {
				return false;
			} else if ((arg1.getY() - arg0.getY() > 60)
					&& (Math.abs(arg3) > 40)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public final void onLongPress(MotionEvent arg0) {
		owner.onTouchMove(arg0);
	}

	@Override
	public final boolean onScroll(MotionEvent arg0, MotionEvent arg1,
			float arg2, float arg3) {
		// 如果没有选中任何一个子图形则不接收该事件
		if (owner.getPosition() >= 0) {
			owner.onScroll(arg1);
		}
		return false;
	}

	@Override
	public final void onShowPress(MotionEvent arg0) {

	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent arg0) {
		return true;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent arg0) {
		owner.onTouchUp();
		// When the owner has no handler, no reset is scheduled, and doubleTapped stays set until a
		// later reset runs.
		if( owner.handler != null ){
		owner.handler.postDelayed(new DoubleTapResetTask(this),
				500);
		} 
		return false;
	}

}

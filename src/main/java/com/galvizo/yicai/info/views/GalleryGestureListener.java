/*
 * Turns gestures into page moves on VFlingGallery. onDown stops any animation and clears pending
 * state. Mostly horizontal flings switch to the previous or next page. onScroll drags all three
 * pages together from the recorded start position. Long presses and single taps clear pending
 * state first. The listener shares gallery state, including isFlinging, scrollStartTime,
 * startScroll, currentIndex and pages.
 */
package com.galvizo.yicai.info.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class GalleryGestureListener extends GestureDetector.SimpleOnGestureListener {
	final VFlingGallery gallery;
	GalleryGestureListener(VFlingGallery gallery) {
		this.gallery = gallery;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		VFlingGallery.stopAnimation(gallery);
		VFlingGallery.clearPending(gallery);
		return true;
	}
	
	@Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A fling only counts if it drifts 250 px or less vertically and covers more than 120 px
		// horizontally at over 400 px/s.
		if (Math.abs(e1.getY() - e2.getY()) <= 250) {
			if(e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 400) {
				// fling toward the right.
				gallery.showPrevious();
			}
			
			if(e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 400) {
				// fling toward the left.
				gallery.showNext();
			}
			
		}
		// Returns false, so the fling is never reported as consumed even after a page change.
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
		VFlingGallery.clearPending(gallery);
		gallery.handleLongPress();
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (e2.getAction() == MotionEvent.ACTION_MOVE) {
			// When not already flinging, this move is treated as the start of a drag: the start
			// time and the current page's scroll position are recorded.
			if (!gallery.isFlinging) {
				VFlingGallery.stopAnimation(gallery);
				VFlingGallery.beginScroll(gallery);
				VFlingGallery.clearPending(gallery);
				
				// Track where this scroll started.
				gallery.scrollStartTime = System.currentTimeMillis();
				gallery.startScroll = gallery.pages[gallery.currentIndex].getScrollPosition();
			}
			
			// Ok - figure out where it needs to go.
			final float scrollPerSec = ((float)gallery.maxScroll / (gallery.duration / 1000.0f));
			final float timeElapsed = (System.currentTimeMillis() - gallery.scrollStartTime);
			float maxScroll = scrollPerSec * (timeElapsed / 1000.0f);
			float scroll = (e1.getX() - e2.getX());
			if (scroll < -maxScroll) {
				scroll = -maxScroll;
			}
			if (scroll > maxScroll) {
				scroll = maxScroll;
			}
			int dragScroll = Math.round(scroll + gallery.startScroll);
			
			// The final position is also kept within ±maxScroll, which keeps the drag within one
			// page either way.
			if(dragScroll>=gallery.maxScroll )
				dragScroll=gallery.maxScroll ;
			if(dragScroll<=(-1*gallery.maxScroll ))
				dragScroll=(-1*gallery.maxScroll);
			
			// Keep the scrolling offset within one page in either direction.
			gallery.pages[0].scrollToPage(dragScroll, gallery.currentIndex);
			gallery.pages[1].scrollToPage(dragScroll, gallery.currentIndex);
			gallery.pages[2].scrollToPage(dragScroll, gallery.currentIndex);
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		// Not used.
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		VFlingGallery.clearPending(gallery);
		return false;
	}
}

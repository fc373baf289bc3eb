package com.galvizo.yicai.info.views;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Scrolls the gallery's three pages, indexed 0 to 2, from their current offset to the offset of
 * the target page.
 */
final class FlingAnimation extends Animation {
	final VFlingGallery gallery;	// Encloser instance.
	private boolean animating = false;	// True when animation running.
	private int targetIndex = 0;
	private int startOffset = 0;
	private int endOffset = 0;
	private int offsetDelta = 0;
	
	public FlingAnimation(VFlingGallery gallery) {
		this.gallery = gallery;
	}
	
	/**
	 * Retargets the animation and restarts it from the page's current scroll position.
	 */
	public void moveTo(final int index) {
		if (targetIndex != index) {
			if (animating) {
				// Previous animation in progress. Move pages around.
				final int oldIndex = targetIndex;
				final int direction = (index == VFlingGallery.getPrevIndex(oldIndex)) ? +1 : -1;					
				// When the new target continues in the direction already scrolling, the pages jump
				// to the old target's end first, so the new run starts from a settled layout.
				if ((offsetDelta < 0 ? +1 : -1) == direction) {
					// Move pages to new prev/next positions instantly.
					gallery.pages[0].scrollToPage(endOffset, oldIndex);
					gallery.pages[1].scrollToPage(endOffset, oldIndex);
					gallery.pages[2].scrollToPage(endOffset, oldIndex);
				}
			}
		
			// Change the focus index.
			targetIndex = index;
		}
		
		// Calculate the required scrolling. We do this based on the
		// GalleryPage's absolute scroll position and the offset to the
		// correct start page.
		startOffset = gallery.pages[targetIndex].getScrollPosition();
		endOffset = gallery.computeScrollOffset(targetIndex, targetIndex);
		// The sign of the delta decides which page applyTransformation leaves in place; a zero
		// delta moves no page.
		offsetDelta = endOffset - startOffset;
		
		// We're animating.
		setDuration(gallery.duration);
		setInterpolator(gallery.interpolator);
		animating = true;
	}
	
	/**
	 * Applies one slice of the animation by scrolling the pages.
	 */
	@Override
	protected void applyTransformation(float t, Transformation tran) {
		if (t > 1.0f) {
			// Clamp the progress.
			t = 1.0f;
		}
		// For example, start 0, delta -480 and t 0.5 give -240; the cast truncates toward zero.
		final int offset = startOffset + (int)(offsetDelta * t);
		for (int i = 0; i < 3; i++) {
			final boolean skip;
			if (offsetDelta > 0) {
				// Scrolling forwards: the next page stays where it is.
				skip = (i == VFlingGallery.getNextIndex(targetIndex));
			} else if (offsetDelta < 0) {
				// Scrolling backwards: the previous page stays where it is.
				skip = (i == VFlingGallery.getPrevIndex(targetIndex));
			} else {
				// Nothing to scroll.
				skip = true;
			}
			if (!skip) {
				gallery.pages[i].scrollToPage(offset, targetIndex);
			}
		}
	}

	@Override
	public boolean getTransformation(long currentTime, Transformation transformation) {
		final boolean inProgress = super.getTransformation(currentTime, transformation);
		final boolean continueIt;
		// Returning false ends the run. While the user is tracking or flinging this happens early,
		// without the final snap below.
		if (!inProgress) {
			// Animation has finished. Position all pages at the end position.
			gallery.pages[0].scrollToPage(endOffset, targetIndex);
			gallery.pages[1].scrollToPage(endOffset, targetIndex);
			gallery.pages[2].scrollToPage(endOffset, targetIndex);
			animating = false;
			continueIt = false;
		} else {
			// Don't continue if user is tracking touch.
			continueIt = !gallery.isTracking && !gallery.isFlinging;
		}
		return continueIt;
	}
}

/*
 * Wraps one of the gallery's pages: a LinearLayout added to the parent FrameLayout at
 * construction. scrollToPage sets its horizontal scroll to gallery.computeScrollOffset(pageIndex,
 * focusIndex) plus the given offset. bindView swaps in the adapter's view for a model index, or an
 * empty FrameLayout when the index is outside the gallery's range.
 */
package com.galvizo.yicai.info.views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

final class GalleryPage {
	final VFlingGallery gallery;
	private FrameLayout container = null;
	private LinearLayout scrollView = null;
	private View pageView = null;
	private int pageIndex;
	private FrameLayout parentLayout;
	
	
	public GalleryPage(VFlingGallery gallery, int pageIndex, FrameLayout parentLayout) {
		this.gallery = gallery;
		this.pageIndex = pageIndex;
		this.parentLayout = parentLayout;
		// The container is never added to the parent here; bindView shows it as the blank page for
		// out-of-range indices.
		container = new FrameLayout(gallery.context);
		container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		scrollView = new LinearLayout(gallery.context);
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));	
		this.parentLayout.addView(scrollView);
	}
	
	public int getScrollPosition() {
		return scrollView.getScrollX();
	}
	
	public void bindView(final int modelIndex) {
		// The old view is detached first, then passed to the adapter as the view to reuse.
		if (pageView != null) {
			// Remove old view from Linear-Layout.
			scrollView.removeView(pageView);
		}
		
		// Append adapter's view to this page Linear-Layout.
		if (gallery.adapter != null) {
			if ((modelIndex >= VFlingGallery.getFirstIndex()) &&
				(modelIndex <= gallery.getLastIndex()))
			{
				// Index is inside the range.
				pageView = gallery.adapter.getView(modelIndex, pageView, scrollView);
			} else {
				// Index is outside of range.
				pageView = container;
			}
		}
		if (pageView != null) {
			scrollView.addView(pageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		}
	
	}
	
	
	/**
	 * With all three pages given the same offset and focus index, each page keeps its own position
	 * relative to the others.
	 */
	public void scrollToPage(int startOffset, int focusIndex) {
		// Position the page appropriately relative to the page index.
		scrollView.scrollTo(gallery.computeScrollOffset(pageIndex, focusIndex) + startOffset, 0);
		
	}
	
	public void focusPage() {
		scrollView.requestFocus();
	}
}

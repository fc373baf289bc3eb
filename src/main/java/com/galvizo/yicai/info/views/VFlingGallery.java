package com.galvizo.yicai.info.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Shows the adapter's views one page at a time on three recycled pages (GalleryPage): the focused
 * page and its neighbours left and right. A drag moves the pages with the finger, a fling or a drag
 * over half a page turns to the next or previous view, and the pages then slide into place with a
 * FlingAnimation.
 */
public class VFlingGallery extends FrameLayout {
	/** The three pages; currentIndex is the focused one, the others are its neighbours. */
	GalleryPage[] pages = new GalleryPage[3];
	Context context;
	Adapter adapter = null;
	/** Length of a page slide in ms. */
	int duration = 300;
	Interpolator interpolator = new DecelerateInterpolator();
	/** A finger is down. */
	boolean isTracking = false;
	/** A drag is under way. */
	boolean isFlinging = false;
	long scrollStartTime;
	int startScroll;
	int currentIndex = 0;
	/** Width of a page: the scroll offset between neighbouring pages. */
	int maxScroll = 0;

	/** Adapter position shown on the focused page. */
	private int currentPosition = 0;
	private FlingAnimation animation;
	private GestureDetector gestureDetector;
	/** Snaps the pages to the nearest one after a drag; posted on release, dropped by clearPending. */
	private Runnable snapTask = new Runnable() {
		public void run() {
			int scroll = pages[currentIndex].getScrollPosition();
			if (scroll > maxScroll / 2 && currentPosition < getLastIndex()) {
				showNext();
			} else if (scroll < -maxScroll / 2 && currentPosition > getFirstIndex()) {
				showPrevious();
			} else {
				moveTo(currentIndex);
			}
		}
	};

	public VFlingGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		for (int i = 0; i < 3; i++) {
			pages[i] = new GalleryPage(this, i, this);
		}
		animation = new FlingAnimation(this);
		gestureDetector = new GestureDetector(context, new GalleryGestureListener(this));
	}

	/** Page before page index, in the ring of three. */
	static int getPrevIndex(int index) {
		return index == 0 ? 2 : index - 1;
	}

	/** Page after page index, in the ring of three. */
	static int getNextIndex(int index) {
		return index == 2 ? 0 : index + 1;
	}

	/** First adapter position. */
	static int getFirstIndex() {
		return 0;
	}

	/** Last adapter position, -1 without an adapter or items. */
	int getLastIndex() {
		return adapter == null ? -1 : adapter.getCount() - 1;
	}

	static void stopAnimation(VFlingGallery gallery) {
		gallery.clearAnimation();
	}

	static void clearPending(VFlingGallery gallery) {
		gallery.removeCallbacks(gallery.snapTask);
	}

	static void beginScroll(VFlingGallery gallery) {
		gallery.isFlinging = true;
	}

	/**
	 * Scroll offset of page pageIdx while page focusIdx has the focus: 0 for the focused page, one
	 * page width to the right for the next page and to the left for the previous one.
	 */
	int computeScrollOffset(int pageIdx, int focusIdx) {
		if (pageIdx == focusIdx) {
			return 0;
		}
		return pageIdx == getNextIndex(focusIdx) ? -maxScroll : maxScroll;
	}

	void showNext() {
		clearPending(this);
		if (currentPosition < getLastIndex()) {
			currentPosition++;
			currentIndex = getNextIndex(currentIndex);
			// The page leaving on the left becomes the new right neighbour.
			pages[getNextIndex(currentIndex)].bindView(currentPosition + 1);
		}
		moveTo(currentIndex);
	}

	void showPrevious() {
		clearPending(this);
		if (currentPosition > getFirstIndex()) {
			currentPosition--;
			currentIndex = getPrevIndex(currentIndex);
			pages[getPrevIndex(currentIndex)].bindView(currentPosition - 1);
		}
		moveTo(currentIndex);
	}

	void handleLongPress() {
		performLongClick();
	}

	private void moveTo(int index) {
		animation.moveTo(index);
		startAnimation(animation);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		maxScroll = w;
		for (int i = 0; i < 3; i++) {
			pages[i].scrollToPage(0, currentIndex);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			isTracking = true;
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			isTracking = false;
			if (isFlinging) {
				// A fling seen by the detector below turns the page and drops this snap.
				isFlinging = false;
				post(snapTask);
			}
		}
		return gestureDetector.onTouchEvent(event);
	}
}

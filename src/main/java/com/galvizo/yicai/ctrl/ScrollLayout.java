/*
 * Scrolls horizontally in steps of the view's width, one child per step. onInterceptTouchEvent
 * claims a sideways drag once it passes the touch slop. onTouchEvent then follows the finger with
 * scrollBy, and on release picks a page by fling speed or by nearest position. The Scroller
 * animates the move through computeScroll. currentPage changes when the animation starts, not when
 * it ends.
 */
package com.galvizo.yicai.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分页容器: each child is one page as large as the inner area, laid out side by side.
 * A horizontal swipe moves to the next or previous page, and the listener gets the page the swipe
 * settled on. scrollToPage moves without telling the listener.
 */
public class ScrollLayout extends ViewGroup
{
	/**
	 * In pixels per second, since the tracker's velocity is computed with units of 1000.
	 */
	private static final int SNAP_VELOCITY = 600;

	private final Scroller scroller;
	private final int touchSlop;
	private VelocityTracker velocityTracker;
	private int currentPage = 0;
	private float lastMotionX;
	private float downX;
	private boolean dragging = false;
	private OnIndexChangedListener pageListener = null;

	public ScrollLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public final void setOnScrollPageListener(OnIndexChangedListener listener)
	{
		this.pageListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Padding larger than the size is clamped so children are never measured negative.
		int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
		int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
		for (int i = 0; i < getChildCount(); i++)
		{
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// The step includes padding, matching scrollToPage, which uses getWidth() per page.
		int pageWidth = r - l;
		int left = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE)
			{
				child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
						getPaddingTop() + child.getMeasuredHeight());
				left += pageWidth;
			}
		}
		// Skips the jump while an animation runs. Otherwise, after a size change, the current page
		// is shown at its new offset.
		if (scroller.isFinished())
			scrollTo(currentPage * pageWidth, 0);
	}

	/**
	 * Scrolls to the page, kept within the pages there are.
	 */
	public final void scrollToPage(int page)
	{
		// Clamp example: with 3 children, page 5 becomes 2; with no children, min gives -1 and max
		// makes it 0.
		page = Math.max(0, Math.min(page, getChildCount() - 1));
		int dx = page * getWidth() - getScrollX();
		if (dx != 0)
			scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 2);
		currentPage = page;
		invalidate();
	}

	@Override
	public void computeScroll()
	{
		if (scroller.computeScrollOffset())
		{
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			downX = lastMotionX = ev.getX();
			// A touch during an animation is claimed at once, so the finger can catch a moving
			// page.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop)
			{
				dragging = true;
				lastMotionX = ev.getX();
			}
			break;
		default:
			// Up, cancel and other actions end the drag state.
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished())
				scroller.abortAnimation();
			downX = lastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			scrollBy((int) (lastMotionX - x), 0);
			lastMotionX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getXVelocity();
			int page;
			// A positive velocity means the finger moved right, so the previous page is chosen; it
			// must be faster than 600 px/s.
			if (velocity > SNAP_VELOCITY && currentPage > 0)
				page = currentPage - 1;
			else if (velocity < -SNAP_VELOCITY && currentPage < getChildCount() - 1)
				page = currentPage + 1;
			else
				page = getWidth() == 0 ? currentPage : (getScrollX() + getWidth() / 2) / getWidth();
			int before = currentPage;
			scrollToPage(page);
			// The listener hears only about a real change of page, never a snap back to the same
			// page.
			if (currentPage != before && pageListener != null)
				pageListener.onIndexChanged(currentPage);
			// Recycled and nulled so the next gesture obtains a fresh tracker.
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			break;
		default:
			break;
		}
		return true;
	}
}

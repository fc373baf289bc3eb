/*
 * A ViewPager meant to sit inside another ViewPager. On attach it walks up its parents to the
 * nearest ViewPager ancestor. During a drag it asks that ancestor not to intercept, and releases
 * it once the drag pushes past the first or last page so the outer pager can scroll. The adapter
 * passed to setAdapter is wrapped in one long-lived NestedPagerAdapterWrapper and observed through
 * dataObserver, while getAdapter hands back the unwrapped adapter. Page-change events reach super
 * through pageListener, which forwards them to the listener stored by setOnPageChangeListener.
 */
package com.galvizo.yicai.info.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

public class CNestedViewPager extends ViewPager {

	/**
	 * X of the previous touch event, used to get the horizontal delta of each move.
	 */
	private float lastX = 0;
	private ViewParent parentPager = null;
	private boolean touchHandling = true;
	private boolean locked = false;
	/**
	 * True once the outer pager has been asked not to intercept during the current gesture;
	 * cleared on up or cancel.
	 */
	private boolean disallowIntercept = false;
	/**
	 * When 1, each setAdapter call sizes pageSlots to the new adapter and moves to page 1.
	 */
	int pendingState = 0;
	int savedItem = -1;
	int restoredItem = -1;
	Object[] pageSlots = null;
	NestedPagerAdapterWrapper adapterWrapper = null;
	private NestedPagerPageListener pageListener = new NestedPagerPageListener(this);
	private NestedPagerDataObserver dataObserver = new NestedPagerDataObserver(this);
	
	float pageOffset = 0.0f;
	int pageCount = 0;
	int lastPosition = 0;
	
	boolean needsLayout = false;
	/** Last scroll state reported to the page listener. */
	int scrollState = ViewPager.SCROLL_STATE_IDLE;
	/** Direction of the settling scroll: -1 back, 1 forward, 0 none. */
	int direction = 0;
	
	/**
	 * Calls super's setter directly, because this class's override only stores a delegate and
	 * would not install pageListener.
	 */
	private void init(){
		super.setOnPageChangeListener(pageListener);
	}
	
	public CNestedViewPager(Context context){
		super(context);
		init();
	}
	
	public CNestedViewPager(Context context, AttributeSet attrs){
		super(context, attrs);
		init();
	}
	@Override
	// 调用父类方法
	public final android.support.v4.view.PagerAdapter getAdapter() {
		return (adapterWrapper != null) ? adapterWrapper.getWrapped()
				: super.getAdapter();
	}

	@Override
	public final void setCurrentItem(int item) {
		// While locked, page changes jump without animation.
		if (locked) {
			super.setCurrentItem(item, false);
		} else {
			super.setCurrentItem(item, true);
		}
	}

	@Override
	public final void setAdapter(android.support.v4.view.PagerAdapter adapter) {
		if (adapterWrapper != null && adapterWrapper.getWrapped() != null) {
			try {
				// Detaches the observer from the previous adapter so its later changes no longer
				// reach dataObserver; failures are ignored.
				android.support.v4.view.PagerAdapterObservers.unregister(adapterWrapper.getWrapped(), dataObserver);
			} catch (Exception e) {}
		}
		if (adapter != null) {
			// Any exception from unregister is swallowed, so register(adapter, dataObserver)
			// always runs for a non-null adapter.
			try {
				// Unregistering first keeps a repeated setAdapter with the same adapter from
				// registering the observer twice.
				android.support.v4.view.PagerAdapterObservers.unregister(adapter, dataObserver);
			} catch (Exception e) {}
			android.support.v4.view.PagerAdapterObservers.register(adapter, dataObserver);
		}
		
		// One wrapper is kept for the pager's lifetime. Super receives it only on the first call,
		// and later calls go through notifyDataSetChanged() instead.
		if (adapterWrapper == null) {
			adapterWrapper = new NestedPagerAdapterWrapper(this);
		}
		
		adapterWrapper.setWrapped(adapter);
		
		if (super.getAdapter() == null) {
			super.setAdapter(adapterWrapper);
		} else {
			adapterWrapper.notifyDataSetChanged();
		}
		
		if (pendingState == 1) {
			if (adapter != null) {
				// For a null adapter the previous pageSlots array is kept. Example: a 5-page
				// adapter gives 5 slots, the current item is saved in savedItem and restoredItem,
				// and the pager moves to page 1. The two-argument setCurrentItem bypasses this
				// class's locked check.
				pageSlots = new Object[adapter.getCount()];
			}
			if (pageSlots != null && pageSlots.length > 0) {
				savedItem = getCurrentItem();
				restoredItem = savedItem;
				setCurrentItem(1, false);
				adapterWrapper.notifyDataSetChanged();
			}
		}
	}

	@Override
	public final void setOnPageChangeListener(android.support.v4.view.ViewPager.OnPageChangeListener java)
	{
		// The stored listener receives events through pageListener, which stays the listener
		// registered on super.
		pageListener.delegate = java;
	}
	
	@Override
	protected void onAttachedToWindow() {                  
        super.onAttachedToWindow(); 

        parentPager = getParent();

        // Stops at the first ViewPager ancestor, or ends at null when there is none, in which case
        // every request to the outer pager below is skipped.
        while (parentPager != null) {
        	if (parentPager instanceof ViewPager) {
        		break;
        	}
        	
        	parentPager = parentPager.getParent();
        }
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		parentPager = null;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean handled = false;
        
        if (!locked) {                  
        	android.support.v4.view.PagerAdapter adapter = getAdapter();

        	// With no pages there is nothing to hand off, so plain ViewPager interception applies.
        	if (adapter == null || adapter.getCount() == 0) {
        		handled = super.onInterceptTouchEvent(ev);
        		return handled;
        	}
        	
        	try {
        		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
        		case MotionEvent.ACTION_DOWN:
        			lastX = ev.getX();
        			break;
        		case MotionEvent.ACTION_UP:
        			disallowIntercept = false;
        			if (parentPager != null) {
						parentPager.requestDisallowInterceptTouchEvent( false );
        			}
        			break;
        			
        		case MotionEvent.ACTION_CANCEL:
        			disallowIntercept = false;
        			
        			if (parentPager != null) {
        				parentPager.requestDisallowInterceptTouchEvent( false );
        			}
        			break;
        		case MotionEvent.ACTION_MOVE: {
        			// The first move of a gesture, while the flag is still false, claims the touch
        			// from the outer pager; later moves only check the edges.
        			if (disallowIntercept) {
        				int count = adapter.getCount();
        				int position = getCurrentItem();
        				float lastDX = ev.getX() - lastX;
        				lastX = ev.getX();
        			
        				if (lastDX != 0) {
        					// Example: with count 3, position 2 and dx -4, the drag runs past the
        					// last page, so the outer pager may intercept again and its own parent
        					// is blocked, letting the outer pager scroll.
        					if ((position == 0 && lastDX > 0) || (position == count - 1 && lastDX < 0)) {
        						if (parentPager != null) {
        							parentPager.requestDisallowInterceptTouchEvent( false );
        							ViewParent parent = parentPager.getParent();

        							if (parent != null) {
        								parent.requestDisallowInterceptTouchEvent( true );
        							}
        						}
        					}
        				}
        			} else {
        				lastX = ev.getX();
        				if (parentPager != null) {
        					parentPager.requestDisallowInterceptTouchEvent( true );
        					disallowIntercept = true;
        				}
        			}
        			break;
        		}
        		}	
        	}catch(Exception e){
        		// Failures in the nesting logic are printed, and super still decides the
        		// interception.
        		e.printStackTrace();
        	}
        	
        handled = super.onInterceptTouchEvent(ev);
       } else {
    	   handled = super.onInterceptTouchEvent(ev);
       }

	return handled;
	}	
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = false;
			
		if (!locked) {
			// With touch handling off, the view behaves as a plain ViewPager.
			if (!touchHandling) {
				handled = super.onTouchEvent(ev);
				return handled;
			}
			
			android.support.v4.view.PagerAdapter adapter = getAdapter();

			if (adapter == null || adapter.getCount() == 0) {
				handled = super.onTouchEvent(ev);
				return handled;
			}
			
			switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// Here the outer pager is blocked already on down, whereas interception waits for
				// the first move.
				lastX = ev.getX();
				if (parentPager != null) {
					parentPager.requestDisallowInterceptTouchEvent(true);
					disallowIntercept = true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				disallowIntercept = false;

				if (parentPager != null) {
					parentPager.requestDisallowInterceptTouchEvent(false);
				}
				break;
			case MotionEvent.ACTION_MOVE: {
				int count = adapter.getCount();
				int position = getCurrentItem();
				float lastDX = ev.getX() - lastX;
				lastX = ev.getX();

				// The same edge rule as in interception, applied on every move whatever the
				// disallowIntercept flag says.
				if (lastDX != 0
						&& ((position == 0 && lastDX > 0) || (position == count - 1 && lastDX < 0))) {
					if (parentPager != null) {
						parentPager.requestDisallowInterceptTouchEvent(false);
						ViewParent parent = parentPager.getParent();
						if (parent != null) {
							parent.requestDisallowInterceptTouchEvent(true);
						}
					}
				}
				break;
			}	
			}
			
		handled = super.onTouchEvent(ev);
			
		} else {
			handled = super.onTouchEvent(ev);
		}
		
		return handled;
	}

}

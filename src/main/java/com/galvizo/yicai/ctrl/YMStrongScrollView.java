/*
 * Vertical scroll view that, inside a CBlockPager, can hand touches to the pager's
 * getPicContainer() view instead of scrolling, and that reports each vertical scroll offset to
 * registered listeners.
 */
package com.galvizo.yicai.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.galvizo.yicai.ActionButtonProvider;
import com.galvizo.yicai.info.views.CBlockPager;

import java.util.ArrayList;

public class YMStrongScrollView extends ScrollView{
	
	 CBlockPager pager = null;
	 ArrayList scrollListeners = new ArrayList();
	
    public YMStrongScrollView(final Context context) {
		
		super (context);
	}

	public YMStrongScrollView(final Context context, final AttributeSet attributes) {
		
		super (context, attributes);	
	}

	public YMStrongScrollView(final Context context, final AttributeSet attributes, final int defStyle) {
		
		super (context, attributes, defStyle);		
	}	
	

	public final void addScrollListener(ScrollListener listener) {
		
		this.scrollListeners.add(listener);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		// The first CBlockPager parent found is cached and not looked up again.
		if (this.pager == null && this.getParent() instanceof CBlockPager) {

			this.pager = (CBlockPager) this.getParent();
		}

		if (this.pager != null) {

			ViewGroup picContainer = this.pager.getPicContainer();

			// While the container reports a position above 0 it receives every touch and this view
			// does not scroll.
			if (picContainer instanceof ActionButtonProvider
					&& ((ActionButtonProvider) picContainer).getPosition() > 0) {

				picContainer.onTouchEvent(event);

				return true;
			} else if (picContainer instanceof ActionButtonProvider
					&& ((ActionButtonProvider) picContainer).isEnabled()
					&& event.getAction() == MotionEvent.ACTION_MOVE) {
				
				((ActionButtonProvider) picContainer).getButton()
						.dispatchTouchEvent(event);
				
				// Otherwise only ACTION_MOVE events go to the container's button, when it is
				// enabled; other actions fall through to normal scrolling.
				return true;
			}
		}

		return super.dispatchTouchEvent(event);
	}

		@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Listeners get the new vertical offset t in registration order; a listener added twice is
		// called twice.
		for (ScrollListener listener : (ArrayList<ScrollListener>)this.scrollListeners) {
			
			listener.onScrolled(t);
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		
		// Posted rather than run at once, so ScrollNotifier runs on a later pass of the message
		// queue, after this size change finishes.
		this.post(new ScrollNotifier(this));
	}
}

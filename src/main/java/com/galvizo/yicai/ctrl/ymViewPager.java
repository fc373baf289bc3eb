/*
 * ViewPager that decides for each gesture whether it may take over touch events. A set
 * TouchInterceptable that reports canScroll() turns interception off completely. Otherwise
 * movement is summed from ACTION_DOWN. A mostly horizontal move goes to ViewPager's own check only
 * when it falls outside the topBound to bottomBound band, interceptEnabled is true and the move
 * comes within 1000 ms of the down. Other horizontal moves return false, and vertical moves and
 * downs go to the base check.
 */
package com.galvizo.yicai.ctrl;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * @ClassName: ymViewPager
 * @Description: 区分上下左右滑动事件
 */
public class ymViewPager extends ViewPager
{
	/**
	 * Both bounds must be positive for the band check to apply, so -1 keeps it off.
	 */
	private float topBound = -1.0f;
	private float bottomBound = -1.0f;

	private float lastX;
	private float lastY;
	private float totalDx;
	private float totalDy;
	private long downTime;

	TouchInterceptable scrollListener = null;
	private boolean interceptEnabled = true;

	public ymViewPager(Context context)
	{
		super(context);
	}

	public ymViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public final void setScrollListener(TouchInterceptable scrollListener)
	{
		this.scrollListener = scrollListener;
	}

	public final void disableIntercept()
	{
		this.interceptEnabled = false;
	}
	
	// 点击事件分发(UP事件无处理)
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) 
	{
		boolean flag = false;
		if (this.scrollListener == null || !this.scrollListener.canScroll()) 
		{
			switch (ev.getAction()) 
			{
				case MotionEvent.ACTION_DOWN :
				{ 					
					this.totalDy = 0.0f;
					this.totalDx = 0.0f;
					this.lastX = ev.getX();
					this.lastY = ev.getY();
					this.downTime = System.currentTimeMillis();
					break;
				}
				case MotionEvent.ACTION_MOVE:
				{
					float x = ev.getX();
					float y = ev.getY();
					// The totals add up absolute step lengths, so back-and-forth motion counts: x
					// steps of +10 then -10 give totalDx 20.
					this.totalDx += Math.abs(x - this.lastX);
					this.totalDy += Math.abs(y - this.lastY);
					this.lastX = x;
					this.lastY = y;
					if (this.totalDx > this.totalDy) 
					{
						int[] i = new int[2];
						this.getLocationInWindow(i);
						// Adds the view's top in window coordinates to the local y so the touch
						// can be compared with window-based bounds.
						float rawY_screen = i[1] + this.lastY;
						
						if (this.topBound > 0 && this.bottomBound > 0
								&& rawY_screen > this.topBound
								&& rawY_screen < this.bottomBound)
							return false;

						long period = System.currentTimeMillis() - this.downTime;
						// 仅按下后1秒内的横向滑动交给ViewPager判断
						if (this.interceptEnabled && period <= 1000L)
						{
							break;
						} 
						return false;
					}
				}
			}
			// Reached on a down, on mostly vertical moves, and on horizontal moves that pass all
			// the checks above.
			flag = super.onInterceptTouchEvent(ev);
		}
		return flag;
	}

	// 点击事件消耗(DOWN,MOVE,UP无处理)
	@Override
	public boolean onTouchEvent(MotionEvent ev) 
	{ 
		return super.onTouchEvent(ev);
	}
}

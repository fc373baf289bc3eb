/*
 * Handles single taps on a cursor view by finding the first of its dot rectangles that contains
 * the tap point. On a hit it plays a keyboard-tap haptic when the view has a coder and haptic
 * feedback is enabled, then stops scanning. In every case the result comes from the default
 * gesture listener.
 */
package com.galvizo.yicai.ctrl;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;

final class CursorTapListener extends GestureDetector.SimpleOnGestureListener{
	 
	final CCursorView cursorView;
	
	CursorTapListener(CCursorView cursorView) {
		this.cursorView = cursorView;
	}
	
	/**
     * 轻击
     */
	@Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
		if (this.cursorView.dotRects != null && this.cursorView.dotRects.size() > 0) {
        	
			int n = 0;
        	int count = this.cursorView.dotRects.size();
        	float x = motionEvent.getX();
        	float y = motionEvent.getY();
        	
        	
    		while (n < count) {
    			
    			// Rectangles are checked in list order, so when dots overlap the earliest one
    			// wins.
    			if (((RectF)this.cursorView.dotRects.get(n)).contains(x, y)) {
    				
    				//找到位置...
    				if (this.cursorView.coder != null) {
    					
    					if (this.cursorView.isHapticFeedbackEnabled( )) {
    						
    					    this.cursorView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
    					}
    					CursorSelectListener listener = this.cursorView.coder;
    	        		
    				}
    				break;
    				
    			}
    			
    			n++;
    		}
        }
        
		return super.onSingleTapUp(motionEvent);
    }

}

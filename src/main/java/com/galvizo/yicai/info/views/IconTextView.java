/*
 * TextView that draws an optional drawable centred on top of its text. setDrawableResource loads
 * the drawable and triggers a redraw. onDraw paints the text and then the drawable. Once a
 * drawable is set, onMeasure sizes the view from the drawable's intrinsic size instead of the
 * text.
 */
package com.galvizo.yicai.info.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Helper view to provide a TextView that can render a drawable centred over its text.
 */
final class IconTextView extends TextView {
	/**
	 * While null, the view draws and measures exactly like a plain TextView.
	 */
	private Drawable drawable = null;
	
	public IconTextView(Context context) {
		super(context);
	}
	
    /**
     * Only a redraw is requested; a new size from onMeasure applies on the next layout pass.
     */
    public void setDrawableResource(int resId) {
    	drawable = getResources().getDrawable(resId);
    	invalidate();
    }
    
	@Override
	protected void onDraw(Canvas canvas) {
		// Draw the text first.
		super.onDraw(canvas);
		// Render our drawable.
		if (drawable != null) {
			final int width = getMeasuredWidth();
			final int height = getMeasuredHeight();
			
			final int imgWidth = drawable.getIntrinsicWidth();
			final int imgHeight = drawable.getIntrinsicHeight();
			
			Rect imgRect = new Rect();
			// Centres the image in the measured box. For example, width 100 and an image width of
			// 40 give left 30 and right 70. An image larger than the view gets a negative left and
			// spills evenly on both sides.
			imgRect.left = (width - imgWidth) / 2;				
			imgRect.top = (height - imgHeight) / 2;					
			imgRect.right = imgRect.left + imgWidth;				
			imgRect.bottom = imgRect.top + imgHeight;
			
			drawable.setBounds(imgRect);
			drawable.draw(canvas);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The superclass measures first, but its result is replaced below whenever a drawable is
		// set.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// Do resizing logic here if we have a drawable.
		if (drawable != null) {
			final int width = drawable.getIntrinsicWidth();
			final int height = drawable.getIntrinsicHeight();
			final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
			final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
			final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
			final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
			
			int finalWidth = 0;
			int finalHeight = 0;
			
			// AT_MOST takes the smaller of limit and image, so a limit of 200 with a 48 px image
			// gives 48. EXACTLY takes the parent's size, and UNSPECIFIED takes the image size.
			switch (widthMode) {
			case MeasureSpec.AT_MOST:
				finalWidth = Math.min(widthSize, width);
				break;
			case MeasureSpec.EXACTLY:
				finalWidth = widthSize;
				break;
			case MeasureSpec.UNSPECIFIED:
				finalWidth = width;
				break;
			}
			
			switch (heightMode) {
			case MeasureSpec.AT_MOST:
				finalHeight = Math.min(heightSize, height);
				break;
			case MeasureSpec.EXACTLY:
				finalHeight = heightSize;
				break;
			case MeasureSpec.UNSPECIFIED:
				finalHeight = height;
				break;
			}
			
			setMeasuredDimension(finalWidth, finalHeight);
		}
	}

}

/*
 * Draws a circular progress ring: a grey full-circle track, then a red arc clockwise from 12
 * o'clock covering progress percent of the circle. setProgress stores the value and triggers a
 * redraw.
 */
package com.galvizo.yicai.info.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RateView extends View {
	private Paint paint;
	private int progress = 0;

	public RateView(Context context) {
		super(context);
		initPaint();
	}
	
	public RateView(Context context, AttributeSet attrs){
		super(context, attrs);
		initPaint();
	}
	
	public RateView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		initPaint();
	}
	
	private void initPaint() {
		paint = new Paint();
	}
	
	public final void setProgress(int var){
		progress = var;
		invalidate();
	}
	
	protected void onDraw(Canvas canvas){
		int strokeWidth = 13;
		
		// Converts 13 dp to pixels, rounded: at density 2 the stroke is 26 px.
		strokeWidth = (int)(strokeWidth * this.getContext().getResources().getDisplayMetrics().density + 0.5f);
		paint.setColor( Color.parseColor("#808080") );	//0xFF808080
		paint.setAntiAlias(true);
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(this.getWidth()/2.0f,this.getHeight()/2.0f,
				this.getWidth()/2.0f-strokeWidth, paint);

		paint.setColor( Color.parseColor("#d23428") );	//0xFFD23428
		RectF rectF = new RectF( strokeWidth, strokeWidth, 
				this.getWidth()-strokeWidth, this.getHeight()-strokeWidth);
		// 3.6 degrees per unit, so 100 draws a full circle; the value is not clamped.
		canvas.drawArc( rectF, -90 , 3.6f * progress , false, paint);
		
		super.onDraw(canvas);
	}
}

/*
 * Paints a pie chart behind the layout's children from pieItems, a list of PaddedDoubleValue
 * objects whose display values are percentages. Slices start at 12 o'clock and run clockwise, with
 * colours cycling through five fixed values. A disc in centerColor at half the radius is then
 * painted over the middle, turning the pie into a ring.
 */
package com.galvizo.yicai.info.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.galvizo.yicai.data.PaddedDoubleValue;

import java.util.ArrayList;

public class CTrlPieChartArea extends LinearLayout {

	private float lineWidth = 13;
	protected ArrayList pieItems = new ArrayList();
	private Rect bounds = new Rect();
	private int offset = 0;
	protected float[] rectValues = new float[4];
	public static int centerColor = Color.WHITE;
	public static int fallbackColor = Color.BLACK;

	public CTrlPieChartArea(Context context) {
		super(context);
		lineWidth = 15.0f;
		// Without a background a LinearLayout skips onDraw, where the pie is drawn.
		setWillNotDraw(false);
	}
	
	public CTrlPieChartArea(Context context, AttributeSet attrs){
		super(context, attrs);
		lineWidth = 15.0f;
		// Without a background a LinearLayout skips onDraw, where the pie is drawn.
		setWillNotDraw(false);
	}
	
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		
		// Bounds are the view's own, inside its padding: the canvas starts at the view's corner.
		bounds.left = (int) (this.getPaddingLeft());
		bounds.top = (int) (this.getPaddingTop());
		bounds.right = (int) (this.getWidth() - this.getPaddingRight());
		bounds.bottom = (int) (this.getHeight() - this.getPaddingBottom());
		
		int endColor;
		Paint paint = null;
		canvas.save();

		//图形半径
	    int radius = (int) ((bounds.bottom - bounds.top) / 2.0f);
	    // The radius is half the content height. The centre x lies d from the left edge, where d
	    // is half the span from that edge to the midpoint plus the radius. Example: content 200
	    // wide and 100 high gives radius 50, midpoint 100, d = 75, centre (75, 50).
	    float left = bounds.left+(bounds.right-bounds.left)/2.0f;
	    
	    float d = ((left+radius)-(bounds.left))/2.0f;

	    //圆心坐标
	    float x = bounds.left + d;
	    float y = bounds.top + (bounds.bottom - bounds.top) / 2.0f;
        
	    float angle = -90;
	    float alpha = 0;
	    
	    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setFakeBoldText(true);
	    
		int count = (pieItems == null) ? 0 : pieItems.size();
		for (int i = 0; i < count; i++) {
			float progress = (float)(( (PaddedDoubleValue) pieItems.get(i) ).getDisplayValue());
			// Percent to degrees: 25 becomes 90.
			alpha = 360.0f * progress / 100.0f;
			
			// Colours repeat every five items, so item 5 gets the same colour as item 0.
			endColor = 0xff93c1e3;
			switch( i % 5 ){
			case 0:
	            endColor = 0xffd33228;
				break;
			case 1:
	            endColor = 0xff808080;
				break;
			case 2:
	            endColor = 0xffff6600;
	            break;
			case 3:  
	            endColor = 0xffffbf0f;
				break;
			case 4:
	            endColor = 0xff6c9ced;
				break;
			default:
				break;
			}
			paint.setColor( endColor );

			RectF rectSweep = new RectF(x-radius , y-radius , x+radius, y+radius );
			                
            boolean useCenter = true;
            // The sweep is rounded to whole degrees, and the start angle advances by that same
            // rounded value, so adjacent slices meet without gaps. For example, 33.3 percent gives
            // 119.88 degrees, drawn as 120. The rounded total can differ from 360.
            canvas.drawArc( rectSweep, angle, (float) Math.floor(alpha+0.5f), useCenter, paint);
            {
            	angle += (float) Math.floor(alpha+0.5f);
            }
		}
		
		paint.setColor(centerColor);
		// A disc of half the radius in centerColor covers the middle of the pie.
		canvas.drawCircle(x , y , (int)(radius/2), paint);

	    canvas.restore();
	  }
}

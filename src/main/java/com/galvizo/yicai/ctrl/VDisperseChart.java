/*
 * Bubble-style chart: each item is a filled circle centred on its data point, with the width from
 * getColumnWidth as its radius. getBounds returns the square around that circle, and hitTest
 * accepts touches strictly inside it.
 */
package com.galvizo.yicai.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

/*
 * 散点图
 */
public class VDisperseChart extends VChartView {

	/*
	 * 构造函数
	 */
	public VDisperseChart(Context context,AttributeSet attrs) {
		super(context,attrs);
	}
	
	/*
	 * 重写获取Bounds
	 */
	@Override
	public final Rect getBounds(int cx,int cy,int radius){
		// onLayout grows this square when an item's child view is measured larger than it.
		return new Rect(cx - radius, cy - radius, cx + radius, cy + radius);
	}

	/*
	 * 重写绘制条目
	 */
	@Override
	public final void drawItem(Canvas canvas,int cx,int cy,int radius){
		paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(cx,cy,radius,paint);
	}
	
	/*
	 * 重写测试
	 */
	@Override
	public final boolean hitTest(MotionEvent event,int cx,int cy,int selectedItemWidth){
		float x = event.getX();
		// Comparing π·d² with π·r² amounts to testing whether the distance is below the radius;
		// example: with radius 30, a touch 18 across and 24 down is 30 away and misses.
		float area = (float) ((Math.pow(Math.abs((event.getY() - cy)), 2) + Math.pow(Math.abs(x - cx), 2)) * Math.PI);
		float boundaryArea = (float) (Math.pow((double) selectedItemWidth, 2) * Math.PI);
		
		return area < boundaryArea;
	}
	
}

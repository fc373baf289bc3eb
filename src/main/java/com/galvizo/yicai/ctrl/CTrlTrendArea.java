/*
 * Draws a line-and-area trend chart from a list of CountInfo values. setData scans the values for
 * a high/low range, passes it to setRange for the three y-axis labels, and collects each item's
 * description as an x-axis label. drawGridLines measures leftInset, which drawBody and
 * drawHeaderItems use as the plot's left edge, so their x positions depend on it having run.
 * drawBody maps each value linearly between the plot's top and bottom edges, strokes the segments,
 * and fills the area below them with a vertical gradient.
 */
package com.galvizo.yicai.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.data.CodeTypeLabel;
import com.galvizo.yicai.data.CountInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线面积图控件
 */
public class CTrlTrendArea extends CTrlPicAreaAbstract
{
	/**
	 * CountInfo items to plot; drawBody draws nothing while this is null or empty.
	 */
	private List points = null;   // 要绘制的数据
	/**
	 * Value range as {high, low}; drawBody maps high to the plot top and low to the plot bottom.
	 */
	private int[] range  = new int[2];
	/**
	 * X-axis labels, one per data item, drawn under the plot by drawHeaderItems.
	 */
	private List labels  = null;
	private int lineColor  = 0xff225591;  // 默认的折线颜色
	
	/**
	 * 构造一个新的控件
	 */
	public CTrlTrendArea(Context context)
	{
		super(context);
		labels = new ArrayList();
	}

	/**
	 * 构造一个新的控件
	 */
	public CTrlTrendArea(Context context, AttributeSet attr)
	{
		super(context, attr);
		labels = new ArrayList();
	}

	@Override
	protected final void drawBody(Canvas canvas)
	{
		if (points == null || points.size() == 0)
			return;

		// Bottom edge of the plot (the baseline); it also closes the filled area and ends the
		// gradient.
		float top = this.getHeight() - this.getPaddingBottom() - this.getLineHeight() * 5.0f / 4.0f;
		Paint paintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		float left = this.getPaddingLeft() + leftInset;
		int right = this.getPaddingRight();
		int width = getMeasuredWidth();

		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true); // 设置抗锯齿模式为true
		paint.setStyle(Paint.Style.FILL); // 设置样式是填充

		// 渐变色
		int[] Gradient = { 0x664898D3, 0x66E5EBF0 };

		Path path = new Path();

		int size = points.size();
		// Horizontal step between points; the last point lands at left + (size - 1) * unitWidth,
		// one step short of the right edge.
		float unitWidth = (width - left - right) / size;

		// 画线宽度及颜色
		paintLine.setStrokeWidth(2.0f);
		paintLine.setColor(lineColor);
		
		float x = 0, y = 0;
		x = this.getPaddingLeft() + leftInset;
		y = top;
		path.moveTo(x, top);

		for (int i = 0; i < size; i++)
		{
			CountInfo info = (CountInfo)points.get(i);
			float itop = this.getPaddingTop() + this.getLineHeight();
			float ibottom = this.getHeight() - this.getPaddingBottom() - this.getLineHeight() * 5.0f / 4.0f;

			// 按取值范围在上下边界之间线性插值
			long numerator = (long)itop * (info.getNum() - range[1]) + (long)ibottom * (range[0] - info.getNum());
			float lineY;
			// A range with no spread would divide by zero, so every point is placed on the top
			// edge instead.
			if (range[0] - range[1] != 0)
			{
				lineY = (int)(numerator / (range[0] - range[1]));
			}
			else
			{
				lineY = itop;
			}

			// Keeps the point inside the plot even if a value lies outside the range.
			if (lineY < itop)
				lineY = itop;
			else if (lineY > ibottom)
				lineY = ibottom;

			// Point 0 draws no segment; each later point draws from the previous one, and the path
			// gets the previous point so the outline follows the line.
			if (i != 0)
			{
				float prevX = x;
				x = x + unitWidth;
				this.drawLineSegment(canvas, prevX, y,
					x, lineY,
					paintLine);
				
				path.lineTo(prevX, y);
			}
			y = lineY;
		}

		// Adds the last point, drops to the baseline and returns to the start, closing the area
		// under the line.
		path.lineTo(x, y);
		path.lineTo(x, top);
		path.lineTo(this.getPaddingLeft() + leftInset, top);
		path.close();

		// The gradient runs from y 0 down to the baseline and is clamped beyond it.
		Shader gradient = new LinearGradient(0, 0,
			0, top, Gradient, null, Shader.TileMode.CLAMP);

		paint.setShader(gradient);

		canvas.drawPath(path, paint);
	}

	@Override
	protected final void applyDefaultTextSize( Paint paint )
	{
		applyTextSizeSp( paint, 11.0f );
	}

	/**
	 * 设置折线面积图的取值范围
	 * @param range 折线面积图的取值范围
	 */
	public final void setRange(int[] range)
	{
		this.range = range;
		List labels = new ArrayList();
		// Labels read top to bottom as high, integer midpoint, low; range {100, 0} gives "100",
		// "50", "0", matching the three grid lines. They go to setHeaderItems, leaving the x-axis
		// labels field untouched.
		labels.add( new CodeTypeLabel(0, ""+this.range[0], AppConfig.colorGray8));
		labels.add( new CodeTypeLabel(0, ""+(this.range[0] + this.range[1]) / 2, AppConfig.colorGray8));
		labels.add( new CodeTypeLabel(0, ""+this.range[1], AppConfig.colorGray8));
		this.setHeaderItems( labels );
	}

	@Override
	protected final void drawHeaderItems( Canvas canvas )
	{
		this.drawRightAlignedTexts( canvas, this.headerItems, this.getPaddingTop() + this.getLineHeight(),
				leftInset + this.getPaddingLeft(),
				this.getHeight() - this.getPaddingBottom() - this.getLineHeight() * 3.0f / 2.0f);

		if (labels != null)
		{
			Paint paint = new Paint();
			applyTextSizeSp( paint, 11.0f );
			paint.setAntiAlias(true); 

			int size;
			float left, right, unitWidth, y;

			size = this.labels.size();
			left = this.getPaddingLeft() + leftInset;
			right = this.getMeasuredWidth() - this.getPaddingRight();
			unitWidth = (this.getMeasuredWidth() - this.getPaddingRight() - left) / size;
			y = this.getMeasuredHeight() - this.getLineHeight() / 2.0f;

			paint.setTextAlign(Paint.Align.CENTER);
			for (int i = 0; i < size; i++)
			{
				// The first label is left-aligned at the plot start, the last is right-aligned one
				// step before the right edge, and the rest are centred at left + i * unitWidth; a
				// single label takes the first branch.
				if (i == 0)
				{
					paint.setTextAlign(Paint.Align.LEFT);
					paint.setColor(((CodeTypeLabel)labels.get(i)).getType());
					canvas.drawText(((CodeTypeLabel)labels.get(i)).getLabel(), left, y, paint);
				}
				else if (i == size - 1)
				{
					paint.setTextAlign(Paint.Align.RIGHT);
					paint.setColor(((CodeTypeLabel)labels.get(i)).getType());
					canvas.drawText(((CodeTypeLabel)labels.get(i)).getLabel(), right - 1.0f - unitWidth, y, paint);
				}
				else
				{
					paint.setTextAlign(Paint.Align.CENTER);
					paint.setColor(((CodeTypeLabel)labels.get(i)).getType());
					canvas.drawText(((CodeTypeLabel)labels.get(i)).getLabel(), left + i * unitWidth, y, paint);
				}
			}
		}
	}

	@Override
	protected final void drawGridLines( Canvas canvas )
	{
		applyTextSizeSp( this.paint, 11.0f );
		
		float top = this.getPaddingTop() + this.getLineHeight();
		float bottom = this.getHeight() - this.getPaddingBottom() - this.getLineHeight() * 5.0f / 4.0f;

		// leftInset is the width of two digits at 11sp, the column kept for the y-axis labels.
		leftInset = this.paint.measureText("00");

		this.paint.setColor( AppConfig.colorGray8 );

		// Three lines at top, middle and bottom, one for each range label.
		for (int i = 0; i < 3; i++)
		{
			this.drawLineSegment(canvas, this.getPaddingLeft() + leftInset, top + i * (bottom - top) * 1.0f / 2.0f,
				this.getMeasuredWidth(), top + i * (bottom - top) * 1.0f / 2.0f,
				this.paint);
		}
	}

	/**
	 * 设置数据至CTrlTrendArea
	 * @param data 要设置的数据
	 */
	public final void setData(List data)
	{
		points = data;
		int num = 0;
		int size = points == null ? 0 : points.size();
		range[0] = 0;
		range[1] = 0;

		for (int i = 0; i < size; i++)
		{
			CountInfo data1 = (CountInfo)points.get(i);
			num = data1.getNum();
			if (i == 0)
			{
				// The first value seeds the high mark while the low mark starts at 0 and is never
				// compared with that first value, so the low bound is never above 0.
				range[0] = num;
				range[1] = 0;
			}
			else
			{
				if (num > range[0])
					range[0] = num;
				if (num < range[1])
					range[1] = num;
			}
		}

		// setRange stores this same array, so drawBody reads the values just computed.
		this.setRange(range);

		this.labels.clear();
		int elementSize = data == null ? 0 : data.size();

		for (int i = 0; i < elementSize; i++)
		{
			this.labels.add(new CodeTypeLabel( 0, ((CountInfo)data.get(i)).getDesc(), AppConfig.colorGray8));
		}
	}
    
}

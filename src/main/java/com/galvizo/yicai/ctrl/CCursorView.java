/*
 * Draws a centered row of indicator dots with one highlighted dot that can sit between positions,
 * and records a tap rectangle for each dot. Dot size, spacing, colors and fill or stroke styles
 * are read from styled attributes once, at construction. setDotCount and the selection setters
 * only store values and invalidate; onDraw and onLayout then derive the same geometry from them,
 * placing dots on a pitch of five radii (a two-radius dot plus a three-radius gap). Touches go to
 * a GestureDetector backed by a CursorTapListener.
 */
package com.galvizo.yicai.ctrl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.galvizo.yicai.info.AttrIds;

import java.util.ArrayList;

public class CCursorView extends View {
	
	 private int dotCount = 0;
	 private float dotRadius;
	 private float dotSpacing;
	 private int selectedIndex = -1;
	 /**
	  * Fraction of one dot pitch by which the highlight is moved right of selectedIndex, so it can
	  * slide between two positions.
	  */
	 private float selectedOffset = 0;
	 
	 private int normalFillColor;
	 private int normalStrokeColor;
	 private int normalDrawStyle;
	 private int selectedFillColor;
	 private int selectedStrokeColor;
	 private int selectedDrawStyle;
	 
	/**
	 * Tap rectangles, one per dot in left-to-right order, rebuilt by onLayout.
	 */
	ArrayList dotRects = null;
	private GestureDetector gestureDetector = null;
	/**
	 * Set up as a field so it already exists when initAttributes hands it to the GestureDetector
	 * from every constructor.
	 */
	private GestureDetector.SimpleOnGestureListener gestureListener = new CursorTapListener(
			this);

	CursorSelectListener coder = null;


	public CCursorView(Context context) {
		super(context);
		initAttributes(context, null);
	}

	public CCursorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public CCursorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		TypedArray themedAttributes = context.obtainStyledAttributes(attrs,
				AttrIds.bannerAttrs);

		// Indices 0 to 7 are positions in AttrIds.bannerAttrs; radius defaults to 3 px and spacing
		// to 0.
		this.dotRadius = themedAttributes.getDimension(0, 3);
		this.dotSpacing = themedAttributes.getDimension(1, 0);

		this.normalFillColor = themedAttributes.getColor(2, 0xFFCCCCCC);
		this.normalStrokeColor = themedAttributes.getColor(3, 0xFFCCCCCC);
		// Style values are bit flags: 0x01 fills, 0x02 strokes, 0x03 does both; the defaults give
		// outlined normal dots and a filled selected dot.
		this.normalDrawStyle = themedAttributes.getInt(4, 0x02);
		this.selectedFillColor = themedAttributes.getColor(5, 0xFFFFFFFF);
		this.selectedStrokeColor = themedAttributes.getColor(6, 0xFFFFFFFF);
		this.selectedDrawStyle = themedAttributes.getColor(7, 0x01);


		themedAttributes.recycle();

		gestureDetector = new GestureDetector(context, gestureListener);
	}

	private void drawDots(Canvas canvas, Paint.Style style, Paint paint, int color,
			int offsetX, int offsetY) {
		float dotRadius = this.dotRadius;
		paint.setStyle(style);
		paint.setColor(color);
		paint.setStrokeWidth(1.5f);

		int tempXOffset = offsetX;
		// Each circle's left edge advances five radii; with radius 3 and a start x of 32 the
		// centers fall at 35, 50 and 65.
		for (int n = 0; n < dotCount; n++) {
			canvas.drawCircle(tempXOffset + dotRadius, offsetY + dotRadius,
					dotRadius, paint);
			tempXOffset += (dotRadius * 5);
		}
	}

	private void drawSelectedDot(Canvas canvas, Paint.Style style, Paint paint,
			int color, int offsetX, int offsetY) {
		float dotRadius = this.dotRadius;
		paint.setStyle(style);
		paint.setColor(color);

		int tempXOffset = offsetX;
		// Left edge of the dot at selectedIndex; the int cast drops fractional pixels before the
		// offset is added.
		int temp = (int) (tempXOffset + (dotRadius * 5) * this.selectedIndex);

		// The offset moves the circle by that fraction of a pitch: radius 3, x 32, index 1 and
		// offset 0.5 give a center of 32 + 15 + 3 + 7.5 = 57.5.
		canvas.drawCircle(temp + dotRadius + (dotRadius * 5) * selectedOffset,
				offsetY + dotRadius, dotRadius, paint);
	}

	public final void setDotCount(int count) {
		if (count != this.dotCount) {
			this.dotCount = count;

			// Only redraws; dotRects keeps the old count until the next layout pass.
			invalidate();
		}
	}

	public final void setSelectedPosition(int index, float offset) {
		this.selectedIndex = index;
		this.selectedOffset = offset;

		invalidate();
	}

	public final void setSelectedIndex(int index) {
		if (index != this.selectedIndex) {
			this.selectedIndex = index;

			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int count = this.dotCount;

		final int width = getMeasuredWidth();
		final int height = getMeasuredHeight();

		int normalColor = this.normalFillColor;
		int normalStrokeColor = this.normalStrokeColor;
		int selectedColor = this.selectedFillColor;
		int selectedStrokeColor = this.selectedStrokeColor;


		float dotRadius = this.dotRadius;

		int drawStyle = this.normalDrawStyle;
		int selectDrawStyle = this.selectedDrawStyle;

		// Row width is count dots of 2r plus count − 1 gaps of 3r: three dots of radius 3 span 18
		// + 18 = 36, so in a 100 px view x = 32.
		int totalWidth = (int) ((count * dotRadius * 2) + ((count - 1) * (dotRadius * 3)));
		int x = (width - totalWidth) / 2;
		// Centers the dots vertically; this is negative when the view is shorter than one dot.
		int y = (int) ((height - dotRadius * 2) / 2);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		if ((drawStyle & 0x01) != 0) {
			drawDots(canvas, Paint.Style.FILL, paint, normalColor, x, y);
		}
		if ((drawStyle & 0x02) != 0) {
			drawDots(canvas, Paint.Style.STROKE, paint, normalStrokeColor, x, y);
		}

		if (selectedIndex >= 0) {
			if ((selectDrawStyle & 0x01) != 0) {
				drawSelectedDot(canvas, Paint.Style.FILL, paint, selectedColor, x, y);
			}

			if ((selectDrawStyle & 0x02) != 0) {
				drawSelectedDot(canvas, Paint.Style.STROKE, paint,
						selectedStrokeColor, x, y);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (this.dotCount > 0) {

			// The list is reused across layouts; with zero dots it is left as it was.
			if (dotRects == null) {
				dotRects = new ArrayList();
			} else {
				dotRects.clear();
			}

			int count = this.dotCount;

			final int width = getMeasuredWidth();
			final int height = getMeasuredHeight();
			float dotRadius = this.dotRadius;

			// The layout gap here is the same 3-radius gap used by onDraw.
			int totalWidth = (int) ((count * dotRadius * 2) + ((count - 1) * (dotRadius * 3)));
			int x = (width - totalWidth) / 2;
			int y = (int) ((height - dotRadius * 2) / 2);

			// The hit band spans the dot height from y, clamped to 0..height.
			float yTop = y >= 0 ? y : 0;
			float yBottom = (y + dotRadius * 2) <= height ? (y + dotRadius * 2)
					: height;
			for (int i = 0; i < count; i++) {
				RectF current = new RectF();
				current.left = x;
				current.top = yTop;
				current.right = x + dotRadius * 2;
				current.bottom = yBottom;
				dotRects.add(current);
				x = (int) (x + (dotRadius * 5));
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// Ideal width puts the dotSpacing attribute between dots, not the 3r gap that onDraw uses;
		// three dots of radius 3 with spacing 0 and no padding measure 18 by 6.
		int idealWidth = (int) (this.dotCount * this.dotRadius * 2
				+ ((this.dotCount - 1) * this.dotSpacing) + getPaddingLeft() + getPaddingRight());
		int idealHeight = (int) ((this.dotRadius * 2) + getPaddingTop() + getPaddingBottom());
		int width;
		int height;

		// AT_MOST caps the ideal size, EXACTLY takes the parent's size, and any other mode takes
		// the ideal size.
		switch (widthMode) {
		case MeasureSpec.AT_MOST:
			width = Math.min(idealWidth, widthSize);
			break;
		case MeasureSpec.EXACTLY:
			width = widthSize;
			break;
		case MeasureSpec.UNSPECIFIED:
		default:
			width = idealWidth;
			break;
		}

		switch (heightMode) {
		case MeasureSpec.AT_MOST:
			height = Math.min(idealHeight, heightSize);
			break;
		case MeasureSpec.EXACTLY:
			height = heightSize;
			break;
		case MeasureSpec.UNSPECIFIED:
		default:
			height = idealHeight;
			break;
		}

		setMeasuredDimension(width, height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Always consumes the event, so the view keeps receiving the rest of the gesture after
		// ACTION_DOWN.
		gestureDetector.onTouchEvent(ev);
		return true;
	}

}

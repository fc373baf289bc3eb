/*
 * Draws a chart with a price band on top and a volume band below it, extending CTrlPichisArea.
 * initColors computes the bands and the window of visible items from the view size. drawGridLines
 * calls it before drawing, so priceTop, priceBottom, gridTop, gridBottom, volumeTop and
 * volumeBottom hold the current layout for the other drawing methods. onDrawOverlay passes each
 * record's lows[0] through valueToY to draw a bar in the lower band, colored by whether close is
 * below open. drawCrosshair draws a vertical line through both bands at the selected item, plus a
 * rounded box listing that record's fields.
 */
package com.galvizo.yicai.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.data.QuoteValueRenderer;
import com.galvizo.yicai.data.StockRecord;

/**
 * 带成交量的历史走势图
 *
 */
public class CTrlPichisWithVolumn extends CTrlPichisArea {
	public CTrlPichisWithVolumn(Context context) {
		super(context);
	}

	public CTrlPichisWithVolumn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Vertical bounds of the price band and the volume band, set only by initColors.
	 */
	float priceTop;
	float priceBottom;
	float volumeTop;
	int volumeBottom;
	/**
	 * Outer bounds of the bordered lower grid; volumeTop lies one line height below gridTop,
	 * leaving the line that drawLegend fills with scale items.
	 */
	private float gridTop;
	private float gridBottom;

	/**
	 * Maps a volume linearly from [volumeHistory[2], volumeHistory[0]] onto [volumeBottom, volumeTop].
	 * Example: top 100, bottom 200, range 0..1000, vol 250 gives (100*250 + 200*750)/1000 = 175.
	 */
	private float valueToY(long vol) {
		float y = (volumeTop * (vol - volumeHistory[2]) + volumeBottom * (volumeHistory[0] - vol));
		// Equal bounds would mean dividing by zero, so any nonzero value goes to the top and zero
		// goes just above the bottom.
		if (volumeHistory[0] - volumeHistory[2] == 0) {
			if (vol != 0)
				y = volumeTop;
			else
				y = volumeBottom - 2;
		}
		else
			y = y / (volumeHistory[0] - volumeHistory[2]);
		// Clamping keeps out-of-range values inside the band; the lower limit is volumeBottom - 2,
		// so a bar stays clear of the grid's bottom border.
		if (y < volumeTop)
			y = volumeTop;
		else if (y > volumeBottom - 2)
			y = volumeBottom - 2;		
		return y;
	}
	
	@Override
	protected final void drawBody(Canvas canvas) {
		super.drawBody(canvas);
	}
	
	@Override
	public final void drawDateAxis(Canvas canvas, float left) {
		// Date labels sit one line height below the volume band, inside the 3.5 line heights
		// initColors keeps free at the bottom.
		drawDateLabels(canvas, left, volumeBottom + getLineHeight());
	}
	
	@Override
	protected final void onDrawOverlay(Canvas canvas, int start, int end) {
		// Bars are narrower than the item slot; for example, itemWidth 8 gives itemHalf 3 and a
		// bar about 6 to 7 px wide, leaving a gap between neighbours.
		float itemHalf = (float) itemWidth / 2 - 1;
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		// No bars are drawn when indicatorColors[0] is negative.
		if (indicatorColors[0] >= 0) {
			// Zero-volume baseline; each bar runs from here up to valueToY(lows[0]).
			float yOpen1 = valueToY(0) + 1, x1, yOpen2;
		    StockRecord item;
			for (int i = start; i < end; i++) {
				item = ((StockRecord)dataList.elementAt(i));
				x1 = indexToX(i - start); yOpen2 = valueToY(((StockRecord)dataList.elementAt(i)).lows[0]);
				// Items whose close is not below open get a hollow upColor bar; the others get a
				// filled downColor bar.
				if (item.close >= item.open) {					
					// A bar less than one pixel tall would not show as a rectangle, so it is drawn
					// as a horizontal line at the baseline instead.
					if (Math.abs(yOpen2 - yOpen1) < 1) {
						AppConfig.drawColoredLine(canvas, x1 - itemHalf, yOpen1, x1 + itemHalf, yOpen1, upColor, p);
					}
					else {
						AppConfig.drawRectStroke(canvas, x1 - itemHalf - 0.5f, yOpen2, x1 + itemHalf, yOpen1, upColor, p);
					}
				}
				else {
					if (Math.abs(yOpen2 - yOpen1) < 1) {
						AppConfig.drawColoredLine(canvas, x1 - itemHalf, yOpen1, x1 + itemHalf + 1, yOpen1, downColor, p);
					}
					else {
						AppConfig.drawRectFill(canvas, x1 - itemHalf - 1, yOpen2 + 1, x1 + itemHalf, yOpen1, downColor, p);
					}
				}
			}
		}
	}
	
	@Override
	protected final void applyDefaultTextSize(Paint p) {
		applyTextSizeSp(p, 13);
	}
	
	@Override
	protected final void drawHeaderItems(Canvas canvas) {
		// Header texts are right-aligned 3 px left of the plot's left edge and spread over the
		// price band; annotations, when present, are placed the same way over the volume band.
		drawRightAlignedTexts(canvas, headerItems, priceTop, leftInset + getPaddingLeft() - 3, priceBottom);
		if (annotations != null)
			drawRightAlignedTexts(canvas, annotations, volumeTop, leftInset + getPaddingLeft() - 3, volumeBottom);
	}

	/**
	 * 由于绘图调整,价格值与指标值的上下分界相差1个标题线高的位置; 需计算重新计算相关数值.
	 */
	@Override
	public final void initColors() {
		int count = (dataList == null) ? 0 : dataList.size();
		float paddingTop = getPaddingTop();
		float paddingBottom = getPaddingBottom();

		// Worked example with height 600, line height 20 and 10 px top and bottom padding: bottom
		// 530, height 510, volumeHeight 170, topY 30, bottomY 370, priceTop 10, priceBottom 380,
		// gridTop 380, gridBottom 570, volumeTop 400, volumeBottom 570. The lower band gets one
		// third of the net height.
		float bottom = (float) getHeight() - getLineHeight() * 3.5f; // 待绘图区域净上下限
		float height = bottom - paddingTop - paddingBottom;
		float volumeHeight = height / 3; // 指标区域的高度

		topY = (long)(paddingTop + getLineHeight());
		bottomY = (long)(topY + (height - volumeHeight));
		priceTop = topY - getLineHeight();
		priceBottom = bottomY + getLineHeight() / 2.0f;

		gridTop = (long)priceBottom;
		gridBottom = (long)(gridTop + volumeHeight + getLineHeight());
		volumeTop = gridTop + getLineHeight();
		volumeBottom = (int) gridBottom;

		// 绘图区域可以放下的item个数
		visibleCount = (int) ((float) (getWidth() - getPaddingRight() - getPaddingLeft() - itemWidth - leftInset) / (float) itemWidth);

		// 起始item位置
		startIndex = count - visibleCount;
		// visibleCount is the whole number of items that fit after one item width and leftInset
		// are held back. For example, width 500, no padding, itemWidth 6 and leftInset 50 give 444
		// / 6 = 74, so startIndex shows the last 74 items. startIndex is clamped to 0 when there
		// are fewer items.
		if (startIndex < 0)
			startIndex = 0;
	}
	
	@Override
	protected final void drawGridLines(Canvas canvas) {
		// Layout is recomputed on every grid draw, so the band fields follow the current view
		// size.
		initColors();
		drawGrid(canvas, priceTop, priceBottom, false, (priceBottom - priceTop) / (divisionCount + 1), 0);
		float topY = gridTop, bottomY = gridBottom, bottomY2 = gridBottom, topY2 = gridTop;

		paint.setColor(AppConfig.colorGray);
		// 绘制
		float leftIns = getPaddingLeft() + leftInset, rightIns = getWidth() - getPaddingRight();
		paint.setAntiAlias(true);
		// Only the lower grid gets a border here; the half-pixel insets keep the stroke inside
		// gridTop to gridBottom and inside the plot edges.
		drawStyledRect(canvas, leftIns + 0.5f, topY + 0.5f, rightIns - 0.5f, bottomY - 0.5f, Style.STROKE, paint); // 字段线周围的边框
	}
	
	@Override
	protected final void drawLegend(Canvas canvas) {
		paint.setAntiAlias(true);
		float height = -paint.ascent();
		float left = leftInset + getPaddingLeft() + 3;
		drawColoredTexts(canvas, legendItems, left, height + getPaddingTop());
		// Legend items start at the top padding; scale items start at the top of the lower grid,
		// in the line above volumeTop.
		drawColoredTexts(canvas, scaleItems, left, height + gridTop);
	}

	@Override
	protected final void drawLeftAxis(Canvas canvas) {
		float left = getPaddingLeft() + getLeftInset();
		drawDateAxis(canvas, left);
	}
	
	@Override
	protected final void drawCrosshair(Canvas canvas) {
		Paint paint = new Paint();
		int count = (dataList == null) ? 0 : dataList.size();
		// Nothing is drawn unless selectedIndex lies between startIndex and the end of the data.
		if (selectedIndex >= startIndex && selectedIndex < count) {
			float x = indexToX(selectedIndex - startIndex);
			float top = getPaddingTop() + 1, bottom = getHeight() - getPaddingBottom();
			// XOR with 0xFFFFFF inverts the RGB bits and keeps alpha, so a 0xFF000000 background
			// gives a 0xFFFFFFFF line.
			paint.setColor(backgroundColor ^ 0xFFFFFF);
			paint.setAntiAlias(true);
			canvas.drawLine(x, priceTop, x, priceBottom, paint);  
			canvas.drawLine(x, volumeTop, x, volumeBottom, paint);
			applyTextSizeSp(paint, 13);
			float width = leftInset * 5.0f / 4.0f, right = leftInset + getPaddingLeft();
			// (startIndex + count) / 2 is the middle of the visible index range. A selection in
			// the left half moves the box to rightX - width - 1; otherwise the box stays at the
			// plot's left edge, on the side opposite the selection.
			if (selectedIndex < (startIndex + count) / 2)
				right = this.rightX - width - 1;
			// 计算绘图字段数
			int fields;
			float height;
			// Each field takes two text rows, a label and a value, so the box is fields * 2 rows
			// tall: 7 fields when open, high and low are shown, 4 otherwise.
			if (detailLevel == 0)
				fields = 7;
			else
				fields = 4;
			// 绘制
			height = -paint.ascent() - 0.8f;
			paint.setAntiAlias(false);
			
			RectF r1 = new RectF(right, top - 1, right + width, height * 2.0f * fields + top);
			paint.setColor(checkBackgroundColor);
			paint.setStyle(Style.FILL);
			canvas.drawRoundRect(r1, 6, 6, paint);
			RectF r2 = new RectF(right, top - 1, right + width - 1, fields * (height * 2.0f) + top);
			paint.setColor(checkBorderColor);
			paint.setStyle(Style.STROKE);
			canvas.drawRoundRect(r2, 6, 6, paint);
			paint.setStyle(Style.FILL);
			paint.setAntiAlias(true);
			float y = top - (paint.ascent() - 3), x0 = right + 2;
			// A period below 100 labels the first row 日期; otherwise it is labelled 时间.
			if (period < 100) {
				AppConfig.drawSizedText(canvas, "日期", x0, y, Align.LEFT, nameColor, 13, paint);	
			}
			else {
				AppConfig.drawSizedText(canvas, "时间", x0, y, Align.LEFT, nameColor, 13, paint);	
			}
			y -= (paint.ascent() + 1.5f);
			StockRecord item = ((StockRecord)this.dataList.elementAt(selectedIndex));
			// Only item.time % 10000 is formatted; for example, 12345678 gives 5678.
			AppConfig.drawSizedText(canvas, formatTime(item.time % 10000), right + width - 1, y, Align.RIGHT, nameColor, 13, paint);
			y -= (paint.ascent() + 1.5f);

			QuoteValueRenderer d = new QuoteValueRenderer(paint);
			d.signed = 13;
			d.market = this.markerStyle.code;
			// Reference price is the previous item's close. The first item falls back to its own
			// open.
			if (selectedIndex > 0) {
				d.decimals = ((StockRecord)this.dataList.elementAt(selectedIndex - 1)).close;
			}
			else {
				d.decimals = item.open;
			}
			d.type = 0;
			if (detailLevel == 0) {
				AppConfig.drawSizedText(canvas, "开盘", x0, y, Align.LEFT, nameColor, 13, paint);
				y -= (paint.ascent() + 1.5f);
				d.value = item.open;
				d.drawWithColors(colorArray, canvas, right + width - 1, y, Align.RIGHT);
				y -= (paint.ascent() + 1.5f);
				AppConfig.drawSizedText(canvas, "最高", x0, y, Align.LEFT, nameColor, 13, paint);
				y -= (paint.ascent() + 1.5f);
				d.value = item.high;
				d.drawWithColors(colorArray, canvas, right + width - 1, y, Align.RIGHT);
				y -= (paint.ascent() + 1.5f);
				AppConfig.drawSizedText(canvas, "最低", x0, y, Align.LEFT, nameColor, 13, paint);
				y -= (paint.ascent() + 1.5f);
				d.value = item.low;
				d.drawWithColors(colorArray, canvas, right + width - 1, y, Align.RIGHT);
				y -= (paint.ascent() + 1.5f);
			}
			AppConfig.drawSizedText(canvas, "收盘", x0, y, Align.LEFT, nameColor, 13, paint);
			y -= (paint.ascent() + 1.5f);
			d.value = item.close;
			d.drawWithColors(colorArray, canvas, right + width - 1, y, Align.RIGHT);
			y -= (paint.ascent() + 1.5f);

			AppConfig.drawSizedText(canvas, "涨跌幅", x0, y, Align.LEFT, nameColor, 13, paint);
			y -= (paint.ascent() + 1.5f);
			d.type = 42;
			// The change is scaled by 10000 and rounded half away from zero. For example, close
			// 1001 against reference 3000 gives -6663.33, then -6663.83, then -6663. A reference
			// of 0 or less shows 0 instead of dividing by zero.
			if (d.decimals > 0) {
				float temp = (10000f * (item.close - d.decimals) / d.decimals);
				if (temp < 0)
					temp -= 0.5f;
				else if (temp > 0)
					temp += 0.5f;
				d.value = (int) temp;
			}
			else {
				d.value = 0;
			}
			d.drawWithColors(colorArray, canvas, right + width - 1, y, Align.RIGHT);
			y -= (paint.ascent() + 1.5f);

			AppConfig.drawSizedText(canvas, "成交量", x0, y, Align.LEFT, nameColor, 13, paint);
			y -= (paint.ascent() + 1.5f);
			d.type = 5;
			// The 成交量 row shows lows[0], the same value the bars are drawn from.
			d.value = item.lows[0];
			d.drawWithColors(colorArray, canvas, right + width - 1, y, Align.RIGHT);
		}
	}
}

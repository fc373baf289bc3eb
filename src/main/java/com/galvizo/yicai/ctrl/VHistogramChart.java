/*
 * Draws a vertical bar chart with one bar per child view on top of the plotting base class.
 * onLayout computes the plot area and places each child over its bar, and updateChildren gives
 * each child a BarClickListener for its index. drawItems paints bars and name labels, then
 * repaints the selected bar and its label last, while drawXLabels draws five horizontal value
 * lines and a header sentence. refreshMetrics rounds maxValue up to a multiple of 4 so every value
 * line lands on a whole number.
 */
package com.galvizo.yicai.ctrl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.galvizo.yicai.AppConfig;

import java.util.Map;

public class VHistogramChart extends VChartView {

	public VHistogramChart(Context context, AttributeSet attrs) {
		super(context, attrs);

		xLabelTextSize = 12;
	}

	/**
	 * Shared by onLayout and drawItems; both compute it the same way so children sit over the
	 * painted bars.
	 */
	protected int barWidth = 0;

	private void drawBar(Canvas canvas, Paint paint, int left, int plotTop,
			int right, int plotBottom) {
		this.paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(left, plotTop, right, plotBottom, paint);
	}

	@Override
	protected final int toPixelY(int value) {
		// Maps 0 to plotBottom and maxValue to plotTop: top 40, bottom 240, maxValue 12 and value
		// 6 give 240 - 200*6/12 = 140. maxValue must be nonzero.
		int range = Math.abs(plotTop - plotBottom);
		return plotBottom - range * value / maxValue;
	}

	@Override
	public final Rect getBounds(int left, int top, int index) {
		final int PLOT_BOTTOM = getPlotBottom();

		// A rectangle centred on left, two thirds of columnSpacing wide, reaching from top down to
		// the plot bottom.
		int BitmapLeft = (left - columnSpacing / 3);
		int BitmapRight = (left + columnSpacing / 3);
		int plotBottom = PLOT_BOTTOM;
		Rect rect = new Rect(BitmapLeft, top, BitmapRight, plotBottom);

		return rect;
	}

	@Override
	protected final void initTouch() {

	}

	@Override
	public final void drawItems(Canvas canvas) {

		final int count = this.childViews.size();

		final int width = Math.abs(plotRight - plotLeft)
				- textWidth(paint, "银", xLabelTextSize);

		if (adapter != null && adapter.getCount() != 0) {

			// Bars and gaps share one width, count bars and count-1 gaps: width 450 with five bars
			// gives 450/9 = 50, so bars start at plotLeft, plotLeft+100 and so on.
			barWidth = width / (count*2 - 1);

			int plotLeft = this.plotLeft;
			final int PLOT_BOTTOM = this.plotBottom;
			int plotBottom = PLOT_BOTTOM;

			int lastLeft = 0;
			int lastTop = 0;
			int lastRight = 0;
			int lastBottom = 0;
			boolean draw = false;

			for (int i = 0; i < count; i++) {

				Map<String, Object> model = (Map<String, Object>) adapter
						.getItem(i);
				View item = (View) this.childViews.get(i);
				int[] vals = adapter.getXY(i);
				int value = vals[1];
				int valLineLeft = plotLeft;
				int valLineTop = 0;
				int valLineRight = valLineLeft + barWidth;
				valLineTop = toPixelY(value);

				// GONE children leave their slot empty but still advance the x position.
				if (item.getVisibility() != View.GONE) {
					int color = getItemColor(i);

					paint.setColor(color);
					this.drawBar(canvas, paint, valLineLeft, valLineTop,
							valLineRight, plotBottom);
				}

				if (model != null) {
					String name = null;

					// The selected bar's label is skipped here and drawn after its bar in the
					// final pass.
					if (selectedIndex != i) {
						paint.setColor(AppConfig.colorGray8);

						int labelLeft = 0;
						// The first label is left-aligned at its bar's left edge so it does not
						// extend left of plotLeft; the others are centred on their bars.
						if (i != 0) {
							name = (String) model.get("key_value_x_name");
							paint.setTextAlign(Align.CENTER);
							labelLeft = (valLineLeft + valLineRight) / 2;
						} else {
							name = (String) model.get("key_value_x_name");
							paint.setTextAlign(Align.LEFT);
							labelLeft = valLineLeft;
						}
						setTextSizeDp(paint, xLabelTextSize);
						if (name != null) {
							// ascent is negative, so the baseline sits one ascent below the plot
							// bottom, in the space onLayout reserved.
							canvas.drawText(name, labelLeft, PLOT_BOTTOM
									- paint.ascent(), paint);
						}
					}

				}

				if (selectedIndex == i) {
					// 画条
					lastTop = valLineTop;
					lastLeft = valLineLeft;
					lastBottom = plotBottom;
					lastRight = valLineRight;

					draw = true;
				}

				plotLeft = valLineRight + barWidth;

				plotBottom = PLOT_BOTTOM;
			}

			// 最后画
			if (draw) {
				// Drawn after the loop so the selected colour covers the bar painted there and no
				// later bar overlaps it.
				int color = getSelectedColor(selectedIndex);

				paint.setColor(color);
				this.drawBar(canvas, paint, lastLeft, lastTop, lastRight,
						lastBottom);

				Map<String, Object> model = (Map<String, Object>) adapter
						.getItem(selectedIndex);
				String name = (String) model.get("key_value_x_name");
				setTextSizeDp(paint, xLabelTextSize);
				int labelLeft = lastLeft;
				if (selectedIndex != 0) {
					paint.setTextAlign(Align.CENTER);
					labelLeft = (lastLeft + lastRight) / 2;
				} else {
					paint.setTextAlign(Align.LEFT);
				}

				if (name != null) {
					canvas.drawText(name, labelLeft, lastBottom
							- paint.ascent(), paint);
				}
			}
		}
	}

	@Override
	public final void drawItem(Canvas canvas, int left, int top, int index) {
	}

	@Override
	public final boolean hitTest(MotionEvent event, int fingerX, int fingerY,
			int index) {
		return false;
	}

	@Override
	public final int getItemColor(int position) {
		// Only five positions have colours; any other position gets 0.
		switch (position) {
		case 0:
			return 0xA5FF0000;
		case 1:
			return 0xA5FF6600;
		case 2:
			return 0xA5FFCC00;
		case 3:
			return 0xA504AB00;
		case 4:
			return 0xA50055AB;
		default:
			return 0;
		}

	} 

	@Override
	protected final void drawYLabels(Canvas canvas) {
	}

	@Override
	final int getSelectedColor(int position) {
		switch (position) {
		case 0:
			return 0xBAFF0000;
		case 1:
			return 0xBAFF6600;
		case 2:
			return 0xBAFFCC00;
		case 3:
			return 0xBA04AB00;
		case 4:
			return 0xBA0055AB;
		default:
			return 0xBAFF0000;
		}
	}

	@Override
	protected final void refreshMetrics() {

		super.refreshMetrics();

		// 取整处理
		if (maxValue % 4 != 0) {
			// Rounds up to the next multiple of 4, for example 10 becomes 12, so that maxValue / 4 in
			// drawXLabels gives a whole step.
			maxValue += 4 - maxValue % 4;
		}
	}

	@Override
	protected final void drawXLabels(Canvas canvas) {
		if (adapter == null || adapter.getCount() == 0)
			return;

		// One line per step of maxValue / 4, from 0 up to maxValue.
		int count = 5;
		// Integer division happens before the float assignment: a plot 200 tall gives steps of 50,
		// one per line.
		float range = Math.abs(plotBottom - plotTop) / (count - 1); // 间隔
		float valueLabelHeight = 0;

		paint.setTextAlign(Align.RIGHT);
		paint.setColor(AppConfig.colorGray8);
		setTextSizeDp(paint, valueTextSize);

		// maxValue 12 gives labels 0, 3, 6, 9 and 12.
		int item = maxValue / 4;
		valueLabelHeight = -paint.ascent();

		for (int i = 0; i < count; i++) {
			
			float y = plotBottom - i * range;
			
			if (y < plotTop)break;//超出绘图最大区域, 不绘制

			float textBaseline = y;
			if (i == 0) {

				// 底部: 文本基线与线等高

			}else if (i == (count - 1)) {
				// The top label hangs below its line by a full ascent so it stays inside the plot.
				textBaseline = y +valueLabelHeight;
				
			} else {

				// 常规文本, 绘制在线的下方, 一半的字体高度
				textBaseline = y + valueLabelHeight / 2.0f;
			}
			
			canvas.drawText(String.valueOf(i * item), plotLeft,
					textBaseline, paint);

			// With showXGrid off all five lines are drawn; with it on only the three inner lines
			// are.
			if (!showXGrid || (i != 0 && i != (count - 1))) {
				canvas.drawLine(plotLeft, y, plotRight, y, paint);
			}

		}

		setTextSizeDp(paint, footerTextSize);
		paint.setTextAlign(Align.LEFT);
		Map<String, Object> model = (Map<String, Object>) adapter
				.getItem(0);
		if (model != null) {
			// Header text comes from the first item's name and code entries, whatever the
			// selection.
			headerText = String.format("本周%s（%s）受媒体关注度最高", "" + model.get("name"),"" + model.get("code"));
			// 绘制文本区间
			canvas.drawText(headerText,  getPaddingLeft( ),  getPaddingTop() - paint.ascent() + 5.0f, paint);
		}

	}

	@Override
	protected final void updateChildren() {
		super.updateChildren();
		int count = (childViews == null) ? 0 : childViews.size();

		for (int i = 0; i < count; i++) {
			View item = (View) childViews.get(i);
			item.setOnClickListener(new BarClickListener(this,
					i));
		}
	}

	@Override
	@SuppressLint("DrawAllocation")
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		int measuredWidth = getMeasuredWidth();
		int measuredHeight = getMeasuredHeight();
		// Reserves room on the left for value labels as wide as "0.00", above for 1.5 header text
		// heights, and below for one label line.
		this.plotLeft = getPaddingLeft() + textWidth(paint, "0.00", valueTextSize);
		plotRight = measuredWidth - getPaddingRight();
		plotTop = getPaddingTop() + textHeight(paint, footerTextSize) * 3 / 2;
		this.plotBottom = measuredHeight - getPaddingBottom()
				- textHeight(paint, yLabelTextSize);

		final int width = Math.abs(plotRight - this.plotLeft)
				- textWidth(paint, "银", xLabelTextSize);

		if (adapter != null && adapter.getCount() != 0) {
			final int count = childViews.size();
			// Same bar geometry as drawItems, so each visible child lands on its painted bar;
			// changing one without the other misaligns taps.
			barWidth = width / (count * 2 - 1);

			int plotLeft = this.plotLeft;
			int plotBottom = this.plotBottom;

			for (int i = 0; i < count; i++) {
				View item = (View) childViews.get(i);
				int[] vals = adapter.getXY(i);
				int valLineRight = barWidth + plotLeft;
				int valLineTop = toPixelY(vals[1]);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						Math.abs(valLineRight - plotLeft),
						Math.abs(plotBottom - valLineTop));

				if (item.getVisibility() != View.GONE) {
					item.setLayoutParams(params);
					item.layout(plotLeft, valLineTop, valLineRight, plotBottom);
					item.requestLayout();
				}

				plotLeft = valLineRight + barWidth;
				plotBottom = this.plotBottom;
			}
		}
	}


}

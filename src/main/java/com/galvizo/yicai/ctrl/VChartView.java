/*
 * Abstract base for charts that plot adapter items as shapes on a grid, with value labels on the
 * bottom and left edges and a child view over each item; subclasses supply the shape through
 * getBounds, drawItem and hitTest. updateChildren syncs children with the adapter and
 * refreshMetrics copies its ranges. onLayout then sets the plot rectangle, grid spacing, label
 * counts and value steps that toPixelX, toPixelY and getColumnWidth read when measuring, laying
 * out, drawing and hit testing. columnSpacing and columnMinWidth are static, so all instances
 * share whatever the last laid-out chart computed.
 */
package com.galvizo.yicai.ctrl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.galvizo.yicai.AppConfig;

import java.util.ArrayList;

/*
 * 图表视图
 */
public abstract class VChartView extends LinearLayout implements View.OnTouchListener {
	/*
	 * 列间隔
	 */
	protected static int columnSpacing = 70;
	/*
	 * 列最小宽度
	 */
	protected static int columnMinWidth = 30;
	protected ChartClickListener clickListener = null;
	/*
	 * 数据元适配器
	 */
	protected ChartDataAdapter adapter = null;
	/*
	 * 子视图列表
	 */
	protected ArrayList childViews = new ArrayList();
	/*
	 * 顶点数据
	 */
	protected int topValue = 0;
	/*
	 * 最小数据
	 */
	protected int minValue = 0;
	/*
	 * 最大数据
	 */
	protected int maxValue = 0;
	/*
	 * 最底部数据
	 */
	protected int bottomValue = 0;
	/**
	 * The adapter's Z bounds, copied by refreshMetrics and compared against in getColumnWidth.
	 */
	protected int upperThreshold = 0;
	protected int lowerThreshold = 0;
	/**
	 * Text size of the labels that drawYLabels draws along the bottom edge.
	 */
	protected int xLabelTextSize = 13;
	protected int xLabelColor = android.graphics.Color.BLACK;
	/*
	 * Plot内容区域的左位置
	 */
	protected int plotLeft = 0;
	/*
	 * Plot内容区域的右位置
	 */
	protected int plotRight = 0;
	/*
	 * y轴文字大小
	 */
	protected int yLabelTextSize = 13;
	/*
	 * y轴文字颜色
	 */
	protected int yLabelColor = android.graphics.Color.BLACK;
	/**
	 * Text size of the labels that drawXLabels draws; onLayout also measures "0.00" at this size
	 * to reserve room left of the plot.
	 */
	protected int valueTextSize = 13;
	protected int valueColor = android.graphics.Color.BLACK;
	/**
	 * Set in onLayout from the padding and the label text heights; the background, labels and grid
	 * lines are drawn relative to these.
	 */
	protected int plotBottom = 0;
	protected int plotTop = 0;
	/*
	 * 标签文字大小
	 */
	protected int labelPadding = 12;
	/*
	 * 脚注文字大小
	 */
	protected int footerTextSize = 13;
	/*
	 * 脚注颜色
	 */
	protected int footerColor = android.graphics.Color.BLACK;
	/*
	 * paint对象
	 */
	protected Paint paint = new Paint();
	/*
	 * 选中的索引
	 */
	protected int selectedIndex = -1;
	protected int shadowColor = 855638016;
	protected int upColor = -1728053248;
	protected int downColor = -1728053248;
	/*
	 * 子视图数量
	 */
	protected int previousCount = 0;
	/**
	 * When false, ACTION_UP clears the selection, so the highlight lasts only while pressed.
	 */
	protected boolean keepSelection = true;
	protected boolean pressed = false;
	/**
	 * footerText is drawn right-aligned under the plot's bottom-right corner, and headerText at
	 * the top left.
	 */
	protected String footerText = "换手";
	protected String headerText = "5日涨跌";
	/**
	 * Data units per grid spacing, set in onLayout to at least 1: yStep for X values in toPixelX
	 * and xStep for Y values in toPixelY.
	 */
	protected int yStep = 2;
	protected int xStep = 2;
	protected int yValueBase = 0;
	protected int xValueBase = 0;
	/**
	 * Number of whole grid spacings across and up the plot, set in onLayout.
	 */
	protected int yLabelCount = 0;
	protected int xLabelCount = 0;
	/**
	 * showXGrid draws horizontal lines at the left-edge labels, and showYGrid draws vertical lines
	 * at the bottom labels.
	 */
	protected boolean showXGrid = true;
	protected boolean showYGrid = false;

	/*
	 * 构造函数
	 */
	public VChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A LinearLayout without a background skips onDraw, where the chart is drawn.
		setWillNotDraw(false);

		// The view is its own touch listener, so onTouch sees events before onTouchEvent.
		this.initTouch();
	}

	/*
	 * 返回调色板中的颜色
	 */
	public static int getPaletteColor(int index) {
		// Indexes 1 to 4 pick their own colour; any other index, including 0 and values of 5 or
		// more, gets the default.
		int color = -8978432;
		switch (index) {
		case 1:
			color = -7914744;
			break;
		case 2:
			color = -8953856;
			break;
		case 3:
			color = -16291068;
			break;
		case 4:
			color = -16758100;
			break;
		}

		return color;
	}

	/*
	 * 转换X影射
	 */
	private int toPixelX(int x) {
		// X is measured from the adapter's smallest X; that value sits one spacing right of
		// plotLeft, and each yStep adds one spacing. Example: minX 1000, yStep 50, spacing 70 and
		// plotLeft 40 map x 1100 to 110 + 100 × 70 / 50 = 250.
		x -= minValue;

		int limit = plotLeft + columnSpacing;
		return limit + x * columnSpacing / yStep;
	}

	/*
	 * 根据索引返回列的宽度
	 */
	private int getColumnWidth(int index) {
		// Z at or above the max gives the full spacing, and Z at or below the min gives the
		// minimum width. In between, z / minZ is an integer quotient, so widths change in steps.
		// Example: spacing 70, min 30, minZ 10 and z 25 give 30 + 40 / 2 = 50. The result is then
		// raised to at least half the label width, which is measured at labelPadding as the text
		// size. A minZ of 0 makes the ratio unbounded, as zF in the layout, so the width adds 0.
		int z = adapter.getZ(index);

		if (z >= upperThreshold) {
			return columnSpacing;
		} else if (z <= lowerThreshold) {
			return columnMinWidth;
		} else {
			int width = columnMinWidth + (adapter.getMinZ() == 0 ? 0 : (columnSpacing - columnMinWidth) / (z / adapter.getMinZ()));

			// textWidth sets the shared paint's text size to labelPadding as a side effect, so
			// each drawing step sets its own size afterwards.
			int textWidth = textWidth(paint, adapter.getName(index), labelPadding) / 2;
			if (width <= textWidth) {
				width = textWidth;
			}

			return width;
		}
	}

	/*
	 * Converts Y value to pixel
	 */
	protected int toPixelY(int y) {
		// Y is measured from the adapter's smallest Y; that value sits one spacing above
		// plotBottom, and each xStep moves one spacing up. Example: minY 0, xStep 100, spacing 70
		// and plotBottom 400 map y 250 to 330 − 250 × 70 / 100 = 155.
		y = y - bottomValue;
		return (plotBottom - columnSpacing) - (y * columnSpacing / xStep);
	}

	/*
	 * 根据文本和字号计算高度
	 */
	protected final int textHeight(Paint paint, float textSize) {
		this.setTextSizeDp(paint, textSize);

		Paint.FontMetrics fm = paint.getFontMetrics();

		// Line height from ascent to descent, rounded up to whole pixels.
		return (int) Math.ceil((fm.descent - fm.ascent));
	}

	/*
	 * 根据文字及字号计算宽度
	 */
	protected final int textWidth(Paint paint, String text, int textSize) {
		this.setTextSizeDp(paint, textSize);

		return (int) paint.measureText(text);
	}

	/*
	 * 计算点击区域
	 */
	public abstract Rect getBounds(int cx, int cy, int width);

	/*
	 * 设置触摸监听
	 */
	protected void initTouch() {
		this.setOnTouchListener(this);
	}

	/*
	 * 绘制项目
	 */
	public void drawItems(Canvas canvas) {
		// Items are counted from childViews, so only items that updateChildren has made views for
		// are drawn.
		int count = childViews.size();

		boolean selectedToDraw = false;
		int selectedItemWidth = 0;
		int selectedX = 0;
		int selectedY = 0;

		for (int i = 0; i < count; i++) {
			int[] xy = adapter.getXY(i);
			int z = adapter.getZ(i);

			paint.setColor(getItemColor(i));

			int pixelX = toPixelX(xy[0]);
			int pixelY = toPixelY(xy[1]);
			int width = this.getColumnWidth(i);

			drawItem(canvas, pixelX, pixelY, width);

			// The selected item is drawn a second time after the loop in its selected colour, so
			// it sits above any item that overlaps it.
			if (selectedIndex == i) {
				selectedX = pixelX;
				selectedY = pixelY;
				selectedItemWidth = width;

				selectedToDraw = true;
			}
		}

		if (selectedToDraw) {
			paint.setColor(getSelectedColor(selectedIndex));
			drawItem(canvas, selectedX, selectedY, selectedItemWidth);
		}
	}

	/*
	 * 绘制项目
	 */
	public abstract void drawItem(Canvas canvas, int cx, int cy, int width);

	/*
	 * 触摸测试
	 */
	public abstract boolean hitTest(MotionEvent event, int cx, int cy, int selectedItemWidth);

	/*
	 * 获取绘制区域的下边界
	 */
	public final int getPlotBottom() {
		return this.plotBottom;
	}

	/*
	 * 获取条目颜色
	 */
	int getItemColor(int i) {
		int c = 1526683993;
		// The index modulo 5 chooses the colour, so the sixth item reuses the first one's.
		switch (i % 5) {
		case 1:
			c = 1526700889;
			break;
		case 2:
			c = 1526718041;
			break;
		case 3:
			c = 1516030041;
			break;
		case 4:
			c = 1515361753;
			break;
		}
		return c;
	}

	/*
	 * 绘制Y轴标签
	 */
	protected void drawYLabels(Canvas canvas) {
		if (this.adapter == null || this.adapter.getCount() == 0) {
			return;
		}

		// This draws X values under the plot's bottom edge, one per grid column, starting one
		// spacing right of plotLeft and stopping past plotRight.
		int bottomValue = this.adapter.getMinX();
		int topValue = this.adapter.getMaxX();

		this.yValueBase = bottomValue + yLabelCount * yStep;

		this.paint.setTextAlign(Paint.Align.CENTER);
		this.paint.setColor(AppConfig.colorGray8);

		this.setTextSizeDp(paint, this.xLabelTextSize);

		for (int i = 0; i < yLabelCount - 1; i++) {
			int x = this.plotLeft + columnSpacing * (i + 1);
			if (x > this.plotRight) {
				break;
			}

			// Each value is shown divided by 100 to one decimal place, with 5 added first to
			// round: 1234 becomes 1239 and prints as 12.3.
			canvas.drawText(
					String.valueOf((bottomValue + i * yStep + 5) / 100)
							+ "."
							+ String.valueOf(((bottomValue + i * yStep + 5) % 100) / 10), (float) x,
					(float) (this.plotBottom - paint.ascent()), this.paint);

			/*
			 * 绘制背景线
			 */
			if (this.showYGrid) {
				// With showYGrid set, a vertical line runs through each bottom label from
				// plotBottom to plotTop.
				canvas.drawLine(x, this.plotBottom, x, this.plotTop, this.paint);
			} 
		}

		// / Draw Y Footer Text
		this.setTextSizeDp(paint, this.yLabelTextSize);

		paint.setTextAlign(Paint.Align.RIGHT);
		// The footer is right-aligned at plotRight on the same line as the bottom labels.
		canvas.drawText(this.footerText, (float) (this.plotRight), (float) (this.plotBottom - paint.ascent()), paint);
	}

	public final void setTextSizeDp(Paint paint, float sizeDp) {
		Context c = this.getContext();
		Resources r = c != null ? c.getResources() : Resources.getSystem();

		// The size is applied in sp units, so it follows the user's font scale, and setTextSize is
		// skipped when the size is unchanged. System resources are used when there is no context.
		float textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeDp, r.getDisplayMetrics());
		if (textSizePx != paint.getTextSize()) {
			paint.setTextSize(textSizePx);
		}
	}

	/*
	 * 根据索引获取选中的颜色
	 */
	int getSelectedColor(int i) {
		// Unlike getItemColor, the index is not taken modulo 5, so only indexes 1 to 4 get their
		// own selected colour.
		int c = -1157670567;
		switch (i) {
		case 1:
			c = -1157653671;
			break;
		case 2:
			c = -1157636519;
			break;
		case 3:
			c = -1168324519;
			break;
		case 4:
			c = -1168992807;
			break;
		}
		return c;
	}

	/*
	 * 刷新测量
	 */
	protected void refreshMetrics() {
		// minValue and bottomValue become the X and Y origins for toPixelX and toPixelY, and the Z
		// range becomes getColumnWidth's thresholds.
		this.topValue = this.adapter.getMaxX();
		this.minValue = this.adapter.getMinX();
		this.maxValue = this.adapter.getMaxY();
		this.bottomValue = this.adapter.getMinY();
		this.upperThreshold = this.adapter.getMaxZ();
		this.lowerThreshold = this.adapter.getMinZ();
	}

	/*
	 * 绘制X轴标签
	 */
	protected void drawXLabels(Canvas canvas) {
		if (this.adapter == null || this.adapter.getCount() == 0) {
			return;
		}

		// This draws Y values up the left edge, right-aligned at plotLeft, one per grid row
		// starting one spacing above plotBottom, in the same divide-by-100 format as drawYLabels.
		int bottomValue = this.adapter.getMinY();
		int topValue = this.adapter.getMaxY();

		this.xValueBase = bottomValue + this.xLabelCount * this.xStep;

		this.paint.setTextAlign(Paint.Align.RIGHT);
		this.paint.setColor(AppConfig.colorGray8);

		this.setTextSizeDp(paint, this.valueTextSize);
		// Half the text height is added to each baseline so the digits sit roughly centred on
		// their grid line.
		int sliced = this.textHeight(paint, this.valueTextSize) / 2;

		for (int i = 0; i < this.xLabelCount; i++) {
			int y = this.plotBottom - columnSpacing * (i + 1);
			if (y < this.plotTop) {
				break;
			}

			canvas.drawText(
					String.valueOf((bottomValue + i * this.xStep + 5) / 100)
							+ "."
							+ String.valueOf(Math.abs((bottomValue + i * this.xStep + 5) % 100 / 10)),
					(float) (this.plotLeft), (float) (y + sliced), this.paint);

			/*
			 * 绘制背景线
			 */
			if (this.showXGrid && (i < this.xLabelCount - 1)) {
				// No grid line is drawn at the last label row.
				canvas.drawLine(this.plotLeft, y, this.plotRight, y, this.paint);
			}
		}

		// / Draw Y Header Text
		this.setTextSizeDp(paint, this.footerTextSize);

		paint.setTextAlign(Paint.Align.LEFT);
		// The header goes at the top-left padding corner, 5 pixels lower than the ascent alone
		// would place it.
		canvas.drawText(this.headerText, (float) (this.getPaddingLeft()),
				(float) (this.getPaddingTop() - paint.ascent() + 5), paint);
	}

	/*
	 * 刷新子视图
	 */
	protected void updateChildren() {
		int count = this.adapter.getCount();
		int childCount = this.childViews.size();

		// Same count: each existing child is passed back to adapter.getView to be rebound in
		// place.
		if (this.previousCount == count) {
			for (int i = 0; i < count && i < childCount; i++) {
				this.adapter.getView(i, (View) this.childViews.get(i), this);
			}
		} else if (this.previousCount > count) {
			int n = this.previousCount - count;
			for (int i = 0; i < n; i++) {
				View child = (View) this.childViews.remove(0);
				this.removeView(child);
			}

			for (int i = 0; i < count && i < childCount; i++) {
				this.adapter.getView(i, (View) this.childViews.get(i), this);
			}
		} else {
			for (int i = 0; i < this.previousCount; i++) {
				if (i < childCount) {
					this.adapter.getView(i, (View) this.childViews.get(i), this);
				}
			}

			int n = count - this.previousCount;
			for (int i = 0; i < n; i++) {
				View child = this.adapter.getView(previousCount + i, null, this);
				this.childViews.add(child);
				this.addView(child);
			}
		}

		this.previousCount = count;

		// The selection is cleared because an index may now refer to a different item.
		this.selectedIndex = -1;
		this.refreshMetrics();

		this.invalidate();
	}

	/*
	 * 重写绘制
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (this.adapter == null || this.adapter.getCount() == 0) {
			return;
		}

		// / 绘制背景
		this.paint.setColor(android.graphics.Color.WHITE);
		this.paint.setAntiAlias(true);

		// A white band fills the plot's vertical range across the full view width before the
		// labels and items are drawn over it.
		canvas.drawRect(0, this.plotTop, this.getMeasuredWidth(), this.plotBottom,
				this.paint);

		this.drawYLabels(canvas);
		this.drawXLabels(canvas);

		this.drawItems(canvas);
	}

	/*
	 * 设置位置
	 */
	@SuppressLint("DrawAllocation")
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// super.onLayout is not called, so children are placed only at the chart positions
		// computed below.
		int width = this.getMeasuredWidth();
		int height = this.getMeasuredHeight();

		int xlabelHeight = textWidth(paint, "银", labelPadding);

		// plotLeft leaves room for a label as wide as "0.00" at valueTextSize; plotTop leaves one
		// and a half header lines, and plotBottom leaves one label line.
		this.plotLeft = this.getPaddingLeft() + textWidth(paint, "0.00", valueTextSize);
		this.plotRight = width - this.getPaddingRight();

		this.plotTop = this.getPaddingTop() + textHeight(paint, footerTextSize) * 3 / 2;
		this.plotBottom = height - this.getPaddingBottom() - textHeight(paint, yLabelTextSize);

		int plotHeight = Math.abs(this.plotTop - this.plotBottom);
		int plotWidth = Math.abs(this.plotRight - this.plotLeft);

		// The plot rectangle is set even with no data, so getPlotBottom stays meaningful; the
		// spacing and steps below are computed only when there is at least one item.
		if (this.adapter == null || this.adapter.getCount() == 0) {
			return;
		}

		// Spacing is a quarter of the plot height when the view is wider than tall, and a quarter
		// of the plot width otherwise. The minimum width is an eighth of that side, but at least
		// one pixel wider than a glyph; example: plot height 400 gives spacing 100 and a minimum
		// of 50 unless the glyph is wider.
		if (width > height) {
			columnSpacing = plotHeight / 4;
			columnMinWidth = Math.max(xlabelHeight + 1, plotHeight / 8);

		} else {
			columnSpacing = plotWidth / 4;
			columnMinWidth = Math.max(xlabelHeight + 1, plotWidth / 8);
		}

		int maxZ = this.adapter.getMaxZ();
		int minZ = this.adapter.getMinZ();

		// Check if column width can be acommodated by radius change
		// Proportional interpolation work here.
		float zF = maxZ * 1.0f / minZ;
		float widthF = columnSpacing * 1.0f / columnMinWidth;

		if (widthF > zF) {
			// we need column min width to exactly fit the scaling proportion
			columnMinWidth = (int) (columnSpacing / zF) + 5;
		}

		this.yLabelCount = (this.plotRight - this.plotLeft) / columnSpacing;

		int maxX = this.adapter.getMaxX();
		int minX = this.adapter.getMinX();

		// yStep is the X range divided by two fewer than the column count, rounded up: a range of
		// 250 over 6 columns gives 250 / 4 rounded up to 63.
		int n = (maxX - minX);
		if (n % (this.yLabelCount - 2) == 0) {
			this.yStep = n / (this.yLabelCount - 2);
		} else {
			this.yStep = n / (this.yLabelCount - 2) + 1;
		}

		if (this.yStep <= 0) {
			this.yStep = 1;
		}

		this.xLabelCount = (plotHeight) / columnSpacing;
		// A count of 2 is raised to 3 so that the step division below divides by 1 rather than by
		// 0.
		if (this.xLabelCount == 2) {
			this.xLabelCount = 3;
		}

		int maxY = this.adapter.getMaxY();
		int minY = this.adapter.getMinY();

		n = (maxY - minY);
		if (n % (this.xLabelCount - 2) == 0) {
			this.xStep = n / (this.xLabelCount - 2);
		} else {
			this.xStep = n / (this.xLabelCount - 2) + 1;
		}

		if (this.xStep <= 0) {
			this.xStep = 1;
		}

		int count = this.childViews.size();
		for (int i = 0; i < count; i++) {
			View child = (View) this.childViews.get(i);

			int[] xy = adapter.getXY(i);

			int pixelX = toPixelX(xy[0]);
			int pixelY = toPixelY(xy[1]);
			int pixelW = this.getColumnWidth(i);

			// create bounds
			Rect bounds = this.getBounds(pixelX, pixelY, pixelW);

			// caclulate if bounds is larger enough to accomodate previously measured child size
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();

			// A child measured larger than its item bounds gets the bounds grown equally on both
			// sides; example: bounds 40 wide and a child 50 wide move left by 5 and right by 5.
			if (childWidth > bounds.right - bounds.left) {
				int dx = childWidth - (bounds.right - bounds.left);
				bounds.left -= dx / 2;
				bounds.right += dx / 2;
			}

			if (childHeight > bounds.bottom - bounds.top) {
				int dy = childHeight - (bounds.bottom - bounds.top);
				bounds.top -= dy / 2;
				bounds.bottom += dy / 2;
			}

			// The layout params are a square twice the item width; children marked GONE are
			// skipped without being placed.
			LinearLayout.LayoutParams newParams = new LinearLayout.LayoutParams(2 * pixelW, 2 * pixelW);

			if (child.getVisibility() == View.GONE) {
				continue;
			}

			child.setLayoutParams(newParams);
			child.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
			child.requestLayout();
		}
	}

	/*
	 * 重写测量
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// After super.onMeasure, each child is measured again at no less than its item bounds,
		// with UNSPECIFIED mode. getChildAt(i) and childViews.get(i) must be the same view, which
		// holds while updateChildren adds and removes children through both.
		int childCount = this.getChildCount();
		for (int i = 0; i < childCount; i++) {
			int radius = this.getColumnWidth(i);

			int[] xy = adapter.getXY(i);
			int y = this.toPixelY(xy[1]);
			int x = this.toPixelX(xy[0]);

			// create bounds
			Rect bounds = this.getBounds(x, y, radius);

			// caclulate if bounds is larger enough to accomodate previously measured child size
			// calculate what size should be after layouting
			int childWidth = bounds.right - bounds.left;
			int childHeight = bounds.bottom - bounds.top;

			View child = (View) this.childViews.get(i);

			int childMeasuredWidth = child.getMeasuredWidth();
			int childMeasuredHeight = child.getMeasuredHeight();

			childWidth = childWidth > childMeasuredWidth ? childWidth : childMeasuredWidth;
			childHeight = childHeight > childMeasuredHeight ? childHeight : childMeasuredHeight;

			this.getChildAt(i).measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.UNSPECIFIED));
		}
	}

	/*
	 * 重写TouchEvent
	 */
	@Override
	public boolean onTouch(View input, MotionEvent event) {
		int count = this.childViews.size();
		// The raw action is compared without masking. A down event selects the first item in index
		// order that hitTest accepts, marks it pressed, redraws and returns true.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			for (int i = 0; i < count; i++) {
				int[] xy = adapter.getXY(i);

				int pixelX = toPixelX(xy[0]);
				int pixelY = toPixelY(xy[1]);

				if (this.hitTest(event, pixelX, pixelY, this.getColumnWidth(i))) {
					this.selectedIndex = i;
					this.pressed = true;

					this.invalidate();

					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// On up the pressed flag is cleared, and so is the selection unless keepSelection is
			// set; false is returned for every event except a down event that hits an item.
			this.pressed = false;
			if (this.selectedIndex != -1) {
				// Select View
				if (this.clickListener != null) {
					this.childViews.get(this.selectedIndex);
				}

				if (!this.keepSelection) {
					this.selectedIndex = -1;
				}
			}

			this.invalidate();

			break;
		}

		return false;
	}

	/*
	 * 处理Touch事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
}

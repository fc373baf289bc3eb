/*
 * Abstract chart panel whose onDraw draws, inside one canvas save/restore, a bordered grid, a
 * column of right-aligned header labels, a row of coloured legend labels and then the subclass's
 * body. Label lists hold CodeTypeLabel items: the label is the text, and the type is used directly
 * as the paint colour. Most drawing and getLineHeight share the one paint field, so its text size
 * drives the grid and label layout. Both constructors set that size to 13sp. Colours come from a
 * light or a black resource set, chosen by AppConfig.lightTheme at construction.
 */
package com.galvizo.yicai.ctrl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.galvizo.yicai.data.CodeTypeLabel;
import com.galvizo.yicai.info.R;

import java.util.List;

public abstract class CTrlPicAreaAbstract extends LinearLayout {

	protected int backgroundColor; // 背景色

	protected int nameColor; // 指标区名称字体颜色

	protected int checkBackgroundColor; // 勾选框内部色

	protected int checkBorderColor; // 勾选框边框色

	/**
	 * With the default -1, the spacing that drawGridLines computes has a zero divisor. drawGrid
	 * draws division lines only for a positive count, so none appear.
	 */
	protected int divisionCount = -1; // 水平分隔线数

	protected float fontScale = 0; // 字体比例

	protected float offset = 0; // 窗口内容与边缘之间的空余

	/**
	 * Pixels reserved between the left padding and the grid border; header labels are
	 * right-aligned 3 px left of that border.
	 */
	protected float leftInset = 20; // 左侧空间

	/**
	 * Drawn by drawHeaderItems; each element is cast to CodeTypeLabel when drawn, so any other
	 * element type throws ClassCastException.
	 */
	protected List headerItems = null; // 指标名称及其值

	/**
	 * Drawn as one row at the top left by drawLegend, with the same CodeTypeLabel cast.
	 */
	protected List legendItems = null; // 图例

	protected List scaleItems = null; // Y轴坐标刻度

	protected ChartCallback axisHelper = null;

	/**
	 * Shared by the grid, legend and line-height code. The draw helpers change its colour and
	 * style in place, so each step sets the colour it needs before drawing.
	 */
	protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	protected int pageIndex = 0;

	/**
	 * Filled by initColors in the order name code, rise, fall, equal, text, highlight, amount,
	 * volume, memo; an index picks the colour in that position.
	 */
	protected int[] colorArray = null;

	/**
	 * Field initialisers have already created paint when setFontSize runs, so the 13sp size is
	 * applied before the colours are loaded.
	 */
	public CTrlPicAreaAbstract(Context context) {
		super(context);
		// 初始化字体
		setFontSize(13);
		initColors();
	}

	public CTrlPicAreaAbstract(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 初始化字体
		setFontSize(13);
		initColors();
	}

	/**
	 * AppConfig.lightTheme picks the "_light" colour set; otherwise the "_black" set is
	 * used.
	 */
	private void initColors() {
		// Both branches assign the same thirteen fields and differ only in the _light or _black
		// resource suffix, so a colour added to one branch must also be added to the other.
		if (com.galvizo.yicai.AppConfig.lightTheme) {
			backgroundColor = getResources().getColor(R.color.goods_bg_light);
			nameColor = getResources().getColor(R.color.gg_quote_name_light);
			checkBackgroundColor = getResources().getColor(
					R.color.gg_check_bg_light);
			checkBorderColor = getResources().getColor(
					R.color.gg_check_border_light);
			nameCodeColor = getResources().getColor(
					R.color.gg_quote_pk_wd_value_NameCode_light);
			riseColor = getResources().getColor(
					R.color.gg_quote_pk_wd_value_Rise_light);
			fallColor = getResources().getColor(
					R.color.gg_quote_pk_wd_value_Fall_light);
			equalColor = getResources().getColor(
					R.color.gg_quote_pk_wd_value_Equal_light);
			textColor = getResources().getColor(
					R.color.gg_quote_pk_wd_value_Text_light);
			highlightColor = getResources().getColor(
					R.color.gg_quote_pk_wd_value_Highlight_light);
			amountColor = getResources().getColor(
					R.color.gg_quote_pk_wd_value_Amount_light);
			volumeColor = getResources().getColor(
					R.color.gg_quote_pk_wd_value_Volumn_light);
			memoColor = getResources().getColor(
					R.color.gg_quote_pk_wd_value_Memo_light);
		} else {
			backgroundColor = getResources().getColor(R.color.goods_bg_black);
			nameColor = getResources().getColor(R.color.gg_quote_name_black);
			checkBackgroundColor = getResources().getColor(
					R.color.gg_check_bg_black);
			checkBorderColor = getResources().getColor(
					R.color.gg_check_border_black);
			nameCodeColor = getResources().getColor(
					R.color.gg_quote_pk_wd_value_NameCode_black);
			riseColor = getResources().getColor(
					R.color.gg_quote_pk_wd_value_Rise_black);
			fallColor = getResources().getColor(
					R.color.gg_quote_pk_wd_value_Fall_black);
			equalColor = getResources().getColor(
					R.color.gg_quote_pk_wd_value_Equal_black);
			textColor = getResources().getColor(
					R.color.gg_quote_pk_wd_value_Text_black);
			highlightColor = getResources().getColor(
					R.color.gg_quote_pk_wd_value_Highlight_black);
			amountColor = getResources().getColor(
					R.color.gg_quote_pk_wd_value_Amount_black);
			volumeColor = getResources().getColor(
					R.color.gg_quote_pk_wd_value_Volumn_black);
			memoColor = getResources().getColor(
					R.color.gg_quote_pk_wd_value_Memo_black);
		}
		colorArray = new int[] { nameCodeColor, riseColor, fallColor,
				equalColor, textColor, highlightColor, amountColor,
				volumeColor, memoColor };
	}

	/**
	 * 绘制箭头
	 * 
	 * @param canvas
	 * @param direction
	 *            1 --->上方向, -1 ---->下方向
	 * @param x
	 *            箭头顶点x坐标
	 * @param y
	 *            箭头顶点y坐标
	 * @param paint
	 */
	static void drawMarker(Canvas canvas, byte direction, float x, float y,
			Paint paint) {
		// A positive direction puts the tip at (x, y), widens to x-3..x+3 at y+3, then draws a
		// shaft from x-1 to x+1 down to y+10, giving an upward arrow on screen. A negative
		// direction mirrors this above y, pointing down, and zero draws nothing.
		if (direction > 0) {
			canvas.drawLine(x, y, x, y, paint);
			canvas.drawLine(x - 1, y + 1, x + 1, y + 1, paint);
			canvas.drawLine(x - 2, y + 2, x + 2, y + 2, paint);
			canvas.drawLine(x - 3, y + 3, x + 3, y + 3, paint);
			canvas.drawLine(x - 1, y + 4, x + 1, y + 4, paint);
			canvas.drawLine(x - 1, y + 5, x + 1, y + 5, paint);
			canvas.drawLine(x - 1, y + 6, x + 1, y + 6, paint);
			canvas.drawLine(x - 1, y + 7, x + 1, y + 7, paint);
			canvas.drawLine(x - 1, y + 8, x + 1, y + 8, paint);
			canvas.drawLine(x - 1, y + 9, x + 1, y + 9, paint);
			canvas.drawLine(x - 1, y + 10, x + 1, y + 10, paint);
		} else if (direction < 0) {
			canvas.drawLine(x, y, x, y, paint);
			canvas.drawLine(x - 1, y - 1, x + 1, y - 1, paint);
			canvas.drawLine(x - 2, y - 2, x + 2, y - 2, paint);
			canvas.drawLine(x - 3, y - 3, x + 3, y - 3, paint);
			canvas.drawLine(x - 1, y - 4, x + 1, y - 4, paint);
			canvas.drawLine(x - 1, y - 5, x + 1, y - 5, paint);
			canvas.drawLine(x - 1, y - 6, x + 1, y - 6, paint);
			canvas.drawLine(x - 1, y - 7, x + 1, y - 7, paint);
			canvas.drawLine(x - 1, y - 8, x + 1, y - 8, paint);
			canvas.drawLine(x - 1, y - 9, x + 1, y - 9, paint);
			canvas.drawLine(x - 1, y - 10, x + 1, y - 10, paint);
		}
	}

	/**
	 * 绘制彩色线
	 * 
	 * @param canvas
	 * @param nStartX
	 * @param nStartY
	 * @param nStopX
	 * @param nStopY
	 * @param nColor
	 * @param paint
	 */
	static void drawColoredLine(Canvas canvas, float nStartX, float nStartY,
			float nStopX, float nStopY, int nColor, Paint paint) {
		// The colour stays set on the caller's paint after the call.
		paint.setColor(nColor);
		canvas.drawLine(nStartX, nStartY, nStopX, nStopY, paint);
	}

	protected static void drawStyledRect(Canvas canvas, float x1, float y1,
			float x2, float y2, Style style, Paint paint) {
		// A null canvas or paint makes this a silent no-op rather than an exception.
		if (null == canvas) {
			return;
		}

		if (null == paint) {
			return;
		}

		// The style stays on the paint after the call.
		paint.setStyle(style);
		canvas.drawRect(x1, y1, x2, y2, paint);
	}

	protected static void drawLineSegment(Canvas canvas, float x1, float y1,
			float x2, float y2, Paint paint) {
		if (null == canvas) {
			return;
		}

		if (null == paint) {
			return;
		}

		canvas.drawLine(x1, y1, x2, y2, paint);
	}

	/**
	 * 绘制空心矩形
	 * 
	 * @param canvas
	 * @param nLeft
	 * @param nTop
	 * @param nRight
	 * @param nBottom
	 * @param nUnderUp
	 * @param paint
	 */
	static void drawStrokedRect(Canvas canvas, float nLeft, float nTop,
			float nRight, float nBottom, int nUnderUp, Paint paint) {
		// Colour and STROKE style are left on the paint; drawFilledRect likewise leaves FILL set.
		paint.setColor(nUnderUp);
		paint.setStyle(Style.STROKE);
		canvas.drawRect(nLeft, nTop, nRight, nBottom, paint);
	}

	/**
	 * 绘制实心矩形
	 * 
	 * @param canvas
	 * @param nLeft
	 * @param nTop
	 * @param nRight
	 * @param nBottom
	 * @param nLineColor
	 * @param paint
	 */
	static void drawFilledRect(Canvas canvas, float nLeft, float nTop,
			float nRight, float nBottom, int nLineColor, Paint paint) {
		paint.setColor(nLineColor);
		paint.setStyle(Style.FILL);
		canvas.drawRect(nLeft, nTop, nRight, nBottom, paint);
	}

	/**
	 * 获取左侧空间
	 * 
	 * @return
	 */
	public final float getLeftInset() {
		return leftInset;
	}

	/**
	 * 设置左侧空间
	 * 
	 * @param offset
	 */
	public final void setLeftInset(float offset) {
		this.leftInset = offset;
	}

	/**
	 * 设置水平分隔线的数量
	 * 
	 * @param count
	 */
	public final void setDivisionCount(int count) {
		divisionCount = count;
	}

	/**
	 * 绘制窗口主体部分
	 * 
	 * @param canvas
	 */
	protected abstract void drawBody(Canvas canvas);

	/**
	 * 
	 * @param canvas
	 * @param top
	 * @param bottom
	 * @param showHeader
	 *            是否显示表头
	 * @param divisionWidth
	 * @param divisions
	 */
	protected final void drawGrid(Canvas canvas, float top, float bottom,
			boolean showHeader, float divisionWidth, int divisions) {
		// Border, header lines and division lines all use the AppConfig gray. max is the grid's
		// left edge, min is one line height and tmpX is the right edge.
		paint.setColor(com.galvizo.yicai.AppConfig.colorGray);
		float max = getPaddingLeft() + this.leftInset;
		float min = getLineHeight();
		float tmpX = getWidth() - getPaddingRight();
		float tmpY = top + min / 2;
		Paint localPaint = this.paint;
		localPaint.setAntiAlias(true);

		// Insetting by half a pixel keeps a 1 px stroke inside the given bounds instead of
		// straddling them.
		drawStyledRect(canvas, max + 0.5f, top + 0.5f, tmpX - 0.5f, bottom
				- 0.5f, Style.STROKE, localPaint);

		// The header lines sit half a line height inside the top and bottom edges.
		if (showHeader) {
			drawLineSegment(canvas, max, tmpY, tmpX, tmpY, localPaint);
			drawLineSegment(canvas, max, bottom - min / 2, tmpX, bottom - min
					/ 2, localPaint);
		}

		// Division lines are spaced divisionWidth apart from tmpY, which is top plus half a line
		// height with the header and top without it. For example, top 0, line height 20, width 30
		// and two divisions with the header put lines at y 40 and 70.
		if (divisions > 0) {
			if (!showHeader) {
				tmpY -= min / 2;
			}
			int row = 0;
			for (; row < divisions; row = row + 1)
				drawLineSegment(canvas, max, tmpY + (row + 1) * divisionWidth,
						tmpX, tmpY + (row + 1) * divisionWidth, localPaint);
		}
	}

	protected final void drawColoredTexts(Canvas canvas, List items,
			float startX, float startY) {
		// A null list draws nothing; all labels share the one baseline at startY.
		if (items != null) {
			Paint localPaint = this.paint;
			localPaint.setAntiAlias(true);
			int len = items.size();
			localPaint.setTextAlign(Paint.Align.LEFT);
			localPaint.setStyle(Style.FILL);
			int i = 0;
			for (i = 0; i < len; i++) {
				// 绘制描绘实例
				String tmp = ((CodeTypeLabel) items.get(i)).getLabel();
				localPaint.setColor(((CodeTypeLabel) items.get(i)).getType());
				// After each label, x advances by the width of the label plus a "0", leaving one
				// digit's width between labels. With a 30 px label and a 7 px digit, the next
				// label starts 37 px later.
				canvas.drawText(tmp, startX, startY, localPaint);
				// 强制在标签间添加空格
				startX += localPaint.measureText(tmp + "0");
			}
		}
	}

	protected final void drawRightAlignedTexts(Canvas canvas, List items,
			float startY, float x, float endY) {
		Paint paint;
		if (items != null) {
			// A fresh paint at the default 13sp is used, so these labels ignore the size and
			// colour state of the shared paint.
			paint = new Paint();
			// 初始化字体
			applyDefaultTextSize(paint);
			paint.setAntiAlias(true);
			int len = items.size();
			// 文字上沿高度
			float offset = -paint.ascent();
			// 平均行距
			float mean = (endY - startY) / ((len - 1) == 0 ? 1 : (len - 1));
			paint.setTextAlign(Paint.Align.RIGHT);
			for (int index = 0; index < len; index++) {
				// 先显示首行，再绘制其它选项
				if (index == 0) {
					// The first label's top aligns with startY, because its baseline is lowered by
					// the ascent. The last label's baseline sits 1 px above endY, and middle
					// labels sit at startY + index*mean plus half the ascent. With startY 0, endY
					// 100 and three items, the middle baseline is 50 plus half the ascent.
					paint.setColor(((CodeTypeLabel) items.get(index)).getType());
					canvas.drawText(((CodeTypeLabel) items.get(index))
							.getLabel(), x, startY + offset, paint);
				} else if (index == (len - 1)) {
					paint.setColor(((CodeTypeLabel) items.get(index)).getType());
					canvas.drawText(((CodeTypeLabel) items.get(index))
							.getLabel(), x, endY - 1, paint);
				} else {
					paint.setColor(((CodeTypeLabel) items.get(index)).getType());
					canvas.drawText(((CodeTypeLabel) items.get(index))
							.getLabel(), x, startY + index * mean + offset / 2,
							paint);
				}
			}
		}

	}

	/**
	 * 设定默认文本/字体大小
	 * 
	 * @param paint
	 */
	protected void applyDefaultTextSize(Paint paint) {
		// Header labels always use 13sp, whatever setFontSize was given.
		applyTextSizeSp(paint, 13);
	}

	/**
	 * 按比例换算出精确点数值，通过/设置指定字体大小
	 * 
	 * @param paint
	 * @param spSize
	 */
	public final void applyTextSizeSp(Paint paint, float spSize) {
		// 获取上下文所在的context
		Context context = this.getContext();
		// Without a context, the system resources supply the display metrics for the conversion.
		Resources resources;
		// 校验context有效性
		if (context == null) {
			// 若无context，采用系统默认的资源提供程序;通过getSystem()
			// 得到的resources仅比较有限的资源支持，并不是每个资源都受此方法支持;
			// 一般用于当操作需要资源但却不能访问到改工程的资源时
			resources = Resources.getSystem();
		} else {
			resources = context.getResources();
		}
		// Converts sp to pixels with the scaled density; for example, 13sp at a scaled density of
		// 2 gives 26 px.
		float fontSize = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, spSize,
				resources.getDisplayMetrics());
		// 改变字体大小
		if (fontSize != paint.getTextSize()) {
			// The size is reset only when it differs from the current one.
			paint.setTextSize(fontSize);
		}
	}

	/**
	 * 设定数据指标及数值标签
	 * 
	 * @param items
	 */
	public final void setHeaderItems(List items) {
		headerItems = items;
	}

	public float getLineHeight() {
		// ascent is negative, so this is the text height above the baseline plus 4 px, following
		// the shared paint's current size.
		return -paint.ascent() + 4;
	}

	public final void setFontSize(float fontSize) {
		if (paint != null) {
			applyTextSizeSp(paint, fontSize);
		}
	}

	protected void drawHeaderItems(Canvas canvas) {
		// Labels run from the top padding down to one line height above the bottom padding.
		drawRightAlignedTexts(canvas, headerItems, getPaddingTop(),
				leftInset + getPaddingLeft() - 3, getHeight()
						- getPaddingBottom() - getLineHeight());

	}

	/**
	 * 设置图例标签
	 * 
	 * @param items
	 */
	public final void setLegendItems(List items) {
		legendItems = items;
	}

	protected void drawGridLines(Canvas canvas) {
		float min = getLineHeight();
		// The grid ends one line height above the bottom padding, and the space between the two
		// header lines is split into divisionCount+1 bands. Height 220, no padding, line height 20
		// and three divisions give spacing 45 and lines at 55, 100 and 145.
		drawGrid(canvas, getPaddingTop(), getHeight() - getPaddingBottom()
				- min, true, (getHeight() - getPaddingBottom()
				- getPaddingTop() - min * 2)
				/ (divisionCount + 1), divisionCount);
	}

	/**
	 * 设置Y轴坐标刻度标签
	 * 
	 * @param items
	 */
	public final void setScaleItems(List items) {
		scaleItems = items;
	}

	protected void drawLegend(Canvas canvas) {
		if (legendItems != null) {
			Paint localPaint = this.paint;
			localPaint.setAntiAlias(true);
			float offset = -localPaint.ascent();
			float mean = getPaddingLeft();
			float ascent = getPaddingTop();
			// The baseline lies the average of the ascent and the line height below the top
			// padding; ascent 12 and line height 16 put it 14 px down.
			float startY = (offset + getLineHeight()) / 2 + ascent;
			drawColoredTexts(canvas, legendItems, mean, startY);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Layers draw in the order grid, header, legend, body, so the body paints over the rest;
		// subclasses change a layer by overriding its hook.
		canvas.save();

		drawGridLines(canvas);
		drawHeaderItems(canvas);
		drawLegend(canvas);
		drawBody(canvas);

		canvas.restore();
	}

	/**
	 * Only riseColor is visible to subclasses; the other colours here are read only when
	 * colorArray is built.
	 */
	private int nameCodeColor; // 名称代码颜色

	protected int riseColor; // 上涨颜色

	private int fallColor; // 下跌颜色

	private int equalColor; // 不变颜色

	private int textColor; // 非数值文本颜色

	private int highlightColor; // 高亮颜色

	private int amountColor; // 成交额颜色

	private int volumeColor; // 成交量颜色

	private int memoColor; // 备注颜色
}

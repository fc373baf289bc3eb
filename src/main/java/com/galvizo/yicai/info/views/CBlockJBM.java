/*
 * Draws a stock's financial indicators, share capital and wrapped dividend text as three boxed
 * sections stacked in one view, filled from an HTTP request. requestData sends a request for the
 * current quote's code with a JbmDataListener bound to this view. onHttpResponse takes the
 * IndicatorResponse, replaces currentQuote, the 13-slot values array and dividendLines, then posts
 * a message to handler. setActive and onLayout put zeros in the values before data arrives,
 * onMeasure sizes the view from the row count, and onDraw lays the sections out top to bottom on
 * one shared lineHeight. After release the view must not be measured or drawn again.
 */
package com.galvizo.yicai.info.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.galvizo.http.BitEncode.XInt32;
import com.galvizo.http.pack.param.quote.YMGoodsDataParam;
import com.galvizo.protocol.IndicatorResponse;
import com.galvizo.protocol.StockSnapshotRequest;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.data.QuoteValueRenderer;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.modules.MDianJingQuote;

import java.util.Vector;

/**
 * 个股财务指标、股本情况及分红配股view
 *
 */
public class CBlockJBM extends VPicquoteBase {

    /**
	 * 标题颜色
	 */
	private int titleColor;
	
	/**
	 * 日期颜色
	 */
	private int dateValueColor;
	 
	/**
	 * 财务指标标题颜色
	 */
	private int cwzbTitleColor;
	
	/**
	 * 财务指标数据颜色
	 */
	private int cwzbValueColor;
	
	/**
	 * 股本情况标题颜色
	 */
	private int gbqkTitleColor;
	
	/**
	 * 股本情况数据颜色
	 */
	private int gbqkValueColor;
	
	/**
	 * 分红配股颜色
	 */
	private int fhpgTitleColor;
	
	/**
	 * 分红配股颜色
	 */
	private int fhpgValueColor;
	
	/**
	 * Index of the first row shown; only setActive writes it, setting it to 0, and onDraw adds it
	 * to every row index.
	 */
	private int scrollOffset = 0; // 滚动偏移

	/**
	 * Thirteen labels: rows 0 to 5 fill the financial-indicator box and rows 6 to 12 the
	 * share-capital box. The label of row n is drawn beside the value rendered with type 1000 + n.
	 */
	private String[] rowLabels = { "指标/日期", "每股收益", "每股净资产", "净资产收益", "市盈率",
			"市净率", "总股本", "实际流通", "限售流通", "流通市值", "总市值", "股东户数",
			"户均持股" };

	StockSnapshotRequest dataRequest;
	/**
	 * Maps a display slot to a row. The order is the identity, so slot i shows row scrollOffset +
	 * i; onDraw reads slots 0 to 5 for the first box and 6 to 12 for the second.
	 */
	private int[] rowOrder = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };

	/**
	 * 屏幕分成2等份，标题占一份
	 */
	protected int columnDivisor = 2;
	
	/**
	 * 标签的宽度
	 */
	protected float labelWidth = 80;

	/**
	 * One slot per entry of rowLabels, so 13 slots. values[0] also supplies the contract bits that
	 * every row's renderer gets as contractCode, so rows are skipped while values[0] is null.
	 * setActive fills all 13 slots with XInt32(0).
	 */
	private XInt32[] values = new XInt32[13];

	/**
	 * 需要额外取万或亿值的起始序号
	 */
	protected int splitIndex = 15;

	/**
	 * Dividend text, already wrapped to a width by onHttpResponse. Each element is cast to String
	 * and drawn on its own line, and the count adds rows to both the measured height and the third
	 * box.
	 */
	private Vector dividendLines = new Vector();

	/**
	 * Receives the message that onHttpResponse sends after storing new data.
	 */
	protected Handler handler = new JbmHandler(this);

	/**
	 * 绘制用画笔
	 */
	private Paint paint = new Paint();

	/**
	 * 屏幕能显示的最大条目
	 */
	private int maxRows = 20;

	/**
	 * Extra space above and below the font height of each row, read from the goods_jbm_space
	 * dimension; onDraw and onMeasure both add it twice to the row height.
	 */
	protected float lineSpacing = 0;

	/**
	 * Row height set in onDraw: font bottom minus top at the title text size, plus 2 *
	 * lineSpacing. Every box edge, rule and baseline is a multiple of it.
	 */
	private float lineHeight;

	/**
	 * lineSpacing has to be read here, because onMeasure uses it on the first measure. Being
	 * focusable lets the view receive key events.
	 */
	public CBlockJBM(Context context, AttributeSet attrs) {
		super(context, attrs);

		lineSpacing = getResources().getDimension(R.dimen.goods_jbm_space);

		setFocusable(true);
		
		initColors();
	}

	/**
	 * Same setup as the attribute constructor, for views built in code.
	 */
	public CBlockJBM(Context context) {
		super(context);

		lineSpacing = getResources().getDimension(R.dimen.goods_jbm_space);

		setFocusable(true);
		
		initColors();
	}

	/**
	 * Fills all eight color fields from resources, taking the light or black variant of each. It
	 * runs from both constructors and again from applySkin, so a theme change shows on the next
	 * draw.
	 */
	private void initColors() {
		// lightTheme selects the light palette, otherwise the black one.
		if (AppConfig.lightTheme) {
			titleColor = getResources().getColor(R.color.gg_cw_title_light);
			dateValueColor = getResources().getColor(R.color.gg_cw_table_row_date_value_light);
			cwzbTitleColor = getResources().getColor(R.color.gg_cw_table_row_cwzb_title_light);
			cwzbValueColor = getResources().getColor(R.color.gg_cw_table_row_cwzb_value_light);
			gbqkTitleColor = getResources().getColor(R.color.gg_cw_table_row_gbqk_title_light);
			gbqkValueColor = getResources().getColor(R.color.gg_cw_table_row_gbqk_value_light);
			fhpgTitleColor = getResources().getColor(R.color.gg_cw_table_row_fhpg_title_light);
			fhpgValueColor = getResources().getColor(R.color.gg_cw_table_row_fhpg_value_light);
		} else {
			titleColor = getResources().getColor(R.color.gg_cw_title_black);
			dateValueColor = getResources().getColor(R.color.gg_cw_table_row_date_value_black);
			cwzbTitleColor = getResources().getColor(R.color.gg_cw_table_row_cwzb_title_black);
			cwzbValueColor = getResources().getColor(R.color.gg_cw_table_row_cwzb_value_black);
			gbqkTitleColor = getResources().getColor(R.color.gg_cw_table_row_gbqk_title_black);
			gbqkValueColor = getResources().getColor(R.color.gg_cw_table_row_gbqk_value_black);
			fhpgTitleColor = getResources().getColor(R.color.gg_cw_table_row_fhpg_title_black);
			fhpgValueColor = getResources().getColor(R.color.gg_cw_table_row_fhpg_value_black);
		}
	}
	
	@Override
	public final void applySkin() {
		// Colors are re-read from AppConfig.lightTheme before the base class applies its
		// theme.
		initColors();
		super.applySkin();
	}
	
	/**
	 * Returns the view to a blank state; with forceRefresh it also reloads colors and asks for a
	 * new layout. Afterwards scrolling is back at the top and values[0] is non-null, so onDraw
	 * draws a value in every row.
	 */
	@Override
	public final void setActive(boolean forceRefresh) {
	    if(forceRefresh)
	    {
	        applySkin();
	        requestLayout();
	    }
		
		scrollOffset = 0;

		// values is null after release; it is rebuilt at the fixed size 13 before filling.
		if (values == null)
			values = new XInt32[13];
		for (int i = 0; i < 13; i++) {
			values[i] = new XInt32(0);
		}
	}

	@Override
	public final void requestData() {
		// Nothing is sent until currentQuote is set. The context must be an MDianJingQuote, or the
		// cast throws ClassCastException.
		if (currentQuote != null) {
			YMGoodsDataParam p = new YMGoodsDataParam(21601, currentQuote.code);
		    MDianJingQuote activity = (MDianJingQuote) getContext();
		    activity.sendParamRequest(p, new JbmDataListener(this));
		}
	}
	
    @Override
	public final void release() {
		// Nulls the labels, values and dividend lines after the base release. onDraw and onMeasure
		// read rowLabels.length and dividendLines.size() with no check, so neither may run after
		// this.
		super.release();

		if (rowLabels != null)
			rowLabels = null;

		if (values != null)
			values = null;

		if (dividendLines != null) {
			dividendLines.removeAllElements();
			dividendLines = null;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
	    super.onDraw(canvas);

		// ---------------------------------------------------------------------
		// 算出左右边距
		// ---------------------------------------------------------------------
		columnDivisor = 2;
		int labelCount = rowLabels.length; // 标签个数

	    int maxCnt = labelCount + dividendLines.size();
			
	    // labelWidth starts again from zero on each draw, so narrower data shrinks it.
	    labelWidth = 0; // 长度
		setTextSizeSp(paint,AppConfig.titleTextSize);

		QuoteValueRenderer quoteValue = new QuoteValueRenderer(paint);
		// currentQuote must be set before drawing, because its code, prevClose and name are read
		// with no null check.
		quoteValue.market = currentQuote.code;
		quoteValue.decimals = currentQuote.prevClose;
		
		// First pass: finds the widest label or rendered value among the rows the scroll position
		// leaves visible. Only the 13 label rows are measured.
		for (int i = 0; i < maxRows; i++) {
			int index = scrollOffset + i;
			if (index >= maxCnt)
				// 到了最后
				break;

			if (index < labelCount) {
				if (values == null)
					continue;

				if (values[0] == null)
					continue;

				float nameWidth = paint.measureText(rowLabels[index]);
				if (nameWidth > labelWidth)
					labelWidth = nameWidth;

				// 取出值
				quoteValue.contractCode = values[0].getBits();
				// Row n is rendered as type 1000 + n, while contractCode always comes from
				// values[0], whatever the row.
				quoteValue.type = (short) (1000 + index);
				quoteValue.value= values[index].toLong();

				float valueWidth = paint.measureText(quoteValue.buildText());

				if (valueWidth > labelWidth)
					labelWidth = valueWidth;

				// 要多取一个，因为后面的都变成万或亿
				if (index >= 15) {
					quoteValue.type = (short) (quoteValue.type + 1);
					quoteValue.value = currentQuote.getFieldValue(quoteValue.type);

					float width = paint.measureText(quoteValue.buildText());
					if (width > labelWidth)
						labelWidth = width;
				}
			}
		}

		// labelWidth ends as the larger of half the width minus one and the widest text plus 30.
		// Example: width 720 and widest text 90 give max(359, 120) = 359.
		float maxWidth = (getWidth() / columnDivisor - 1);
		float minWidth = (float)(labelWidth + 30);
		if( maxWidth > minWidth)
			labelWidth = maxWidth;
		else 
			labelWidth = minWidth;

		// Integer division gives a side margin of one twelfth of the width. Example: width 720
		// gives 720 / 2 / 6 = 60, so with no padding leftSpace is 60 and rightSpace is 660; every
		// box spans from leftSpace to rightSpace.
		float minSpaceWidth = getWidth() / columnDivisor / 6;
		float leftSpace = getPaddingLeft() + minSpaceWidth;
		float rightSpace = getWidth() - leftSpace - getPaddingRight();
		
		// ---------------------------------------------------------------------
		// 运行到此，leftSpace保存的就是实际的左边距
		// ---------------------------------------------------------------------

	
		int rows1 = rowLabels.length; // 财务指标行数
		int rows2 = dividendLines.size(); // 分红配股是可变行数
		int validRows = rows1 + rows2; // 合计需要显示的行数
		
        Paint valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        // A second renderer on its own anti-aliased paint draws the values. It gets the same
        // market and decimals as the measuring renderer.
        QuoteValueRenderer quoteValueValue = new QuoteValueRenderer(valuePaint);
        quoteValueValue.market = currentQuote.code;
        quoteValueValue.decimals = currentQuote.prevClose;
        quoteValueValue.signed = AppConfig.titleTextSize - 1;

		
		setTextSizeSp(paint,AppConfig.titleTextSize);
		// 以标题的字号算出每一行的高
		lineHeight = paint.getFontMetrics().bottom
				- paint.getFontMetrics().top + lineSpacing * 2;

		// 线的左上角坐标
		float x1 = leftSpace;
		float y1 = getPaddingTop();

		// With an empty name the renderer is preset to type -2 with the quote code as value; the
		// row loops overwrite type and value for every drawn row once values[0] is set.
		if (currentQuote.name.length() != 0) {

			paint.setColor(AppConfig.colorDarkBlue);
			paint.setTextAlign(Align.LEFT);
			
		} else {
			quoteValueValue.type = -2;
			quoteValueValue.value = currentQuote.code;
			
		}

        paint.setColor(AppConfig.colorDarkBlue);
        Drawable icon = getResources().getDrawable(R.drawable.yicai_goods_circle);

        // The icon drawable is cast to BitmapDrawable, so the resource must be a bitmap. offsetX
        // puts the heading two spaces right of the icon, and orgY centres the icon against the
        // ascent: ascent -20 and a 12 px icon give (20 - 12) / 2 = 4.
        Bitmap bitmap = ((BitmapDrawable)icon).getBitmap();
        float width = paint.measureText("  ");
        int offsetX = bitmap.getWidth() + (int)width;
        int orgY = (int)((-paint.ascent() - bitmap.getHeight())/2);

        // Headings and icons start one twenty-fourth of the width in from the left padding, left
        // of the boxes, which start one twelfth in.
        float leftSpace2 = getWidth() / 24 + getPaddingLeft();
		// The first box spans from 2 to 8 rows below the top padding. Row 1, above the box, holds
		// the heading, and the box's six rows hold table rows 0 to 5.
		paint.setStyle(Style.STROKE);
		paint.setColor(AppConfig.colorGray);
		paint.setAntiAlias(false);
		
		//画矩形
		canvas.drawRect(x1, y1 + lineHeight * 2, rightSpace, y1 + lineHeight * 8,paint);

		// 画标题
		paint.setColor(titleColor);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		setTextSizeSp(paint,AppConfig.titleTextSize);
        paint.setAntiAlias(true);
        
		canvas.drawBitmap(bitmap, leftSpace2, y1 + lineHeight + orgY, paint);
		
        canvas.drawText("财务指标", leftSpace2 + offsetX, y1
                + lineHeight - paint.ascent(), paint);

		paint.setAntiAlias(false);
		paint.setTypeface(Typeface.DEFAULT);
		setTextSizeSp(paint,AppConfig.titleTextSize - 1);
		paint.setColor(AppConfig.colorCharcoal);


	    // From here y1 is the box top. The centre divider starts one row down, so the first (date)
	    // row spans the full width, and five rules separate the six rows.
	    y1 += lineHeight * 2;
        AppConfig.drawColoredLine(canvas, (x1 + rightSpace) / 2, y1+ lineHeight,
                        (x1 + rightSpace) / 2, y1 + lineHeight * 6,
                AppConfig.colorGray, paint);

		// 画横线
		for (int i = 1; i < 6; i++) {
            AppConfig.drawColoredLine(canvas, x1, y1 + lineHeight * i,
                            rightSpace, y1 + lineHeight * i,
                    AppConfig.colorGray, paint);
		}

		// 文字
		float offsetY1 = -(lineHeight + paint.ascent()) / 2;
		// Baselines are rowTop1 plus i rows plus offsetY1, which centres the ascent in each cell.
		// Example: lineHeight 40 and ascent -20 give offset -10, so the baseline is 30 below the
		// cell top and the glyphs span 10 to 30.
		float rowTop1 = y1 + lineHeight;
        paint.setAntiAlias(true);
        
		// Draws slots 0 to 5. Labels are drawn even while values[0] is null; only the values are
		// skipped. The loop stops once the row index reaches validRows.
		for (int i = 0; i < 6; i++) {
			int index = scrollOffset + rowOrder[i];
			if (index >= validRows)
				break;

            y1 = rowTop1 + i * lineHeight + offsetY1;

			// 画标题
			paint.setColor(cwzbTitleColor);
			paint.setTextAlign(Align.LEFT);
			canvas.drawText(rowLabels[index], x1 + 10, y1, paint);

			if (values == null)
				continue;

			if (values[0] == null)
				continue;

			// 取出值
			quoteValueValue.contractCode = values[0].getBits();
			quoteValueValue.type = (short) (1000 + index);
			quoteValueValue.value = values[index].toLong();

			// 定义颜色
			int valueColor;
			// The sign picks the color: positive uses cwzbValueColor, negative downColor and zero
			// flatColor; slot 0 then takes dateValueColor instead.
			if( quoteValueValue.value > 0 )
				valueColor = cwzbValueColor;
			else if( quoteValueValue.value < 0 )
				valueColor = AppConfig.downColor;
			else
				valueColor = AppConfig.flatColor;
			
			// 要多取一个，因为后面的都变成万或亿
			if (index >= 15) {
				
				quoteValueValue.drawWithColor(canvas, rightSpace - 10, y1,
						Align.RIGHT, cwzbValueColor);
				
				// 取出亿的值
				quoteValueValue.type++;
				quoteValueValue.value = currentQuote.getFieldValue(quoteValueValue.type);
				quoteValueValue.drawWithColor(canvas, rightSpace - 10, y1,
						Align.RIGHT, cwzbValueColor);
			} else {
				
				// 有一个日期特殊处理：第一行数字为日期
				if (i == 0) {
					valueColor = dateValueColor;
				}
				quoteValueValue.drawWithColor(canvas, rightSpace - 10, y1,
						Align.RIGHT, valueColor);
			}
		}

		
		// ---------------------------------------------------------------------
		// 下面画股本情况
		// ---------------------------------------------------------------------
		paint.setAntiAlias(false);
		// y1 now holds the baseline of the last row drawn above, not a grid line, so the seven-row
		// share-capital box is placed two rows below that baseline and moves up if that loop
		// stopped early.
		paint.setStyle(Style.STROKE);
		paint.setColor(AppConfig.colorCharcoal);
		paint.setTextAlign(Align.LEFT);
		paint.setColor(AppConfig.colorGray);
		canvas.drawRect(x1, y1 + lineHeight * 2, rightSpace, y1+lineHeight*9,paint);

		paint.setColor(titleColor);
		paint.setTypeface(Typeface.DEFAULT);
		setTextSizeSp(paint,AppConfig.titleTextSize);
        paint.setAntiAlias(true);
		
        canvas.drawBitmap(bitmap, leftSpace2, y1 + lineHeight + orgY, paint);
        
        canvas.drawText("股本情况", leftSpace2 + offsetX, y1
				+ lineHeight - paint.ascent(), paint);
		

		paint.setAntiAlias(false);
		paint.setTypeface(Typeface.DEFAULT);
		setTextSizeSp(paint,AppConfig.titleTextSize - 1);
		paint.setColor(AppConfig.colorCharcoal);

		// As in the first box, y1 becomes the box top. Here the divider runs the full seven rows,
		// and six rules separate rows 6 to 12.
		y1 += lineHeight * 2;

        AppConfig.drawColoredLine(canvas, (x1 + rightSpace) / 2, y1,
                        (x1 + rightSpace) / 2, y1 + lineHeight * 7,
                AppConfig.colorGray, paint);

		// 画横线
		for (int i = 1; i < 7; i++) {
            AppConfig.drawColoredLine(canvas, x1, y1 + lineHeight * i,
                            rightSpace, y1 + lineHeight * i,
                    AppConfig.colorGray, paint);
		}

		// 股本情况文字
		float offsetStockY = -(lineHeight + paint.ascent()) / 2;
		float rowTop2 = y1 + lineHeight;
        paint.setAntiAlias(true);

		// Slot i draws in cell i - 6, so rows 6 to 12 fill cells 0 to 6. Every value uses
		// gbqkValueColor, whatever its sign.
		for (int i = 6; i < rows1; i++) {
			int index = scrollOffset + rowOrder[i];
			if (index >= validRows)
				break;

            y1 = rowTop2 + (i - 6) * lineHeight + offsetStockY;

			// 画标题
			paint.setColor(gbqkTitleColor);
			paint.setTextAlign(Align.LEFT);
			canvas.drawText(rowLabels[index], x1 + 10, y1, paint);

			if (values == null)
				continue;

			if (values[0] == null)
				continue;

			// 取出值
			quoteValueValue.contractCode = values[0].getBits();
			quoteValueValue.type = (short) (1000 + index);
			quoteValueValue.value = values[index].toLong();

			// 要多取一个，因为后面的都变成万或亿
			if (index >= 15) {
				quoteValueValue.drawWithColor(canvas, rightSpace - 10, y1,
						Align.RIGHT, gbqkValueColor);
				// 取出亿的值
				quoteValueValue.type++;
				quoteValueValue.value = currentQuote.getFieldValue(quoteValueValue.type);
			}

			quoteValueValue.drawWithColor(canvas, rightSpace - 10, y1, Align.RIGHT,
					gbqkValueColor);

		}

		// ---------------------------------------------------------------------
		// 下面画分红配股
		// ---------------------------------------------------------------------
		paint.setAntiAlias(false);
		paint.setStyle(Style.STROKE);
		paint.setColor(AppConfig.colorCharcoal);
		paint.setTextAlign(Align.LEFT);
		paint.setColor(AppConfig.colorGray);
		// The dividend box again starts two rows below the last baseline drawn and is at least one
		// row tall, so an empty dividend list still shows an empty box under its heading.
		float rectTop = y1 + lineHeight * 2;
		if( rows2 == 0 )
			rows2 = 1;
		canvas.drawRect(x1, rectTop, rightSpace, y1 + (rows2+2) * lineHeight,paint);
		
		paint.setColor(titleColor);
		
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		setTextSizeSp(paint,AppConfig.titleTextSize);
        paint.setAntiAlias(true);
		
        canvas.drawBitmap(bitmap, leftSpace2, y1 + lineHeight + orgY, paint);
        
        canvas.drawText("分红配股", leftSpace2 + offsetX, y1
                + lineHeight - paint.ascent(), paint);

		paint.setTypeface(Typeface.DEFAULT);
		setTextSizeSp(paint,AppConfig.titleTextSize-1);
		paint.setColor(AppConfig.colorBlack);

		y1 += lineHeight;
		float offsetValueY = -(lineHeight + paint.ascent()) / 2;
		for (int i = 0; i < dividendLines.size(); i++) {
            float yPos = y1 + lineHeight + i * lineHeight + offsetValueY;
			paint.setColor(fhpgTitleColor);
			paint.setTextAlign(Align.LEFT);
			canvas.drawText((String) dividendLines.elementAt(i), x1, yPos + lineHeight,
					paint);
		}
	}

	/**
	 * 当HTTP数据回来以后的回调函数
	 * 
	 * @param p
	 */
	protected void onHttpResponse(StockSnapshotRequest p) {
		// 通讯错误
		if (p != null) {
			// getResult is cast to IndicatorResponse; a null result keeps the previous quote,
			// values and dividend lines.
			IndicatorResponse response = (IndicatorResponse) p.getResult();
			if(response != null)
			{
				currentQuote = response.getStock();
				values = response.getValues();
				// Wrap width is the inner width minus two twelfths of the view width; with no
				// padding this equals the box width, e.g. 720 - 60 * 2 = 600. The paint uses the
				// same text size as the dividend lines are drawn with.
				float validWidth = getWidth() - getPaddingLeft() - getPaddingRight()
						- getWidth() / 12 * 2; // 有效宽
				Paint textPaint = new Paint();
				setTextSizeSp(textPaint,AppConfig.titleTextSize - 1);
				dividendLines = response.wrapText(validWidth, textPaint);
			}

			// 更新界面
			Message msg = new Message();
			// The message is sent whenever p is non-null, even when the result was null; a null p
			// sends nothing.
			msg.what = 10001;
			handler.sendMessage(msg);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// A size change during layout zeroes the values through setActive(false) only while they are
		// unset, so values already shown are kept.
		if (changed && (values == null || values[0] == null)) {
            setActive(false);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
	    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
	    int suggestedWidth = 320;
	    int width;
	    // Width is the exact size when fixed, and otherwise a default of 320, capped by any
	    // AT_MOST limit.
	    if (widthMode == MeasureSpec.EXACTLY) {
	        width = widthSize;
	    } else if (widthMode == MeasureSpec.AT_MOST) {
	    	width = Math.min(suggestedWidth, widthSize);
	    } else {
	    	width = suggestedWidth;
	    }
	    
	    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
	    int heightSize = MeasureSpec.getSize(heightMeasureSpec);
	    int suggestedHeight = 0;

		// 以标题的字号算出每一行的高
		setTextSizeSp(paint,AppConfig.titleTextSize);
		// Row height is worked out the same way as lineHeight in onDraw, so the measured height
		// and the drawn rows agree.
		float textHeight = paint.getFontMetrics().bottom
				- paint.getFontMetrics().top + lineSpacing * 2;

		int height;
	    if (heightMode == MeasureSpec.EXACTLY) {
	    	height = heightSize;
	    } 
	    else
	    {
			// Height in rows is the larger of the content rows and maxRows, plus three. Example:
			// 13 labels and 4 dividend lines give 17, so 20 + 3 = 23 rows; at 40 px per row that
			// is 920 plus vertical padding.
			int rows1 = rowLabels.length; // 财务指标行数
			int rows2 = dividendLines.size(); // 分红配股是可变行数
			int validRows = rows1 + rows2; // 合计需要显示的行数
			if( validRows > maxRows )
			    suggestedHeight = validRows;
			else
			    suggestedHeight = maxRows;
			
			suggestedHeight += 3;
			suggestedHeight = (int) (textHeight * suggestedHeight);
		    suggestedHeight = suggestedHeight + getPaddingTop() + getPaddingBottom();
		    
		    if (heightMode == MeasureSpec.AT_MOST) {
		    	height = Math.min(suggestedHeight, heightSize);
		    } else {
		    	height = suggestedHeight;
		    }
	    }
	    
	    setMeasuredDimension(width, height);
	}

}

/*
 * Draws an order-size breakdown for the current quote. On the left is a ring whose slices are the
 * buy and sell tier amounts. On the right are a title and a two-half table: for buys and then for
 * sells it shows the order count, the average amount per order, and four tier rows with amount and
 * percentage. refresh cancels pending work and calls requestData, which sends a request for
 * currentQuote through the hosting MDianJingQuote. onHttpResponse copies the result into the
 * count, amount and tier fields and posts message 10001 to handler. onSizeChanged sets the ring
 * radius that onDraw uses to place both the ring and the table.
 */
package com.galvizo.yicai.info.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.galvizo.http.pack.param.quote.YMGoodsDataParam;
import com.galvizo.protocol.StockDataState;
import com.galvizo.protocol.OrderCountRequest;
import com.galvizo.protocol.http.HttpRequestQueue;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.data.QuoteValueRenderer;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.modules.MDianJingQuote;

public class CBlockOrderCount extends VPicquoteBase {
	private int titleColor;
	private int borderColor;
	private int tableTitleColor;
	private int sumColor;
	private int riseColor;
	private int fallColor;
	private int rowText1Color;
	private int rowText2Color;
	private int rowText3Color;
	private int riseBigBigColor;
	private int riseBigColor;
	private int riseMiddleColor;
	private int riseSmallColor;
	private int fallBigBigColor;
	private int fallBigColor;
	private int fallMiddleColor;
	private int fallSmallColor;
	private int[] riseColors;
	private int[] fallColors;
	
	private int state = 0;
	private int buyCount = 0;
	private long buyAmount = 0;
	/**
	 * Four tier totals indexed small, medium, big, extra big, lining up with sizeLabels,
	 * riseColors and fallColors; onHttpResponse swaps in the array from the result while onDraw
	 * reads indexes 0 to 3.
	 */
	private long[] buyTierAmounts = new long[4];
	private int sellCount = 0;
	private long sellAmount = 0;
	private long[] sellTierAmounts = new long[4];
	
	private String[] buyLabels = new String[] { "委", "买", "单", "" };
	private String[] sellLabels = new String[] { "委", "卖", "单", "" };
	private String[] sizeLabels = new String[] { "小单", "中单", "大单", "特大" };
	
	private int flag = 0;
	/**
	 * Row height shared by onDraw and drawStats: onDraw sets it for the caption row and drawStats
	 * overwrites it partway through for the table body, so its value only holds within one draw
	 * pass.
	 */
	private float rowHeight = 0f;
	/**
	 * Set by onSizeChanged to a sixth of the content width; until then it is 0 and the ring has no
	 * area.
	 */
	private int ringRadius = 0;
	private Paint paint = new Paint();
	
	OrderCountRequest response;
	private HttpRequestQueue loader;
	
	/**
	 * Receives message 10001 from onHttpResponse once new figures are stored in the fields.
	 */
	protected Handler handler = new OrderCountHandler(this);
	
	/**
	 * Vertical padding around a text line; spaceH below is the gap between ring and table and also
	 * the side of each tier colour square.
	 */
	private float spaceV = this.getResources().getDimension(R.dimen.goods_order_space_v);
	private float spaceH = this.getResources().getDimension(R.dimen.goods_order_space_h);
	
	/**
	 * Outline colour of the ring, shared by every instance.
	 */
	static int ringColor = AppConfig.colorGray;
	
	public CBlockOrderCount(Context context) {
		super(context);
		// The palette is fixed here from the theme flag at construction time.
		initColors();
	}

	public CBlockOrderCount(Context context, AttributeSet attrs) {
		super(context, attrs);
		initColors();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		/***************** 饼图  ******************/
		float cx = getPaddingLeft() + ringRadius;
		// The ring centre sits one radius right of the left padding, halfway between
		// AppConfig.headerHeight and the bottom of the view.
		float cy = (AppConfig.headerHeight + getHeight()) / 2;
		int radius = ringRadius;
		paint.setColor(ringColor);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(cx, cy, radius + .5f, paint);
		paint.setStyle(Paint.Style.FILL);
		long amount = this.sellAmount + this.buyAmount;
		// With no traded amount the ring stays an empty outline, which also keeps the sweep
		// formula from dividing by zero.
		if (amount > 0) {
			float start = 90;
			float sweep;
			for (int j = 0; j < 2; j++) {
				for (int k = 0; k < 4; k++) {
					// Buy tiers run small to extra big, then sell tiers run extra big to small, so
					// the sides meet at their largest slices; slices start at 90 degrees (straight
					// down) with negative sweeps, so they run counter-clockwise.
					int color = (j == 1) ? fallColors[3 - k] : riseColors[k];
					long tier = (j == 1) ? sellTierAmounts[3 - k] : buyTierAmounts[k];
					// Slice angle is the tier's share of 360: with a total of 1000 and a tier of
					// 250, 360*250*100/1000/100 gives 90 degrees.
					sweep = (360F * tier * 100) / amount / 100;
					paint.setColor(color);
					RectF box = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
					// Each slice is rounded to whole degrees, and start moves by the same rounded
					// value so slices abut; the rounded slices need not add up to exactly 360.
					canvas.drawArc(box, start, -(float) Math.floor(0.5f + sweep), true, paint);
					start -= (float) Math.floor(0.5f + sweep);
				}
			}
		}
		
		/************ 标题与统计表  **************/
		float xx = radius * 2 + getPaddingLeft() + spaceH;
		this.setTextSizeSp(paint, 13);
		float labelH = paint.getFontMetrics().bottom - paint.getFontMetrics().top;
		float rowHeight = labelH + spaceV * 2;
		// The height left after two text rows is split into eleven rows, one used by drawStats for
		// the table caption; onMeasure asks for thirteen text rows plus padding, so by default
		// these rows come out near text height.
		this.rowHeight = (getHeight() - 2 * rowHeight) / 11;
		// The table caption starts below the two title rows.
		float yy = getPaddingTop() + 2 * rowHeight;
		Drawable src = this.getResources().getDrawable(R.drawable.yicai_goods_circle);
		Bitmap bp = ((BitmapDrawable)src).getBitmap();
		this.setTextSizeSp(paint, AppConfig.titleTextSize);
		float spy = -paint.ascent();
		int offX;
		int offY;
		offX = 0;
		// Centres the bitmap on the title text by shifting it half the difference between the text
		// ascent and the bitmap height.
		offY = (int) ((spy - bp.getHeight()) / 2);		
		canvas.drawBitmap(bp, getPaddingLeft() + offX, getPaddingTop() + rowHeight + offY, paint);
		paint.setColor(this.titleColor);
		// The title text starts after the bitmap plus the width of two spaces.
		offX += bp.getWidth() + (int)paint.measureText("  ");
		paint.setAntiAlias(true);
		String s = "龙虎看盘";
		canvas.drawText(s, getPaddingLeft() + offX, getPaddingTop() + rowHeight - paint.ascent(), paint);
		// Restores the 13sp size that drawStats measures and draws with.
		this.setTextSizeSp(paint, 13);
		this.drawStats(canvas, xx, yy);
	}

	/**
	 * Draws the caption, a bordered box split by a horizontal middle line, then for buys (top
	 * half) and sells (bottom half) a summary line and four tier rows; i picks the section, and
	 * the first row of each half is placed from tableTop or middleY.
	 */
	private void drawStats(Canvas canvas, float x, float y) {
		float tableLeft = x;
		float tableRight = getWidth() - getPaddingRight();

		QuoteValueRenderer quoteRenderer = new QuoteValueRenderer(paint);
		paint.setAntiAlias(false);
		// tableTop uses the eleventh-of-height row from onDraw, so it must be computed before case
		// 0 resets rowHeight.
		float tableTop = y + this.rowHeight + 1;
		float tableBottom = getHeight() - getPaddingBottom() - 1;
		AppConfig.drawRectStroke(canvas, tableLeft, tableTop, tableRight - 1, tableBottom, borderColor, paint);
		float middleY = (tableBottom + tableTop) / 2 + .5f;
		canvas.drawLine(tableLeft, middleY, tableRight - 1, middleY, paint);
		paint.setAntiAlias(true);
		
		float rowBottom, left, baseline;
		long v, p;	
		String sv;
		String s;
		int index = 0;
		for (int i = 0; i < 3; i++) {
			switch (i) {
			case 0:
				rowBottom = y + (i + 1) * this.rowHeight;
				paint.setColor(tableTitleColor);
				paint.setTextAlign(Align.LEFT);
				canvas.drawText("已成交委托单统计［逐单额］", tableLeft, rowBottom - 5, paint);
				paint.setColor(AppConfig.upColor);
				// From here a row is a tenth of the box, giving each half five rows: one summary
				// line and four tiers.
				this.rowHeight = (tableBottom - tableTop) / 10;
				// 标题行没有分档明细
				continue;
			case 1:
				rowBottom = tableTop + this.rowHeight;
				// Because ascent is negative, this puts the baseline half the ascent below the
				// row's middle, so the glyphs sit centred in the row.
				baseline = rowBottom - (paint.ascent() + this.rowHeight) / 2;
				left = tableLeft + 5;
				v = buyCount;
				p = 0;
				// Average per order uses integer division and is skipped for zero orders: 5 orders
				// totalling 1234 give 246; it is drawn only when positive.
				if (buyCount != 0) {
					p = buyAmount / buyCount;
				}
				s = "委买单";
				sv = s + "共";
				paint.setColor(tableTitleColor);
				paint.setTextAlign(Align.LEFT);
				canvas.drawText(sv, left, baseline, paint);
				// index collects the widths already drawn, so each next piece starts where the
				// previous one ended.
				index = (int) (0 + paint.measureText(sv));
				sv = String.valueOf(v);
				paint.setColor(this.sumColor);
				paint.setTextAlign(Align.LEFT);	
				canvas.drawText(sv, index + left, baseline, paint);
				index = (int) (index + paint.measureText(sv));
				sv = "单";
				paint.setColor(tableTitleColor);
				paint.setTextAlign(Align.LEFT);
				canvas.drawText(sv, index + left, baseline, paint);
				index = (int) (index + paint.measureText(sv));
				if (p > 0) {
					sv = String.valueOf(p);
					paint.setColor(riseColor);
					paint.setTextAlign(Align.LEFT);
					canvas.drawText(sv, index + left, baseline, paint);
					index = (int) (index + paint.measureText(sv));
					sv = "元/单";
					paint.setColor(tableTitleColor);
					paint.setTextAlign(Align.LEFT);
					canvas.drawText(sv, index + left, baseline, paint);
				}
				break;
			default:
				rowBottom = middleY + this.rowHeight;
				baseline = rowBottom - (paint.ascent() + this.rowHeight) / 2;
				left = tableLeft + 5;
				v = sellCount;
				p = 0;
				if (sellCount != 0) {
					p = sellAmount / sellCount;
				}
				s = "委卖单";
				sv = s + "共";
				paint.setColor(tableTitleColor);
				paint.setTextAlign(Align.LEFT);
				canvas.drawText(sv, left, baseline, paint);
				index = (int) (0 + paint.measureText(sv));
				sv = String.valueOf(v);
				paint.setColor(this.sumColor);
				paint.setTextAlign(Align.LEFT);	
				canvas.drawText(sv, index + left, baseline, paint);
				index = (int) (index + paint.measureText(sv));
				sv = "单";
				paint.setColor(tableTitleColor);
				paint.setTextAlign(Align.LEFT);
				canvas.drawText(sv, index + left, baseline, paint);
				index = (int) (index + paint.measureText(sv));
				if (p > 0) {
					sv = String.valueOf(p);
					paint.setColor(fallColor);
					paint.setTextAlign(Align.LEFT);
					canvas.drawText(sv, index + left, baseline, paint);
					index = (int) (index + paint.measureText(sv));
					sv = "元/单";
					paint.setColor(tableTitleColor);
					paint.setTextAlign(Align.LEFT);
					canvas.drawText(sv, index + left, baseline, paint);
				}
				break;
			}
			// The square's side is spaceH, cut to two pixels under the row height when it would
			// not fit.
			float size = this.spaceH;
			if (size > this.rowHeight) {
				size = this.rowHeight - 2;
			}
			// Tier rows go from extra big (index 3) down to small (index 0), each one row below
			// the last.
			for (int j = 0; j < 4; j++) {
				float rh = this.rowHeight;
				baseline += rh;
				rowBottom += this.rowHeight;
				p = 0;
				int c = 0;
				v = 0;

				switch (i) {
				case 1:
					c = riseColors[3 - j];
					v = buyTierAmounts[3 - j];
					// Percentage rounded half up: 2 of 3 gives 66.67+0.5, cast to 67; when both v
					// and buyAmount are 0 the double quotient is NaN and the cast yields 0.
					p = (long) ((double) v / buyAmount * 100 + 0.5);
					break;
				case 2:
					c = fallColors[3 - j];
					v = sellTierAmounts[3 - j];
					p = (long) ((double) v / sellAmount * 100 + 0.5);
					break;
				}
				paint.setColor(AppConfig.colorCharcoal);
				paint.setTextAlign(Align.LEFT);
				left = tableLeft + 5;
				// The square is centred vertically in the row and pushed down one pixel.
				AppConfig.drawRectFill(canvas, left, 1 + (rowBottom - this.rowHeight + (this.rowHeight - size) / 2), left + size, rowBottom - (this.rowHeight - size) / 2,  c, paint);
				index = (int) (0 + (size + 5));
				sv = this.sizeLabels[3 - j];
				paint.setColor(this.rowText1Color);
				paint.setTextAlign(Align.LEFT);
				canvas.drawText(sv, index + left + 2, baseline, paint);
				index = (int) (index + paint.measureText(sv));
				paint.setColor(this.rowText3Color);
				sv = String.valueOf(p) + "%";
				paint.setTextAlign(Align.RIGHT);
				canvas.drawText(sv, tableRight - 5, baseline, paint);
				paint.setColor(this.rowText2Color);
				// The amount is scaled by 1000 before formatting with renderer type 6 and drawn a
				// tenth of the table width left of its centre; the percentage is right-aligned at
				// the table's right edge.
				quoteRenderer.value = v * 1000;
				quoteRenderer.type = 6;
				sv = quoteRenderer.buildText() + "元";
				paint.setTextAlign(Align.LEFT);
				canvas.drawText(sv, (tableLeft + tableRight) / 2 - (tableRight - tableLeft) / 10, baseline, paint);
			}
		}
	}

	private void initColors() {
		// Picks the light or dark palette by AppConfig.lightTheme, then builds riseColors and
		// fallColors small to extra big so their indexes match the tier arrays and sizeLabels.
		if(AppConfig.lightTheme) {
			this.titleColor = this.getResources().getColor(R.color.gg_lh_title_light);
			this.borderColor = this.getResources().getColor(R.color.gg_lh_border_light);
			this.tableTitleColor = this.getResources().getColor(R.color.gg_lh_table_title_light);
			this.sumColor = this.getResources().getColor(R.color.gg_lh_table_sum_light);
			this.riseColor = this.getResources().getColor(R.color.gg_lh_table_rise_light);
			this.fallColor = this.getResources().getColor(R.color.gg_lh_table_fall_light);
			this.rowText1Color = this.getResources().getColor(R.color.gg_lh_table_row_text1_light);
			this.rowText2Color = this.getResources().getColor(R.color.gg_lh_table_row_text2_light);
			this.rowText3Color = this.getResources().getColor(R.color.gg_lh_table_row_text3_light);
			this.riseBigBigColor = this.getResources().getColor(R.color.gg_lh_table_cube_rise_bigbig_light);
			this.riseBigColor = this.getResources().getColor(R.color.gg_lh_table_cube_rise_big_light);
			this.riseMiddleColor = this.getResources().getColor(R.color.gg_lh_table_cube_rise_middle_light);
			this.riseSmallColor = this.getResources().getColor(R.color.gg_lh_table_cube_rise_small_light);
			this.fallBigBigColor = this.getResources().getColor(R.color.gg_lh_table_cube_fall_bigbig_light);
			this.fallBigColor = this.getResources().getColor(R.color.gg_lh_table_cube_fall_big_light);
			this.fallMiddleColor = this.getResources().getColor(R.color.gg_lh_table_cube_fall_middle_light);
			this.fallSmallColor = this.getResources().getColor(R.color.gg_lh_table_cube_fall_small_light);
		} else {
			this.titleColor = this.getResources().getColor(R.color.gg_lh_title_black);
			this.borderColor = this.getResources().getColor(R.color.gg_lh_border_black);
			this.tableTitleColor = this.getResources().getColor(R.color.gg_lh_table_title_black);
			this.sumColor = this.getResources().getColor(R.color.gg_lh_table_sum_black);
			this.riseColor = this.getResources().getColor(R.color.gg_lh_table_rise_black);
			this.fallColor = this.getResources().getColor(R.color.gg_lh_table_fall_black);
			this.rowText1Color = this.getResources().getColor(R.color.gg_lh_table_row_text1_black);
			this.rowText2Color = this.getResources().getColor(R.color.gg_lh_table_row_text2_black);
			this.rowText3Color = this.getResources().getColor(R.color.gg_lh_table_row_text3_black);
			this.riseBigBigColor = this.getResources().getColor(R.color.gg_lh_table_cube_rise_bigbig_black);
			this.riseBigColor = this.getResources().getColor(R.color.gg_lh_table_cube_rise_big_black);
			this.riseMiddleColor = this.getResources().getColor(R.color.gg_lh_table_cube_rise_middle_black);
			this.riseSmallColor = this.getResources().getColor(R.color.gg_lh_table_cube_rise_small_black);
			this.fallBigBigColor = this.getResources().getColor(R.color.gg_lh_table_cube_fall_bigbig_black);
			this.fallBigColor = this.getResources().getColor(R.color.gg_lh_table_cube_fall_big_black);
			this.fallMiddleColor = this.getResources().getColor(R.color.gg_lh_table_cube_fall_middle_black);
			this.fallSmallColor = this.getResources().getColor(R.color.gg_lh_table_cube_fall_small_black);
		}
		riseColors = new int[] { riseSmallColor, riseMiddleColor, riseBigColor, riseBigBigColor };
        fallColors = new int[] { fallSmallColor, fallMiddleColor, fallBigColor, fallBigBigColor };		
	}

	@Override
	public final void resume() {
		super.resume();
	}

	@Override
	public final void refresh() {
		// Pending requests are cancelled before a new one is issued.
		cancelRequest();
		requestData();
	}

	@Override
	public final void requestData() {
		// Without a quote nothing is sent and the fields keep their previous values.
		if (currentQuote == null) {
			return;
		}
		// Request code 21901 with the quote's code; the reply goes to an OrderCountDataListener
		// bound to this view, and the cast requires the context to be an MDianJingQuote.
		YMGoodsDataParam param = new YMGoodsDataParam(21901, currentQuote.code);		
		((MDianJingQuote) this.getContext()).sendParamRequest(param, new OrderCountDataListener(this));
	}

	@Override
	public final void pause() {
		super.pause();
	}

	@Override
	public final void cancelRequest() {
		super.cancelRequest();
		// loader is cancelled only when one has been set.
		if (this.loader != null) {
			this.loader.cancelAll();
		}
	}
	
	protected void onHttpResponse(OrderCountRequest request)
	{
		// A null request or result leaves every field, including currentQuote, unchanged and posts
		// nothing.
		if (request != null) {
		      StockDataState r = (StockDataState)request.getResult();
		      if (r != null) {
		    	  // Mapping: prices to buy tiers, volumes to sell tiers, timestamp and offset to
		    	  // buy and sell totals, seq and flags to buy and sell order counts; currentQuote
		    	  // is also replaced by the result's stock.
		    	  currentQuote = r.getStock();
		    	  buyTierAmounts = r.getPrices();
		    	  sellTierAmounts = r.getVolumes();	    
		    	  buyAmount = r.getTimestamp();
		    	  sellAmount = r.getOffset();
		    	  buyCount = r.getSeq();
		    	  sellCount = r.getFlags();
		    	  
		    	  Message m = new Message();  
		          m.what = 10001;  
		          handler.sendMessage(m);
		      }
		 }
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);  
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);         
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);  
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);  
        
        // Width defaults to 320 unless the parent fixes it or caps it lower.
        int width=320; 
        if (widthSpecMode == MeasureSpec.EXACTLY) {  
            width =  widthSpecSize;  
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {  
            width =  Math.min(width, widthSpecSize);  
        }
        
        this.setTextSizeSp(paint, 13);
        float fsp = paint.getFontMetrics().bottom - paint.getFontMetrics().top;
        float rowHeight = fsp + spaceV * 2;
        int height ; 
        if(heightSpecMode == MeasureSpec.EXACTLY)
        {
        	height = heightSpecSize;
        }else
        {
        	// Two title rows plus eleven table rows of text height plus vertical padding, capped
        	// by an AT_MOST limit.
        	height = (int)((13 * rowHeight) + (getPaddingTop() + getPaddingBottom()));
        	if (heightSpecMode == MeasureSpec.AT_MOST) {  
                height =  Math.min(height, heightSpecSize);  
         	} 
        }
        
        setMeasuredDimension(width, height);   
    }

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The radius only changes with width, so height changes keep it; the ring's diameter is a
		// third of the content width.
		if (oldw != w) {
			ringRadius = (this.getWidth() - getPaddingLeft() - getPaddingRight()) / 6;
		}
	}
}

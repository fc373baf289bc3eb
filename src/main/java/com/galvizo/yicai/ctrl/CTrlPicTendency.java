/*
 * Trend chart that plots each record's close price at a fixed horizontal step, with a
 * gradient-filled area under the line. drawBody first recomputes the vertical bounds, the number
 * of records that fit and the first record to show, then draws the fill, the line with its markers
 * and the inherited date axis. Records whose time matches the sorted marker dates get round dots,
 * found by moving a marker cursor forward alongside the records. The record matching exclusiveKey
 * gets a downward arrow and a "独家" label.
 */
package com.galvizo.yicai.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.galvizo.yicai.data.DataInfo;
import com.galvizo.yicai.data.StockRecord;
import com.galvizo.yicai.info.modules.MBaseModule;
import com.galvizo.yicai.info.util.CommonUtils;

import java.util.List;

public class CTrlPicTendency extends CTrlPichisArea {
	/**
	 * Cached by getLineHeight; 0 means not yet computed, and once set it no longer follows font
	 * changes.
	 */
	protected int textHeight = 0;
	private String title = null;
	/**
	 * When non-null, the record whose time string equals it receives the arrow and label.
	 */
	private String exclusiveKey = null ;  //独家暗语
	/**
	 * DataInfo items whose getData, formatted with secondDateFormat, is compared against record
	 * times; drawTrendLine expects them in ascending order.
	 */
	private List markers = null;  //痕标位置设置

	public CTrlPicTendency(Context context) {
		super(context);
		// Each record takes 4 px horizontally, both in indexToX and in the visible-count
		// calculation.
		this.itemWidth = 4;  // 设置每个数据项宽度
	}



	public CTrlPicTendency(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.itemWidth = 4;  // 设置每个数据项宽度
	}

	/**
	 * 从排序数据中获取包括指定日期在内的第一个数据
	 * @param date
	 * @return
	 */
	private int findFirstIndexAtLeast(String date){
		// Returns the first marker whose formatted date, read as an integer, is at least date, or
		// -1 when there are no markers or none qualifies. Formatted values 100, 205, 310 and date
		// 200 give 1. A value that is not an integer makes Integer.valueOf throw
		// NumberFormatException.
		if(markers != null && markers.size()>0){}else{return -1;}
		int len = (markers==null) ? 0 : markers.size();
		for (int i = 0; i < len; i=i+1) {
			if(Integer.valueOf(CommonUtils.formatDate(((DataInfo)markers.get(i)).getData(), MBaseModule.secondDateFormat, MBaseModule.emptyValue))>=Integer.valueOf(date))return i ;
		}
		return -1;
	}
	/**
	 * 绘制走势线
	 * @param canvas
	 */
	private void drawTrendLine(Canvas canvas){
		float x1=0, y1=0, x2=0, y2 = 0,exPosition=0;
		int len = (dataList==null) ? 0 : dataList.size();
		if(len>0){}else {return ;}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1.5f);
		paint.setAntiAlias(true);
		paint.setColor(Color.rgb(24, 114, 198));
		Paint localPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		localPaint.setAntiAlias(true);
		// The marker cursor starts at the first marker not earlier than the first visible record,
		// so earlier markers are skipped.
		int idex=findFirstIndexAtLeast(String.valueOf(((StockRecord)dataList.elementAt(this.startIndex)).time));
		String key = null;
		for (int i = this.startIndex; i < len; i=i+1) {
			// With no markerStyle, the loop exits before drawing any segment.
			if(markerStyle == null){
				return ;
			}
			x2 = indexToX(i -this.startIndex);
			StockRecord vo = (StockRecord) dataList.elementAt(i);
			// A null record is skipped without moving x1, y1, so the next segment joins the last
			// drawn point.
			if(vo != null){}else{continue;}
			y2 = priceToY(vo.close);
			// The first visible point starts with a zero-length segment.
			if (i == this.startIndex) {
				x1 = x2;
				y1 = y2;
			}
			canvas.drawLine(x1, y1, x2,y2, paint);
			String time = String.valueOf(vo.time);
			if(exclusiveKey != null && time.equals(exclusiveKey)){   //独家暗语
				applyTextSizeSp(localPaint, 16);
				localPaint.setColor(riseColor);
				CTrlPicAreaAbstract.drawMarker(canvas, (byte) -1, x2,
						y2 - 5, localPaint);
				localPaint.setTextAlign(Paint.Align.LEFT);
				applyTextSizeSp(localPaint, 12);
				float nHalfTextWidth = localPaint.measureText("独家") / 2;
				// If the previous label lies less than half a label width away, this one is drawn
				// ending at x2 instead of centred on it.
				if(exPosition != 0 && Math.abs(x2-exPosition)<nHalfTextWidth){
					canvas.drawText("独家", x2 - nHalfTextWidth * 2,
							localPaint.ascent() + y2 - 5, localPaint);
				}else{
					canvas.drawText("独家", x2 - nHalfTextWidth,
							localPaint.ascent() + y2 - 5, localPaint);
				}
				exPosition = x2;
			}
	    	  // The key is read lazily; getDataKeyAt returns an empty string for an index outside
	    	  // the list, including -1.
	    	  if(key==null)key= getDataKeyAt(idex);
	    	  // A match advances the cursor, draws a 3 px dot in upColor and loads the next key;
	    	  // otherwise the point simply becomes the next segment's start. Markers must match
	    	  // record times exactly and in record order, or the cursor stops and no later dot is
	    	  // drawn.
	    	  if(key.equals(time)){idex=idex+1;}
	    	  else{y1=y2; x1=x2;continue ;}
	    	  localPaint.setColor(upColor);
	    	  canvas.drawCircle(x2, y2, 3f, localPaint);
	    	  key= getDataKeyAt(idex);
	    	  y1 = y2;
	    	  x1 = x2;
	      }
	}
	/**
	 * 通过指定下标获取相应的数据key值
	 * @param idex
	 * @return
	 */
	private String getDataKeyAt(int idex){
		return (markers != null && idex>=0 && idex<markers.size()) ? CommonUtils.formatDate(((DataInfo)markers.get(idex)).getData(), MBaseModule.secondDateFormat, MBaseModule.emptyValue) : "";
	}

	/**
	 * 绘制趋势面积
	 * @param canvas
	 */
	private void drawFillArea(Canvas canvas) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		int[] gradientColor = new int[] {  // 渐变色
				 0x664898D3
                ,0x66E5EBF0};
		Path path = new Path();
		// The closed path runs from the left edge at bottomY along every close price, drops to
		// bottomY under the last point and returns, so the fill lies between the line and the
		// bottom axis.
		float y = bottomY;

		int len = (dataList==null) ? 0 : dataList.size();
		float x = 0;

		path.moveTo(indexToX(0), y);
		for (int i = this.startIndex; i < len; i=i+1) {
			StockRecord vo = (StockRecord) dataList.elementAt(i);
			if(vo != null){}else{continue;}
			x = indexToX(i - this.startIndex);
			path.lineTo(x, priceToY(vo.close));
		}
		path.lineTo(x, y);
		path.lineTo(indexToX(0), y);
		path.close();

		// The gradient runs vertically from y 0 to bottomY with the two colours evenly spaced;
		// CLAMP holds the end colours beyond that range.
		LinearGradient linearGradient = new LinearGradient(0, 0,
				0, y, gradientColor, null, Shader.TileMode.CLAMP);
		paint.setShader(linearGradient);

		canvas.drawPath(path, paint);
	}
    @Override
    protected final void drawBody(Canvas canvas) {
         // Layout values are recomputed first because the fill, line and axis positions depend on
         // the current measured size.
         initColors();
         drawFillArea(canvas);
         drawTrendLine(canvas);
         this.drawDateAxis(canvas, getPaddingLeft() + getLeftInset());
    }
    @Override
    /** 绘制时间轴 */
	public final void drawDateAxis(Canvas canvas, float defaultPadding) {
		// 计算行高度
		float lineHeight = (int) (getLineHeight()
				- Math
						.ceil(this.paint.getFontMetrics().descent));
		lineHeight += bottomY;
		drawDateLabels(canvas, defaultPadding, lineHeight);
	}
    @Override
    public final void setTitle(String title) {
        this.title = title;
    }
    @Override
    public final float getLineHeight() {
        // Computed once from 13 times the density, ignoring the user's font scale, and that size
        // is also set on the shared paint. The height is descent minus top, rounded up; density 2
        // gives a 26 px text size.
        if (textHeight == 0) {
            Paint g = this.paint;
            float density = getResources().getDisplayMetrics().density;
            float size = density * 13;
            g.setTextSize(size);
            Paint.FontMetrics fontMetrics = g.getFontMetrics();
            textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.top);
        }
        return textHeight;
    }
    @Override
    protected final float indexToX(int idx) {
        // idx is relative to startIndex; no padding, leftInset 20 and idx 5 give x 40.
        return getPaddingLeft() + leftInset + (idx * itemWidth);
    }
    @Override
    protected final void drawHeaderItems(Canvas canvas) {
        // Header labels span topY to bottomY, matching the grid drawn here.
        drawRightAlignedTexts(canvas, headerItems, topY, leftInset
                + getPaddingLeft() - 3, bottomY);
    }

    @Override
    public final void initColors() {
         // topY sits half a line height below the top padding and bottomY one line height above
         // the bottom padding, both truncated. visibleCount counts the records that fit after
         // padding, leftInset and one spare item, and startIndex shows the latest records, clamped
         // to 0. Width 420, no padding and leftInset 20 give 99, so 150 records start at 51.
         // Within one onDraw, drawGridLines and drawHeaderItems run before drawBody recomputes
         // these values.
         int nDay = (dataList==null) ? 0 : dataList.size();
         topY = getPaddingTop() + (long)(getLineHeight() / 2);
         bottomY = getMeasuredHeight() - getPaddingBottom() - (long)getLineHeight();
		visibleCount = (int) ((getMeasuredWidth() - getPaddingRight() -
		 getPaddingLeft() - this.itemWidth - leftInset) / this.itemWidth);
		 startIndex = nDay - visibleCount;
		 if (startIndex < 0) {
		 startIndex = 0;
         }
    }
    @Override
    protected final void drawGridLines(Canvas canvas) {
        // 绘制分隔线
         paint.setColor(com.galvizo.yicai.AppConfig.colorGray);
         // Only a left axis 1 px left of the plot start and a bottom axis are drawn; there is no
         // top or right border.
         float x1 = getPaddingLeft() + leftInset;
         float y1 = (topY);
         float x2 = getMeasuredWidth() - getPaddingRight();
         float y2 = (bottomY);
         Paint paint = this.paint;
         paint.setAntiAlias(false);
         drawLineSegment(canvas, x1 - 1, y1, x1 - 1, y2 + 0.5f, paint);
         drawLineSegment(canvas, x1 - 1, y2 + 0.5f, x2 - 0.5f, y2 + 0.5f, paint);
         // Division lines split topY to bottomY evenly; topY 10, bottomY 190 and three divisions
         // give lines at 55, 100 and 145.
         if (divisionCount > 0) {
           float divisionHeight = (y2 - y1) / (divisionCount + 1);
           for (int i = 0; i < divisionCount; i=i+1) {
             drawLineSegment(canvas, x1, y1 + (i + 1) * divisionHeight, x2, y1
                 + (i + 1) * divisionHeight, paint);
           }
         }
    }
    @Override
	public final void setMarkers(List markers) {
		// The list is kept by reference and read on every draw.
		this.markers = markers;
	}
}

/*
 * Draws a large bold price string centred on one line, with two smaller strings, the change and
 * the range, below it near the left and right edges. The constructor builds both text paints from
 * styled attributes, and setTexts replaces the strings and requests a new layout. onMeasure stores
 * viewWidth and viewHeight, which onDraw uses to spread out the leftover space. When showBadge is
 * set, a badge follows the price: either a bitmap or a drawn circle holding a character.
 * onTouchEvent consumes every event and passes only ACTION_UP to touchListener when one is set.
 */
package com.galvizo.yicai.ctrl;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.info.AttrIds;

/**
 * 显示价格及涨跌信息的控件。
 *
 */
public class CTrlPriceArea extends View {
	private CharSequence priceText = "0.00", changeText = "0.0", rangeText = "0.0%"; 
	/**
	 * Top-left and bottom-right corners of the badge bitmap, written only when the bitmap branch
	 * of onDraw runs.
	 */
	private float[][] badgeBounds = { { 0, 0 }, { 0, 0 } }; 
	private Bitmap badgeBitmap; 
	private TextPaint largeTextPaint = null, smallTextPaint = null; 
	private int viewWidth = 0, viewHeight = 0, textColor = AppConfig.colorCharcoal;
	/**
	 * Extra spacing read from attribute index 2; onMeasure adds three times this value to the
	 * wanted height.
	 */
	private float lineSpacing; 
	private boolean showBadge = false;
	private OnTouchListener touchListener = null;
	
	/**
	 * @see View#View(Context context)
	 */
	public CTrlPriceArea(Context context) {
		this(context, null);
	}

	/**
	 * @see View#View(Context context, AttributeSet attrs)
	 */
	public CTrlPriceArea(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * @see View#View(Context context, AttributeSet attrs, int defStyle)
	 */	
	public CTrlPriceArea(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Attribute indices of AttrIds.iconAttrs: 0 is the large text size in sp (default 20), 1
		// the small text size in sp (default 15), 2 the line spacing dimension (default 0). The
		// TypedArray is recycled once read.
		TypedArray ta = context.obtainStyledAttributes(attrs, AttrIds.iconAttrs);
		this.lineSpacing = ta.getDimension(2, 0);
        this.largeTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        setPaintTextSize(this.largeTextPaint, ta.getInteger(0, 20));
        this.largeTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        this.smallTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.smallTextPaint.setFakeBoldText(true);
        setPaintTextSize(this.smallTextPaint, ta.getInteger(1, 15));
        ta.recycle();
	}
	
	/**
	 * 设置字体大小。
	 */
    private void setPaintTextSize(Paint paint, float size) {
        Context context = getContext();
        // Without a context, the sp value is converted with the system display metrics.
        Resources r = (context == null) ? Resources.getSystem() : context.getResources();
        
        float value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, r.getDisplayMetrics()); 
        // Layout and redraw are requested only when the size in pixels actually changes.
        if (value != paint.getTextSize()) { 
            paint.setTextSize(value);
            
            // Text size affects preferred size
            requestLayout();
            invalidate();
        }
    }
    
	/**
	 * 设置字体颜色。
	 */
    public final void setTextColor(int color) {
    	// The color is read only in onDraw and nothing is invalidated here, so it appears on the
    	// next redraw.
    	this.textColor = color;
    }
    
    /**
     * 设置需要显示的文字。
     */
    public final void setTexts(CharSequence price, CharSequence change, CharSequence range) {
    	this.priceText = price;
    	this.changeText = change;
    	this.rangeText = range;
    	// A new layout is needed because onMeasure sizes the view from these strings.
    	requestLayout();
        invalidate();
    }
    
    @Override
	protected void onDraw(Canvas c) {
    	super.onDraw(c);
    	
        float price_height = -this.largeTextPaint.ascent();
        float other_height = -this.smallTextPaint.ascent();
        float change_width = Layout.getDesiredWidth(changeText, this.smallTextPaint);
        float range_width = Layout.getDesiredWidth(this.rangeText, this.smallTextPaint);
        float price_width = Layout.getDesiredWidth(this.priceText, largeTextPaint);
        
        // Leftover height and width are each split into three equal gaps. For example, viewWidth
        // 300, no padding, and change and range 60 px wide give x_flex 60, so the change starts at
        // 60 and the range spans 180 to 240.
        float y_flex = (viewHeight - price_height - other_height - getPaddingTop() - getPaddingBottom()) / 3;
        float x_flex = (viewWidth - change_width - range_width - getPaddingLeft() - getPaddingRight()) / 3;
        
        float tx = (float) getPaddingLeft();  
        // The price baseline is the top padding plus the large ascent plus one gap; the second
        // row's baseline is one more gap plus the small ascent below that.
        float ty = (float) getPaddingTop() + price_height + y_flex; 
       
        c.save(); 
       
        this.largeTextPaint.setColor(textColor);
        this.smallTextPaint.setColor(textColor);
        
        // The price is centred across the full viewWidth, then shifted by the left padding.
        c.drawText(this.priceText.toString(), (viewWidth - price_width) / 2 + tx, ty, this.largeTextPaint);
       
        c.drawText(this.changeText.toString(), tx + x_flex, ty + y_flex + other_height, this.smallTextPaint);
        
        c.drawText(this.rangeText.toString(), viewWidth - getPaddingRight() - x_flex - range_width, ty + y_flex + other_height, this.smallTextPaint);
		
        if (this.showBadge) {
        	 float x = (viewWidth + price_width) / 2 + tx; 
             float y = (float) getPaddingTop() + 30; 
             
        	 // The bitmap is drawn only when it exists and would run past the right edge next to
        	 // the price; it is then pinned flush right, 10 px below the top padding. In every
        	 // other case the drawn circle is used instead.
        	 if (badgeBitmap != null && (viewWidth) < (x + badgeBitmap.getWidth())) {
	                 x = (viewWidth - badgeBitmap.getWidth()); 
	                 y = (float) getPaddingTop() + 10; 
	                 c.drawBitmap(badgeBitmap, x, y, this.largeTextPaint); 
	                 x += (badgeBitmap.getWidth());
	                 y += (badgeBitmap.getHeight());
	                 badgeBounds[0][0] = (x - badgeBitmap.getWidth());
	                 badgeBounds[0][1] = (y - badgeBitmap.getHeight());
	                 badgeBounds[1][0] = x;
	                 badgeBounds[1][1] = y;
             } else { 
                 float lastSize = largeTextPaint.getTextSize(); 
                 // This size of 20 is in pixels, not sp; the earlier size is put back after the
                 // badge.
                 largeTextPaint.setTextSize(20);
               
                 // radius is half the ascent plus 6, and cy moves down to radius + 2 when the
                 // circle would rise above the view top. The character's origin is offset from the
                 // centre by 3 and 2 times sqrt(radius).
                 float radius = Math.abs(largeTextPaint.ascent() / 2) + 6;  
                 float cx = x + radius, cy = y - radius; 
                 if (cy < radius) { 
                     cy = radius + 2;  
                 } 
                 tx = (float) (cx - Math.sqrt(radius) * 3) + 1; 
                 ty = (float) (cy + Math.sqrt(radius) * 2);  
                 largeTextPaint.setColor(Color.WHITE); 
                 // A white disc of full radius, with a red disc 2 px smaller on top, leaves a
                 // white ring; the character is then drawn in white bold.
                 c.drawCircle(cx, cy, radius, this.largeTextPaint);  
                 int color = this.largeTextPaint.getColor(); 
                 largeTextPaint.setColor(Color.RED); 
                 c.drawCircle(cx, cy, radius - 2, this.largeTextPaint); 
                 largeTextPaint.setColor(Color.WHITE); 
                 largeTextPaint.setFakeBoldText(true);
                 c.drawText("诊", tx, ty, this.largeTextPaint);
                 largeTextPaint.setFakeBoldText(false);
                 this.largeTextPaint.setColor(color);
                 this.largeTextPaint.setTextSize(lastSize);
             } 
        }
        // Restore the state
        c.restore();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// Measure width
    	int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    	int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    	
    	// Determine our width
    	if (widthMode != MeasureSpec.EXACTLY) {
    		// In any mode other than EXACTLY, the width starts as the parent's current width, or 0
    		// without a parent. Only AT_MOST replaces it, with the wider of the price text and the
    		// change plus range texts, plus padding; UNSPECIFIED keeps the parent width.
    		View parent = (View)getParent(); 
    		// 控件自己需要多宽?
    		widthSize = ((parent != null) ? parent.getWidth() : 0); 
    		// 设置的文字需要多宽
        	int desiredWidth = (int)Math.ceil(Layout.getDesiredWidth(this.priceText, this.largeTextPaint)); 
        	desiredWidth = Math.max(desiredWidth, (int)Math.ceil(
        		Layout.getDesiredWidth(this.changeText, this.smallTextPaint) + 
        		Layout.getDesiredWidth(this.rangeText, this.smallTextPaint)));
            if (widthMode == MeasureSpec.AT_MOST) { 
                widthSize = desiredWidth + getPaddingLeft() + getPaddingRight();
            }
    	}
    	
        // Stored for onDraw, which positions text from these values rather than from getWidth.
        this.viewWidth = widthSize;
        
        // Measure height
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
      
        if (heightMode != MeasureSpec.EXACTLY) {
        	View parent = (View)getParent();
        	heightSize = ((parent != null) ? parent.getHeight() : 0); 
        	if(heightMode == MeasureSpec.AT_MOST) { 
        		// Under AT_MOST, the height is both ascents plus padding, 10 px and three line
        		// spacings; for example, ascents 24 and 18 with no padding or spacing give 52.
        		final int titleTextHeight = (int) -this.largeTextPaint.ascent() + (int) -this.smallTextPaint.ascent();
               heightSize = titleTextHeight + getPaddingTop() + getPaddingBottom() + 10 + (int)(lineSpacing * 3);
        	}
        }
   	
        this.viewHeight = heightSize;
        setMeasuredDimension(widthSize, heightSize); 
	
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent e) { 
        if (e.getAction() == MotionEvent.ACTION_UP) {
            if (this.touchListener != null) {
            	this.touchListener.onTouch(this, e);
            }
        }
        // Returning true claims the whole gesture, so ACTION_UP reaches this view.
        return true;
    }
}

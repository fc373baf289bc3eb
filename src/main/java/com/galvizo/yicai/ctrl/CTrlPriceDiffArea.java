/*
 * Draws a grid of cells. Each cell is a string split at colons into a name, shown in nameColor,
 * and one or two values, shown in that cell's color. The constructor reads text size and row and
 * column counts from styled attributes, then fills every cell with a placeholder and every color
 * with R.color.text; setData later swaps in the caller's arrays. onMeasure stores viewWidth and
 * viewHeight, and onDraw divides that area into equal columns and evenly spaced rows. The row
 * count comes from the length of the text array, and the column width from the length of its first
 * row.
 */
package com.galvizo.yicai.ctrl;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.info.AttrIds;
import com.galvizo.yicai.info.R;

/**
 * 按行列显示“名称:数值”格式文字的控件。
 *
 */
public class CTrlPriceDiffArea extends View {
	/**
	 * Entries that do not split at ':' into at least two parts are not drawn.
	 */
	private CharSequence[][] cellTexts;
	/**
	 * Per-cell colors for the values; when null, values are drawn in nameColor.
	 */
	private int[][] cellColors;
	private TextPaint textPaint = null; 
	private int viewWidth = 0, viewHeight = 0, rowCount = 2, columnCount = 2;
	/**
	 * Dimension read from attribute index 1; onMeasure adds it to each row's height.
	 */
	private float textSize = 0;
	private int nameColor;
	
	/**
	 * @see View#View(Context context)
	 */
	public CTrlPriceDiffArea(Context context) {
		this(context, null);
		// nameColor is assigned in the shorter constructors only after the three-argument
		// constructor has returned.
		initNameColor();
	}

	/**
	 * @see View#View(Context context, AttributeSet attrs)
	 */
	public CTrlPriceDiffArea(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initNameColor();
	}

	/**
	 * @see View#View(Context context, AttributeSet attrs, int defStyle)
	 */
	public CTrlPriceDiffArea(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The landscape and portrait placeholders are replaced by initCellTexts whenever both
		// counts are positive, as they are with the attribute defaults of 2.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.cellTexts = new String[][] { { "--:---", "" }, { "--:---", "" } };
		} else {
			this.cellTexts = new String[][] { { "--:---", "--:---" }, { "--:---", "" } };	
		}
		// Entries hold the color resolved from R.color.text. initCellColors fills the same color.
		this.cellColors = new int[][] { { getResources().getColor(R.color.text), getResources().getColor(R.color.text) },
										{ getResources().getColor(R.color.text), getResources().getColor(R.color.text) } };
		// Attribute indices of AttrIds.textAttrs: 0 is the font size in sp (default 12), 1 the
		// textSize dimension, 2 the row count (default 2), 3 the column count (default 2).
		TypedArray ta = context.obtainStyledAttributes(attrs, AttrIds.textAttrs);
		this.textSize = ta.getDimension(1, 0);
		this.rowCount = ta.getInteger(2, 2);
		this.columnCount = ta.getInteger(3, 2);
		// The counts must be read before these calls, since both size their arrays from rowCount
		// and columnCount; a zero or negative count keeps the arrays built above.
		initCellTexts();
		initCellColors();
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        int size = ta.getInteger(0, 12);
        setPaintTextSize(this.textPaint, size);
        ta.recycle();
	}
	
	private void initNameColor()	{
		// Chosen once at construction from AppConfig.lightTheme.
		if (AppConfig.lightTheme)	{
		    nameColor = getResources().getColor(R.color.gg_quote_name_light);
		}
		else	{
		    nameColor = getResources().getColor(R.color.gg_quote_name_black);
		}
	}
	
	/**
	 * 设置字体大小。
	 */
    private void setPaintTextSize(Paint paint, float size) {
        Context context = getContext();
        Resources r = (context == null) ? Resources.getSystem() : context.getResources();
        float value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, r.getDisplayMetrics());
        // Layout and redraw are requested only when the pixel size changes, so repeated setData
        // calls at 13 sp cause no extra layout.
        if (value != paint.getTextSize()) {
            paint.setTextSize(value);
            
            // Text size affects preferred size
            requestLayout();
            invalidate();
        }
    }
    
    /**
     * 初始化文字颜色。
     */
    private void initCellColors() {
		if(this.rowCount > 0 && this.columnCount > 0) {
			this.cellColors = new int[this.rowCount][this.columnCount];
			for(int i = 0; i < this.rowCount; i++) {
				for(int j = 0; j < this.columnCount; j++) {
					this.cellColors[i][j] = getResources().getColor(R.color.text);
				}
			}
		}
    }
    
    /**
     * 初始化文字。
     */
    private void initCellTexts() {
		if(this.rowCount > 0 && this.columnCount > 0) {
			this.cellTexts = new String[this.rowCount][this.columnCount];
			for(int i = 0; i < this.rowCount; i++) {
				for(int j = 0; j < this.columnCount; j++) {
					this.cellTexts[i][j] = "--:---";
				}
			}
		}
    }
    
    /**
     * 设置需要显示的文字。
     * @throws NullPointerException when the param is null
     */
    public final void setData(CharSequence[][] texts, int[][] colors) {
    	// texts needs at least one row, since onDraw and onMeasure read texts[0]; colors, when not
    	// null, needs an entry for every [i][j] of texts.
    	if (texts == null) {
    		throw new NullPointerException("TextArray is null");
    	}
    	this.cellTexts = texts;
    	this.cellColors = colors;
    	// The font size is reset to 13 sp on every update, whatever the attribute gave.
    	setPaintTextSize(this.textPaint, 13);
    	invalidate();

    }
    
    @Override
	protected void onDraw(Canvas c) {
    	super.onDraw(c);
    	float line_height = -this.textPaint.ascent();
    	// Leftover height is split into rows + 1 equal gaps; for example, viewHeight 100, line
    	// height 20, two rows and no padding give y_flex 20 and baselines at 40 and 80. Each
    	// column gets an equal share of the width, based on the cell count of the first row.
    	float y_flex = (viewHeight - line_height*this.cellTexts.length - getPaddingTop() - getPaddingBottom()) / (this.cellTexts.length + 1);
    	float x_flex = (float) (viewWidth  - getPaddingLeft() - getPaddingRight()) / this.cellTexts[0].length;
    	
    	String[] temps;
    	float tx = (float) getPaddingLeft();  
        float ty = (float) getPaddingTop() + line_height + y_flex; 
        c.save();
        for (int i = 0; i < this.cellTexts.length; i++) {
        	for (int j = 0; j < this.cellTexts[i].length; j++) {
        		// String.split drops trailing empty parts, so "Name:" yields one part and is
        		// skipped, while "--:---" yields "--" and "---".
        		temps = this.cellTexts[i][j].toString().split(":");
        		if(temps != null && temps.length > 1) {
        			this.textPaint.setFakeBoldText(false);
        			if(temps[0] != null) {
        				this.textPaint.setTextAlign(Paint.Align.LEFT);
        				this.textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        				this.textPaint.setColor(nameColor);
        				// The colon removed by split is put back on the name before it is drawn.
        				temps[0] = temps[0] + ":";
        				c.drawText(temps[0], 0, temps[0].length(), 
        					tx + j * x_flex, ty + (y_flex + line_height)* i, this.textPaint);
        			}
        			if(temps[1] != null) {
        				if(this.cellColors != null) {
        					this.textPaint.setColor(this.cellColors[i][j]);
        				} else {
        					this.textPaint.setColor(nameColor);
        				}
        				this.textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        				// With three parts, the second is drawn 3 px after the name, and the third
        				// is right-aligned 3 px before the column's end, or at the right padding
        				// in the last column.
        				if(temps.length > 2) {
        					float x = j * x_flex + tx + this.textPaint.measureText(temps[0]) + 3;
            				c.drawText(temps[1], 0, temps[1].length(), 
                					x, ty + (y_flex + line_height)* i, this.textPaint);
        					x = (j + 1) * x_flex + tx - 3;
        					this.textPaint.setTextAlign(Paint.Align.RIGHT);
        					if(j == this.cellTexts[i].length - 1) {
        						x = getWidth() - getPaddingRight();
        					}
            				c.drawText(temps[2], 0, temps[2].length(), 
                					x, ty + (y_flex + line_height)* i, this.textPaint);
        				} else {
        					float x;
        					// With two parts and more than three rows, the value is right-aligned
        					// at the column end; otherwise it follows the name directly,
        					// left-aligned.
        					if(this.cellTexts.length > 3) {        						
        						x = (j + 1) * x_flex + tx - 3;
            					this.textPaint.setTextAlign(Paint.Align.RIGHT);
            					if(j == this.cellTexts[i].length - 1) {
            						x = getWidth() - getPaddingRight();
            					}
        					} else {
        						float dx = this.textPaint.measureText(temps[0]);
        						x =  j * x_flex + tx + dx;
            					this.textPaint.setTextAlign(Paint.Align.LEFT);
            					if(j == this.cellTexts[i].length - 1) {
            						x = tx + j * x_flex + dx;
            					}
        					}
            				c.drawText(temps[1], 0, temps[1].length(), 
                					x, ty + (y_flex + line_height)* i, this.textPaint);
        				}
        			}
        		}
        	}
        }
        c.restore();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// Measure width
    	int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    	int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    	
    	// Determine our width
    	if (widthMode != MeasureSpec.EXACTLY) {
    		View parent = (View)getParent();
    		widthSize = ((parent != null) ? parent.getWidth() : 0); 
        	int desiredWidth = 0; 
        	// Desired width is the widest row's sum of cells.
        	for (int i = 0; i < this.cellTexts.length; i++) {
        		int rowWidth = 0;
        		for (int j = 0; j < this.cellTexts[i].length; j++) {
        			rowWidth = rowWidth + 
        			(int)Math.ceil(Layout.getDesiredWidth(this.cellTexts[i][j], this.textPaint));
        		}
        		desiredWidth = Math.max(desiredWidth, rowWidth);
        	}
            // Under AT_MOST, the wanted width is capped at the spec size; UNSPECIFIED keeps the
            // parent's current width, or 0 without a parent.
            if (widthMode == MeasureSpec.AT_MOST) { 
            	widthSize = Math.min(desiredWidth + getPaddingLeft() + getPaddingRight(), MeasureSpec.getSize(widthMeasureSpec));
            }
    	}
    	
        this.viewWidth = widthSize;
          
        // Measure height
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
      
        if (heightMode != MeasureSpec.EXACTLY) {
        	View parent = (View)getParent();
        	heightSize = ((parent != null) ? parent.getHeight() : 0); 
        	if(heightMode == MeasureSpec.AT_MOST) { 
        		// Each row takes the ascent plus textSize, rounded up, plus 5 px for each of the
        		// rows + 1 gaps; for example, ascent 15, textSize 10 and two rows give 25 * 2 + 15
        		// = 65, plus padding.
        		final int textHeight = (int) Math.ceil(-this.textPaint.ascent() + this.textSize);
               heightSize = textHeight*this.cellTexts.length + getPaddingTop() + getPaddingBottom() + (this.cellTexts.length + 1)*5;
        	}
        }
   	
        // Stored for onDraw, which lays out rows from these values instead of getHeight.
        this.viewHeight = heightSize;
        setMeasuredDimension(widthSize, heightSize); 
	
    }
}

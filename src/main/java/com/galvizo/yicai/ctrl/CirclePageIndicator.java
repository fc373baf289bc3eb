/*
 * Draws a row of dots that tracks a ViewPager, with one filled dot moving over the others as pages
 * change. setViewPager registers the indicator as the pager's page-change listener; the scroll
 * callbacks record the page and pixel offset and redraw, and each event is also forwarded to a
 * listener set through setPageChangeListener. onDraw reads the dot count from the pager's adapter,
 * cast to ValueProvider, so setViewPager must be called before the first draw. In snap mode the
 * filled dot jumps on selection; otherwise it slides with the scroll offset. Only the current page
 * is kept across state saving.
 */
package com.galvizo.yicai.ctrl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.galvizo.yicai.ValueProvider;
import com.galvizo.yicai.info.AttrIds;
import com.galvizo.yicai.info.R;

/*
* 圆点选项卡图标的代码
*/

public class CirclePageIndicator extends View implements PageChangeListener
{

	/**
	 * Dot radius; it also fixes the spacing, since dot centres are 5 * radius apart.
	 */
	private float radius;
	private final Paint strokePaint;
	private final Paint fillPaint;
	/**
	 * Outside listener that receives every pager event after the indicator has handled it.
	 */
	private OnPageChangeListener listener;
	/**
	 * Last pager scroll state, checked by onPageSelected.
	 */
	private int scrollState;
	private ViewPager pager;
	private int currentPage;
	
	// 当前位置的页码
	private int displayedPage;
	
	//从1滑到2的页码偏移量
	private int positionOffsetPixels;
	/**
	 * Pager width, or height when vertical, used to turn the pixel offset into a fraction of a
	 * page.
	 */
	private int pageWidth;
	
	private String text = "";
	private boolean showBackground = true;
	private boolean snap;
	private boolean centered = false;
	/**
	 * 0 is horizontal; any other value swaps the axes in measuring and drawing.
	 */
	private int orientation;

	public CirclePageIndicator(Context context)
	{
		this(context, null);
	}

	
	public CirclePageIndicator(Context context, AttributeSet paramAttributeSet)
    {
      this(context, paramAttributeSet, R.attr.circlePageIndicatorStyle);
    }

	public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		Resources res = this.getResources();

		// Load defaults from resources
		final int defaultPageColor = res.getColor(R.color.default_circle_indicator_fill_color);
		final int defaultFillColor = res.getColor(R.color.default_circle_indicator_stroke_color);

		final float defaultStrokeWidth = res.getDimension(R.dimen.default_circle_indicator_stroke_width);
		final float defaultRadius = res.getDimension(R.dimen.default_circle_indicator_radius);

		final boolean defaultCentered = res.getBoolean(R.bool.default_circle_indicator_centered);
		final boolean defaultSnap = res.getBoolean(R.bool.default_circle_indicator_snap);

		// Retrieve styles attributes
		TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.tabAttrs, defStyle, R.style.Widget_CirclePageIndicator);
		centered = a.getBoolean(0, defaultCentered);
		orientation = 0;
		
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Paint.Style.FILL);
		strokePaint.setColor(a.getColor(4, defaultFillColor));
		strokePaint.setStrokeWidth(a.getDimension(5, defaultStrokeWidth));

		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(a.getColor(1, defaultPageColor));
		// The fill paint also draws text, so it carries the 15sp size that measureHeight uses.
		applyTextSize(fillPaint);
		
		radius = a.getDimension(2, defaultRadius);
		snap = a.getBoolean(3, defaultSnap);

		a.recycle();
	}
	
	private void applyTextSize(Paint textPaint)
	{
		final Context context = this.getContext();
		final Resources r = context == null ? Resources.getSystem() : context.getResources();
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15.0f, r.getDisplayMetrics());

		if (textSize != textPaint.getTextSize()) {
			textPaint.setTextSize(textSize);
		}
	}

	/**
	 * Along the row the view takes only an exact size; wrap-content or unspecified gives 0.
	 */
	private static int exactSize( int measureSpec )
	{
		int result;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY)
		{
			result = specSize;
		}
		else
		{
			result = 0;
		}

		return result;
	}

	private int measureHeight( int measureSpec )
	{
		
		int size = 0;
		int mode = MeasureSpec.getMode(measureSpec);
		int val = MeasureSpec.getSize(measureSpec);
		if (mode == MeasureSpec.EXACTLY)
		{
			size = val;
		}
		else
		{
			// Cross-axis size is the dot diameter plus padding plus 1, but at least one text line:
			// radius 4 with no padding gives 9, a 20-pixel font raises it to 20, then AT_MOST can
			// cut it.
			size = (int)(2 * radius + this.getPaddingTop() + this.getPaddingBottom() + 1.0f);

			float textHeight = fillPaint.getFontMetrics().bottom - fillPaint.getFontMetrics().top;

			if (!(size > textHeight))
				size = (int)textHeight;

			if (mode == MeasureSpec.AT_MOST)
			{
				size = Math.min(size, val);
			}
		}

		return size;
	}

	private void updatePageWidth()
	{
		// Recomputed on every scroll and on binding, so it follows the pager's current size;
		// unchanged while no pager is bound.
		if (pager != null)
			pageWidth = (orientation == 0) ? pager.getWidth() : pager.getHeight();
	}

	public final void hideBackground()
	{
		this.showBackground = false;
	}

	@Override
	public final void onPageScrollStateChanged( int state )
	{
		scrollState = state;

		if (listener != null)
		{
			listener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public final void onPageScrolled( int position, float positionOffset, int positionOffsetPixels )
	{
		currentPage = position;
		this.positionOffsetPixels = positionOffsetPixels;

		updatePageWidth();
		invalidate();

		if (listener != null)
		{
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}
	
	@Override
	public final void onPageSelected( int position )
	{
		// 0 表示滚动空闲
		if (snap || scrollState == 0)
		{
			currentPage = position;
			displayedPage = position;
			invalidate();
		}

		if (listener != null)
		{
			listener.onPageSelected(position);
		}
	}

	/**
	 * 将VIewPager绑定到CirclePageIndicator.
	 */
	public final void setViewPager( ViewPager view )
	{
		pager = view;
		// Replaces any listener already on the pager; outside code should use
		// setPageChangeListener to keep getting events.
		pager.setOnPageChangeListener( this );

		updatePageWidth();
		invalidate();
	}
	
	public final void setSnapped()
	{
		this.snap = true;
	}
	public final void setFillGray()
	{
		this.fillPaint.setColor(0xFF888888);
		invalidate();
	}

	/**
	 * 设置页面变化监听器
	 */
	public final void setPageChangeListener( OnPageChangeListener listener )
	{
		this.listener = listener;
	}

	private boolean snapped = false;
	@SuppressLint( { "DrawAllocation", "DrawAllocation" })
	@Override
	protected void onDraw( Canvas canvas )
	{
		super.onDraw(canvas);

		int width = this.getWidth();
		int height = this.getHeight();
		int paddingLeft = this.getPaddingLeft();
		int paddingRight = this.getPaddingRight();
		int paddingTop = this.getPaddingTop();
		int paddingBottom = this.getPaddingBottom();

		// A vertical strip swaps width, height and paddings so the rest of the method works along
		// one long axis.
		if (orientation != 0)
		{
			width = this.getHeight();
			height = this.getWidth();
			paddingLeft = this.getPaddingTop();
			paddingRight = this.getPaddingBottom();
			paddingTop = this.getPaddingLeft();
			paddingBottom = this.getPaddingRight();
		}

		int count = ((ValueProvider)pager.getAdapter()).getValue();
		int longSize = width;
		int longPaddingBefore = paddingLeft;
		int longPaddingAfter = paddingRight;
		int shortPaddingBefore = paddingTop;
		int shortSize = height;

		// Spacing between dot centres rather than a diameter: radius 4 gives 20.
		final float diameter = radius * 5;
		// Centre of the cross axis; the division is in int, so odd sizes round down.
		final float shortOffset = shortPaddingBefore + (shortSize - shortPaddingBefore - paddingBottom) / 2;
		float longOffset = longPaddingBefore;

		if (centered)
		{
			// Centered puts the middle dot at the middle: width 200, no padding, spacing 20 and 3
			// dots give 100 - 20 = 80, so dots at 80, 100, 120. Otherwise the row is pushed right:
			// 200 - 60 = 140 gives 140, 160, 180.
			longOffset += ((longSize - longPaddingBefore - longPaddingAfter) / 2.0f) - (((count - 1) * diameter) / 2.0f);
		}
		else
		{
			longOffset += (longSize - longPaddingBefore - longPaddingAfter) - count * diameter;
		}
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xff8e8e8e);
		if (this.showBackground) {
			// The grey box starts one spacing plus a pixel before the first dot and ends one
			// spacing after the last.
			canvas.drawRoundRect(
					new RectF(longOffset - diameter - 1, shortPaddingBefore, count * diameter + longOffset,
							shortSize - paddingBottom), 3.0f, 3.0f, paint);
		}

		for ( int i = 0; i < count; i++ )
		{
			float dX, dY;
			float dashOffset = longOffset + (i * diameter);
			if (orientation == 0)
			{
				dX = dashOffset;
				dY = shortOffset;
			}
			else
			{
				dX = shortOffset;
				dY = dashOffset;
			}
			if (text == null || text.length() == 0)
				/*
				 * 没有文本，显示白点，
				 * 有文本，显示非选项卡的文本标签布局
				 */
				canvas.drawCircle(dX, dY, radius, strokePaint);
			else
			{
				strokePaint.setColor(0xffffffff);
				float strokeWidth = 2;
				strokePaint.setStrokeWidth(strokeWidth);
				canvas.drawCircle(dX, dY, radius, strokePaint);
			}

		}

		int page = snap ? displayedPage : currentPage;
		float selectVal = page % count * diameter;
		if (!snap)
			selectVal += pageWidth != 0 ? (positionOffsetPixels * 1.0f / pageWidth) * diameter : 0;

		float cx, cy;
		if (orientation == 0)
		{
			cy = shortOffset;
			cx = longOffset + selectVal;
		}
		else
		{
			cx = shortOffset;
			cy = longOffset + selectVal;
		}
		
		
		if (text != null && text.length() != 0) // 有文本，显示非选项卡的文本标签布局
		{
			this.fillPaint.setColor(0xcf565656);
			canvas.drawRect( this.getPaddingLeft(), this.getPaddingTop(), this.getRight(), this.getBottom(), this.fillPaint );
			this.fillPaint.setColor(0xFFFFFFFF);
			applyTextSize(fillPaint);
			if (orientation == 0)
			{
				canvas.drawText(text, paddingLeft, shortOffset - fillPaint.ascent(), this.fillPaint);
			}
		}
		
		// The selected dot is drawn last so it covers the dot beneath it.
		canvas.drawCircle(cx, cy, radius, this.fillPaint);
	}

	@Override
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
	{
		if (orientation == 0)
		{
			setMeasuredDimension(exactSize(widthMeasureSpec), measureHeight(heightMeasureSpec));
		}
		else
		{
			setMeasuredDimension(measureHeight(widthMeasureSpec), exactSize(heightMeasureSpec));
		}
	}
	
	@Override
	public void onRestoreInstanceState(Parcelable state)
	{
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		currentPage = savedState.currentPage;
		// Both page fields take the saved page, so snapped and unsnapped drawing agree after
		// restore.
		displayedPage = savedState.currentPage;
		requestLayout();
	}

	@Override
	public Parcelable onSaveInstanceState()
	{
		final Parcelable superState = super.onSaveInstanceState();
		SavedState savedState = new SavedState(superState);
		savedState.currentPage = currentPage;
		return savedState;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		// 按下时只读取页数，不切换页面
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			((ValueProvider) pager.getAdapter()).getValue();
		}
		return super.onTouchEvent(ev);
	}

/**
 * Holds the current page after the View base state; writeToParcel and the Parcel constructor must
 * keep the same order.
 */
static class SavedState extends View.BaseSavedState
{
  public static final Parcelable.Creator CREATOR = new SavedStateCreator();
  int currentPage;

  private SavedState(Parcel parcel)
  {
    super(parcel);
    this.currentPage = parcel.readInt();
  }

  /**
   * Delegates to the private constructor; the byte argument is not read.
   */
  SavedState(Parcel parcel, byte marker)
  {
    this(parcel);
  }

  public SavedState(Parcelable superState)
  {
    super(superState);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    super.writeToParcel(dest, flags);
    dest.writeInt(this.currentPage);
  }
}
}

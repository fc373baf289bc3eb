/*
 * Touch, key and sizing helpers for a chart-style view whose own onDraw and hook methods are
 * empty. onTouchEvent sends move events to onScroll when getPosition is non-negative, and calls
 * onTouchUp on up, cancel or outside. All other events go to a GestureDetector driven by
 * PicGestureListener and then to the superclass. Here getPosition returns -1, so moves always take
 * the detector path. measureLabelWidth estimates a column width from the current quote's price
 * levels.
 */
package com.galvizo.yicai.info.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.galvizo.yicai.StockQuote;
import com.galvizo.yicai.data.QuoteValueRenderer;

public class CBlockPic extends VPicquoteBase {
	protected boolean dragging = false;
	protected int[] priceLevels = new int[5];
	protected long[] priceLevelValues = new long[3];
	protected long[] secondLevelValues = new long[3];
	protected int[] volumeLevels = new int[5];
	protected long[] turnoverValues = new long[3];
	protected long[] turnoverLevels = new long[3];
	public boolean selectable = false;
	protected long[] lastValues = new long[3];
	protected long[] previousValues = new long[3];
	protected int scrollOffset = 0;
	protected boolean autoScroll = true;
	protected short maxRows = 5;

	protected boolean fitToWidth = true;

	protected float startX = 0;
	protected float startY = 0;
	protected float lastX = 0;
	protected float lastY = 0;

	protected float moveX = 0;
	protected float moveY = 0;

	protected float scale = 0;
	protected float minScale = 0;
	protected float maxScale = 0;
	protected float offsetX = 0;
	protected float offsetY = 0;
	protected float zoom = 0;

	protected int pageSize = 240;
	protected int currentIndex = 0;
	protected int selectedIndex = -1;
	protected static int defaultSize = 111;
	protected byte zoomMode = 1;
	protected byte dragMode = 0;

	protected Rect boundsRect = new Rect();
	protected Rect clipRect = new Rect();
	protected boolean hasData = true;

	protected FrameLayout container = null;
	
	Paint paint = new Paint();
	Handler handler = new Handler();
	
	private GestureDetector gestureDetector;
 
	
	public CBlockPic(Context context) {
		super(context);
		// Enables long clicks and focus, and binds the gesture detector to a PicGestureListener
		// for this view.
		this.setLongClickable(true);
		setFocusable(true);
		if(gestureDetector == null) {
    		gestureDetector = new GestureDetector(new PicGestureListener(this));
    	}
	}

	public CBlockPic(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setLongClickable(true);
		setFocusable(true);
		if(gestureDetector == null) {
    		gestureDetector = new GestureDetector(new PicGestureListener(this));
    	}
	}

	@Override
	protected void onDraw(Canvas canvas) {

	}

	/**
	 * Estimates the widest label: the average glyph width of s (of "8899" when s is null or empty)
	 * times the length of each formatted price level and of the first two priceLevelValues, never
	 * narrower than the title text. For example, a 40px "8899" gives 10px per character, so a
	 * 6-character value counts as 60px. currentQuote must be set, since its code is read.
	 */
	protected float measureLabelWidth(String s) {
		if (s == null || s.length() == 0) {
			s = "8899";
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		setTextSizeSp(paint, 13);
		float width = paint.measureText(s);
		float charSize = width / s.length();
		float titleWidth = paint.measureText("资金博弈");

		QuoteValueRenderer quoteRenderer = new QuoteValueRenderer(paint);
		quoteRenderer.market = currentQuote.code;
		quoteRenderer.type = 2;
		float measured = 0;
		for (int i = 0; i < priceLevels.length; i++) {
			quoteRenderer.value = priceLevels[i];
			s = quoteRenderer.buildText();
			measured = (charSize * s.length());
			if (width < measured) {
				width = measured;
			}
		}
		// The second pass formats with maxRows as the renderer type and covers indexes 0 and 1
		// only.
		quoteRenderer.type = maxRows;
		for (int i = 0; i < 2; ++i) {
			quoteRenderer.value = priceLevelValues[i];
			s = quoteRenderer.buildText();
			measured = (charSize * s.length());
			if (width < measured) {
				width = measured;
			}
		}

		return width > titleWidth ? width : titleWidth;
	}

	@Override
	public final void onLevelChanged(int level) {
		super.onLevelChanged(level);
	}

	public void onTouchMove(MotionEvent ev) {

	}

	@Override
	public final void onQuoteChanged(StockQuote val) {
		super.onQuoteChanged(val);
	}

	/**
	 * Five points a quarter apart from a to b with integer division: 0 and 10 give 0, 2, 5, 7, 10.
	 */
	protected int[] splitPoints(int a, int b) {
		int[] pts = { a, (a * 3 + b) / 4, (a + b) / 2, (b * 3 + a) / 4, b };
		return pts;
	}

	public void onScroll(MotionEvent event) {

	}

	protected void onLongPress(MotionEvent e) {

	}

	public int getPosition() {
		return -1;
	}

	public void onTouchUp() {

	}

	protected final float measureDefaultWidth() {
		// Uses the same sample text measureLabelWidth falls back to for empty input.
		return measureLabelWidth("8899");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT
				&& keyCode != KeyEvent.KEYCODE_DPAD_UP && keyCode != KeyEvent.KEYCODE_DPAD_DOWN) {
			int otherKey = KeyEvent.KEYCODE_BACK;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = false;
		// Moves go to onScroll only while getPosition reports a position; those events bypass the
		// gesture detector and the superclass.
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			if (this.getPosition() >= 0) {
				onScroll(ev);
				handled = true;
			}
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL 
				|| ev.getAction() == MotionEvent.ACTION_OUTSIDE) {
			onTouchUp();
		}
		// Any other event reaches the gesture detector first, and the superclass result decides
		// whether it counts as handled.
		if (!handled) {
			if(gestureDetector != null) {
	    		gestureDetector.onTouchEvent(ev);
	    	}
			handled = super.onTouchEvent(ev);
		}
		return handled;
		
	}
}

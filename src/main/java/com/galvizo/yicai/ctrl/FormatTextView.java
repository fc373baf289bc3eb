/*
 * Text view that wraps its text itself and draws the lines with its own paint instead of
 * TextView's layout. setText and setTextSize re-run wrapText, which splits at line breaks and at
 * the available width; onMeasure re-wraps when given an exact width and sizes the height by line
 * count. While there are no lines, drawing and measuring fall back to TextView. Both constructors
 * cast the context to Activity to take the screen width as the first wrap width.
 */
package com.galvizo.yicai.ctrl;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.Vector;

public class FormatTextView extends TextView {
	/**
	 * Wrap width in pixels: screen width minus padding at first, replaced by the exact measured
	 * width in onMeasure.
	 */
	public float maxWidth;

	protected String text;
	/**
	 * Size in sp, converted to pixels each time the paint is set up.
	 */
	protected float textSize;
	public int textColor;
	protected float paddingLeft;
	protected float paddingRight;
	protected float textHeight;

	protected Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected final String namespace = "http://cn.emoney";
	protected Vector<String> lines = new Vector<String>();

	public boolean highlighted = false;
	private float charWidth;


	public FormatTextView(Context context) {
		super(context);
		maxWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		maxWidth -= getPaddingLeft() + getPaddingRight();
	}

	public FormatTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		text = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
		// Size, colour and padding come as integers from a custom XML namespace; the text comes
		// from the android namespace.
		textSize = attrs.getAttributeIntValue(namespace, "textSize", 16);
		textColor = attrs.getAttributeIntValue(namespace, "textColor", 0xFFFFFFFF);
		paddingLeft = attrs.getAttributeIntValue(namespace, "paddingLeft", 0);
		paddingRight = attrs.getAttributeIntValue(namespace, "paddingRight", 0);

		maxWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		maxWidth -= getPaddingLeft() + getPaddingRight();
	}
	private void setPaintTextSize(Paint paint, float textSize) {
		final Context context = this.getContext();
		final Resources r = context == null ? Resources.getSystem() : context.getResources();
		float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, r.getDisplayMetrics());

		if (size != paint.getTextSize()) {
			paint.setTextSize(size);
		}
	}

	private void wrapText(String text, Vector<String> vector, float maxWidth) {
		if (text == null || text.length() == 0)
			return;

		// Clears the lines field but appends to vector; every caller here passes lines, so the
		// result replaces the previous wrap. Empty or null text returns first, keeping the old
		// lines.
		lines.removeAllElements();

		final float padding = 2.0f;
		float actualMaxWidth = maxWidth - padding;
		setPaintTextSize(textPaint, textSize);

		String str = "操盘手";
		charWidth = textPaint.measureText(str);
		// Average width of one wide character, taken from a three-character sample.
		charWidth = charWidth / str.length();

		// 每行内容
		String currLineTxt = "";
		// Character count at which real measuring starts: width 302 leaves 300, and at 15 pixels a
		// character that is 20.
		int maxCharNum = (int) (actualMaxWidth / charWidth);
		char[] chars = text.toCharArray();
		int numChars = chars.length;
		int startIndex = -1;

		for (int i = 0; i < numChars; i++)
		{
			// Line breaks end the current line; blank lines between consecutive breaks produce
			// nothing.
			if (chars[i] == '\r' || chars[i] == '\n')
			{	// 换行

				if (startIndex >= 0 && i > startIndex)
				{
					currLineTxt = new String(chars, startIndex, i - startIndex);
					vector.addElement(currLineTxt);
					startIndex = -1;
				}
				continue;
			}

			if (startIndex < 0)	// 行首
				startIndex = i;

			// Past maxCharNum characters each further character is measured; the span grows until
			// too wide, then is emitted without the current character, which starts the next line.
			if (i - startIndex >= maxCharNum || i == numChars - 1)
			{

				currLineTxt = new String(chars, startIndex, i - startIndex + 1);
				float beginLen = textPaint.measureText(currLineTxt);
				if (beginLen > actualMaxWidth)
				{
						currLineTxt = new String(chars, startIndex, i - startIndex);
						vector.addElement(currLineTxt);
						startIndex = i;
				}
				// The final character flushes the rest; if it has just overflowed it becomes a
				// one-character line.
				if(i==numChars-1)
				{
					currLineTxt = new String(chars, startIndex, i - startIndex + 1);
					vector.addElement(currLineTxt);
				}
			}
		}
	}

	public final void setText(String text) {
		// Equal text skips the rewrap and null throws; the TextView's own text is not set here.
		if (text != null && text.equals(this.text) == false) {

			this.text = text;
			wrapText(this.text, lines, maxWidth);
		} else if (text == null)
			throw new NullPointerException();
	}

	@Override
	public void onDraw(Canvas canvas) {

		if (lines.size() <= 0) {
			super.onDraw(canvas);
		} else {
			setPaintTextSize(textPaint, textSize);
			if (highlighted)
				textPaint.setColor(0xFFFFFFFF);
			else
				textPaint.setColor(textColor);

			// 绘制文字
			Paint.FontMetrics fmetrics = textPaint.getFontMetrics();
			// Baselines step down by the rounded font height, the first one line below the top
			// padding.
			textHeight = (float) Math.ceil(fmetrics.descent - fmetrics.ascent);

			for (int i = 0; i < lines.size(); i++) {
				float heightOffset = textHeight * (i + 1);
				canvas.drawText(lines.get(i), getPaddingLeft(), getPaddingTop() + heightOffset, textPaint);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (lines.size() <= 0)
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		else {
			// 如果测量宽度，那么按换行的宽度来测量
			int specMode = View.MeasureSpec.getMode(widthMeasureSpec);
			int specSize = View.MeasureSpec.getSize(widthMeasureSpec);

			int size = 0;
			// Only an exact width re-wraps; AT_MOST and unspecified report up to 320 pixels but
			// keep the previous wrap width.
			if (specMode == View.MeasureSpec.EXACTLY) {
				size = specSize;

				maxWidth = size - getPaddingLeft() - getPaddingRight();

				wrapText(text, lines, maxWidth);
			} else if (specMode == View.MeasureSpec.AT_MOST) {
				size = Math.min(320, specSize);
			} else {
				size = 320;
			}

			int height = 0;
			int specModeH = View.MeasureSpec.getMode(heightMeasureSpec);
			int specSizeH = View.MeasureSpec.getSize(heightMeasureSpec);


			setPaintTextSize(textPaint, textSize);
			Paint.FontMetrics fm = textPaint.getFontMetrics();
			double ceil = Math.ceil(fm.descent - fm.top);
			if (specModeH == View.MeasureSpec.EXACTLY) {
				height = specSizeH;
			} else {
				// Rounded line height (descent to top) times line count plus padding: 3 lines of
				// 22 pixels with no padding give 66.
				height = (int) (ceil * lines.size());
				height = height + getPaddingTop() + getPaddingBottom();
				if (specModeH == View.MeasureSpec.AT_MOST) {
					height = Math.min(height, specSizeH);
				}
			}

			// Ten pixels are added in every case, exact heights included, giving 76 in the example
			// above.
			height += 10;
			setMeasuredDimension(size, height);
		}
	}

	@Override
	public void setTextSize(float size) {
		// Overrides TextView.setTextSize without calling it; the value is in sp and only this
		// view's paint uses it.
		if (textSize != size) {
			textSize = size;
			wrapText(text, lines, maxWidth);
		}
	}

}

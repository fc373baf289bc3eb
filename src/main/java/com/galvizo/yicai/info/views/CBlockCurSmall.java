/*
 * Compact variant of the minute chart that draws three divisions and offers no point selection.
 * Its touch, scroll and long-press handlers do nothing, and getPosition always returns -1.
 * applyQuoteData also takes the quote from the minute data and writes the latest, high and low
 * prices into text views found in the parent layout, colored by the renderer. Label width is
 * estimated from a sample string and the first five price levels.
 */
package com.galvizo.yicai.info.views;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvizo.protocol.GoodsRequest;
import com.galvizo.protocol.MinuteData;
import com.galvizo.yicai.ctrl.CTrlPiccurArea;
import com.galvizo.yicai.data.QuoteValueRenderer;

public class CBlockCurSmall extends CBlockCurChart {

	private TextView priceView;
	private TextView highPriceView;
	private TextView lowPriceView;
	protected Handler uiHandler2;

	@Override
	public final void onTouchUp() {
	}

	/** Width needed for the widest price label, at least the width of the "\u8d44\u91d1" label. */
	@Override
	protected final float measureLabelWidth(String s) {
		if (s == null || s.length() == 0) {
			// With an empty sample, a four-digit string sets the average character width.
			s = "8899";
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		setTextSizeSp(paint, 13F);
		float maxWidth = paint.measureText(s);
		// Each price is sized as its character count times the sample's average width. For
		// example, a sample 40 px wide over 4 chars gives 10 px per char, so a 6-char price counts
		// as 60 px.
		float charWidth = maxWidth / (float) s.length();
		float labelWidth = paint.measureText("\u8d44\u91d1");
		QuoteValueRenderer renderer = new QuoteValueRenderer(paint);
		renderer.market = currentQuote.code;
		renderer.type = 2;
		// Needs at least five entries in priceLevels, or the loop throws.
		for (int i = 0; i < 5; i++) {
			renderer.value = priceLevels[i];
			float width = renderer.buildText().length() * charWidth;
			if (maxWidth < width)
				maxWidth = width;
		}

		return maxWidth > labelWidth ? maxWidth : labelWidth;
	}

	@Override
	public final void onTouchMove(MotionEvent motionevent) {
	}

	@Override
	public final void onScroll(MotionEvent motionevent) {
	}

	@Override
	protected final void onLongPress(MotionEvent motionevent) {
	}

	@Override
	public final int getPosition() {
		return -1;
	}

	@Override
	protected final void applyQuoteData() {
		if (chartView != null) {
			// When the chart exists, quoteData must already be set, because it is read here
			// without a null check.
			MinuteData minutedata = (MinuteData) quoteData.getResult();
			if (minutedata != null) {
				// currentQuote is replaced by the response's quote, so the price labels below show
				// the same snapshot as the chart.
				currentQuote = minutedata.getQuote();
				priceLevels = minutedata.getPriceLevels();
				priceLevelValues = minutedata.getVolumeRange();
				chartView.setData(minutedata);
				chartView.setLeftInset(measureDefaultWidth());
				chartView.invalidate();
			}
		}
		// The price views belong to the parent layout and are looked up again on every update.
		// Without a parent, views found earlier are kept.
		ViewGroup viewgroup = (ViewGroup) getParent();
		if (viewgroup != null) {
			priceView = (TextView) viewgroup.findViewById(com.galvizo.yicai.info.R.id.goods_price);
			highPriceView = (TextView) viewgroup
					.findViewById(com.galvizo.yicai.info.R.id.goods_price_hight);
			lowPriceView = (TextView) viewgroup
					.findViewById(com.galvizo.yicai.info.R.id.goods_price_low);
		}

		if (currentQuote != null) {
			QuoteValueRenderer quotevaluerenderer = new QuoteValueRenderer(paint);
			quotevaluerenderer.market = currentQuote.code;
			quotevaluerenderer.decimals = currentQuote.prevClose;
			if (priceView != null) {
				quotevaluerenderer.type = 2;
				// The latest price comes through getFieldValue with type 2, while high and low are
				// read directly from the quote fields.
				quotevaluerenderer.value = currentQuote
						.getFieldValue(quotevaluerenderer.type);
				priceView.setText(quotevaluerenderer.buildText());
				priceView.setTextColor(quotevaluerenderer.getColor());
			}

			if (highPriceView != null) {
				quotevaluerenderer.type = 2;
				quotevaluerenderer.value = currentQuote.high;
				highPriceView.setText(quotevaluerenderer.buildText());
				highPriceView.setTextColor(quotevaluerenderer.getColor());
			}
			if (lowPriceView != null) {
				quotevaluerenderer.type = 2;
				quotevaluerenderer.value = currentQuote.low;
				lowPriceView.setTextColor(quotevaluerenderer.getColor());
				lowPriceView.setText(quotevaluerenderer.buildText());
			}
		}
	}

	@Override
	protected final void findChartView() {
		if (chartView == null) {
			chartView = (CTrlPiccurArea) findViewById(com.galvizo.yicai.info.R.id.cur_chart_release_view);
		}
		if (chartView != null) {
			chartView.setDivisionCount(3);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	public void onHttpResponse(GoodsRequest out) {
		super.onHttpResponse(out);
	}

	public CBlockCurSmall(Context context) {
		super(context);
		// Kept alongside the inherited uiHandler, which the parent constructor has already
		// created.
		uiHandler2 = new CurSmallHandler(this);
	}

	public CBlockCurSmall(Context context, AttributeSet attrs) {
		super(context, attrs);
		uiHandler2 = new CurSmallHandler(this);
	}
}

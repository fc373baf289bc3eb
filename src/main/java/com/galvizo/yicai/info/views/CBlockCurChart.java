/*
 * Minute-chart block that requests intraday data for the current quote code and draws it in a
 * CTrlPiccurArea found in its inflated layout. requestData sends the request through the hosting
 * MBaseModule. Responses and setData post message 10001 to uiHandler, and applyQuoteData copies
 * the price levels and volume range from the MinuteData result into inherited fields before
 * handing the data to the chart. Touch moves and scrolls select a point on the chart, touch-up
 * clears it, and getPosition reports the selected index. After an error, the request is retried
 * through pollTask until it can no longer retry.
 */
package com.galvizo.yicai.info.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Toast;

import com.galvizo.http.pack.param.quote.YMGoodsMinuteParam;
import com.galvizo.protocol.GoodsRequest;
import com.galvizo.protocol.MinuteData;
import com.galvizo.protocol.http.HttpRequestQueue;
import com.galvizo.yicai.ActionButtonProvider;
import com.galvizo.yicai.StockQuote;
import com.galvizo.yicai.ctrl.CTrlPiccurArea;
import com.galvizo.yicai.info.modules.MBaseModule;

public class CBlockCurChart extends CBlockPic implements ActionButtonProvider {
	public boolean autoRefresh;
	protected boolean loading;
	protected byte period;
	protected CTrlPiccurArea chartView;
	protected GoodsRequest quoteData;
	/**
	 * In the code shown here it is used only for retries after an error, and cancelRequest cancels
	 * it.
	 */
	private HttpRequestQueue pollTask = new HttpRequestQueue();
	protected Handler uiHandler;

	@Override
	public final void applySkin() {
		super.applySkin();
	}

	@Override
	public void onTouchMove(MotionEvent e) {
		if (chartView != null) {
			chartView.selectAt(e);
		}
	}

	public final void setData(GoodsRequest param) {
		quoteData = param;
		// A null request is still stored but posts no redraw message.
		if (quoteData != null) {
			Message message = new Message();
			message.what = 10001;
			uiHandler.sendMessage(message);
		}
	}

	@Override
	public final void refresh() {
		requestData();
	}

	@Override
	public void onScroll(MotionEvent e) {
		if (chartView != null)
			chartView.onTouchSelect(e);
	}

	@Override
	public final Button getButton() {
		return null;
	}

	@Override
	public int getPosition() {
		int result;
		// Returns -1 while no chart view has been found.
		if (chartView != null)
			result = chartView.getSelectedIndex();
		else
			result = -1;

		return result;
	}

	@Override
	public final boolean isEnabled() {
		return false;
	}

	@Override
	public final void requestData() {
		StockQuote storedQuote = getCurrentQuote();
		// A code of 0 counts as no stock, so nothing is sent.
		if (storedQuote != null && storedQuote.code != 0) {
			YMGoodsMinuteParam paramRequest = new YMGoodsMinuteParam(
					storedQuote.code);
			((MBaseModule) getContext()).sendParamRequest(paramRequest,
					new CurChartDataCallback(this));
		}
	}

	@Override
	public final void release() {
		super.release();
		cancelRequest();
	}

	@Override
	public final void cancelRequest() {
		super.cancelRequest();
		if (pollTask != null)
			pollTask.cancelAll();
	}

	protected void applyQuoteData() {
		// Needs both the chart and a stored request; a request whose result is null leaves the
		// previous chart data in place.
		if (chartView != null && quoteData != null) {
			MinuteData data = (MinuteData) quoteData.getResult();
			if (data != null) {
				priceLevels = data.getPriceLevels();
				priceLevelValues = data.getVolumeRange();
				chartView.setData(data);
				// Set only after priceLevels and priceLevelValues have been replaced from the new
				// data.
				chartView.setLeftInset(measureDefaultWidth());
				chartView.invalidate();
			}
		}
	}

	protected void findChartView() {
		if (chartView == null) {
			chartView = (CTrlPiccurArea) findViewById(com.galvizo.yicai.info.R.id.cur_chart_release_view);
		}
		if (chartView != null) {
			// This chart uses two divisions; CBlockCurSmall uses three.
			chartView.setDivisionCount(2);
		}
	}

	@Override
	public void onTouchUp() {
		if (chartView != null)
			chartView.clearSelection();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The lookup runs after inflation, when the child views exist.
		findChartView();
	}

	public void onHttpResponse(GoodsRequest in) {
		// The argument is not read; only the redraw message is posted.
		Message message = new Message();
		message.what = 10001;
		uiHandler.sendMessage(message);
	}

	public void onHttpResponseError(GoodsRequest goodsquotereq) {
		// Waits 500 ms on the calling thread, increments the retry count and restarts pollTask.
		if (goodsquotereq != null && goodsquotereq.canRetry()) {
			try {
				Thread.sleep(500L);
			} catch (InterruptedException interruptedexception) {
			}
			// The retry count is raised before re-queuing, so canRetry sees one more attempt on
			// the next failure.
			goodsquotereq.setRetryCount(goodsquotereq.getRetryCount() + 1);
			if (pollTask != null) {
				// Pending requests are cancelled so that only this retry stays queued.
				pollTask.cancelAll();
				pollTask.addRequest(goodsquotereq);
			}
		} else if (goodsquotereq != null) {
			// Resetting the count to 0 lets a later failure of the same request retry again from
			// the start.
			goodsquotereq.setRetryCount(0);

			// The toast appears only when the request asks for it, with a duration of 0, which is
			// Toast.LENGTH_SHORT.
			if (goodsquotereq.shouldShowError())
				Toast.makeText(getContext(),
						"\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u662f\u5426\u7545\u901a\u540e\u518d\u8bd5\uff01", 0).show();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent motionevent) {
		return super.onInterceptTouchEvent(motionevent);
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionevent) {
		return super.onTouchEvent(motionevent);
	}

	public CBlockCurChart(Context context) {
		super(context);
		autoRefresh = true;
		loading = false;
		period = 0;
		chartView = null;
		uiHandler = new CurChartHandler(this);
	}

	public CBlockCurChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		autoRefresh = true;
		loading = false;
		period = 0;
		chartView = null;
		uiHandler = new CurChartHandler(this);
	}
}

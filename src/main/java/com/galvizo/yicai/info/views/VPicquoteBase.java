package com.galvizo.yicai.info.views;

import android.content.Context;
import android.util.AttributeSet;

import com.galvizo.yicai.StockQuote;

/**
 * Base of the quote blocks (CBlock*). It holds the quote a block shows and the lifecycle that the
 * containers (CBlockEFlipper, CBlockGoodsData, CBlockPager) forward to the blocks inside them:
 * setPosition / setCode / setStock choose the stock, load and setActive build the block, refresh
 * requests its data, resume and pause follow the page, release drops it.
 */
public class VPicquoteBase extends VBaseView {
	/**
	 * The quote shown. An empty quote (code 0) until a stock is set, so it is never null.
	 */
	public StockQuote currentQuote = new StockQuote();

	/**
	 * Whether the data of the current stock has arrived. The containers clear it when they give
	 * the block another stock.
	 */
	public boolean dataLoaded = false;

	public VPicquoteBase(Context context) {
		super(context);
	}

	public VPicquoteBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final StockQuote getCurrentQuote() {
		return currentQuote;
	}

	/**
	 * Shows the stock with this code. The quote is kept when the code is the same one.
	 */
	public void setPosition(int code) {
		if (currentQuote == null || currentQuote.code != code) {
			currentQuote = new StockQuote(code, "");
		}
	}

	public void setCode(int code, String name) {
		currentQuote = new StockQuote(code, name);
	}

	public void setStock(StockQuote stock) {
		currentQuote = stock;
	}

	public void onQuoteChanged(StockQuote quote) {
	}

	public void onLevelChanged(int level) {
	}

	/**
	 * Builds the block's content; the containers override it.
	 */
	public void load() {
	}

	/**
	 * true: takes the current theme again; false: rebuilds with the current one and lays out again.
	 */
	public void setActive(boolean force) {
		if (force) {
			applySkin();
		} else {
			requestLayout();
		}
	}

	public void applySkin() {
		invalidate();
	}

	/**
	 * Requests the data of the current stock again.
	 */
	public void refresh() {
		requestData();
	}

	public void requestData() {
	}

	public void resume() {
	}

	/**
	 * Stops the requests still running while the block is not shown.
	 */
	public void pause() {
		cancelRequest();
	}

	@Override
	public void release() {
		cancelRequest();
	}

	protected void cancelRequest() {
	}
}

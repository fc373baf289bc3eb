/*
 * Builds the body of command 21103 from the stock held in its KlineDecoder result: code,
 * sessionFlag, sessionCounter and a trailing byte 2. The request tag joins the class name with the
 * stock code, or 0 without a stock.
 */
package com.galvizo.protocol;

import com.galvizo.yicai.StockQuote;

public final class StockDetailRequest extends HttpRequestTask {
	private StockQuote getStockInfo() {
		return ((KlineDecoder) this.getResult()).getData();
	}

	public StockDetailRequest() {
		this.data = new KlineDecoder();
		this.resetRequestData();
	}

	@Override
	public final short getCommandCode() {
		return 21103;
	}

	@Override
	final String getRequestTag() {
		final StockQuote stockInfo = this.getStockInfo();
		return this.getClass().getSimpleName()
				+ ((stockInfo == null) ? 0 : this.getStockInfo().code);
	}

	public final void writeFields() {
		try {
			final StockQuote stock = ((KlineDecoder) this.getResult()).getData();
			this.requestData.writeInt(stock.code);
			this.requestData.writeInt(stock.sessionFlag);
			this.requestData.writeInt(stock.sessionCounter);
			// Fields are written in this fixed order; a failure clears the body.
			this.requestData.writeByte((byte) 2);
		} catch (Exception ex) {
			this.resetRequestData();
		}
	}

	@Override
	public final void onParsed() {
		// The body is cleared and rewritten after each parsed response, so the next send carries
		// current session fields.
		this.resetRequestData();
		this.writeFields();
	}
}

/*
 * Requests command 21601 for one stock. The StockQuote is kept inside its IndicatorResponse, so
 * the request and the reply share it. setStock must come before onParsed, which resets the body
 * and writes the stock code. With no stock, the write throws, the exception is ignored, and the
 * body stays reset.
 */
package com.galvizo.protocol;

import com.galvizo.yicai.StockQuote;

public final class StockSnapshotRequest extends HttpRequestTask {
    public StockSnapshotRequest() {
        this.data = new IndicatorResponse();
        resetRequestData();
    }

    private StockQuote getStock() {
        return ((IndicatorResponse) getResult()).getStock();
    }

    public final void setStock(StockQuote stock) {
        ((IndicatorResponse) getResult()).setStock(stock);
    }

    @Override
    public final short getCommandCode() {
        return 21601;
    }

    @Override
    final String getRequestTag() {
        StockQuote stockQuote = getStock();
        // Without a stock, the tag ends in 0.
        return getClass().getSimpleName() + (stockQuote == null ? 0 : getStock().code);
    }

    @Override
    public final void onParsed() {
        resetRequestData();
        try {
            this.requestData.writeInt(((IndicatorResponse) getResult()).getStock().code);
        } catch (Exception e) {
        }
    }
}

/*
 * Requests command 21505 for one stock's trade records, paging through a TradeListResponse that
 * holds the stock, mode and position. onParsed rebuilds the body from the response each time:
 * stock code, mode byte, position and a page size of 40. The next body therefore carries the
 * position that the last parse stored.
 */
package com.galvizo.protocol;

import com.galvizo.yicai.StockQuote;

public final class TradeListRequest extends HttpRequestTask {
    private short pageSize = 40;

    public TradeListRequest() {
        this.data = new TradeListResponse();
        resetRequestData();
    }

    @Override
    public final short getCommandCode() {
        return 21505;
    }

    @Override
    final String getRequestTag() {
        StockQuote stockQuote = ((TradeListResponse) getResult()).getStock();
        // Without a stock, the tag ends in 0.
        return getClass().getSimpleName() + (stockQuote == null ? 0 : stockQuote.code);
    }

    @Override
    public final void onParsed() {
        resetRequestData();
        try {
            TradeListResponse response = (TradeListResponse) getResult();
            StockQuote stockQuote = response.getStock();
            this.requestData.writeInt(stockQuote.code);
            this.requestData.writeByte(response.getMode());
            this.requestData.writeInt(response.getPosition());
            // Any failure while writing is ignored, and the body keeps only the values written
            // before it.
            this.requestData.writeShort(this.pageSize);
        } catch (Exception e) {
        }
    }
}

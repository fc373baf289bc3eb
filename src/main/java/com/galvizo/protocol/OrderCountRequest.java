/*
 * Requests a stock's state, using a StockDataState both as the reply holder and as the source of
 * the request body. The stock must be set through setStockInfo before onParsed writes it. onParsed
 * rebuilds requestData as the stock code, the reply's code and then a zero byte.
 */
package com.galvizo.protocol;

import com.galvizo.yicai.StockQuote;

/**
 * 股票信息请求
 */
public final class OrderCountRequest extends HttpRequestTask {
  public OrderCountRequest() {
    // 响应
    data = new StockDataState();

    resetRequestData();
  }

  @Override
  public final short getCommandCode() {
    return 0x558d;
  }

  private StockQuote getStockInfo() {
    return ( (StockDataState) getResult() ).getStock();
  }

  public final void setStockInfo( StockQuote stock ) {
    ( (StockDataState) getResult() ).setStock( stock );
  }

  @Override
  final String getRequestTag() {
    StockQuote stockInfo = getStockInfo();
    // With no stock, 0 is appended, so all such requests share one tag.
    return getClass().getSimpleName() + ( stockInfo == null ? 0 : getStockInfo().code );
  }

  @Override
  public final void onParsed() {
	resetRequestData();

	  try {
          StockDataState response = (StockDataState) getResult();
          StockQuote stock = response.getStock();

          requestData.writeInt( stock.code );
          requestData.writeInt( response.getCode() );
          requestData.writeByte( (byte)0 );
        }
        catch ( Exception e ) {
          // A missing stock or buffer is only logged, which leaves requestData cleared or partly
          // written.
          e.printStackTrace();
        }
  }
}

package com.galvizo.protocol;

import java.util.Vector;

import com.galvizo.yicai.StockQuote;

/**
 * Minute-data request; its response MinuteData holds the quote and records sent back each time.
 */
public final class GoodsRequest extends HttpRequestTask {
  public GoodsRequest() {
    // 响应
    response = new MinuteData();
    resetRequestData();
  }

  @Override
  public final short getCommandCode() {
    return 0x5345;
  }

  @Override
  public final String getRequestTag() {
    StockQuote stockInfo = ( (MinuteData) response ).getQuote();
    // Without a quote the current time is used, so each such request gets a distinct tag.
    return getClass().getSimpleName() + ( stockInfo == null ? System.currentTimeMillis() : stockInfo.code );
  }

  /**
   * 填充请求数据
   */
  public final void writeStockFields() {
    if ( requestData != null ) {
      try {

        StockQuote stock = ( (MinuteData) response ).getQuote();
        // The write order is the request layout. Any exception leaves requestData partly written.
        requestData.write( stock.tradeCount );
        requestData.write( 0 );
        requestData.write( stock.code );
        requestData.write( ( (MinuteData) response ).getScaleMode() );
        requestData.write( ( (MinuteData) response ).getState() );
        requestData.write( stock.high );
        requestData.write( stock.low );
          requestData.write( stock.totalVolume.getValue() );
          requestData.write( stock.totalAmount.getValue() );
        requestData.write( (int) stock.sequenceNo );
        Vector records = ( (MinuteData) response ).getRecords();
        // The record count is cast to short; it is 0 when there are no records.
        short len = records == null ? 0 : (short) records.size();
        requestData.write( len );
      }
      catch ( Exception e ) {
      }
    }
  }

  @Override
  public final void onParsed() {
    // Reset first so the fields from the just-parsed reply are not appended after the old ones.
    resetRequestData();
    this.writeStockFields();
  }

  @Override
  protected final void buildLogMessage() {
    String message = "before cache request url : " + getUrl() + " goods : " + ( (MinuteData) getResponse() ).getQuote().code;
  }
}

/*
 * Builds the binary request body for a quote's minute data. The MinuteData reply object is kept in
 * data, and its fields are written into requestData. The constructor creates the MinuteData and an
 * empty request buffer. writeStockFields then serialises the quote, the reply's scale mode and
 * state, and the count of records held so far. onParsed rebuilds the buffer from scratch, so the
 * body reflects the reply object's current contents.
 */
package com.galvizo.protocol;

import java.util.Vector;

import com.galvizo.yicai.StockQuote;

public final class GoodsRequest extends HttpRequestTask {
  public GoodsRequest() {
    // 响应
    data = new MinuteData();
    resetRequestData();
  }

  @Override
  public final short getCommandCode() {
    return 0x5345;
  }

  @Override
  public final String getRequestTag() {
    StockQuote stockInfo = ( (MinuteData) data ).getQuote();
    // Without a quote the current time is appended instead, so each such tag differs; with quote
    // code 600 the tag is GoodsRequest600.
    return getClass().getSimpleName() + ( stockInfo == null ? System.currentTimeMillis() : stockInfo.code );
  }

  /**
   * 填充请求数据
   */
  public final void writeStockFields() {
    // With no buffer, nothing is written and no error is raised.
    if ( requestData != null ) {
      try {

        // A quote must be set on the MinuteData; a null quote throws here and takes the
        // reset-and-rethrow path.
        StockQuote stock = ( (MinuteData) data ).getQuote();
        // The write order is the request layout. Any exception empties requestData and is rethrown.
        requestData.writeInt( stock.tradeCount );
        requestData.writeInt( 0 );
        requestData.writeInt( stock.code );
        requestData.writeByte( ( (MinuteData) data ).getScaleMode() );
        requestData.writeByte( ( (MinuteData) data ).getState() );
        requestData.writeInt( stock.high );
        requestData.writeInt( stock.low );
          requestData.writeInt( stock.totalVolume.getBits() );
          requestData.writeInt( stock.totalAmount.getBits() );
        requestData.writeInt( (int) stock.sequenceNo );
        Vector records = ( (MinuteData) data ).getRecords();
        // A missing record list counts as 0; the short cast wraps counts above 32767, e.g. 40000
        // becomes -25536.
        short len = records == null ? 0 : (short) records.size();
        requestData.writeShort( len );
      }
      catch ( Exception e ) {
        resetRequestData();
        throw new IllegalStateException( "minute request fields could not be written", e );
      }
    }
  }

  @Override
  public final void onParsed() {
    // Clearing first keeps the buffer from holding two copies of the fields.
    resetRequestData();
    this.writeStockFields();
  }

  @Override
  protected final void buildLogMessage() {
    String message = "before cache request url : " + getUrl() + " goods : " + ( (MinuteData) getResult() ).getQuote().code;
  }
}

/*
 * Holds one stock's state reply: a name, a code, a sequence number, a timestamp, four prices,
 * flags, an offset and four volumes. parse reads the binary reply only when its leading code
 * matches the stock set beforehand, and a tag byte then chooses which parts follow. The price and
 * volume arrays are reused and overwritten in place on each parse.
 */
package com.galvizo.protocol;

import java.io.DataInputStream;

import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.StockQuote;

/**
 * Reply to OrderCountRequest. The stock must be set before parse runs.
 */
public final class StockDataState extends ResponseHandler {
  private StockQuote stock;

  private long[]        prices  = new long[ 4 ];
  private long[]        volumes = new long[ 4 ];

  private String        name;

  private int           code;
  private long          timestamp;
  private int           seq;
  private int           flags;
  private long          offset;

  public final StockQuote getStock() {
    return stock;
  }

  public final void setSeq( int seq ) {
    this.seq = seq;
  }

  public final void setTimestamp( long timestamp ) {
    this.timestamp = timestamp;
  }

  public final void setStock( StockQuote stock ) {
    this.stock = stock;
  }

  public final void setPrices( long[] prices ) {
    this.prices = prices;
  }

  @Override
  public final boolean parse( DataInputStream dis ) {
    boolean result = true;
    // Both arrays are replaced together if either is null, since the reads below fill indexes 0 to
    // 3; a shorter array set through a setter makes parse return false.
    if ( prices == null || volumes == null ) {
      prices = new long[4];
      volumes = new long[4];
    }
    try {
      int code = dis.readInt();

      // A reply for another stock is skipped and still counts as success; with no stock set this
      // throws, and parse returns false.
      if ( code == stock.code ) {
        byte tag = dis.readByte();
        if ( tag != 0 ) {
          // Bit 0x40 carries only a name, stored here and not on the quote; e.g. tag 0x46 reads
          // just the name and ignores bits 2 and 4.
          if ( ( tag & (byte) 0x40 ) != 0 ) {
            name = AppConfig.readShortString( dis );
          }
          else {
            // Tag 0x06 reads the quote name, then a code, then the fixed block below; tag 0 reads
            // nothing more.
            if ( ( tag & 2 ) != 0 ) {
              stock.name = AppConfig.readShortString( dis );
              DataUtil.updateRecent( stock.code, stock.name );
            }
            if ( ( tag & 4 ) != 0 ) {
              this.code = dis.readInt();
            }
            if ( ( tag & 0x10 ) != 0 ) {
              // Bit 0x10 only marks the reply finished, and parsing continues.
              setFinished( true );
            }
              // This fixed block is read for every nonzero tag without 0x40, in exactly this
              // stream order.
              seq = dis.readInt();

              timestamp = dis.readLong();

            for ( int i = 0; i < 4; i++ ) {
              prices[i] = dis.readLong();
            }
              flags = dis.readInt();
            offset = dis.readLong();

            for ( int i = 0; i < 4; i++ ) {
              volumes[i] = dis.readLong();
            }
          }
        }
      }
    }
    catch ( Exception e ) {
      result = false;
    }
    return result;
  }

  /**
   * @return 返回 code。
   */
  public final int getCode() {
    return this.code;
  }

  public final void setFlags( int flags ) {
    this.flags = flags;
  }

  public final void setOffset( long offset ) {
    this.offset = offset;
  }

  public final void setVolumes( long[] volumes ) {
    this.volumes = volumes;
  }

  public final int getSeq() {
    return seq;
  }

  public final long getTimestamp() {
    return timestamp;
  }

  public final long[] getPrices() {
    return prices;
  }

  public final int getFlags() {
    return flags;
  }

  public final long getOffset() {
    return offset;
  }

  public final long[] getVolumes() {
    return volumes;
  }
}

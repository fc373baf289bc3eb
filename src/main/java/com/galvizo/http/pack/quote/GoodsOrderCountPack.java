/*
 * Builds the request for one goods item's order counts and parses the reply into that item's
 * CGoodsOrderCountData. writeData sends the goods code, the stored order count and a zero byte.
 * readData only fills fields when the reply's leading int equals the goods code, and a flag byte
 * then selects either a single date string or the full buy/sell payload.
 */
package com.galvizo.http.pack.quote;

import com.galvizo.http.data.quote.CGoodsOrderCountData;
import com.galvizo.http.pack.PacketInputStream;
import com.galvizo.http.pack.PacketOutputStream;
import com.galvizo.http.pack.param.quote.YMGoodsDataParam;

/** 订单情况 */
public final class GoodsOrderCountPack extends GoodsPackage {

  public GoodsOrderCountPack(YMGoodsDataParam param) {
    super(param);
  }

  @Override
  public final void writeData(PacketOutputStream stream) {
    CGoodsOrderCountData orderData = goods.getOrderCountData();
    try {
      stream.writeInt(goods.code);
      stream.writeInt(orderData.orderCount);
      // The trailing zero byte is sent unconditionally, and any exception while writing is printed
      // rather than raised.
      stream.writeByte(0);
    } catch (Exception err) {
      err.printStackTrace();
    }
  }

  @Override
  public final synchronized boolean readData(PacketInputStream dataStream) {
    boolean ret = true;
    CGoodsOrderCountData orderData = goods.getOrderCountData();
    // Reset runs whenever either array is null, before the two loops below each write four entries
    // into them.
    if (orderData.buyOrderCounts == null || orderData.sellOrderCounts == null) {
      orderData.resetCounts(); // 初始化
    }
    try {
      int packID = dataStream.readInt();
      // If the code does not match, nothing more is read and the method still returns true.
      if (packID == goods.code) {
        byte flag = dataStream.readByte();
        if (flag != 0) {
          // Bit 0x40 means the payload is only a date string. Otherwise 0x02 adds a name, 0x04
          // adds a total order count, and 0x10 sets or clears goods flag 4, followed by a fixed
          // block for buy and then sell: an int count, a long amount and four longs.
          if ((flag & 0x40) != 0) {
            orderData.date = dataStream.readString();
          } else {
            if ((flag & 0x02) != 0) {
              goods.name = dataStream.readString();
            }
            if ((flag & 0x04) != 0) {
              orderData.orderCount = dataStream.readInt(); // 订单总数
            }
            if ((flag & 0x10) != 0) {
              goods.setFlag((short) 4);
            } else {
              goods.clearFlag((short) 4);
            }
            orderData.buyCount = dataStream.readInt();
            orderData.buyAmount = dataStream.readLong();
            for (int i = 0; i < 4; i++) {
              orderData.buyOrderCounts[i] = dataStream.readLong(); // 订单买序列
            }
            orderData.sellCount = dataStream.readInt();
            orderData.sellAmount = dataStream.readLong();
            for (int i = 0; i < 4; i++) {
              orderData.sellOrderCounts[i] = dataStream.readLong(); // 订单卖序列
            }
          }
        }
      }
    } catch (Exception err) {
      // A read failure returns false, and fields assigned before it keep their new values.
      ret = false;
    }
    return ret;
  }

}

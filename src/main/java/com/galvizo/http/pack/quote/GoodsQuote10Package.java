/*
 * Sends pack 21803 with a goods code and a zero int, and decodes the reply into that goods item's
 * ten-level quote data. readData clears the cached data, checks the echoed code, fills sell levels
 * below slot 10 and buy levels from slot 10, then reads the buy and sell price lists if bytes
 * remain.
 */
package com.galvizo.http.pack.quote;

import com.galvizo.http.data.quote.CGoodsQuote10Data;
import com.galvizo.http.pack.PacketInputStream;
import com.galvizo.http.pack.PacketOutputStream;
import com.galvizo.http.pack.param.quote.YMGoodsDataParam;

public class GoodsQuote10Package extends GoodsPackage
{
    private final static String logTag = GoodsQuote10Package.class.getSimpleName();

    public GoodsQuote10Package(YMGoodsDataParam param)
    {
        super(param);
    }
    
	@Override
    public final short getPackId()
	{
    		return 21803;
    }

    @Override
    public final void writeData(PacketOutputStream ps)
    {
    		try {
			ps.writeInt(goods.code);
			ps.writeInt(0);
    		} catch (Exception e) {
		}
    }

    @Override
    public final synchronized boolean readData(PacketInputStream ps)
    {
    		CGoodsQuote10Data quote10 = null;
    		try {
			quote10 = goods.getQuote10Data();
			// The price lists are reallocated and reset before parsing, so a reply for a different
			// code leaves quote10 cleared.
			quote10.sellPrices = new int[50];
			quote10.buyPrices = new int[50];
			quote10.reset();

			int nMarketType = ps.readInt();
			byte nBits = 0;
			if (nMarketType == goods.code) {
				nBits = ps.readByte();

				// 0x40 only marks the quote active and skips the rest of the body.
				if ((nBits & 0x40) != 0) {
					quote10.active = true;
				} else if (nBits != 0) {
					if ((nBits & 0x02) != 0) {
						goods.close = ps.readInt();
						goods.name = ps.readString();
					}

					quote10.sequence = ps.readInt();

					quote10.paused = (nBits & 0x08) != 0;

					if ((nBits & 0x10) != 0) {
						goods.setFlag((short) 8);
					} else {
						goods.clearFlag((short) 8);
					}

					int sellSize = ps.readInt();
					if (sellSize > 10 || sellSize > quote10.extra.length || sellSize > quote10.values.length) {
						return false;
					}
					for (int i = 0; i < sellSize; i++) {
						// Sell levels are right-aligned to end at slot 9; for example, a sellSize
						// of 3 fills slots 7, 8 and 9.
						quote10.extra[10 - sellSize + i] = ps.readInt();
						long sellValue = ps.readLong();
						quote10.values[10 - sellSize + i].setValue(sellValue);
					}
					int buySize = ps.readInt();
					if (buySize > quote10.extra.length - 10 || buySize > quote10.values.length - 10) {
						return false;
					}
					for (int i = 0; i < buySize; i++) {
						quote10.extra[i + 10] = ps.readInt();
						long buyValue = ps.readLong();
						quote10.values[i + 10].setValue(buyValue);
					}

					// The trailing lists are optional. A count above 50 is stored as sent, but at
					// most 50 prices are read.
					if(ps.available() > 0) {
						quote10.buyCount = ps.readInt();
						for(int i = 0;(i < quote10.buyCount) && (i < 50); i ++)
						quote10.buyPrices[i] = ps.readInt();	
					}

					if(ps.available() > 0) {
						quote10.sellCount = ps.readInt();
						for(int i=0;(i < quote10.sellCount) && (i < 50); i++)
							quote10.sellPrices[i] = ps.readInt();
					}
					
						
				}
			}
    		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

        return true;
    }
    
}

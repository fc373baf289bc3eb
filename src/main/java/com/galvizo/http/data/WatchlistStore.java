/*
 * Loads saved stock codes from the "ZXGNAME" record into the optional-stock id list held by
 * DataManager. It parses either of two layouts: an older one where the header value is the first
 * code, and a counted one where each code is followed by a string. In the finally block it saves
 * an empty record under the same key.
 */
package com.galvizo.http.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.Vector;

public final class WatchlistStore {
	private static final String[] indicatorNames = {"K线均线", "成交量均线", "MACD", "KDJ", "RSI", "WR", "VR", "资金流变", "大单比率", "DMI", "DMA", "TRIX", "BRAR", "CR", "EMV", "CCI", "ROC", "MTM", "PSY", "SAR", "BOLL", "按部就班", "龙腾四海"};
	private static final int[] indicatorParamCounts = {3, 2, 3, 3, 2, 1, 1, 1, 2, 2, 3, 2, 1, 4, 2, 1, 2, 2, 1, 3, 2};
	public static Vector watchlist;

	static {
        watchlist = new Vector();
	}

	    public static void loadWatchlist(final Context context) {
            // This is the list held by DataManager, so the codes read here change it in place. It
            // is cleared only when the record has data.
            ArrayList _localVector = DataManager.getInstance().getOptionalStockInfo().optionalStockIds;
		    DebugLog.trace();
		    RecordStoreHolder recordStoreHolder = new RecordStoreHolder(context, "emstock.db", "estock");
		    try {
		    	byte[] data = recordStoreHolder.reloadRecord( "ZXGNAME" );
		    	if( data != null && data.length > 0 ) {
			    	DebugLog.trace();
			    	_localVector.clear();
			    	RecordReader r = new RecordReader( "ZXGNAME", data );
			    	r.readString();					// 该字段不用
					int offset1 = r.readInteger();
					int headerValue = r.readInteger();	// 等于-1时为带条目数的格式
					int startIndex = 0;
					int codeCount;
					boolean hasBoardInfo = false; 
					// Any headerValue other than PageState.noneIndex (-1) takes this branch. The
					// code count comes from the bytes after offset1: 48 bytes with offset1 of 8
					// gives 10 four-byte codes, and the header counts as the first of them.
					if( headerValue > 0 || headerValue != PageState.noneIndex ) {// 旧格式: 首个值即为代码
						_localVector.add(0, headerValue);
						startIndex = 1;
						codeCount = (data.length - offset1) / 4;
					} else {// 带条目数 每个代码后跟一个字符串
						codeCount = r.readInteger();
						hasBoardInfo = true; 
					    startIndex = 0;					    
					}
					int itemCount = 0;
					int offset2 = 0;
					for( int i = startIndex; i < codeCount; i++ ) {
						if( r.getAvailableBytes() <= 0 )
							break;
						itemCount = r.readInteger();
						if( hasBoardInfo ) {
							r.readString();
						}
						// If the first code is 0, later codes are appended to the end. Otherwise
						// each nonzero code, the first included, goes to the front, so 5, 7, 9 end
						// up as 9, 7, 5.
						if( offset2 == 0 ) { // 由第一个代码决定后续代码追加到尾部还是插入到头部
							if( itemCount == 0 )
								offset2 = 1;
							else
								offset2 = -1;
						}
						if( itemCount != 0 )
							if( offset2 > 0 )
								_localVector.add( itemCount );
							else
								_localVector.add( 0, itemCount );
					}
					r.close();
		    	}
		    } catch( Exception ex ) {
		    	ex.printStackTrace();
		    } finally {
		    	{
		    		SqlRecordStore store = recordStoreHolder.getStore();
		    		if( store != null )
		    			store.saveRecord("ZXGNAME", new byte[0]);
		    	}
		    	recordStoreHolder.close();
		    }
	    }
}

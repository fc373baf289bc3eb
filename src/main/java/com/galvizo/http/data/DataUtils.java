/*
 * Static helpers for local data: building a cache file path, reading length-prefixed strings,
 * rebuilding the watchlist as CGoods from stored ids, filling CUserInfo with a device identifier
 * and values from the conf.db asset, and testing a time value against trading-hour bounds.
 * Watchlist rebuilding fills empty names through a local StockNameQuery lookup. It may load or
 * save through StorageUtils, which throws unless StorageUtils.initContext has run.
 */
package com.galvizo.http.data;

import android.content.Context;
import android.database.Cursor;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.SparseIntArray;

import com.galvizo.http.data.quote.CGoods;
import com.galvizo.http.data.quote.DateUtil;
import com.galvizo.http.data.user.CUserInfo;
import com.galvizo.http.data.user.CUserOptionalStockInfo;
import com.galvizo.http.requestlog.StockNameQuery;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.Vector;

/**
 * 数据工具
 * <pre>
 * 功能描述：加载数据工具
 * </pre>
 */
public class DataUtils {
	public final static String TAG = DataUtils.class.getSimpleName();
	
	/** 广告图片的本地缓存路径 **/
	public static String getAdImageDir(){
		return "ADImage";
	}
	
	/**
	 * Builds a full path under a fixed subfolder, preferring external storage and using the app
	 * cache dir otherwise, and creates that subfolder if needed.
	 */
	public static String getCachePath(Context context, String fileName) {
		String dir = "";
		
		// The external path is appended only when the card reports MEDIA_MOUNTED; an exception
		// while reading it leaves dir empty, which selects the cache-dir fallback below.
		boolean sdCarExist = Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
		
		if (sdCarExist) {
			try {
				dir += Environment.getExternalStorageDirectory()
						.getAbsolutePath();// 获取external
			} catch (Exception e) {
			}
		}
		
		if(dir == null || dir.equals("")){
			dir = context.getApplicationContext().getCacheDir().getAbsolutePath();
		}
		dir += "/yicai/";
		// mkdir creates only the last folder level; its result is ignored, so an existing folder
		// is fine.
		new File(dir).mkdir();
		dir += fileName;
		
		return dir;
	}
	
	
	/**
	 * Reads a signed short length, then that many 2-byte chars, so one string holds at most 32767
	 * chars.
	 */
	public static String readShortString(DataInputStream is){
		String dataStr = "";
		try {
			short len = is.readShort();
			// A negative length yields an empty string rather than a failed array allocation.
			if(len < 0){
				return dataStr;
			}
			char[] chs = new char[len];
			for (short i = 0; i < len; i++) {
				chs[i] = is.readChar();
			}
			// dataStr is set only after every char is read, so a stream that ends early returns an
			// empty string, never a partial one.
			dataStr = new String(chs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataStr;
	}

	@SuppressWarnings({"unchecked"})
	public static ArrayList migrateOptionalStocks(Context context){
		ArrayList<CGoods> zxgList = new ArrayList<CGoods>();
		DataManager dm = DataManager.getInstance();
		CUserOptionalStockInfo optionalStockInfo = dm.getOptionalStockInfo();
		if(optionalStockInfo!=null) {
			WatchlistStore.loadWatchlist(context);
			
			String.format("zxg old data size = %d ", optionalStockInfo.optionalStockIds == null ? 0 : optionalStockInfo.optionalStockIds.size());
			DebugLog.trace();
			if(optionalStockInfo.isOptionalListEmpty()){
				StorageUtils.getInstance().loadFromPrefs(optionalStockInfo, "EStockPreferences");
			}
			// Checked again after loading, so it saves only if the list is still empty once
			// stored values are applied.
			if(optionalStockInfo.isOptionalListEmpty()){
				StorageUtils.getInstance().saveToPrefs("EStockPreferences", optionalStockInfo);
			}
			ArrayList<Integer> zxgIds = optionalStockInfo.optionalStockIds;
			String.format("zxg data size = %d ", zxgIds == null ? 0 : zxgIds.size());
			DebugLog.trace();
			if(zxgIds!=null && zxgIds.size()>0){
				for(Integer zxgId : zxgIds){
					zxgList.add(dm.getGoods(zxgId.intValue()));
				}
			}
		}
		// The Vector holds the same CGoods references as zxgList, so names filled through it show
		// up in the returned list.
		if(context!=null) {
			Vector<CGoods> vector = new Vector<CGoods>();
			vector.addAll(zxgList);
			fillGoodsNames(context, vector);
		}
		return zxgList;
	}

	/**
	 * Leaves an existing imei unchanged, but always overwrites platform and deviceInfo, and may
	 * overwrite clientVersion, PageState.emptyTitle and platform again from conf.db.
	 */
	public static void fillUserInfo(Context context, CUserInfo info) {
		if(info == null || context == null)
			return;
		
		if(info.imei == null || info.imei.length() == 0){
			String imid = null;
			// Sources are tried in order: telephony device id, system serial, Wi-Fi MAC, then a
			// random UUID wrapped as "BN…EN". Each must be non-empty and have a non-NUL char after
			// its first char. A serial lookup that falls back to "unknown" passes these checks and
			// becomes the id.
			if(getDeviceId(context) != null && getDeviceId(context).length() > 0 && !isNullCharsOnly(getDeviceId(context))){
				imid = getDeviceId(context);
			}else if(getSerialNumber(context) != null && getSerialNumber(context).length() > 0 && !isNullCharsOnly(getSerialNumber(context))){
				imid = getSerialNumber(context);
			}else if(getMacAddress(context) != null && getMacAddress(context).length() > 0 && !isNullCharsOnly(getMacAddress(context))){
				imid = getMacAddress(context);
			}else{
				imid = new StringBuffer().append("BN").append(UUID.randomUUID()).append("EN").toString();
			}
			info.imei = imid;
		}
		info.platform = Build.MANUFACTURER + " " + Build.MODEL;
		info.deviceInfo = getMacAddress(context);
		
		// 从conf.db读取版本号
		InputStream is = null;
		try {
			is = context.getResources().getAssets().open("conf.db");
			// The whole asset is read in one buffer sized by available().
			int size = is.available();
			byte[] buff = new byte[size];
			if(is.read(buff) > 0&& buff.length > 0){
				String buffStr = new String(buff);
				buffStr = buffStr.replace("\r\n", "");
				// CRLF pairs are removed, then the text is split on '='; "105=abc=xyz" gives
				// clientVersion 105, emptyTitle "abc" and platform "xyz", while "105=abc" sets
				// only the first two and a text with no '=' changes nothing.
				String[] infoArray = buffStr.split("=");
				if( infoArray.length > 2 ){
					info.clientVersion = Integer.valueOf(infoArray[0]);
					PageState.emptyTitle = infoArray[1];
					info.platform = infoArray[2];
				}else if( infoArray.length > 1 ){
					info.clientVersion = Integer.valueOf(infoArray[0]);
					PageState.emptyTitle = infoArray[1];
				}
			}
		} catch (IOException e) {
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 从本地缓存数据，查询自选股名称
	 * @param context
	 * @param goods
	 */
	private static void fillGoodsNames(Context context, Vector<CGoods> goods){
		// 如果自选股中有名称为空的，则从本地缓存去取（自选股名称可能为空）下标   < 自选股index ,  自选股code > ..仅限待查询的
		int goodsCount = goods == null ? 0 : goods.size();
		SparseIntArray goodsNeedQuery = new SparseIntArray();
		CGoods g;
        for(int i = 0 ;  i < goodsCount ; i++){
            g = goods.elementAt(i);
            if(g.name == null || g.name.length() == 0){
            	goodsNeedQuery.put(i, g.code);
        	}
        }
        // 执行查询
        if(goodsNeedQuery.size() > 0){
        	int querySize = goodsNeedQuery.size();
        	List<Integer> codeList = new ArrayList<Integer>();
        	for(int i = 0 ;  i < querySize ; i++){
	        	codeList.add(goodsNeedQuery.valueAt(i));
        	}
        	StockNameQuery query = new StockNameQuery(context);
            // The nth cursor row is paired with the nth queued goods, in ascending position order;
            // a name is copied only when the row's code equals that goods' code and its name is
            // still empty.
            Cursor reloadCursor = query.query(codeList);
		    try{
	            if(reloadCursor != null && reloadCursor.getCount() > 0){
	            	reloadCursor.moveToFirst();
	            	int index = 0;
	            	do{
	            		int codeidx = reloadCursor.getColumnIndex("code");
	            		int nameidx = reloadCursor.getColumnIndex("name");
	            		int cd = Integer.parseInt(reloadCursor.getString(codeidx));
	            		String name = reloadCursor.getString(nameidx);
	            		g = goods.get(goodsNeedQuery.keyAt(index));
	            		if(cd == g.code && (g.name == null || g.name.length() == 0)){
	            			g.name = name;
	            		}
	            		index++;
	            	}while(reloadCursor.moveToNext());
	            }
	         }catch(Exception e){
	         }finally{
		        if(reloadCursor != null) reloadCursor.close();
		        query.close();
	        }
        }
        
	}
	
	/** 非交易时间返回true，time为0时返回false **/
	public static boolean isOutOfTradeTime(int time) {
		// Time 0 always counts as inside trading time. For example, 100000 passes every bound and
		// returns false, while 120000 lies in 113200..130000 and returns true.
		if(time != 0 && (time <= 91500 || time >= 150200 || (time >= 113200 && time <= 130000))) {
			return true;
		}
		return false;
	}
	
	/**
	 * 按商品类型判断是否为非交易时间
	 * @param time 数据源时间
	 * @param code goodsid
	 * @param category 商品分类
	 * @return 非交易时间返回true
	 */
	public static boolean isOutOfTradeTimeForCode(int time, int code, short category) {
		// Stock or fund codes, with categories 19 and 41, take the first bounds; futures codes,
		// with categories 20 and 21, take the second; any other code uses isOutOfTradeTime. The
		// stock test runs first, so a code matching both is judged by the stock bounds.
		if(time == 0) {
			return false;
		}
		
		if(DateUtil.isStockOrFundCode((long) code) || category == 19 || category == 41) {
			if(time <= 91500 || time >= 151800 || (time >= 113200 && time <= 130000)) {
				return true;
			}
		}else if(DateUtil.isFuturesCode((long) code) || category == 21 || category == 20) {
			// These bounds are exclusive: 93000 and 120000 count as inside trading time, while
			// 92959 and 120001 do not.
			if(time < 93000 || time > 160000 || (time > 120000 && time < 130000)) {
				return true;
			}
		}else {
			return isOutOfTradeTime(time);
		}
		return false;
	}
	
	/** 除首字符外其余字符均为'\0'时返回true **/
	private static boolean isNullCharsOnly(String imid){
		// Index 0 is never checked: "A\0\0" returns true, and so do any one-char string and the
		// empty string, since the loop then runs zero times.
		int len = imid.length();
		for(int index = 0 ; index < len - 1 ; index ++){
			if(imid.charAt(index + 1) != '\0'){
				return false;
			}
		}
		return true;
	}

	private static String getDeviceId(Context context){
		String deviceId = "";
		if(context != null){
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Returns "" when there is no context or no telephony service.
			deviceId = tm != null ? tm.getDeviceId() : "";
		}
		return deviceId;
	}

	public static boolean isSdCardMounted(){
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	private static String getSerialNumber(Context context){
		String serial = "";
		if(context != null && serial.equals("")){
			try {
			    // Reads the ro.serialno system property by reflection on the hidden
			    // SystemProperties class; any failure leaves "", and a missing property gives
			    // "unknown".
			    Class<?> c = Class.forName("android.os.SystemProperties");
			    Method get = c.getMethod("get", String.class, String.class);
			    serial = (String) (get.invoke(c, "ro.serialno", "unknown"));
			} catch (Exception ignored) {
			}
		}
		return serial;
	}

	private static String getMacAddress(Context context){
		// Returns "" without Wi-Fi info or MAC; otherwise colons are removed, so
		// "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff".
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = (wifi == null ? null : wifi.getConnectionInfo());
		String macAddress = "";
		if( info != null ){
			macAddress = info.getMacAddress();
			macAddress = macAddress == null ? "" : macAddress.replace(":", "");
		}
		return macAddress;
	}

}

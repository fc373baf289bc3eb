package com.galvizo.yicai.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;

import com.galvizo.yicai.CodeMessage;
import com.galvizo.yicai.data.GoodsDbHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Brings the stock index behind StockSearcher up to date: on a worker thread it replaces the rows
 * of table yicai_stock_index (in GoodsDbHelper's database, beside the watchlist table yicai_goods,
 * which it leaves alone) with the stocks listed in assets/stocks.txt, then stops.
 */
public class StockBKUpdateService extends Service {

	private static final String CREATE_INDEX = "CREATE TABLE IF NOT EXISTS yicai_stock_index(code INTEGER PRIMARY KEY, name VARCHAR)";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		new Thread(new Runnable() {
			public void run() {
				update(StockBKUpdateService.this);
				stopSelf(startId);
			}
		}).start();
		return START_NOT_STICKY;
	}

	/**
	 * Reads assets/stocks.txt, one "code=name" line per stock (the code as the quote requests
	 * number it: 600000, 1000001 for Shenzhen 000001, 5000700 for HK0700), and makes the index
	 * hold exactly those stocks. Returns how many it holds; 0, with the index unchanged, when the
	 * file cannot be read.
	 */
	public static int update(Context context) {
		Vector stocks = new Vector();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("stocks.txt"), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				int split = line.indexOf('=');
				if (split > 0) {
					stocks.add(new CodeMessage(Integer.parseInt(line.substring(0, split).trim()), line.substring(split + 1).trim()));
				}
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		SQLiteDatabase db = GoodsDbHelper.getInstance(context).getWritableDatabase();
		db.beginTransaction();
		try {
			db.execSQL(CREATE_INDEX);
			db.delete("yicai_stock_index", null, null);
			for (int i = 0; i < stocks.size(); i++) {
				CodeMessage stock = (CodeMessage) stocks.elementAt(i);
				db.execSQL("INSERT INTO yicai_stock_index(code, name) VALUES (?, ?)",
						new Object[] { Integer.valueOf(stock.code), stock.message });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return stocks.size();
	}

	/**
	 * The stocks of the index in code order; empty before the first update.
	 */
	public static Vector readIndex(Context context) {
		SQLiteDatabase db = GoodsDbHelper.getInstance(context).getWritableDatabase();
		db.execSQL(CREATE_INDEX);
		Vector stocks = new Vector();
		Cursor cursor = db.rawQuery("select code, name from yicai_stock_index order by code", null);
		while (cursor.moveToNext()) {
			stocks.add(new CodeMessage(cursor.getInt(0), cursor.getString(1)));
		}
		cursor.close();
		return stocks;
	}
}

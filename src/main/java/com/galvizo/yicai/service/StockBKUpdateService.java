package com.galvizo.yicai.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.CodeMessage;
import com.galvizo.yicai.data.GoodsDbHelper;

import java.util.Vector;

/**
 * Brings the goods table behind StockSearcher up to date: on a worker thread it adds every stock
 * of AppConfig.stockList whose code the table lacks, then stops. Rows are never removed.
 */
public class StockBKUpdateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final Vector stocks = new Vector(AppConfig.stockList);
		new Thread(new Runnable() {
			public void run() {
				update(stocks);
				stopSelf(startId);
			}
		}).start();
		return START_NOT_STICKY;
	}

	/**
	 * Returns how many stocks were added.
	 */
	final int update(Vector stocks) {
		GoodsDbHelper db = GoodsDbHelper.getInstance(this);
		int added = 0;
		synchronized (db) {
			db.createTable();
			Vector stored = db.queryGoods();
			for (int i = 0; i < stocks.size(); i++) {
				CodeMessage stock = (CodeMessage) stocks.elementAt(i);
				boolean known = false;
				for (int j = 0; stored != null && j < stored.size() && !known; j++) {
					known = ((CodeMessage) stored.elementAt(j)).code == stock.code;
				}
				if (!known && db.insertGoods(stock) > 0) {
					added++;
				}
			}
		}
		return added;
	}
}

package com.galvizo.http.requestlog;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvizo.yicai.data.GoodsDbHelper;

import java.util.List;

/**
 * Looks up stock names in GoodsDbHelper's yicai_goods table, read only. The cursor has the columns
 * "code" (text) and "name", one row per code asked for, in that order.
 */
public final class StockNameQuery {

	private SQLiteDatabase database;

	public StockNameQuery(Context context) {
		database = GoodsDbHelper.getInstance(context).getReadableDatabase();
	}

	/** Null when the yicai_goods table cannot be read. */
	public final Cursor query(List<Integer> codes) {
		MatrixCursor result = new MatrixCursor(new String[] { "code", "name" });
		try {
			for (Integer code : codes) {
				Cursor cursor = database.rawQuery("select goods_name from yicai_goods where goods_id=?",
						new String[] { String.valueOf(code) });
				try {
					// A code missing from the table keeps its row, with an empty name, so row n
					// always answers the nth code.
					result.addRow(new Object[] { String.valueOf(code), cursor.moveToFirst() ? cursor.getString(0) : "" });
				} finally {
					cursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.close();
			return null;
		}
		return result;
	}

	/** The connection belongs to GoodsDbHelper, which keeps it open for its other users. */
	public final void close() {
		database = null;
	}
}

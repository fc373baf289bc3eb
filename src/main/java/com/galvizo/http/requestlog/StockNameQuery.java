package com.galvizo.http.requestlog;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.List;

/**
 * Looks up stock names in the yicai_goods table of yicai.db (kept by GoodsDbHelper), opened read
 * only. The cursor has the columns "code" (text) and "name", one row per code found, in the order
 * of the codes asked for.
 */
public final class StockNameQuery {

	private SQLiteDatabase database = null;

	public StockNameQuery(Context context) {
		File file = context.getDatabasePath("yicai.db");
		if (file.exists()) {
			database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		}
	}

	/** Null when there is no database or no yicai_goods table. */
	public final Cursor query(List<Integer> codes) {
		if (database == null)
			return null;
		MatrixCursor result = new MatrixCursor(new String[] { "code", "name" });
		try {
			for (Integer code : codes) {
				Cursor cursor = database.rawQuery("select goods_name from yicai_goods where goods_id=?",
						new String[] { String.valueOf(code) });
				try {
					if (cursor.moveToFirst())
						result.addRow(new Object[] { String.valueOf(code), cursor.getString(0) });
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

	public final void close() {
		if (database != null)
			database.close();
		database = null;
	}
}

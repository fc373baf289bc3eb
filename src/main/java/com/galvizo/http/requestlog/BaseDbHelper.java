package com.galvizo.http.requestlog;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Opens "<databaseDir>/<table>.db" on first use and makes the request log table in it. A subclass
 * may change databaseDir in its constructor; it defaults to the app's database directory. The
 * byte argument is the helper kind; the request log is the only one (0).
 */
class BaseDbHelper {

	protected String databaseDir;
	private final String tableName;
	private SQLiteDatabase database = null;

	BaseDbHelper(Context context, String table, byte mode) {
		this.tableName = table;
		this.databaseDir = context.getDatabasePath(table).getParent();
	}

	public synchronized SQLiteDatabase getWritableDatabase() {
		if (database == null || !database.isOpen()) {
			File dir = new File(databaseDir);
			dir.mkdirs();
			database = SQLiteDatabase.openOrCreateDatabase(new File(dir, tableName + ".db"), null);
			database.execSQL("CREATE TABLE IF NOT EXISTS " + tableName
					+ "(request_id INTEGER PRIMARY KEY AUTOINCREMENT, request_time VARCHAR, request_type VARCHAR,"
					+ " request_name VARCHAR, request_data_type VARCHAR, response_time INTEGER,"
					+ " response_length INTEGER, request_length INTEGER)");
		}
		return database;
	}
}

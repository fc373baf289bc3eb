/*
 * Buffers RequestRecord objects in memory. Once five are pending, it writes them all to the
 * requestdata table in one transaction, updating rows whose request_id already exists and
 * inserting the rest. The constructor points databaseDir at a directory on external storage when
 * that storage is mounted; otherwise databaseDir keeps what BaseDbHelper set. addRecord is
 * synchronized, so buffering and flushing happen one call at a time per instance.
 */
package com.galvizo.http.requestlog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.util.Vector;

public final class RequestCache extends BaseDbHelper {

	/**
	 * Records waiting to be written. A new empty Vector replaces it at the end of each flush,
	 * which starts the next batch.
	 */
	private Vector pendingRecords = new Vector();

	public RequestCache(Context context) {
		super(context, "requestdata", (byte) 0);
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			databaseDir = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/eStock/databases";
	}

	// records are written to the database in batches of five
	public final synchronized void addRecord(RequestRecord tRecord) {
		pendingRecords.add(tRecord);
		// With fewer than five pending, the record just stays buffered; the fifth call flushes all
		// five together.
		if (pendingRecords.size() < 5)
			return;
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();

		Vector records = pendingRecords;
		RequestRecord tmpRecord;
		if (records != null && records.size() != 0 && db != null) {
			DatabaseUtils.InsertHelper insertHelper = new DatabaseUtils.InsertHelper(
					db, "requestdata");
			// Column indexes are looked up once per flush and reused for every insert in the loop.
			int requestTimeIndex = insertHelper.getColumnIndex("request_time");
			int requestTypeIndex = insertHelper.getColumnIndex("request_type");
			int requestNameIndex = insertHelper.getColumnIndex("request_name");
			int requestDataTypeIndex = insertHelper.getColumnIndex("request_data_type");
			int responseTimeIndex = insertHelper.getColumnIndex("response_time");
			int responseLengthIndex = insertHelper.getColumnIndex("response_length");
			int requestLengthIndex = insertHelper.getColumnIndex("request_length");

			for (int i = 0; i < records.size(); i++) {
				tmpRecord = (RequestRecord) records.get(i);
				// a record whose id is already stored is updated, otherwise inserted
				boolean isUpdate = false;
				if (tmpRecord != null && db != null) {
					// Existence is decided by counting rows with this request_id, which is joined
					// into the SQL text as a quoted string.
					Cursor cursor = db.rawQuery(
							"select * from requestdata where request_id='"
									+ tmpRecord.requestId + "'", null);
					int count = 0;
					if (cursor != null) {
						count = cursor.getCount();
						cursor.close();
					}
					if (count > 0)
						isUpdate = true;
				}
				if (isUpdate) {
					if (tmpRecord != null) {
						ContentValues contentValues = new ContentValues();
						contentValues.put("request_time",
								tmpRecord.requestTime);
						contentValues.put("request_type",
								tmpRecord.requestType);
						contentValues.put("request_name",
								tmpRecord.requestName);
						contentValues.put("request_data_type",
								tmpRecord.requestDataType);
						// The update path stores response_time as a string and the lengths as
						// Long, while the insert path binds them as numbers.
						contentValues.put("response_time",
								String.valueOf(tmpRecord.responseTime));
						contentValues.put("response_length",
								Long.valueOf(tmpRecord.responseLength));
						contentValues.put("request_length",
								Long.valueOf(tmpRecord.requestLength));
						db.update("requestdata", contentValues, "request_id='"
								+ tmpRecord.requestId + "'", null);
					}

				} else if (tmpRecord != null) {
					insertHelper.prepareForInsert();
					insertHelper.bind(requestTimeIndex, tmpRecord.requestTime);
					insertHelper.bind(requestTypeIndex, tmpRecord.requestType);
					insertHelper.bind(requestNameIndex, tmpRecord.requestName);
					insertHelper.bind(requestDataTypeIndex, String
							.valueOf(tmpRecord.requestDataType));
					insertHelper.bind(responseTimeIndex, tmpRecord.responseTime);
					insertHelper.bind(responseLengthIndex, tmpRecord.responseLength);
					insertHelper.bind(requestLengthIndex, tmpRecord.requestLength);
					insertHelper.execute();
				}
			}
			insertHelper.close();

		}
		// Marking the transaction successful before endTransaction commits every update and insert
		// of the batch together.
		db.setTransactionSuccessful();
		db.endTransaction();
		pendingRecords = new Vector();
	}

}

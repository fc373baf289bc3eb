/*
 * Keeps one helper per process through getInstance. find, contains, insert and update are
 * synchronized on that instance, so calls from several threads run one at a time. Callers choose
 * between insert and update themselves, for example by calling contains first.
 */
package com.galvizo.http.cache.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.async.android.http.CacheEntry;

/**
 * HTTP cache: the body, ETag and Last-Modified of a GET reply, one row per URL, in httpcache.db.
 */
public final class CacheDatabase extends SQLiteOpenHelper {

	private static CacheDatabase instance = null;

	private CacheDatabase(Context context) {
		super(context, "httpcache.db", null, 1);
	}

	/**
	 * Built from the application context, so the shared helper holds no shorter-lived context;
	 * synchronized so that two threads cannot create two helpers.
	 */
	public static synchronized CacheDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new CacheDatabase(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS lets this statement run against a file that already has the table.
		db.execSQL("CREATE TABLE IF NOT EXISTS http_cache(url VARCHAR PRIMARY KEY, etag VARCHAR, last_modified VARCHAR, content TEXT)");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Null when the URL has no entry. */
	public final synchronized CacheEntry find(String url) {
		// The URL is bound as a parameter rather than spliced into the SQL.
		Cursor cursor = getReadableDatabase().rawQuery(
				"select url, etag, last_modified, content from http_cache where url=?", new String[] { url });
		try {
			if (!cursor.moveToFirst())
				return null;
			CacheEntry entry = new CacheEntry();
			entry.setUrl(cursor.getString(0));
			entry.setETag(cursor.getString(1));
			entry.setLastModified(cursor.getString(2));
			entry.setContent(cursor.getString(3));
			return entry;
		} finally {
			cursor.close();
		}
	}

	public final synchronized boolean contains(String url) {
		Cursor cursor = getReadableDatabase().rawQuery("select 1 from http_cache where url=?", new String[] { url });
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	public final synchronized void insert(CacheEntry entry) {
		// url is the primary key, so a row whose URL already exists is not added;
		// SQLiteDatabase.insert returns -1 instead of throwing.
		getWritableDatabase().insert("http_cache", null, toValues(entry));
	}

	public final synchronized void update(CacheEntry entry) {
		// A URL with no row matches nothing and changes nothing.
		getWritableDatabase().update("http_cache", toValues(entry), "url=?", new String[] { entry.getUrl() });
	}

	private static ContentValues toValues(CacheEntry entry) {
		ContentValues values = new ContentValues();
		values.put("url", entry.getUrl());
		values.put("etag", entry.getETag());
		values.put("last_modified", entry.getLastModified());
		values.put("content", entry.getContent());
		return values;
	}
}

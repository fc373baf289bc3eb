/*
 * Lazily created singleton helper for the same "yicai.db" (version 1) that GoodsDbHelper opens. It
 * handles key/value settings in yicai_settings and named blob records in tables the caller names.
 * onCreate creates nothing, so createSettingsTable or createTable(name) must run before the
 * matching reads and writes. saveSetting looks for the key and then updates the row if found or
 * inserts one if not, while loadAllSettings reads every setting into a map. saveRecord always
 * inserts, so a record name can appear in several rows, and loadRecord returns the blob of the
 * first row found.
 */
package com.galvizo.yicai.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

public final class SettingsDbHelper extends SQLiteOpenHelper
{
	private String keyColumn = "settings_name";
	private String valueColumn = "settings_value";
	
	private static SettingsDbHelper instance = null;
	
	private SettingsDbHelper(Context context){
		super(context, "yicai.db", null, 1);
	}
	
	public static SettingsDbHelper getInstance(Context context){
		if(null == instance){
			instance = new SettingsDbHelper(context);
		}
		return instance;
	}

	@Override
	public final void onCreate(SQLiteDatabase db)
	{

	}
	
	public final void createSettingsTable() {
		SQLiteDatabase db = getWritableDatabase();
		String sql = "CREATE TABLE IF NOT EXISTS yicai_settings(id INTEGER PRIMARY KEY AUTOINCREMENT,"+ keyColumn + " VARCHAR,"+ valueColumn + " VARCHAR)";
		db.execSQL(sql);
	}

	public final void createTable(String tableName)
	{
		SQLiteDatabase db = getWritableDatabase();
		// The table name is joined into the SQL text as is, so it must be a valid SQL identifier.
		String sql = "create table if not exists "+ tableName + " (record_name text not null, record_value blob);";
		db.execSQL(sql);
	}
	
	public final void deleteRecord(String tableName, String recordName) {
		SQLiteDatabase db = getWritableDatabase();
		// Removes every row with that record name, which lets a caller replace a record before
		// saveRecord.
		db.delete(tableName, "record_name=?", new String[]{recordName});
	}
	
	public final Map loadAllSettings()
	{
		SQLiteDatabase db = getWritableDatabase();
		
		// Stays null when the table is empty, so callers must handle null rather than an empty
		// map.
		Map settings = null;
		
		String sql = "select * from yicai_settings";
		Cursor cursor = db.rawQuery(sql, null);
		
		if(cursor != null){
			int iCount = cursor.getCount();
			
			if(iCount > 0){
				settings = new HashMap();
				int id = 0;
				String key = null;
				String value = null;
				
				cursor.moveToFirst();
				do{
					id = cursor.getInt(0);
					key = cursor.getString(1);
					value = cursor.getString(2);
					
					if(key != null) {
						// Null keys are skipped; when several rows share a key, the last one read
						// overwrites earlier ones in the map.
						settings.put(key, value);
					}
				}while(cursor.moveToNext());
			}
		}
		cursor.close();
		
		return settings;
	}
	
	public final byte[] loadRecord(String tableName, String recordName)
	{
		SQLiteDatabase db = getWritableDatabase();
		
		byte[] result = null;
		
		String whereClause = "record_name=?";
		String whereArgs[] = new String[]{recordName};
		Cursor cursor = db.query(tableName, null, whereClause, whereArgs, null, null, null);
		
		if(cursor != null){
			if(cursor.moveToFirst()){
				// Index 1 is record_value, based on createTable's column order; only the first
				// matching row is read.
				result = cursor.getBlob(1);
			}
			cursor.close();
		}
		
		return result;
	}

	public final void saveRecord(String tableName, String recordName, byte[] value) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("record_name", recordName);
		values.put("record_value", value);
		// Adds a new row every time, so saving the same name twice leaves two rows.
		db.insert(tableName, null, values);
	}
	
	public final boolean saveSetting(String settingName, String settingValue)
	{
		SQLiteDatabase db;
		ContentValues values;
		long rowId;
		boolean ret = false;

		// A null name or value returns false without touching the database.
		if(null != settingName && null != settingValue){
			String sql = "select * from yicai_settings where " + keyColumn + "=?";
			Cursor cursor = getWritableDatabase().rawQuery(sql, new String[]{settingName});
			int findRecode = 0;
			if(cursor != null){
				findRecode = cursor.getCount();
				cursor.close();
			}
			
			// 如果已存在，更新
			if(findRecode > 0){
				db = getWritableDatabase();
				
				values = new ContentValues();
				values.put(valueColumn, settingValue);

				// Updates every row with that key, and reports success if at least one row
				// changed.
				int iCount = db.update("yicai_settings", values, keyColumn + "=?", new String[]{settingName});
				if(iCount > 0){
					ret = true;
				}
			}
			// 如果不存在，插入
			else{
				db = getWritableDatabase();
				
				values = new ContentValues();
				values.put(keyColumn, settingName);
				values.put(valueColumn, settingValue);
				rowId = db.insert("yicai_settings", null, values);
				// insert returns -1 on failure, so a positive row id means the setting was stored.
				if(rowId > 0){
					ret = true;
				}
			}
		}

		return ret;
	}

	@Override
	public final void onUpgrade(SQLiteDatabase database, int i, int j)
	{
		// Only yicai_settings is dropped; record tables and yicai_goods are left in place.
		String sql = "DROP TABLE IF EXISTS yicai_settings";
		database.execSQL(sql);
	}

}

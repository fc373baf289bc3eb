/*
 * Lazily created singleton helper for "yicai.db" (version 1) that stores CodeMessage pairs in the
 * table yicai_goods. onCreate creates nothing, so createTable must run before insertGoods,
 * queryGoods or clearGoods. Each row holds an autoincrement id, goods_id taken from code, and
 * goods_name taken from message. SettingsDbHelper opens the same file and version.
 */
package com.galvizo.yicai.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galvizo.yicai.CodeMessage;

import java.util.Vector;

/**
 * @Description: 数据库操作
 */
public final class GoodsDbHelper extends SQLiteOpenHelper
{
	private String idColumn = "goods_id";
	private String nameColumn = "goods_name";
	
	private static GoodsDbHelper instance = null;
	
	private GoodsDbHelper(Context context){
		super(context, "yicai.db", null, 1);
	}
	
	/**
	 * The check is not synchronized, and only the context from the first call is used to open the
	 * database.
	 */
	public static GoodsDbHelper getInstance(Context context){
		if(null == instance){
			instance = new GoodsDbHelper(context);
		}
		return instance;
	}

	@Override
	public final void onCreate(SQLiteDatabase db)
	{

	}
	
	/**
	 * @Description: 插入一条记录
	 */
	public final long insertGoods(CodeMessage goods)
	{
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(idColumn, goods.code);
		values.put(nameColumn, goods.message);
		// SQLiteDatabase.insert returns -1 on failure, otherwise the new row id.
		long rowId = db.insert("yicai_goods", null, values);
		
		return rowId;
	}
	
	/**
	 * @Description: 表不存在时创建
	 */
	public final void createTable()
	{
		SQLiteDatabase db = getWritableDatabase();
		String sql = "CREATE TABLE IF NOT EXISTS yicai_goods(id INTEGER PRIMARY KEY AUTOINCREMENT,"+ idColumn + " INTEGER,"+ nameColumn + " VARCHAR)";
		db.execSQL(sql);
	}

	/**
	 * @Description: 清空表内容
	 */
	public final int clearGoods()
	{
		int deleteCount = 0;
		SQLiteDatabase db = getWritableDatabase();
		// A null where clause deletes every row and returns how many were removed.
		deleteCount = db.delete("yicai_goods", null, null);
		return deleteCount;
	}
	
	/**
	 * @Description: 读取全部记录
	 */
	public final Vector queryGoods()
	{
		SQLiteDatabase db = getWritableDatabase();
		
		// Stays null for an empty table, so callers get null instead of an empty Vector.
		Vector goodslist = null;
		
		String sql = "select * from yicai_goods";
		Cursor cursor = db.rawQuery(sql, null);
		
		if(cursor != null){
			int iCount = cursor.getCount();
			
			if(iCount > 0){
				goodslist = new Vector();
				int id = 0;
				int code = 0;
				String name = null;
				
				cursor.moveToFirst();
				do{
					// Columns are read by position, which relies on createTable's order: id,
					// goods_id, goods_name.
					id = cursor.getInt(0);
					code = cursor.getInt(1);
					name = cursor.getString(2);

					CodeMessage goods = new CodeMessage(code, name);
					goodslist.add(goods);
				}while(cursor.moveToNext());
			}
		}
		cursor.close();
		
		return goodslist;
	}

	@Override
	public final void onUpgrade(SQLiteDatabase database, int i, int j)
	{
		// Upgrading drops the table without recreating it, so createTable must run again before
		// the table is used.
		String sql = "DROP TABLE IF EXISTS yicai_goods";
		database.execSQL(sql);
	}

}

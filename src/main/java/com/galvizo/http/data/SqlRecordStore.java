/*
 * Stores named byte blobs in a two-column table of an app SQLite database. create opens or creates
 * the database and table. saveRecord updates a row with the same name or inserts one, and
 * loadRecord returns the first matching blob. After close(), or if opening failed, saveRecord
 * returns false and loadRecord returns null.
 */
package com.galvizo.http.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * <pre>
 * 功能描述：自定义的RecordStore辅助类
 * </pre>
 */
public final class SqlRecordStore {
    /**
     * This default is always overwritten by the constructor, even with null.
     */
    protected String databaseName = "emstock.db";

    protected String tableName = null;

    protected Context context = null;

    protected SQLiteDatabase database = null;

    private boolean databaseOpened = false;

    protected static int blobBufferSize = 131072; // 128K

    protected SqlRecordStore() {
    }

    /**
     * A null or empty name, or any exception from openOrCreateDatabase, leaves database null.
     */
    private SqlRecordStore(Context context, String databaseName) {
        this();

        this.context = context;

        this.databaseName = databaseName;

        if (this.databaseName == null || this.databaseName.length() == 0) {
            return;
        }

        if (!this.databaseOpened) {
            try {
                this.database = this.context.openOrCreateDatabase(
                        this.databaseName, SQLiteDatabase.OPEN_READWRITE, null);

                this.databaseOpened = true;
            } catch (Exception e) {
            }
        }
    }

    private SqlRecordStore(Context context, String databaseName,
            String tableName) {
        this(context, databaseName);

        this.tableName = null;
        this.tableName = tableName;

        // The table has no unique key on record_name; a single row per name depends on saveRecord
        // checking for an existing row first.
        if (this.database != null) {
            String createTableStatment = "create table if not exists "
                    + tableName
                    + " (record_name text not null, record_value blob);";

            this.database.execSQL(createTableStatment);
        }
    }

    public static SqlRecordStore create(Context context, String databaseName,
            String tableName) {
        SqlRecordStore store = new SqlRecordStore(context, databaseName,
                tableName);

        return store;
    }

    @SuppressWarnings("resource")
    private static byte[] queryBlob(SQLiteDatabase database,
            String databaseName, String tableName, String recordName) {

        // Null or empty names, or a closed database, give null without querying.
        boolean error = (recordName == null || database == null
                || databaseName == null || tableName == null
                || recordName.length() == 0 || tableName.length() == 0 || databaseName
                    .length() == 0);

        if (error)
            return null;

        byte[] retrieved = null;

        Cursor cursor = database.query(tableName, null, "record_name=?",
                new String[] { recordName }, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Column 1 is record_value, following the column order in the create statement;
                // only the first matching row is read.
                retrieved = cursor.getBlob(1);
            }
            cursor.close();
        }

        return retrieved;
    }

    /**
     * Closes and nulls the database and clears the names, so later saves return false and loads
     * return null; close exceptions are ignored.
     */
    public final void close() {
        SQLiteDatabase apiDatabase = this.database;
        SQLiteDatabase instanceDatabase = this.database;

        if (this.databaseName != null) {
            this.databaseName = null;
        }

        if (this.tableName != null) {
            this.tableName = null;
        }

        this.databaseOpened = false;

        try {
            if (instanceDatabase != null) {
                if (this.database.equals(apiDatabase)) {
                    this.database.close();
                    this.database = null;
                } else {
                    apiDatabase.close();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns false without writing when the store is closed, a table name is missing, or the name
     * or value is null.
     */
    public final boolean saveRecord(String recordName, byte[] recordValue) {
        if (this.database == null || this.databaseName == null
                || recordValue == null || recordName == null) {
            return false;
        }

        SQLiteDatabase database = this.database;
        String databaseName = this.databaseName;
        String tableName = this.tableName;

        boolean error = (recordName == null || database == null
                || recordValue == null || databaseName == null || tableName == null);

        if (error) {
            return false;
        }

        ContentValues newRow = new ContentValues();

        newRow.put("record_name", recordName);
        newRow.put("record_value", recordValue);

        byte[] prevRecord = queryBlob(database, databaseName, tableName,
                recordName);

        // No existing row inserts one; otherwise every row with this name gets the new blob.
        if (prevRecord == null) {
            database.insert(tableName, null, newRow);
        } else {
            database.update(tableName, newRow, "record_name=?",
                    new String[] { recordName });
        }

        return true;
    }

    /**
     * Returns null when the record is absent or the store is closed.
     */
    public final byte[] loadRecord(String recordName) {
        if (recordName != null && this.database != null
                && this.tableName != null && this.databaseName != null) {

            return queryBlob(this.database, this.databaseName, this.tableName,
                    recordName);
        }

        return null;
    }
}

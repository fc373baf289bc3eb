/*
 * Keeps one SqlRecordStore for a fixed database and table and lets callers reopen it before
 * reading a record. All methods are synchronized on the holder, so the store is never swapped
 * while another thread inside them uses it.
 */
package com.galvizo.http.data;

import android.content.Context;

/**
 * <pre>
 * 功能描述：自定义的数据指向处理
 * </pre>
 */
public final class RecordStoreHolder {
    private SqlRecordStore store = null;
    private Context context = null;
    private String databaseName = null;
    private String tableName = null;

    public RecordStoreHolder(Context context, String databaseName,
            String tableName) {
        this.context = null;
        this.context = context;

        this.databaseName = null;
        this.databaseName = databaseName;

        this.tableName = null;
        this.tableName = tableName;

        this.store = null;
        this.store = SqlRecordStore.create(context, databaseName, tableName);
    }

    public final synchronized SqlRecordStore getStore() {
        return store;
    }

    /**
     * Closes the current store and creates a new one on the same database and table before
     * loading, so the read goes through a freshly opened connection. Returns null only if no store
     * was ever created.
     */
    public final synchronized byte[] reloadRecord(String recordName) {
        byte[] record = null;

        if (this.store != null) {
            this.store.close();
            this.store = null;
            this.store = SqlRecordStore.create(this.context,
                    this.databaseName, this.tableName);
            record = this.store.loadRecord(recordName);
        }

        return record;
    }

    /**
     * close() keeps the store reference, so a later reloadRecord still reopens it and works.
     */
    public final synchronized void close() {
        if (this.store != null) {
            this.store.close();
        }
    }
}

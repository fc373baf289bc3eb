/*
 * An SQLiteException subtype, built with or without a message.
 */
package com.galvizo.http.requestlog;

import android.database.sqlite.SQLiteException;

public final class RequestDbException extends SQLiteException {

    public RequestDbException() {
    	super();
    }

    public RequestDbException(String message) {
    	super(message);
    }

}

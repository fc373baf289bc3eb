/*
 * Holds one cached string payload with a millisecond timestamp. The only constructor sets both
 * fields, and setTimestamp can move the time later. Being Serializable, an entry can be written
 * with standard Java serialization.
 */
package com.galvizo.protocol;

import java.io.Serializable;

public final class CacheEntry implements Serializable {
    private String data = "";
    private long timestamp = System.currentTimeMillis();

    public CacheEntry(String data2, long timestamp2) {
        this.data = data2;
        this.timestamp = timestamp2;
    }

    public final String getData() {
        return this.data;
    }

    public final void setTimestamp(long timestamp2) {
        this.timestamp = timestamp2;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }
}

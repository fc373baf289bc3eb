package com.galvizo.protocol;

import com.galvizo.cache.codec.StreamCodec;

/**
 * 字符串请求类。
 * 
 */
public final class MinLengthStringRequest extends StringRequest {
    /**
     * Not consulted by storeIfValid below, which uses a fixed length of 20.
     */
    protected int minLength = 2;

    /**
     * Store data if valid.
     * 
     * @param key
     *            data key
     * @param data
     *            data item
     * @param loader
     *            loader of data item
     */
    @Override
    public final void storeIfValid(String key, Object data, StreamCodec loader) {
        // Only strings of 20 or more characters go on to the parent check, e.g. a 19-character
        // body is not stored; non-string data is never stored.
        if (data instanceof String) {
            int len = ((String) data).length();
            if (len < 20) {
                return;
            }
            super.storeIfValid(key, data, loader);
        }
    }

    /**
     * Set minimum length.
     * 
     * @param val
     *            minimum length
     */
    public final void setMinLength(int val) {
        minLength = val;
    }

    /**
     * Get minimum length.
     * 
     * @return minimum length
     */
    public final int getMinLength() {
        return minLength;
    }
}

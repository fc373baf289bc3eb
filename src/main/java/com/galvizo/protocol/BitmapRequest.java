/*
 * Fetches an image over HTTP and decodes the response body straight into an Android Bitmap. It
 * hands CachedHttpRequest the shared BitmapCodec so the decoded result can be written to and read
 * from storage.
 */
package com.galvizo.protocol;

import android.graphics.BitmapFactory;

import java.io.IOException;

import org.apache.http.HttpResponse;

import com.galvizo.cache.codec.BitmapCodec;
import com.galvizo.cache.codec.StreamCodec;

/**
 * 位图请求类。
 * 
 */
public final class BitmapRequest extends CachedHttpRequest {

    /**
     * {@inheritDoc}
     * 
     * @see com.galvizo.protocol.CachedHttpRequest#onResponse(org.apache.http.HttpResponse)
     */
    @Override
    protected final void onResponse(HttpResponse response) throws IOException {
        // BitmapFactory.decodeStream returns null when the bytes are not a decodable image, so
        // data can be null after this call.
        data = BitmapFactory.decodeStream(response.getEntity().getContent());
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.galvizo.protocol.CachedHttpRequest#getCodec()
     */
    @Override
    protected final StreamCodec getCodec() {
        return BitmapCodec.getInstance();
    }
}

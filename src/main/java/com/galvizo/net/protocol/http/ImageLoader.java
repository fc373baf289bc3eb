package com.galvizo.net.protocol.http;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.galvizo.net.protocol.callback.ImageCallback;
import com.galvizo.protocol.BitmapRequest;
import com.galvizo.protocol.http.HttpRequestQueue;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Loads images by URL: an image still held in the cache is returned at once; otherwise it is
 * fetched on the shared request queue and handed to the callback, which stores it in the cache.
 */
public class ImageLoader {
    private final HashMap<String, SoftReference<BitmapDrawable>> imageCache = new HashMap<String, SoftReference<BitmapDrawable>>();

    public HashMap<String, SoftReference<BitmapDrawable>> getImageCache() {
        return imageCache;
    }

    public Drawable loadDrawable(Context context, String url, ImageCallback callback) {
        SoftReference<BitmapDrawable> ref = imageCache.get(url);
        if (ref != null && ref.get() != null) {
            return ref.get();
        }
        BitmapRequest request = new BitmapRequest();
        request.setUrl(url);
        request.setSuccessCallback(callback, "onImageSucces");
        HttpRequestQueue.getInstance().addRequest(request);
        return null;
    }
}

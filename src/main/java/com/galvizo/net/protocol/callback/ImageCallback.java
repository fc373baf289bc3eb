package com.galvizo.net.protocol.callback;

import com.galvizo.protocol.BitmapRequest;

/**
 * Told when an image that ImageLoader fetched has arrived; returns whether it could be shown.
 */
public interface ImageCallback {
    boolean onImageSucces(BitmapRequest req);
}

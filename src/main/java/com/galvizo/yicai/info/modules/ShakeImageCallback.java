/*
 * Image-loaded callback for MDianJingShake. The received bitmap is cropped into the target
 * ImageView and cached by URL under a soft reference in the screen's loader cache. It returns
 * false and caches nothing when the drawable holds no bitmap.
 */
package com.galvizo.yicai.info.modules;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.galvizo.protocol.BitmapRequest;
import com.galvizo.net.protocol.callback.ImageCallback;

import java.lang.ref.SoftReference;
import java.util.HashMap;

final class ShakeImageCallback implements ImageCallback {
    final MDianJingShake shake;

    final ImageView imageView;

    ShakeImageCallback(final MDianJingShake shake, final ImageView imageView) {
        super();
        this.shake = shake;
        this.imageView = imageView;
    }

    @Override
    public final boolean onImageSucces(final BitmapRequest req) {
        boolean successStatus = true;
        BitmapDrawable bmpDraw = new BitmapDrawable((Bitmap) req.getResult());
        BitmapDrawable bmp = bmpDraw;
        ImageView iv = imageView;
        Bitmap bmpOrig = bmp.getBitmap();
        successStatus = bmpOrig != null;
        if (successStatus) {
            shake.setCroppedBitmap(iv, bmpOrig);
        }
        // Soft references let the garbage collector reclaim cached drawables under memory
        // pressure. A null cache map skips caching, but the method still returns the bitmap check.
        HashMap<String, SoftReference<BitmapDrawable>> cache = shake.imageLoader
                .getImageCache();
        if (cache != null && successStatus) {
            cache.put(req.getUrl(), new SoftReference<BitmapDrawable>(bmp));
        }
        return successStatus;
    }
}

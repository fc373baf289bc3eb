/*
 * Turns a stream into a Bitmap through BitmapFactory and writes a Bitmap back as PNG. One shared
 * instance is created on the first getInstance call.
 */
package com.galvizo.cache.codec;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.io.OutputStream;

/** @file
 * @ingroup util
 ** @brief 将Bitmap流化或反流化. */
public final class BitmapCodec
        implements StreamCodec
{
    /// 单一实例: 静态更新单一实例
    private static BitmapCodec instance = null;

    /// 输出图像的质量
    private static int quality = 100;

    /**
    * 单一化实例
    * @return 单一实例
    */
    public static BitmapCodec getInstance()
    {
        if (instance == null)
            instance = new BitmapCodec();
        return instance;
    }

    public final Object decode(InputStream stream)
    {
        return BitmapFactory.decodeStream(stream);
    }

    public final void encode(OutputStream stream, Object object)
    {
        Bitmap bitmap = (Bitmap) object;
        // PNG is lossless, so Android ignores the quality value for this format. A non-Bitmap
        // argument fails at the cast above.
        bitmap.compress(Bitmap.CompressFormat.PNG, quality, stream);
    }
}

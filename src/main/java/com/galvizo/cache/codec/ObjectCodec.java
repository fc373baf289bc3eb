package com.galvizo.cache.codec;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/** @file
 * @ingroup util
 ** @brief 将Object流化或反流化.*/
public final class ObjectCodec
        implements StreamCodec
{
    private static ObjectCodec instance = null;

    public static ObjectCodec getInstance()
    {
        if (instance == null)
            instance = new ObjectCodec();
        return instance;
    }

    public final Object decode(InputStream stream)
            throws IOException
    {
        Object result = null;

        ObjectInputStream objInputStream = new ObjectInputStream(stream);
        try
        {
            result = objInputStream.readObject();
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        finally
        {
            objInputStream.close();
        }

        return result;
    }

    public final void encode(OutputStream stream, Object object)
            throws IOException
    {
        ObjectOutputStream objOutputStream = new ObjectOutputStream(stream);
        objOutputStream.writeObject(object);
        objOutputStream.close();
    }
}

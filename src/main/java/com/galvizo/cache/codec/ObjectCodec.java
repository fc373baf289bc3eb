/*
 * Reads and writes objects with Java serialization, one object per stream. On read it rejects any
 * class outside an allowed set of package prefixes. A single shared instance comes from
 * getInstance.
 */
package com.galvizo.cache.codec;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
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

        // The cache may lie on shared storage, so only the app's own, java.lang and java.util
        // classes (and arrays of them or of primitives) are read back.
        ObjectInputStream objInputStream = new ObjectInputStream(stream) {
            protected Class resolveClass(ObjectStreamClass desc)
                    throws IOException, ClassNotFoundException
            {
                // Array descriptors are stripped to their element name first. "[Ljava.util.Date;"
                // becomes "java.util.Date;" and is checked by prefix, while "[[I" becomes "I",
                // whose single character lets primitive arrays pass.
                String name = desc.getName().replaceFirst("^\\[+L?", "");
                if (name.length() > 1 && !name.startsWith("com.galvizo.")
                        && !name.startsWith("java.lang.") && !name.startsWith("java.util."))
                    throw new InvalidClassException(desc.getName(), "not a cached class");
                return super.resolveClass(desc);
            }
        };
        try
        {
            result = objInputStream.readObject();
        }
        catch (ClassNotFoundException e)
        {
            // An unresolvable class is printed and yields null. A rejected class instead throws
            // InvalidClassException, which is an IOException, to the caller.
            e.printStackTrace();
        }
        finally
        {
            // Closing the object stream also closes the stream passed in.
            objInputStream.close();
        }

        return result;
    }

    public final void encode(OutputStream stream, Object object)
            throws IOException
    {
        ObjectOutputStream objOutputStream = new ObjectOutputStream(stream);
        objOutputStream.writeObject(object);
        // close flushes the serialized bytes and closes the underlying stream as well.
        objOutputStream.close();
    }
}

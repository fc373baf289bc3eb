/*
 * Deserializes one Java object from a stream with ObjectInputStream, through an instance that is
 * created lazily and then reused.
 */
package com.galvizo.http.data.cache.reader;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/** 对象流读取器 */
public final class ObjectStreamReader implements StreamReader {
    /* instance */
    private static ObjectStreamReader instance;
    
    /*
     * @see com.galvizo.http.data.cache.reader.StreamReader#read(java.io.InputStream)
     */
    public final Object read(InputStream inputStream) throws IOException {
        /* 完整对象输入流 */
        ObjectInputStream ois = new ObjectInputStream(inputStream);
        Object retObj = null;
        try {
            // Exactly one object is read, so a stream holding several objects yields only the
            // first.
            retObj = ois.readObject();
        } catch (ClassNotFoundException e) {
            // An unknown class is only printed, and null is returned.
            e.printStackTrace();
        } finally {
            // Closing the ObjectInputStream also closes the stream it wraps.
            ois.close();
        }
        return retObj;
    }
    
    /** getInstance */
    public static ObjectStreamReader getInstance() {
        // The instance is created on the first call and returned on every later call.
        if( instance == null ){
        	instance = new ObjectStreamReader(); 
        }
        return instance;
    }
    
}

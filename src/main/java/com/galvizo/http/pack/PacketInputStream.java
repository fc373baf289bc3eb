/*
 * Reads the length-prefixed strings the packages parse, on top of DataInputStream's big-endian
 * primitives.
 */
package com.galvizo.http.pack;

import java.io.DataInputStream;
import java.io.InputStream;

public final class PacketInputStream extends DataInputStream {
    
    public PacketInputStream(InputStream is){
        super(is);
    }

    /** Reads a short length followed by that many chars; a negative length gives "". */
    public final String readString() {
        try{
            short size = this.readShort();
            if (size < 0)
                return "";
            char[] chars = new char[size];
            for(short index=0; index < size; index++) {
                chars[index] = this.readChar();
            }
            String value = new String(chars);
            return value;
        } catch(Exception e){
            // Any failure, such as the stream ending mid-string, yields an empty string, and the
            // chars already read are consumed.
            e.printStackTrace();
        }
        return "";
    }
}

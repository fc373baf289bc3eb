/*
 * Writes the length-prefixed string format PacketInputStream reads, plus strings encoded by
 * KeyedEncoder and a byte-counted short array.
 */
package com.galvizo.http.pack;

import com.galvizo.http.BitEncode.KeyedEncoder;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class PacketOutputStream extends DataOutputStream {
    
    public PacketOutputStream(OutputStream os){
        super(os);
    }

    public final void writeString(String item) throws IOException {
        char[] chars = item.toCharArray();
        // The length goes out as a short, followed by two bytes per char.
        short size = (short)chars.length;
        this.writeShort(size);
        for(short index=0; index < size; index++) {
            this.writeChar(chars[index]);
        }
    }

    public final void writeEncodedString(String item, int random) throws IOException {
        // An empty string is sent unencoded; otherwise the key is the decimal text of random, so
        // 1234 becomes "1234".
        if (item.length() > 0) {
            item = KeyedEncoder.encode(item, random + "");
        }
        writeString(item);
    }

    public final void writeShortArray(short[] arr) throws IOException {
        // A null array is written as count 0 with no elements.
        int size = arr == null ? 0 : arr.length;
        this.writeByte((byte)size);
        for(int i=0; i < size; i++) {
            this.writeShort(arr[i]);
        }
    }

}

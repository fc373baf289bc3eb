/*
 * Wraps a byte array in a DataInputStream tagged with a name and reads big-endian ints and
 * modified UTF-8 strings from it in order. After close(), reads throw NullPointerException and
 * getAvailableBytes returns 0.
 */
package com.galvizo.http.data;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * <pre>
 * 功能描述：数据流读取类
 * </pre>
 */
public final class RecordReader {
    /**
     * Holds the name passed to the constructor; close() clears it.
     */
    protected String mData = null;
    protected DataInputStream mInputDataStream = null;

    /** 构造函数 **/
    public RecordReader(String name, byte[] data) {
        mData = null;
        mData = name;
        ByteArrayInputStream mIn = new ByteArrayInputStream(data);
        mInputDataStream = null;
        mInputDataStream = new DataInputStream(mIn);
    }

    /** 关闭流 **/
    public final void close() {
        // Clears both fields; a failing close() returns quietly and leaves the stream field set.
        mData = null;
        try {
            if (mInputDataStream != null) {
                mInputDataStream.close();
            }
            mInputDataStream = null;
        } catch (Exception e) {
            return;
        }
    }

    /** 返回可用的字节数 **/
    public final int getAvailableBytes() {
        if (mInputDataStream != null) {
            try {
                return mInputDataStream.available();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Also returns 0 when available() throws.
        return 0;
    }

    /** 读取整数类型数据 **/
    public final int readInteger() throws IOException {
        if (mInputDataStream == null) {
            throw new NullPointerException("readInt error.");
        } else {
            return mInputDataStream.readInt();
        }

    }

    /** 读取字符串类型数据 **/
    public final String readString() throws IOException {
        if (mInputDataStream == null) {
            throw new NullPointerException("readString error.");
        } else {
            // readUTF expects a 2-byte length followed by modified UTF-8 bytes, as written by
            // DataOutputStream.writeUTF.
            return mInputDataStream.readUTF();
        }

    }
}

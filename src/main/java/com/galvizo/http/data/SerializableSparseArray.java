package com.galvizo.http.data;

import android.util.SparseArray;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * <pre>
 * 功能描述：数据处理类，自定义数据结构
 * </pre>
 */
public final class SerializableSparseArray extends SparseArray implements
        Serializable {

    // SparseArray itself is not Serializable, so its entries are written here: the count, then
    // each key and value.
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeInt(size());
        for (int i = 0; i < size(); i++) {
            out.writeInt(keyAt(i));
            out.writeObject(valueAt(i));
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        for (int count = in.readInt(); count > 0; count--) {
            put(in.readInt(), in.readObject());
        }
    }
}

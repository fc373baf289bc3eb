package com.galvizo.http.data;

import android.util.SparseArray;

import java.io.Serializable;

/**
 * <pre>
 * 功能描述：数据处理类，自定义数据结构
 * </pre>
 */
public final class SerializableSparseArray extends SparseArray implements
        Serializable {
}

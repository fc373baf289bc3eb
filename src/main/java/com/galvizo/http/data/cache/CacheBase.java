package com.galvizo.http.data.cache;

/** 数据缓存底层操作抽象类 */
public abstract class CacheBase {
    
}

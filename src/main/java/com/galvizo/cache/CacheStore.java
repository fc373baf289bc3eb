package com.galvizo.cache;

import com.galvizo.cache.codec.StreamCodec;

/** @file 序列化的键-值存储。
 */
public abstract class CacheStore
{
	/** 存储指定键的对象.
	* @param key 存储的键
	* @param obj 存储的对象
	* @param as 存取流的编码器
	*/
	public abstract void put(String key, Object obj, StreamCodec as);

	/** 获取指定键的对象.
	* @param key 存储的键
	* @param as 存取流的编码器
	* @return 指定键的对象
	*/
	public abstract Object get(String key, StreamCodec as);
}

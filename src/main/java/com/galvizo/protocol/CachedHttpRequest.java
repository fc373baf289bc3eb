/*
 * Holds the parsed payload of an HTTP request alongside an optional cached copy, and counts how
 * many times the request has been retried. cacheResult, getData, getCodec, isValidStream and
 * onResponse override hooks of HttpRequestBase, with results serialized by ObjectCodec. getResult
 * prefers the cached copy when the inherited isCacheEnabled allows it.
 */
package com.galvizo.protocol;

import com.galvizo.cache.codec.ObjectCodec;
import com.galvizo.cache.codec.StreamCodec;
import com.galvizo.protocol.http.HttpRequestBase;

import java.io.DataInputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;

/** @file 带缓存结果的Http请求<br>
* @ingroup protocol, http
* @brief 用于把服务器返回的数据对象缓存起来的URL请求简化类.
*/
public abstract class CachedHttpRequest
        extends HttpRequestBase
{
    public int maxRetries = 3;
    
    Object data;
    
    Object cachedResult;

    private int retryCount = 0;

    /**
    * function: 取结果
    * @return 启用缓存且有缓存结果时返回缓存结果, 否则返回Data
    */
    public final Object getResult()
    {
        // With caching on and a cached value present, that value wins; otherwise data is returned
        // even if it is null.
        return isCacheEnabled() && cachedResult != null ? cachedResult : data;
    }

    /**
    * function: 设置当前重新请求的次数
    * @param x
    */
    public final void setRetryCount(int x)
    {
        retryCount = x;
    }

    /**
    * function: 提交Data
    * @param data
    */
    public final void setData(Object data)
    {
        this.data = data;
    }

    @Override
    protected void onResponse(HttpResponse response) throws IOException
    {
    }

    @Override
    protected boolean isValidStream(DataInputStream dis)
            throws IOException
    {
        // A null stream is invalid, and so is one with no bytes immediately available.
        return (dis != null && dis.available() != 0);
    }

    @Override
    protected StreamCodec getCodec()
    {
        return ObjectCodec.getInstance();
    }

    @Override
    protected final void cacheResult(Object result)
    {
        if (isCacheEnabled())
        {
            // With caching off the result is dropped, so getResult keeps returning data.
            cachedResult = result;
        }
    }

    @Override
    protected final Object getData()
    {
        return data;
    }

    /**
    * function: 判断是否需要重新请求数据
    * @return
    */
    public final boolean canRetry()
    {
        // With the default maximum of 3, retries are allowed while the count is 0, 1 or 2.
        // raiseMaxRetries lifts the limit to 5.
        return retryCount < maxRetries;
    }

    /**
    * function: 获取当前重新请求的次数
    * @return
    */
    public final int getRetryCount()
    {
        return retryCount;
    }

    public final void raiseMaxRetries()
    {
        maxRetries = 5;
    }
    
    public final int getMaxRetries()
    {
        return maxRetries;
    }
}

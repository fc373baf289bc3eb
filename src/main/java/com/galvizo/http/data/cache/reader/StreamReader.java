package com.galvizo.http.data.cache.reader;

import java.io.IOException;
import java.io.InputStream;

/** 抽象Stream读取器 */
public interface StreamReader {

    /**
     * 公开接口, 得到返回的Object对象
     * @param inputStream InputStream
     * @return Object
     * @throws IOException 
     */
    public abstract Object read(InputStream inputStream) throws IOException;
    
}

/*
 * Builds a cache directory when constructed and then reads cached files from it. The directory is
 * the external storage root when allowed and available, or else the application's cache directory,
 * with a "yicai" subfolder and the given name appended; it is created if absent. load finds a file
 * by key in that directory and passes a buffered stream to a StreamReader, which turns the bytes
 * into an object. load is synchronized, so reads on one instance run one at a time. It returns
 * null when the file is missing or reading fails.
 */
package com.galvizo.http.data.cache;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import com.galvizo.http.data.cache.reader.StreamReader;

/** 文件缓存处理类 */
public final class FileCache extends CacheBase {

    /** CacheDir */
    private String cacheDir;
    
    /** Flag 使用外部存储卡 */
    private boolean useExternalStorage = true;
    
    /**
     * Constructor
     * @param contxt Context
     * @param cache 目录
     * @param useExt 是否使用外部存储卡
     */
    public FileCache(Context contxt, String cache, boolean useExt) {
    	
    	// This must be set before resolveCacheDir runs, because that method reads the flag to
    	// choose the storage root.
    	this.useExternalStorage = useExt;
    	
        this.cacheDir = this.resolveCacheDir(contxt, cache);
    }
    
    /** 
     * Resolve Cache Dir
     * @param context Context
     * @param cache 目录
     * @return String
     */
    private String resolveCacheDir(Context context, String cache) {
        
        File cacheDirectory = null;        
        String cacheDirStr = "";
        
        if (this.useExternalStorage) {
            /* 最优先从外部卡取 */
            try {
                // The path is appended to an empty string, so if the lookup throws, the string
                // stays empty and the fallback below is taken.
                cacheDirStr += Environment.getExternalStorageDirectory().getAbsolutePath();
            } catch (Exception e) {
                /* 取不到时 cacheDirStr 保持为空, 下面改用应用缓存目录 */
            }
        }
        // This fallback is used when external storage is disabled or could not be read. For
        // example, useExt false with cache "news" gives <app cache dir>/yicai/news.
        if (cacheDirStr == null || cacheDirStr.equals("")) {
            cacheDirStr = context.getApplicationContext().getCacheDir().getAbsolutePath();
        }
        /* 附加子目录 */
        cacheDirStr += "/yicai/" + cache;
        cacheDirectory = new File(cacheDirStr);
        /* 根据目录看是否已存在 */
        if (!cacheDirectory.exists()) {
            // The result of mkdirs is ignored; if creation fails, later loads find no file and
            // return null.
            cacheDirectory.mkdirs();
        }
        return cacheDirStr;
    }

    /**
     * 读取缓存文件
     * @param key 文件名
     * @param reader 读取器
     * @return Object
     */
    public final synchronized Object load(String key, StreamReader reader) {
        
        BufferedInputStream bis = null;
        File file = null;
        Object retObj = null;
        
        /* 找到文件 */
        file = new File(this.cacheDir + "/" + key);
        try {
            // A missing file is not an error: the reader is never called and null is returned.
            if ((file != null) && (file.exists())) {
                /* 给 buffer stream */
                bis = new BufferedInputStream(new FileInputStream(file));
                /* 读取 */
                retObj = reader.read(bis);      
            } 
        } catch (FileNotFoundException e) {
            // Open or read failures are only printed, so callers see a null result.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bis != null) {
                    // The stream is closed whether or not the reader succeeded, and close failures
                    // are ignored.
                    bis.close();
                }
            } catch (IOException e) {
            }
        }
        return retObj;
    }
    
}

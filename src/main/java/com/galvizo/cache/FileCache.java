/*
 * Keeps each cached value as one file, named by its key, under a root directory fixed at
 * construction. put encodes an object into that file through the given codec, get decodes it back,
 * and clear deletes the whole directory tree. The three public methods synchronize on the
 * instance, so calls on one cache do not interleave. Every read and write error is printed and
 * swallowed rather than thrown.
 */
package com.galvizo.cache;

import android.content.Context;
import android.os.Environment;

import com.galvizo.cache.codec.StreamCodec;
import com.galvizo.yicai.info.modules.MBaseModule;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <li>File存储空间
 *    * 文件缓冲(该缓存区存放的数据主要是文件形式)
 * 数据存放在外部存储卡(不可用时为应用缓存目录)下的 yicai 子目录中.
 */
public final class FileCache extends CacheStore {
	private String rootDir;
	
	private boolean useExternalStorage = true;

	public FileCache(Context context, String cacheDir) {
		this(context, cacheDir, true);
	}

	/**
	 * The flag asks for external storage, but for an MBaseModule context it is kept only when its
	 * card is reported mounted. This choice must be settled before resolveDir reads it.
	 */
	public FileCache(Context context, String cacheDir, boolean isUseExternalStorage) {
		useExternalStorage = isUseExternalStorage;
		if (context instanceof MBaseModule) {
			useExternalStorage = useExternalStorage && ((MBaseModule) context).isSdCardMounted();
		}
		rootDir = resolveDir(context, cacheDir);
	}
	
	private String resolveDir(Context context, String cacheDir) {
		String dir = "";
		if (useExternalStorage) {
			try {
				dir += Environment.getExternalStorageDirectory().getAbsolutePath();
			} catch (Exception e) {

			}
		}
		// An empty dir means external storage was off or its lookup threw, so the application
		// cache directory takes its place.
		if (dir == null || dir.equals("")) {
			dir = context.getApplicationContext().getCacheDir().getAbsolutePath();
		}
		
		dir += "/yicai/" + cacheDir;
		File path = new File(dir);
		// Creates the whole directory chain so that later file writes have a parent.
		path.mkdirs();
		return dir;
	}

	/**
	 * Children are removed before the directory itself because File.delete only removes empty
	 * directories. The root passed by clear is deleted too.
	 */
	private void deleteRecursively(File dir) {
		if (dir.isDirectory() && dir.listFiles() != null && dir.listFiles().length > 0) {
			File[] listFiles = dir.listFiles();
			for (int i = 0, len = listFiles.length; i < len; i++) {
				File fileOrDirectroy = listFiles[i];
				deleteRecursively(fileOrDirectroy);
			}
		}
		dir.delete();
	}

	public final synchronized Object get(String key, StreamCodec as) {
		BufferedInputStream inputStream = null;
		Object object = null;
		try {
			File file = new File(rootDir + "/" + key);
			// A missing file is reported as null, the same value returned when decoding fails.
			if (!file.exists()) {
				return object;
			}
			inputStream = new BufferedInputStream(new FileInputStream(file));
			object = as.decode(inputStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					
				}
				inputStream = null;
			}
		}
		return object;
	}

	public final synchronized void clear() {
		deleteRecursively(new File(rootDir));
	}

	public final synchronized void put(String key, Object obj, StreamCodec as) {
		File file = new File(rootDir + "/" + key);
		BufferedOutputStream outStream = null;
		try {
			// createNewFile leaves an existing file in place and FileOutputStream then truncates
			// it, so a put overwrites the previous value. deleteOnExit schedules removal when the
			// VM exits normally.
			file.createNewFile();
			file.deleteOnExit();
			outStream = new BufferedOutputStream(new FileOutputStream(file));
			as.encode(outStream, obj);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					
				}
				outStream = null;
			}
		}
	}
}

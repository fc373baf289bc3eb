/*
 * Holds a process-wide Context used to read and write PrefItem values as strings in named
 * SharedPreferences. It also saves a Bitmap as a PNG file and removes the info_type_id entries
 * from the EStockPreferences preferences. initContext must run before loadFromPrefs or
 * saveToPrefs, which throw otherwise.
 */
package com.galvizo.http.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 功能描述：本地存储工具类
 * </pre>
 */
public final class StorageUtils{
	
	/**
	 * Created eagerly when the class loads, so getInstance never returns null; the context starts
	 * out null.
	 */
	private static final StorageUtils instance = new StorageUtils();
	
	private Context context;
	
	private StorageUtils() {
		super();
	}
	
	static public StorageUtils getInstance() {
		return instance;
	}
	
	static public void initContext(Context context){
		instance.context = context;
	}
	
	/**
	 * 存储bitmap
	 * @param path
	 * @param bitmap
	 */
	public static void saveBitmap(String path, Bitmap bitmap) {
		BufferedOutputStream bufstream = null;
		File file = null;
		file = new File(path);
		try {
			file.createNewFile();
			// deleteOnExit marks the file for deletion when the Java VM ends normally.
			file.deleteOnExit();
			bufstream= new BufferedOutputStream(new FileOutputStream(file));	
			// A null bitmap leaves an empty file behind; the finally block still closes the
			// stream.
			if(bitmap == null) return;
			// PNG is lossless, so Bitmap.compress ignores the quality value for it.
			bitmap.compress(Bitmap.CompressFormat.PNG, bitmapQuality, bufstream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(bufstream != null){
				try {bufstream.close();} 
				catch (IOException e) {}
			}
		}
	}	
	
	/**
	 * bitmap图片质量
	 */
	private static int bitmapQuality = 100;

	/**
	 * 删除本地保存的信源id
	 * @param context
	 */
	public static void clearInfoTypeIds(Context context){
		PageState.showDivider = true;
		
		// For example, info_type_id "3;7" removes info_type_id_3, info_type_id_7 and info_type_id
		// itself; an empty value removes only info_type_id.
		SharedPreferences pref = context != null ? context.getSharedPreferences("EStockPreferences", Context.MODE_PRIVATE) : null;
		if (pref != null) {
			List<String> removePrefNames = new ArrayList<String>();
			if(pref.contains("info_type_id")) {
				String ids = pref.getString("info_type_id", null);
				String[] idArray = null;
				if( !TextUtils.isEmpty(ids) ){
					idArray = ids.split(";");
				}
				if( idArray != null && idArray.length>0 ){
					for(String id : idArray) {
						removePrefNames.add("info_type_id"+"_"+id);
					}
				}
				removePrefNames.add("info_type_id");
			}
			if(!removePrefNames.isEmpty()) {
				SharedPreferences.Editor edit = pref.edit();
				if (edit != null) {
					for(String name : removePrefNames) {
						edit.remove(name);
					}
					// commit writes synchronously on the calling thread.
					edit.commit();
				}
			}
		}
	}
	
	/**
	 * A missing key passes "{}" to setValue.
	 */
	public void loadFromPrefs(PrefItem item, String prefName){
		if(context != null){
			SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_APPEND);
			item.setValue(prefs.getString(item.getKey(), "{}"));
		}else
			throw new RuntimeException("StorageUtils.pushLocalData please invoking initStorageUtils first.");
	}
	
	/**
	 * key names the preferences file; item.getKey() names the entry inside it.
	 */
	public void saveToPrefs(String key, PrefItem item){
		if(context != null){
			SharedPreferences prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(item.getKey(), item.getValue());
			editor.commit();
		}else
			throw new RuntimeException("StorageUtils.pushLocalData please invoking initStorageUtils first.");
	}
	
}

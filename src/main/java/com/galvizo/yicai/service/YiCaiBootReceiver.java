/*
 * On device boot, loads all stored settings into AppConfig.extraParams. If a
 * key_dianjing_shake_idx value exists, it starts YiCaiPush with that value as user id, an empty
 * session and a 60-second refresh interval; with no such setting nothing is started.
 */
package com.galvizo.yicai.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.data.SettingsDbHelper;

/**
 * 接收开机通知
 */
public class YiCaiBootReceiver extends BroadcastReceiver {
		
	@Override
	public void onReceive(Context context, Intent intent) {
		
		Log.v("tag","-------------------------------------->>ym boot receiver");
		
		//读取设置
		AppConfig.extraParams = SettingsDbHelper.getInstance(context).loadAllSettings();
		
		//判断是否有点睛
		String idx = AppConfig.extraParams == null ? null : (String) AppConfig.extraParams.get("key_dianjing_shake_idx");
		
		//如果有点睛设置
		if(null != idx)
		{
			Intent i = new Intent();  
		    //使用setClass接口指定要启动的Service  
		    i.setClass(context, YiCaiPush.class); 
		    
		    // The interval is in seconds; YiCaiPush multiplies it by 1000 to get the alarm period.
		    long interval = 60L;
		    
		    i.putExtra(YiCaiPush.freshTimeKey, interval);
		    
		    //登录respone 获取远程数据时需要
		    i.putExtra(YiCaiPush.userIdKey, idx);
		    // No login has happened at boot, so the session is sent empty and the pull URL carries
		    // an empty session parameter.
		    i.putExtra(YiCaiPush.userSessionKey, "");
		    
		    //启动服务
		    context.startService(i);
		}
	}

}

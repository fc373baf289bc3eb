/*
 * Alarm broadcast receiver that does nothing but log each delivery through YiCaiPush.log, which
 * writes only when push logging is enabled.
 */
package com.galvizo.yicai.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 定时器接收器,用于接收定时消息
 */
public class AlermReceive extends BroadcastReceiver {

	@Override
	public void onReceive(Context paramContext, Intent paramIntent) {
		
		//记录日志
		YiCaiPush.log("AlermReceive.onreceive()--->");
		
	}
}

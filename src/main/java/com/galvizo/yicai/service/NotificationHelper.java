/*
 * Shows trading-alert notifications from YiCaiPush that open the YiCaiInfo activity. The
 * constructor fetches the NotificationManager once. Each show() call builds a notification with
 * default sound, vibration and lights that clears itself when tapped. Calls rotate through three
 * notification ids, so up to three alerts stay visible at once.
 */
package com.galvizo.yicai.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galvizo.yicai.info.R;

/**
 * 操盘提醒通知
 */
public final class NotificationHelper
{
	/**
	 * 对象上下文
	 */
	protected Context context;
	
	/**
	 * 通知管理
	 */
    protected NotificationManager manager = null;

	/**
	 * 通知列表
	 */
    protected final int[] notifyIds = { 0, 1, 2 };

    /**
     * 通知序号
     */
    public int notifyIndex = 0;

    public NotificationHelper(Context c)
    {
        context = c;
        if (manager == null)
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
	
    /**
     * 
     * @param title
     * @param msg
     */
    public final void show(String title, String msg){
			
		Notification note = new Notification();
		note.icon = R.drawable.icon;
		note.tickerText = title + " " + msg;
		note.when = System.currentTimeMillis();
		note.defaults |= Notification.DEFAULT_SOUND;
		note.defaults |= Notification.DEFAULT_VIBRATE;
		note.defaults |= Notification.DEFAULT_LIGHTS;
		note.flags = Notification.FLAG_AUTO_CANCEL;
		
		Intent intent = new Intent();
		intent.setClassName(context, "com.galvizo.yicai.info.YiCaiInfo");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		// Request code 0 with FLAG_UPDATE_CURRENT means every alert shares one PendingIntent, and
		// the newest intent's data replaces the old one.
		PendingIntent pCurrentIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		note = Notification.Builder.recoverBuilder(context, note).setContentTitle(title).setContentText(msg).setContentIntent(pCurrentIntent).build();
		note.contentIntent = pCurrentIntent;
		// notifyIndex is incremented before use, so successive calls use ids 1, 2, 0, 1 and so on.
		// The fourth alert replaces the first.
		manager.notify(notifyIds[(++notifyIndex) % notifyIds.length], note);
	
		Log.v("tag","-->>showNoti");
	}
}

/*
 * Background service that periodically pulls alert and news messages from the server and turns
 * them into notifications. onCreate registers a connectivity receiver and prepares the alarm
 * PendingIntent and NotificationHelper. onStartCommand takes user id, session and interval from
 * the start intent, or from stored settings after a sticky restart, then registers
 * PullAlarmReceiver and sets a repeating alarm. pullMessages queues an HTTP request built from the
 * persisted news times. onMsgPushSuccess sends the reply's "o" array to handleNewsList and "cj" to
 * handleAlerts, and shows "ox"/"oi" messages. newsDate and latestNewsTime are static and persisted
 * in the "YiCaiPush" preferences.
 */
package com.galvizo.yicai.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.galvizo.protocol.StringRequest;
import com.galvizo.protocol.http.HttpRequestQueue;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.data.QuoteValueRenderer;
import com.galvizo.yicai.data.SettingsDbHelper;
import com.galvizo.yicai.data.minute.InfoItem;
import com.galvizo.yicai.info.MsgCenter;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.modules.MDianJingQuote;
import com.galvizo.yicai.info.modules.MNewsDetail;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息推送服务，定时拉取提醒消息并显示通知
 */
@SuppressLint("HandlerLeak")
public class YiCaiPush extends Service {
	
	/**
	 * These extra keys are shared with YiCaiBootReceiver, which fills them when starting the
	 * service.
	 */
	public static String freshTimeKey = "freshTime";
	public static String userIdKey = "userID";
	public static String userSessionKey = "userSession";
	/**
	 * "0" means no stored message time; pullMessages then sends an empty date parameter.
	 */
	public static String newsDate = "0";
	
	private static boolean logEnabled = false;
	private final String logTag = "YiCaiPush";
	private String notifyTitle = "点睛提醒";
	public boolean enabled = true; 
	private long intervalSeconds;
	private Vector recentMsgs = new Vector();
	private Vector pendingNews = new Vector();//接收的信息，显示到点睛推送通知使用。
	/**
	 * cacheMessages removes index maxRecent when the list is over that size before adding, so
	 * recentMsgs holds at most 20 items.
	 */
	private final int maxRecent = 19;
	/**
	 * A fixed id means each news notification from showNotification replaces the previous one.
	 */
	private int notifyId = 1154875294;
	private NotificationManager notificationManager;			
	private QuoteValueRenderer quoteBuilder = new QuoteValueRenderer(null);
	/**
	 * Makes the first pullMessages call return without sending a request.
	 */
	private boolean firstRun = true;
	private BroadcastReceiver connectivityReceiver = new NetworkChangeReceiver(this);
	private AlarmManager alarmManager;
	private PendingIntent alarmIntent;
	private AlermReceive alermReceiver = null;
	private final String alarmAction = "com.galvizo.service.AlermReceive.yicai";
	private String userId;
	private String sessionId;
	
	//操盘提醒通知
	private NotificationHelper notificationHelper;
	
	public static String latestNewsTime;
		
	private Handler messageHandler = new IncomingHandler(this);
	Messenger clientMessenger;//客户端的mgr
	/**
	 * Clients bind through this Messenger, and onBind hands out its binder. handleAlerts forwards
	 * alerts to clientMessenger when the app is in front.
	 */
	private Messenger messenger = new Messenger(messageHandler);
	
	/**
	 * 在service的onBind()方法中，返回Messenger对应的binder
	 */
	@Override
	public IBinder onBind(Intent intent) {
		Log.i(logTag, "MessengerService.onBind()...");
		return messenger.getBinder();
	}
	
	/**
	 * type 0, 1 or 2 picks the log file. Nothing is written unless logEnabled is true.
	 */
	public static void writeLog(int type,String msg){
		
		String logfile = "";
		
		if (type == 0) {
			logfile = "yicai_push_M.txt";
		} else if (type == 1) {
			// 数据请求上传类信息
			logfile = "yicai_datafreash_M.txt";
		} else if (type == 2) {
			logfile = "yicai_ui.txt";
		}
		
		
		if(logEnabled)
		{
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String curTime = sdf.format(new Date(System.currentTimeMillis()));
				String log = curTime + "\t" + msg + "\r\n";
				
				// Each call appends one tab-separated, time-stamped line to a file in the external
				// storage root; I/O errors are printed and ignored.
				String sdString = Environment.getExternalStorageDirectory().getAbsolutePath();  
				String sFileName = logfile;
				File file = new File(sdString+"/"+sFileName);
				FileOutputStream out = new FileOutputStream(file, true);
				out.write(log.getBytes());					
				out.close();
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void log(String msg)
	{
		writeLog(0, msg);
	}

	/**
	 * 
	 * @param msg
	 * @param openIntent
	 */
	@SuppressWarnings("deprecation")
	private void showNotification(String msg, Intent openIntent) {
		
		// The PendingIntent uses request code 0 with FLAG_UPDATE_CURRENT, so the latest
		// openIntent's extras replace those of earlier notifications.
		notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification note = new Notification();
		note.icon = com.galvizo.yicai.info.R.drawable.icon;
		note.defaults |= Notification.DEFAULT_SOUND;
		note.defaults |= Notification.DEFAULT_VIBRATE;
		note.defaults |= Notification.DEFAULT_LIGHTS;
		note.tickerText = (notifyTitle + "  " + msg);// 状态栏消息
		note.when = System.currentTimeMillis();// 设置为当前时间
		note.flags = Notification.FLAG_AUTO_CANCEL;// 点击后自动清除

		PendingIntent pendingContentIntent = PendingIntent.getActivity(this, 0, openIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		note = Notification.Builder.recoverBuilder(this, note).setContentTitle(notifyTitle).setContentText(msg).setContentIntent(pendingContentIntent).build();
		
		notificationManager.notify(notifyId, note);
	}

	/**
	 * 
	 * @param msgs
	 */
	private void showMessages(Vector msgs) {
		
		// The first message's title becomes the notification text. Several messages open MsgCenter
		// with the whole list; a single one opens MNewsDetail at index 0.
		if(msgs==null||msgs.size()<=0){
			return;
		}	
		
		Intent intent;
		Bundle bundle;
		
		String info = null;
		
		//先找到第一条的显示文字
		info = ((InfoItem)msgs.get(0)).getTitle();		
		
		if (msgs.size() > 1) {
			intent = new Intent(this,MsgCenter.class);
			
			intent.putExtra("key_isneed2Home",true);
			
			bundle = new Bundle();			
			bundle.putSerializable("msg_list", msgs);
			
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtras(bundle);
			
		} else {
			intent = new Intent(this,MNewsDetail.class);
			
			intent.putExtra("key_isneed2Home",true);
			intent.putExtra("key_newslist", msgs);
			intent.putExtra("key_newsindex", 0);
			
			bundle = new Bundle();
			bundle.putString("key_title", notifyTitle);
			intent.putExtras(bundle);
			
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}

		showNotification(info, intent);
	}
	
	/**
	 * 处理操盘提醒
	 * @param jarr
	 */
	private void handleAlerts(JSONArray jarr) {
		
		// For each alert object, "D" becomes the new newsDate and is saved. "T" is shown as a
		// system notification when another app is on top, otherwise it is forwarded to the bound
		// client.
		if (null == jarr || 0 == jarr.length())
			return;

		try {
			for (int i = 0; i < jarr.length(); i++) {
				JSONObject jsonObject = jarr.getJSONObject(i);
				if (jsonObject.has("D")) {
					String date = jsonObject.getString("D");
					
					//新的最新消息时间
					newsDate = date;
					saveNewsTime(date);
				}
				if (null != notificationHelper && jsonObject.has("T")) {
								
					ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);   
					
			        // The top task of the running-task list decides foreground. An empty list
			        // gives an empty package name, which is treated as background and produces a
			        // notification.
			        List<RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(1);   
			                  
			        ComponentName componentInfo = runningTaskInfo.isEmpty() ? null : runningTaskInfo.get(0).topActivity;   
			        
			        String packageName = (null == componentInfo) ? "" : componentInfo.getPackageName();
			             
					if(!packageName.contains("com.galvizo.yicai.info")){
						notificationHelper.show("操作出击", jsonObject.getString("T"));
					}
					else{

						if(null!=clientMessenger){
							//构建一个消息对象
							Message msg2Activity = Message.obtain(null, 1048577); 
							
							Bundle b = new Bundle();
							String ss = jsonObject.toString();
							b.putString("cj", ss);
							
							msg2Activity.setData(b);
							
							try {
								
								// If the client is gone, the RemoteException is printed and the
								// alert is dropped.
								clientMessenger.send(msg2Activity);
								
							} catch (RemoteException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取上次保存的最新资讯时间
	 */
	private void loadLatestNewsTime(){		
		// Reads key lastNewsTimeb, which handleNewsList writes. An empty value leaves the static
		// latestNewsTime unchanged.
		SharedPreferences settings = getSharedPreferences("YiCaiPush",Context.MODE_PRIVATE);
		String strTime = settings.getString("lastNewsTimeb", "");
		if(strTime != null && strTime.length() > 0){
			latestNewsTime = strTime;
		}
	}
	
	/**
	 * 
	 * @param time
	 */
	private void saveNewsTime(String time){
		// Writes key lastNewsTime, which loadNewsTime reads back into newsDate; it is separate
		// from lastNewsTimeb.
		SharedPreferences settings = getSharedPreferences("YiCaiPush",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		if (editor != null) {
			editor.putString("lastNewsTime", time);
			editor.commit();
		}
	}
	
	/**
	 * recentMsgs is cleared first, so it holds only the current batch. Duplicates by equals are
	 * removed, and each item is put at the front, so the batch ends up reversed. Example: input a,
	 * b, a gives [a], then [b, a], then [a, b].
	 */
	private void cacheMessages(Vector msgs){
		recentMsgs.clear();		
	
		for(int i=0;i<msgs.size();i++){
			
			InfoItem item = (InfoItem)msgs.get(i);
			
			for(int j=0;j<recentMsgs.size();j++){
				InfoItem obj = (InfoItem)recentMsgs.get(j);
				if(obj.equals(item)){
					recentMsgs.remove(j);
					break;
				}
			}
			if(recentMsgs.size()>maxRecent){
				recentMsgs.remove(maxRecent);
			}
			recentMsgs.add(0,item);
		}
	}
	
	/**
	 * 处理资讯数据
	 * @param jarr
	 * @throws JSONException
	 */
	private void handleNewsList(JSONArray jarr) throws JSONException {
		
		// An empty array returns early and leaves pendingNews untouched; otherwise the previous
		// batch is cleared.
		if (null == jarr || 0 == jarr.length())
			return;

		if (pendingNews != null) {
			pendingNews.clear();
		}
		// *******************数据请求需要的信息***********************************
		for (int i = 0; i < jarr.length(); i++) {
			String mi = "";
			String sn = "";
			String st = "";
			String date = "";
			JSONObject jsonObject = jarr.getJSONObject(i);
			if (jsonObject.has("SC")) {
				mi = jsonObject.getString("SC");
			}
			if (jsonObject.has("SN")) {
				sn = jsonObject.getString("SN");
			}
			if (jsonObject.has("T")) {
				st = jsonObject.getString("T");
			}
			if (jsonObject.has("D")) {
				date = jsonObject.getString("D");
			}
			// A field missing from the object becomes an empty string.
			PushNewsItem stItem = new PushNewsItem(this,
					sn, mi, st, date);
			pendingNews.add(stItem);
		}
		// 更新时间
		if (pendingNews.size() > 0) {
			// 保存最后一条的时间
			PushNewsItem stItem = (PushNewsItem) pendingNews.lastElement();
			if (null != stItem) {
				latestNewsTime = stItem.date;
				SharedPreferences.Editor editor = getSharedPreferences("YiCaiPush",Context.MODE_PRIVATE).edit();
				if (editor != null) {
					editor.putString("lastNewsTimeb", latestNewsTime);
					editor.commit();
				}
			}
		}
		// ******************Notify**********************************
		if (pendingNews != null && pendingNews.size() > 0) {
			Vector pushnews = pendingNews;
			int index = 0;
			if (pushnews != null && pushnews.size() > 0) {
				ArrayList<String> goodsNames = new ArrayList<String>();
				ArrayList<String> goodsCodes = new ArrayList<String>();
				ArrayList<Integer> goodsIDs = new ArrayList<Integer>();

				quoteBuilder.type = -2;
				for (int i = 0; i < pushnews.size(); i++) {
					PushNewsItem nItem = (PushNewsItem) pushnews
							.get(i);
					// The three lists share an index. A code that does not parse as an int gets id
					// 0, and each id is formatted through quoteBuilder for goodsCodes.
					if (nItem != null) {
						int id = 0;
						try {
							id = Integer.valueOf(nItem.code);
						} catch (Exception ex) {
						}
						String goodsname = nItem.name;
						
						goodsNames.add(goodsname);
						goodsIDs.add(id);
						quoteBuilder.value = id;
						String str = quoteBuilder.buildText();
						goodsCodes.add(str);
					}
				}

				// The enclosing block requires a non-empty list, so index stays 0 and the first
				// item's text is shown and passed as key_listindex.
				if (pushnews.size() <= 0)
					index = pushnews.size() - 1;

				String msg = "";
				if (pushnews.size() > 0)
					msg = ((PushNewsItem) pushnews.get(index)).text;

				Intent openIntent;
				Bundle bundle;
				
				bundle = new Bundle();
				bundle.putString("key_backbtn_lbl","返回");
				bundle.putInt("key_listindex", index);
				bundle.putStringArrayList("key_goodsnames", goodsNames);
				bundle.putStringArrayList("key_goodscodes", goodsCodes);
				bundle.putIntegerArrayList("key_goodsids", goodsIDs);
				
				// Tapping opens MDianJingQuote with the parallel name, code and id lists.
				openIntent = new Intent(this.getApplicationContext(),MDianJingQuote.class);
				openIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
				openIntent.putExtra("key_isneed2Home",true);
				openIntent.putExtras(bundle);
				
				showNotification(msg, openIntent);
				
			}
		}

	}
	
	/**
	 * 读取上次保存的消息时间
	 */
	private void loadNewsTime(){
		SharedPreferences settings = getSharedPreferences("YiCaiPush",Context.MODE_PRIVATE);
		String strTime = settings.getString("lastNewsTime", "");
		if(strTime != null && strTime.length() > 0){
			newsDate = strTime;
		}
	}
	
	/**
	 * 
	 * @param time
	 */
	private void updateNewsTime(String time){
		// Both times have '-', ' ' and ':' stripped and are compared as longs; for example 1-2 3:4
		// becomes 1234. The stored time changes only when the new one is strictly larger and both
		// are all digits.
		if(time==null||time.equals("")) return;
		if (time==null) return;
		if (time.length() <= 0) return;
		
		if (newsDate == null) return;
		if (newsDate.length() <= 0) return;
		
		String strNew = time.replace("-", "").replace(" ", "").replace(":","");
		String strTime = newsDate.replace("-", "").replace(" ", "").replace(":","");
		
		if (isDigits(strNew) && isDigits(strTime)) {
			long lTime = Long.parseLong(strTime);
			long lNew = Long.parseLong(strNew);
			if (lNew > lTime) {
				newsDate = time;
				saveNewsTime(newsDate);
			}
		}
	}
	
	/**
	 * 
	 * @param str
	 * @return
	 */
	private static boolean isDigits(String str) {
		// Null or empty input returns false, and any character outside 0 to 9, including a sign,
		// does too.
		int strLen = (str != null) ? str.length() : 0;
		if (strLen == 0 || str == null) {
			return false;
		}
		for (int i = 0; i < strLen; i++) {
			char ch = str.charAt(i);
			if (ch < '0' || ch > '9') {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 
	 * @param request
	 */
	private void onMsgPushError(StringRequest request){
		// A retryable request is resubmitted after a 500 ms sleep on the calling thread, with its
		// retry count raised. Once canRetry is false, the count is reset to 0 and the request is
		// dropped.
		if (request != null && request.canRetry()) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			request.setRetryCount(request.getRetryCount() + 1);
			HttpRequestQueue.getInstance().addRequest(request);
		} else if (request != null) {
			request.setRetryCount(0);
		}	
	}
	
	/**
	 * 
	 * @param request
	 */
	private void onMsgPushSuccess(StringRequest request) {
		
		// An empty or null reply is ignored after optional logging.
		String strToken = (String) request.getResult();
		
		if (logEnabled) {
			writeLog(0, strToken);
		}

		if (strToken == null || strToken.length() <= 0) {
			return;
		}
		
		try {
			
			JSONObject jsonObject = new JSONObject(strToken);
			if (jsonObject.has("nt")) {
				intervalSeconds = jsonObject.getInt("nt");
			}

			if (jsonObject.has("o")) {
				handleNewsList(jsonObject.getJSONArray("o"));
			}

			if (jsonObject.has("cj")) {
				handleAlerts(jsonObject.getJSONArray("cj"));
			}
			
			boolean ret = false;
			
			// This condition is true whenever "ox" is present. ret ends up true exactly when the
			// ox array is non-empty, whatever oi holds.
			if ((jsonObject.has("ox") && jsonObject.has("oi"))
					|| (jsonObject.has("ox") && !jsonObject.has("oi"))) {
				
				//求ox长度
				int num1 = 0;
				
				if (jsonObject.has("ox") && jsonObject.has("oi")) {
					
					JSONArray ox = jsonObject.getJSONArray("ox");
					
					if(ox!=null)
						num1 = ox.length();
					
					int num2 = 0;
					
					JSONArray oi = jsonObject.getJSONArray("oi");
					
					if(oi!=null)
						num2 = oi.length();
					
					ret = (num1>0&&num2>0)||(num1>0&&num2==0);
					
				} else {
					
					JSONArray ox = jsonObject.getJSONArray("ox");
					
					if(ox!=null)
						num1 = ox.length();
					
					ret = num1>0;
				}
				
				if(jsonObject.has("ox")){
					
					String json = jsonObject.getString("ox");
							
					// The newest ox message (front of recentMsgs) and the first oi message both
					// feed updateNewsTime before the ox notification is shown.
					Vector localmsgs = InfoItem.parseJson(json);
					if (localmsgs != null && localmsgs.size() > 0) {
						
						cacheMessages(localmsgs);
						
						if (recentMsgs != null && recentMsgs.size() > 0) {
							InfoItem infoItem = (InfoItem) recentMsgs.get(0);
							if (infoItem != null) {
								updateNewsTime(infoItem.getDate());
							}
							
							if (jsonObject.has("oi")) {
								String json0 = jsonObject.getString("oi");
								Vector pns = InfoItem.parseJson(json0);
								if (pns != null && pns.size() > 0) {
									InfoItem pnsItem = (InfoItem) pns.get(0);
									if (pnsItem != null) {
										updateNewsTime(pnsItem.getDate());
									}
								}
							}
						}else{
							ret = false;
						}
						
						if (recentMsgs != null && recentMsgs.size() > 0) {
							//显示通知
							showMessages(recentMsgs);
						}
					}
					
					// A non-empty ox returns here, so oi messages are not shown on their own.
					// Example: ox with 2 items and oi with 3 shows only the ox notification.
					if(ret) return;
				}
				
				if(jsonObject.has("oi")){
					
					String json = jsonObject.getString("oi");
					
					Vector localmsgs = InfoItem.parseJson(json);
					if (localmsgs != null && localmsgs.size() > 0) {
						
						cacheMessages(localmsgs);
						
						if (recentMsgs != null && recentMsgs.size() > 0) {
							InfoItem infoItem = (InfoItem) recentMsgs.get(0);
							if (infoItem != null) {
								updateNewsTime(infoItem.getDate());
							}
						}
						
						if (recentMsgs != null && recentMsgs.size() > 0) {
							//显示通知
							showMessages(recentMsgs);
						}
					}
				}
				
			} else {
				
				// With no "ox", only "oi" messages are cached and shown.
				if (jsonObject.has("oi")) {
					String json = jsonObject.getString("oi");
					
					Vector localmsgs = InfoItem.parseJson(json);
					if (localmsgs != null && localmsgs.size() > 0) {
						
						cacheMessages(localmsgs);
						
						if (recentMsgs != null && recentMsgs.size() > 0) {
							InfoItem infoItem = (InfoItem) recentMsgs.get(0);
							if (infoItem != null) {
								updateNewsTime(infoItem.getDate());
							}
						}				
						
						if (recentMsgs != null && recentMsgs.size() > 0) {
							//显示通知
							showMessages(recentMsgs);
						}
					}
				}
			}
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * 拉取提醒消息
	 */
	protected final void pullMessages() {
		
		// The first call is skipped; later calls send a request.
		if(firstRun)
		{
			firstRun = false;
			return;
		}
		
		//设定起始读取日期
		loadNewsTime();
		loadLatestNewsTime();
		
		// newsDate "0" is sent as an empty date. Both dates are URL-encoded, while userId and
		// sessionId are appended as they are.
		String url = AppConfig.hostUrl(getResources().getString(R.string.yicai_infoHost_getUrl)) + getResources().getString(R.string.yicai_msg_getAlertUrl) + "?idx=" + userId +"&date=" + URLEncoder.encode((newsDate.equals("0")? "":newsDate))+
				"&dateB=" + URLEncoder.encode((latestNewsTime==null) ? "" :latestNewsTime)+
				"&session=" + sessionId;
		
		StringRequest stringRequest = new StringRequest();
		stringRequest.setUrl(url);
		// Callbacks are given by method name, so renaming onMsgPushSuccess or onMsgPushError
		// breaks the link.
		stringRequest.setSuccessCallback(this, "onMsgPushSuccess");
		stringRequest.setErrorCallback(this, "onMsgPushError");
		HttpRequestQueue.getInstance().addRequest(stringRequest);
		writeLog(0,url);
		Log.v("tag","-->>pull" + userId);
	}

	@Override
	public void onCreate() {
		
		super.onCreate();
		
		registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		
		alarmManager = (AlarmManager) getSystemService(Service.ALARM_SERVICE);
		// The alarm broadcasts alarmAction, which the PullAlarmReceiver registered in
		// onStartCommand listens for.
		alarmIntent = PendingIntent.getBroadcast(this, 0, new Intent(alarmAction), 0);
		
		//操盘提醒通知
		notificationHelper = new NotificationHelper(this);	
		
	}

	@Override
	public void onDestroy() {
		
		super.onDestroy();
		
		//取消网络状态接收器
		if (null != connectivityReceiver) {
			// Each receiver registered by this service is unregistered here, which stops alarm and
			// connectivity deliveries after destruction.
			unregisterReceiver(connectivityReceiver);
		}

		// 取消定时器接收器
		if (null != alermReceiver) {
			unregisterReceiver(alermReceiver);
		}
	}
	
	/**
	 * 开始命令
	 * @param intent 意图
	 * @param flags 标识
	 * @param startId 启动编号
	 * @return 命令
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		loadNewsTime();
		loadLatestNewsTime();
		
		// A sticky restart delivers a null intent; as after a boot (YiCaiBootReceiver), the stored
		// key_dianjing_shake_idx is then the user id, with no session and a 60-second interval.
		if (null != intent) {
			
			// The interval defaults to 60 seconds when the extra is absent.
			intervalSeconds = intent.getLongExtra(freshTimeKey, 60L);
	
			userId = intent.getStringExtra(userIdKey);
			sessionId = intent.getStringExtra(userSessionKey);
		} else {
			Map settings = SettingsDbHelper.getInstance(this).loadAllSettings();
			intervalSeconds = 60L;
			userId = settings == null ? null : (String) settings.get("key_dianjing_shake_idx");
			sessionId = "";
		}
		
		// 定时器回调
		if (null == alermReceiver) {
			alermReceiver = new PullAlarmReceiver(this);
			IntentFilter filter = new IntentFilter(alarmAction);
			registerReceiver(alermReceiver, filter);
		}

		// 按刷新间隔(秒)定时检测
		long interval = intervalSeconds * 1000;

		if (null != alarmIntent) {
			// Cancelling before setRepeating stops repeated start commands from stacking alarms.
			// The new alarm first fires immediately.
			alarmManager.cancel(alarmIntent);
			alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), interval,
					alarmIntent);
		}
		
		// START_STICKY lets the system restart the service with a null intent, which the branch
		// above handles.
		return START_STICKY;
	}
}

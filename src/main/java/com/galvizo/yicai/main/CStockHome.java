/*
 * Loading screen for the app. initViews loads a stored ad image, calls initAppData, starts
 * StockBKUpdateService and compares the app version with the saved one. On first use or after an
 * upgrade it opens the help screen and finishes. Otherwise it shows the loading layout, creates a
 * StockHomeHandler and starts a LoadingTask thread. postProgress sends what=1 messages that the
 * handler turns into progress-bar updates, and a what=0 message makes it call loginOrOpenMain on
 * the static instance. That method logs in, or goes straight to YiCaiInfo when stored login info
 * exists but there is no network.
 */
package com.galvizo.yicai.main;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvizo.protocol.SessionInitRequest;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.data.DataReader;
import com.galvizo.yicai.data.SettingsDbHelper;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.YiCaiInfo;
import com.galvizo.yicai.info.modules.MBaseModule;
import com.galvizo.yicai.info.modules.MSheZhiHelp;
import com.galvizo.yicai.service.StockBKUpdateService;

/**
 * 加载页 
 */
public class CStockHome extends MBaseModule {  
	
	/**
	 * 实例对象
	 */
	public static CStockHome instance = null;
	
	/**
	 * 加载图片
	 */
	private View loadingImageView;
	
	/**
	 * 进度的Handler
	 */
	protected Handler handler = null;
	
	/**
	 * 进度条
	 */
	protected ProgressBar progressBar = null;
	
	/**
	 * 进度文字
	 */
	protected TextView loadingText = null;
	
	/**
	 * 根据登录信息进入主界面或进行登录
	 */
	public final void loginOrOpenMain(){
		
		//登录信息为空
		if (AppConfig.publicKeyPath.length() == 0
				|| AppConfig.accountEmail.length() == 0) {
			//进行登录获取session
			login(AppConfig.publicKeyPath, AppConfig.accountEmail, getPhoneDeviceId());
		} else {
			
			//判断网络状态
			if (isNetworkUnavailable()) {//无网络
				// With login info present but no network there is no login attempt. CLEAR_TOP plus
				// finish() keeps this loading page off the back stack.
				Intent intent = new Intent(this, YiCaiInfo.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
				startActivity(intent);
				finish();
			}else{
				//有网络时进行登录 获取session
				login(AppConfig.publicKeyPath, AppConfig.accountEmail,
						getPhoneDeviceId());
			}
		}
	}

	/**
	 * 处理意图
	 */
	@Override
	public final void handleIntent(Intent intent) {
	}

	/**
	 * 初始化UI
	 */
	@Override
	public final void initViews() {

		//广告图片的读取显示
		settingsStore = SettingsDbHelper.getInstance(this);
		// The table is created before the read, so loadRecord has a table to query even on the
		// very first start.
		settingsStore.createTable("yicai_table_ad_image");
		try {

			byte[] bb = settingsStore.loadRecord("yicai_table_ad_image","adimage");
			if(bb!=null){
				// The record is read in a fixed order: a leading string and int are skipped, then
				// come the length and offset of the image bytes inside the same array bb.
				DataReader reader = new DataReader("",bb);
				reader.readString();
				reader.readInt();
				int length = reader.readInt();
				int offset = reader.readInt();
				
				if(length>0){
					// The image is decoded only when length equals the bytes after offset. For
					// example, a 1000-byte record with offset 40 needs length 960; any other value
					// leaves adBitmap unset, and the default drawable is shown.
					if(length==(bb.length-offset))
					{
						adBitmap = BitmapFactory.decodeByteArray(bb, offset, length);
					}
				}
				reader.close();
			}

		} catch (Exception e) {
			// If the read fails, the ad image is skipped and startup carries on with the default
			// loading image.
			e.printStackTrace();
		} finally {
			settingsStore.close();
		}

		//初始化外放参数
		initAppData(this);
		
		//启动后台服务
		super.startService(new Intent(this,StockBKUpdateService.class));
		
		boolean isNeed = false;
		
		String appVersion = getAppVersion();
		
		// An empty saved version means first install: the current version is stored and the help
		// screen is wanted.
		if(AppConfig.savedVersion==null||AppConfig.savedVersion.equals("")){
			AppConfig.savedVersion = appVersion;
			isNeed = true;
			
		}else{
			
			// Each dotted version needs at least three parts. If either has fewer, no comparison
			// is made and isNeed stays false. Example: current 2.1.0 against saved 2.0.9 gives
			// equal majors, then minor 1 > 0, so this counts as an upgrade.
			String[] current = appVersion.split("\\.");
			String[] saved = AppConfig.savedVersion.split("\\.");
			
			if(current!=null&&current.length>=3&&saved!=null&&saved.length>=3){
				int curMajor = Integer.valueOf(current[0]);
				int curMinor = Integer.valueOf(current[1]);
				int curPatch = Integer.valueOf(current[2]);
				
				int savedMajor = Integer.valueOf(saved[0]);
				int savedMinor = Integer.valueOf(saved[1]);
				int savedPatch = Integer.valueOf(saved[2]);
				
				// Versions are compared part by part: major, then minor, then patch. Only
				// a strictly higher current version counts as an upgrade.
				if(curMajor!=savedMajor ? curMajor>savedMajor
						: (curMinor!=savedMinor ? curMinor>savedMinor : curPatch>savedPatch)){
					AppConfig.savedVersion = appVersion;
					isNeed = true;
				}
			}
		}
		
		// firstUse is persisted with the new savedVersion, so the help screen decision survives a
		// restart.
		if(isNeed){
			AppConfig.firstUse = true;
			saveAppSettings(this);
		}

		// On first use the loading layout, handler and LoadingTask are never set up; the activity
		// hands over to MSheZhiHelp and finishes.
		if(AppConfig.firstUse){
			
			startActivity(new Intent(this,MSheZhiHelp.class));
			finish();
			
		}else{
			setContentView(R.layout.yicai_loading);
			
			loadingImageView = findViewById(R.id.yicai_loading_image);
			
			if(adBitmap!=null){
				Drawable d = new BitmapDrawable(adBitmap);
				loadingImageView.setBackgroundDrawable(d);
			}
			else{
				loadingImageView.setBackgroundResource(R.drawable.yicai_img_loading);
			}
			
			progressBar = (ProgressBar)findViewById(R.id.yicai_pb_loading);
			loadingText = (TextView)findViewById(R.id.yicai_tv_loading);
			
			// The handler is assigned before the loading thread starts, so it is in place before
			// the task begins running.
			handler = new StockHomeHandler(this);
			new Thread(new LoadingTask(this)).start();
		}
	}

	@Override
	public final void initData() {
	}

	/**
	 * 发消息
	 */
	public final void postProgress(int progress) {
		
		// what=1 is the progress case in StockHomeHandler, and arg1 carries the value that is set
		// on the progress bar.
		Message message = new Message();
		message.what = 1;
		message.arg1 = progress;
		
		handler.sendMessage(message);
	}
	
	@Override
	protected void onDestroy() {
		
		// The ad bitmap's pixel memory is recycled when the page is destroyed, since the bitmap is
		// not needed after loading.
		if(adBitmap!=null){		
	    	 adBitmap.recycle(); 
	    	 System.gc();
	    }
		
        super.onDestroy();
	}

	@Override
	public void onCreate(Bundle bundle) {
		// The static instance is what StockHomeHandler calls loginOrOpenMain on when it gets a
		// what=0 message.
		instance = this;
		super.onCreate(bundle);
	}
	
	@Override
	public void onLoginResponse(SessionInitRequest request)
	{
		super.onLoginResponse(request);
	}
}

/*
 * Runs the help guide. Its three page layouts are inflated into pageViews and shown in a
 * ViewPager, with a circle indicator tracking the current page. Call order matters: onPreLoad must
 * run before initViews, and initViews before initData. The window flags have to be requested
 * before content is set, and initData uses the titleBar found in initViews. The AppConfig.firstUse
 * flag ties the steps together. It chooses full-screen mode, hides the title bar and starts the
 * config fetch. Back clears the flag and saves settings. The fetched config replaces
 * AppConfig.registSmsList through onInfoResponse.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galvizo.protocol.SessionInitRequest;
import com.galvizo.protocol.UrlCachedRequest;
import com.galvizo.protocol.CacheEntry;
import com.galvizo.protocol.http.HttpRequestQueue;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.ctrl.CirclePageIndicator;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.views.VTitleBar;

import java.util.ArrayList;

/**
 * Help guide with three swipeable pages. When AppConfig.firstUse is set, it runs full screen
 * without a title bar and fetches the remote config.
 */
public class MSheZhiHelp extends MBaseModule implements GestureDetector.OnGestureListener{
	protected VTitleBar titleBar = null;
	protected ViewPager viewPager = null;
	/**
	 * Holds the three inflated page views in display order. It is filled in initViews.
	 */
	protected ArrayList pageViews = null;
	private Button skipButton = null;
	private Button registButton = null;
	/**
	 * Container that is visible only in the first-use mode of one product, as decided in
	 * initViews.
	 */
	private LinearLayout adsLayout = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public final void requestInfomation(int requestIndex, int page, String callback, int flag, String extra) {
		UrlCachedRequest request = new UrlCachedRequest();
		request.setUrl(AppConfig.hostUrl("http://content.example/new/ws/config.aspx"));
		request.setSuccessCallback(this, callback);
		request.setErrorCallback(this, callback);
		HttpRequestQueue.getInstance().addRequest(request);
	}
	
	@Override
	public void onInfoResponse(UrlCachedRequest request){
		// The result is a CacheEntry. A null request, result or payload leaves registSmsList
		// untouched, so a failed fetch keeps the previous numbers.
		if (request != null && request.getResult() != null && ((CacheEntry) request.getResult()).getData() != null) {
			String rmsg = ((CacheEntry) request.getResult()).getData();
			// Cleared before parsing, so repeated fetches replace the list instead of adding
			// duplicate numbers.
			AppConfig.registSmsList.clear();
			parseSmsNumbers(rmsg);
		}			
	}
  
	@SuppressWarnings("deprecation")
	@Override
	public final void initViews() {
		this.setContentView(R.layout.yicai_info_module_shezhihelp);		
		
		adsLayout = (LinearLayout) this.findViewById(R.id.yicai_info_adscontent);
		if(adsLayout != null){
			// INVISIBLE hides the container but keeps its layout space. It is shown only when the
			// product check and firstUse are both true.
			adsLayout.setVisibility(AppConfig.isProductTwelve() && AppConfig.firstUse?View.VISIBLE:View.INVISIBLE);
		}
		skipButton = (Button) this.findViewById(R.id.yicai_info_shezhihelp_btn_skip);
		if(skipButton != null){
			skipButton.setOnClickListener(new SheZhiHelpNextListener(this));
		}
		registButton = (Button) this.findViewById(R.id.yicai_info_shezhihelp_btn_regist);
		if(registButton != null){
			registButton.setOnClickListener(new SheZhiHelpRegisterListener(this));
		}

		
		// Each page is inflated with a null parent, so no container is attached at inflation time.
		LayoutInflater inflater=getLayoutInflater();
		pageViews = new ArrayList();
		pageViews.add(inflater.inflate(R.layout.yicai_info_module_shezhihelp_item1, null));
		pageViews.add(inflater.inflate(R.layout.yicai_info_module_shezhihelp_item2, null));
		pageViews.add(inflater.inflate(R.layout.yicai_info_module_shezhihelp_item3, null));
		
		titleBar = (VTitleBar) this.findViewById(R.id.yicai_info_titlebar);
		if (titleBar != null) {
		        titleBar.setTitle("使用帮助");
		        titleBar.addLeftItem("设置", R.drawable.yicai_info_btn_back, new SheZhiHelpCloseListener(this));
		}
		viewPager = (ViewPager) this.findViewById(R.id.yicai_info_shezhihelp_pages);
		if(viewPager != null){			
			viewPager.setAdapter(new SheZhiHelpPagerAdapter(this));	
			// The indicator is looked up and wired only when the pager exists. It gets the page
			// change listener, not the pager.
			CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
			if(mIndicator != null){
				mIndicator.hideBackground();
				mIndicator.setSnapped();
				mIndicator.setViewPager(viewPager);
				mIndicator.setPageChangeListener(new SheZhiHelpPageChangeListener(this));
			}
		}
	}

	@Override
	public final void initData() {
		if (AppConfig.firstUse) {
			// No null check here, so this step relies on initViews having found the title bar in
			// the layout.
			titleBar.setVisibility(View.GONE);
			// Index 0 is the only request this screen issues.
			requestInfo(0);
		}
	}
	
	@Override
	public final void onPreLoad() {
		if (AppConfig.firstUse) {
			// Android requires requestWindowFeature before any content view is set. This is why
			// onPreLoad must precede initViews.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
			                         WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		}
	}

	@Override
	public final void handleIntent(Intent intent) {

	}

	@Override
	public void onLoginResponse(SessionInitRequest request) {
		super.onLoginResponse(request);
		
	}	

	/**
	 * None of the gesture callbacks consume their event, since each either returns false or does
	 * nothing.
	 */
	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {				
				// In this mode Back does not close the screen. It clears the flag, stores the app
				// version in savedVersion, saves settings and consumes the key. Otherwise normal
				// Back handling applies.
				if (AppConfig.firstUse) {
					AppConfig.firstUse = false;
					// Recording the current version together with the cleared flag lets the saved
					// settings show the guide has been seen for this version.
					AppConfig.savedVersion = this.getAppVersion();
					this.saveAppSettings(this);
					return true;
				}				
				break;
			}
		}
		// Other keys, and Back outside first-use mode, fall through to the superclass handling.
		return super.onKeyDown(keyCode, event);
	}	
}

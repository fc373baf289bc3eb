/*
 * Card-based recharge screen that shows its layout under a titled bar with a back button, and
 * shows a progress indicator during login that onLoginResponse dismisses.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.galvizo.protocol.SessionInitRequest;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.views.VTitleBar;

public class MCharge extends MBaseModule {

	public static String title = "卡密充值";

	/**
	 * title bar
	 */
	protected VTitleBar titleBar = null;
    
	/**
	 * back button left of title bar;
	 */
	protected TextView backButton = null;

	@Override
	public final void handleIntent(Intent intent) {
		Bundle b = intent.getExtras();
		if (b != null) {
			if (b.containsKey("key_backbtn_lbl")) {
				String lbl = b.getString("key_backbtn_lbl");
			}

		}
	}

	@Override
	public final void login(String userName, String password,
			String deviceToken) {
		// The progress indicator is dismissed in onLoginResponse once the login reply arrives.
		showDefaultProgress();
		super.login(userName, password, deviceToken);
	}

	@Override
	public final void initViews() {
		setContentView(R.layout.cstock_system_recharge);

		titleBar = (VTitleBar) findViewById(R.id.yicai_info_titlebar);
		if (titleBar != null) {
			backButton = titleBar.addLeftItem("返回",
					R.drawable.yicai_info_btn_back,
					new ChargeCloseListener(this));
			titleBar.setTitle(title);
		}
	}

	@Override
	public final void initData() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the shared static title with the localized string resource. Because it is
		// assigned after super.onCreate returns, initViews shows this value only if initViews runs
		// afterwards, and every later instance starts with it.
		title = getString(R.string.info_shezhi_charge_lbl);
	}
	
	@Override
	public void onLoginResponse(SessionInitRequest request) {
		dismissProgress();
		super.onLoginResponse(request);
	}
}

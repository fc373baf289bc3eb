/*
 * Shows how to recover a password by SMS. All the work is in initViews, which sets the layout,
 * adds a back item to the title bar, writes the numbers from AppConfig.getRegistSmsList into the
 * hint text and hooks the button to RetrievePwdCallListener. Each view is null-checked, so a
 * layout that lacks one simply skips it.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.views.VTitleBar;

import java.util.List;

/**
 * 此类描述的是：短信找回密码 (与注册相同, 发短信到注册号码)
 */
public class MRetrievePwd extends MBaseModule {
	protected VTitleBar titleBar = null;
	private TextView contentText = null;
	protected Button retrieveButton = null;

	@Override
	public void handleIntent(Intent intent) {

	}

	@Override
	public void initViews() {
		this.setContentView(R.layout.yicai_retrievepwd);

		titleBar = (VTitleBar) findViewById(R.id.yicai_info_titlebar);
		if (titleBar != null) {
			titleBar.setTitle("找回密码");
			titleBar.addLeftItem("返回", R.drawable.yicai_info_btn_back,
					new RetrievePwdCloseListener(this));
		}

		contentText = (TextView) findViewById(R.id.retrievepwd_content_text);
		if (contentText != null) {
			List list = AppConfig.getRegistSmsList(this);
			String strPhone = "";
			// Puts 或 between numbers, e.g. entries A and B give "A或B". An empty list leaves
			// strPhone empty, so the text ends after the colon. Entries must be Strings for the
			// cast.
			for (int i = 0; i < list.size(); i++) {
				if (i > 0)
					strPhone = strPhone + "或";
				strPhone = strPhone + (String) list.get(i);
			}
			contentText.setText("发送短信到以下号码即可找回密码：" + strPhone);
		}

		retrieveButton = (Button) findViewById(R.id.retrievepwd_btn);
		if (retrieveButton != null) {
			retrieveButton.setOnClickListener(new RetrievePwdCallListener(this));
		}
	}

	@Override
	public void initData() {

	}
}

/*
 * Shows registration instructions: the placeholder temp in the hint string is replaced by the SMS
 * numbers from AppConfig, and a button hands off to RegistCallListener.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.views.VTitleBar;

import java.util.List;

/**
 * 此类描述的是：注册提示信息
 */
public class MRegist extends MBaseModule {
	protected VTitleBar titleBar = null;
	private TextView contentText = null;
	protected Button registButton = null;

	@Override
	public void handleIntent(Intent intent) {

	}

	@Override
	public void initViews() {
		this.setContentView(R.layout.yicai_regist);

		// 标题栏
		VTitleBar bar = (VTitleBar) findViewById(R.id.yicai_info_titlebar);
		if (bar != null) {
			bar.setTitle("注册账号");
			bar.addLeftItem("返回", R.drawable.yicai_info_btn_back,
					new RegistCloseListener(this));
		}

		contentText = (TextView) findViewById(R.id.yicai_regist_content_text);
		if (contentText != null) {
			String strHint = this.getResources().getString(R.string.info_regist_hint2);
			
			List list = AppConfig.getRegistSmsList(this);
			
			String strPhone = "";
			// Several entries are joined with 或, so [A, B, C] gives "A或B或C"; a single entry is
			// used as is, which relies on the list holding at least one entry.
			if(list.size() > 1){
				for(int i = 0; i < list.size(); i++){
					String str = (String)list.get(i);
					if(i < list.size() - 1)
						strPhone = strPhone + str + "或";
					else
						strPhone = strPhone + str;
				}
			}
			else{
				strPhone = (String)list.get(0);
			}
			
			// String.replace substitutes every occurrence of temp in the hint.
			strHint = strHint.replace("temp", strPhone);
			contentText.setText(strHint);
		}
		
		registButton = (Button) findViewById(R.id.yicai_btn_regist);
		if (registButton != null) {
			registButton.setOnClickListener(new RegistCallListener(this));
		}

	}

	@Override
	public void initData() {

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}

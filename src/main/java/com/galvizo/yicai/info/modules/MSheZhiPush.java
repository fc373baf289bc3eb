/*
 * Shows the push settings screen. initViews loads the layout and gives the title bar a back item
 * handled by SheZhiPushCloseListener. The remaining lifecycle hooks are empty or only delegate to
 * MBaseModule.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.os.Bundle;

import com.galvizo.protocol.SessionInitRequest;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.views.VTitleBar;

public class MSheZhiPush extends MBaseModule {
	protected VTitleBar titleBar = null; //标题栏控件
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void initViews(){
		this.setContentView(R.layout.yicai_info_module_shezhipush);
		
		// Setup is skipped when the layout has no title bar, which avoids a null dereference.
		titleBar = (VTitleBar) this.findViewById(R.id.yicai_info_titlebar);
        if (titleBar != null) {
                titleBar.setTitle("推送设置");
                titleBar.addLeftItem("设置", R.drawable.yicai_info_btn_back, new SheZhiPushCloseListener(this));
        }
		
	}
	 
	@Override
	public final void initData() {		

	}

	@Override
	public final void handleIntent(Intent intent) {

	}

	@Override
	public void onLoginResponse(SessionInitRequest request) {
		super.onLoginResponse(request);
		
	}	

}

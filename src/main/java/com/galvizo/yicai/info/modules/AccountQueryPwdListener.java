/*
 * Opens MQueryPassword with "查询密码" under the "title" extra key, leaving the account screen open
 * underneath it.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.view.View;

/**
 * 查询密码按钮监听器
 */
final class AccountQueryPwdListener implements View.OnClickListener {

	final MSheZhiAccount owner;
	
	AccountQueryPwdListener(MSheZhiAccount owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent(owner, MQueryPassword.class);
		intent.putExtra("title", "查询密码");
		owner.startActivity(intent);
	}

}

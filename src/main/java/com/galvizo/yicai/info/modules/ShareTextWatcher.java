/*
 * Keeps ShareState.shareContent in step with the share box after each edit and refreshes the
 * remaining-character hint. For example, 30 characters show "还可以输入110字".
 */
package com.galvizo.yicai.info.modules;

import android.text.Editable;
import android.text.TextWatcher;

import cn.emoney.share.weibo.ShareState;

/**
 * 分享微博 - 文本输入框监听器
 */
final class ShareTextWatcher implements TextWatcher {
	
	final MShare owner;
	
	ShareTextWatcher(MShare share) {
		this.owner = share;
	}

	@Override
	public void afterTextChanged(Editable s) {
		ShareState.shareContent = s.toString();
		int length = owner.shareEdit.getText().length();
		
		// Moves the cursor to the end after every change, including edits made in the middle of
		// the text.
		if(owner.shareEdit != null) owner.shareEdit.setSelection(length);
		owner.hintView.setText("还可以输入" + (140 - length) + "字");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) { }

}

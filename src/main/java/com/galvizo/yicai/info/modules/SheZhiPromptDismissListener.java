/*
 * Dismisses the dialog whose button was clicked, whichever button it was; the owner reference is
 * only stored.
 */
package com.galvizo.yicai.info.modules;

import android.content.DialogInterface;

/**
 * 对话框 - 关闭按钮监听器
 */
final class SheZhiPromptDismissListener implements DialogInterface.OnClickListener {
	
	final MSheZhi owner;
	
	SheZhiPromptDismissListener(MSheZhi owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}

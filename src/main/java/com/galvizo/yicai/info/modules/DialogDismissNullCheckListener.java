/*
 * Dismisses the dialog whose button was clicked. A null dialog is ignored, so calling
 * onClick(null, which) directly does nothing.
 */
package com.galvizo.yicai.info.modules;

import android.content.DialogInterface;

/**
 * 对话框关闭事件监听器
 */
final class DialogDismissNullCheckListener implements DialogInterface.OnClickListener {

	final MBaseModule owner;
	
	DialogDismissNullCheckListener(MBaseModule owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(dialog != null)
		dialog.dismiss();
	}

}

/*
 * Dialog button handler that cancels the dialog it belongs to, whichever button was pressed.
 */
package com.galvizo.yicai;

import android.content.DialogInterface;

/**
 * 点击时取消对话框的事件处理器
 */

final class DialogCancelListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}

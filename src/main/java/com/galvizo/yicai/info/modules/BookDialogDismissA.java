/*
 * Dialog button listener for MBook dialogs whose click only dismisses the dialog, whichever button
 * was pressed.
 */
package com.galvizo.yicai.info.modules;

import android.content.DialogInterface;

final class BookDialogDismissA implements DialogInterface.OnClickListener {
	final MBook book;
	BookDialogDismissA(MBook m) {
		book = m;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

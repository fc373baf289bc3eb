/*
 * Dialog button listener for MBook dialogs whose click simply dismisses the dialog, for any button
 * index passed in.
 */
package com.galvizo.yicai.info.modules;

import android.content.DialogInterface;

final class BookDialogDismissB implements DialogInterface.OnClickListener {
	final MBook book;
	BookDialogDismissB(MBook m) {
		book = m;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

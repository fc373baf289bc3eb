/*
 * Dialog button listener that dismisses the dialog first and then hands the owning MBook activity
 * to a_2.a.
 */
package com.galvizo.yicai.info.modules;

import android.content.DialogInterface;

final class BookPayDialogListener implements DialogInterface.OnClickListener {
	final MBook book;
	BookPayDialogListener(MBook m) {
		book = m;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss(); 
        com.unionpay.a_2.a(book);
	}
}

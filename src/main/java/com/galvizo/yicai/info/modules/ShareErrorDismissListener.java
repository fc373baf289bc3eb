/*
 * Close button of the busy-share dialog. It only dismisses that dialog and leaves the
 * pending-share count unchanged.
 */
package com.galvizo.yicai.info.modules;

import android.content.DialogInterface;

final class ShareErrorDismissListener implements DialogInterface.OnClickListener
{
	final ShareClickListener owner;

	ShareErrorDismissListener(final ShareClickListener shareClickListener)
	{
		this.owner = shareClickListener;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which)
	{
		dialog.dismiss();
	}
}

/*
 * Dialog button handler that calls openLogin on the new-registration activity and then finishes
 * that activity, for any button index.
 */
package com.galvizo.yicai.info.modules;

import android.content.DialogInterface;

final class RegistNewExitListener implements DialogInterface.OnClickListener
{
	final MRegistNew activity;

	RegistNewExitListener(final MRegistNew mRegistNew)
	{
		this.activity = mRegistNew;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which)
	{
		/**
		 * 打开登录页
		 */
		activity.openLogin();
		activity.finish();
	}
}

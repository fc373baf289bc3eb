/*
 * Click handler that finishes the share activity when its view is tapped.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

final class ShareCloseListener implements View.OnClickListener
{
	final MShare activity;

	ShareCloseListener(final MShare mShare)
	{
		this.activity = mShare;
	}

	@Override
	public final void onClick(final View view)
	{
		activity.finish();
	}
}

/*
 * Dialog button handler that dismisses the dialog it was clicked in, if there is one. The stored
 * module reference is not touched by the click.
 */
package com.galvizo.yicai.info.modules;

import android.content.DialogInterface;

final class ModuleDialogDismissListener implements DialogInterface.OnClickListener
{
	final MBaseModule module;

	ModuleDialogDismissListener(final MBaseModule mBaseModule)
	{
		this.module = mBaseModule;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which)
	{
		if (dialog != null)
		{
			dialog.dismiss();
		}
	}
}

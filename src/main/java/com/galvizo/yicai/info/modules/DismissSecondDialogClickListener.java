/*
 * Click handler that dismisses the module's secondary tip dialog, doing nothing when that dialog
 * is null.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

final class DismissSecondDialogClickListener implements android.view.View.OnClickListener
{
    final MBaseModule module;

    DismissSecondDialogClickListener(MBaseModule owner)
    {
        module = owner;
    }

    public final void onClick(View v)
    {
        // The dialog is read at click time, so a dialog created after this listener still gets
        // closed.
        if (module.secondaryTipDialog != null)
        {
            module.secondaryTipDialog.dismiss();
        }
    }
}

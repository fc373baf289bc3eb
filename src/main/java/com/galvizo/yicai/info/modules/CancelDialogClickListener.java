/*
 * Click handler that closes the module's primary tip dialog and, only for action type "-2", also
 * logs the user out.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

final class CancelDialogClickListener implements android.view.View.OnClickListener
{
    final MBaseModule module;
    final String type;

    CancelDialogClickListener(MBaseModule owner, String actionType)
    {
        module = owner;
        type = actionType;
    }

    public final void onClick(View v)
    {
        if (module.primaryTipDialog != null)
        {
            module.primaryTipDialog.dismiss();
        }
        // Calling equals on the literal keeps a null type from throwing; it just skips the logout.
        if ("-2".equals(type)) {
            module.logout();
        }
    }
}

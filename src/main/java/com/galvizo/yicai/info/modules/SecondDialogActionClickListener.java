/*
 * Click handler for the secondary tip dialog's action button. It dismisses that dialog, then dials
 * the value for type "3", opens MRegistNew for "1", or opens the value as a URL for "2" and "8".
 * Unlike the primary dialog's handler, it has no logout case, so any other type, "-2" included,
 * only closes the dialog.
 */
package com.galvizo.yicai.info.modules;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galvizo.yicai.AppConfig;

final class SecondDialogActionClickListener implements android.view.View.OnClickListener
{
    final MBaseModule module;
    final String type;
    final String value;
    final Context context;

    SecondDialogActionClickListener(MBaseModule owner, String actionType, String actionValue, Context ctx)
    {
        module = owner;
        type = actionType;
        value = actionValue;
        context = ctx;
    }

    public final void onClick(View v)
    {
        if (module.secondaryTipDialog != null)
        {
            module.secondaryTipDialog.dismiss();
        }
        if ("3".equals(type))
        {
            String number = value;

            // A null or empty number skips dialing, but the dialog is still closed.
            if ((number != null) && (number.length() > 0)) {
                AppConfig.dialNumber(number, context);
            }
        }
        else
        {
            if ("1".equals(type))
            {
                // The module is used as the Context for the Intent.
                Intent intent = new Intent(module, MRegistNew.class);
                module.startActivity(intent);
                return;
            }
            if ("2".equals(type) || "8".equals(type))
            {
                module.openUrl(value);
                return;
            }
        }
    }
}

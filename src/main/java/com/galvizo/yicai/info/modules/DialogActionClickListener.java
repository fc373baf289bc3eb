/*
 * Click handler for the primary tip dialog's action button. It first dismisses that dialog, then
 * acts on the action type it was built with. Type "3" dials the stored value, "1" opens
 * MRegistNew, "2" and "8" open the value as a URL, and "-2" logs out. Any other type only closes
 * the dialog.
 */
package com.galvizo.yicai.info.modules;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galvizo.yicai.AppConfig;

final class DialogActionClickListener implements android.view.View.OnClickListener
{
    final MBaseModule module;
    final String type;
    final String value;
    final Context context;

    DialogActionClickListener(MBaseModule owner, String actionType, String actionValue, Context ctx)
    {
        module = owner;
        type = actionType;
        value = actionValue;
        context = ctx;
    }

    public final void onClick(View v)
    {
        // The null check lets the click work even when no primary dialog was ever created.
        if (module.primaryTipDialog != null)
        {
            module.primaryTipDialog.dismiss();
        }
        if ("3".equals(type))
        {
            // For type "3" the value is the number to dial; a null or empty value dials nothing.
            String number = value;

            if ((number != null) && (number.length() > 0)) {
                AppConfig.dialNumber(number, context);
            }
        }
        else
        {
            if ("1".equals(type))
            {
                // The module itself serves as the Context for the Intent, so MBaseModule must be a
                // Context.
                Intent intent = new Intent(module, MRegistNew.class);
                module.startActivity(intent);
                return;
            }
            if ("2".equals(type) || "8".equals(type))
            {
                module.openUrl(value);
                return;
            }
            if ("-2".equals(type))
            {
                module.logout();
                return;
            }
        }
    }
}

/*
 * Click handler whose only action is to ask the MHuoXian owner to open its login flow.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

final class HuoXianClickListener implements View.OnClickListener {
    final MHuoXian owner;

    HuoXianClickListener(final MHuoXian owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        owner.openLogin();
    }
}

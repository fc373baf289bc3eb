/*
 * Click handler on the MLogin screen that starts the MRegistNew activity, using an intent that
 * carries no extras.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.view.View;

final class RegisterClickListener implements
        android.view.View.OnClickListener {
    final MLogin owner;

    RegisterClickListener(final MLogin owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        Intent intent = new Intent(owner, MRegistNew.class);
        owner.startActivity(intent);
    }
}

/*
 * Click handler whose only action is to ask the MDuJia owner to open its login flow.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

final class JiaClickListener implements View.OnClickListener {
    final MDuJia owner;

    JiaClickListener(final MDuJia owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        owner.openLogin();
    }
}

/*
 * Click handler with an empty body, so a click on any view it is attached to has no effect.
 */
package com.galvizo.yicai.info;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {

    final YiCaiInfo info;

    EmptyClickListener(YiCaiInfo info) {
        this.info = info;
    }

    @Override
    public final void onClick(View v) {
    }
}

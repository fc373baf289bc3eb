/*
 * Click handler on the shake screen that calls openRegister on its MDianJingShake for any click,
 * ignoring the view.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

final class GiftButtonClickListener implements View.OnClickListener {
    final MDianJingShake shake;

    GiftButtonClickListener(MDianJingShake mDianJingShake) {
        super();
        this.shake = mDianJingShake;
    }

    @Override
    public final void onClick(View view) {
        shake.openRegister();
    }
}

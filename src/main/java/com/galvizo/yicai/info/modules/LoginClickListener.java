/*
 * Click handler that forwards every click to openLogin on its shake screen and ignores the clicked
 * view.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

final class LoginClickListener implements View.OnClickListener {
    final MDianJingShake shake;

    LoginClickListener(MDianJingShake mDianJingShake) {
        super();
        this.shake = mDianJingShake;
    }

    @Override
    public final void onClick(View view) {
        shake.openLogin();
    }
}

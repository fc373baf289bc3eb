package com.galvizo.yicai.info.modules;

import android.view.View;

final class LoginClickListener implements android.view.View.OnClickListener {
    final MLogin owner;

    LoginClickListener(final MLogin owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        // saveAppSettings runs before finish, while owner is still the running activity.
        MBaseModule.saveAppSettings(owner);
        owner.finish();
    }
}

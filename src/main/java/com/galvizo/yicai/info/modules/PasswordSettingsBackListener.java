/*
 * Back control for the password settings screen; it finishes the activity without asking or saving
 * anything.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

final class PasswordSettingsBackListener implements View.OnClickListener {
    final MPasswordSettings settings;

    PasswordSettingsBackListener(MPasswordSettings parent) {
        settings = parent;
    }

    @Override
    public final void onClick(View view) {
        settings.finish();
    }
}

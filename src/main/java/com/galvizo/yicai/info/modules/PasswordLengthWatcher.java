/*
 * Text watcher that tells updateDoneButton whether the edited text is exactly 4 characters long,
 * so 3 or 5 characters both pass false; the other two callbacks do nothing.
 */
package com.galvizo.yicai.info.modules;

import android.text.Editable;
import android.text.TextWatcher;

final class PasswordLengthWatcher implements TextWatcher {
    final MPasswordSettings settings;

    PasswordLengthWatcher(MPasswordSettings parent) {
        settings = parent;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        settings.updateDoneButton(editable.length() == 4);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
    }
}

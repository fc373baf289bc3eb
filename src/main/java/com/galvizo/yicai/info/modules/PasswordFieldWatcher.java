/*
 * Watches one of the two password fields on the settings screen, chosen by the view id given at
 * construction. After each edit it shows that field's clear button only while the text is
 * non-empty. It also tells updateDoneButton whether this field has at least 4 characters.
 */
package com.galvizo.yicai.info.modules;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.galvizo.yicai.info.R;

final class PasswordFieldWatcher implements TextWatcher {
    private int editTextId;
    final MPasswordSettings settings;

    PasswordFieldWatcher(MPasswordSettings parent, int id) {
        settings = parent;
        editTextId = -1;
        editTextId = id;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // An id other than these two skips the button toggle but still updates the done button.
        switch (editTextId) {
            case R.id.system_password:
                settings.clearPasswordButton
                        .setVisibility(!TextUtils.isEmpty(s) ? View.VISIBLE
                                : View.GONE);
                break;
            case R.id.system_password_confirm:
                settings.clearConfirmButton
                        .setVisibility(!TextUtils.isEmpty(s) ? View.VISIBLE
                                : View.GONE);
                break;
        }
        // Only the field just edited is checked. For example, typing 4 characters into the confirm
        // field passes true even while the other field is empty.
        settings.updateDoneButton(s.length() >= 4);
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

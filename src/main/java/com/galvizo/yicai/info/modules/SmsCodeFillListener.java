/*
 * Fills the password settings screen's auth code field with each code passed in, replacing any
 * text already there.
 */
package com.galvizo.yicai.info.modules;

final class SmsCodeFillListener implements SmsCodeCallback {
    final MPasswordSettings settings;

    SmsCodeFillListener(MPasswordSettings parent) {
        settings = parent;
    }

    @Override
    public final void onCodeReceived(String code) {
        settings.authCodeInput.setText(code);
    }
}

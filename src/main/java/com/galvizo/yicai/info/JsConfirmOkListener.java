/*
 * OK-button handler for the confirm dialog; confirming the JsResult makes the page's confirm()
 * call return true.
 */
package com.galvizo.yicai.info;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmOkListener implements DialogInterface.OnClickListener {
    final YiCaiWebChromeClient chromeClient;
    final JsResult result;

    JsConfirmOkListener(YiCaiWebChromeClient chromeClient, JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}

/*
 * OK-button handler for a JavaScript alert shown by FreeRecommendWebChromeClient. Confirming the
 * held JsResult lets the page's pending alert call return, whichever button index is passed.
 */
package com.galvizo.yicai.info.modules;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class FreeRecommendJsAlertOkListener implements
        android.content.DialogInterface.OnClickListener {
    final FreeRecommendWebChromeClient owner;

    final JsResult jsResult;

    FreeRecommendJsAlertOkListener(final FreeRecommendWebChromeClient owner,
            final JsResult result) {
        super();
        this.owner = owner;
        jsResult = result;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        jsResult.confirm();
    }
}

/*
 * Handles the OK button of the confirm dialog that FreeRecommendWebChromeClient builds. It settles
 * that dialog's JsResult positively, so the script blocked in confirm() gets true and continues.
 */
package com.galvizo.yicai.info.modules;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class FreeRecommendJsConfirmOkListener implements
        android.content.DialogInterface.OnClickListener {
    final FreeRecommendWebChromeClient owner;

    /**
     * Shared with the cancel listener of the same dialog, which settles it the other way.
     */
    final JsResult jsResult;

    FreeRecommendJsConfirmOkListener(final FreeRecommendWebChromeClient owner,
            final JsResult result) {
        super();
        this.owner = owner;
        jsResult = result;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Confirming makes the page's confirm() call return true and resumes the script.
        jsResult.confirm();
    }
}

/*
 * Handles the cancel button of the confirm dialog that FreeRecommendWebChromeClient builds. It
 * settles that dialog's JsResult negatively, so the script blocked in confirm() gets false and
 * continues.
 */
package com.galvizo.yicai.info.modules;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class FreeRecommendJsConfirmCancelListener implements
        android.content.DialogInterface.OnClickListener {
    final FreeRecommendWebChromeClient owner;

    /**
     * The pending result of one confirm() call; each dialog gets its own listener holding its own
     * result.
     */
    final JsResult jsResult;

    FreeRecommendJsConfirmCancelListener(final FreeRecommendWebChromeClient owner,
            final JsResult result) {
        super();
        this.owner = owner;
        jsResult = result;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Cancelling makes the page's confirm() call return false and resumes the script.
        jsResult.cancel();
    }
}

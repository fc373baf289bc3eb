/*
 * Dialog button listener that calls cancel() on its held JsResult when clicked. For a JavaScript
 * confirm() call this makes it return false and lets the script resume.
 */
package com.galvizo.yicai.info.modules;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class NewsJsConfirmCancelListener implements
        DialogInterface.OnClickListener {
    final NewsWebChromeClient owner;
    final JsResult result;

    NewsJsConfirmCancelListener(NewsWebChromeClient client,
                             JsResult jsResult) {
        owner = client;
        result = jsResult;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }
}

/*
 * Dialog button listener that calls confirm() on its held JsResult when clicked. For a JavaScript
 * confirm() call this makes it return true and lets the script resume.
 */
package com.galvizo.yicai.info.modules;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class NewsJsConfirmOkListener implements
        DialogInterface.OnClickListener {
    final NewsWebChromeClient owner;
    final JsResult result;

    NewsJsConfirmOkListener(NewsWebChromeClient client,
                         JsResult jsResult) {
        owner = client;
        result = jsResult;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}

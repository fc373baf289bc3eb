/*
 * Replaces the WebView's built-in JavaScript alert and confirm dialogs with AlertDialogs owned by
 * the news detail activity. Both dialogs are non-cancelable and hand the JsResult to their button
 * listeners, and returning true tells the WebView the dialog is handled here. Page progress is
 * ignored, and title updates fall through to the default behaviour.
 */
package com.galvizo.yicai.info.modules;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class NewsWebChromeClient extends WebChromeClient {
    final MNewsDetail detail;

    public NewsWebChromeClient(MNewsDetail parent) {
        detail = parent;
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message,
                                   JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(detail);
        builder.setTitle("提示对话框");
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok,
                new NewsJsAlertOkListener(this, result));

        // A back press cannot close the alert, so it closes only through its OK button, whose
        // listener holds the JsResult.
        builder.setCancelable(false);
        builder.create();
        builder.show();
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message,
                                     JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(detail);
        builder.setTitle("带选择的对话框");
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok,
                new NewsJsConfirmOkListener(this, result));
        // Cancel sits on the neutral button rather than the negative one, which changes only where
        // the button is placed.
        builder.setNeutralButton(android.R.string.cancel,
                new NewsJsConfirmCancelListener(this, result));
        builder.setCancelable(false);
        builder.create();
        builder.show();// 点击空白区域对话框不消失
        return true;
    }

    /**
     * This empty override means load progress is not shown anywhere.
     */
    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
}

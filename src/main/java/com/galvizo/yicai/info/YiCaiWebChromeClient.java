/*
 * Shows page JavaScript alert() and confirm() calls as native dialogs on the info activity, wiring
 * each button to a listener that resolves the JsResult. Progress and title callbacks only defer to
 * the base class.
 */
package com.galvizo.yicai.info;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class YiCaiWebChromeClient extends WebChromeClient {

    final YiCaiInfo info;

    public YiCaiWebChromeClient(YiCaiInfo info) {
        super();
        this.info = info;
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // The dialog is built on the activity rather than the WebView, because AlertDialog needs
        // an activity context to attach its window.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(info);

        alertDialog.setTitle("\u63d0\u793a\u5bf9\u8bdd\u6846");

        alertDialog.setMessage(message);

        alertDialog.setPositiveButton(android.R.string.ok,
                new JsAlertOkListener(this, result));

        // The dialog cannot be dismissed by Back or an outside tap, so the user must press OK and
        // the JsResult is always resolved; an unresolved result leaves the page script blocked.
        alertDialog.setCancelable(false);

        alertDialog.create();
        alertDialog.show();
        // Returning true tells WebView this client handles the alert, so the default dialog is not
        // shown.
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {

        AlertDialog.Builder builder = new AlertDialog.Builder(info);

        builder.setTitle("\u5e26\u9009\u62e9\u7684\u5bf9\u8bdd\u6846");

        builder.setMessage(message);

        builder.setPositiveButton(android.R.string.ok,
                new JsConfirmOkListener(this, result));

        // Cancel goes on the neutral button rather than the negative one; it still resolves the
        // result through cancel().
        builder.setNeutralButton(android.R.string.cancel,
                new JsConfirmCancelListener(this, result));

        // As with alerts, blocking dismissal ensures either OK or Cancel resolves the JsResult, so
        // the page's confirm() call can return.
        builder.setCancelable(false);

        builder.create();
        builder.show();
        return true;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
}

/*
 * Replaces the WebView's JavaScript alert and confirm popups with native dialogs built on the
 * MFreeDianJingRecommend activity. It also drives that activity's progress bar from page-load
 * progress. Each dialog hands the JsResult to its button listeners, and those listeners settle the
 * script's pending call.
 */
package com.galvizo.yicai.info.modules;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 在不同的情况下,提供了diaLog加载的时的Dialog显示框
 */
public final class FreeRecommendWebChromeClient extends WebChromeClient {
    final MFreeDianJingRecommend owner;

    public FreeRecommendWebChromeClient(final MFreeDianJingRecommend owner) {
        super();
        this.owner = owner;
    }

    /**
     * onJsAlert方法是该类处理JS弹出Alert时调用的方法.在android中,如果javascript的alert不写方法,javascript的alert根本发挥不了作用
     */
    @Override
    public final boolean onJsAlert(final WebView view, final String url,
            final String message, final JsResult result) { // 故这里如果要显示JS中的alert的话,必须要写onJsAlert方法
        AlertDialog.Builder b = new AlertDialog.Builder(owner);
        b.setTitle("提示对话框");
        b.setMessage(message);
        b.setPositiveButton(android.R.string.ok, new FreeRecommendJsAlertOkListener(this,
                result));
        // Back cannot dismiss a non-cancelable dialog, so the alert stays open until the OK button
        // confirms the result.
        b.setCancelable(false);
        b.create();
        b.show();
        // Returning true tells the WebView that the alert is handled here, so it shows no dialog
        // of its own.
        return true;
    }

    @Override
    public final boolean onJsConfirm(final WebView view, final String url,
            final String message, final JsResult result) {
        AlertDialog.Builder b = new AlertDialog.Builder(owner);
        b.setTitle("带选择的对话框");
        b.setMessage(message);
        b.setPositiveButton(android.R.string.ok, new FreeRecommendJsConfirmOkListener(this,
                result));
        // Cancel uses the neutral button slot, and its listener receives the same JsResult as OK.
        b.setNeutralButton(android.R.string.cancel,
                new FreeRecommendJsConfirmCancelListener(this, result));
        b.setCancelable(false);
        b.create();
        b.show();
        return true;
    }

    // 网页加载进度
    @Override
    public final void onProgressChanged(final WebView wv, final int progress) {
        // The bar is made visible for any value below 100 and hidden only after super runs with
        // 100 or more. A null bar skips both steps.
        if (owner.progressBar != null) {
            if (progress < 100) {
                owner.progressBar.setVisibility(View.VISIBLE);
            }
            owner.progressBar.setProgress(progress);
        }
        super.onProgressChanged(wv, progress);
        if (owner.progressBar != null && progress >= 100) {
            owner.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onReceivedTitle(final WebView view, final String title) {
        super.onReceivedTitle(view, title);
    }
}

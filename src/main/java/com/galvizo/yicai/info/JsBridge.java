/*
 * Methods exposed to page JavaScript, which WebView runs off the UI thread. Each method first
 * posts a popup-dismiss task to a Handler, then acts: opening the dialer, the register screen, or
 * sending an SMS through AppConfig.
 */
package com.galvizo.yicai.info;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.galvizo.yicai.AppConfig;

final class JsBridge {

    final YiCaiInfo info;
    private Handler handler;

    JsBridge(YiCaiInfo info) {
        this.info = info;
        // The no-argument Handler binds to the constructing thread's Looper, so the bridge must be
        // created on a thread that has one.
        this.handler = new Handler();
    }

    @JavascriptInterface
    public final void doCall(String number) {
        // Posting makes the dismissal asynchronous: it runs later on the Handler's thread, after
        // the dial intent below may already have started.
        handler.post(new PopupDismissTask(this));

        Uri uri = Uri.parse("tel:" + number);

        // ACTION_DIAL only fills the dialer with the number, so the user still confirms the call;
        // a null number yields "tel:null".
        Intent i = new Intent(Intent.ACTION_DIAL, uri);

        this.info.startActivity(i);
    }

    @JavascriptInterface
    public final void doRegist() {
        handler.post(new DismissPopupRunnable(this));
        this.info.openRegister();
    }

    @JavascriptInterface
    public final void doSendSms(String number, String message) {
        handler.post(new PopupDismissAltTask(this));

        AppConfig.sendSmsMessage(this.info, number, message);
    }
}

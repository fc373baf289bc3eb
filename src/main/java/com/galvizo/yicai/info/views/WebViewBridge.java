/*
 * Object exposed to page JavaScript. Its two methods post a Runnable to the bridge's Handler, so
 * finishing the activity or starting a login runs on that Handler's thread and not on the thread
 * that called from JavaScript.
 */
package com.galvizo.yicai.info.views;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.galvizo.yicai.info.modules.MBaseModule;

/**
 * 网页JavaScript交互桥接类
 * 
 */
public final class WebViewBridge {
    /**
     * The posted runnables read this when they run, and a null activity makes them do nothing.
     */
    protected MBaseModule activity;
    
    private final Handler handler;
    
    public WebViewBridge(MBaseModule owner) {
        activity = null;
        // The no-argument Handler binds to the Looper of the constructing thread, so the bridge
        // must be built on a thread that has one.
        handler = new Handler();
        activity = owner;
    }

    @JavascriptInterface
    public void goback() {
        if (handler != null) {
            handler.post(new FinishRunnable(this));
        }
    }

    @JavascriptInterface
    public void gobacklogin() {
        if (handler != null) {
            handler.post(new LoginRunnable(this));
        }
    }

}

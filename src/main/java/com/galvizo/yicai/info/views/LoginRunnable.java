/*
 * Runnable posted by WebViewBridge that starts a login on the bridge's activity with the
 * configured key path, the account email and the activity's device id.
 */
package com.galvizo.yicai.info.views;

import com.galvizo.yicai.AppConfig;

/**
 * gobacklogin()调用线程运行类
 * 
 */
final class LoginRunnable implements Runnable {
    final WebViewBridge owner;
    
    LoginRunnable(WebViewBridge v) {
        owner = v;
    }

    @Override
    public void run() {
        // Skipped when no activity is attached.
        if (owner.activity != null) {
            owner.activity.login(AppConfig.publicKeyPath, AppConfig.accountEmail, owner.activity.getPhoneDeviceId());
        }
    }

}

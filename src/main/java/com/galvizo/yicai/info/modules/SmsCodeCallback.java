/*
 * Callback through which SmsCodeReceiver hands over a code taken from an incoming SMS.
 */
package com.galvizo.yicai.info.modules;

interface SmsCodeCallback {
    void onCodeReceived(String code);
}

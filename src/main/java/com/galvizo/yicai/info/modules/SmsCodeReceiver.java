/*
 * Broadcast receiver that pulls 4-digit codes out of incoming SMS messages and passes them to
 * callback. It acts only on SMS_RECEIVED broadcasts, and only while a callback is set. For each
 * PDU it rebuilds an SmsMessage. From each body that contains the marker text, it takes the first
 * 4 digits that follow a non-digit.
 */
package com.galvizo.yicai.info.modules;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SmsCodeReceiver extends BroadcastReceiver {
    /**
     * The field starts as null, and while it stays null every broadcast is ignored.
     */
    SmsCodeCallback callback;

    SmsCodeReceiver() {
        callback = null;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())
                && callback != null) {

            Object[] pdus = (Object[]) intent.getSerializableExtra("pdus");
            int pduLength = pdus.length;
            SmsMessage[] smsList = new SmsMessage[pduLength];

            for (int i = 0; i < pduLength; i++) {
                smsList[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
            }

            SmsMessage[] messages = smsList;
            int count = messages.length;

            // Each PDU is searched as a separate message, so a long SMS that arrives in parts is
            // checked part by part and can report more than one code.
            for (int k = 0; k < count; k++) {
                SmsMessage smsMessage = messages[k];
                String authCode = null;
                if (smsMessage != null && !TextUtils.isEmpty(smsMessage.getDisplayMessageBody())) {
                    String content = smsMessage.getDisplayMessageBody();
                    if (content.contains("操盘手")) {
                        // The leading \D needs a non-digit before the code. Because of this,
                        // digits at the very start of a body are not matched, and in "x12345" the
                        // match is 1234.
                        Pattern p = Pattern.compile("\\D(\\d{4})");
                        Matcher matcher = p.matcher(content);
                        if (matcher.find()) {
                            authCode = matcher.group(1);
                        }
                    }
                }
                if (!TextUtils.isEmpty(authCode)) {
                    callback.onCodeReceived(authCode);
                }
            }
        }
    }
}

/*
 * Drives the resend-code label on the password settings screen. Each message 1000 checks the
 * shared timer: while a send time is recorded, the label shows the remaining seconds in grey and
 * another tick is scheduled; once the time goes negative, the label is enabled again as a resend
 * action.
 */
package com.galvizo.yicai.info.modules;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

final class CountdownHandler extends Handler {
    final MPasswordSettings settings;

    CountdownHandler(MPasswordSettings parent) {
        settings = parent;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 1000:
                // Dropping queued 1000 messages first stops extra ticks from building up on this
                // handler.
                removeMessages(1000);
                if (settings.authCodeTimer.getSentTime() >= 0L) {
                    settings.resendAuthCodeView.setText("("
                            + settings.authCodeTimer.getRemainingSeconds() + ")重发");
                    settings.resendAuthCodeView
                            .setTextColor(Color.parseColor("#999999"));
                    // Ticking every 500 ms keeps the shown second close to the real one, and the
                    // loop stops on the first tick that finds a negative send time.
                    settings.handler.sendEmptyMessageDelayed(1000,
                            500L);
                } else {
                    settings.resendAuthCodeView.setEnabled(true);
                    settings.resendAuthCodeView.setText("重新获取");
                    settings.resendAuthCodeView.setTextColor(Color
                            .parseColor("#ffd77014"));
                }
                break;
        }
    }
}

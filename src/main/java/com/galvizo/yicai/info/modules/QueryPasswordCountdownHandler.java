/*
 * Drives the resend countdown display. Each message 1000 shows the remaining seconds and keeps
 * submit disabled, then posts itself again 500 ms later while the shared countdown still has a
 * start time.
 */
package com.galvizo.yicai.info.modules;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class QueryPasswordCountdownHandler extends Handler {
	final MQueryPassword activity;

	QueryPasswordCountdownHandler(final MQueryPassword mQueryPassword) {
		this.activity = mQueryPassword;
	}

	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1000:
			this.removeMessages(1000);
			// A start of -1 means the countdown has not started or has expired.
			// getRemainingSeconds clears it once 60 s pass, so the next tick takes the else branch
			// and enables submit again.
			if (activity.countdown.getStartTime() > 0L) {
				activity.accountText.setVisibility(View.VISIBLE);
				activity.accountText.setText("("
						+ activity.countdown.getRemainingSeconds() + ")重发");
				activity.submitButton.setEnabled(false);
				activity.handler
						.sendEmptyMessageDelayed(1000,
								500);
			} else {
				activity.submitButton.setEnabled(true);
				activity.accountText.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
}

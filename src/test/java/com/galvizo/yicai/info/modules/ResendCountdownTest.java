package com.galvizo.yicai.info.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galvizo.yicai.info.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * After an SMS code is sent, the resend control counts 60 seconds down twice a second and comes
 * back once the time is up (ResendTimer with CountdownHandler, CodeCountdown with
 * QueryPasswordCountdownHandler).
 */
@RunWith(RobolectricTestRunner.class)
// Instrumented so that the timers' System.currentTimeMillis() follows Robolectric's clock.
@Config(instrumentedPackages = "com.galvizo.yicai.info.modules")
public class ResendCountdownTest {

	@Before
	public void setUp() throws Exception {
		Screens.prepare();
	}

	@Test
	public void newPasswordResendLabelCountsDown() {
		ResendTimer.getInstance().reset();
		MPasswordSettings screen = Screens.start(MPasswordSettings.class);
		TextView resend = (TextView) screen.findViewById(R.id.tv_resend_authcode);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("(60)重发", resend.getText().toString());
		assertFalse(resend.isEnabled());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(12500));
		assertEquals("(48)重发", resend.getText().toString());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
		assertEquals("重新获取", resend.getText().toString());
		assertTrue(resend.isEnabled());
		ResendTimer.getInstance().reset();
	}

	@Test
	public void queryPasswordSubmitWaitsForCountdown() {
		CodeCountdown.getInstance().reset();
		CodeCountdown.getInstance().markStart();
		MQueryPassword screen = Screens.start(MQueryPassword.class);
		TextView phone = (TextView) screen.findViewById(R.id.system_searchpwd_et);
		Button submit = (Button) screen.findViewById(R.id.system_searchpwd_btn);
		TextView resend = (TextView) screen.findViewById(R.id.system_account_tv);

		// A full phone number does not enable sending while the countdown runs.
		phone.setText("13800138000");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15750));
		assertFalse(submit.isEnabled());
		assertEquals("(45)重发", resend.getText().toString());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(47));
		assertTrue(submit.isEnabled());
		assertEquals(View.GONE, resend.getVisibility());

		// Afterwards only the number's length decides.
		phone.setText("1380013800");
		assertFalse(submit.isEnabled());
		phone.setText("13800138000");
		assertTrue(submit.isEnabled());
		CodeCountdown.getInstance().reset();
	}
}

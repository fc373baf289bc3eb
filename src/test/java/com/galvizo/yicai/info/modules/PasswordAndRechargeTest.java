/*
 * Each test signs an account in on the screen under test and fills its fields. It then submits and
 * polls with StandInApp.until until the expected alert or status text shows, because the replies
 * arrive asynchronously. The server field is kept so tearDown can stop it and so a test can
 * register a recharge card partway through.
 */
package com.galvizo.yicai.info.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.info.R;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/**
 * An account's password change and recharge against the stand-in server: the changed password
 * replaces the old one at the next login; a recharge card is refused with the server's message
 * unless this test registers it.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordAndRechargeTest {

	/**
	 * Used both to stop the server after each test and to reach its accounts when registering a
	 * card.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInApp.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static String alert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Answers "" when no dialog exists or the latest one is closed, so a dismissed earlier
		// alert cannot satisfy a wait; the text comes from the dialog's android.R.id.message view.
		return dialog == null || !dialog.isShowing() ? "" : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	/**
	 * Wraps the alert comparison in a Callable so StandInApp.until can poll it.
	 */
	private static void until(final String message) throws Exception {
		StandInApp.until(new Callable<Boolean>() {
			public Boolean call() {
				return alert().equals(message);
			}
		});
	}

	@Test
	public void aChangedPasswordIsTheOneTheNextLoginNeeds() throws Exception {
		MChangePwd change = Screens.start(MChangePwd.class);
		StandInApp.login(change, "13800138000", "123456");
		((TextView) change.findViewById(R.id.yicai_changepwd_edt_oldpwd)).setText("123456");
		((TextView) change.findViewById(R.id.yicai_changepwd_edt_newpwd)).setText("654321");
		((TextView) change.findViewById(R.id.yicai_changepwd_edt_confirmpwd)).setText("654321");
		change.findViewById(R.id.yicai_changepwd_btn_submit).performClick();
		until("密码修改成功");

		// A new login screen, with isSubscribed cleared, so the assertion after the refused login
		// shows that the old password did not subscribe the account.
		MLogin login = Screens.start(MLogin.class);
		AppConfig.isSubscribed = false;
		// The old password 123456 must now be refused; the third argument is left empty.
		login.login("13800138000", "123456", "");
		until("用户名或密码错误");
		assertFalse(AppConfig.isSubscribed);
		// The new password 654321 has to be the one that succeeds.
		StandInApp.login(login, "13800138000", "654321");
	}

	@Test
	public void aRechargeCardIsRefusedUnlessRegistered() throws Exception {
		MCharge charge = Screens.start(MCharge.class);
		StandInApp.login(charge, "13800138000", "123456");
		((TextView) charge.findViewById(R.id.system_recharge_cardnum)).setText("1234567890");
		((TextView) charge.findViewById(R.id.system_recharge_cardpwd)).setText("888888");
		// This view receives the recharge result, and the wait below ends once it has any text.
		final TextView shown = (TextView) charge.findViewById(R.id.system_recharge_error);
		charge.findViewById(R.id.system_recharge_rechargebtn).performClick();
		StandInApp.until(new Callable<Boolean>() {
			public Boolean call() {
				return shown.getText().length() > 0;
			}
		});
		assertEquals("卡号或密码无效，充值失败", shown.getText().toString());
		assertEquals(0, AppConfig.userType); // free

		// The same card number and password are now registered on the server, so the same click
		// should succeed.
		server.accounts.registerCard("1234567890", "888888");
		charge.findViewById(R.id.system_recharge_rechargebtn).performClick();
		StandInApp.until(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for both the text and a non-zero userType, since the success message alone
				// does not show the account was refreshed.
				return shown.getText().toString().equals("充值成功") && AppConfig.userType != 0;
			}
		});
		assertTrue(AppConfig.isVipUser()); // the app logged in again: the card made the account paid
	}
}

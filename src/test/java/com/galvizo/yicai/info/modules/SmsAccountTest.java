package com.galvizo.yicai.info.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.galvizo.http.service.YMDataService;
import com.galvizo.http.service.YMDataServiceClient;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.YiCaiInfo;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Accounts by SMS against the stand-in server, which writes the SMS it does not send to its log:
 * registering a phone with the code from that SMS (a wrong code refused), then logging in with it;
 * a forgotten password sent by SMS; and the account page of a paid account (made VIP by this test)
 * showing its login record.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsAccountTest {

	/**
	 * The real System.out, kept so tearDown can put it back.
	 */
	private final PrintStream console = System.out;
	private final ByteArrayOutputStream log = new ByteArrayOutputStream();

	@Before
	public void setUp() throws Exception {
		Screens.prepare();
		Screens.standIn();
		// the data service binds as on a device, so logins reach the stand-in
		Application app = RuntimeEnvironment.getApplication();
		// Clears the client singleton so this test's binding is made afresh rather than reusing
		// one from an earlier test.
		Field instance = YMDataServiceClient.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// A bind intent with this action and package now returns the binder of an in-process
		// YMDataService.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.galvizo.yicai.http.service.YMDataService").setPackage(app.getPackageName()),
				new ComponentName(app, YMDataService.class), Robolectric.setupService(YMDataService.class).onBind(null));
		// Autoflush and UTF-8 match the log.toString("UTF-8") reads in logged.
		System.setOut(new PrintStream(log, true, "UTF-8"));
	}

	@After
	public void tearDown() {
		System.setOut(console);
		AppConfig.publicKeyPath = "";
		AppConfig.accountEmail = "";
		AppConfig.userType = 0;
		AppConfig.userLevel = 0;
		// Restores the product type that TrainingTest also treats as the default.
		AppConfig.productType = 12;
	}

	/** Runs the app until the stand-in's log holds the pattern (at most 10 s); answers its first group. */
	private String logged(String pattern) throws Exception {
		// Each pass runs posted work and matches the whole log from its start, so an earlier
		// matching line is found too; returns null after 10 s.
		Matcher found = null;
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			found = Pattern.compile(pattern).matcher(log.toString("UTF-8"));
			if (found.find())
				return found.group(1);
		}
		return null;
	}

	/**
	 * Returns the latest toast even when it never matched, so the caller's assertEquals shows the
	 * actual text.
	 */
	private static String toasted(String text) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !text.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end; Thread.sleep(20))
			shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Returns null if no screen starts within 10 s, and callers then fail on getComponent.
	 */
	private static Intent started(Activity screen) throws InterruptedException {
		Intent next = null;
		for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(screen).getNextStartedActivity();
		}
		return next;
	}

	private static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	private static void logIn(String phone, String password) throws Exception {
		MLogin login = Screens.start(MLogin.class);
		type(login, R.id.yicai_edt_username, phone);
		type(login, R.id.yicai_edt_password, password);
		login.findViewById(R.id.yicai_btn_login).performClick();
		assertEquals(YiCaiInfo.class.getName(), started(login).getComponent().getClassName());
	}

	@Test
	public void phoneRegisteredWithTheCodeBySmsLogsIn() throws Exception {
		MRegistNew regist = Screens.start(MRegistNew.class);
		type(regist, R.id.system_auth_code_phone, "13700000002");
		regist.findViewById(R.id.btn_get_auth_code).performClick();
		MPasswordSettings settings = Screens.start(MPasswordSettings.class, started(regist));
		// The greedy .* captures the last four digits on the line; for example, "SMS to
		// 13700000002: code 5821" gives "5821".
		String code = logged("SMS to 13700000002: .*(\\d{4})");
		assertNotNull(code);

		// Picks a code guaranteed to differ from the real one: 2222 when the real code is 1111,
		// otherwise 1111.
		type(settings, R.id.system_auth_code, code.equals("1111") ? "2222" : "1111");
		type(settings, R.id.system_password, "246810");
		type(settings, R.id.system_password_confirm, "246810");
		settings.findViewById(R.id.system_password_done).performClick();
		assertEquals("验证码错误，请重新输入", toasted("验证码错误，请重新输入"));

		// The passwords typed before stay in their fields; only the code is corrected.
		type(settings, R.id.system_auth_code, code);
		settings.findViewById(R.id.system_password_done).performClick();
		// registered, then logged in with the new account
		assertEquals("登录成功", toasted("登录成功"));
		assertEquals(YiCaiInfo.class.getName(), started(settings).getComponent().getClassName());
	}

	@Test
	public void forgottenPasswordComesBySmsAndLogsIn() throws Exception {
		MQueryPassword query = Screens.start(MQueryPassword.class);
		type(query, R.id.system_searchpwd_et, "13912345678");
		query.findViewById(R.id.system_searchpwd_btn).performClick();
		assertEquals("密码已发送到您的手机，请查收后登录", Screens.alerted("密码已发送到您的手机，请查收后登录"));
		// The lazy .*? captures the first run of six digits after the colon, which is used as the
		// password.
		logIn("13912345678", logged("SMS to 13912345678: .*?(\\d{6})"));
	}

	@Test
	public void paidAccountPageShowsTheLoginRecord() throws Exception {
		// standIn returns the server, whose account store marks this phone as paid before logging
		// in.
		Screens.standIn().accounts.grantVip("13800138000");
		logIn("13800138000", "123456");
		MSheZhiAccount account = Screens.start(MSheZhiAccount.class);
		assertEquals("累计登录30天，可领取10天使用权", Screens.shows(account, R.id.record_tip, "累计登录30天，可领取10天使用权"));
	}
}

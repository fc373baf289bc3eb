/*
 * Each test starts one account screen through Screens and fills in or leaves empty its fields. It
 * then taps one control and reads either the latest alert's message or the next activity the
 * screen started. AppConfig's fields are static and outlive a test, so a test that sets them puts
 * back the values the other tests rely on.
 */
package com.galvizo.yicai.info.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.info.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * What the account screens tell a user or open: login, change password, account, recharge, the
 * purchase page on the servers' host and its payment link (registration and SMS passwords are in
 * FieldChecksTest, ResendCountdownTest and SmsAccountTest).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	/**
	 * Screens.prepare aims yicai.host at a closed local port and installs a new, unconnected
	 * YMDataServiceClient before each test, so no screen reaches a real server.
	 */
	@Before
	public void setUp() throws Exception {
		Screens.prepare();
	}

	/**
	 * Assumes a dialog has already been shown during this test, as each caller expects.
	 */
	private static String alert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * performClick runs the click listener at once, so the alert exists by the next statement.
	 */
	private static void tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	@Test
	public void loginRefusesAnAccountThatIsNotElevenDigits() {
		MLogin login = Screens.start(MLogin.class);
		((EditText) login.findViewById(R.id.yicai_edt_username)).setText("1380013800");
		((EditText) login.findViewById(R.id.yicai_edt_password)).setText("123456");
		// The account has ten digits, one short of eleven, so the length rule fires before the
		// password is used.
		tap(login, R.id.yicai_btn_login);
		assertEquals("用户账号长度不正确，应为11位，请重新输入！", alert());
	}

	@Test
	public void changePwdAsksForTheOldPassword() {
		// Every field is still empty, and the old password is expected to be the first one
		// checked.
		tap(Screens.start(MChangePwd.class), R.id.yicai_changepwd_btn_submit);
		assertEquals("原密码不能为空！", alert());
	}

	@Test
	public void signedOutAccountOffersTheLogin() {
		// An empty publicKeyPath is the signed-out state here; a login stores the account number
		// in this field.
		AppConfig.publicKeyPath = "";
		MSheZhiAccount account = Screens.start(MSheZhiAccount.class);
		assertEquals("未登录", ((TextView) account.findViewById(R.id.yicai_info_shezhi_login_state)).getText().toString());
		tap(account, R.id.yicai_info_shezhi_login_or_quitout);
		assertEquals(MLogin.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rechargeRefusesAnEmptyCardNumber() {
		// The card number field is left empty.
		tap(Screens.start(MCharge.class), R.id.system_recharge_rechargebtn);
		assertEquals("卡号输入错误, 请重新输入!", alert());
	}

	@Test
	public void buyOpensTheOrderPageOnTheServersHost() {
		// Signs in an account with product type 8 so the buy control opens the order page; the
		// finally block restores the signed-out account and product 12.
		AppConfig.publicKeyPath = "13800138000";
		AppConfig.productType = 8;
		try {
			MPeiXunFuWu training = Screens.start(MPeiXunFuWu.class);
			tap(training, R.id.btn_service_buy);
			String page = shadowOf(training).getNextStartedActivity().getStringExtra("key_weburl");
			// Only the prefix is compared, since the key after it varies; page is the failure
			// message so a wrong address is shown.
			assertTrue(page, page.startsWith(System.getProperty("yicai.host") + "/book.aspx?key="));
		} finally {
			AppConfig.publicKeyPath = "";
			AppConfig.productType = 12;
		}
	}

	@Test
	public void payLinkOnThePurchasePageAsksToInstallThePaymentPlugIn() {
		WebView page = (WebView) Screens.start(MBook.class).findViewById(R.id.yicai_info_webview);
		// The WebViewClient is called directly with an onlinepay: link, with no page load, to
		// reach the payment branch.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "onlinepay:201812310001");
		assertEquals("完成购买需要安装银联支付控件，是否安装？", alert());
	}
}

package com.galvizo.yicai.info.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.galvizo.http.data.user.CLoginResult;
import com.galvizo.http.data.user.CUserInfo;
import com.galvizo.http.pack.param.YMLoginDataParam;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.info.YiCaiInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The data service's login reply, as LoginCallback hands it to MBaseModule.onLoginResponse: an
 * accepted login stores the account and splits the permission bits into the entitlement fields
 * (VIP or free); a refused one shows the server's message and changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginResultTest {

	@Before
	public void setUp() throws Exception {
		Screens.prepare();
		AppConfig.isSubscribed = false;
		AppConfig.publicKeyPath = "13900000000";
		AppConfig.accountEmail = "old";
		AppConfig.userId = "";
		AppConfig.userLevel = 0;
		AppConfig.productType = 4;
		AppConfig.userType = 0;
	}

	private static YMLoginDataParam typed() {
		YMLoginDataParam param = new YMLoginDataParam();
		param.account = "13800000000";
		param.password = "secret";
		return param;
	}

	private static Bundle reply(int code, String message, int permission) {
		CLoginResult result = new CLoginResult();
		result.resultCode = code;
		result.resultMessage = message;
		CUserInfo user = new CUserInfo();
		user.userName = "13800000000";
		user.password = "secret";
		user.sessionId = 42;
		user.vipLevel = permission;
		user.loggedIn = code == 0;
		user.loginType = 2;
		Bundle data = new Bundle();
		data.putParcelable("login", result);
		data.putParcelable("userinfo", user);
		return data;
	}

	@Test
	public void acceptedLoginStoresTheAccountAndItsEntitlement() {
		MLogin login = Screens.start(MLogin.class);
		// VIP level (0x30), product 12 (0xC), paid user (1)
		new LoginCallback(login, typed()).handleData(reply(0, "", 0x3D));

		assertTrue(AppConfig.isSubscribed);
		assertEquals("13800000000", AppConfig.publicKeyPath);
		assertEquals("secret", AppConfig.accountEmail);
		assertEquals("42", AppConfig.userId);
		assertEquals(0x30, AppConfig.userLevel);
		assertEquals(0xC, AppConfig.productType);
		assertEquals(1, AppConfig.userType);
		assertTrue(AppConfig.isVipUser());
		// the login screen goes on to its target, the home screen
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(YiCaiInfo.class.getName(), next.getComponent().getClassName());
		assertTrue(login.isFinishing());

		// without the paid bits (product 12 only) the same account is a free one
		new LoginCallback(login, typed()).handleData(reply(0, "", 0x0C));
		assertTrue(AppConfig.isProductTwelveFree());
		assertFalse(AppConfig.isVipUser());
	}

	@Test
	public void refusedLoginShowsTheMessageAndKeepsTheOldAccount() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), MPasswordSettings.class).putExtra("guid", "13800000000");
		MPasswordSettings screen = Screens.start(MPasswordSettings.class, in);
		new LoginCallback(screen, typed()).handleData(reply(1, "密码错误", 0x3D));

		assertFalse(AppConfig.isSubscribed);
		assertEquals("13900000000", AppConfig.publicKeyPath);
		assertEquals("old", AppConfig.accountEmail);
		assertEquals(0, AppConfig.userLevel);
		assertEquals(4, AppConfig.productType);
		assertEquals("密码错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// the registration screen stays: no home screen, no paid product
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(screen.isFinishing());
	}
}

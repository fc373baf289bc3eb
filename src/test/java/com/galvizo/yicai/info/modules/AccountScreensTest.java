package com.galvizo.yicai.info.modules;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.galvizo.yicai.info.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The account screens (login, registration, passwords, account, recharge, purchase) start through MBaseModule.onCreate and show their layouts.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	@Before
	public void setUp() throws Exception {
		Screens.prepare();
	}

	@Test
	public void loginShowsItsForm() {
		assertNotNull(Screens.start(MLogin.class).findViewById(R.id.yicai_btn_login));
	}

	@Test
	public void registShowsTheSmsHint() {
		assertNotNull(Screens.start(MRegist.class).findViewById(R.id.yicai_btn_regist));
	}

	@Test
	public void registNewShowsThePhoneField() {
		assertNotNull(Screens.start(MRegistNew.class).findViewById(R.id.system_auth_code_phone));
	}

	@Test
	public void retrievePwdShowsItsPage() {
		assertNotNull(Screens.start(MRetrievePwd.class).findViewById(R.id.retrievepwd_btn));
	}

	@Test
	public void passwordSettingsShowsTheCodeField() {
		Intent in = Screens.intent(MPasswordSettings.class).putExtra("guid", "13800000000");
		assertNotNull(Screens.start(MPasswordSettings.class, in).findViewById(R.id.system_auth_code));
	}

	@Test
	public void queryPasswordShowsThePhoneField() {
		assertNotNull(Screens.start(MQueryPassword.class).findViewById(R.id.system_searchpwd_et));
	}

	@Test
	public void changePwdShowsThePasswordFields() {
		assertNotNull(Screens.start(MChangePwd.class).findViewById(R.id.yicai_changepwd_edt_oldpwd));
	}

	@Test
	public void accountShowsTheLoginState() {
		assertNotNull(Screens.start(MSheZhiAccount.class).findViewById(R.id.yicai_info_shezhi_login_state));
	}

	@Test
	public void chargeShowsTheCardForm() {
		assertNotNull(Screens.start(MCharge.class).findViewById(R.id.system_recharge_cardnum));
	}

	@Test
	public void bookShowsItsWebPage() {
		assertNotNull(Screens.start(MBook.class).findViewById(R.id.yicai_info_webview));
	}
}

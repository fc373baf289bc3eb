/*
 * Each test types into a screen's fields one value at a time and checks the button's enabled state
 * after every change. This only works if the screen re-evaluates its rules on each text change
 * rather than on submit.
 */
package com.galvizo.yicai.info.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import com.galvizo.yicai.info.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The field rules of the account screens: a phone number is exactly 11 characters, an SMS code
 * exactly 4, a new password at least 6 in both fields.
 */
@RunWith(RobolectricTestRunner.class)
public class FieldChecksTest {

	@Before
	public void setUp() throws Exception {
		Screens.prepare();
	}

	@Test
	public void registPhoneNeedsElevenDigits() {
		MRegistNew screen = Screens.start(MRegistNew.class);
		EditText phone = (EditText) screen.findViewById(R.id.system_auth_code_phone);
		Button auth = (Button) screen.findViewById(R.id.btn_get_auth_code);
		// Ten, eleven and twelve digits in turn: only exactly eleven enables the button, so the
		// rule is an exact length, not a minimum.
		phone.setText("1380013800");
		assertFalse(auth.isEnabled());
		phone.setText("13800138000");
		assertTrue(auth.isEnabled());
		phone.setText("138001380001");
		assertFalse(auth.isEnabled());
	}

	@Test
	public void newPasswordNeedsCodeAndBothPasswords() {
		MPasswordSettings screen = Screens.start(MPasswordSettings.class);
		EditText code = (EditText) screen.findViewById(R.id.system_auth_code);
		EditText password = (EditText) screen.findViewById(R.id.system_password);
		EditText confirm = (EditText) screen.findViewById(R.id.system_password_confirm);
		Button done = (Button) screen.findViewById(R.id.system_password_done);

		// Both passwords are valid first (seven characters, and they match), so only the code's
		// length decides the next two checks.
		password.setText("secret1");
		confirm.setText("secret1");
		code.setText("123");
		assertFalse(done.isEnabled());
		code.setText("1234");
		assertTrue(done.isEnabled());
		// Five characters is below the six-character minimum, so a valid code alone does not
		// enable the button.
		confirm.setText("short");
		assertFalse(done.isEnabled());
		confirm.setText("secret1");
		assertTrue(done.isEnabled());
		// Five digits disables it again, so the code's length must be exactly four.
		code.setText("12345");
		assertFalse(done.isEnabled());
	}
}

package com.galvizo.yicai.info.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.YiCaiInfo;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * The push registration that follows a login: an account's login on the login screen asks the
 * stand-in server for the account's subscriber id, and the main screen shows the reply's tip.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

	@Test
	public void aLoginRegistersForPushAndTheMainScreenShowsTheTip() throws Exception {
		StandInServer server = StandInApp.start();
		try {
			final YiCaiInfo main = (YiCaiInfo) Screens.startTab(MDuJia.class).getParent();
			MLogin login = Screens.start(MLogin.class);
			YiCaiInfo.dianJingIdx = null;
			StandInApp.login(login, "13800138000", "123456");
			StandInApp.until(new Callable<Boolean>() {
				public Boolean call() {
					return main.secondaryTipDialog != null && main.secondaryTipDialog.isShowing();
				}
			});
			// the account's tip (a device gets another), with its jump button
			assertEquals("登录成功", ((TextView) main.secondaryTipDialog.findViewById(R.id.tipbywarm)).getText().toString());
			assertEquals("阅读全文", ((TextView) main.secondaryTipDialog.findViewById(R.id.others)).getText().toString());
			assertNotNull(YiCaiInfo.dianJingIdx);
			assertNotEquals("-1", YiCaiInfo.dianJingIdx);
		} finally {
			server.stop();
		}
	}
}

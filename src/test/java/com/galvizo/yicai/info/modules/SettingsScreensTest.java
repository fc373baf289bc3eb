package com.galvizo.yicai.info.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;

import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.info.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * What the settings screens open, load or tell a user: the training screen's way to the settings,
 * the user agreement page on the servers' host, the feedback check and the recommendation page; and
 * against the stand-in server the feedback's thanks, the upgrade check, the help's SMS numbers and
 * the 股市直击 pages (the help pages are in CStockHomeTest, the training player in TrainingTest).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

	@Before
	public void setUp() throws Exception {
		Screens.prepare();
	}

	private static Intent tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void trainingScreenOpensTheSettings() {
		Intent next = tap(Screens.start(MPeiXunFuWu.class), R.id.btn_service_setting);
		assertEquals(MSheZhi.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void agreementRowLoadsTheAgreementPage() {
		Intent next = tap(Screens.start(MSheZhi.class), R.id.yicai_info_shezhi_yhxy);
		WebView page = (WebView) Screens.start(MWebView.class, next).findViewById(R.id.yicai_shezhi_wv);
		assertEquals(System.getProperty("yicai.host") + "/yhxy.html", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void feedbackRefusesAnEmptyText() {
		tap(Screens.start(MSheZhiFeedback.class), R.id.info_feedback_submit_btn);
		assertEquals("反馈信息为空，请您重新输入。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void recommendLoadsThePromotionPage() {
		WebView page = (WebView) Screens.start(MRecommend.class).findViewById(R.id.yicai_info_webview);
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/spread/android.aspx?t=1&p=4"));
	}

	@Test
	public void feedbackIsThankedFor() throws Exception {
		Screens.standIn();
		MSheZhiFeedback feedback = Screens.start(MSheZhiFeedback.class);
		((EditText) feedback.findViewById(R.id.info_feedback_content_edt)).setText("行情刷新慢");
		tap(feedback, R.id.info_feedback_submit_btn);
		assertEquals("提交成功！感谢您的建议，我们会尽快处理！", Screens.alerted("提交成功！感谢您的建议，我们会尽快处理！"));
	}

	@Test
	public void upgradeCheckFindsTheAppUpToDate() throws Exception {
		Screens.standIn();
		tap(Screens.start(MSheZhi.class), R.id.yicai_info_shezhi_upgrade_tv);
		assertEquals("您当前为最新版本，不需要升级！", Screens.alerted("您当前为最新版本，不需要升级！"));
	}

	@Test
	public void firstUseOfTheHelpLoadsTheSmsNumbers() throws Exception {
		Screens.standIn();
		AppConfig.firstUse = true;
		try {
			Screens.start(MSheZhiHelp.class);
			for (long end = System.currentTimeMillis() + 10000; !AppConfig.registSmsList.contains("10690000456") && System.currentTimeMillis() < end; Thread.sleep(20))
				shadowOf(Looper.getMainLooper()).idle();
			assertEquals("[10690000123, 10690000456]", AppConfig.registSmsList.toString());
		} finally {
			AppConfig.firstUse = false;
		}
	}

	@Test
	public void warmTipsLoadAndPageOn() throws Exception {
		Screens.standIn();
		MStockInfoOfBengBeng tips = Screens.start(MStockInfoOfBengBeng.class);
		ListView list = (ListView) tips.findViewById(R.id.yicai_infobengbeng_list);
		// pull header, the first four, load-more footer
		Adapter rows = Screens.rows(list, 6);
		assertEquals(6, rows.getCount());
		rows.getView(5, null, list).performClick();
		// the last two, and no more pages
		assertEquals(7, Screens.rows(list, 7).getCount());
	}
}

package com.galvizo.yicai.info.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.galvizo.yicai.info.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * What the settings screens open, load or tell a user: the training screen's way to the settings,
 * the user agreement page, the feedback check and the recommendation page (the help pages are in
 * CStockHomeTest, the training player's playlist in M3u8ParserTest).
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
}

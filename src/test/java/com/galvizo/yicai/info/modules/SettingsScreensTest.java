package com.galvizo.yicai.info.modules;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.galvizo.yicai.info.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings, help, web and training screens start through MBaseModule.onCreate and show their layouts.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

	@Before
	public void setUp() throws Exception {
		Screens.prepare();
	}

	@Test
	public void settingsShowTheLoginState() {
		assertNotNull(Screens.start(MSheZhi.class).findViewById(R.id.yicai_info_shezhi_login_state));
	}

	@Test
	public void feedbackShowsItsForm() {
		assertNotNull(Screens.start(MSheZhiFeedback.class).findViewById(R.id.info_feedback_submit_btn));
	}

	@Test
	public void helpShowsItsPages() {
		assertNotNull(Screens.start(MSheZhiHelp.class).findViewById(R.id.yicai_info_shezhihelp_pages));
	}

	@Test
	public void parameterSettingsShowItsTitleBar() {
		assertNotNull(Screens.start(MSheZhiIndex.class).findViewById(R.id.yicai_info_titlebar));
	}

	@Test
	public void pushSettingsShowItsTitleBar() {
		assertNotNull(Screens.start(MSheZhiPush.class).findViewById(R.id.yicai_info_titlebar));
	}

	@Test
	public void webViewShowsItsPage() {
		Intent in = Screens.intent(MWebView.class).putExtra("content_url", "file:///android_asset/none.html");
		assertNotNull(Screens.start(MWebView.class, in).findViewById(R.id.yicai_shezhi_wv));
	}

	@Test
	public void recommendShowsItsWebPage() {
		assertNotNull(Screens.start(MRecommend.class).findViewById(R.id.yicai_info_webview));
	}

	@Test
	public void tuiJianShowsItsWebPage() {
		Intent in = Screens.intent(MTuiJianAndTianJia.class).putExtra("url", "http://127.0.0.1:9/").putExtra("title", "推荐");
		assertNotNull(Screens.start(MTuiJianAndTianJia.class, in).findViewById(R.id.web_tuijian_tianjia));
	}

	@Test
	public void warmTipsShowTheirList() {
		assertNotNull(Screens.start(MStockInfoOfBengBeng.class).findViewById(R.id.yicai_infobengbeng_list));
	}

	@Test
	public void trainingShowsItsHeader() {
		assertNotNull(Screens.start(MPeiXunFuWu.class).findViewById(R.id.refresh_view));
	}

	@Test
	public void videoPlayerShowsItsSurface() {
		Intent in = Screens.intent(MPeiXunVideoPlayer.class).putExtra("video_title", "v").putExtra("video_url", "http://127.0.0.1:9/v.m3u8");
		assertNotNull(Screens.start(MPeiXunVideoPlayer.class, in).findViewById(R.id.surface_view));
	}
}

package com.galvizo.yicai.info.modules;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.galvizo.yicai.info.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The tab screens (hosted in YiCaiInfo) and the pages they open start through MBaseModule.onCreate
 * and show their layouts.
 */
@RunWith(RobolectricTestRunner.class)
public class TabScreensTest {

	@Before
	public void setUp() throws Exception {
		Screens.prepare();
	}

	@Test
	public void policyShowsItsOperations() throws Exception {
		assertNotNull(Screens.startTab(MPolicy.class).findViewById(R.id.lv_cur_operation));
	}

	@Test
	public void policyDetailShowsItsPage() {
		Intent in = Screens.intent(MPolicyDetail.class).putExtra("dataUrl", "http://127.0.0.1:9/d");
		assertNotNull(Screens.start(MPolicyDetail.class, in).findViewById(R.id.wv));
	}

	@Test
	public void tipShowsItsTabs() {
		assertNotNull(Screens.start(MTip.class).findViewById(R.id.tv_trade_tip));
	}

	@Test
	public void duJiaShowsItsGallery() throws Exception {
		assertNotNull(Screens.startTab(MDuJia.class).findViewById(R.id.yicai_info_dujia_gallery));
	}

	@Test
	public void huoXianShowsItsTabs() throws Exception {
		assertNotNull(Screens.startTab(MHuoXian.class).findViewById(R.id.yicai_info_huoxian_btn_xxhz));
	}

	@Test
	public void dianJingShowsItsHeader() throws Exception {
		assertNotNull(Screens.startTab(MDianJing.class).findViewById(R.id.yicai_info_dianjing_header));
	}

	@Test
	public void shakeShowsItsImage() throws Exception {
		assertNotNull(Screens.startTab(MDianJingShake.class).findViewById(R.id.yicai_dianjingshake_shakeimage));
	}

	@Test
	public void freeRecommendShowsItsWebPage() {
		Intent in = Screens.intent(MFreeDianJingRecommend.class).putExtra("dianjingshake_pos", 1);
		assertNotNull(Screens.start(MFreeDianJingRecommend.class, in).findViewById(R.id.yicai_info_webview));
	}

	@Test
	public void watchlistShowsItsGrid() throws Exception {
		assertNotNull(Screens.startTab(MZiXuan.class).findViewById(R.id.yicai_info_zixuan_scrollview));
	}

	@Test
	public void watchlistManagerShowsItsList() {
		assertNotNull(Screens.start(MZiXuanManage.class).findViewById(R.id.yicai_info_zxgmanage_list));
	}

	@Test
	public void chuJiShowsItsOperations() {
		assertNotNull(Screens.start(MChuJi.class).findViewById(R.id.lst_view_operation));
	}

	@Test
	public void chuJiListShowsItsOperations() {
		Intent in = Screens.intent(MChujiList.class).putExtra("requestType", 1);
		assertNotNull(Screens.start(MChujiList.class, in).findViewById(R.id.lst_view_operation));
	}
}

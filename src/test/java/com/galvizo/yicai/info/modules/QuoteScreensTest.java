package com.galvizo.yicai.info.modules;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.galvizo.yicai.info.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Vector;

import com.galvizo.yicai.data.minute.InfoItem;

/**
 * The quote, news, search and share screens start through MBaseModule.onCreate and show their layouts.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteScreensTest {

	@Before
	public void setUp() throws Exception {
		Screens.prepare();
	}

	@Test
	public void quoteShowsItsPager() {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		ids.add(600000);
		ArrayList<String> names = new ArrayList<String>();
		names.add("浦发银行");
		ArrayList<String> codes = new ArrayList<String>();
		codes.add("600000");
		Intent in = Screens.intent(MDianJingQuote.class).putIntegerArrayListExtra("key_goodsids", ids).putStringArrayListExtra("key_goodsnames", names).putStringArrayListExtra("key_goodscodes", codes).putExtra("key_listindex", 0);
		assertNotNull(Screens.start(MDianJingQuote.class, in).findViewById(R.id.yicai_info_jujiaoquote_gallery));
	}

	@Test
	public void newsDetailTakesTheNewsListAsAVector() throws Exception {
		// most callers pass a Vector
		Vector news = InfoItem.parseArray("", new org.json.JSONArray("[{\"I\":1,\"T\":\"t\"}]"));
		Intent in = Screens.intent(MNewsDetail.class).putExtra("key_newslist", news).putExtra("key_newsindex", 0);
		assertNotNull(Screens.start(MNewsDetail.class, in).findViewById(R.id.yicai_info_newsheader_title));
	}

	@Test
	public void searchShowsItsFieldAndList() {
		assertNotNull(Screens.start(MSearch.class).findViewById(R.id.search_result_list));
	}

	@Test
	public void shareShowsItsButtons() {
		assertNotNull(Screens.start(MShare.class).findViewById(R.id.share2SinaWeibo));
	}

	@Test
	public void shareLoginShowsItsWebPage() {
		Intent in = Screens.intent(MShareLogin.class).putExtra("key_weibotype", 1);
		assertNotNull(Screens.start(MShareLogin.class, in).findViewById(R.id.sharelogin_webview));
	}
}

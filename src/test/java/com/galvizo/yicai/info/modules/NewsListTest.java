package com.galvizo.yicai.info.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * The 独家 tab as a user opens it against the stand-in server: its first showing loads the newest
 * news, a tapped row opens that article and the detail page's arrow moves on through the list; the
 * load-more row adds the older news and a pull the news that came out since.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsListTest {

	private StandInServer server;
	private long started;

	@Before
	public void setUp() throws Exception {
		Screens.prepare();
		started = System.currentTimeMillis();
		server = StandInServer.start(0);
		System.setProperty("yicai.host", server.url());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The tab as the main screen shows it, where the connectivity broadcast is sticky, with its first rows. */
	private static MDuJia show() throws Exception {
		MDuJia tab = (MDuJia) Screens.startTab(MDuJia.class);
		tab.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		return rows(tab, 9);
	}

	private static MDuJia rows(MDuJia tab, int count) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; tab.mainListView.getAdapter().getCount() < count && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return tab;
	}

	private static String title(MDuJia tab, int row) {
		return (String) ((Map) tab.mainListView.getAdapter().getItem(row)).get("Item_InfoTitle");
	}

	@Test
	public void firstShowingLoadsTheListAndARowOpensItsArticle() throws Exception {
		MDuJia tab = show();
		// pull header, banner (the first item), the six newest news, load-more footer
		assertEquals(9, tab.mainListView.getAdapter().getCount());
		assertEquals("新能源车企月销量再创新高 海外订单占比提升", title(tab, 3));

		tab.mainListView.performItemClick(null, 3, 3);
		MNewsDetail detail = Screens.start(MNewsDetail.class, shadowOf(tab).getNextStartedActivity());
		assertTrue(shadowOf(detail.newsWebView).getLastLoadedUrl().contains("/new/1012?"));
		// the arrow's listener sits on its cell
		((View) detail.nextButton.getParent()).performClick();
		assertTrue(shadowOf(detail.newsWebView).getLastLoadedUrl().contains("/new/1011?"));
	}

	@Test
	public void loadMoreAddsTheOlderNewsAndAPullTheNewerOnes() throws Exception {
		MDuJia tab = show();
		ListAdapter list = tab.mainListView.getAdapter();
		list.getView(list.getCount() - 1, null, tab.mainListView).performClick();
		rows(tab, 15);
		assertEquals(15, list.getCount());
		assertEquals("创新药出海再下一城 授权首付款创纪录", title(tab, 7));
		assertEquals("来水偏丰叠加电价稳定 水电龙头业绩确定性强", title(tab, 8));

		// the stand-in's next news comes out 10 s after its start
		Thread.sleep(Math.max(0, started + 11000 - System.currentTimeMillis()));
		tab.mainListView.refresh();
		rows(tab, 16);
		assertEquals(16, list.getCount());
		assertEquals("白酒龙头提价落地 渠道库存回到健康区间", title(tab, 2));
	}
}

package com.galvizo.yicai.info.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The 独家 tab as a user opens it: its first showing loads the news list from the info server
 * (here one on this machine), a tapped row opens that article and the detail page's arrow moves on
 * through the list.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsListTest {

	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		Screens.prepare();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				// the screens read the lists under the code's blanked key
				byte[] news = ("{\"\":[{\"I\":11,\"T\":\"one\",\"D\":\"2024-05-02 10:00:00\"},"
						+ "{\"I\":12,\"T\":\"two\",\"D\":\"2024-05-02 09:00:00\"},"
						+ "{\"I\":13,\"T\":\"three\",\"D\":\"2024-05-02 08:00:00\"}]}").getBytes("UTF-8");
				boolean list = exchange.getRequestURI().getPath().equals("/new/Infomation.aspx");
				exchange.sendResponseHeaders(list ? 200 : 404, list ? news.length : -1);
				if (list) {
					OutputStream out = exchange.getResponseBody();
					out.write(news);
					out.close();
				}
				exchange.close();
			}
		});
		server.start();
		System.setProperty("yicai.host", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void firstShowingLoadsTheListAndARowOpensItsArticle() throws Exception {
		MDuJia tab = (MDuJia) Screens.startTab(MDuJia.class);
		// on a device the new receiver gets the sticky connectivity broadcast, which starts the load
		tab.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ListAdapter rows = tab.mainListView.getAdapter();
		for (long end = System.currentTimeMillis() + 10000; rows.getCount() < 6 && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// pull header, banner (the first item), the three news, load-more footer
		assertEquals(6, rows.getCount());
		assertEquals("two", ((Map) rows.getItem(3)).get("Item_InfoTitle"));

		tab.mainListView.performItemClick(null, 3, 3);
		MNewsDetail detail = Screens.start(MNewsDetail.class, shadowOf(tab).getNextStartedActivity());
		assertTrue(shadowOf(detail.newsWebView).getLastLoadedUrl().contains("/new/12?"));
		// the arrow's listener sits on its cell
		((View) detail.nextButton.getParent()).performClick();
		assertTrue(shadowOf(detail.newsWebView).getLastLoadedUrl().contains("/new/13?"));
	}
}

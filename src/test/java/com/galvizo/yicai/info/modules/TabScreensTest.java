package com.galvizo.yicai.info.modules;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.galvizo.yicai.info.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What the news tabs ask the info server for (here one on this machine that has nothing): live
 * news per sub-tab, the highlights' sector focus (the exclusive tab is in NewsListTest, the
 * watchlist in WatchlistTest).
 */
@RunWith(RobolectricTestRunner.class)
public class TabScreensTest {

	private HttpServer server;
	private final List<String> asked = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		Screens.prepare();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
				synchronized (asked) {
					asked.add(exchange.getRequestURI() + " " + body);
				}
				exchange.sendResponseHeaders(404, -1);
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

	/** Shows the tab as the main screen does on a device, where the connectivity broadcast is sticky. */
	private static Activity show(Class tab) throws Exception {
		Activity screen = Screens.startTab(tab);
		screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		return screen;
	}

	/** Whether a request holding every part comes in within 10 s. */
	private boolean asked(String... parts) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			synchronized (asked) {
				for (String request : asked) {
					boolean all = true;
					for (String part : parts)
						all &= request.contains(part);
					if (all)
						return true;
				}
			}
		}
		return false;
	}

	@Test
	public void liveNewsSubTabsAskForTheirKindOfNews() throws Exception {
		Activity tab = show(MHuoXian.class);
		assertTrue(asked("/new/Infomation.aspx", "type=0"));
		tab.findViewById(R.id.yicai_info_huoxian_btn_ggjd).performClick();
		assertTrue(asked("/new/Infomation.aspx", "type=10"));
	}

	@Test
	public void highlightsFirstShowingLoadsTheSectorFocus() throws Exception {
		show(MDianJing.class);
		assertTrue(asked("/new/ws/NP.aspx"));
	}
}

package com.galvizo.yicai.info.modules;

import static org.junit.Assert.assertEquals;

import com.galvizo.protocol.StringRequest;
import com.galvizo.yicai.StockQuote;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * The strategy screen's lists get their quotes from the stand-in server (the lists themselves come
 * from a text route, handed to the screen here as its request would).
 */
@RunWith(RobolectricTestRunner.class)
public class StrategyQuotesTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInApp.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void theListsShowTheQuotesOfTheirStocks() throws Exception {
		final MChuJi strategy = Screens.start(MChuJi.class);
		StandInApp.login(strategy, "", "");
		StringRequest lists = new StringRequest();
		lists.setData("{\"newest\":[{\"idx\":1,\"tp\":1,\"N\":\"浦发银行\",\"C\":\"600000\",\"cjTime\":\"2024-12-31\"}],"
				+ "\"growing\":[{\"idx\":2,\"tp\":1,\"N\":\"贵州茅台\",\"C\":\"600519\",\"cjTime\":\"2024-12-20\"}],\"smooth\":[]}");
		strategy.onStringRequestSuccess(lists);
		StandInApp.until(new Callable<Boolean>() {
			public Boolean call() {
				return strategy.goodsById.size() == 2;
			}
		});
		assertEquals(7420, ((StockQuote) strategy.goodsById.get(600000)).price);
		assertEquals(1703790, ((StockQuote) strategy.goodsById.get(600519)).price);
	}
}

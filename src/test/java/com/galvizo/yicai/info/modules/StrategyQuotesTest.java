package com.galvizo.yicai.info.modules;

import static org.junit.Assert.assertEquals;

import com.galvizo.yicai.StockQuote;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * The strategy screen's lists, and the quotes of their stocks, from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class StrategyQuotesTest {

	/**
	 * Kept so tearDown can stop the server that setUp started.
	 */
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
		StandInApp.connect(strategy);
		StandInApp.until(new Callable<Boolean>() {
			public Boolean call() {
				return strategy.goodsById.size() == 5;
			}
		});
		// Prices are held as integers in goodsById, keyed by stock code.
		assertEquals(7420, ((StockQuote) strategy.goodsById.get(600000)).price);
		assertEquals(1703790, ((StockQuote) strategy.goodsById.get(600519)).price);
	}
}

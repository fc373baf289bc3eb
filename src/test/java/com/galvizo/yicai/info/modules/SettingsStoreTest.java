/*
 * Checks that settings and the watchlist survive a save and a reload through
 * MBaseModule.saveAppSettings and initAppData. Before each test, the database helpers' static
 * instances and the module's cached store references are cleared, so nothing opened by an earlier
 * test is reused. The first test gives every field a distinct value, saves, overwrites the fields,
 * reloads, and expects the saved values back. The second test checks what is dropped: credentials
 * while unbound, and a shake count recorded on another day.
 */
package com.galvizo.yicai.info.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.CodeMessage;
import com.galvizo.yicai.data.GoodsDbHelper;
import com.galvizo.yicai.data.SettingsDbHelper;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * MBaseModule.saveAppSettings writes the settings and the watchlist to the app's databases and
 * initAppData reads them back on the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {

	/**
	 * Robolectric's application for this test, passed as the context to both the save and the
	 * load.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void freshStores() throws Exception {
		// Reflection sets each helper's private static "instance" field to null (a null target,
		// since the field is static), so the next use builds the helper again.
		for (Class c : new Class[] { SettingsDbHelper.class, GoodsDbHelper.class }) {
			Field instance = c.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		// The module's own cached handles are cleared too; otherwise it could keep using a store
		// opened before the helpers were reset.
		MBaseModule.settingsStore = null;
		MBaseModule.stockDb = null;
		AppConfig.extraParams = null;
	}

	/**
	 * One day is 86400000 ms, and the L suffix keeps the arithmetic in long; for example,
	 * daysAgo(7) is the current time minus 604800000 ms, formatted with seconds.
	 */
	private static String daysAgo(int days) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - days * 86400000L));
	}

	@Test
	public void settingsAndWatchlistComeBackOnTheNextStart() {
		// Bound, so the credentials below are expected back after the reload.
		AppConfig.isBound = true;
		AppConfig.refreshLimit = 15;
		AppConfig.offlineDownload = true;
		AppConfig.publicKeyPath = "user";
		AppConfig.accountEmail = "pw";
		AppConfig.accountNick = "20301231";
		AppConfig.userLevel = 0x10;
		AppConfig.productType = 8;
		AppConfig.userType = 2;
		AppConfig.newsTextSize = 3;
		AppConfig.firstUse = true;
		AppConfig.lightTheme = false;
		AppConfig.themeAuto = false;
		AppConfig.pushEnabled = false;
		AppConfig.hasNews = true;
		AppConfig.shakeCount = 2;
		// Today's date, so the shake count of 2 is still valid at the reload.
		AppConfig.lastShakeTime = daysAgo(0);
		AppConfig.stockList = new Vector();
		AppConfig.stockList.add(new CodeMessage(600000, "浦发银行"));
		AppConfig.stockList.add(new CodeMessage(1, "上证指数"));
		MBaseModule.saveAppSettings(app);

		// Every saved field is overwritten with a different value, and the list is set to null, so
		// the assertions can only pass if initAppData reads the values from the store.
		AppConfig.refreshLimit = 0;
		AppConfig.offlineDownload = false;
		AppConfig.publicKeyPath = "";
		AppConfig.accountEmail = "";
		AppConfig.accountNick = "";
		AppConfig.userLevel = 0;
		AppConfig.productType = 0;
		AppConfig.userType = 0;
		AppConfig.newsTextSize = 0;
		AppConfig.firstUse = false;
		AppConfig.lightTheme = true;
		AppConfig.themeAuto = true;
		AppConfig.pushEnabled = true;
		AppConfig.hasNews = false;
		AppConfig.shakeCount = 0;
		AppConfig.stockList = null;
		MBaseModule.initAppData(app);

		assertEquals(15, AppConfig.refreshLimit);
		assertTrue(AppConfig.offlineDownload);
		assertEquals("user", AppConfig.publicKeyPath);
		assertEquals("pw", AppConfig.accountEmail);
		assertEquals("20301231", AppConfig.accountNick);
		assertEquals(0x10, AppConfig.userLevel);
		assertEquals(8, AppConfig.productType);
		assertEquals(2, AppConfig.userType);
		assertEquals(3, AppConfig.newsTextSize);
		assertTrue(AppConfig.firstUse);
		assertFalse(AppConfig.lightTheme);
		assertFalse(AppConfig.themeAuto);
		assertFalse(AppConfig.pushEnabled);
		assertTrue(AppConfig.hasNews);
		assertEquals(2, AppConfig.shakeCount);
		// The two stocks must come back in the order they were saved: the code of the first, the
		// name of the second.
		assertEquals(2, AppConfig.stockList.size());
		assertEquals(600000, ((CodeMessage) AppConfig.stockList.get(0)).code);
		assertEquals("上证指数", ((CodeMessage) AppConfig.stockList.get(1)).message);
	}

	@Test
	public void unboundCredentialsAndAnotherDaysShakesAreNotKept() {
		AppConfig.isBound = false;
		AppConfig.publicKeyPath = "user";
		AppConfig.accountEmail = "pw";
		AppConfig.refreshLimit = 15;
		AppConfig.shakeCount = 3;
		// a week ago falls on the same weekday
		AppConfig.lastShakeTime = daysAgo(7);
		AppConfig.stockList = new Vector();
		MBaseModule.saveAppSettings(app);

		MBaseModule.initAppData(app);

		// Because the account was not bound, the saved user and password come back as empty
		// strings.
		assertEquals("", AppConfig.publicKeyPath);
		assertEquals("", AppConfig.accountEmail);
		// The last shake was seven days ago, so the count of 3 is not carried into today.
		assertEquals(0, AppConfig.shakeCount);
	}
}

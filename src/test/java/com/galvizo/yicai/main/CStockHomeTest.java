package com.galvizo.yicai.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.data.GoodsDbHelper;
import com.galvizo.yicai.data.SettingsDbHelper;
import com.galvizo.yicai.info.modules.MBaseModule;
import com.galvizo.yicai.info.modules.MSheZhiHelp;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The loading page's first-run and upgrade check: the help screen opens on the first run and
 * whenever the installed version (4.1.1) is newer than the stored one; otherwise the loading
 * screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class CStockHomeTest {

	/** Starts the loading page over the given stored settings; null stores none. */
	private CStockHome start(String storedVersion, String firstUse) throws Exception {
		for (Class c : new Class[] { SettingsDbHelper.class, GoodsDbHelper.class }) {
			Field instance = c.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		MBaseModule.settingsStore = null;
		MBaseModule.stockDb = null;
		AppConfig.savedVersion = null;
		AppConfig.firstUse = false;
		if (storedVersion != null) {
			SettingsDbHelper store = SettingsDbHelper.getInstance(RuntimeEnvironment.getApplication());
			store.createSettingsTable();
			store.saveSetting("key_refreshtime", "20");
			store.saveSetting("key_sql_version", storedVersion);
			store.saveSetting("key_firstuse", firstUse);
		}
		AppConfig.isChecked = false;
		CStockHome home = Robolectric.buildActivity(CStockHome.class).get();
		// what MBaseModule.onCreate runs before initViews
		MBaseModule.initAppData(home);
		home.initViews();
		return home;
	}

	private static boolean helpOpened(CStockHome home) {
		Intent next = shadowOf(home).getNextStartedActivity();
		return next != null && MSheZhiHelp.class.getName().equals(next.getComponent().getClassName())
				&& home.isFinishing();
	}

	private static String stored(String key) {
		Map settings = SettingsDbHelper.getInstance(RuntimeEnvironment.getApplication()).loadAllSettings();
		return (String) settings.get(key);
	}

	@Test
	public void firstRunAndUpgradesOpenHelpAndStoreTheVersion() throws Exception {
		assertTrue(helpOpened(start(null, null)));
		assertEquals("4.1.1", AppConfig.savedVersion);
		assertEquals("4.1.1", stored("key_sql_version"));
		assertEquals("1", stored("key_firstuse"));

		assertTrue(helpOpened(start("", "0")));
		assertTrue(helpOpened(start("4.1.0", "0")));
		assertTrue(helpOpened(start("3.9.9", "0")));
		assertEquals("4.1.1", stored("key_sql_version"));
	}

	@Test
	public void sameOrNewerVersionShowsTheLoadingScreen() throws Exception {
		CStockHome home = start("4.1.1", "0");
		assertFalse(helpOpened(home));
		assertFalse(home.isFinishing());
		assertTrue(home.progressBar != null);
		assertEquals("4.1.1", AppConfig.savedVersion);

		CStockHome newer = start("4.2.0", "0");
		assertNull(shadowOf(newer).getNextStartedActivity());
		assertEquals("4.2.0", AppConfig.savedVersion);
		// both loading threads end within about a second; their last message is no later test's
		Thread.sleep(1500);
		home.handler.removeMessages(0);
		newer.handler.removeMessages(0);

		// help still pending from an earlier run
		assertTrue(helpOpened(start("4.1.1", "1")));
	}
}

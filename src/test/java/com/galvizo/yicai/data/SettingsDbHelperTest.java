/*
 * Checks SettingsDbHelper on the Robolectric application: named settings, blob records kept per
 * table and name, and YiCaiBootReceiver starting the push service. Before each test the helper's
 * static instance field is cleared by reflection, so getInstance builds a new helper on the
 * current application, and createSettingsTable runs before any setting is saved or loaded. The
 * boot test stores settings one at a time through the same store and sends the boot broadcast
 * after each step, so each step sees everything stored before it.
 */
package com.galvizo.yicai.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.galvizo.yicai.service.YiCaiBootReceiver;
import com.galvizo.yicai.service.YiCaiPush;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The settings store in yicai.db: named settings and the blob records, and the boot receiver
 * that restarts the push service from them.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsDbHelperTest {

	private Application app;
	private SettingsDbHelper store;

	@Before
	public void freshStore() throws Exception {
		// the helper is a process-wide singleton; each test gets one on its own application
		Field instance = SettingsDbHelper.class.getDeclaredField("instance");
		// setAccessible lets the test write the static field whatever its declared access; setting
		// it to null drops the helper left by an earlier test.
		instance.setAccessible(true);
		instance.set(null, null);
		app = RuntimeEnvironment.getApplication();
		store = SettingsDbHelper.getInstance(app);
		store.createSettingsTable();
	}

	@Test
	public void settingsAreInsertedOnceThenUpdated() {
		// An empty settings table yields null, not an empty map.
		assertNull(store.loadAllSettings());
		assertTrue(store.saveSetting("key_theme", "1"));
		assertTrue(store.saveSetting("key_push", "0"));
		// Saving key_theme a second time replaces its value instead of adding a row, which the
		// size of 2 below confirms.
		assertTrue(store.saveSetting("key_theme", "0"));
		// A null value is refused with false and stores nothing, so key_refreshtime is absent from
		// the map.
		assertFalse(store.saveSetting("key_refreshtime", null));
		Map settings = store.loadAllSettings();
		assertEquals(2, settings.size());
		assertEquals("0", settings.get("key_theme"));
		assertEquals("0", settings.get("key_push"));
	}

	@Test
	public void recordsAreKeptPerTableAndName() {
		store.createTable("yicai_table_ad_image");
		assertNull(store.loadRecord("yicai_table_ad_image", "adimage"));
		store.saveRecord("yicai_table_ad_image", "adimage", new byte[] { 1, 2, 3 });
		store.saveRecord("yicai_table_ad_image", "other", new byte[] { 9 });
		assertArrayEquals(new byte[] { 1, 2, 3 }, store.loadRecord("yicai_table_ad_image", "adimage"));
		// Deleting one name leaves other records in the same table untouched.
		store.deleteRecord("yicai_table_ad_image", "adimage");
		assertNull(store.loadRecord("yicai_table_ad_image", "adimage"));
		assertArrayEquals(new byte[] { 9 }, store.loadRecord("yicai_table_ad_image", "other"));
	}

	@Test
	public void bootStartsThePushServiceOnlyForAStoredDianJingIdx() {
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(
				new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()), 0);
		// The manifest must register this receiver for BOOT_COMPLETED within the app's own
		// package.
		assertEquals(YiCaiBootReceiver.class.getName(), receivers.get(0).activityInfo.name);

		// no settings at all
		new YiCaiBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		// getNextStartedService removes the intent it returns, so each later check sees only
		// services started after it.
		assertNull(shadowOf(app).getNextStartedService());

		store.saveSetting("key_push", "1");
		new YiCaiBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		// key_push set to "1" alone starts nothing; the service starts only once
		// key_dianjing_shake_idx is stored.
		assertNull(shadowOf(app).getNextStartedService());

		store.saveSetting("key_dianjing_shake_idx", "42");
		new YiCaiBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(YiCaiPush.class.getName(), started.getComponent().getClassName());
		assertEquals("42", started.getStringExtra(YiCaiPush.userIdKey));
		// The stored idx becomes the user id extra, while the refresh time of 60 and the empty
		// session are set although no such settings were stored.
		assertEquals(60L, started.getLongExtra(YiCaiPush.freshTimeKey, 0L));
		assertEquals("", started.getStringExtra(YiCaiPush.userSessionKey));
		// the settings screen starts it by its action
		assertEquals(YiCaiPush.class.getName(), app.getPackageManager().resolveService(
				new Intent("com.galvizo.yicai.service.YiCaiPush"), PackageManager.GET_META_DATA).serviceInfo.name);
	}
}

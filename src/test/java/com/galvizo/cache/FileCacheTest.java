package com.galvizo.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galvizo.cache.codec.ObjectCodec;
import com.galvizo.http.data.quote.CGoods;
import com.galvizo.http.data.quote.CGridData;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The "home" file cache, in which DataManager keeps the watchlist's grid and minutes between
 * runs.
 */
@RunWith(RobolectricTestRunner.class)
public class FileCacheTest {

	private final FileCache cache = new FileCache(RuntimeEnvironment.getApplication(), "home", false);

	@Test
	public void aCachedGridComesBackWithItsGoodsInfo() {
		CGridData grid = new CGridData();
		CGoods goods = new CGoods(600519, "贵州茅台");
		goods.getInfoFromDS().getOrCreateData((short) 3).title = "公告";
		grid.items.add(goods);
		cache.put("grid", grid, ObjectCodec.getInstance());

		CGoods back = (CGoods) ((CGridData) cache.get("grid", ObjectCodec.getInstance())).items.get(0);
		assertEquals("公告", back.getInfoFromDS().getOrCreateData((short) 3).title);
	}

	/** The cache may lie on shared storage: a file holding any class from outside the app reads as none. */
	@Test
	public void aFileHoldingAnotherClassReadsAsNoCache() {
		cache.put("grid", new File("grid"), ObjectCodec.getInstance());
		assertNull(cache.get("grid", ObjectCodec.getInstance()));
	}
}

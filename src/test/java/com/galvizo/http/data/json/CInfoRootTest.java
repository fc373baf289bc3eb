package com.galvizo.http.data.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.galvizo.http.data.COperationTipMsg;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CInfoRootTest {

	private static final String ROOT = "{ver:7,ub:1,idx:'42',stocks:'600000',"
			+ "tips:{title:'T',content:'C',optionType:2,optionTypeName:'N',optionContent:'O'},"
			+ "urls:[{id:91,name:'add',type:0,url:'http://h/add.aspx'},{id:7,name:'bb',type:0,url:'http://h/bb'}]}";

	/** The root reply as the dispatcher reads it, then parcelled as it is sent on to the screens. */
	@Test
	public void rootReplyParsesAndCrossesAParcel() {
		CInfoRoot root = new CInfoRoot(ROOT);
		assertEquals(7, root.getVersion());
		assertEquals(1, root.getUb());

		COperationTipMsg tip = root.getTipMsg();
		assertEquals(0, tip.code);
		assertEquals("T", tip.title);
		assertEquals("C", tip.content);
		assertEquals(2, tip.optionType);
		assertEquals("N", tip.optionTypeName);
		assertEquals("O", tip.optionContent);

		CAlertRegist regist = root.getAlertRegist();
		assertTrue(regist.isRegistered());
		assertEquals("42", regist.getAuthUid());

		Vector urls = (Vector) root.getUrlCache().get("urls");
		assertEquals(2, urls.size());
		assertEquals(91, ((CInfoRootElement) urls.get(0)).getId());
		assertEquals("http://h/add.aspx", ((CInfoRootElement) urls.get(0)).getUrl());

		// Written one after another as in a Parcel of the Bundle format the app targets (no length
		// prefixes), so a value read short or long shifts everything after it.
		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable(root, 0);
		parcel.writeParcelable(tip, 0);
		parcel.writeParcelable(regist, 0);
		parcel.writeInt(5);
		parcel.setDataPosition(0);
		ClassLoader loader = CInfoRoot.class.getClassLoader();
		CInfoRoot copy = parcel.readParcelable(loader);
		COperationTipMsg tipCopy = parcel.readParcelable(loader);
		CAlertRegist registCopy = parcel.readParcelable(loader);
		int ub = parcel.readInt();
		parcel.recycle();

		assertEquals(5, ub);
		assertEquals(7, copy.getVersion());
		assertEquals("http://h/bb", ((CInfoRootElement) ((Vector) copy.getUrlCache().get("urls")).get(1)).getUrl());
		assertEquals("C", tipCopy.content);
		assertEquals(2, tipCopy.optionType);
		assertEquals("42", registCopy.getAuthUid());
	}

	/** A root without tips gives code -1; a registration without a valid idx is not registered. */
	@Test
	public void missingTipsAndUidAreReportedAsSuch() {
		CInfoRoot root = new CInfoRoot("{ver:3,idx:'-1'}");
		assertEquals(-1, root.getTipMsg().code);
		assertNull(root.getTipMsg().content);
		assertFalse(root.getAlertRegist().isRegistered());
		assertFalse(new CAlertRegist("{}").isRegistered());
	}
}

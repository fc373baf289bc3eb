package com.galvizo.yicai.info.modules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The quote page as a list opens it: the title names the tapped stock and the arrow steps to the
 * next one (its blocks are in QuoteBlocksTest; news detail, search and watchlist have their own
 * tests).
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteScreensTest {

	@Before
	public void setUp() throws Exception {
		Screens.prepare();
	}

	@Test
	public void titleNamesTheStockAndTheArrowStepsToTheNext() {
		Intent in = Screens.intent(MDianJingQuote.class)
				.putIntegerArrayListExtra("key_goodsids", new ArrayList<Integer>(Arrays.asList(600000, 1000001)))
				.putStringArrayListExtra("key_goodsnames", new ArrayList<String>(Arrays.asList("浦发银行", "平安 银行")))
				.putExtra("key_listindex", 0);
		MDianJingQuote quote = Screens.start(MDianJingQuote.class, in);
		assertEquals("浦发银行", quote.nameView.getText().toString());
		assertEquals("600000", quote.codeView.getText().toString());

		// the next arrow is the title's last part
		ViewGroup title = (ViewGroup) quote.nameView.getParent().getParent();
		title.getChildAt(title.getChildCount() - 1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("平安银行", quote.nameView.getText().toString());
		assertEquals("000001", quote.codeView.getText().toString());
	}
}

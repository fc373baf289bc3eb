package com.galvizo.yicai.info.modules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Adapter;
import android.widget.ListView;

import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.info.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The 策略 tab against the stand-in server: its success rate and tips, a tip opening its report; the
 * tips screen's first page and the next one asked after the last id shown.
 */
@RunWith(RobolectricTestRunner.class)
public class PolicyTipsTest {

	@Before
	public void setUp() throws Exception {
		Screens.prepare();
		Screens.standIn();
		// the main screen of a free user: its first tab is not this one
		AppConfig.userType = 0;
	}

	@Test
	public void policyShowsItsFiguresAndATipOpensItsReport() throws Exception {
		MPolicy policy = (MPolicy) Screens.startTab(MPolicy.class);
		assertEquals("68%", Screens.shows(policy, R.id.tv_sucess_rate, "68%"));

		policy.tipList.getChildAt(0).performClick();
		MPolicyDetail report = Screens.start(MPolicyDetail.class, shadowOf(policy).getNextStartedActivity());
		assertEquals("白酒板块建仓报告", Screens.shows(report, R.id.tv_title, "白酒板块建仓报告"));
	}

	@Test
	public void tipsPageOnAfterTheLastIdShown() throws Exception {
		MTip tips = Screens.start(MTip.class);
		ListView list = (ListView) tips.findViewById(R.id.lv_trade_tip);
		// pull header, the first five tips, load-more footer
		Adapter rows = Screens.rows(list, 7);
		assertEquals(7, rows.getCount());
		rows.getView(6, null, list).performClick();
		// the last two, and no more pages
		assertEquals(8, Screens.rows(list, 8).getCount());

		list.performItemClick(null, 6, 6);
		Intent report = shadowOf(tips).getNextStartedActivity();
		assertEquals(Screens.standIn().url() + "/new/ws/yicai.ashx?action=report&id=t6", report.getStringExtra("dataUrl"));
	}
}

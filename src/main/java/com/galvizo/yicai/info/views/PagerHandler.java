/*
 * Message 0, which PagerDataListener sends after new goods data, makes the pager update its price
 * texts; other codes are ignored.
 */
package com.galvizo.yicai.info.views;

import android.os.Handler;
import android.os.Message;

final class PagerHandler extends Handler
{
	final CBlockPager pager;
	
	PagerHandler(CBlockPager pager)
	{
		this.pager = pager;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 0:
			pager.updatePriceTexts();
			break;
		}
	}
}

/*
 * Redraws the order-count block on the handler's thread when a message with what 10001 arrives;
 * any other code is ignored.
 */
package com.galvizo.yicai.info.views;

import android.os.Handler;
import android.os.Message;

final class OrderCountHandler extends Handler
{
	final CBlockOrderCount orderCount;
	
	OrderCountHandler(CBlockOrderCount orderCount)
	{
		this.orderCount = orderCount;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 10001:
			orderCount.invalidate();
			break;
		}
	}
}

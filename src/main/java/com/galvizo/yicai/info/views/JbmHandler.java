/*
 * Redraws the block when a message with what 10001 arrives on the handler's thread; other codes
 * are ignored.
 */
package com.galvizo.yicai.info.views;

import android.os.Handler;
import android.os.Message;

final class JbmHandler extends Handler
{
	final CBlockJBM jbm;
	
	JbmHandler(CBlockJBM jbm)
	{
		this.jbm = jbm;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 10001:
			jbm.invalidate();
			break;
		}
	}
}

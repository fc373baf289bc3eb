/*
 * Loading-page handler: what 0 calls loginOrOpenMain on the static CStockHome instance, what 1
 * sets the bound page's progress bar to arg1, and any other code is ignored.
 */
package com.galvizo.yicai.main;

import android.os.Handler;
import android.os.Message;

/**
 * 加载页的进度Handler
 */
final class StockHomeHandler extends Handler
{

    @Override
    public final void handleMessage(Message msg)
    {
    	switch (msg.what) {
    	case 0:
    		CStockHome.instance.loginOrOpenMain();
    		break;
    	case 1:
            home.progressBar.setProgress(msg.arg1);
            break;
        default:
            break;
    	}
    }

	/**
	 * 关联
	 */
    final CStockHome home;

    StockHomeHandler(CStockHome home)
    {
        super();
        this.home = home;
    }
}

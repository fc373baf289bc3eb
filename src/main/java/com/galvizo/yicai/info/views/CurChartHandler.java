/*
 * Handler that calls chart.applyQuoteData on its own thread for message code 10001 and ignores
 * every other code.
 */
package com.galvizo.yicai.info.views;

import android.os.Handler;
import android.os.Message;

final class CurChartHandler extends Handler {
	final CBlockCurChart chart;	// Encloser instance.
	CurChartHandler(CBlockCurChart chart) {
		this.chart = chart;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10001:
			chart.applyQuoteData();
			break;
		}
	}
}

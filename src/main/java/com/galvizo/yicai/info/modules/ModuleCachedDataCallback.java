/*
 * Result handler for a module data request that forwards results to a separate DataResultHandler
 * instead of to the module itself. Codes and statuses are stored in the static
 * MBaseModule.instanceCount. A positive status resets defaults only while the module's
 * canShowDialog is set, and a zero or negative status resets the cache.
 */
package com.galvizo.yicai.info.modules;

import android.os.Bundle;

import com.galvizo.http.data.quote.CGridData;
import com.galvizo.http.pack.param.YMDataParam;
import com.galvizo.http.service.ResultHandler;
import com.galvizo.yicai.StockQuote;

final class ModuleCachedDataCallback extends ResultHandler {
	final MBaseModule module;
	final DataResultHandler loader;
	final YMDataParam param;
	ModuleCachedDataCallback(MBaseModule m, DataResultHandler c, YMDataParam p) {
		module = m;
		loader = c;
		param = p;
	}
	@Override
	public final void handleCode(int code) {
		super.handleCode(code);
		MBaseModule.instanceCount = code;
		if (module.canShowDialog)
			MBaseModule.resetDefaults();
	}
	@Override
	public final void handleData(Bundle bundle) {
		bundle.setClassLoader(StockQuote.class.getClassLoader());
		bundle.setClassLoader(CGridData.class.getClassLoader());
		// A non-cache result turns off canShowDialog, so later codes and positive statuses stop
		// calling resetDefaults.
		if (!bundle.getBoolean("iscache")) {
			module.canShowDialog = false;
		}
		loader.onDataLoaded(param, bundle);
	}
	@Override
	public final void handleText(String data) {
		super.handleText(data);
		loader.onLoadFailed();
	}
	@Override
	public final void handleStatus(int status) {
		super.handleStatus(status);
		MBaseModule.instanceCount = status;
		if (status > 0) {
			if (module.canShowDialog)
				MBaseModule.resetDefaults();
		} else
			MBaseModule.resetCache();
	}
}

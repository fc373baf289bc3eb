/*
 * Result handler that sends a module's request results back to the module itself. Data goes to
 * onParamResult and text goes to shouldHandleParam, both along with the request's YMDataParam.
 * Codes and statuses update MBaseModule.instanceCount and reset defaults or the cache the same way
 * the cached variant does.
 */
package com.galvizo.yicai.info.modules;

import android.os.Bundle;

import com.galvizo.http.data.quote.CGridData;
import com.galvizo.http.pack.param.YMDataParam;
import com.galvizo.http.service.ResultHandler;
import com.galvizo.yicai.StockQuote;

final class ModuleDataCallback extends ResultHandler {
	final MBaseModule module;
	final YMDataParam param;
	ModuleDataCallback(MBaseModule m, YMDataParam p) {
		module = m;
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
		// Once live, non-cache data arrives, canShowDialog is cleared, which stops handleCode and
		// positive statuses from calling resetDefaults.
		if (!bundle.getBoolean("iscache")) {
			module.canShowDialog = false;
		}
		module.onParamResult(param, bundle);
	}
	@Override
	public final void handleText(String data) {
		super.handleText(data);
		module.shouldHandleParam(param, data);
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

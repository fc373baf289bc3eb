/*
 * DataResultHandler that acts only on data type 2907 with the default grid UI type. It reads the
 * CUserOptionalStockInfo parcel stored under downloadzxg and passes it to
 * MBaseModule.applyOptionalStocks. Failures are ignored and reported as false.
 */
package com.galvizo.yicai.info.modules;

import android.os.Bundle;

import com.galvizo.http.data.user.CUserOptionalStockInfo;
import com.galvizo.http.pack.param.YMDataParam;
import com.galvizo.http.pack.param.quote.YMGridDataParam;

final class OptionalStockDataHandler implements DataResultHandler {
	final MBaseModule module;
	OptionalStockDataHandler(MBaseModule m) {
		module = m;
	}
	@Override
	public final void onDataLoaded(YMDataParam param, Bundle bundle) {
		if (param.getDataType() == 2907 &&
				bundle.getByte("grid_ui_type") == YMGridDataParam.TYPE_DEFAULT) {
			bundle.getBoolean("iscache");
			// The class loader must be set before getParcelable so that the custom parcelable
			// class can be found.
			bundle.setClassLoader(CUserOptionalStockInfo.class.getClassLoader());
			CUserOptionalStockInfo info = bundle.getParcelable("downloadzxg");
			MBaseModule.applyOptionalStocks(info);
		}
	}
	@Override
	public final boolean onLoadFailed() {
		return false;
	}
}

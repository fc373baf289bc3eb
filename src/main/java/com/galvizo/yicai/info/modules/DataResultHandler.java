/*
 * Callback contract for a data load: onDataLoaded receives the request parameter and the result
 * bundle, and onLoadFailed signals a failure.
 */
package com.galvizo.yicai.info.modules;

import android.os.Bundle;

import com.galvizo.http.pack.param.YMDataParam;

public interface DataResultHandler {
	void onDataLoaded(YMDataParam param, Bundle data);
	boolean onLoadFailed();
}

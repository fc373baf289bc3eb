/*
 * Result handler for an update to the list of chosen stocks that turns the server's
 * CUserOptionalStockInfo into a SelfSelectListRequest. It builds the request from the session
 * status and sets the operation type given at construction. It copies the pending update's stock
 * ids into CodeMessage entries with empty names and stores the server version as the result code.
 * The request then goes either to a named method on a target object, found by
 * MBaseModule.lookupMethod and called by reflection, or to the module's onOperZXGResponse.
 */
package com.galvizo.yicai.info.modules;

import android.os.Bundle;

import com.galvizo.http.data.user.CUserOptionalStockInfo;
import com.galvizo.http.service.ResultHandler;
import com.galvizo.protocol.SelfSelectListRequest;
import com.galvizo.protocol.SelfSelectResponse;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.CodeMessage;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

final class OptionalStockUpdateCallback extends ResultHandler {
	final MBaseModule module;
	final short type;
	final Object target;
	final String methodName;
	OptionalStockUpdateCallback(MBaseModule m, short i, Object t, String n) {
		module = m;
		type = i;
		target = t;
		methodName = n;
	}
	@Override
	public final void handleData(Bundle bundle) {
		bundle.setClassLoader(CUserOptionalStockInfo.class.getClassLoader());
		CUserOptionalStockInfo info = bundle.getParcelable("updatezxg");
		SelfSelectListRequest request = new SelfSelectListRequest(AppConfig.getSessionStatus());
		((SelfSelectResponse)request.getResult()).setOpType(type);
		SelfSelectResponse response = (SelfSelectResponse)request.getResult();
		
		Vector stocks = new Vector();
		ArrayList<Integer> codes = (ArrayList<Integer>) info.pendingUpdate.getUpdateStockIds();
		for (Iterator<Integer> iter = codes.iterator(); iter.hasNext();) {
			Integer code = iter.next();
			stocks.add(new CodeMessage(code.intValue(), ""));
		}
		response.setResultCode(info.pendingUpdate.serverVersion);
		request.setStocks(stocks);
		
		// deliver the response to the named callback method of the target, if one was given
		if (target != null && methodName != null) {
			Class<?> targetClass = target.getClass();
			try {
				Method method = MBaseModule.lookupMethod(module, targetClass, methodName, request);
				// setAccessible lets a non-public callback method be invoked; any lookup or invoke
				// exception is printed, and the request is not delivered anywhere else.
				method.setAccessible(true);
				method.invoke(target, request);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else
			module.onOperZXGResponse(request);
	}
	@Override
	public final void handleText(String text) {
		super.handleText(text);
	}
	@Override
	public final void handleStatus(int code) {
		super.handleStatus(code);
		// Every status resets the cache, whatever its value.
		MBaseModule.resetCache();
	}
}

/*
 * Creates request objects by class through reflection; the singleton is built eagerly in the
 * static initializer.
 */
package com.galvizo.http.pack.request;

public final class RequestFactory {
	private static RequestFactory instance;

	public static final RequestFactory getInstance() {
		return instance;
	}

	static {
		instance = new RequestFactory();
	}

	private RequestFactory() {
	}

	/**
	 * 传入一个派生自BaseRequest类型的Class类型引用，新建一个对应类型的Request对象，理论上讲，任何从BaseRequest派生的子类都可以被创建
	 **/
	public static BaseRequest createRequest(Class requestType) {
		BaseRequest request = null;

		try {
			request = (BaseRequest) requestType.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return request;
	}
}

package com.mato.sdk.proxy;

/**
 * Plain stand-in for a carrier acceleration proxy SDK (obfuscated as com.mato.sdk.proxy.a_2; no registry
 * serves it): there is never a proxy, so b() answers null.
 */
public final class a_2 {

	private a_2() {
	}

	/** The proxy's address (host a(), port b()), or null when there is none: always null. */
	public static Address b() {
		return null;
	}

	public interface Address {

		String a();

		int b();
	}
}

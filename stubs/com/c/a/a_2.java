package com.c.a;

/**
 * Plain stand-in for the Sina Weibo SDK's AccessToken (obfuscated as com.c.a.a_2; no registry serves the
 * SDK): the token string and the time it expires.
 */
public final class a_2 {

	private final String token;

	private long expiresAt;

	public a_2(String token, String secret) {
		this.token = token;
	}

	public String a() {
		return token;
	}

	/** Sets the expiry time in ms since the epoch. */
	public void a(long expiresAt) {
		this.expiresAt = expiresAt;
	}

	boolean isExpired() {
		return expiresAt != 0 && System.currentTimeMillis() > expiresAt;
	}
}

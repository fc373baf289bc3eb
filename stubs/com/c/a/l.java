package com.c.a;

/**
 * Plain stand-in for the Sina Weibo SDK's Weibo object (obfuscated as com.c.a.l; no registry serves the SDK).
 * It holds the app key and the access token, and sends nothing anywhere, so no post is taken.
 */
public final class l {

	private static final l instance = new l();

	private static String appKey = "";

	private a_2 accessToken;

	public static l a() {
		return instance;
	}

	public static void a(String key, String secret) {
		appKey = key;
	}

	public static String c() {
		return appKey;
	}

	public a_2 b() {
		return accessToken;
	}

	public void a(a_2 token) {
		accessToken = token;
	}

	/**
	 * Posts a status (with a picture path, or none): refused as the service refuses a post it did not take,
	 * as not signed in while there is no token or it has expired, and as not sent otherwise.
	 */
	public void update(String status, String picPath) throws m {
		if (accessToken == null || accessToken.a() == null || accessToken.a().length() == 0 || accessToken.isExpired()) {
			throw new m("not signed in");
		}
		throw new m("not sent");
	}
}

package com.tencent.weibo.beans;

/**
 * Plain stand-in for the Tencent Weibo SDK's OAuth bean (no registry serves the SDK): it holds the consumer
 * key and secret and the access token and its secret.
 */
public class OAuth {

	private String oauth_consumer_key = "";
	private String oauth_consumer_secret = "";
	private String oauth_token = "";
	private String oauth_token_secret = "";

	public void setOauth_consumer_key(String key) {
		oauth_consumer_key = key;
	}

	public void setOauth_consumer_secret(String secret) {
		oauth_consumer_secret = secret;
	}

	public void setOauth_token(String token) {
		oauth_token = token;
	}

	public String getOauth_token() {
		return oauth_token;
	}

	public void setOauth_token_secret(String secret) {
		oauth_token_secret = secret;
	}
}

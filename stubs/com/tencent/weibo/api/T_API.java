package com.tencent.weibo.api;

import com.tencent.weibo.beans.OAuth;

/**
 * Plain stand-in for the Tencent Weibo SDK's T_API (posting; no registry serves the SDK). Nothing is sent,
 * so no post is taken: each is answered as the service answers one it did not take (a non-zero ret),
 * as not signed in without an access token and as not sent with one.
 */
public class T_API {

	public String add(OAuth oauth, String format, String content, String clientip) throws Exception {
		if (oauth == null || oauth.getOauth_token() == null || oauth.getOauth_token().length() == 0) {
			return "{\"ret\":3,\"msg\":\"not signed in\"}";
		}
		return "{\"ret\":4,\"msg\":\"not sent\"}";
	}

	public String add_pic(OAuth oauth, String format, String content, String clientip, String picpath) throws Exception {
		return add(oauth, format, content, clientip);
	}
}

package com.tencent.weibo.api;

import com.tencent.weibo.beans.OAuth;

/**
 * Plain stand-in for the Tencent Weibo SDK's User_API (no registry serves the SDK): nothing is asked of any
 * server, so there is no user information (null).
 */
public class User_API {

	public String info(OAuth oauth, String format) throws Exception {
		return null;
	}
}

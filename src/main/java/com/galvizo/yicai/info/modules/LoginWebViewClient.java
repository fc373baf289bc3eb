/*
 * Watches the share login WebView for an authorization redirect. A URL that carries access_token=
 * is parsed into a token, an expiry and a uid. One that carries oauth_verifier= is exchanged
 * through ShareState.tokenStore for a token, which is stored in ShareState.weiboOAuth together
 * with the user's nick. In either case MShare is started and this activity finishes. Other URLs
 * load normally, and onPageFinished hides the loading dialog.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.emoney.share.weibo.ShareState;

import com.tencent.weibo.api.User_API;
import com.tencent.weibo.beans.OAuth;

/**
 * WebView客户端
 */
final class LoginWebViewClient extends WebViewClient {
	
	final MShareLogin owner;
	
	LoginWebViewClient(MShareLogin login) {
		this.owner = login;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Once the activity is finishing, nothing runs here, not even the superclass call.
		if (!owner.isFinishing()) {
			if (owner.loadingDialog != null) {
				owner.loadingDialog.dismiss();
			}
			super.onPageFinished(view, url);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// A URL holding either marker is handled here and never reaches super.onPageStarted.
		if (url.contains("access_token=") || url.contains("oauth_verifier=")) {
			if (url.contains("access_token=")) { // 获取到access_token，说明授权成功
				com.c.a.l oauth = com.c.a.l.a();
				com.c.a.l.a("YOUR_APP_KEY", "YOUR_APP_SECRET");
				String token = "";
				String expires_in = "";
				// Takes the text after '#' and splits it on '&'. For example,
				// "...#access_token=abc&expires_in=3600&uid=9" gives three key=value pairs. With
				// no '#', indexOf returns -1, so the whole URL is split.
				String content[] = url.substring(url.indexOf("#") + 1).split("&"); // 解析URL片段中的参数
				for (String str : content) {
					String temp[] = str.split("=");
					if (temp[0].equals("access_token")) {
						token = temp[1];
					} else if (temp[0].equals("expires_in")) {
						expires_in = temp[1];
					} else if (temp[0].equals("uid")) {
						try {
							MShareLogin.saveUid(owner, temp[1]);
						} catch (com.c.a.m e) {
							e.printStackTrace();
						}
					}
				}
				com.c.a.a_2 accessToken = new com.c.a.a_2(token, "YOUR_APP_SECRET");
				// An expires_in of "0" leaves the token without an expiry time.
				if (expires_in != null && !expires_in.equals("0")) {
					long current = System.currentTimeMillis();
					// For example, expires_in "3600" sets the expiry to now plus 3,600,000 ms. The
					// 1000L keeps the multiplication in long arithmetic.
					accessToken.a(current + Integer.parseInt(expires_in) * 1000L);
				}
				oauth.a(accessToken); // 设置accessToken
				ShareState.sinaAuthorized = true;
			} else if (url.contains("oauth_verifier=")) { 
				//获取到verifier码，说明授权成功
				String verifier = url.substring(url.indexOf("oauth_verifier=") + "oauth_verifier=".length()).split("&")[0];
				try {
					// A fresh OAuth object replaces any earlier ShareState.weiboOAuth on every
					// verifier redirect.
					ShareState.weiboOAuth = new OAuth();
					ShareState.weiboOAuth.setOauth_consumer_key("YOUR_CONSUMER_KEY");
					ShareState.weiboOAuth.setOauth_consumer_secret("YOUR_CONSUMER_SECRET");
					// The next two lines read requestToken.getToken() and getTokenSecret(), so this
					// call must come before them.
					ShareState.tokenStore.retrieveAccessToken(ShareState.requestToken, verifier);
					ShareState.weiboOAuth.setOauth_token(ShareState.requestToken.getToken());
					ShareState.weiboOAuth.setOauth_token_secret(ShareState.requestToken.getTokenSecret());
					ShareState.tencentAuthorized = true;
					
					String userInfo = null;
					User_API userAPI = new User_API();
					userInfo = userAPI.info(ShareState.weiboOAuth, "json");
					if (userInfo != null) {
						// Cuts the nick value out of the JSON text by string search, so
						// {"nick":"abc","x":1} becomes abc. Without a "nick" key, the whole
						// response is kept as userNick.
						if (userInfo.contains("\"nick\":\"")) {
							int index = userInfo.indexOf("\"nick\":\"");
							userInfo = userInfo.substring(index + "\"nick\":\"".length());
							userInfo = userInfo.substring(0, userInfo.indexOf("\""));
						}
					}
					ShareState.userNick = userInfo;
					
				} catch (oauth.signpost.exception.OAuthMessageSignerException e) {
					e.printStackTrace();
				} catch (oauth.signpost.exception.OAuthNotAuthorizedException e) {
					e.printStackTrace();
				} catch (oauth.signpost.exception.OAuthExpectationFailedException e) {
					e.printStackTrace();
				} catch (oauth.signpost.exception.OAuthCommunicationException e) {
					e.printStackTrace();
				}catch (Exception e){
					e.printStackTrace(); // 只在控制台记录
				}
			}
			// Both branches end on MShare (which closed itself to open this page), the verifier
			// branch even after a failed exchange.
			Intent intent = new Intent(owner, MShare.class);
			owner.startActivity(intent);
			owner.finish();
		} else
			super.onPageStarted(view, url, favicon);
	}
}

package cn.emoney.share.weibo;

import com.tencent.weibo.beans.OAuth;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;

/**
 * 分享微博的共享状态: 授权标志、待分享的文字、腾讯微博的 OAuth 数据
 */
public final class ShareState {
	/** 新浪微博已授权 */
	public static boolean sinaAuthorized;
	/** 腾讯微博已授权 */
	public static boolean tencentAuthorized;
	/** 待分享的文字 */
	public static String shareContent;
	/** 腾讯微博用户昵称 */
	public static String userNick;
	/** 腾讯微博的 OAuth 数据 */
	public static OAuth weiboOAuth;
	/** 腾讯微博的请求令牌 (授权后换成访问令牌) */
	public static OAuthConsumer requestToken;
	/** 用请求令牌和 verifier 换取访问令牌 */
	public static OAuthProvider tokenStore;
}

/*
 * Turns a Bundle into a YMJsonParam that describes one JSON HTTP request: its URL, the name of the
 * request class that handles it, optional form parameters and a repeat interval. createParam reads
 * the integer "global_request_type" and builds one request per known type. Most request types read
 * the shared user record from DataManager and the static PageState. Cases 3, 5 and 7 put every
 * parameter into the URL, while cases 0, 2 and 6 pass them as YMHttpRequestParams. The method
 * returns null for an unknown type, and for alert registration or alert pull when the user is not
 * logged in.
 */
package com.galvizo.http.pack.param.json;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.galvizo.http.crypto.RsaEncryptor;
import com.galvizo.http.data.DataManager;
import com.galvizo.http.data.PageState;
import com.galvizo.http.data.ServerUrls;
import com.galvizo.http.data.user.CUserInfo;
import com.galvizo.http.pack.request.AlertPullRequest;
import com.galvizo.http.pack.request.AlertRegistRequest;
import com.galvizo.http.pack.request.BengBengInfoRequest;
import com.galvizo.http.pack.request.HDStateRequest;
import com.galvizo.http.pack.request.ImageInfoRequest;
import com.galvizo.http.pack.request.InfoRootRequest;
import com.galvizo.http.pack.request.ScrollInfoListRequest;
import com.galvizo.http.pack.request.UpgradeInfoRequest;

import java.net.URLEncoder;

public final class JsonParamFactory {
	/** 默认读取超时时间 */
	public static int timeout = 120000;

	/**
	 * 描述 : 根据请求类型创建对应参数
	 */
	public static YMJsonParam createParam(Bundle bundle) {
		// Bundle.getInt returns 0 when the key is missing, so a bundle without a type builds the
		// alert-registration request.
		int type = bundle.getInt("global_request_type");
		// Stays null for the default branch and for cases 0 and 6 when they bail out, so callers
		// must handle a null result.
		YMJsonParam param = null;
		switch (type) {
			case 1:// 启动图片
			{
				CUserInfo user = DataManager.getInstance().getUserInfo();
				// Builds the boot-image URL followed by "?picWidth=W&picHeight=H", then "&" and
				// doubleInfo when it is set. For example, width 1080 and height 1920 give
				// "?picWidth=1080&picHeight=1920".
				StringBuffer url = new StringBuffer(ServerUrls.getBootImageUrl())
						.append("?picWidth=")
						.append(bundle.getInt("picWidth"))
						.append("&picHeight=")
						.append(bundle.getInt("picHeight"));
				// Only a non-empty doubleInfo is appended, so the URL never ends in a bare "&".
				if (!TextUtils.isEmpty(user.doubleInfo)) {
					url.append("&" + user.doubleInfo);
				}
				param = new YMJsonParam(url.toString());
				param.requestClass = ImageInfoRequest.class.getName();
				break;
			}
			case 0:// 报警通知注册
			{
				CUserInfo user = DataManager.getInstance().getUserInfo();
				String userName = user.getUserNameIfLoggedIn();
				// A null name means no logged-in user: no request is built and the method returns
				// null.
				if (userName != null) {
					param = new YMJsonParam(ServerUrls.getUserAddUrl());
					YMHttpRequestParams params = new YMHttpRequestParams();
					if (userName != null && !TextUtils.isEmpty(userName)) {
						// The name is RSA-encrypted with the key file, then trimmed and stripped
						// of line breaks so the encoded text stays on one line as a single
						// parameter value.
						userName = new RsaEncryptor().encrypt(userName, "public_key.der").trim()
								.replace("\n", "");
					} else {
						userName = "";
					}
					params.addParam("guid", userName);
					params.addParam("userType", Short.valueOf(user.loginType));
					params.addParam("deviceId", user.imei);
					params.addParam("token", "");
					// Device model, platform and OS release are URL-encoded so characters such as
					// spaces do not break the encoded parameters.
					params.addParam("deviceName", URLEncoder.encode(Build.MODEL));
					params.addParam("deviceModel", URLEncoder.encode(user.platform));
					params.addParam("deviceVersion", URLEncoder.encode(Build.VERSION.RELEASE));
					params.addParam("version", CUserInfo.getVersionName());
					params.addParam("development", Integer.valueOf(0));
					// Status is 9 while PageState is enabled and 0 otherwise; case 3 sends the
					// same field.
					params.addParam("status",Integer.valueOf(PageState.isEnabled() ? 9 : 0));
					params.addParam("platform", Integer.valueOf(10));
					params.addParam("productId", Integer.valueOf(user.screenMode));
					params.addParam("pushMode", Integer.valueOf(3));
					param.requestClass = AlertRegistRequest.class.getName();
					param.requestParams = params;
				}
				break;
			}
			case 2:// 检查升级
				param = new YMJsonParam(ServerUrls.getMobileUpdateUrl());
				// These declarations are not inside a block, so they live in the whole switch;
				// cases 3, 5, 6 and 7 assign to these same variables. Wrapping case 2 in braces
				// would leave those cases with no declaration.
				CUserInfo user = DataManager.getInstance().getUserInfo();
				YMHttpRequestParams params = new YMHttpRequestParams();
				params.addParam("n_vendor", Integer.valueOf(user.clientVersion));
				params.addParam("n_platform", Integer.valueOf(10));
				params.addParam("deviceType", user.platform);
				params.addParam("productId", Integer.valueOf(user.screenMode));
				param.requestParams = params;
				param.requestClass = UpgradeInfoRequest.class.getName();
				break;
			case 3:
				user = DataManager.getInstance().getUserInfo();
				int sessionId = 0;
				if (user.sessionId != 0) {
					sessionId = user.sessionId;
				}
				String userName = user.getUserNameIfLoggedIn();
				StringBuffer url2 = new StringBuffer(ServerUrls.getDefaultUserAddUrl());
				params = new YMHttpRequestParams();
				if (userName != null && !TextUtils.isEmpty(userName)) {
					userName = new RsaEncryptor().encrypt(userName, "public_key.der").trim().replace("\n", "");
				} else {
					userName = "";
				}
				params.addParam("guid", userName);
				params.addParam("userType", Short.valueOf(user.loginType));
				params.addParam("deviceId", user.imei);
				params.addParam("deviceName", URLEncoder.encode(Build.MODEL));
				params.addParam("deviceModel", URLEncoder.encode(user.platform));
				params.addParam("deviceVersion", URLEncoder.encode(Build.VERSION.RELEASE));
				// Any "Beta" is stripped from the version name, so "3.2.1Beta" is sent as "3.2.1".
				params.addParam("version", CUserInfo.getVersionName().replace("Beta", ""));
				params.addParam("development", Integer.valueOf(0));
				params.addParam("status", Integer.valueOf(PageState.isEnabled() ? 9 : 0));
				params.addParam("platform", Integer.valueOf(10));
				params.addParam("pushMode", Integer.valueOf(3));
				params.addParam("productId", Integer.valueOf(user.screenMode));
				String doubleInfo = user.doubleInfo;
				// An empty doubleInfo is replaced by "fm=0&se=16" and the page index is reset.
				// This has to run before "ver" is added, so that ver is sent as 0 in that case.
				if (doubleInfo == null || doubleInfo.length() == 0) {
					doubleInfo = "fm=" + 0 + "&se=" + 16;
					PageState.setPageIndex(0);
				}
				params.addParam("ver", Integer.valueOf(PageState.getPageIndex()));
				params.addParam("vendor", Integer.valueOf(user.clientVersion));
				// Parameters go into the URL rather than into requestParams. With empty
				// doubleInfo, width 1080 and height 1920, the URL ends in
				// "&fm=0&se=16&picWidth=1080&picHeight=1920".
				String ddd = params.toQueryString() + "&" + doubleInfo;
				url2.append(ddd)
						.append("&picWidth=")
						.append(bundle.getInt("picWidth"))
						.append("&picHeight=")
						.append(bundle.getInt("picHeight"));// 屏幕宽度和高度
				param = new YMJsonParam(url2.toString());
				param.requestClass = InfoRootRequest.class.getName();
				break;
			case 4:// 滚动信息列表
				param = new YMJsonParam(bundle.getString("url"));
				param.requestClass = ScrollInfoListRequest.class.getName();
				// Scroll lists repeat every 600000 ms instead of the shared interval.
				param.interval = 600000;
				break;
			case 5:
				user = DataManager.getInstance().getUserInfo();
				StringBuffer urll = new StringBuffer(ServerUrls.pendingUrl);
				params = new YMHttpRequestParams();
				params.addParam("d", user.infoTime);
				params.addParam("ver", Integer.valueOf(PageState.getSubIndex()));
				// Appends the encoded "d" and "ver" pairs, then "&" and doubleInfo as it stands.
				urll.append(params.toQueryString() + "&" + user.doubleInfo);
				param = new YMJsonParam(urll.toString());
				param.requestClass = BengBengInfoRequest.class.getName();
				// The repeat interval comes from the public static timeout, which is 120000 unless
				// another class reassigns it.
				param.interval = timeout;
				break;
			case 6:
			{
				user = DataManager.getInstance().getUserInfo();
				if (user.isLoggedIn()) { // 如果该用户已登录
					String userid = user.authUid;
					if (!CUserInfo.isValidValue(userid)) {
						// This break leaves the whole switch, so an invalid authUid returns null
						// just as a logged-out user does.
						break;
					}
					param = new YMJsonParam(ServerUrls.getAlarmGetUrl());
					params = new YMHttpRequestParams();
					params.addParam("idx", userid);
					params.addParam("str", "1");
					param.requestClass = AlertPullRequest.class.getName();
					param.requestParams = params;
				}
				break;
			}
			case 7: {
				// 获得用户信息
				user = DataManager.getInstance().getUserInfo();
				// 设置区头部分
				StringBuffer region = new StringBuffer(ServerUrls.getSettingsUrl());
				// 验证url中参数
				if (!TextUtils.isEmpty(region.toString())) {
					// The separator depends on whether the settings URL already has a query: "?"
					// is used when none is present, and "&" otherwise.
					if (region.toString().indexOf("?") < 0) {
						region.append("?");
					} else {
						region.append("&");
					}
				}
				user = DataManager.getInstance().getUserInfo();
				doubleInfo = user.doubleInfo;
				// Resets the shared page index when doubleInfo is missing; unlike case 3, no
				// default string is appended.
				if (doubleInfo == null || doubleInfo.length() == 0) {
					PageState.setPageIndex(0);
				}
				doubleInfo = user.doubleInfo;
				if (doubleInfo != null && doubleInfo.length() > 0) {
					region.append(user.doubleInfo);
				}
				// Vendor is always appended. With a base S without "?", doubleInfo "a=1" and
				// clientVersion 5, the URL is "S?a=1&vendor=5".
				region.append("&vendor=" + user.clientVersion);
				param = new YMJsonParam(region.toString());
				param.requestClass = HDStateRequest.class.getName();
				break;

			}
			default:
				break;
		}
		return param;
	}
}

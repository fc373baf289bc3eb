/*
 * Posts owner.shareText to the Tencent weibo API, using the stored ShareState.weiboOAuth and
 * owner.ipAddress. A response containing "ok" leads to a success toast and closes MShare. Any
 * other outcome leaves the screen open without a message.
 */
package com.galvizo.yicai.info.modules;

import android.text.TextUtils;
import android.widget.Toast;

import cn.emoney.share.weibo.ShareState;

import com.tencent.weibo.api.T_API;

/**
 * 腾讯分享微博异步任务类
 */
final class ShareTask implements Runnable {
	
	final MShare owner;
	
	ShareTask(MShare share) {
		this.owner = share;
	}

	@Override
	public void run() {
		T_API tAPI = new T_API();
		String path = "";
		String result = "";
		try {
			if (!TextUtils.isEmpty(path))
				result = tAPI.add_pic(ShareState.weiboOAuth, "json", owner.shareText, owner.ipAddress, path).toLowerCase();
			else
				result = tAPI.add(ShareState.weiboOAuth, "json", owner.shareText, owner.ipAddress);
		} catch (Exception e) {
			e.printStackTrace(); // 不必提示具体错误
		} finally {
			// result stays "" when the call throws, so this check fails and nothing is shown.
			if (result != null && result.contains("\"ok\"")) {
				// run() is on a worker thread, so the toast and finish are posted to the UI thread.
				owner.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(owner, "分享成功", Toast.LENGTH_SHORT).show();
						owner.finish();
					}
				});
			}
		}
	}

}

/*
 * Posts owner.shareText through MShare.sharePost only when oauth.b().a() returns a non-empty
 * string; otherwise it returns without posting. MalformedURL, IO and com.c.a.m failures are only
 * printed as stack traces.
 */
package com.galvizo.yicai.info.modules;

import android.text.TextUtils;

import java.io.IOException;
import java.net.MalformedURLException;

/**
 * 分享微博异步任务类
 */
final class ShareWeiboTask implements Runnable {
	
	final MShare owner;
	
	ShareWeiboTask(MShare share) {
		this.owner = share;
	}
	
	@Override
	public void run() {
		com.c.a.l oauth = com.c.a.l.a();
		try {
			if (!TextUtils.isEmpty(oauth.b().a())) { // 授权成功
				if (!TextUtils.isEmpty("")) { // 有图片地址
					MShare.sharePostWithPic(owner, oauth, com.c.a.l.c(), "", owner.shareText, "", "");					
				} else { // 无图片
					MShare.sharePost(owner, oauth, com.c.a.l.c(), owner.shareText, "", "");
				}
			}
		} catch (MalformedURLException e) { // 请勿在这里提示用户具体错误信息
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (com.c.a.m e) {
			e.printStackTrace();
		}
	}

}

/*
 * Share screen. initData copies ShareState.shareContent, or an empty string, into the EditText,
 * and one ShareClickListener serves all four share views. shareToSina and shareToTencent copy the
 * text into shareText and start a worker thread with ShareWeiboTask or ShareTask. sharePost and
 * sharePostWithPic call weibo.update, with a null or a given pic, and then onShared shows a toast
 * and closes the screen. findClientIp fills ipAddress.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.views.VTitleBar;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import cn.emoney.share.weibo.ShareState;

/**
 * 分享微博: 把 ShareState.shareContent 的文字发到新浪或腾讯微博, 未授权时先打开 MShareLogin
 */
public class MShare extends MBaseModule {
	protected VTitleBar titleBar = null;
	EditText shareEdit = null;
	TextView hintView = null;
	String shareText = "";
	String ipAddress = "";
	// 正在提交的分享数, 多于 2 个时不再接受
	int shareType = 0;

	@Override
	public final void handleIntent(Intent intent) {
	}

	@Override
	public final void initViews() {
		setContentView(R.layout.yicai_info_module_share);

		titleBar = (VTitleBar) findViewById(R.id.yicai_info_titlebar);
		titleBar.setTitle("分享");
		titleBar.addLeftItem("返回", R.drawable.yicai_info_btn_back,
				new ShareCloseListener(this));

		hintView = (TextView) findViewById(R.id.share_hint);
		shareEdit = (EditText) findViewById(R.id.share_edit);
		shareEdit.addTextChangedListener(new ShareTextWatcher(this));
		shareEdit.setOnTouchListener(new ShareHintTouchListener(this));

		ShareClickListener listener = new ShareClickListener(this);
		findViewById(R.id.share2SinaWeibo).setOnClickListener(listener);
		findViewById(R.id.share2SinaWeiboText).setOnClickListener(listener);
		findViewById(R.id.share2TencentWeibo).setOnClickListener(listener);
		findViewById(R.id.share2TencentWeiboText).setOnClickListener(listener);
	}

	@Override
	public final void initData() {
		shareEdit.setText(ShareState.shareContent == null ? "" : ShareState.shareContent);
	}

	/** 网络可用时记下本机地址 (腾讯微博要 clientip) 并返回 true */
	final boolean findClientIp() {
		// Returns false only when the network is unavailable; an empty or failing interface scan
		// still returns true. Each non-loopback 4-byte (IPv4) address overwrites ipAddress, so the
		// last one found wins. If none is found, the previous value, initially empty, stays.
		if (isNetworkUnavailable()) {
			return false;
		}
		try {
			Enumeration interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration addresses = ((NetworkInterface) interfaces.nextElement()).getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = (InetAddress) addresses.nextElement();
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						ipAddress = address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/** 在工作线程上发到新浪微博 */
	final void shareToSina() {
		// The EditText is read here, on the calling thread, before the worker starts.
		shareText = shareEdit.getText().toString();
		new Thread(new ShareWeiboTask(this)).start();
	}

	/** 在工作线程上发到腾讯微博 */
	static void shareToTencent(MShare share) {
		share.shareText = share.shareEdit.getText().toString();
		new Thread(new ShareTask(share)).start();
	}

	static void sharePost(MShare share, com.c.a.l weibo, String appKey, String status,
			String lat, String lon) throws IOException, com.c.a.m {
		weibo.update(status, null);
		onShared(share);
	}

	static void sharePostWithPic(MShare share, com.c.a.l weibo, String appKey, String pic,
			String status, String lat, String lon) throws IOException, com.c.a.m {
		weibo.update(status, pic);
		onShared(share);
	}

	// 发送成功: 回到界面线程提示并关闭
	private static void onShared(final MShare share) {
		// The toast and finish must run on the UI thread, and the callers may be on a worker
		// thread, so both go through runOnUiThread.
		share.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(share, "分享成功", Toast.LENGTH_SHORT).show();
				share.finish();
			}
		});
	}
}

package com.galvizo.yicai.info.modules;

import android.webkit.JavascriptInterface;

final class PolicyDetailJsBridge
{
	final MPolicyDetail detail;

	PolicyDetailJsBridge(MPolicyDetail mPolicyDetail)
	{
		this.detail = mPolicyDetail;
	}

	/**
	 * First step: the page is asked to call back with the text of the element whose id equals
	 * goodsId, used as the name.
	 */
	@JavascriptInterface
	public final void showgoods(final int goodsId)
	{
		if (detail.webView != null)
		{
			// Script calls arrive on the bridge thread; the WebView takes calls on its own thread.
			detail.webView.post(new Runnable()
			{
				public void run()
				{
					detail.webView.loadUrl("javascript:goods.showgoods(" + goodsId + ", document.getElementById(" + goodsId
							+ ").innerText)");
				}
			});
		}
	}

	/**
	 * Target of that script call; opens the goods detail.
	 */
	@JavascriptInterface
	public final void showgoods(final int goodsId, final String goodsName)
	{
		detail.openQuote(goodsId, goodsName);
	}
}

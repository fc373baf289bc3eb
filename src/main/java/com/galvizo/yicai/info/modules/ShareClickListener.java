/*
 * Handles the share buttons. It refuses while more than two shares are pending and reports a
 * network error when findClientIp fails. Otherwise it shares to the chosen service, or, when that
 * service is not authorized yet, opens MShareLogin for it and closes this screen.
 */
package com.galvizo.yicai.info.modules;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.galvizo.yicai.info.R;

import cn.emoney.share.weibo.ShareState;

final class ShareClickListener implements View.OnClickListener
{
	final MShare activity;

	ShareClickListener(final MShare mShare)
	{
		this.activity = mShare;
	}

	@Override
	public final void onClick(final View view)
	{
		// shareType acts as a pending-share count here. Values of 2 or less pass and each share
		// adds 1, so from 3 up the busy dialog is shown instead.
		if (activity.shareType != -1 && activity.shareType > 2)
		{
			new AlertDialog.Builder(activity).setMessage("你有多次分享正在提交，请稍后再试。").setNegativeButton("关闭", new ShareErrorDismissListener(this)).create().show();
		}
		else
		{
			// A false result from findClientIp is reported as a network error.
			if (!activity.findClientIp())
			{
				Toast.makeText(activity, "网络异常请检查网络。", Toast.LENGTH_LONG).show();
			}
			else
			{
				boolean sina = false;
				// Either the icon id or the text id of a service counts as its button.
				if (view.getId() == R.id.share2SinaWeibo || view.getId() == R.id.share2SinaWeiboText)
				{
					sina = true;
				}
				if (sina)
				{
					if (ShareState.sinaAuthorized)
					{
						// The count is raised before the share starts, so the limit check above
						// already sees it on the next click.
						activity.shareType++;
						activity.shareToSina();
					}
					else
					{
						// Sina微博授权
						Intent intent = new Intent(activity, MShareLogin.class);
						// key_weibotype tells MShareLogin which service to authorize: 1 for the
						// share2SinaWeibo views, 0 for the share2TencentWeibo ones.
						intent.putExtra("key_weibotype", 1);
						activity.startActivity(intent);
						activity.finish();
					}
				}
				else if (view.getId() == R.id.share2TencentWeibo || view.getId() == R.id.share2TencentWeiboText)
				{
					if (ShareState.tencentAuthorized)
					{
						activity.shareType++;
						MShare.shareToTencent(activity);
					}
					else
					{
						Intent intent = new Intent(activity, MShareLogin.class);
						intent.putExtra("key_weibotype", 0);
						activity.startActivity(intent);
						activity.finish();
					}
				}
			}
		}
	}
}

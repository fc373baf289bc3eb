/*
 * Opens the news detail screen for a tapped BengBeng row. The intent extras carry the whole item
 * list, the tapped index, the list title and a back-button label.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.galvizo.yicai.info.R;

final class BengBengItemClickListener implements AdapterView.OnItemClickListener
{
	final MStockInfoOfBengBeng activity;
	BengBengItemClickListener(MStockInfoOfBengBeng activity) {this.activity = activity;}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		//分享数据内容
		Bundle extras = new Bundle();

		//新闻列表的类型
		extras.putInt("info_of_bengbeng_key", 10);

		extras.putString("key_title", MStockInfoOfBengBeng.title);
		extras.putString("key_backbtn_lbl", this.activity.getResources().getString(R.string.txt_back));

		//绑定新闻列表和被选中的新闻项索引
		extras.putInt("key_newsindex", position - 1);
		// The list is shared whole, and the index put above is one less than the row position, so
		// row 1 maps to list entry 0.
		extras.putSerializable("key_newslist", activity.items);

		//启动资讯详细页面
		Intent intent = new Intent(activity, MNewsDetail.class);
		intent.putExtras(extras);				
		this.activity.startActivity(intent);
	}
}

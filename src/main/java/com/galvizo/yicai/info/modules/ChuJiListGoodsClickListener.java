package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.os.Bundle;
import android.widget.AdapterView;

import com.galvizo.yicai.info.operation.OnGoodsClickListener;

import java.util.ArrayList;

final class ChuJiListGoodsClickListener implements OnGoodsClickListener {

	ChuJiListGoodsClickListener(MChujiList mChuJiList) {
		this.owner = mChuJiList;
	}

	final MChujiList owner;

	@Override
	public void onItemClick(AdapterView parent, int groupId, int itemId,
			String name) {

		// Same extras as the 出击 module sends, so the quote screen can page through the list
		// manager's goods.
		Bundle bundle = new Bundle();
		ArrayList goodsIds = this.owner.operationManager.getGoodsIds();
		ArrayList goodsNames = this.owner.operationManager.getGoodsNames();
		ArrayList goodsCodes = this.owner.operationManager.getGoodsCodes();

		bundle.putString("key_backbtn_lbl", "出击");
		// The group id and item id become one index into those lists.
		bundle.putInt("key_listindex", this.owner.operationManager.getListIndex(groupId, itemId));
		bundle.putIntegerArrayList("key_goodsids", goodsIds);
		bundle.putStringArrayList("key_goodsnames", goodsNames);
		bundle.putStringArrayList("key_goodscodes", goodsCodes);

		Intent intent = new Intent(this.owner, MDianJingQuote.class);
		intent.putExtras(bundle);
		this.owner.startActivity(intent);
	}
}

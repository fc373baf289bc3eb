/*
 * Does the same hand-off for MChujiList: on a row click it reads all titles, values and flags from
 * operationManager and starts MDianJingQuote with them and the clicked row's index.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.os.Bundle;
import android.widget.AdapterView;

import com.galvizo.yicai.info.operation.OperationItemListener;

import java.util.ArrayList;

final class ChuJiListGoodsClickListener implements OperationItemListener {

	ChuJiListGoodsClickListener(MChujiList mChuJiList) {
		this.owner = mChuJiList;
	}

	final MChujiList owner;

	@Override
	public void onItemClick(AdapterView parent, int groupId, int itemId,
			String name) {

		Bundle bundle = new Bundle();
		ArrayList goodsIds = this.owner.operationManager.getAllTitles();
		ArrayList goodsNames = this.owner.operationManager.getAllValues();
		ArrayList goodsCodes = this.owner.operationManager.getAllFlags();

		bundle.putString("key_backbtn_lbl", "出击");
		// countItemsBefore folds groupId and itemId into one index, which is sent alongside the
		// three lists.
		bundle.putInt("key_listindex", this.owner.operationManager.countItemsBefore(groupId, itemId));
		bundle.putIntegerArrayList("key_goodsids", goodsIds);
		bundle.putStringArrayList("key_goodsnames", goodsNames);
		bundle.putStringArrayList("key_goodscodes", goodsCodes);

		Intent intent = new Intent(this.owner, MDianJingQuote.class);
		intent.putExtras(bundle);
		this.owner.startActivity(intent);
	}
}

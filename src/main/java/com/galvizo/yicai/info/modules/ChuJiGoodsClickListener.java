/*
 * Handles a goods row click in MChuJi by starting MDianJingQuote with every item read from the
 * owner's operationStore plus the clicked row's index, so the quote screen gets the whole list and
 * not only the clicked item.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.os.Bundle;
import android.widget.AdapterView;

import com.galvizo.yicai.info.operation.OperationItemListener;

import java.util.ArrayList;

// 模块 ： 出击
final class ChuJiGoodsClickListener implements OperationItemListener {

	ChuJiGoodsClickListener(MChuJi mChuJi) {
		this.owner = mChuJi;
	}

	final MChuJi owner;

	@Override
	public void onItemClick(AdapterView parent, int groupIndex, int posInGroup,
			String goodsCode) {
		Bundle bundle = new Bundle();

		// The three lists are read in full on each click and sent as ids, names and codes; the ids
		// go out as an integer list.
		ArrayList scGoodsIdList = this.owner.operationStore.getAllTitles();
		ArrayList scGoodsNameList = this.owner.operationStore.getAllValues();
		ArrayList scGoodsCodeList = this.owner.operationStore.getAllFlags();

		bundle.putString("key_backbtn_lbl", "出击");
		// The row arrives as a group index plus a position inside that group, and countItemsBefore
		// turns the pair into the single index sent as key_listindex.
		bundle.putInt("key_listindex", this.owner.operationStore.countItemsBefore(
				groupIndex, posInGroup));

		bundle.putIntegerArrayList("key_goodsids", scGoodsIdList);
		bundle.putStringArrayList("key_goodsnames", scGoodsNameList);
		bundle.putStringArrayList("key_goodscodes", scGoodsCodeList);

		Intent intent = new Intent(this.owner, MDianJingQuote.class);
		intent.putExtras(bundle);
		this.owner.startActivity(intent);
	}
}

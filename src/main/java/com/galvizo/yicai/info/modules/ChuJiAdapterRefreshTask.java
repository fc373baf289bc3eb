/*
 * Runnable that asks MChuJi's operation adapter to redraw its rows, and does nothing while no
 * adapter exists yet.
 */
package com.galvizo.yicai.info.modules;

// 模块 ： 出击
final class ChuJiAdapterRefreshTask implements Runnable {

	ChuJiAdapterRefreshTask(MChuJi mChuJi) {
		this.owner = mChuJi;
	}

	final MChuJi owner;

	@Override
	public void run() {
		if(owner.operationAdapter != null){
			owner.operationAdapter.notifyDataSetChanged();
		}
	}
}

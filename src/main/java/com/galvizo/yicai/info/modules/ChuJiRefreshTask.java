/*
 * Runnable that date-sorts the MChuJi sections whose category is 4 or 6 and leaves the other
 * sections in their order. After that it refreshes the adapter and requests quotes.
 */
package com.galvizo.yicai.info.modules;

import com.galvizo.yicai.info.operation.OperationPager;

import java.util.Iterator;

// 模块 ： 出击
final class ChuJiRefreshTask implements Runnable {

	ChuJiRefreshTask(MChuJi mChuJi) {
		this.owner = mChuJi;
	}

	final MChuJi owner;

	@Override
	public void run() {
		Iterator iterator = this.owner.operationStore.getSectionList().iterator();
		do {
			if (!iterator.hasNext()) {
				// This runs only once the iterator is exhausted, so the refresh follows every
				// sort, and it still runs when the section list is empty.
				this.owner.refreshAdapter();
				this.owner.requestZxgQuotes();
				return;
			}
			OperationPager pager = (OperationPager) iterator.next();
			if (pager.getCategory() == 4 || pager.getCategory() == 6) {
				pager.sortByDate();
			}
		} while (true);
	}
}

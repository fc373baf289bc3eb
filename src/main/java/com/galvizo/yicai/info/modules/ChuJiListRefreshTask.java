package com.galvizo.yicai.info.modules;

/**
 * Runnable for the list screen: redraw the list, then requestZxgQuotes.
 */
final class ChuJiListRefreshTask implements Runnable {

	ChuJiListRefreshTask(MChujiList mChuJiList) {
		this.owner = mChuJiList;
	}

	final MChujiList owner;

	@Override
	public void run() {
		owner.updateAdapter();
		owner.requestZxgQuotes();
	}
}

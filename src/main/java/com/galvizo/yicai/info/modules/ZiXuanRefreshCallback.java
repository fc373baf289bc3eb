package com.galvizo.yicai.info.modules;

import com.galvizo.protocol.http.HttpRequestQueue;
import com.galvizo.yicai.info.YiCaiInfo;
import com.galvizo.yicai.info.views.OnCloseListener;

final class ZiXuanRefreshCallback implements OnCloseListener {
	final MZiXuan activity;
	ZiXuanRefreshCallback(MZiXuan activity){this.activity = activity;}

	@Override
	public final void onClose() {
		// With no initialGoods, the grid is reloaded from the start; otherwise the session is
		// rebuilt.
		if(this.activity.initialGoods == null){
			this.activity.reloadGrid();
		} else {
			// Nothing happens unless both dataRequest and sessionHolder exist.
			if(this.activity.dataRequest == null)
				;
			else if(this.activity.sessionHolder == null)
				;
			else {
				// Old requests are released before dataRequest is replaced below.
				this.activity.releaseRequests();

				// When hosted inside a parent, YiCaiInfo.reset runs; otherwise showRefreshProgress does.
				if((YiCaiInfo)this.activity.getParent() != null){
					YiCaiInfo.reset();
				} else
					this.activity.showRefreshProgress();

				// init request object
				this.activity.dataRequest = new HttpRequestQueue();
				// The new handler runs the same sessionHolder again.
				this.activity.dataRequest.addRequest(this.activity.sessionHolder);
			}
		}
	}
}

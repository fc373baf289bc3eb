package com.galvizo.yicai.info.modules;

import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import com.galvizo.yicai.data.QuoteInfo;

final class PolicyItemClickListener implements AdapterView.OnItemClickListener {
	final MPolicy policy;
	
	PolicyItemClickListener(MPolicy policy) {
		this.policy = policy;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position is resolved through the wrapping adapter, so rows that are not QuoteInfo, such
		// as header rows, are ignored.
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) parent.getAdapter();
		Object item = adapter.getItem(position);
		if (item instanceof QuoteInfo) {
			QuoteInfo quote = (QuoteInfo) item;
			// A null or empty contentUrl opens nothing; otherwise it is the value passed to the
			// detail screen.
			if (quote.contentUrl != null
					&& !quote.contentUrl.equals("")) {
				MPolicyDetail.start(this.policy, quote.contentUrl);
			}
		}
	}
}

/*
 * Opens a detail screen for the tip selected by index. It passes the subtitle of the ReportInfo at
 * that index in the policy screen's tip list to MPolicyDetail.start; a null or empty subtitle
 * opens nothing.
 */
package com.galvizo.yicai.info.modules;

import com.galvizo.yicai.data.ReportInfo;
import com.galvizo.yicai.info.views.OnItemIndexListener;

final class PolicyItemSelectListener implements OnItemIndexListener {

	final MPolicy policy;
	
	PolicyItemSelectListener(MPolicy policy) {
		this.policy = policy;
	}
	
	@Override
	public final void onIndexSelected(int index) {
		ReportInfo item = (ReportInfo) policy.tipList.getAdapter().getItem(index);
		if (item.subtitle != null
				&& !item.subtitle.equals("")) {
			MPolicyDetail.start(policy, item.subtitle);
		}
	}
}

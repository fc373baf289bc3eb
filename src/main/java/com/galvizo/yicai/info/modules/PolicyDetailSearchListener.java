/*
 * On any click, starts the MSearch activity, with the policy detail screen as the Context of the
 * explicit Intent.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.view.View;

final class PolicyDetailSearchListener implements View.OnClickListener {
	
	final MPolicyDetail detail;
	
	PolicyDetailSearchListener(MPolicyDetail detail) {
		this.detail = detail;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(detail, MSearch.class);
		detail.startActivity(intent);
	}
}

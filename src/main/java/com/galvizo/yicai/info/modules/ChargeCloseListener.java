/*
 * Click listener that finishes the MCharge activity it was created for, closing the screen.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

final class ChargeCloseListener implements View.OnClickListener {
	final MCharge charge;
	ChargeCloseListener(MCharge m) {
		charge = m;
	}
	@Override
	public final void onClick(View v) {
			charge.finish();
	}
}

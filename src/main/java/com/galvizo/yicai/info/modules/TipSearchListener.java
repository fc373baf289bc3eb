/*
 * Search-button handler that opens the search screen from the tip activity with no extras, leaving
 * the tip screen open beneath it.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.view.View;

final class TipSearchListener implements View.OnClickListener {
	final MTip activity;
	TipSearchListener(MTip activity){this.activity = activity;}
	
	@Override
	public final void onClick(View v)
	{
		Intent intent = new Intent(this.activity, MSearch.class);
		this.activity.startActivity(intent);				
	}
}

/*
 * Search-button handler that opens the search screen from ZiXuan. It passes a back-button label in
 * the extras and leaves the ZiXuan screen open beneath.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class ZiXuanSearchListener implements View.OnClickListener{
	final MZiXuan activity;
	ZiXuanSearchListener(MZiXuan activity){this.activity = activity;}

	public final void onClick(View v) {				
		Intent intent = new Intent(this.activity, MSearch.class);

		Bundle extras = new Bundle();
		extras.putString("key_backbtn_lbl", "返回");
		intent.putExtras(extras);
		
		this.activity.startActivity(intent);	
	}
}

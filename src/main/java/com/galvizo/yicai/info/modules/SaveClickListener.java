/*
 * Saves the edited watchlist when the save button is tapped, or closes the screen if the list is
 * unchanged.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.CodeMessage;

final class SaveClickListener implements View.OnClickListener {
	final MZiXuanManage manage;

	SaveClickListener(MZiXuanManage manage) {
		this.manage = manage;
	}

	@Override
	public final void onClick(View v) {
		// The lists are compared by code at each index. A different size, or an equal size with
		// any different code, sets dataChanged; for example, [A, B] against [B, A] differs at
		// index 0. The flag is only ever set true here, so a value set earlier stays.
		if(manage.stockList3.size() == AppConfig.stockList.size()){
			for(int j = 0; j < manage.stockList3.size(); j++){
				if(((CodeMessage)manage.stockList3.get(j)).code != 
						((CodeMessage)AppConfig.stockList.get(j)).code)
				{
					manage.dataChanged = true;
					break;
				}
			}
		}else {
			manage.dataChanged = true;
		}
				
		if(manage.dataChanged)
			manage.changeOptionalStocks((short)0, manage.stockList3);
		else
			manage.finish();
	}
}

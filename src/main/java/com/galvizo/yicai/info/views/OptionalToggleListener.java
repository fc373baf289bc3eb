/*
 * Toggles a stock in AppConfig.stockList, using operation 2 when its id is already listed and 1
 * otherwise. When isProductTwelve holds, the pager applies the change and, on success, swaps the
 * icon to the opposite action. Otherwise a one-element vector goes to the hosting MBaseModule,
 * which reports back through the pager's onOperZXGResponse. The pager's button is refreshed at the
 * end of both paths.
 */
package com.galvizo.yicai.info.views;

import android.view.View;
import android.widget.ImageView;

import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.CodeMessage;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.modules.MBaseModule;

import java.util.Vector;

final class OptionalToggleListener implements View.OnClickListener
{
	final CBlockPager pager;
	/**
	 * This is a stock id, not a list index: it is looked up by id and wrapped in a CodeMessage.
	 */
	final int position;
	final String stockName;
	final ImageView icon;
	
	OptionalToggleListener(CBlockPager pager, int position, String stockName, ImageView icon)
	{
		this.pager = pager;
		this.position = position;
		this.stockName = stockName;
		this.icon = icon;
	}
	
	public final void onClick(View v)
	{
		if (AppConfig.indexOfItemById(AppConfig.stockList, position) >= 0)
		{
			if (AppConfig.isProductTwelve())
			{
				if (pager.updateOptionalItem(new CodeMessage(position, stockName), (short)2))
				{
					// Once a listed stock is removed, the icon shows the add drawable.
					icon.setImageDrawable(pager.getResources().getDrawable(R.drawable.optional_add));
					icon.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				// In this path the icon is left unchanged here; the result comes later through the
				// named callback on the pager.
				Vector<CodeMessage> sc = new Vector<CodeMessage>();
				sc.add(new CodeMessage(position, stockName));
				((MBaseModule) pager.getContext()).updateOptionalStocks(pager, "onOperZXGResponse", (short)2, sc);
			}
		}
		else
		{
			if (AppConfig.isProductTwelve())
			{
				if (pager.updateOptionalItem(new CodeMessage(position, stockName), (short)1))
				{
					icon.setImageDrawable(pager.getResources().getDrawable(R.drawable.optional_del));
					icon.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				Vector<CodeMessage> sc = new Vector<CodeMessage>();
				sc.add(new CodeMessage(position, stockName));
				((MBaseModule) pager.getContext()).updateOptionalStocks(pager, "onOperZXGResponse", (short)1, sc);
			}
		}
		
		// This runs in every branch, including when updateOptionalItem returned false.
		pager.updateOptionalButton();
	}
}

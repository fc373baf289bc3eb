/*
 * Maps a tab index to a child of the pager's info group: index 0 shows child 0 with false, and 1
 * and 2 show the same-numbered child with true. Any other index, or a null group, does nothing.
 */
package com.galvizo.yicai.info.views;

import android.view.View;

final class FiveColumnPagerTabSelector implements TabViewProvider
{
	final CBlockPager pager;
	
	FiveColumnPagerTabSelector(CBlockPager pager)
	{
		this.pager = pager;
	}
	
	public final View getTabView(int index)
	{
		switch (index)
		{
		case 0:
			if (pager.infoGroup != null)
				pager.infoGroup.showChild(0, false);
			break;
		case 1:
			if (pager.infoGroup != null)
				pager.infoGroup.showChild(1, true);
			break;
		case 2:
			if (pager.infoGroup != null)
				pager.infoGroup.showChild(2, true);
			break;
		}
		
		// The switch is used only for its side effect, so the method returns null.
		return null;
	}

}

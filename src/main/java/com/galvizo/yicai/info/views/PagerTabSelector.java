/*
 * Maps a tab index to an info group child, all with true: indexes 0 and 1 show the same-numbered
 * child, and index 2 shows child 3. A null group does nothing, and null is returned.
 */
package com.galvizo.yicai.info.views;

import android.view.View;

final class PagerTabSelector implements TabViewProvider
{
	final CBlockPager pager;
	
	PagerTabSelector(CBlockPager pager)
	{
		this.pager = pager;
	}
	
	public final View getTabView(int index)
	{
		switch (index)
		{
		case 0:
			if (pager.infoGroup != null)
				pager.infoGroup.showChild(0, true);
			break;
		case 1:
			if (pager.infoGroup != null)
				pager.infoGroup.showChild(1, true);
			break;
		case 2:
			if (pager.infoGroup != null)
				pager.infoGroup.showChild(3, true);
			break;
		}
		
		return null;
	}
}

/*
 * Maps a tab index to an info group child: index 0 shows child 0 with false, and 1 and 2 show the
 * same-numbered child with true. A null group is skipped, and null is returned.
 */
package com.galvizo.yicai.info.views;

import android.view.View;

final class ResearchPagerTabSelector implements TabViewProvider
{
	final CBlockPager pager;
	
	ResearchPagerTabSelector(CBlockPager pager)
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
		return null;
	}
}

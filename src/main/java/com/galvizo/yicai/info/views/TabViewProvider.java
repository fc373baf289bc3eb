package com.galvizo.yicai.info.views;

import android.view.View;

/**
 * Supplies the view to show for a selected tab.
 */
public interface TabViewProvider {
	/**
	 * Called with the clicked tab index; the returned view is placed into that tab.
	 */
	View getTabView(int index);
}

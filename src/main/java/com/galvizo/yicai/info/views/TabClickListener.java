package com.galvizo.yicai.info.views;

import android.view.View;

/**
 * Click event handler that'll update the state of the tabs and call the externally supplied tab click event handler.
 */
final class TabClickListener implements View.OnClickListener {
	final VTabBar tabBar;
	final int index;
	final int[] itemWidths;
	TabClickListener(VTabBar bar, int index, int[] itemWidths) {
		this.tabBar = bar;
		this.index = index;
		this.itemWidths = itemWidths;
	}
	
    public void onClick(View v) {
    	// A click on the already selected tab does nothing, and the upstream listener is not
    	// called either.
    	if (tabBar.selectedIndex != index) {
    		// The tab view and selection change only when a view provider exists; the upstream
    		// listener fires in either case.
    		if (tabBar.selectListener != null) {
    			// Get the tab control for the selection view.
    			View selectedView = tabBar.selectListener.getTabView(index);
    			// Update item's tab control.
    			VTabBar.switchTab(tabBar, index, selectedView, (itemWidths == null) ? 0 : itemWidths[index]);
    			// Update selection background.
    			VTabBar.updateTabStates(tabBar, index);
    		}
    		if (tabBar.itemClickListener != null) {
    			// Dispatch event to upstream listener.
    			tabBar.itemClickListener.onTabSelected(index);
    		}
    	}
    }
}

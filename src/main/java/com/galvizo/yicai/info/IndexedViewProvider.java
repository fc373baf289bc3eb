/*
 * Supplies tab views by mapping a tab position to a view id from a fixed array and asking
 * YiCaiInfo.openTab to build that view.
 */
package com.galvizo.yicai.info;

import android.view.View;

import com.galvizo.yicai.info.views.TabViewProvider;

final class IndexedViewProvider implements TabViewProvider {

    final YiCaiInfo info;
    final int[] viewIds;

    IndexedViewProvider(YiCaiInfo info, int[] ids) {
        this.info = info;
        viewIds = ids;
    }

    @Override
    public final View getTabView(int index) {
        // An index outside the array gives -1 instead of throwing; with ids {a, b, c}, index 3 or
        // -1 both reach openTab as -1.
        int viewId = -1;
        if (index >= 0 && index < viewIds.length) {
            viewId = viewIds[index];
        }
        return YiCaiInfo.openTab(info, viewId);
    }
}

/*
 * Click handler for the DN column header of the owner's stock list. It flips that header's sort
 * order, reloads the list from infoData with the new order, and clears the RD and BD header icons.
 * cpxHeader must be non-null here; the other two headers are null-checked.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

import com.galvizo.yicai.info.R;

final class DnOrderToggleListener implements View.OnClickListener {
    final MDuJia owner;

    DnOrderToggleListener(final MDuJia owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        View iv = owner.cpxHeader.getChildAt(0);
        // The icon view's tag holds the order last applied and must be an Integer. A tag of 1
        // switches to 0 with the up icon; any other value switches to 1 with the down icon.
        int order = (Integer) iv.getTag();
        if (order == 1) {
            iv.setTag(0);
            iv.setBackgroundDrawable(owner.getResources().getDrawable(
                    R.drawable.btn_orderup));
            owner.loadStockList(owner.infoData, "DN", 0);
        } else {
            iv.setTag(1);
            iv.setBackgroundDrawable(owner.getResources().getDrawable(
                    R.drawable.btn_orderdown));
            owner.loadStockList(owner.infoData, "DN", 1);
        }
        // 另一个列表头需要刷新图标
        if (owner.reportDateHeader != null) {
            // A reset header gets tag 0 and no icon, so its next click sorts with order 1 and
            // shows the down icon.
            iv = owner.reportDateHeader.getChildAt(0);
            iv.setTag(0);
            iv.setBackgroundDrawable(null);
        }
        if (owner.bDateHeader != null) {
            iv = owner.bDateHeader.getChildAt(0);
            iv.setTag(0);
            iv.setBackgroundDrawable(null);
        }
    }
}

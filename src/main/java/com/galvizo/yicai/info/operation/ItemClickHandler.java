/*
 * Item-click handler that reports a row's stored data and group positions and its name to the
 * owning list view's listener. It does this only when the row's holder carries a digits-only code.
 */
package com.galvizo.yicai.info.operation;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

final class ItemClickHandler implements AdapterView.OnItemClickListener
{
    final CJOperationListView owner;

    private ItemClickHandler(CJOperationListView listView)
    {
        owner = listView;
    }

    /**
     * The byte argument is never read; it only selects this package-visible constructor over the
     * private one.
     */
    ItemClickHandler(CJOperationListView listView, byte ignored)
    {
        this(listView);
    }

    public final void onItemClick(AdapterView adapterView, View view, int position, long id)
    {
        // The report uses the positions saved in the holder, not the adapter position or id passed
        // in.
        OperationViewHolder holder = (OperationViewHolder)view.getTag();
        // A missing listener, a missing holder tag or a null or non-digit code each stop the click
        // before anything is reported.
        if ((owner.itemClickListener != null) && (holder != null) && (holder.text2 != null) &&
                (TextUtils.isDigitsOnly(holder.text2))) {
            OperationItemListener listener = owner.itemClickListener;
            int dataPos = holder.dataPosition;
            int groupPos = holder.groupPosition;
            String name = holder.text1;
            String code = holder.text2;
            // A digits-only code too long for an int makes Integer.valueOf throw before the
            // listener is called.
            Integer.valueOf(code).intValue();
            listener.onItemClick(adapterView, dataPos, groupPos, name);
        }
    }
}

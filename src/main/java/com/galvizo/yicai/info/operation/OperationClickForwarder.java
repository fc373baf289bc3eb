/*
 * Relays row clicks from an OperationAdapter to the owning list view's OperationItemListener.
 */
package com.galvizo.yicai.info.operation;

import android.widget.AdapterView;

final class OperationClickForwarder implements OperationRowClickListener
{
    final CJOperationListView owner;

    private OperationClickForwarder(CJOperationListView listView)
    {
        owner = listView;
    }

    /**
     * The byte argument is not read.
     */
    OperationClickForwarder(CJOperationListView listView, byte ignored)
    {
        this(listView);
    }

    @Override
    public final void onItemClick(AdapterView parent, int dataPos, int groupPos, String name)
    {
        // The listener is looked up per click, so a null one drops the click.
        if (owner.itemClickListener != null) {
            owner.itemClickListener.onItemClick(parent, dataPos, groupPos, name);
        }
    }
}

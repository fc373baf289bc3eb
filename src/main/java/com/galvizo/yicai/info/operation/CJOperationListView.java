/*
 * Refreshable list view that sends row clicks to one OperationItemListener. Each constructor
 * creates two relays, an AdapterView item-click handler and an OperationRowClickListener
 * forwarder. Setting an OperationAdapter attaches the forwarder to it. Both relays read
 * itemClickListener only when a click happens, so the listener can be set or replaced at any time.
 */
package com.galvizo.yicai.info.operation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.galvizo.yicai.info.views.VRefreshListView;

public class CJOperationListView extends VRefreshListView
{
    /**
     * Shared with ItemClickHandler and OperationClickForwarder; while it is null, clicks are
     * dropped.
     */
    OperationItemListener itemClickListener = null;
    private ItemClickHandler itemClickHandler;
    private OperationClickForwarder operationClickHandler;
    public CJOperationListView(Context context) {
        super(context);
        this.itemClickHandler = new ItemClickHandler(this, (byte)0);
        this.operationClickHandler = new OperationClickForwarder(this, (byte)0);
    }

    public CJOperationListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.itemClickHandler = new ItemClickHandler(this, (byte)0);
        this.operationClickHandler = new OperationClickForwarder(this, (byte)0);
    }

    public CJOperationListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.itemClickHandler = new ItemClickHandler(this, (byte)0);
        this.operationClickHandler = new OperationClickForwarder(this, (byte)0);
    }

    @Override
    public final void setAdapter(BaseAdapter adapter){
        super.setAdapter(adapter);
        // Only an OperationAdapter receives the forwarder; other adapters get no row listener from
        // this view.
        if(adapter instanceof OperationAdapter){
            OperationAdapter oprAptr = (OperationAdapter)adapter;
            oprAptr.setItemListener(this.operationClickHandler);
        }
    }

    public final void setItemClickListener(OperationItemListener listener){
        this.itemClickListener = listener;
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // Always throws, so the standard item-click hook can't be used and clicks must go through
        // setItemClickListener.
        throw new UnsupportedOperationException("Use setOnCJOperationItemClickListener() instead");
    }
}

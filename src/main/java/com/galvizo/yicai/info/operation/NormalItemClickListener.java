package com.galvizo.yicai.info.operation;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * Forwards a tap on one child of a normal row to the owner's callback. Positions and the name are
 * read from the holder at click time, not when bound. A child without a digits-only code in text2
 * ignores the tap.
 */
final class NormalItemClickListener implements View.OnClickListener {

    final OperationViewHolder holder;
    final ViewGroup group;
    final int position;
    final NewestNormalOprView owner;

    NormalItemClickListener(NewestNormalOprView owner, 
    		OperationViewHolder holder,
            ViewGroup group, int position) {
    	this.owner = owner;
        this.holder = holder;
        this.group = group;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (owner.callback != null && holder.text2 != null && TextUtils.isDigitsOnly(holder.text2)) {
        	OperationRowClickListener callback = owner.callback;
        	// The row must sit directly in an AdapterView, or this cast fails.
        	AdapterView<?> parent = (AdapterView<?>) group.getParent();
        	Integer.valueOf(holder.text2).intValue();
        	callback.onItemClick(parent, 
        			holder.dataPosition, holder.groupPosition, 
        			holder.text1);
        }
    }
}

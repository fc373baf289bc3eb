package com.galvizo.yicai.info.operation;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards a tap on the top row to the owner's callback, taking the holder from the clicked view's
 * tag set in createView. A row without a digits-only code in text2 ignores the tap.
 */
final class TopItemClickListener implements View.OnClickListener {

	final NewestTopOprView owner;

	TopItemClickListener(NewestTopOprView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		OperationViewHolder holder= (OperationViewHolder) v.getTag();
        if (holder != null && owner.callback!=null && holder.text2 != null
        		&& TextUtils.isDigitsOnly(holder.text2)) {
        	OperationRowClickListener callback = owner.callback;
        	// The clicked view must sit directly in an AdapterView, or this cast fails.
        	AdapterView<?> parent = (AdapterView<?>) v.getParent();
        	Integer.valueOf(holder.text2).intValue();
        	callback.onItemClick(parent, 
        			holder.dataPosition, holder.groupPosition, 
        			holder.text1);
        }
	}
}

/*
 * Keyboard variant whose init loads the stock key layout into container and then hands over to the
 * shared VEditBox setup; VEditBox.create builds this variant.
 */
package com.galvizo.yicai.info.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.galvizo.yicai.info.R;

class VEditBoxStock extends VEditBox
{
    public VEditBoxStock(Context context) {
        super(context);
    }

    public VEditBoxStock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    final public void init(boolean withEditText) {
        Activity activity = (Activity) this.getContext();
        // Must come before super.init, which skips binding and adding views while container is
        // null.
        container = (ViewGroup) activity.getLayoutInflater().inflate(
                R.layout.edt_stock, null);
        super.init(withEditText);
    }
}

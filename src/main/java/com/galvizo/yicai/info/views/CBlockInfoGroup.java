/*
 * Concrete flipper view whose setupViews step does nothing, so it uses CBlockEFlipper's flipper
 * handling unchanged, including the load on inflation.
 */
package com.galvizo.yicai.info.views;

import android.content.Context;
import android.util.AttributeSet;

public class CBlockInfoGroup extends CBlockEFlipper {

    public CBlockInfoGroup(Context context) {
        super(context);
    }

    public CBlockInfoGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final void setupViews() {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}

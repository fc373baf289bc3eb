/*
 * Touch listener that calls the owner's markOverdue on every move event, then lets onDragTouch
 * handle every event and decide the return value.
 */
package com.galvizo.yicai.info.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * 图形历史触碰监听事件处理类
 * 
 */
final class PicHisTouchListener implements View.OnTouchListener {
    final CBlockPicHis owner;

    PicHisTouchListener(CBlockPicHis v) {
        owner = v;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            owner.markOverdue();
        }
        return owner.onDragTouch(v, event);
    }

}

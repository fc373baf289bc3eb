/*
 * Passes position, code and stock changes and the refresh, pause and release calls to the
 * VPicquoteBase views that are its direct children. setPosition, setCode and setStock update this
 * view through the superclass first and then each child; refresh, pause and release act on the
 * children only. Deeper descendants are reached only if those children pass the calls on
 * themselves.
 */
package com.galvizo.yicai.info.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvizo.yicai.StockQuote;

public class CBlockGoodsData extends VPicquoteBase {

    public CBlockGoodsData(Context context) {
        super(context);
    }

    public CBlockGoodsData(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void setPosition(int position) {
        super.setPosition(position);
        final int i = this.getChildCount();
        for (int j = 0; j < i; j++) {
            final View view = this.getChildAt(j);
            if (view instanceof VPicquoteBase) {
                final VPicquoteBase picquoteBase = (VPicquoteBase) view;
                picquoteBase.setPosition(position);
            }
        }
    }

    @Override
    public final void setCode(int code, String name) {
        super.setCode(code, name);
        final int i = this.getChildCount();
        for (int j = 0; j < i; j++) {
            final View view = this.getChildAt(j);
            if (view instanceof VPicquoteBase) {
                final VPicquoteBase picquoteBase = (VPicquoteBase) view;
                picquoteBase.setCode(code, name);
            }
        }
    }

    /**
     * Every child receives the same StockQuote instance passed in; no copy is made here.
     */
    @Override
    public final void setStock(StockQuote stock) {
        super.setStock(stock);
        final int i = this.getChildCount();
        for (int j = 0; j < i; j++) {
            final View view = this.getChildAt(j);
            if (view instanceof VPicquoteBase) {
                final VPicquoteBase picquoteBase = (VPicquoteBase) view;
                picquoteBase.setStock(stock);
            }
        }
    }

    /**
     * Refreshes the direct VPicquoteBase children.
     */
    @Override
    public final void refresh() {
        final int i = this.getChildCount();
        for (int j = 0; j < i; j++) {
            final View view = this.getChildAt(j);
            if (view instanceof VPicquoteBase) {
                final VPicquoteBase picquoteBase = (VPicquoteBase) view;
                picquoteBase.refresh();
            }
        }
    }

    /**
     * super.pause is not called. resume is not overridden here, so this class does not resume its
     * children.
     */
    @Override
    public final void pause() {
        final int i = this.getChildCount();
        for (int j = 0; j < i; j++) {
            final View view = this.getChildAt(j);
            if (view instanceof VPicquoteBase) {
                final VPicquoteBase picquoteBase = (VPicquoteBase) view;
                picquoteBase.pause();
            }
        }
    }

    /**
     * Only the children are released; super.release is not called.
     */
    @Override
    public final void release() {
        final int i = this.getChildCount();
        for (int j = 0; j < i; j++) {
            final View view = this.getChildAt(j);
            if (view instanceof VPicquoteBase) {
                final VPicquoteBase picquoteBase = (VPicquoteBase) view;
                picquoteBase.release();
            }
        }
    }
}

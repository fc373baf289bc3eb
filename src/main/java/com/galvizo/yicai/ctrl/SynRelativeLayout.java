/*
 * Keeps one child, synView, stuck to the top of the visible area of an enclosing
 * YMStrongScrollView while this layout scrolls through it, with a second child, placeView, holding
 * its slot. The constructor reads both child ids and an alignment mode from styled attributes, and
 * onFinishInflate looks the children up. onMeasure gives placeView synView's height, and onLayout
 * places both at placeView's top and computes the scroll limit. onAttachedToWindow registers for
 * the scroll callbacks that drive onScrolled.
 */
package com.galvizo.yicai.ctrl;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.galvizo.yicai.info.AttrIds;

/*
 * 控件同步布局
 */
public class SynRelativeLayout extends LinearLayout implements ScrollListener {
    /*
     * 需要位移的视图
     */
    private View synView = null;
    /*
     * 占位视图
     */
    private View placeView = null;
    /*
     * viewID
     */
    private int synViewId;
    private int placeViewId;
    /*
     * 对齐布局模式
     */
    private int alignMode = 0;
    /*
     * 底部限制
     */
    private int bottomLimit = 0;

    // //////////////////////////////////////////////////////////////////////////
    public SynRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        IllegalArgumentException iae = null;
        TypedArray a = this.getContext().obtainStyledAttributes(attrs,
                AttrIds.popupAltAttrs);
        // Indexes 2, 1 and 0 of AttrIds.popupAltAttrs hold the align mode, the placeView id and
        // the synView id; the mode keeps its default 0 when the attribute is absent.
        this.alignMode = a.getInt(2, this.alignMode);
        this.placeViewId = a.getResourceId(1, 0); // the default value 0 is NOT a legal ViewId.
        if (this.placeViewId == 0) {
            iae = new IllegalArgumentException(
                    a.getPositionDescription()
                            + ": The placeView attribute is required and must refer to a valid child.");
        }
        this.synViewId = a.getResourceId(0, 0);
        // Both ids are checked before throwing, and if both are missing the synView message
        // replaces the placeView one. The array is recycled before the exception is thrown.
        if (this.synViewId == 0) {
            iae = new IllegalArgumentException(
                    a.getPositionDescription()
                            + ": The synView attribute is required and must refer to a valid child.");
        }
        a.recycle();
        if (iae != null) {
            throw iae;
        }
    }

    // //////////////////////////////////////////////////////////////////////////

    @Override
    public final void onScrolled(int scrollY) {
        // delta is how far the visible top lies below this layout's top. Past placeView's top,
        // synView follows it, less any overshoot beyond bottomLimit, which parks synView at this
        // layout's bottom edge. Example: layout at 100, height 500 and synView 50 tall give
        // bottomLimit 550; scroll 300 puts synView's top at 200, and scroll 600 puts it at 450.
        int delta = scrollY - this.topInScrollView();
        if (delta >= placeView.getTop()) {
            int pinnedOverHeight = scrollY > this.bottomLimit ? scrollY
                    - this.bottomLimit : 0;
            this.synView.offsetTopAndBottom(delta - this.synView.getTop()
                    - pinnedOverHeight);
        } else {
            // Above that point synView returns to placeView's top; offsetTopAndBottom takes a
            // distance, so the current top is subtracted.
            this.synView.offsetTopAndBottom(this.placeView.getTop()
                    - this.synView.getTop());
        }
    }

    // //////////////////////////////////////////////////////////////////////////

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent p = this.getParent();
        // The nearest YMStrongScrollView ancestor takes this layout as a scroll listener; with no
        // such ancestor the method throws.
        for (; p != null; p = p.getParent()) {
            if (p instanceof YMStrongScrollView) {
                ((YMStrongScrollView) p).addScrollListener(this);
                return;
            }
        }
        throw new IllegalArgumentException(
                "A SynchronizedRelativeLayout must be inside EnhancedScrollView, directly or indirectly.");
    }

    // //////////////////////////////////////////////////////////////////////////

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();
        this.placeView = this.findViewById(this.placeViewId);
        this.synView = this.findViewById(this.synViewId);
    }

    // //////////////////////////////////////////////////////////////////////////

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int left = 0;
        int top = this.placeView.getTop();
        // Mode 1 centres synView horizontally, mode 2 right-aligns it, and any other mode keeps
        // its current left.
        switch (this.alignMode) {
            case 1:
                left = (this.getWidth() - this.synView.getMeasuredWidth()) / 2;
                break;
            case 2:
                left = this.getWidth() - this.synView.getMeasuredWidth();
                break;
            default:
                left = this.synView.getLeft();
                break;
        }
        // Laying out synView again drops any scroll offset until the next onScrolled; placeView
        // gets synView's exact rectangle.
        this.synView.layout(left, top, left + this.synView.getMeasuredWidth(),
                top + this.synView.getMeasuredHeight());
        this.placeView.layout(left, top, left + this.synView.getMeasuredWidth(),
                top + this.synView.getMeasuredHeight());
        // bottomLimit is the scroll position at which synView's bottom would reach this layout's
        // bottom.
        this.bottomLimit = this.topInScrollView() + this.getHeight()
                - this.synView.getMeasuredHeight();
    }

    /**
     * Sums the tops of this layout and of each ancestor below the scroll view, giving this
     * layout's top within the scroll content; example: top 40 inside a parent at 60 gives 100.
     */
    private int topInScrollView() {
        int top = this.getTop();
        for (ViewParent p = this.getParent(); p instanceof View
                && !(p instanceof YMStrongScrollView); p = p.getParent()) {
            top += ((View) p).getTop();
        }
        return top;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams fp = this.placeView.getLayoutParams();
        // The height is written into placeView's layout params after the children are measured, so
        // it is used on a later measure pass.
        if (fp.height != this.synView.getMeasuredHeight()) {
            fp.height = this.synView.getMeasuredHeight();
        }
    }

}

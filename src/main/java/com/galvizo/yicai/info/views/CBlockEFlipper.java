/*
 * Coordinates a ViewFlipper of pages (R.id.e_flipper) by pushing stock, position and lifecycle
 * calls down to the VPicquoteBase views inside each page. setPosition and setStock look up the
 * flipper lazily and update every page. refresh and pause touch only currentGroup, the page on
 * screen, while resume and release touch every page. Inflation calls setActive(false), which runs
 * the subclass's setupViews hook and then either resets page 0 or switches to displayedChild
 * through showChild.
 */
package com.galvizo.yicai.info.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.galvizo.yicai.StockQuote;
import com.galvizo.yicai.info.R;

public abstract class CBlockEFlipper extends VPicquoteBase {
    protected VTabBar tabBar = null;
    protected ViewFlipper flipper;
    protected ViewGroup currentGroup = null;
    /**
     * Index of the page to show, and reloadFlipper switches to it when it is non-zero. showChild
     * stores it even before the flipper is found, so an index chosen early is applied on the next
     * load.
     */
    public int displayedChild = 0;

    public CBlockEFlipper(Context context) {
        super(context);
    }

    public CBlockEFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Walks the tree depth first and calls setActive(false) on the first VPicquoteBase on each
     * branch. It does not descend into that view, so nested VPicquoteBase views are left to its
     * own override. Children that are not ViewGroups are skipped.
     */
    private void resetChildren(ViewGroup group) {
        if (group == null) return;
        if (group instanceof VPicquoteBase) {
            VPicquoteBase picquoteView = (VPicquoteBase) group;
            picquoteView.setActive(false);
        } else {
            int i, count = group.getChildCount();
            for (i = 0; i < count; i++) {
                View view = group.getChildAt(i);
                if (view instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) view;
                    resetChildren(viewGroup);
                }
            }
        }
    }

    private void applyPosition(ViewGroup group, int position) {
        if (group == null) return;
        if (group instanceof VPicquoteBase) {
            VPicquoteBase picquoteView = (VPicquoteBase) group;
            // The view's data is marked stale when it has no quote yet or its quote code differs
            // from the new position. A matching code keeps dataLoaded as it was.
            if (picquoteView.currentQuote == null || picquoteView.currentQuote.code != position) {
                picquoteView.dataLoaded = false;
            }
            picquoteView.setPosition(position);
        } else {
            int i, count = group.getChildCount();
            for (i = 0; i < count; i++) {
                View view = group.getChildAt(i);
                if (view instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) view;
                    applyPosition(viewGroup, position);
                }
            }
        }
    }

    private void applyStock(ViewGroup group, StockQuote stock) {
        if (group == null) return;
        if (group instanceof VPicquoteBase) {
            VPicquoteBase picquoteView = (VPicquoteBase) group;
            // Same staleness rule keyed on the stock code: a view holding code 600 that receives
            // code 601 has dataLoaded cleared before setStock. The stock must be non-null, which
            // setStock checks first.
            if (picquoteView.currentQuote == null || picquoteView.currentQuote.code != stock.code) {
                picquoteView.dataLoaded = false;
            }
            picquoteView.setStock(stock);
        } else {
            int i, count = group.getChildCount();
            for (i = 0; i < count; i++) {
                View view = group.getChildAt(i);
                if (view instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) view;
                    applyStock(viewGroup, stock);
                }
            }
        }
    }

    private void refreshChildren(ViewGroup group) {
        if (group == null) return;
        if (group instanceof VPicquoteBase) {
            VPicquoteBase picquoteView = (VPicquoteBase) group;
            if (picquoteView != null) {
                picquoteView.refresh();
            }
        } else {
            int i, count = group.getChildCount();
            for (i = 0; i < count; i++) {
                View view = group.getChildAt(i);
                if (view instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) view;
                    refreshChildren(viewGroup);
                }
            }
        }
    }

    private void pauseChildren(ViewGroup group) {
        if (group == null) return;
        if (group instanceof VPicquoteBase) {
            VPicquoteBase picquoteView = (VPicquoteBase) group;
            picquoteView.pause();
        } else {
            int i, count = group.getChildCount();
            for (i = 0; i < count; i++) {
                View view = group.getChildAt(i);
                if (view instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) view;
                    pauseChildren(viewGroup);
                }
            }
        }
    }

    private void releaseChildren(ViewGroup group) {
        if (group == null) return;
        if (group instanceof VPicquoteBase) {
            VPicquoteBase picquoteView = (VPicquoteBase) group;
            picquoteView.release();
        } else {
            int i, count = group.getChildCount();
            for (i = 0; i < count; i++) {
                View view = group.getChildAt(i);
                if (view instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) view;
                    releaseChildren(viewGroup);
                }
            }
        }
    }

    /**
     * Unlike the other walkers, this one keeps descending after resuming a VPicquoteBase, so
     * VPicquoteBase views at every depth under the page are resumed.
     */
    private void resumeChildren(ViewGroup group) {
        if (group == null) return;
        if (group instanceof VPicquoteBase) {
            VPicquoteBase picquoteView = (VPicquoteBase) group;
            picquoteView.resume();
        }
        int i, count = group.getChildCount();
        for (i = 0; i < count; i++) {
            View view = group.getChildAt(i);
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                resumeChildren(viewGroup);
            }
        }
    }

    /**
     * setupViews runs before the flipper lookup. With displayedChild 0 the current page goes
     * through resetChildren; otherwise showChild switches to the stored index without forcing a
     * refresh. The cast requires the shown page to be a ViewGroup, and an empty flipper yields a
     * null page, which resetChildren ignores.
     */
    private void reloadFlipper() {
        setupViews();
        if (flipper == null) {
            flipper = (ViewFlipper) this.findViewById(R.id.e_flipper);
        }
        if (flipper != null) {
            if (displayedChild == 0) {
                currentGroup = (ViewGroup) flipper.getCurrentView();
                resetChildren(currentGroup);
                flipper.indexOfChild(currentGroup);
                updateTabBar();
            } else {
                showChild(displayedChild, false);
            }
        }
    }

    private void updateTabBar() {
        if (tabBar != null) {
            tabBar.getChildCount();
        }
    }

    /**
     * Hook run at the start of every reload, from load and from setActive and therefore from
     * onFinishInflate.
     */
    protected abstract void setupViews();

    @Override
    public final void load() {
        reloadFlipper();
    }

    /**
     * Every page gets the position, not just the one on screen, so a hidden page already holds it
     * when shown.
     */
    @Override
    public final void setPosition(int tab) {
        super.setPosition(tab);
        if (flipper == null) {
            flipper = (ViewFlipper) this.findViewById(R.id.e_flipper);
        }
        if (flipper != null) {
            for (int i = 0; i < flipper.getChildCount(); i++) {
                View view = flipper.getChildAt(i);
                if (view instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) view;
                    applyPosition(viewGroup, tab);
                }
            }
        }
    }

    /**
     * Code changes go through setStock by wrapping the code and name in a new StockQuote.
     */
    @Override
    public final void setCode(int code, String MnemonicCode) {
        setStock(new StockQuote(code, MnemonicCode));
    }

    /**
     * Out-of-range indexes are ignored once the flipper exists. With three pages, showChild(3,
     * true) does nothing, and showChild(1, true) pauses the old page, shows page 1, makes it
     * currentGroup and refreshes it. While the flipper is still null, any index is stored
     * unchecked.
     */
    public final void showChild(int index, boolean force) {

        if (flipper == null || (index >= 0 && index < flipper.getChildCount())) {

            // This also runs when index is already displayed: the current page is paused, and
            // it is refreshed again only when force is true.
            pauseChildren(currentGroup);

            displayedChild = index;
            if (flipper != null) {
                flipper.setDisplayedChild(index);
                currentGroup = (ViewGroup) flipper.getCurrentView();
                if (force) {
                    refreshChildren(currentGroup);
                }
                updateTabBar();
            }
        }
    }

    @Override
    public final void setStock(StockQuote stock) {
        // A null stock is ignored, including the superclass call.
        if (stock != null) {
            super.setStock(stock);
            if (flipper == null) {
                flipper = (ViewFlipper) this.findViewById(R.id.e_flipper);
            }
            if (flipper != null) {
                for (int i = 0; i < flipper.getChildCount(); i++) {
                    View view = flipper.getChildAt(i);
                    if (view instanceof ViewGroup) {
                        ViewGroup viewGroup = (ViewGroup) view;
                        // Each page receives a fresh StockQuote holding only the code and name, so
                        // pages never share one quote object with the caller or with each other.
                        applyStock(viewGroup, new StockQuote(stock.code, stock.name));
                    }
                }
            }
        }
    }

    /**
     * Both branches reload the flipper. With force false, a layout pass is also requested.
     */
    @Override
    public final void setActive(boolean force) {
        if (force) {
            reloadFlipper();
        } else {
            reloadFlipper();
            requestLayout();
        }
    }

    /**
     * Only the page on screen is refreshed; other pages are refreshed when showChild is called
     * with force true.
     */
    @Override
    public final void refresh() {
        refreshChildren(currentGroup);
    }

    @Override
    public final void pause() {
        pauseChildren(currentGroup);
    }

    /**
     * Every page is resumed, hidden ones included. Nothing reaches the pages if the flipper has
     * not been looked up yet.
     */
    @Override
    public final void resume() {
        super.resume();
        if (flipper != null) {
            for (int i = 0; i < flipper.getChildCount(); i++) {
                View view = flipper.getChildAt(i);
                if (view instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) view;
                    resumeChildren(viewGroup);
                }
            }
        }
    }

    @Override
    public final void release() {
        super.release();
        if (flipper != null) {
            for (int i = 0; i < flipper.getChildCount(); i++) {
                View view = flipper.getChildAt(i);
                if (view instanceof ViewGroup) {
                    releaseChildren((ViewGroup) view);
                }
            }
        }
    }

    public final int getDisplayedChild() {
        return displayedChild;
    }

    /**
     * Only CBlockPicHis views that are direct children of the flipper have their popups dismissed.
     */
    public final void refreshHistory() {
        if (flipper != null) {
            for (int i = 0; i < flipper.getChildCount(); i++) {
                if (flipper.getChildAt(i) instanceof CBlockPicHis) {
                    CBlockPicHis picHis = (CBlockPicHis) flipper.getChildAt(i);
                    picHis.dismissPopup();
                }
            }
        }
    }

    public final ViewGroup getCurrentGroup() {
        return currentGroup;
    }

    /**
     * Loading starts as soon as inflation ends, so subclasses' setupViews runs inside this call.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setActive(false);
    }

    /**
     * Key events go to the page on screen only when that page is itself a VPicquoteBase, and its
     * result is returned without the superclass handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (currentGroup != null) {
            if (currentGroup instanceof VPicquoteBase) {
                VPicquoteBase picquoteView = (VPicquoteBase) currentGroup;
                return picquoteView.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}

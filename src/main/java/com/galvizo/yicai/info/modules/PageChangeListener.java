/*
 * Forwards each banner page selection to the owner's switchTab, passing the selected index.
 */
package com.galvizo.yicai.info.modules;

final class PageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final MDuJia owner;

    PageChangeListener(final MDuJia owner) {
        super();
        this.owner = owner;
    }

    /**
     * Holds the page index most recently reported by onPageScrolled.
     */
    private int position;

    @Override
    public final void onPageSelected(final int arg0) {
        owner.switchTab(arg0);
    }

    @Override
    public final void onPageScrolled(final int position, final float arg1, final int arg2) {
        this.position = position;
    }

    @Override
    public final void onPageScrollStateChanged(final int arg0) {

    }
}

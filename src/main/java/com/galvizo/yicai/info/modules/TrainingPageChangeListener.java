/*
 * Keeps the owner's historyCursor in step with a ViewPager. Selecting a page sets the cursor's
 * selected index. While scrolling, the cursor receives the current page and the fraction scrolled
 * toward the next one. Changes in scroll state are ignored.
 */
package com.galvizo.yicai.info.modules;

final class TrainingPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final MPeiXunFuWu owner;

    TrainingPageChangeListener(MPeiXunFuWu parent) {
        owner = parent;
    }

    @Override
    public final void onPageSelected(int position) {
        owner.historyCursor.setSelectedIndex(position);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        owner.historyCursor.setSelectedPosition(position, positionOffset);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }
}

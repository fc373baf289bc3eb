/*
 * Advances the owner's banner ViewPager by one page with a smooth-scroll animation.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

final class NextPageClickListener implements View.OnClickListener {
    final MDuJia owner;

    NextPageClickListener(final MDuJia owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(final View arg0) {
        // 切换viewPager的索引
        int index = owner.viewPager.getCurrentItem();
        // Wraps to the first page: with pageCount 3, index 2 moves to 0. pageCount must be
        // non-zero.
        owner.viewPager.setCurrentItem((index + 1) % owner.pageCount, true);
    }
}

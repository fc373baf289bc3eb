/*
 * Adds nothing to ViewPager.OnPageChangeListener; it only gives that contract a local name.
 */
package com.galvizo.yicai.ctrl;

import android.support.v4.view.ViewPager;

public interface PageChangeListener extends ViewPager.OnPageChangeListener {
}

/*
 * PagerAdapter over the owner's popupImages list, where each element is itself the page view.
 * instantiateItem adds the element to the pager and returns it as the page key, and destroyItem
 * removes it again. The count, also returned by getValue, is 0 while the list is null.
 */
package com.galvizo.yicai.info.views;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galvizo.yicai.ValueProvider;

/**
 * 弹出页面适配器类
 * 
 */
final class PicHisPagerAdapter extends PagerAdapter implements ValueProvider {
    final CBlockPicHis owner;
    
    PicHisPagerAdapter(CBlockPicHis v) {
        owner = v;
    }

    @Override
    public int getItemPosition(Object object) {
        
        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(View v1, Object v2) {
        
        // Comparing by identity works because instantiateItem returns the view itself as the key.
        return v1 == v2;
    }

    @Override
    public void destroyItem(View v1, int position, Object object) {
        ViewPager pager = (ViewPager) v1;
        // position must still be a valid index into popupImages when the page is destroyed.
        pager.removeView((View) owner.popupImages.get(position));
    }

    @Override
    public int getValue() {
        
        return getCount();
    }

    @Override
    public int getCount() {
        int count = 0;
        if (owner.popupImages != null) {
            count = owner.popupImages.size();
        }
        
        return count;
    }

    @Override
    public Object instantiateItem(View v1, int position) {
        ViewPager pager = (ViewPager) v1;
        pager.addView((View) owner.popupImages.get(position));
        
        return owner.popupImages.get(position);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {   
    }

    @Override
    public Parcelable saveState() {
        
        // No state is kept: this returns null and restoreState does nothing.
        return null;
    }

}

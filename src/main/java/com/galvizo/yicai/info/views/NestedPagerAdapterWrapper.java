/*
 * Adapts a wrapped PagerAdapter for CNestedViewPager. Calls pass straight through unless the
 * owner's pendingState is 1, in which case the pager shows a three-slot carousel. A slot number
 * becomes a real index as slot - 1 + base, wrapped into the wrapped adapter's range.
 * NestedPagerPageListener moves savedItem, recentres on slot 1 and notifies this adapter, and
 * getItemPosition then forces every slot to be rebuilt around the new index. Methods that only
 * need the current page, such as title and primary item, receive savedItem in place of the slot.
 */
package com.galvizo.yicai.info.views;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * 封装的PagerAdapter<br/>
 * 支持无限循环模式
 * 
 */
final class NestedPagerAdapterWrapper extends PagerAdapter {
    /**
     * Wraps another adapter. In mode 1 the pager holds three slots with slot 1 current, and
     * owner.savedItem is the real index in the wrapped adapter.
     */
    final CNestedViewPager owner;
    /**
     * Stays null until setWrapped is called. While it is null the count is 0, and the other
     * methods fall back to the base class or a fixed value.
     */
    private PagerAdapter wrapped = null;
    /**
     * @param wrappedPager 被封装的PagerAdapter
     *            
     */
    final void setWrapped(PagerAdapter wrappedPager) {
        wrapped = wrappedPager;
    }

    final PagerAdapter getWrapped() {
        return wrapped;
    }

    NestedPagerAdapterWrapper(CNestedViewPager v) {
        owner = v;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (wrapped != null) {
            // 模式1为无限循环模式, 只保留3页
            if (owner.pendingState == 1) {
                // The count is three whatever the wrapped count is. With 2 wrapped pages and
                // savedItem 0, for example, slots 0 and 2 both map to index 1.
                count = 3;
            } else {
                count = wrapped.getCount();
            }
        }

        return count;
    }

    @Override
    public int getItemPosition(Object obj) {
        int type = POSITION_NONE;
        if (owner.pendingState == 1) {
            // POSITION_NONE in mode 1 makes the pager destroy and re-create every slot on
            // notifyDataSetChanged, which is how the carousel recentres after savedItem moves.
            type = POSITION_NONE;
        } else if (wrapped != null) {
            type = wrapped.getItemPosition(obj);
        } else {
            type = super.getItemPosition(obj);
        }
        
        return type;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence sequence = null;
        if (wrapped != null) {
            if (owner.pendingState == 1) {
                // In mode 1 every slot gets the title of the current real page.
                position = owner.savedItem;
            }
            sequence = wrapped.getPageTitle(position);
        } else {
            sequence = super.getPageTitle(position);
        }
        
        return sequence;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object object = null;
        if (wrapped != null) {
            if (owner.pendingState == 1) {
                // Example with 5 wrapped pages: with savedItem 0, slot 0 gives -1, which wraps to
                // 4, and slot 2 gives 1. With savedItem 4, slot 2 gives 5, which wraps to 0.
                position -= 1;
                position += owner.savedItem; 
                if (position < 0) {
                    position += wrapped.getCount();
                } else if (position >= wrapped.getCount()) {
                    position %= wrapped.getCount();
                }
                // owner.pageSlots caches pages by real index and reuses them. If views is null or too
                // short, pages are built fresh each time.
                if (owner.pageSlots != null && owner.pageSlots.length > position) {
                    if (owner.pageSlots[position] == null) {
                        // A cached entry is reused as it is, so the same page object serves this
                        // real index until destroyItem clears it.
                        owner.pageSlots[position] = wrapped.instantiateItem(container, position);
                    }
                    object = owner.pageSlots[position];
                } else {
                    object = wrapped.instantiateItem(container, position);
                }
            } else {
                object = wrapped.instantiateItem(container, position);
            }
        } else {
            object = super.instantiateItem(container, position);
        }
        
        return object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (wrapped != null) {
            wrapped.restoreState(state, loader);
        } else {
            super.restoreState(state, loader);
        }
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // Update brackets are passed straight through, so the wrapped adapter sees the same start
        // and finish pairs as the pager.
        if (wrapped != null) {
            wrapped.startUpdate(container);
        } else {
            super.startUpdate(container);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (wrapped != null) {
            int basePos = position;
            // When idle, the page listener has already moved owner.savedItem. Slots were built from
            // the index before it, so lastPosition maps them back.
            if (owner.scrollState == ViewPager.SCROLL_STATE_IDLE) {
                basePos = owner.lastPosition;
            } else {
                // While the pager is dragging or settling, savedItem has not moved yet, so it is
                // still the base the slots were built from.
                basePos = owner.savedItem;
            }
            if (owner.pendingState == 1) {
                position -= 1;
                position += basePos;
                if (position < 0) {
                    position += wrapped.getCount();
                } else if (position >= wrapped.getCount()) {
                    position %= wrapped.getCount();
                }
                if (owner.pageSlots != null && owner.pageSlots.length > position) {
                    // Clearing the cache entry makes the next instantiateItem for this index build
                    // a new page.
                    owner.pageSlots[position] = null;
                }
                wrapped.destroyItem(container, position, object);
            } else {
                wrapped.destroyItem(container, position, object);
            }
        } else {
            super.destroyItem(container, position, object);
        }
        
    }

    @Override
    public boolean isViewFromObject(View container, Object object) {
        // With no wrapped adapter, no view matches any object.
        return (wrapped != null) ? wrapped.isViewFromObject(container, object) : false;
    }

    public float getPageWidth(int position) {
        float width = 0.0f;
        if (wrapped != null) {
            if (owner.pendingState == 1) {
                position = owner.savedItem;
            }
            width = 1.0f; // support-v4 r7 lays every page out at the pager's full width
        } else {
            width = 1.0f;
        }
        
        return width;
    }

    @Override
    public Parcelable saveState() {
        // Saving and restoring state are left entirely to the wrapped adapter.
        return (wrapped != null) ? wrapped.saveState() : super.saveState();
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (wrapped != null) {
            wrapped.finishUpdate(container);
        } else {
            super.finishUpdate(container);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (wrapped != null) {
            if (owner.pendingState == 1) {
                // The wrapped adapter is told the real current index, not the slot number.
                position = owner.savedItem;
            }
            wrapped.setPrimaryItem(container, position, object);
        } else {
            super.setPrimaryItem(container, position, object);
        }
    }

}

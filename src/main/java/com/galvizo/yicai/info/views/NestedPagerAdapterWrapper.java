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
     * owner.position is the real index in the wrapped adapter.
     */
    final CNestedViewPager owner;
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
            if (owner.mode == 1) {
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
        // Mode 1 always reports POSITION_NONE, so every slot is rebuilt after a data change as the
        // real index shifts.
        if (owner.mode == 1) {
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
            if (owner.mode == 1) {
                // In mode 1 every slot takes the title of the current real page.
                position = owner.position;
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
            if (owner.mode == 1) {
                // A slot maps to position - 1 + slot, wrapped around. With count 5 and position 0,
                // slots 0, 1 and 2 map to 4, 0 and 1. With position 4, slot 2 maps to 5 % 5 = 0.
                position -= 1;
                position += owner.position; 
                if (position < 0) {
                    position += wrapped.getCount();
                } else if (position >= wrapped.getCount()) {
                    position %= wrapped.getCount();
                }
                // owner.views caches pages by real index and reuses them. If views is null or too
                // short, pages are built fresh each time.
                if (owner.views != null && owner.views.length > position) {
                    if (owner.views[position] == null) {
                        owner.views[position] = wrapped.instantiateItem(container, position);
                    }
                    object = owner.views[position];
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
    public void a(ViewGroup container) {
        if (wrapped != null) {
            wrapped.a(container);
        } else {
            super.a(container);
        }
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        if (wrapped != null) {
            int basePos = position;
            // When idle, the page listener has already moved owner.position. Slots were built from
            // the index before it, so lastPosition maps them back.
            if (owner.scrollState == ViewPager.SCROLL_STATE_IDLE) {
                basePos = owner.lastPosition;
            } else {
                basePos = owner.position;
            }
            if (owner.mode == 1) {
                position -= 1;
                position += basePos;
                if (position < 0) {
                    position += wrapped.getCount();
                } else if (position >= wrapped.getCount()) {
                    position %= wrapped.getCount();
                }
                // Clears the cache entry for that real index, then forwards the real index.
                if (owner.views != null && owner.views.length > position) {
                    owner.views[position] = null;
                }
                wrapped.a(container, position, object);
            } else {
                wrapped.a(container, position, object);
            }
        } else {
            super.a(container, position, object);
        }
        
    }

    @Override
    public boolean isViewFromObject(View container, Object object) {
        // Without a wrapped adapter, no view matches.
        return (wrapped != null) ? wrapped.isViewFromObject(container, object) : false;
    }

    @Override
    public float getPageWidth(int position) {
        float width = 0.0f;
        if (wrapped != null) {
            if (owner.mode == 1) {
                // In mode 1 every slot takes the width of the current real page.
                position = owner.position;
            }
            width = wrapped.getPageWidth(position);
        } else {
            width = super.getPageWidth(position);
        }
        
        return width;
    }

    @Override
    public Parcelable saveState() {
        return (wrapped != null) ? wrapped.saveState() : super.saveState();
    }

    @Override
    public void b(ViewGroup container) {
        if (wrapped != null) {
            wrapped.b(container);
        } else {
            super.b(container);
        }
    }

    @Override
    public void b(ViewGroup container, int position, Object object) {
        if (wrapped != null) {
            if (owner.mode == 1) {
                // In mode 1 the current real index is forwarded in place of the slot.
                position = owner.position;
            }
            wrapped.b(container, position, object);
        } else {
            super.b(container, position, object);
        }
    }

}

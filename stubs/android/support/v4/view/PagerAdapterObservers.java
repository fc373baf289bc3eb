package android.support.v4.view;

import android.database.DataSetObserver;

/**
 * Not part of the support library: support-v4 r7 (the newest release served as a jar) keeps
 * PagerAdapter's observer registration package-private, where later releases made it public.
 * This opens it to CNestedViewPager, which watches the adapter it wraps.
 */
public final class PagerAdapterObservers {
	private PagerAdapterObservers() {
	}

	public static void register(PagerAdapter adapter, DataSetObserver observer) {
		adapter.registerDataSetObserver(observer);
	}

	public static void unregister(PagerAdapter adapter, DataSetObserver observer) {
		adapter.unregisterDataSetObserver(observer);
	}
}

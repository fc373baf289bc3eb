/*
 * Keeps page navigation state in static fields shared across the process: a page index, a
 * sub-index, state codes and display flags. getPageIndex resets the page index once, when lastKey
 * is not yet "2". resetIndexes zeroes both indexes.
 */
package com.galvizo.http.data;

public final class PageState {
	public static int stateIdle = 0;
	public static int stateLoading = 1;
	public static int stateDone = 2;
	public static int stateError = 3;
	public static int stateFlagA = 0x01;
	public static int stateFlagB = 0x00;
	
	/**
	 * These private finals copy stateIdle, stateDone and stateLoading when the class loads, so
	 * later changes to the public state fields reach neither them nor defaultOrder.
	 */
	private static final int defaultIdle = stateIdle;
	private static final int defaultDone = stateDone;
	private static final int defaultLoading = stateLoading;
	
	private static final int[] defaultOrder = { defaultDone, defaultLoading, defaultIdle};
	private static int pendingIndex = 0;
	
	private static final int defaultFlagB = stateFlagB;
	private static final int defaultFlagA = stateFlagA; 
	private static final int[] flagOrder = { defaultFlagA, defaultFlagB };	
	private static int pendingSubIndex = 1;
	
	private static final int[] sortOrder = { 1,0, 2};
	private static int pendingSortKey = 1;
	private static boolean toggled = false;
	
	private static final int[] sortOrderReverse = { 2,1,0 };

	private static final int[] fontSizes = { 15, 17, 19 };
	
		public static CharSequence emptyTitle = "";
		public static int maxItems = 6;
	    public static boolean showHeader = true;
	    public static boolean showFooter = true;
	    public static boolean showBorder = true;
	    public static boolean showIcon = true;
	    public static boolean showDivider = true;
	    public static int lastIndex = 0;
	    /**
	     * WatchlistStore compares a record's header value against this -1.
	     */
	    public static int noneIndex = -1;
	       
	private static boolean active = true;
	
	public static String lastKey = "";

	public static int pageIndex = 0;
	
	public static int subIndex = 0;
	
	public static int tabIndex = 0;
	
	public static boolean dirty = false;

	public static String lastValue = "";
	
	public static boolean ready = true;
	
	public static final void setPageIndex(int _pageIndex) {
		pageIndex = _pageIndex;
	}

	public static final boolean isEnabled() {
		return enabled;
	}

	public static final int getPageIndex() {
		// The first call while lastKey differs from "2" discards any index set earlier. For
		// example, after setPageIndex(3) with lastKey "", this returns 0 and sets lastKey to "2".
		// A later setPageIndex(3) is then kept.
		if (!"2".equals(lastKey)) {
			pageIndex = 0;
			lastKey = "2";
		}
		return pageIndex;
	}
	
	public static final void setSubIndex(int _subIndex) {
		subIndex = _subIndex;
	}
	
	public static final int getSubIndex() {
		return subIndex;
	}
	
	/**
	 * lastKey is left unchanged, so getPageIndex does not reset again after this call.
	 */
	public static final void resetIndexes() {
		pageIndex = 0;
		subIndex = 0;
	}
	
	
	public static boolean enabled = true;
}

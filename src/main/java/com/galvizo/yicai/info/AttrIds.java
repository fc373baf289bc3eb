/*
 * Holds fixed integer attribute identifiers, grouped into one public array per kind of widget:
 * banner, tab, icon, text, pager, dialog, popup, list, divider, chart and button. Nothing here
 * computes or loads values; callers index into these arrays directly. The array references are
 * final, but their elements are not.
 */
package com.galvizo.yicai.info;

public final class AttrIds {

	public static final int[] bannerAttrs = { 2130772007, 2130772008,
			2130772009, 2130772010, 2130772011, 2130772012, 2130772013,
			2130772014 };

	public static final int[] tabAttrs = { 2130772001, 2130772002,
			2130772003, 2130772004, 2130772005, 2130772006 };

	public static final int[] iconAttrs = { 2130771982, 2130771983,
			2130771984 };

	public static final int[] textAttrs = { 2130771985, 2130771986,
			2130771987, 2130771988 };

	public static final int[] pagerAttrs = { 2130772015, 2130772016,
			2130772017, 2130772018, 2130772019, 2130772020, 2130772021,
			2130772022, 2130772023, 2130772024, 2130772025, 2130772026,
			2130772027, 2130772028, 2130772029, 2130772030, 2130772031,
			2130772032, 2130772033 };

	public static final int[] dialogAttrs = { 2130771989, 2130771990,
			2130771991 };

	public static final int[] popupAttrs = { 2130771979, 2130771980,
			2130771981 };

	/**
	 * Holds the same three values, in the same order, as popupAttrs.
	 */
	public static final int[] popupAltAttrs = { 2130771979, 2130771980,
			2130771981 };

	public static final int[] listAttrs = { 2130771968, 2130771969,
			2130771970, 2130771971, 2130771972, 2130771973 };

	public static final int[] dividerAttrs = { 2130771999, 2130772000 };

	public static final int[] chartAttrs = { 2130771974, 2130771975,
			2130771976, 2130771977, 2130771978 };
	
	public static final int[] buttonAttrs = { 2130771992, 2130771993,
			2130771994, 2130771995, 2130771996, 2130771997, 2130771998 };
}

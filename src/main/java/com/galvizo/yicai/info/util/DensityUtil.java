package com.galvizo.yicai.info.util;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels for the context's display.
 */
public final class DensityUtil {

	/**
	 * Rounded to the nearest pixel, e.g. 120dp at density 1.5 gives 180.
	 */
	public static int dipToPx(Context context, float dip) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dip * density + 0.5f);
	}
}

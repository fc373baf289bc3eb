package com.galvizo.yicai.ctrl;

import android.view.View;

/**
 * Bound to one bar index. The chart's listener is read at click time, so a listener set later is
 * still seen.
 */
final class BarClickListener implements View.OnClickListener {

    /** The index. */
    final int index;
    
    /** The chart. */
    final VHistogramChart chart;
    
    /**
     * Instantiates a new bar click listener.
     *
     * @param chart the chart
     * @param idx the idx
     */
    BarClickListener(VHistogramChart chart, int idx) {
        this.chart = chart;
        this.index = idx;
    }
    
    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        if(chart.clickListener != null) {
            ChartClickListener listener = chart.clickListener;
            int barIndex = this.index;
        }
    }
}

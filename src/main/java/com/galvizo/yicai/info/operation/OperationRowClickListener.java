/*
 * Callback that OperationAdapter hands to each row renderer to report a click with two int
 * positions and a string.
 */
package com.galvizo.yicai.info.operation;

import android.widget.AdapterView;

public interface OperationRowClickListener
{
    public abstract void onItemClick(AdapterView adapterview, int i, int j, String s);
}

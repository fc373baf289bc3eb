/*
 * Receives a clicked row's AdapterView, data position, group position and name.
 */
package com.galvizo.yicai.info.operation;

import android.widget.AdapterView;

public interface OperationItemListener
{
    void onItemClick(AdapterView adapterview, int i, int j, String name);
}

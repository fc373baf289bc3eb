/*
 * Contract for a list row renderer: getViewType names its layout, createView builds or reuses the
 * row view, fillData binds items to it, and setClickListener routes row clicks.
 */
package com.galvizo.yicai.info.operation;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

public interface OperationRowRenderer
{
    public int getViewType();
    public View createView(View view, LayoutInflater inflater);
    public void fillData(View view, int dataPos, int groupPos, int childPos,
                         OperationItem[] items, SparseArray array);

    void setClickListener(OperationRowClickListener listener);
}

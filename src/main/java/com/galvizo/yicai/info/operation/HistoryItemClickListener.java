package com.galvizo.yicai.info.operation;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

/**
 * Click on a history row. It reports data and group positions with text1 as the name; rows
 * without a digits-only code in text2 are ignored.
 */
final class HistoryItemClickListener implements android.view.View.OnClickListener
{
    final OperationHistoryRenderer renderer;

    HistoryItemClickListener(OperationHistoryRenderer historyRenderer)
    {
        renderer = historyRenderer;
    }

    public final void onClick(View view)
    {
        OperationViewHolder holder = (OperationViewHolder)view.getTag();
        if ((holder != null) && (renderer.clickListener != null) && (holder.text2 != null) &&
                (TextUtils.isDigitsOnly(holder.text2)))
        {
            OperationRowClickListener listener = renderer.clickListener;
            // The row must be a direct child of an AdapterView, or this cast throws
            // ClassCastException.
            AdapterView parent = (AdapterView)view.getParent();
            int dataPos = holder.dataPosition;
            int groupPos = holder.groupPosition;
            String name = holder.text1;
            String code = holder.text2;
            Integer.valueOf(code).intValue();
            listener.onItemClick(parent, dataPos, groupPos, name);
        }
    }
}

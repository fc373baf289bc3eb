/*
 * Comparator that orders operation items newest first by date. Null items compare as equal to
 * anything.
 */
package com.galvizo.yicai.info.operation;

import java.util.Comparator;

final class OperationDateComparator implements Comparator
{
    final OperationPager owner;

    OperationDateComparator(OperationPager pager)
    {
        owner = pager;
    }

    public final int compare(Object object1, Object object2)
    {
        int result = 0;

        OperationItem item1 = (OperationItem)object1;
        OperationItem item2 = (OperationItem)object2;

        // Both items must have non-null dates, because date.getTime is called without a check.
        if ((item1 != null) && (item2 != null))
        {
            // For dates at 10 ms and 20 ms, comparing the first to the second gives 1, so the 20
            // ms item sorts ahead.
            if (item1.date.getTime() > item2.date.getTime()) {
                result = -1;
            }
            else if (item1.date.getTime() < item2.date.getTime()) {
                result = 1;
            }
        }

        return result;
    }
}

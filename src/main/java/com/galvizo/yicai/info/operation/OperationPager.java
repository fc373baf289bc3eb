/*
 * Splits a list of operation items into fixed-size pages, with an optional head item that fills
 * page 0 by itself. Items are found and removed by rowId. A rowId of -1 marks a placeholder, which
 * the name and code lists leave out and removePlaceholder deletes. sortByDate orders the list
 * newest first.
 */
package com.galvizo.yicai.info.operation;

import com.galvizo.yicai.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class OperationPager
{
    private int category;
    private int pageSize;
    private OperationItem headItem;
    private ArrayList items;

    public OperationPager(int category, int pageSize, OperationItem headItem)
    {
        // These defaults are overwritten below; a pageSize of zero or below is clamped to 1,
        // keeping the modulo and division in getPageCount from hitting zero.
        this.pageSize = 1;
        this.headItem = null;
        this.items = new ArrayList();
        this.category = category;
        this.pageSize = pageSize;

        if (this.pageSize <= 0) {
            this.pageSize = 1;
        }

        this.headItem = headItem;
    }

    public final ArrayList getItems()
    {
        // Returns the internal list itself, so a caller's changes alter the pages directly.
        return items;
    }

    public final boolean removeItem(OperationItem item)
    {
        java.util.Iterator iter = items.iterator();
        boolean flag = false;

        while (iter.hasNext())
        {
            OperationItem testItem = (OperationItem)iter.next();

            // Items are matched by rowId, not identity, and only the first match is removed.
            if (testItem.rowId != item.rowId) {
                continue;
            }

            items.remove(testItem);
            flag = true;

            // The loop breaks right after the removal, so the iterator is never advanced on the
            // changed list.
            break;
        }

        return flag;
    }

    public final OperationItem[] getPageItems(int page)
    {
        OperationItem resultArray[] = null;

        label0:
        {
            // An out-of-range page returns null.
            if (isValidPage(page))
            {
                int start = pageSize * page;

                // With a head item, page 0 is just the head and later pages start one page
                // earlier.
                if ((start != 0) || (headItem == null))
                {
                    if (headItem != null) {
                        start -= pageSize;
                    }

                    int listSize = items.size();
                    // The last page keeps its full length and the slots past the end of the list
                    // stay null. With pageSize 3, seven items and a head, page 1 holds items 0 to
                    // 2 and page 3 holds item 6 followed by two nulls.
                    resultArray = new OperationItem[pageSize];

                    for (int i = 0; i < pageSize; i += 1)
                    {
                        if (start + i >= listSize) {
                            break label0;
                        }

                        resultArray[i] = (OperationItem)items.get(start + i);
                    }

                    break label0;
                }

                // Page 0 with a head item is a one-element array holding only the head.
                resultArray = new OperationItem[1];
                resultArray[0] = headItem;
            }
        }

        return resultArray;
    }

    public final int getPageCount()
    {
        int numPages = 0;
        int listSize = items.size();

        // The page count is the list size divided by pageSize, rounded up, plus one for a head.
        // Seven items with pageSize 3 give 3, or 4 with a head. An empty list gives 0, or 1 with a
        // head.
        if (listSize % pageSize != 0)
        {
            numPages = listSize / pageSize + 1;
            if (headItem != null) {
                numPages += 1;
            }
        }
        else
        {
            numPages = listSize / pageSize;
            if (headItem != null) {
                numPages += 1;
            }
        }

        return numPages;
    }

    public final boolean isValidPage(int page)
    {
        boolean result = false;

        if ((page >= 0) && (page < getPageCount())) {
            result = true;
        }

        return result;
    }

    public final OperationItem findItemById(int itemId)
    {
        Iterator iter = items.iterator();

        while (iter.hasNext())
        {
            OperationItem item = (OperationItem)iter.next();

            if (item.rowId == itemId) {
                return item;
            }
        }

        return null;
    }

    public final OperationItem[] getHeadItemArray()
    {
        // Always one element long, even when there is no head item, in which case it holds null.
        OperationItem resultArray[] = new OperationItem[1];
        resultArray[0] = headItem;
        return resultArray;
    }

    public final int getCategory()
    {
        return category;
    }

    public final int getPageSize()
    {
        return pageSize;
    }

    public final ArrayList getNumericCodes()
    {
        ArrayList resultList = new ArrayList();
        OperationItem item;
        Iterator iter = items.iterator();

        while (iter.hasNext())
        {
            item = (OperationItem)iter.next();

            // Null items, placeholders and non-numeric codes are skipped. A digits-only code too
            // large for an int makes Integer.valueOf throw.
            if (((item != null) && (item.rowId == -1)) || (item == null) || (!item.hasNumericCode())) {
                continue;
            }

            resultList.add(Integer.valueOf(item.extra));
        }

        return resultList;
    }

    public final ArrayList getNames()
    {
        ArrayList resultList = new ArrayList();
        OperationItem item;
        Iterator iter = items.iterator();

        while (iter.hasNext())
        {
            item = (OperationItem)iter.next();
            // Placeholders and items with neither a name nor a numeric code add nothing, so this
            // list can be shorter than items and may not line up with getCodes.
            if ((item != null) && (item.rowId == -1)) {
                continue;
            }
            else if ((item != null) && (item.hasName())) {
                resultList.add(item.name);
            }
            else if ((item != null) && (item.hasNumericCode())) {
                // With no name, the code passed through AppConfig.lastSixChars is used.
                resultList.add(AppConfig.lastSixChars(item.extra));
            }
        }

        return resultList;
    }

    public final ArrayList getCodes()
    {
        ArrayList resultList = new ArrayList();
        OperationItem item;
        Iterator iter = items.iterator();

        while (iter.hasNext())
        {
            item = (OperationItem)iter.next();

            // Uses the same filter as getNumericCodes but keeps the codes as strings, so there is
            // no int parsing.
            if (((item != null) && (item.rowId == -1)) || (item == null) || (!item.hasNumericCode())) {
                continue;
            }

            resultList.add(item.extra);
        }

        return resultList;
    }

    public final boolean removePlaceholder()
    {
        java.util.Iterator iter = items.iterator();
        boolean flag = false;

        while (iter.hasNext())
        {
            OperationItem item = (OperationItem)iter.next();

            // Only the first placeholder is removed; the loop breaks straight after the removal.
            if (item.rowId != -1) {
                continue;
            }

            items.remove(item);
            flag = true;

            break;
        }

        return flag;
    }

    public final void sortByDate()
    {
        // Lists of zero or one item are left untouched; longer ones are sorted newest first, and
        // every item needs a non-null date.
        if ((items != null) && (items.size() > 1)) {
            Collections.sort(items, new OperationDateComparator(this));
        }
    }
}

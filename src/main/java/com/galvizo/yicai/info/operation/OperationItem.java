/*
 * One operation list entry: public data fields, a natural order by date, and helpers that check
 * the code, signal type and name and build an action label. The public extra field holds the code
 * that hasNumericCode and the other classes read. getExtra and setExtra work on a separate private
 * field and do not touch it.
 */
package com.galvizo.yicai.info.operation;

import android.text.TextUtils;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class OperationItem implements Comparable
{
    public int rowId;
    public int periodType;
    public String name;
    public String subtitle = "";
    public String signalType;
    public String note = "";
    public String detail = "";
    public String extra;
    /**
     * Read and written only through getExtra and setExtra, independent of extra.
     */
    private String extraValue;
    public double value;
    public double maxRise;
    public double maxDrawdown;
    public float rating;
    public float score;
    public float weight;
    public Date date;
    public boolean expired;
    public View.OnClickListener clickListener;

    public final String getExtra()
    {
        return extraValue;
    }

    public final void setExtra(String extra)
    {
        extraValue = extra;
    }

    public final String getActionLabel()
    {
        // Signal "2" gives today's label and "3" gives tomorrow's. For "1", the date formatted as
        // "M.d" plus the same suffix is used, so March 5 gives "3.5出击". Any other or non-numeric
        // signal gives four full-width spaces.
        java.lang.String label = "";

        // hasNumericSignalType rules out null before equals is called.
        if ((hasNumericSignalType()) && (signalType.equals("2")))
        {
            label = "今日出击";
        }
        else
        {
            if ((hasNumericSignalType()) && (signalType.equals("3")))
            {
                label = "明日出击";
            }
            else
            {
                if ((hasNumericSignalType()) && (signalType.equals("1")))
                {
                    if (date != null)
                    {
                        SimpleDateFormat formatter = new SimpleDateFormat("M.d出击");
                        label = formatter.format(date);
                    }
                    else
                    {
                        // A signal-1 item without a date shows dashes in place of month and day.
                        label = "-.-出击";
                    }
                }
                else
                {
                    label = "\u3000\u3000\u3000\u3000";
                }
            }
        }

        return label;
    }

    public final boolean hasNumericCode()
    {
        boolean result = false;

        // True only for a non-null, non-empty, digits-only code; isDigitsOnly alone would accept
        // an empty string.
        if ((extra != null) && (!TextUtils.isEmpty(extra)) && (TextUtils.isDigitsOnly(extra))) {
            result = true;
        }

        return result;
    }

    public final int compareTo(Object object)
    {
        // A null date sorts before any dated item, and two null dates are equal. Dated items go in
        // ascending time order, the reverse of OperationDateComparator.
        OperationItem otherObj = (OperationItem)object;

        if (date == null)
        {
            if (otherObj.date != null) {
                return -1;
            }
        }
        else
        {
            if (otherObj.date == null) {
                return 1;
            }

            // For 20 ms against 10 ms the difference is positive and the result is 1.
            if (date.getTime() - otherObj.date.getTime() > 0L) {
                return 1;
            }

            if (date.getTime() - otherObj.date.getTime() < 0L) {
                return -1;
            }
        }

        return 0;
    }

    public final boolean hasNumericSignalType()
    {
        boolean result = false;

        // The same test as for the code, applied to the signal type.
        if ((signalType != null) && (!TextUtils.isEmpty(signalType)) && (TextUtils.isDigitsOnly(signalType))) {
            result = true;
        }

        return result;
    }

    public final boolean hasName()
    {
        boolean result = false;

        // Null and empty names both count as missing.
        if ((name != null) && (!TextUtils.isEmpty(name))) {
            result = true;
        }

        return result;
    }
}

/*
 * Holds a user's points totals, level and remark together with a Vector of CPointsUse entries, and
 * moves them through a parcel. The writer sends a count before the entries. The reader uses that
 * count to decide whether to read the array and how many elements to copy.
 */
package com.galvizo.http.data.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.galvizo.http.data.CDataInterface;

import java.util.Vector;

public class CUserPointsData
        implements CDataInterface
{

    public CUserPointsData()
    {
        pointsLevel = 0;
        totalPoints = 0;
        usedPoints = 0;
        pointsRemark = null;
        pointsUses = new Vector();
    }

    /**
     * Reads the totals in writer order, then the count. Only when the count is positive is the
     * Parcelable array read; its first count elements are cast to CPointsUse and appended.
     */
    public CUserPointsData(Parcel parcel)
    {
        pointsLevel = 0;
        totalPoints = 0;
        usedPoints = 0;
        pointsRemark = null;
        pointsUses = new Vector();
        totalPoints = parcel.readInt();
        pointsLevel = (short)parcel.readInt();
        usedPoints = parcel.readInt();
        pointsRemark = parcel.readString();
        int i = parcel.readInt();
        if(i > 0)
        {
            Parcelable parcelables[] = parcel.readParcelableArray(CPointsUse.class.getClassLoader());
            for(int j = 0; j < i; j++)
                pointsUses.add((CPointsUse)parcelables[j]);

        }
    }

    /**
     * Returns the live Vector, so callers that add to it change what writeToParcel sends.
     */
    public final Vector getPointsUses()
    {
        return pointsUses;
    }

    public final void setUsedPoints(int i)
    {
        usedPoints = i;
    }

    public final void setRemark(String s)
    {
        pointsRemark = s;
    }

    public final void setPointsLevel(short level)
    {
        pointsLevel = level;
    }

    public final void setTotalPoints(int i)
    {
        totalPoints = i;
    }

    public int describeContents()
    {
        return 0;
    }

    /**
     * A null Vector is sent as count 0 with no array and reads back as an empty Vector.
     * pointsLevel is widened to int here and narrowed back to short by the reader.
     */
    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeInt(totalPoints);
        parcel.writeInt(pointsLevel);
        parcel.writeInt(usedPoints);
        parcel.writeString(pointsRemark);
        CPointsUse uses[];
        int j;
        int k;
        if(pointsUses == null)
            j = 0;
        else
            j = pointsUses.size();
        parcel.writeInt(j);
        if(j > 0)
        {
            uses = new CPointsUse[j];
            for(k = 0; k < j; k++)
                uses[k] = (CPointsUse)pointsUses.get(k);

            parcel.writeParcelableArray(uses, i);
        }
    }

    public static final android.os.Parcelable.Creator CREATOR = new CUserPointsDataCreator();
    private short pointsLevel;
    private int totalPoints;
    private int usedPoints;
    private String pointsRemark;
    private Vector pointsUses;

}

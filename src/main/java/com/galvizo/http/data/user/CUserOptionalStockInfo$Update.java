package com.galvizo.http.data.user;

import android.os.Parcel;

import com.galvizo.http.data.CDataInterface;

import java.util.ArrayList;

/**
 * One change to apply to an optional list: a type plus the ids it applies to.
 */
public class CUserOptionalStockInfo$Update
        implements CDataInterface
{

    /**
     * Keeps the given list reference itself. applyUpdate's ADD branch later changes that list.
     */
    public CUserOptionalStockInfo$Update(UpdateType type, ArrayList stockIds)
    {
        serverVersion = 0;
        updateName = "";
        updateType = type;
        updateStockIds = stockIds;
    }

    public CUserOptionalStockInfo$Update(Parcel parcel)
    {
        serverVersion = 0;
        updateName = "";
        serverVersion = parcel.readInt();
        updateName = parcel.readString();
        // Codes 0, 1 and 2 map to UPDATE, ADD and DELETE, matching UpdateType.getCode. Any other
        // byte leaves updateType null.
        byte typeCode = parcel.readByte();
        if(typeCode == 0)
            updateType = UpdateType.UPDATE;
        else
        if(typeCode == 1)
            updateType = UpdateType.ADD;
        else
        if(typeCode == 2)
            updateType = UpdateType.DELETE;
        // When the presence byte is zero, updateStockIds stays null rather than empty.
        if(parcel.readByte() != 0)
        {
            updateStockIds = new ArrayList();
            parcel.readList(updateStockIds, Integer.class.getClassLoader());
        }
    }

    /**
     * Returns one of three fixed labels. Any type other than UPDATE or ADD, null included, gets
     * the third.
     */
    public final String getActionLabel()
    {
        if(UpdateType.UPDATE == updateType)
            return "\u66F4\u65B0\u81EA\u9009";
        return UpdateType.ADD == updateType ? "\u6DFB\u52A0\u81EA\u9009" : "\u5220\u9664\u81EA\u9009";
    }

    public final UpdateType getUpdateType()
    {
        return updateType;
    }

    public final ArrayList getUpdateStockIds()
    {
        return updateStockIds;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeInt(serverVersion);
        parcel.writeString(updateName);
        // updateType must be non-null here, or getCode throws NullPointerException.
        parcel.writeByte(updateType.getCode());
        boolean flag;
        // An empty list is written as absent, so it reads back as null.
        if(updateStockIds != null && updateStockIds.size() > 0)
            flag = true;
        else
            flag = false;
        parcel.writeByte((byte)(flag ? 1 : 0));
        if(flag)
            parcel.writeList(updateStockIds);
    }

    public static final android.os.Parcelable.Creator CREATOR = new CUserOptionalStockInfoUpdateCreator();
    public int serverVersion;
    public String updateName;
    private UpdateType updateType;
    private ArrayList updateStockIds;
}

/*
 * Keeps a user's optional stock list and a list of recent stocks as ordered lists of Integer ids,
 * plus sync date and time stamps. applyUpdate edits the optional list from an Update that adds,
 * deletes or replaces ids. The preference form under key "zxg" is plain JSON written by getValue
 * and read by setValue. writeToParcel and the Parcel constructor carry the full state, including
 * any pending Update, in a fixed order. Update is itself parcelable, with its type sent as the
 * byte code from UpdateType.
 */
package com.galvizo.http.data.user;

import android.os.Parcel;

import com.galvizo.http.data.CDataInterface;
import com.galvizo.http.data.DebugLog;
import com.galvizo.http.data.PrefItem;
import com.galvizo.http.data.json.CStorageData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CUserOptionalStockInfo implements CDataInterface, PrefItem
{

    public CUserOptionalStockInfo()
    {
        serverId = 0;
        groupName = "";
        syncDate = 0;
        syncTime = 0;
        lastDate = 0;
        lastTime = 0;
        changed = false;
        optionalStockIds = new ArrayList();
        recentStockIds = new ArrayList();
        pendingUpdate = null;
    }

    /**
     * Reads in the order writeToParcel writes. The optional list is read only when its presence
     * byte is nonzero; otherwise it stays the empty list created above. The recent list is read
     * last and has no presence byte.
     */
    public CUserOptionalStockInfo(Parcel parcel)
    {
        serverId = 0;
        groupName = "";
        syncDate = 0;
        syncTime = 0;
        lastDate = 0;
        lastTime = 0;
        changed = false;
        optionalStockIds = new ArrayList();
        recentStockIds = new ArrayList();
        pendingUpdate = null;
        serverId = parcel.readInt();
        groupName = parcel.readString();
        syncDate = parcel.readInt();
        syncTime = parcel.readInt();
        lastDate = parcel.readInt();
        lastTime = parcel.readInt();
        changed = parcel.readByte() != 0;
        if(parcel.readByte() != 0)
            parcel.readList(optionalStockIds, Integer.class.getClassLoader());
        if(parcel.readByte() != 0)
            pendingUpdate = (Update)parcel.readParcelable(Update.class.getClassLoader());
        parcel.readList(recentStockIds, Integer.class.getClassLoader());
    }

    /**
     * Throws NullPointerException for a null update. DELETE removes every occurrence of the update
     * ids. ADD first strips ids already present from the update's own list, changing that list,
     * then inserts the rest at the front in their given order. UPDATE replaces the whole list.
     * Example: optional [5, 7] with ADD [7, 9] leaves the update list as [9] and the optional list
     * as [9, 5, 7]. A null type leaves the list unchanged.
     */
    public final void applyUpdate(Update update)
    {
        if(update == null)
            throw new NullPointerException("UpdatelocalZXG : updateInfo is null.");
        if(update != null)
        {
            ArrayList updateList = update.getUpdateStockIds();
            StringBuilder stringbuilder = (new StringBuilder("update list")).append(updateList.toString());
            DebugLog.log();
            // This is a direct reference, so the edits below change optionalStockIds itself.
            ArrayList optionalList = optionalStockIds;
            stringbuilder = (new StringBuilder("optional list")).append(optionalList.toString());
            DebugLog.log();
            if(update.getUpdateType() == UpdateType.DELETE)
                optionalList.removeAll(updateList);
            else
            if(update.getUpdateType() == UpdateType.ADD)
            {
                // new ids go to the front, without duplicates
                updateList.removeAll(optionalList);
                optionalList.addAll(0, updateList);
            } else
            if(update.getUpdateType() == UpdateType.UPDATE)
            {
                optionalList.clear();
                optionalList.addAll(updateList);
            }
            stringbuilder = (new StringBuilder("optional list result : ")).append(optionalList.toString());
            DebugLog.log();
        }
    }

    /**
     * Merges into the current lists instead of replacing them, skipping ids already present, so
     * calling this on a filled object keeps the old entries first. A missing "array" or
     * "arrayRecent" key leaves that list as it is. A JSONException is printed and stops the load,
     * keeping whatever was read up to that point.
     */
    @Override
    public final void setValue(String s)
    {
        try
        {
            CStorageData csa = new CStorageData(s);
            syncDate = csa.getInt("sd");
            syncTime = csa.getInt("st");
            lastDate = csa.getInt("ld");
            lastTime = csa.getInt("lt");
            JSONArray jsonarray;
            if(csa.containsKey("array"))
            {
                jsonarray = csa.getJsonArray("array");
                if(jsonarray != null)
                {
                    int i = jsonarray.length();
                    for(int j = 0; j < i; j++)
                    {
                        Integer integer = Integer.valueOf(jsonarray.getInt(j));
                        int i1 = integer.intValue();
                        if(!optionalStockIds.contains(Integer.valueOf(i1)))
                            optionalStockIds.add(Integer.valueOf(i1));
                    }

                }
            }
            if(csa.containsKey("arrayRecent"))
            {
                jsonarray = csa.getJsonArray("arrayRecent");
                if(jsonarray != null)
                {
                    int k = jsonarray.length();
                    // l counts array positions, not ids added, so duplicates still use up the 50
                    // slots. For 60 entries, only positions 0 to 49 are examined.
                    int l = 0;
                    // at most 50 recent entries
                    while(l < k && l <= 49) 
                    {
                        Integer integer1 = Integer.valueOf(jsonarray.getInt(l));
                        int j1 = integer1.intValue();
                        if(!recentStockIds.contains(Integer.valueOf(j1)))
                            recentStockIds.add(Integer.valueOf(j1));
                        l++;
                    }
                }
            }
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }

    @Override
    public final String getKey()
    {
        return "zxg";
    }

    /**
     * Stores only the four date and time ints and both id lists; serverId, groupName, changed and
     * pendingUpdate are not kept. Null lists become empty arrays, and the recent list is cut to
     * its first 50 ids, matching setValue's limit. A JSONException makes the result null.
     */
    @Override
    public final String getValue()
    {
        JSONObject jsonobject;
        String s;
        jsonobject = new JSONObject();
        try
        {
            int j;
            jsonobject.put("sd", syncDate);
            jsonobject.put("st", syncTime);
            jsonobject.put("ld", lastDate);
            jsonobject.put("lt", lastTime);
            JSONArray jsonarray = new JSONArray();
            int i;
            if(optionalStockIds == null)
                i = 0;
            else
                i = optionalStockIds.size();
            j = 0;
            while(j < i) 
            {
                jsonarray.put(optionalStockIds.get(j));
                j++;
            }
            jsonobject.putOpt("array", jsonarray);
            JSONArray recentArray = new JSONArray();
            int l;
            if(recentStockIds == null)
                l = 0;
            else
                l = recentStockIds.size();
            for(int i1 = 0; i1 < l && i1 <= 49; i1++)
                recentArray.put(recentStockIds.get(i1));

            jsonobject.putOpt("arrayRecent", recentArray);
            s = jsonobject.toString();
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            s = null;
            return s;
        }
        return s;
    }

    /**
     * Empties the list in place, so any other reference to optionalStockIds sees the change.
     */
    public final void clearOptionalList()
    {
        if(optionalStockIds != null)
            optionalStockIds.clear();
    }

    public final boolean isOptionalListEmpty()
    {
        return optionalStockIds == null || optionalStockIds.size() == 0;
    }

    public int describeContents()
    {
        return 0;
    }

    /**
     * The optional list is sent only when it has elements. An empty list is written as absent, and
     * the reader then keeps a new empty list, so both cases come back the same. pendingUpdate gets
     * its own presence byte, while recentStockIds is written last without one, as the reader
     * expects.
     */
    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeInt(serverId);
        parcel.writeString(groupName);
        parcel.writeInt(syncDate);
        parcel.writeInt(syncTime);
        parcel.writeInt(lastDate);
        parcel.writeInt(lastTime);
        parcel.writeByte((byte)(changed ? 1 : 0));
        boolean flag;
        boolean flag1;
        if(optionalStockIds != null && optionalStockIds.size() > 0)
            flag = true;
        else
            flag = false;
        parcel.writeByte((byte)(flag ? 1 : 0));
        if(flag)
            parcel.writeList(optionalStockIds);
        if(pendingUpdate != null)
            flag1 = true;
        else
            flag1 = false;
        parcel.writeByte((byte)(flag1 ? 1 : 0));
        if(flag1)
            parcel.writeParcelable(pendingUpdate, i);
        parcel.writeList(recentStockIds);
    }

    private static final String TAG;
    public int serverId;
    public String groupName;
    public int syncDate;
    public int syncTime;
    public int lastDate;
    public int lastTime;
    public boolean changed;
    public ArrayList optionalStockIds;
    public ArrayList recentStockIds;
    public Update pendingUpdate;
    public static final android.os.Parcelable.Creator CREATOR = new CUserOptionalStockInfoCreator();

    static
    {
        TAG = CUserOptionalStockInfo.class.getSimpleName();
    }

    /**
     * Describes one change to the optional list: a type and the ids it applies to. The
     * two-argument constructor leaves serverVersion at 0 and updateName empty.
     */
    public static class Update
            implements CDataInterface
    {

        /**
         * Keeps the given list itself, not a copy, so applyUpdate's ADD case edits the caller's
         * list.
         */
        public Update(UpdateType type, ArrayList stockIds)
        {
            serverVersion = 0;
            updateName = "";
            updateType = type;
            updateStockIds = stockIds;
        }

        /**
         * Maps byte codes 0, 1 and 2 to UPDATE, ADD and DELETE; any other code leaves updateType
         * null. The id list is read only when its presence byte is nonzero; otherwise it stays
         * null.
         */
        public Update(Parcel parcel)
        {
            serverVersion = 0;
            updateName = "";
            serverVersion = parcel.readInt();
            updateName = parcel.readString();
            byte typeCode = parcel.readByte();
            if(typeCode == 0)
                updateType = UpdateType.UPDATE;
            else
            if(typeCode == 1)
                updateType = UpdateType.ADD;
            else
            if(typeCode == 2)
                updateType = UpdateType.DELETE;
            if(parcel.readByte() != 0)
            {
                updateStockIds = new ArrayList();
                parcel.readList(updateStockIds, Integer.class.getClassLoader());
            }
        }

        /**
         * Returns one of three fixed labels: one for UPDATE, one for ADD, and a third for every
         * other case, including a null type.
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
            parcel.writeByte(updateType.getCode());
            boolean flag;
            // A null list is written as absent, so it reads back as null.
            if(updateStockIds != null)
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
}

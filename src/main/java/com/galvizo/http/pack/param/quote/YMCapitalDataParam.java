/*
 * Holds the query parameters for real-time capital data: a type, a group name, a subtype, a mode,
 * a count and two index arrays. The cache key combines these fields, and hashCode is derived from
 * the key. shouldUseCache decides whether a cached answer may be reused, checking the trade
 * session for this type against the current clock and weekday. The Parcel constructor and
 * writeToParcel must read and write the fields in the same order, after the base class fields.
 * Several accessors are synchronized on the instance.
 */
package com.galvizo.http.pack.param.quote;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.galvizo.http.data.DataUtils;
import com.galvizo.http.data.quote.StockMarketType;
import com.galvizo.http.pack.param.YMDataParam;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 资金实时数据参数
 */
public class YMCapitalDataParam extends YMDataParam {
    /**
     * These are public static and not final; defaultMode copies defaultType when an instance is
     * created, so a later change affects only new instances.
     */
    public static byte defaultType = 0;
    public static byte alternateType = 1;
	
    /**
     * 查询类型
     */
    private byte type;
    private String groupName;
    /**
     * 子类型
     */
    private byte subType;
	
    /**
     * 附加信息
     */
    private int group = 0;
    
    private boolean enabled = true;

    private byte mode = 0;
    private int count = 6;
    private byte defaultMode = defaultType;
    
    // 查询个数
    private int limit = 0;
    private int[] groupIndexes = null;
    private int[] otherIndexes = null;

    public final synchronized byte getType() {
        return type;
    }
    
    /**
     * 描述：是否处于交易时间
     */
    private synchronized boolean isInSession(int startTime) {
        // Asks DataUtils with code 0 and this instance's type as the market type.
        return !DataUtils.isOutOfTradeTimeForCode(startTime, 0, (short)type);
    }
    
    private synchronized boolean isOutsideSession(int startTime) {
        // This double negation makes the method equal the DataUtils out-of-trade-time result.
        return !isInSession(startTime);
    }
    
    private synchronized boolean isOffHours() {
        boolean isOfHours = true;
        try {
            Date now = new Date();
            // The time is formatted as HHmmss and parsed, so 09:30:15 becomes 93015 because
            // parsing drops the leading zero.
            int time = Integer.parseInt(new SimpleDateFormat("HHmmss").format(now));
            // 非交易时间的请求可以使用缓存
            isOfHours = isOutsideSession(time);
            int week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            if (week == Calendar.SATURDAY || week == Calendar.SUNDAY) {
                // Saturdays and Sundays always count as not off-hours, so a forced refresh skips
                // the cache on weekends.
                isOfHours = false;
            }
        } catch (Exception e) {
        }
        // If formatting or the trade-time check throws, the initial value true is returned.
        return isOfHours;
    }    
    
    @SuppressLint("SimpleDateFormat")
    @Override
	public final synchronized boolean shouldUseCache() {
        // A disabled cache is never used. Without forceRefresh it is used unless setCached(true). A forced
        // refresh uses the cache only when isOffHours is true.
        if (!cacheEnabled) {
            return false;
        }
        if (!forceRefresh) {
            return !cached;
        }
        // 是否是非交易时间的请求
        if (isOffHours()) {
            return true;
        }       
        return false;
    }
    
    @Override
	public int hashCode() {
        // The hash is derived from the cache key, so two params with equal keys have equal hashes.
        return buildCacheKey().hashCode();
    }
    
    @Override
	public final String buildCacheKey() {
        StringBuffer cacheKey = new StringBuffer();
        // The fields are joined with no separators. For example, super key "K", groupName "g",
        // type 3, subType 20, mode 1 and enabled give "Kg32011". A null groupName is appended as
        // "null".
        cacheKey.append(super.buildCacheKey()).append(groupName)
        .append(type).append(subType).append(mode).append((enabled?1:0));
        
        return cacheKey.toString();
    }
    public final synchronized String getGroupName() {
        return groupName;
    }

    /**
     *设置group
     *
     */
    public final synchronized void setGroup(int group) {
        this.group = group;
    }
    /**
     *得到group
     *
     */
    public final synchronized int getGroup() {
        return group;
    }

    public final synchronized byte getSubType() {
        return subType;
    }	
    
    public final synchronized byte computeType() {
    	int _stockType = 0;

		// Fund and category-eighteen types with type > 0 map to 1; types 17, 19 and 22 map to 2, 3
		// and 4; every other type maps to 0.
		if (type > 0 && (StockMarketType.isFundType((short)type) || StockMarketType.isCategoryEighteen((short) type))) {
            _stockType = 1;
        } else if(17 == type) {
			_stockType = 2;
		} else if(19 == type) {
			_stockType = 3;
		} else if(22 == type) {
			_stockType = 4;
		}
        // Overwrites mode, which is part of the cache key, so calling this changes the key.
        mode = (byte)_stockType;    	
        return (byte) _stockType;
    }
    
    /**
     * 特殊子类型时有效个数减半
     * @return
     */
    public final int getEffectiveCount()
    {
    	// Subtypes 20 and 21 halve the count using integer division, so the default 6 gives 3 and
    	// 7 would give 3.
    	if (isSpecialType())
    	{
    		return count / 2;
    	}
    	else
    	{
    		return count;
    	}
    }
    
    /**
     * 特殊子类型时返回个数的一半，否则为0
     * @return
     */
    public final int getHalfCount()
    {
    	// Gives 3 for the default count of 6 with subtype 20 or 21, and 0 for every other subtype.
    	if (isSpecialType())
    		return count / 2;
    	else 
    		return 0;
    }
    
    /**
     * 是否是特殊类型查询
     * @return
     */
    private boolean isSpecialType() 
    {
    	
    	boolean isSpecial = false;
    	if (subType == 20 || subType == 21)
    	{
    		isSpecial = true;
    	}
    	
    	return isSpecial;
    }
    

	public final void setGroupIndexes(int[] indexes) {
		this.groupIndexes = indexes;
	}

	public final void setOtherIndexes(int[] indexes) {
		this.otherIndexes = indexes;
	}

	public final int getCount() {
		return count;
	}

	public final synchronized void setLimit(int limit) {
		this.limit = limit;
	}
	
	public final synchronized void setMode(byte mode) {
		this.mode = mode;
	}
    
    public final boolean isEnabled() {
		return enabled;
	}

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(super.toString()).append("  Group : ")
        .append(getType()).append("  GroupName : ").append(getGroupName());
        return buffer.toString();
    }
    
    ////////////////////   序列化
    protected YMCapitalDataParam(Parcel in) {
        super(in);
        type = in.readByte();
        groupName = in.readString();
        subType = in.readByte();
        // The enabled flag travels as a byte, with 1 for true and 0 for false, to match
        // writeToParcel.
        enabled = (in.readByte() == 1) ? true : false;
        group = in.readInt();
        mode = in.readByte();
        defaultMode = in.readByte();
        count = in.readInt();
        limit = in.readInt();
        
        int length = in.readInt();
        // The array is always allocated, so a null array written as length 0 comes back as an
        // empty array, not as null.
        groupIndexes = new int[length];
        // readIntArray reads its own length prefix and fills the preallocated array. It runs only
        // for a length above 0, mirroring writeToParcel.
        if (length > 0) in.readIntArray(groupIndexes);
        length = in.readInt();
        otherIndexes = new int[length];
        if (length > 0) in.readIntArray(otherIndexes);
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte(type);
        dest.writeString(groupName);
        dest.writeByte(subType);
        dest.writeByte((byte) (enabled?1:0));
        dest.writeInt(group);
        dest.writeByte(mode);
        dest.writeByte(defaultMode);
        dest.writeInt(count);
        dest.writeInt(limit);
        
        int length = groupIndexes == null ? 0 : groupIndexes.length;
        dest.writeInt(length);
        // writeIntArray adds its own length, so each non-empty array is length-prefixed twice; the
        // reader relies on this.
        if (length > 0) dest.writeIntArray(groupIndexes);
        length = otherIndexes == null ? 0 : otherIndexes.length;
        dest.writeInt(length);
        if (length > 0) dest.writeIntArray(otherIndexes);
    }
    
    public static final Parcelable.Creator CREATOR = new YMCapitalDataParamCreator();
}

/*
 * Holds the request parameters for a quote ranking list and carries them across Android Parcels.
 * Most setters and getters share the instance lock, so paging, sort, group and code fields can be
 * changed from several threads. writeToParcel and the Parcel constructor must keep the same field
 * order. computeKey and buildCacheKey derive identifiers from the group fields. shouldUseCache
 * combines the inherited cache flags with isTradingTime, which asks DataUtils about the current
 * time for this group and rules out weekends.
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

/** 行情-榜单数据请求参数 */
public class YMGridDataParam extends YMDataParam {

	public static byte TYPE_DEFAULT = 0;
	public static byte TYPE_ALTERNATE = 1;

	public static byte ORDER_NONE = 0;
	public static byte ORDER_ONE = 1;

	public static byte MODE_ZERO = 0;
	public static byte MODE_ONE = 1;

	public static final Parcelable.Creator CREATOR = new YMGridDataParamCreator();

	private byte direction;
	/**
	 * offset is a short here, but it travels through the parcel as an int and is cast back to
	 * short on read.
	 */
	private short offset = 0;
	private int pageSize = 0;
	private int position;
	private int sortIndex = 0;
	private byte mode = 0;
	private byte mark = 0;
	private byte sortType = YMGridDataParam.TYPE_DEFAULT;

	/**
	 * extra may stay null. getExtra and getExtraLength turn that into an empty array and 0, and
	 * the parcel marks it with a flag byte.
	 */
	private int[] extra = null;
	private boolean ready = false;
	private boolean reversed = false;
	private boolean paged = false;
	/**
	 * Number of rows asked for. It starts at 15, and expandCount raises it to 100.
	 */
	private int count = 15;
	private int total = 0;

	private String groupName;
	private byte group;
	/**
	 * Starts at MODE_ONE (1), so isTypeDefault is false until a parcel brings in 0. No setter in
	 * this class changes it.
	 */
	private int type = YMGridDataParam.MODE_ONE;
	/**
	 * values and secondary start empty, and their setters replace null with an empty array, so
	 * writeToParcel can read values.length without a null check.
	 */
	private int[] values = new int[0];
	private int[] secondary = new int[0];
	private byte kind = 42;
	/** 应答中的交易状态（18位） */
	private int tradeState;

	public YMGridDataParam() {
		super(21425);
	}

	/** for parcelable */
	protected YMGridDataParam(Parcel in) {
		// Reads fields in exactly the order writeToParcel writes them. Adding or moving a field in
		// one method but not the other shifts every later read.
		super(in);

		group = in.readByte();
		groupName = in.readString();
		direction = in.readByte();
		offset = (short) in.readInt();
		pageSize = in.readInt();
		sortIndex = in.readInt();
		mode = in.readByte();
		sortType = in.readByte();
		mark = in.readByte();
		count = in.readInt();
		type = in.readInt();
		int size = in.readInt();
		values = new int[size];
		for (int i = 0; i < size; i++) {
			values[i] = in.readInt();
		}
		// ready is carried as a one-element boolean array, so the reader must pass an array of
		// length 1.
		boolean[] tmp = new boolean[1];
		in.readBooleanArray(tmp);
		ready = tmp[0];
		// A nonzero flag byte means extra follows. Its length appears twice, once from writeInt
		// and once inside writeIntArray, and readIntArray checks the second against the array
		// sized from the first.
		byte flag = in.readByte();
		if (flag != 0) {
			size = in.readInt();
			extra = new int[size];
			in.readIntArray(extra);
		}
		position = in.readInt();
		kind = in.readByte();
		total = in.readInt();
		reversed = in.readByte() != 0;
		paged = in.readByte() != 0;
		// secondary was written with writeIntArray, so createIntArray allocates it at the stored
		// length.
		secondary = in.createIntArray();
	}

	/**
	 * 以当前时间（HHmmss）判断，周六、周日返回false；出错时返回true
	 */
	private synchronized boolean isTradingTime() {
		try {
			Date date = new Date();
			int nowD = Integer.parseInt(new SimpleDateFormat("HHmmss")
					.format(date));
			// isNotHoliday negates isHoliday, which negates DataUtils, so isfalse equals
			// DataUtils.isOutOfTradeTimeForCode(nowD, 0, group). The weekday is checked only when
			// that is true; for example, a true result on a Saturday becomes false.
			boolean isfalse = isNotHoliday(nowD);
			if (isfalse) {
				Calendar calendar = Calendar.getInstance();
				int week = calendar.get(Calendar.DAY_OF_WEEK);

				// 周六、周日
				if (week == Calendar.SATURDAY || week == Calendar.SUNDAY) {
					isfalse = false;
				}
			}
			return isfalse;
		} catch (Exception e) {
			// Any exception from formatting, parsing or the DataUtils call makes the method return
			// true.
			return true;
		}
	}

	/**
	 * 按当前分组判断给定时间（HHmmss）
	 */
	private synchronized boolean isHoliday(int time) {
		return !DataUtils.isOutOfTradeTimeForCode(time, 0, this.group);
	}

	/** @see #isHoliday(int) */
	private synchronized boolean isNotHoliday(int time) {
		return !isHoliday(time);
	}

	public final byte getSortType() {
		return this.sortType;
	}

	public final boolean isReversed() {
		return this.reversed;
	}

	public final boolean isPaged() {
		return this.paged;
	}

	public final int getTotal() {
		return this.total;
	}

	public final int getExtraLength() {
		// A null extra counts as length 0.
		return this.extra == null ? 0 : this.extra.length;
	}

	public final boolean isTypeDefault() {
		return this.type == YMGridDataParam.MODE_ZERO;
	}

	public final int getKind() {
		return this.kind;
	}

	public final int getPosition() {
		return this.position;
	}

	public final int getCount() {
		return this.count;
	}

	/**
	 * Builds a string of groupName, |group|, type, optionally |direction|, then each value, and
	 * hashes it. For example, "A", group -3, type 1, direction -1 and values {5,7} give
	 * "A31157".hashCode(). Because of Math.abs, group 3 and -3 give the same key.
	 */
	public final synchronized int computeKey(boolean ignoreDirection,
			boolean useVals) {
		StringBuffer stringBuffer = new StringBuffer();
		// A null groupName is appended as the text "null".
		stringBuffer.append(groupName);
		stringBuffer.append(Math.abs(this.group));
		stringBuffer.append(this.type);

		if (!ignoreDirection)
			stringBuffer.append(Math.abs(this.direction));

		if (useVals && values != null && values.length > 0) {
			for (int i = 0; i < values.length; i++) {
				stringBuffer.append(values[i]);
			}
		}

		return stringBuffer.toString().hashCode();
	}

	public final synchronized void setMark(byte mark) {
		this.mark = mark;
	}

	public final synchronized void setOffset(short offset) {
		this.offset = offset;
	}

	public final synchronized void setValues(int[] vals) {
		if (vals == null)
			vals = new int[0];
		this.values = vals;
	}

	public final void expandCount() {
		this.count = 100;
	}

	public final synchronized void setDirection(byte direction) {
		this.direction = direction;
	}

	public final synchronized void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public final synchronized void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	// 方向的符号改变时，翻转 extra 的顺序并记下新方向
	public final synchronized void reverseDirection(short onSetChangedListener) {
		// The product is negative only when the signs differ and neither is zero, so a stored
		// direction of 0 is never replaced here.
		if (onSetChangedListener * this.direction < 0) {

			int length = extra == null ? 0 : extra.length;
			// Swaps pairs from both ends, so {1,2,3} becomes {3,2,1} with the middle element kept.
			// A null extra gives length 0 and skips the loop.
			for (int i = 0; i < length / 2; i++) {
				int t = extra[i];
				extra[i] = extra[length - i - 1];
				extra[length - i - 1] = t;
			}

			// Storing the new direction makes a second call with the same sign do nothing.
			this.direction = (byte) onSetChangedListener;
		}
	}

	public final synchronized void setSecondary(int[] vals) {
		if (vals == null)
			vals = new int[0];
		this.secondary = vals;
	}

	public final synchronized int getPageSize() {
		return this.pageSize;
	}

	public final synchronized void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}

	public final synchronized void setExtra(int[] extra) {
		// Keeps the caller's array itself, so later changes by the caller or by reverseDirection
		// are seen by both.
		this.extra = extra;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public final synchronized boolean shouldUseCache() {
		// With the cache disabled nothing is served from it. Otherwise the cache is used unless
		// forceRefresh is set (or, without it, setCached(true)), and with forceRefresh isTradingTime decides.
		if (!this.cacheEnabled || (this.cached && !this.forceRefresh)) {
			return false;
		}

		boolean useCache = !this.forceRefresh;
		if (!useCache) {
			useCache = isTradingTime();
		}

		return useCache;
	}

	@Override
	public final String buildCacheKey() {
		// Unlike computeKey, this adds only the group name and |group| to the inherited key.
		// Requests that differ in direction, type, values or paging therefore share one cache key.
		return new StringBuffer().append(super.buildCacheKey())
				.append(this.groupName).append(Math.abs(this.group))
				.toString();
	}

	public final synchronized byte getMark() {
		return mark;
	}

	public final synchronized int[] getValues() {
		return values;
	}

	public final synchronized int[] getSecondary() {
		return secondary;
	}

	public final synchronized byte getGroup() {
		return group;
	}

	public final synchronized String getGroupName() {
		return groupName;
	}

	public final synchronized int getSortIndex() {
		return sortIndex;
	}

	public final synchronized short getOffset() {
		return offset;
	}

	public final synchronized byte getDirection() {
		return direction;
	}

	public final synchronized byte getMode() {
		return mode;
	}

	public final synchronized void resetGroup() {
		// Sets the group value that isGroupTwelve tests for.
		this.group = 12;
	}

	@Override
	public String toString() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(super.toString());
		stringBuffer.append("  Group : ");
		stringBuffer.append(getGroup());
		stringBuffer.append("  GroupName : ");
		stringBuffer.append(getGroupName());
		stringBuffer.append("  offset : ");
		stringBuffer.append(getOffset());
		return stringBuffer.toString();
	}

	public final synchronized void resetMode() {
		this.mode = 0;
	}

	public final synchronized boolean isReady() {
		return ready;
	}

	public final synchronized void clearReady() {
		this.ready = false;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeByte(group);
		out.writeString(groupName);
		out.writeByte(direction);
		out.writeInt(offset);
		out.writeInt(pageSize);
		out.writeInt(sortIndex);
		out.writeByte(mode);
		out.writeByte(sortType);
		out.writeByte(mark);
		out.writeInt(count);
		out.writeInt(type);
		// values is written as a count followed by each int, matching the loop in the Parcel
		// constructor rather than writeIntArray.
		out.writeInt(values.length);
		for (int i = 0; i < values.length; i++) {
			out.writeInt(values[i]);
		}
		out.writeBooleanArray(new boolean[] { isReady() });
		// A flag of 0 for a null extra makes the reader leave extra null.
		byte flag = extra == null ? (byte) 0 : (byte) 1;
		out.writeByte(flag);
		if (flag != 0) {
			out.writeInt(extra.length);
			out.writeIntArray(extra);
		}
		out.writeInt(position);
		out.writeByte(kind);
		out.writeInt(total);
		out.writeByte((byte) (reversed ? 1 : 0));
		out.writeByte((byte) (paged ? 1 : 0));
		out.writeIntArray(secondary);
	}

	public final synchronized void setRecordTotal(int total) {
		this.total = total;
	}

	public final synchronized void markCodesReady() {
		this.ready = true;
	}

	public final synchronized void setTradeState(int tradeState) {
		this.tradeState = tradeState;
	}

	public final synchronized int[] getExtra() {
		// Returns an empty array for null. Otherwise it returns the stored array, not a copy.
		return extra == null ? new int[0] : extra;
	}

	public final synchronized boolean isSupported() {
		// True when StockMarketType.isBondType accepts the current group.
		return StockMarketType.isBondType(this.group);
	}

	public final synchronized boolean isGroupTwelve() {
		return this.group == 12;
	}
}

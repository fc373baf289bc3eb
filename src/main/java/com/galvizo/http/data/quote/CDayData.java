/*
 * Caches one instrument's candle series with their indicator data, and stores the indicator
 * parameter table shared by all instances as a JSON preference. Each CDays in dayMap keeps its
 * candles and, per indicator, an IndData whose daily entries stay in ascending date order through
 * insertByDate. Only dayMap is parcelled, so infoMap and picInfoMap come back empty after a parcel
 * round trip.
 */
package com.galvizo.http.data.quote;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.galvizo.http.data.PrefItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * 一个商品的历史K线数据：按周期和类型缓存的K线（dayMap），以及信息地雷。
 * 指标参数为全局共享（indParams），作为偏好项保存。
 */
public class CDayData implements Parcelable, PrefItem {

	public static final Parcelable.Creator CREATOR = new DayDataCreator();

	/** 指标参数，键为指标编号 */
	public static SparseArray indParams = new SparseArray();
	/** 服务器下发的指标线名称 */
	public static String[] paramNames;

	/** 键为 类型 * 1000 + 周期，值为 CDays */
	public HashMap dayMap = new HashMap();
	/** 键为周期，值为信息地雷 Vector */
	public HashMap infoMap = new HashMap();
	/** 键为K线类型，值为信息地雷 Vector */
	public HashMap picInfoMap = new HashMap();

	public CDayData() {
	}

	/**
	 * Reads a count, then that many key and CDays pairs, in the order writeToParcel writes them.
	 */
	public CDayData(Parcel in) {
		int size = in.readInt();
		for (int i = 0; i < size; i++) {
			int key = in.readInt();
			dayMap.put(key, in.readParcelable(CDays.class.getClassLoader()));
		}
	}

	/** 清空全部K线和信息地雷 */
	public final void clear() {
		dayMap.clear();
		infoMap.clear();
		picInfoMap.clear();
	}

	/** 指标参数改变后丢弃已算好的指标值，K线本身保留 */
	public final void release() {
		// Each CDays loses its whole indMap, so getIndData returns null until indicator data is
		// added again.
		for (Iterator it = dayMap.values().iterator(); it.hasNext();) {
			((CDays) it.next()).indMap.clear();
		}
	}

	@Override
	public String getKey() {
		// The value stored under this key is the whole static indParams table, not anything held
		// by this instance.
		return "ind_params";
	}

	/** 指标参数的 JSON：[{"id":1,"max":5,"p":[5,10,20]}, ...] */
	@Override
	public String getValue() {
		JSONArray array = new JSONArray();
		try {
			// SparseArray walks keys in ascending order, so indicators are listed by id; a null
			// paramValues becomes an empty "p" array.
			for (int i = 0; i < indParams.size(); i++) {
				IndParam param = (IndParam) indParams.valueAt(i);
				JSONObject item = new JSONObject();
				item.put("id", param.indicatorId);
				item.put("max", param.maxCount);
				JSONArray values = new JSONArray();
				for (int j = 0; param.paramValues != null && j < param.paramValues.length; j++)
					values.put(param.paramValues[j]);
				item.put("p", values);
				array.put(item);
			}
		} catch (Exception e) {
		}
		return array.toString();
	}

	@Override
	public void setValue(String value) {
		try {
			// Entries are merged into indParams by id, so ids absent from the string stay and a
			// repeated id keeps its last entry; a malformed item stops the loop, keeping the items
			// before it.
			JSONArray array = new JSONArray(value);
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				IndParam param = new IndParam();
				param.indicatorId = item.getInt("id");
				param.maxCount = item.getInt("max");
				JSONArray values = item.getJSONArray("p");
				param.paramValues = new short[values.length()];
				for (int j = 0; j < values.length(); j++)
					param.paramValues[j] = (short) values.getInt(j);
				indParams.put(param.indicatorId, param);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each key must be an Integer for this cast, and is written before its CDays.
		dest.writeInt(dayMap.size());
		for (Iterator it = dayMap.keySet().iterator(); it.hasNext();) {
			Object key = it.next();
			dest.writeInt(((Integer) key).intValue());
			dest.writeParcelable((CDays) dayMap.get(key), flags);
		}
	}

	/** 保持按日期升序，同一日期的新记录替换旧记录 */
	static void insertByDate(Vector list, CDay day) {
		// Scans back past later dates, so appending the newest record takes one comparison; the
		// list must already be sorted. With dates 1, 3, 5, inserting 4 stops at index 2 and gives
		// 1, 3, 4, 5; inserting 3 also stops at index 2, finds 3 at index 1 and replaces it.
		int i = list.size();
		while (i > 0 && ((CDay) list.elementAt(i - 1)).date > day.date)
			i--;
		if (i > 0 && ((CDay) list.elementAt(i - 1)).date == day.date)
			list.setElementAt(day, i - 1);
		else
			list.insertElementAt(day, i);
	}

	/**
	 * 一种周期、一种类型的K线及其指标
	 */
	public static class CDays implements Parcelable {
		public static final Parcelable.Creator CREATOR = new DaysCreator();

		/** 周期 */
		public short code;
		/** K线类型 */
		public byte type;
		/** CDayValue，按日期升序 */
		public Vector dayList = new Vector();
		public boolean hasExtra;
		public boolean hasCompact;
		public int extraTime;
		/** 键为指标编号，值为 IndData */
		final SparseArray indMap = new SparseArray();

		public CDays() {
		}

		public CDays(Parcel in) {
			// Read in exactly the order writeToParcel writes; code travels as an int and is
			// narrowed back to short, each boolean as one byte.
			code = (short) in.readInt();
			type = in.readByte();
			hasExtra = in.readByte() != 0;
			hasCompact = in.readByte() != 0;
			extraTime = in.readInt();
			int size = in.readInt();
			for (int i = 0; i < size; i++)
				dayList.add(in.readParcelable(CDayValue.class.getClassLoader()));
			size = in.readInt();
			for (int i = 0; i < size; i++) {
				int key = in.readInt();
				indMap.put(key, in.readParcelable(IndData.class.getClassLoader()));
			}
		}

		public final IndData getIndData(byte indicator) {
			// Returns null for an indicator with no entry; unlike ensureIndData it never creates
			// one.
			return (IndData) indMap.get(indicator);
		}

		public final IndData ensureIndData(int indicator) {
			// Creates and stores an empty IndData on first use, so the result is never null; type
			// is the indicator narrowed to a byte, so 200 gives -56 while the key stays 200.
			IndData data = (IndData) indMap.get(indicator);
			if (data == null) {
				data = new IndData();
				data.type = (byte) indicator;
				indMap.put(indicator, data);
			}
			return data;
		}

		public final void addValue(CDayValue value) {
			insertByDate(dayList, value);
		}

		public final void addInd(CDayInd ind, int indicator) {
			insertByDate(ensureIndData(indicator).indDayList, ind);
		}

		/** K线图数据：主图为指标1，副图为指标2，第二副图为指标 index */
		public final CGoodsKLineData getKLine(byte index) {
			CGoodsKLineData data = new CGoodsKLineData();
			data.type = type;
			// The copy holds the same CDayValue objects, but later inserts into dayList do not
			// reach it.
			data.dayData = new Vector(dayList);
			data.count = dayList.size();
			// Missing indicators 1, 2 and index are created empty here, so the three fields are
			// never null; an index of 1 or 2 makes subIndData2 the same object as mainIndData or
			// subIndData.
			data.mainIndData = ensureIndData(1);
			data.subIndData = ensureIndData(2);
			data.subIndData2 = ensureIndData(index);
			return data;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(code);
			dest.writeByte(type);
			dest.writeByte((byte) (hasExtra ? 1 : 0));
			dest.writeByte((byte) (hasCompact ? 1 : 0));
			dest.writeInt(extraTime);
			dest.writeInt(dayList.size());
			for (int i = 0; i < dayList.size(); i++)
				dest.writeParcelable((CDayValue) dayList.get(i), flags);
			dest.writeInt(indMap.size());
			for (int i = 0; i < indMap.size(); i++) {
				dest.writeInt(indMap.keyAt(i));
				dest.writeParcelable((IndData) indMap.valueAt(i), flags);
			}
		}
	}

	/**
	 * 一条带日期的记录；日K为 yyyyMMdd，分钟K为 (yyyyMMdd - 20000000) * 10000 + hhmm
	 */
	public static class CDay implements Parcelable {
		public static final Parcelable.Creator CREATOR = new DayCreator();

		public int date;

		public CDay() {
		}

		public CDay(Parcel in) {
			date = in.readInt();
		}

		@Override
		public String toString() {
			return "date : " + date + "\n";
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(date);
		}
	}

	/**
	 * 一根K线：收盘、最高、开盘、最低、成交额与买卖方向（-2、-1、1、2）
	 */
	public static class CDayValue extends CDay {
		public static final Parcelable.Creator CREATOR = new DayValueCreator();

		public int close;
		public int priceHigh;
		public int priceOpen;
		public int priceLow;
		public long amount;
		public byte direction;

		public CDayValue() {
		}

		public CDayValue(Parcel in) {
			super(in);
			close = in.readInt();
			priceHigh = in.readInt();
			priceOpen = in.readInt();
			priceLow = in.readInt();
			amount = in.readLong();
			direction = in.readByte();
		}

		@Override
		public String toString() {
			return "date : " + date + " open : " + priceOpen + " high : " + priceHigh + " low : " + priceLow
					+ " close : " + close + " amount : " + amount + "\n";
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The date goes first, so the Parcel constructor must read the fields below after
			// super(in) in this same order.
			super.writeToParcel(dest, flags);
			dest.writeInt(close);
			dest.writeInt(priceHigh);
			dest.writeInt(priceOpen);
			dest.writeInt(priceLow);
			dest.writeLong(amount);
			dest.writeByte(direction);
		}
	}

	/**
	 * 一天的一组指标值
	 */
	public static class CDayInd extends CDay {
		public static final Parcelable.Creator CREATOR = new DayIndCreator();

		public long[] values = new long[0];

		public CDayInd() {
		}

		public CDayInd(Parcel in) {
			super(in);
			values = in.createLongArray();
		}

		public final void init(int count) {
			// Replaces values with count zeros, dropping any earlier values.
			values = new long[count];
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeLongArray(values);
		}
	}

	/**
	 * 一种指标：静态值与逐日的 CDayInd
	 */
	public static class IndData implements Parcelable {
		public static final Parcelable.Creator CREATOR = new IndDataCreator();

		/** 指标编号 */
		public byte type;
		/** 1 表示服务器已发完 */
		public byte complete;
		public int[] values = new int[0];
		/** CDayInd，按日期升序 */
		public Vector indDayList = new Vector();

		public IndData() {
		}

		public IndData(Parcel in) {
			type = in.readByte();
			complete = in.readByte();
			values = in.createIntArray();
			int size = in.readInt();
			for (int i = 0; i < size; i++)
				indDayList.add(in.readParcelable(CDayInd.class.getClassLoader()));
		}

		public final boolean isReady() {
			// Any nonzero complete counts as ready, not only 1.
			return complete != 0;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeByte(type);
			dest.writeByte(complete);
			dest.writeIntArray(values);
			dest.writeInt(indDayList.size());
			for (int i = 0; i < indDayList.size(); i++)
				dest.writeParcelable((CDayInd) indDayList.get(i), flags);
		}
	}

	/**
	 * 指标参数：编号、参数值与指标线数量
	 */
	public static class IndParam implements Parcelable {
		public static final Parcelable.Creator CREATOR = new IndParamCreator(null);

		public int indicatorId;
		public short[] paramValues;
		public int maxCount;

		public IndParam() {
		}

		public IndParam(Parcel in) {
			indicatorId = in.readInt();
			maxCount = in.readInt();
			int[] values = in.createIntArray();
			// Each int is narrowed back to short, reversing the widening in writeToParcel.
			paramValues = new short[values.length];
			for (int i = 0; i < values.length; i++)
				paramValues[i] = (short) values[i];
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(indicatorId);
			dest.writeInt(maxCount);
			// A null paramValues is sent as an empty array, so the copy read back has an empty
			// array rather than null.
			int[] values = new int[paramValues == null ? 0 : paramValues.length];
			for (int i = 0; i < values.length; i++)
				values[i] = paramValues[i];
			dest.writeIntArray(values);
		}
	}
}

/*
 * Base request parameter naming a business data type and holding cache-control state, and it can
 * cross a Parcel. Subclasses call super(in) and super.writeToParcel first, so the five base values
 * always lead the stream. shouldUseCache combines the cacheMode bits with cacheEnabled,
 * forceRefresh and the cached flag.
 */
package com.galvizo.http.pack.param;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** 数据对象参数 */
public class YMDataParam implements Parcelable, Serializable {

	protected final static String TAG = YMDataParam.class.getSimpleName();

	public final static Parcelable.Creator CREATOR = new DataParamCreator();

	/**
	 * Reads dataType, status, forceRefresh, cacheEnabled and cacheMode in writeToParcel's order;
	 * each boolean travels as one byte, and any non-zero byte means true.
	 */
	protected YMDataParam(Parcel in) {
		this.dataType = in.readInt();
		this.status = in.readInt();
		this.forceRefresh = in.readByte() != 0x00;
		this.cacheEnabled = in.readByte() != 0x00;
		this.cacheMode = in.readInt();
	}

	public YMDataParam(int dataType) {
		this.dataType = dataType;
	}

	/**  业务数据类型 */
	public int dataType = 0;

	public int status = 0x00;

	protected boolean forceRefresh = false;
	protected boolean cacheEnabled = true;
	/**
	 * Set by DataManager when the in-memory copy already answers the request; without
	 * forceRefresh shouldUseCache then gives false, so no network request follows. Not parceled.
	 */
	protected boolean cached = false;
	/**
	 * Bit flags checked by testCacheMode; the default 0xC has bits 0x8 and 0x4 set, and
	 * resetCacheMode keeps only 0x8.
	 */
	public int cacheMode = 0xC;
	/**
	 * Never null, because setCacheName ignores null; it is not parceled, so a copy read from a
	 * Parcel has the default again.
	 */
	private String cacheName = "null";

	public final void setCacheName(String cacheName) {
		if (cacheName != null) {
			this.cacheName = cacheName;
		}
	}

	public final void setForceRefresh(boolean forceRefresh) {
		this.forceRefresh = forceRefresh;
	}

	public final boolean testCacheMode(int mode) {
		return (cacheMode & mode) != 0;
	}

	/**
	 * True only when bit 0x8 is set, cacheEnabled holds, and either cached is false or
	 * forceRefresh is set. With the default mode 0xC and nothing cached the result is true; after
	 * setCached(true) it is false until setForceRefresh(true).
	 */
	public boolean shouldUseCache() {
		boolean shouldUseCache = testCacheMode(0x8) && !(cached && !forceRefresh);
		if (shouldUseCache && cacheEnabled) {
			if (forceRefresh) {
				shouldUseCache = cacheEnabled;
			}
		} else {
			shouldUseCache = false;
		}
		return shouldUseCache;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public final void setCached(boolean cached) {
		this.cached = cached;
	}

	public final void disableCache() {
		cacheEnabled = false;
	}

	public final int getDataType() {
		return dataType;
	}

	public final boolean isStatusOk() {
		return status == 0x01;
	}

	public final void resetCacheMode() {
		cacheMode = 0x08;
	}

	/**
	 * A cache name of "user" with dataType 125 gives "_user_cachekey_125"; without setCacheName
	 * the name part is "null".
	 */
	public String buildCacheKey() {
		StringBuilder builder = new StringBuilder();
		builder.append('_').append(cacheName).append("_cachekey_")
				.append(dataType);
		return builder.toString();
	}

	public final String getCacheName() {
		return cacheName;
	}

	@Override
	public String toString() {
		return new StringBuffer().append("DataType : ").append(dataType)
				.toString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.dataType);
		dest.writeInt(this.status);
		dest.writeByte((byte) (this.forceRefresh ? 0x01 : 0x00));
		dest.writeByte((byte) (!this.cacheEnabled ? 0x00 : 0x01));
		dest.writeInt(cacheMode);
	}
}

/*
 * Adds a memo type and id to the YMDataParam fields and hashes both together with the parent's
 * cache key.
 */
package com.galvizo.http.pack.param;

import android.os.Parcel;
import android.os.Parcelable;

/** 备忘、公告类信息参数（201/1101/1305/3301/9901/24001） */
public class YMMemoInfoParam extends YMDataParam {

	public final static Parcelable.Creator CREATOR = new MemoInfoParamCreator();

	public int memoType = 0;
	public int memoId = 0;

	protected YMMemoInfoParam(Parcel in) {
		super(in);
		memoType = in.readInt();
		memoId = in.readInt();
	}

	/** 应答对象按此键缓存 */
	@Override
	public int hashCode() {
		// The "_" keeps pairs apart: type 1 with id 23 gives "1_23", while type 12 with id 3 gives
		// "12_3".
		return (buildCacheKey() + memoType + "_" + memoId).hashCode();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(memoType);
		dest.writeInt(memoId);
	}
}

/*
 * Parameters for a combined grid and minute request on one stock, with four grid fields parceled
 * after the code.
 */
package com.galvizo.http.pack.param.quote;

import android.os.Parcel;
import android.os.Parcelable;

public class YMGridAndMinuteParam extends YMGoodsDataParam {
	
	public byte gridType = 0;
	public byte gridIndex = 0;
	public byte gridLevel = -1;
	public short gridSize = 0;

	// //////////////////// 序列化
	YMGridAndMinuteParam(Parcel in) {
		super(in);
		gridType = in.readByte();
		gridIndex = in.readByte();
		gridLevel = in.readByte();
		gridSize = (short) in.readInt();
	}
	@Override
	public int hashCode() {
		return buildCacheKey().hashCode();
	}

	@Override
	public final String buildCacheKey() {
		String cacheKey = super.buildCacheKey();
		// Only gridSize and gridLevel join the key, so super key "K600000" with size 10 and level
		// -1 gives "K60000010-1". Params that differ only in gridType or gridIndex share a key.
		cacheKey += (int)gridSize;
		cacheKey += (int)gridLevel;
		return cacheKey;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeByte(gridType);
		dest.writeByte(gridIndex);
		dest.writeByte(gridLevel);
		dest.writeInt(gridSize);
	}
	public static final Parcelable.Creator CREATOR = new YMGridAndMinuteParamCreator();
}

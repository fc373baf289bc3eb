/*
 * Parcelable creator for CDayData.IndParam that is built with an IndParam, kept in indParam, while
 * createFromParcel reads a new IndParam from the Parcel instead.
 */
package com.galvizo.http.data.quote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 指标参数
 * 
 * 
 */
final class IndParamCreator implements Parcelable.Creator {

	final CDayData.IndParam indParam;

	IndParamCreator(CDayData.IndParam indParam) {
		this.indParam = indParam;
	}

	@Override
	public final Object createFromParcel(Parcel in) {
		return new CDayData.IndParam(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new CDayData.IndParam[size];
	}
}

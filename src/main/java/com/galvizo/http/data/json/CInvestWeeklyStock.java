/*
 * JSON-backed object that depends on CJsonObject for parsing, equality and parceling.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

public class CInvestWeeklyStock extends CJsonObject  {
	
	public static final Parcelable.Creator<CInvestWeeklyStock> CREATOR = new InvestWeeklyStockCreator();
	
	@Override
	public final void reset() {

	}
	
	@Override
	public int hashCode() {

		int hashcode = 0;
		hashcode = super.hashCode();
		return hashcode;
	}
	
	public CInvestWeeklyStock(Parcel in){
		super(in);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}

}

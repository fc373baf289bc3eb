/*
 * JSON-backed object whose parsing, reset and Parcel form all come from CJsonObject. It adds no
 * data of its own to the Parcel.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CInvestWeekly extends CJsonObject  {
	
	public static final Parcelable.Creator<CInvestWeekly> CREATOR = new InvestWeeklyCreator();
	
	private List stockList = null;
	
	private List selectionList = null;

	@Override
	public final void parseJson(String json) {
		super.parseJson(json);
	}
	
	@Override
	public final void reset() {
	}
	
	public CInvestWeekly(Parcel in){
		super(in);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}

}

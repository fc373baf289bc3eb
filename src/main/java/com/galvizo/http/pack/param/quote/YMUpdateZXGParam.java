/*
 * Request parameters for changing a user's optional stock list: an action number and a list of
 * codes. getUpdate turns them into a CUserOptionalStockInfo.Update, and the parcel form writes
 * action, size, then the list.
 */
package com.galvizo.http.pack.param.quote;

import android.os.Parcel;
import android.os.Parcelable;

import com.galvizo.http.data.user.CUserOptionalStockInfo;
import com.galvizo.http.data.user.UpdateType;
import com.galvizo.http.pack.param.YMDataParam;

import java.util.ArrayList;

public class YMUpdateZXGParam extends YMDataParam{
	/**
	 * parcelable
	 */
	public static final Parcelable.Creator CREATOR = new YMUpdateZXGParamCreator();

	public int action = 0;//自选股动作
	public ArrayList stockCodes = new ArrayList();//自选股代码列表
	public YMUpdateZXGParam() {
		super(3007);
	}

	/** for parcelable */
	protected YMUpdateZXGParam(Parcel in) {
		super(in);
		action = in.readInt();
		int size = in.readInt();
		// The list is read only when the stored size is positive. Otherwise stockCodes stays the
		// empty list created at field initialisation.
		if(size>0) {
			in.readList(stockCodes, Integer.class.getClassLoader());
		}
	}
	
	public final CUserOptionalStockInfo.Update getUpdate() {
		UpdateType at = null;
    	// Action 0 maps to UPDATE, 1 to ADD and 2 to DELETE. Any other action leaves the type null
    	// while still passing stockCodes.
    	if (action == 0) {
    		at = UpdateType.UPDATE;
    	} else if (action == 1) {
    		at = UpdateType.ADD;
    	} else if (action == 2) {
    		at = UpdateType.DELETE;
    	}
    	return new CUserOptionalStockInfo.Update(at, stockCodes);
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeInt(action);
		// A null or empty stockCodes is written as size 0 with no list, and it comes back as an
		// empty list.
		int size = stockCodes == null ? 0 : stockCodes.size(); 
		out.writeInt(size);
		if (size > 0) {
			out.writeList(stockCodes);
		}
	}
}

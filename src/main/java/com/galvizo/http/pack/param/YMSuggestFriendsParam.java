/*
 * Data request carrying a list of suggested friend strings, parceled as a count followed by the
 * list only when the count is positive.
 */
package com.galvizo.http.pack.param;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class YMSuggestFriendsParam extends YMDataParam {

	public final static Parcelable.Creator CREATOR = new SuggestFriendsParamCreator();

	protected YMSuggestFriendsParam(Parcel in) {
		super(in);
		// Field initializers have run by the time super(in) returns, so readStringList fills a
		// non-null empty list; a zero count leaves it empty.
		int count = in.readInt();
		if (count > 0) {
			in.readStringList(suggestedFriends);
		}
	}

	public List suggestedFriends = new ArrayList<>();

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		int count = (suggestedFriends == null ? 0 : suggestedFriends.size());
		dest.writeInt(count);
		if (count > 0) {
			dest.writeStringList(suggestedFriends);
		}
	}

}

/*
 * Login request of data type 125 holding credential strings, a login type and extra flags, all
 * parceled after the base fields. updateLoginType sets loginType from whichever of account, phone
 * and email is non-empty.
 */
package com.galvizo.http.pack.param;

import android.os.Parcel;
import android.os.Parcelable;

public class YMLoginDataParam extends YMDataParam {

	public YMLoginDataParam() {
		super(125);
	}

	YMLoginDataParam(Parcel in) {
		super(in);
		account = in.readString();
		password = in.readString();
		phone = in.readString();
		email = in.readString();
		thirdPartyId = in.readString();
		// loginType is written as an int and narrowed back to short here.
		loginType = (short) in.readInt();
		extraFlags = in.readInt();
	}

	public String account = "";
	public String password = "";
	public String phone = "";
	public String email = "";
	public String thirdPartyId = "";
	public short loginType;
	public int extraFlags = 0;

	public final static Parcelable.Creator CREATOR = new LoginDataParamCreator();

	/**
	 * The checks run in sequence, so a type of 0 or 1 becomes 2 for a non-empty account, otherwise
	 * 3 for a phone, otherwise 4 for an email. A stored 2, 3 or 4 whose own field is empty falls
	 * back to account, then phone, then email, or to 0 when none is set. For example, type 4 with
	 * an empty email and a phone set gives 3. With all three empty, 0 and 1 stay unchanged.
	 */
	public final void updateLoginType() {
		if (loginType == 0) {
			if (account != null && account.length() > 0) {
				loginType = 1;
			} else if (phone != null && phone.length() > 0) {
				loginType = 3;
			} else if (email != null && email.length() > 0) {
				loginType = 4;
			}
		}
		if (loginType == 1) {
			if (account != null && account.length() > 0) {
				loginType = 2;
			} else if (phone != null && phone.length() > 0) {
				loginType = 3;
			} else if (email != null && email.length() > 0) {
				loginType = 4;
			}
		}
		if (loginType == 2 && (account == null || account.length() == 0)) {
			loginType = 0;
			if (phone != null && phone.length() > 0) {
				loginType = 3;
			} else if (email != null && email.length() > 0) {
				loginType = 4;
			}
		}
		if (loginType == 3 && (phone == null || phone.length() == 0)) {
			loginType = 0;
			if (account != null && account.length() > 0) {
				loginType = 2;
			} else if (email != null && email.length() > 0) {
				loginType = 4;
			}
		}
		if (loginType == 4 && (email == null || email.length() == 0)) {
			loginType = 0;
			if (account != null && account.length() > 0) {
				loginType = 2;
			} else if (phone != null && phone.length() > 0) {
				loginType = 3;
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(account);
		dest.writeString(password);
		dest.writeString(phone);
		dest.writeString(email);
		dest.writeString(thirdPartyId);
		dest.writeInt(loginType);
		dest.writeInt(extraFlags);
	}
}

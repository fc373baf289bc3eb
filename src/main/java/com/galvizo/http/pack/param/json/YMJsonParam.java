package com.galvizo.http.pack.param.json;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A JSON request: the YMHttpParam fields plus the class name of the BaseRequest that parses the
 * reply, the repeat interval in ms (0 runs once) and a tag for messages.
 */
public class YMJsonParam extends YMHttpParam {

	public final static Parcelable.Creator CREATOR = new JsonParamCreator();

	public String requestClass = "";
	public int interval = 0;
	public String tag = "";

	public YMJsonParam(String url) {
		super(url);
	}

	public YMJsonParam(Parcel in) {
		super(in);
		requestClass = in.readString();
		interval = in.readInt();
		tag = in.readString();
	}

	public final String describe() {
		return requestClass + " " + getUrl() + " interval=" + interval + " tag=" + tag;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(requestClass);
		dest.writeInt(interval);
		dest.writeString(tag);
	}
}

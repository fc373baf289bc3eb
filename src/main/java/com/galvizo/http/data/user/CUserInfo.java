/*
 * Holds the signed-in user's account and session state and moves it in two ways. As a preference
 * entry under key "u", getValue writes selected fields as JSON passed through KeyedEncoder.encode,
 * and setValue reads them back. As a Parcelable, writeToParcel and the Parcel constructor must
 * keep the same field order. The login checks combine the loggedIn flag with loginType and
 * authUid. clear() also resets the static jfcxHelper and firstRun, which every instance shares.
 */
package com.galvizo.http.data.user;

import android.os.Parcel;
import android.text.TextUtils;

import com.galvizo.http.data.CDataInterface;
import com.galvizo.http.data.PageState;
import com.galvizo.http.data.PrefItem;
import com.galvizo.http.data.json.CJFCX;
import com.galvizo.http.data.json.CStorageData;

import org.json.JSONException;
import org.json.JSONObject;

public class CUserInfo implements CDataInterface, PrefItem
{

	/**
	 * Rejects null or empty strings and the placeholder values "-1" and "null" in any letter case.
	 * For example, "NULL" and "-1" give false, while "0" gives true.
	 */
	public static boolean isValidValue(String s)
	{
		return !TextUtils.isEmpty(s) && !s.equals("-1") && !s.toLowerCase().equals("null");
	}

	public static String getVersionName()
	{
		StringBuffer stringbuffer = new StringBuffer();
		stringbuffer.append(3);
		stringbuffer.append(".");
		stringbuffer.append(6);
		stringbuffer.append(".");
		stringbuffer.append(0);
		return stringbuffer.toString();
	}

	/**
	 * Accepts either plain JSON (any string containing both braces) or an encoded string, which is
	 * first passed through KeyedEncoder.decode with the same key getValue uses. Any exception is
	 * printed and swallowed. Fields assigned before the failure keep their new values and later
	 * ones keep their old values. A null input fails at the brace check and changes nothing.
	 */
	@Override
	public final void setValue(String s)
	{

		try
		{

			// the stored value is either plain JSON or encoded JSON
			if(s.contains("{") && s.contains("}"))
				;
			else
				s = com.galvizo.http.BitEncode.KeyedEncoder.decode(s, "0123456789");

			// Keys here must match those written in getValue. Remark, loggedIn, the points fields
			// and the parcel-only fields are not stored, so they keep their current values.
			CStorageData csa = new CStorageData(s);
			userName = csa.getString("un");
			password = csa.getString("pw");
			sessionId = csa.getInt("s");
			userRole = csa.getInt("ur");
			loginType = (short)csa.getInt("lt");
			lastLoginType = (short)csa.getInt("llt");
			question = csa.getString("q");
			serialNumber = csa.getString("sn");
			nickname = csa.getString("snn");
			imei = csa.getString("im");
			authUid = csa.getString("auid");
			infoTime = csa.getString("infotime");
			stockListTime = csa.getString("stocklistTime");
			isDailyAccess = csa.getBoolean("da");
			avatarUrl = csa.getString("imgurl");
			doubleInfo = csa.getString("doubleinfo");
			userId = csa.getString("userid");

		}catch(Exception expt) {
			expt.printStackTrace();
		}

	}

	@Override
	public final String getKey()
	{
		return "u";
	}

	/**
	 * The JSON text is returned only after KeyedEncoder.encode. A JSONException leaves the result
	 * as the empty string, not null.
	 */
	@Override
	public final String getValue()
	{
		JSONObject jsonobject = new JSONObject();
		String s1 = "";

		try
		{
			jsonobject.put("un", userName);
			jsonobject.put("pw", password);
			jsonobject.put("s", sessionId);
			jsonobject.put("ur", userRole);
			jsonobject.put("lt", loginType);
			jsonobject.put("llt", lastLoginType);
			jsonobject.put("q", question);
			jsonobject.put("sn", serialNumber);
			jsonobject.put("snn", nickname);
			jsonobject.put("im", imei);
			jsonobject.put("auid", authUid);
			jsonobject.put("infotime", infoTime);
			jsonobject.put("stocklistTime", stockListTime);
			jsonobject.put("da", isDailyAccess);
			jsonobject.put("imgurl", avatarUrl);
			jsonobject.put("doubleinfo", doubleInfo);
			jsonobject.put("userid", userId);

			s1 = com.galvizo.http.BitEncode.KeyedEncoder.encode(jsonobject.toString(), "0123456789");
		}
		catch(JSONException jsonexception)
		{

			jsonexception.printStackTrace();
		}

		return s1;
	}

	/**
	 * Returns null when isLoggedIn is false, even if userName is still set.
	 */
	public final String getUserNameIfLoggedIn()
	{
		if(isLoggedIn())
			return userName;
		else
			return null;
	}

	/**
	 * Resets login and profile fields to empty or zero and screenMode to 4, calls
	 * PageState.resetIndexes and nulls pointsData. Because jfcxHelper and firstRun are static,
	 * clearing one instance affects every CUserInfo. It leaves these fields untouched:
	 * loginResult, verified, the push and trade flags, clientVersion, platform, deviceInfo and
	 * avatarUrl.
	 */
	public final void clear()
	{
		loggedIn = false;
		sessionId = 0;
		userRole = 0;
		remark = "";
		stockListTime = "";
		infoTime = "";
		pointsUsed = 0;
		pointsBalance = 0;
		userId = "";
		doubleInfo = "";
		PageState.resetIndexes();
		pointsData = null;
		sessionState = 0;
		jfcxHelper = null;
		firstRun = true;
		pointsChecked = false;
		userName = "";
		password = "";
		loginType = 0;
		lastLoginType = 0;
		pointsBalance = 0;
		pointsUsed = 0;
		question = "";
		serialNumber = "";
		nickname = "";
		imei = "";
		authUid = "";
		screenMode = 4;
	}

	public int describeContents()
	{
		return 0;
	}

	/**
	 * Requires both the loggedIn flag and a loginType of 1 or 2. For example, loggedIn true with
	 * loginType 0 counts as logged out.
	 */
	public final boolean isLoggedIn()
	{
		return loggedIn && (loginType == 2 || loginType == 1);
	}

	/**
	 * Adds to isLoggedIn the condition that authUid passes isValidValue, so an authUid of "-1" or
	 * "null" fails.
	 */
	public final boolean isAuthenticated()
	{
		return isLoggedIn() && isValidValue(authUid);
	}

	/**
	 * The order here is a contract with the Parcel constructor: a five-element boolean array, then
	 * ints and strings, then loginResult and pointsData each guarded by a presence byte, then the
	 * trailing strings. Null strings are written as "", so they read back as empty, not null.
	 * sessionState, the points totals, pointsChecked and the final limits are not written.
	 */
	public void writeToParcel(Parcel parcel, int i)
	{
		// Array positions are 0 isDailyAccess, 1 loggedIn, 2 verified, 3 pushEnabled, 4
		// tradeEnabled, and the reader uses the same positions.
		parcel.writeBooleanArray(new boolean[] {
			isDailyAccess, loggedIn, verified, pushEnabled, tradeEnabled
		});
		parcel.writeInt(sessionId);
		parcel.writeInt(userRole);
		parcel.writeString(remark != null ? remark : "");
		parcel.writeString(userName != null ? userName : "");
		parcel.writeString(password != null ? password : "");
		parcel.writeString(question != null ? question : "");
		parcel.writeString(serialNumber != null ? serialNumber : "");
		parcel.writeString(nickname != null ? nickname : "");
		parcel.writeString(authUid != null ? authUid : "");
		parcel.writeInt(loginType);
		parcel.writeInt(lastLoginType);
		parcel.writeInt(clientVersion);
		parcel.writeString(platform != null ? platform : "");
		parcel.writeString(imei != null ? imei : "");
		parcel.writeString(deviceInfo != null ? deviceInfo : "");
		parcel.writeInt(lastSyncFlag);
		parcel.writeInt(vipLevel);
		parcel.writeInt(screenMode);
		// a presence byte precedes each optional parcelable
		if(loginResult == null)
		{
			parcel.writeByte((byte)0);
		} else
		{
			parcel.writeByte((byte)1);
			parcel.writeParcelable(loginResult, i);
		}
		if(pointsData == null)
		{
			parcel.writeByte((byte)0);
		} else
		{
			parcel.writeByte((byte)1);
			parcel.writeParcelable(pointsData, i);
		}
		parcel.writeString(avatarUrl != null ? avatarUrl : "");
		parcel.writeString(infoTime != null ? infoTime : "");
		parcel.writeString(stockListTime != null ? stockListTime : "");
		parcel.writeString(doubleInfo != null ? doubleInfo : "");
		parcel.writeString(userId != null ? userId : "");
	}

	/**
	 * Starting values are clientVersion 633, platform "Android", limits 10, 3 and 6, and
	 * screenMode 4. The limits are final and are assigned only in the two constructors.
	 */
	public CUserInfo()
	{
		isDailyAccess = false;
		sessionId = 0;
		userRole = 0;
		remark = "";
		userName = "";
		password = "";
		question = "";
		serialNumber = "";
		nickname = "";
		authUid = "";
		userId = "";
		doubleInfo = "";
		loginType = 0;
		lastLoginType = 0;
		clientVersion = 633;
		platform = "Android";
		imei = "";
		deviceInfo = "";
		maxOptionalStocks = 10;
		maxGroups = 3;
		maxAlerts = 6;
		minVersion = 0;
		lastSyncFlag = 0;
		vipLevel = 0;
		screenMode = 4;
		pointsBalance = 0;
		pointsUsed = 0;
		loggedIn = false;
		verified = false;
		loginResult = null;
		pointsData = null;
		avatarUrl = "";
		infoTime = "";
		stockListTime = "";
	}

	/**
	 * Repeats the default-constructor assignments first. This gives the final limits their values
	 * and leaves fields the parcel does not carry, such as pointsBalance, at their defaults.
	 */
	public CUserInfo(Parcel parcel)
	{
		isDailyAccess = false;
		sessionId = 0;
		userRole = 0;
		remark = "";
		userName = "";
		password = "";
		question = "";
		serialNumber = "";
		nickname = "";
		authUid = "";
		userId = "";
		doubleInfo = "";
		loginType = 0;
		lastLoginType = 0;
		clientVersion = 633;
		platform = "Android";
		imei = "";
		deviceInfo = "";
		maxOptionalStocks = 10;
		maxGroups = 3;
		maxAlerts = 6;
		minVersion = 0;
		lastSyncFlag = 0;
		vipLevel = 0;
		screenMode = 4;
		pointsBalance = 0;
		pointsUsed = 0;
		loggedIn = false;
		verified = false;
		loginResult = null;
		pointsData = null;
		avatarUrl = "";
		infoTime = "";
		stockListTime = "";
		// The length must match the five values writeToParcel writes.
		boolean flags[] = new boolean[5];
		parcel.readBooleanArray(flags);
		isDailyAccess = flags[0];
		loggedIn = flags[1];
		verified = flags[2];
		pushEnabled = flags[3];
		tradeEnabled = flags[4];
		sessionId = parcel.readInt();
		userRole = parcel.readInt();
		remark = parcel.readString();
		userName = parcel.readString();
		password = parcel.readString();
		question = parcel.readString();
		serialNumber = parcel.readString();
		nickname = parcel.readString();
		authUid = parcel.readString();
		loginType = (short)parcel.readInt();
		lastLoginType = (short)parcel.readInt();
		clientVersion = parcel.readInt();
		platform = parcel.readString();
		imei = parcel.readString();
		deviceInfo = parcel.readString();
		lastSyncFlag = parcel.readInt();
		vipLevel = parcel.readInt();
		screenMode = parcel.readInt();
		// A nonzero byte means the writer included the object. The byte must be consumed even when
		// it is zero, or every later read would shift.
		if(parcel.readByte() != 0)
			loginResult = (CLoginResult)parcel.readParcelable(CLoginResult.class.getClassLoader());
		if(parcel.readByte() != 0)
			pointsData = (CUserPointsData)parcel.readParcelable(CUserPointsData.class.getClassLoader());
		avatarUrl = parcel.readString();
		infoTime = parcel.readString();
		stockListTime = parcel.readString();
		doubleInfo = parcel.readString();
		userId = parcel.readString();
	}

	private int sessionState;
	public boolean isDailyAccess;
	public int sessionId;
	public int userRole;
	public String remark;
	public String userName;
	public String password;
	public String question;
	public String serialNumber;
	public String nickname;
	public String authUid;
	public String userId;
	public String doubleInfo;
	public short loginType;
	public short lastLoginType;
	public int clientVersion;
	public String platform;
	public String imei;
	public String deviceInfo;
	public final int maxOptionalStocks;
	public final int maxGroups;
	public final int maxAlerts;
	public final int minVersion;
	public int lastSyncFlag;
	public int vipLevel;
	public int screenMode;
	public int pointsBalance;
	public int pointsUsed;
	public boolean pushEnabled;
	public boolean tradeEnabled;
	public static CJFCX jfcxHelper;
	public boolean loggedIn;
	public boolean verified;
	public CLoginResult loginResult;
	public CUserPointsData pointsData;
	public String avatarUrl;
	public String infoTime;
	public String stockListTime;
	public static int loginCount = 0;
	public static boolean autoLoginEnabled = false;
	public boolean pointsChecked;
	public static boolean firstRun = true;
	public static final android.os.Parcelable.Creator CREATOR = new CUserInfoCreator();

}

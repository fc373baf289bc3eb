/*
 * Holds the outcome of a login call as a parcelable value: a code, a message, an extra message, a
 * flag and a type. writeToParcel and the package-private Parcel constructor move these five fields
 * in one fixed order. CLoginResultCreator, exposed as CREATOR, calls that constructor to rebuild
 * instances.
 */
package com.galvizo.http.data.user;

import android.os.Parcel;

import com.galvizo.http.data.CDataInterface;

public class CLoginResult implements CDataInterface
{

    public CLoginResult()
    {
        resultCode = 0;
        resultMessage = null;
        extraMessage = null;
        resultFlag = 0;
        resultType = 0;
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them: type, code, message, flag,
     * extra. The short type travels as an int and is cast back to short here.
     */
    CLoginResult(Parcel parcel)
    {
        resultCode = 0;
        resultMessage = null;
        extraMessage = null;
        resultType = 0;
        resultType = (short)parcel.readInt();
        resultCode = parcel.readInt();
        resultMessage = parcel.readString();
        resultFlag = parcel.readInt();
        extraMessage = parcel.readString();
    }

    public int describeContents()
    {
        return 0;
    }

    public String toString()
    {
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append((new StringBuilder("result code : ")).append(resultCode).toString());
        stringbuffer.append((new StringBuilder("result message : ")).append(resultMessage).toString());
        return stringbuffer.toString();
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeInt(resultType);
        parcel.writeInt(resultCode);
        parcel.writeString(resultMessage);
        parcel.writeInt(resultFlag);
        parcel.writeString(extraMessage);
    }

    public static final android.os.Parcelable.Creator CREATOR = new CLoginResultCreator();
    public int resultCode;
    public String resultMessage;
    public String extraMessage;
    public int resultFlag;
    public short resultType;

}

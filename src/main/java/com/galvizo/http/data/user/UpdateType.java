package com.galvizo.http.data.user;

public enum UpdateType
{
    /**
     * These byte codes are written to parcels and decoded in
     * CUserOptionalStockInfo.Update(Parcel). Both places must agree.
     */
    UPDATE((byte)0), ADD((byte)1), DELETE((byte)2);

    public final byte getCode()
    {
        return code;
    }

    private UpdateType(byte code)
    {
        this.code = code;
    }

    private final byte code;
}

/*
 * Parses an int result code followed by a string with a length prefix. code stays -1 and message
 * stays empty until a parse succeeds.
 */
package com.galvizo.protocol;

import java.io.DataInputStream;

public final class ResultResponse extends ResponseHandler {
    protected int code = -1;
    protected String message = "";

    public final int getCode() {
        return this.code;
    }

    @Override
    public final boolean parse(DataInputStream dataIS) {
        try {
            int retCode = dataIS.readInt();
            String msg = DataUtil.readString(dataIS);
            this.code = retCode;
            this.message = msg;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Always returns true. Both fields are assigned only after both reads, so a failed code
        // read leaves them unchanged.
        return true;
    }

    public final String getMessage() {
        return this.message;
    }
}

/*
 * Parses a reply made of a short status and a string with a length prefix. It picks one of two
 * fixed titles: the first for status 0, the second for any other value. status stays -1 and the
 * texts stay empty until a parse succeeds.
 */
package com.galvizo.protocol;

import java.io.DataInputStream;
import java.io.IOException;

public final class NoticeResponse extends ResponseHandler {
    private short status = -1;
    private String message = "";
    private String title = "";

    public final short getStatus() {
        return this.status;
    }

    @Override
    public final boolean parse(DataInputStream dataIS) {
        try {
            short status2 = dataIS.readShort();
            this.status = status2;
            String msg = DataUtil.readString(dataIS);
            this.title = status2 == 0 ? "温馨提示" : "错误提示";
            this.message = msg;
            return true;
        } catch (IOException e) {
            // Only a failed status read lands here, since DataUtil.readString catches its own
            // errors.
            return false;
        }
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getTitle() {
        return this.title;
    }
}

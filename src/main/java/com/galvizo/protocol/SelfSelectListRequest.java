/*
 * Builds a command 3003 request and pairs it with a SelfSelectResponse that holds the same stock
 * vector. The body holds the group name encoded with the session key, two zero ints, the sort
 * type, a count, and then one int per stock code. The body is written in onParsed, not in the
 * constructor, so setStocks must be called first. onParsed also hands sortType to the response as
 * its op type.
 */
package com.galvizo.protocol;

import com.galvizo.yicai.CodeMessage;

import java.util.Vector;

public final class SelfSelectListRequest extends HttpRequestTask {
    private short sortType;
    private Vector stocks = new Vector();
    private String groupName = "";

    public SelfSelectListRequest(int sessionKey) {
        setSessionKey(sessionKey);
        this.data = new SelfSelectResponse();
        resetRequestData();
    }

    /**
     * The response gets the same Vector object, so codes the response removes while parsing also
     * leave this request's list.
     */
    public final void setStocks(Vector stocks) {
        this.stocks = stocks;
        if (this.data != null) {
            ((SelfSelectResponse) this.data).setStocks(stocks);
        }
    }

    @Override
    public final short getCommandCode() {
        return 3003;
    }

    @Override
    final String getRequestTag() {
        // Codes are appended with no separator, so codes 1 and 23 and codes 12 and 3 both give 123
        // in the tag.
        int size = this.stocks == null ? 0 : this.stocks.size();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < size; i++) {
            int code = Integer.valueOf(((CodeMessage) this.stocks.elementAt(i)).code).intValue();
            sb.append(code);
        }
        return getClass().getSimpleName() + this.groupName + this.sortType + sb.toString();
    }

    public final Vector getStocks() {
        return this.stocks;
    }

    @Override
    public final void onParsed() {
        int size;
        int i = 0;
        // Reassigning the saved values links the current vector to the response again and passes
        // the sort type on as the op type before writing.
        String tempGroup = this.groupName;
        short tempSortType = this.sortType;
        Vector oldStocks = this.stocks;
        this.groupName = tempGroup;
        setStocks(oldStocks);
        this.sortType = tempSortType;
        if (this.data != null) {
            ((SelfSelectResponse) this.data).setOpType(tempSortType);
        }
        // A null list throws before anything is written, so the size check below always finds a
        // list.
        if (oldStocks == null) {
            throw new NullPointerException("zxg is null");
        }
        try {
            this.requestData.writeEncodedString(tempGroup, getSessionKey());
            this.requestData.writeInt(0);
            this.requestData.writeInt(0);
            this.requestData.writeShort(tempSortType);
            if (oldStocks == null) {
                size = 0;
            } else {
                size = oldStocks.size();
            }
            // The count is written first, followed by one int per code, in list order.
            this.requestData.writeInt(size);
            while (i < size) {
                int code = Integer.valueOf(((CodeMessage) oldStocks.elementAt(i)).code).intValue();
                this.requestData.writeInt(code);
                i++;
            }
        } catch (Exception e) {
        }
    }
}

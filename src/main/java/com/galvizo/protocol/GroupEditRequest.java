/*
 * Builds a command 1205 request and keeps the reply in a ResultResponse. The body holds a user id
 * encoded with the session key, then stock code, market, the constant 4, name and memo. send keeps
 * its arguments in fields; getRequestTag keys the request by them, and onParsed passes them back
 * to send.
 */
package com.galvizo.protocol;

public final class GroupEditRequest extends HttpRequestTask {
    protected String marketCode = "";
    protected String remark = "";
    protected String stockCode = "";
    protected String stockName = "";
    protected String userId = "";

    /**
     * The session key is set before any send, since send encodes the first string with it.
     */
    public GroupEditRequest(int sessionKey) {
        this.data = new ResultResponse();
        setSessionKey(sessionKey);
        resetRequestData();
    }

    public final void send(String transactionId, String code, String market, String name, String memo) {
        this.userId = transactionId;
        this.stockCode = code;
        this.marketCode = market;
        this.stockName = name;
        this.remark = memo;
        try {
            this.requestData.writeEncodedString(transactionId, getSessionKey());
            this.requestData.writeString(code);
            this.requestData.writeString(market);
            this.requestData.writeInt(4);
            this.requestData.writeString(name);
            this.requestData.writeString(memo);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final short getCommandCode() {
        return 1205;
    }

    @Override
    public final String getRequestTag() {
        // The tag joins the class name with stock code, market, name and memo, but not the user
        // id. For example, code 600000, market SH, name A and memo B give
        // GroupEditRequest600000SHAB.
        return String.valueOf(getClass().getSimpleName()) + this.stockCode + this.marketCode + this.stockName + this.remark;
    }

    @Override
    public final void onParsed() {
        send(this.userId, this.stockCode, this.marketCode, this.stockName, this.remark);
    }
}

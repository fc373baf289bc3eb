/*
 * Builds the body of a command 2801 request from three strings and keeps the reply in a
 * NoticeResponse. The first string is written encoded with the session key, and the other two are
 * written plain. All three are kept in fields, so onParsed can reset the body and write it again
 * with the same values.
 */
package com.galvizo.protocol;

public final class ChangePasswordRequest extends HttpRequestTask {
    private String userName;
    private String password;
    private String token;

    public ChangePasswordRequest() {
        this.data = new NoticeResponse();
        resetRequestData();
    }

    /**
     * setSessionKey runs before the write because sendCredentials encodes the first string with
     * getSessionKey().
     */
    public ChangePasswordRequest(String transactionId, String username, String password2, int userId) {
        this.data = new NoticeResponse();
        setSessionKey(userId);
        resetRequestData();
        sendCredentials(transactionId, username, password2);
    }

    /**
     * Stores the arguments, in order, in userName, password and token. If any write throws,
     * resetRequestData is called instead of keeping the partial body.
     */
    private void sendCredentials(String transactionId, String username, String password2) {
        this.userName = transactionId;
        this.password = username;
        this.token = password2;
        if (this.requestData != null) {
            try {
                this.requestData.writeEncodedString(transactionId, getSessionKey());
                this.requestData.writeString(username);
                this.requestData.writeString(password2);
            } catch (Exception e) {
                resetRequestData();
            }
        }
    }

    @Override
    public final short getCommandCode() {
        return 2801;
    }

    @Override
    final String getRequestTag() {
        return getClass().getSimpleName();
    }

    public final String getToken() {
        return this.token;
    }

    @Override
    public final void onParsed() {
        resetRequestData();
        sendCredentials(this.userName, this.password, this.token);
    }
}

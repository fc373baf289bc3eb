/*
 * Sends one name, encoded with the session key, under command 2901, and parses the reply with
 * SyncResponse.
 */
package com.galvizo.protocol;

/**
 * 简单请求对象。
 * 
 */
public final class SimpleRequest extends HttpRequestTask {
    private String name;

    /**
     * @param name 用户名, 以会话号编码后发送; 应答由 SyncResponse 解析
     */
    public SimpleRequest(String name) {
        this.name = name;
        this.data = new SyncResponse();
        resetRequestData();
        // onParsed writes the encoded name, so the body is ready as soon as the constructor
        // returns; resetRequestData must run first so the write starts on an empty buffer.
        onParsed();
    }

    /**
     * @return 命令码
     */
    @Override
    public final short getCommandCode() {
        return 2901;
    }

    @Override
    final String getRequestTag() {
        return getClass().getSimpleName() + name;
    }

    @Override
    public final void onParsed() {
        if (null != requestData) {
            try {
                // If encoding fails, the stack trace is printed and the body keeps whatever was
                // written before the failure.
                requestData.writeEncodedString(name, getSessionKey());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}

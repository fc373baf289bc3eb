package com.galvizo.protocol;

/**
 * 简单请求对象。
 * 
 */
public final class SimpleRequest extends HttpRequestTask {
    private String name;

    /**
     * @return 命令码
     */
    @Override
    public final short getCommandCode() {
        // Fixed command code, whatever the name.
        return 2901;
    }

    @Override
    final String getRequestTag() {
        return getClass().getSimpleName() + name;
    }

    @Override
    public final void onParsed() {
        // Body is the name with the session key; nothing is written when there is no buffer.
        if (null != requestData) {
            try {
                requestData.writeRequest(name, getSessionKey());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}

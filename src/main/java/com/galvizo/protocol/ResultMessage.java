/*
 * Holds a numeric return code paired with a message text, for example the -1 and server message
 * that SyncResponse records on failure.
 */
package com.galvizo.protocol;

import java.io.Serializable;

/**
 * 消息处理返回类。
 */
public final class ResultMessage implements Serializable {
    /** 返回码. */
    protected int code = 0;

    /** 返回消息. */
    protected String message = "";

    public ResultMessage() {
    }

    public ResultMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public final String getMessage() {
        // A null message is reported as "", although toString prints the raw field.
        return null == message ? "" : message;
    }

    /**
     * 设置返回码。
     */
    public final void setCode(int code) {
        this.code = code;
    }

    /**
     * 设置返回消息。
     */
    public final void setMessage(String message) {
        this.message = message;
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public final String toString() {
        return "[" + getClass().getSimpleName() + "] id : " + code + " msg : " + message;
    }
}

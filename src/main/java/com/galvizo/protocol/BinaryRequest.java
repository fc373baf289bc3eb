/*
 * Builds the binary body of a paged stock list request from the paging state held in a
 * StockListResponse. After each parse, onParsed clears the body and encodes it again, so the next
 * request echoes the reply's cursor token, offset and flag, plus the codes of rows that already
 * have a previous close. refresh() first calls advance() on the response, which moves the offset
 * back one page and clears the cursor token and count. After that, the rewritten body sends cursor
 * 0 and all refresh codes as 0. getCommandCode and getRequestTag are both derived from that same
 * response state.
 */
package com.galvizo.protocol;

import java.util.ArrayList;

import com.galvizo.yicai.StockQuote;

/**
 * 二进制股票列表请求。
 * 
 */
public final class BinaryRequest extends HttpRequestTask {
    /** 请求的版本。 */
    protected int version = 1;

    /** 请求类型. */
    protected byte category = 1;

    /** 请求股票代码. */
    protected String param = "";

    /** 请求股票代码、板块列表. */
    protected int[] ids = null;

    public BinaryRequest() {
        super();
        // The StockListResponse stored here holds the paging state; encode and getCommandCode
        // reach it through getResult() cast to StockListResponse.
        this.data = new StockListResponse();
        resetRequestData();
    }

    /**
     * 二进制编码。
     * 
     * @param tmpCategory
     *            请求类型.
     * @param param
     *            请求股票代码.
     * @param message
     *            请求股票代码、板块列表.
     */
    public final void encode(byte tmpCategory, String param, int[] message) {
        this.category = tmpCategory;
        this.param = param;
        this.ids = message;
        // The body layout in write order is: int cursor token, byte protocol type, the param
        // string only when the type is negative, byte category, byte flag, byte version times page
        // size, short offset, short id count with one int per id, and byte row count with one int
        // per row.
        StockListResponse response = (StockListResponse) getResult();
        this.version = response.getVersion();
        try {
            int tmpCount = 0;
            if (null != response) {
                tmpCount = response.getCursorToken();
            }
            requestData.writeInt(tmpCount);
            byte tmpType = (byte) (null == response ? (short) 0 : response
                    .getProtocolType());
            requestData.writeByte(tmpType);
            // A negative protocol type is the only case that carries the param string, so the
            // server side must read it only for negative types.
            if (tmpType < 0) {
                requestData.writeString(param);
            }

            requestData.writeByte(tmpCategory);

            byte marketCode = (byte) (null == response ? (short) 0 : response
                    .getFlag());
            requestData.writeByte(marketCode);

            // The byte cast keeps the low 8 bits: with version 1 and page size 20 the byte is 20.
            byte max = (byte) ((this.version) *
                    (null == response ? 0 : response.getPageSize()));
            requestData.writeByte(max);

            int offset = null == response ? 0 : response.getOffset();
            requestData.writeShort((short) offset);

            short codesize = null != ids ? (short) ids.length : 0;
            requestData.writeShort(codesize);
            for (int c = 0; c < codesize; c++) {
                requestData.writeInt(ids[c]);
            }

            ArrayList items = null == response ? null : response.getItems();
            byte refreshCount = (byte) (null == items ? 0 : items.size());
            requestData.writeByte(refreshCount);

            // 仅对已有前收盘的股票回传代码
            for (int i = 0; i < refreshCount; i++) {
                StockQuote item = (StockQuote) items.get(i);
                if (null != item) {
                    // A code is sent only for a row that has a previous close, and only while the
                    // cursor token is nonzero. Other rows, including null rows, get a 0, so the
                    // number of ints always equals refreshCount. After advance() resets the cursor
                    // token to 0, every slot is 0.
                    if (item.prevClose > 0 && tmpCount > 0) {
                        requestData.writeInt(item.code);
                    } else {
                        requestData.writeInt(0);
                    }
                } else {
                    requestData.writeInt(0);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.galvizo.protocol.HttpRequestTask#getCommandCode()
     */
    @Override
    public final short getCommandCode() {
        StockListResponse response = (StockListResponse) getResult();
        if (null != response) {
            // The command code follows the response kind: FORMAT_LEGACY gives 21415 and
            // FORMAT_EXTENDED gives 22009. A null response or any other kind gives 0.
            if (response.getKind() == StockListResponse.FORMAT_LEGACY) {
                return 21415;
            } else if (response.getKind() == StockListResponse.FORMAT_EXTENDED) {
                return 22009;
            }
        }
        return 0;
    }

    /**
     * Steps the shared response back a page and then reuses onParsed to rebuild the body with the
     * last category, param and ids.
     */
    public final void refresh() {
        if (null != this.data) {
            ((StockListResponse) this.data).advance();
        }
        onParsed();
    }

    @Override
    public final void onParsed() {
        // The buffer is cleared first so encode appends to an empty body; without the reset,
        // successive encodings would pile up in one request.
        resetRequestData();
        encode(category, param, ids);
    }

    /**
     * The tag joins the class name with kind, |protocolType|, a sign digit (0 when positive, 1
     * otherwise), |flag|, its sign digit, offset, version, param and category. For example, kind
     * 0, type -12, flag 42, offset 20, version 1, param "abc" and category 1 give
     * "BinaryRequest0121420201abc1".
     */
    @Override
    final String getRequestTag() {
        final StringBuilder sb;

        StockListResponse response = (StockListResponse) getResult();

        sb = new StringBuilder();
        sb.append(this.getClass().getSimpleName());
        sb.append(Math.abs(response.getKind()));
        sb.append(Math.abs(response.getProtocolType()));
        sb.append(response.getProtocolType() > 0 ? 0 : 1);
        sb.append(Math.abs(response.getFlag()));
        sb.append(response.getFlag() > 0 ? 0 : 1);
        sb.append(response.getOffset());
        sb.append(version);
        sb.append(param);
        sb.append(category);

        return sb.toString();
    }
}

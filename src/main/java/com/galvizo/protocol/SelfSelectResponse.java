/*
 * Parses the reply to a stock-list request. It reads an int result code and a message; for a code
 * of zero or more, it then reads three counts and one record per rejected code. Rejected codes are
 * removed from the stock vector, which SelfSelectListRequest sets to its own list, and their texts
 * are joined into one message. When nothing is rejected, the counts are copied into static fields
 * of SyncResponse. getMessage later chooses the shown text from the result code and the op type.
 */
package com.galvizo.protocol;

import com.galvizo.yicai.CodeMessage;

import java.io.DataInputStream;
import java.util.Vector;

public final class SelfSelectResponse extends ResponseHandler {
    private int opType = 0;
    private Vector stocks = new Vector();
    /**
     * Holds the result code read by parse, which is -1 until a parse. getResultCode and
     * setResultCode read and write it.
     */
    private int responseTimeout = -1;
    private String message = "";

    public final int getResultCode() {
        return this.responseTimeout;
    }

    public final void setResultCode(int resultCode) {
        this.responseTimeout = resultCode;
    }

    public final void setStocks(Vector stocks) {
        this.stocks = stocks;
    }

    @Override
    public final boolean parse(DataInputStream dataIS) {
        try {
            this.responseTimeout = dataIS.readInt();
            String msg = DataUtil.readString(dataIS);
            // A negative code replaces the inherited message list with one ResultMessage carrying
            // the text just read. No counts are read.
            if (this.responseTimeout < 0) {
                Vector vector = getMessages();
                if (vector != null) {
                    vector.removeAllElements();
                    vector.add(new ResultMessage(0, msg));
                }
            } else {
                // The three counts are read in order. Only the third sets how many error records
                // follow.
                int countCodes = dataIS.readInt();
                int countSuccess = dataIS.readInt();
                int countError = dataIS.readInt();
                if (countError > 0) {
                    String msg2 = "";
                    int i = 0;
                    // Each error record is an int code, an int flag and a string.
                    while (i < countError) {
                        int code2 = dataIS.readInt();
                        // drop the rejected code from the local list
                        int j = 0;
                        while (true) {
                            if (j >= this.stocks.size()) {
                                break;
                            } else if (Integer.valueOf(((CodeMessage) this.stocks.elementAt(j)).code).intValue() == code2) {
                                // Only the first matching entry is removed.
                                this.stocks.removeElementAt(j);
                                break;
                            } else {
                                j++;
                            }
                        }
                        int errorFlag = dataIS.readInt();
                        String msg3 = DataUtil.readString(dataIS);
                        StringBuilder sb = new StringBuilder(String.valueOf(msg2));
                        // Flag 1 replaces the record's string with a fixed text.
                        if (errorFlag == 1) {
                            msg3 = "匹配不正确，请重新输入。";
                        }
                        // Each record adds one line. For example, codes 600001 and 2 give "600001
                        // text\n2  text\n".
                        msg2 = sb.append(code2).append("  ").append(msg3).append("\n").toString();
                        i++;
                    }
                    this.message = msg2;
                }
                if (countError == 0) {
                    // recordCount and totalRecords both get the first count, and pageIndex and
                    // flags both get the second.
                    SyncResponse.recordCount = countCodes;
                    SyncResponse.pageIndex = countSuccess;
                    SyncResponse.totalRecords = countCodes;
                    SyncResponse.flags = countSuccess;
                    // A fixed text is chosen by opType 1, 2 or 0; any other opType leaves the text
                    // empty.
                    String s = "";
                    if (this.opType == 1) {
                        s = "自选添加成功";
                    } else if (this.opType == 2) {
                        s = "自选删除成功";
                    } else if (this.opType == 0) {
                        s = "自选更新成功";
                    }
                    this.message = s;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always returns true. Fields set before a read failure keep their values.
        return true;
    }

    public final int getOpType() {
        return this.opType;
    }

    public final void setOpType(int opType2) {
        this.opType = opType2;
    }

    public final String getMessage() {
        // On result code zero the text built in parse, including per-code errors, is kept.
        if (this.responseTimeout == 0) {
            if (this.message.length() > 0) {
                return this.message;
            }
            // When message is empty, the text is chosen by opType as in parse and stored.
            String msg = "";
            if (this.opType == 1) {
                msg = "自选添加成功";
            } else if (this.opType == 2) {
                msg = "自选删除成功";
            } else if (this.opType == 0) {
                msg = "自选更新成功";
            }
            this.message = msg;
        } else {
            // Any nonzero code, negative or positive, overwrites message with a fixed failure
            // text. The texts built in parse are then not returned.
            this.message = "操作失败";
        }
        return this.message;
    }

    public final Vector getStocks() {
        return this.stocks;
    }
}

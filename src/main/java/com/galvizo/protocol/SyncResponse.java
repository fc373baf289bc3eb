/*
 * Parses a sync reply: an int status and a message, then, on success, a record count, a page index
 * and a list of int codes. Those codes become CodeMessage entries with empty messages. The
 * counters and the updated flag are static, so every SyncResponse instance shares and overwrites
 * them.
 */
package com.galvizo.protocol;

import com.galvizo.yicai.CodeMessage;

import java.io.DataInputStream;
import java.util.Vector;

/**
 * 同步数据返回数据类。
 * 
 */
public final class SyncResponse extends ResponseHandler {

    public static int recordCount = 0;

    public static int pageIndex = 0;

    public static int totalRecords = 0;

    public static int flags = 0;

    public static boolean updated = false;

    /** 股票列表。 */
    private Vector entries = new Vector();

    /**
     * @return 股票列表。
     */
    public final Vector getList() {
        return entries;
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.galvizo.protocol.ResponseHandler#parse(java.io.DataInputStream)
     */
    @Override
    public final boolean parse(DataInputStream dis) {
        try {
            if (entries == null) {
                entries = new Vector();
            }

            int code = dis.readInt();
            String msg = DataUtil.readString(dis);

            // A nonzero status stores the server message as a ResultMessage with code -1 and
            // leaves entries unchanged.
            if (code != 0) {
                getMessages().add(new ResultMessage(-1, msg));
                updated = true;
            } else {

                recordCount = dis.readInt();
                pageIndex = dis.readInt();

                int count = dis.readInt();

                // The new list holds only codes absent from the previous list. For example, an old
                // list [1, 2] with reply codes [2, 3] gives [3].
                Vector local = this.entries;
                this.entries = new Vector();
                for (int i = 0; i < count; i++) {
                    code = dis.readInt();
                    if (DataUtil.indexOfId(local, code) < 0) {
                        CodeMessage cm = new CodeMessage(code, "");
                        this.entries.addElement(cm);
                    }
                }
                // updated is set on both the success and the error path, but not when reading
                // throws.
                updated = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }
}

/*
 * Shared helpers for the protocol classes. It offers a linear search of CodeMessage vectors by
 * code and a string reader whose data carries a length prefix, used by the response parsers. It
 * also holds two static vectors, stockList and recentItems, which are global state for every
 * caller. updateRecent changes both vectors while holding the class lock.
 */
package com.galvizo.protocol;

import com.galvizo.yicai.CodeMessage;

import java.io.DataInputStream;
import java.util.Vector;

public final class DataUtil {
    public static Vector stockList = new Vector();
    public static Vector recentItems = new Vector();

    /**
     * Returns the first index whose CodeMessage code equals id. It returns -1 for a null vector or
     * when nothing matches. Every element must be a CodeMessage, or the cast throws.
     */
    public static int indexOfId(Vector vector, int id) {
        if (vector != null) {
            for (int i = 0; i < vector.size(); i++) {
                int code = ((CodeMessage) vector.elementAt(i)).code;
                if (code == id) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * For Long.MIN_VALUE the negation overflows, and the result stays negative.
     */
    public static long abs(long n) {
        return n < 0 ? -n : n;
    }

    /**
     * Reads a string prefixed by its length in chars; a negative length or a read error gives "".
     */
    public static String readString(DataInputStream dataIS) {
        String s;
        try {
            // The length counts chars of two bytes each, so a length of 3 reads six more bytes.
            short stringLen = dataIS.readShort();
            if (stringLen < 0) {
                s = "";
            } else {
                char[] chars = new char[stringLen];
                int i = 0;
                while (true) {
                    if (i >= stringLen) {
                        break;
                    }
                    chars[i] = dataIS.readChar();
                    i = (short) (i + 1);
                }
                s = new String(chars);
            }
        } catch (Exception e) {
            e.printStackTrace();
            s = "";
        }
        return s;
    }

    /**
     * Moves the stock to the front of the recent list (at most 20 entries) and refreshes its name in the stock list.
     */
    public static synchronized void updateRecent(int stockcode, String stockname) {
        // The static synchronized method already holds the DataUtil.class lock, so this block
        // takes the same lock again.
        synchronized (DataUtil.class) {
            int index = indexOfId(recentItems, stockcode);
            if (index >= 0) {
                recentItems.removeElementAt(index);
            }
            // When 20 entries remain after any duplicate is removed, the entry at index 0 is
            // dropped before the new one is inserted there. This keeps the size at 20.
            if (recentItems.size() >= 20) {
                recentItems.removeElementAt(0);
            }
            CodeMessage stock = new CodeMessage(stockcode, stockname);
            recentItems.add(0, stock);
            Vector slist = stockList;
            int index2 = indexOfId(slist, stockcode);
            if (index2 >= 0) {
                ((CodeMessage) slist.elementAt(index2)).message = stockname;
            }
        }
    }
}

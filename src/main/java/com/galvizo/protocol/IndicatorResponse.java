/*
 * Parses an indicator reply for one stock into 13 XInt32 values, one per label, plus a text, and
 * wraps that text into lines for drawing. parse fills data only when the first int equals the code
 * of the StockQuote set through setStock and bit 0 of the flag byte is set. It also refreshes the
 * stock name in DataUtil's recent list. Without a stock, reading stock.code throws and parse
 * returns false.
 */
package com.galvizo.protocol;

import android.graphics.Paint;

import com.galvizo.http.BitEncode.XInt32;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.StockQuote;

import java.io.DataInputStream;
import java.util.Vector;

public final class IndicatorResponse extends ResponseHandler {
    private String[] labels = {"指标/日期", "每股收益", "每股净资产", "净资产收益", "市盈率", "市净率", "总股本", "实际流通", "限售流通", "流通市值", "总市值", "股东户数", "户均持股"};
    private StockQuote stock;
    private String text;
    /**
     * parse writes values[i] for each index of labels, so an array set through setValues must hold
     * at least 13 non-null entries.
     */
    private XInt32[] values = new XInt32[13];
    private Vector lines = new Vector();

    public IndicatorResponse() {
        initValues();
    }

    /**
     * Puts a fresh XInt32(0) in every slot, so parse can call setBits directly. The array and the
     * vector are created again only when null.
     */
    private void initValues() {
        if (this.values == null) {
            this.values = new XInt32[13];
        }
        for (int i = 0; i < 13; i++) {
            this.values[i] = new XInt32(0);
        }
        if (this.lines == null) {
            this.lines = new Vector();
        }
    }

    public final StockQuote getStock() {
        return this.stock;
    }

    /**
     * Splits the text into lines that fit the given width, breaking at CR/LF as well.
     */
    public final Vector wrapText(float width, Paint fontPaint) {
        // Refills the same lines vector and returns it. An empty or null text, or a null paint,
        // yields an empty vector.
        if (this.lines != null) {
            this.lines.removeAllElements();
            String srcText = this.text;
            Vector vector = this.lines;
            if (srcText != null && srcText.length() != 0 && fontPaint != null) {
                // 2 is subtracted from the width as a margin before any fitting.
                float availableWidth = width - 2.0f;
                char[] chars = srcText.toCharArray();
                // maxCount estimates how many chars fit, from the average width of a three-char
                // sample. For example, width 302 and a sample width of 60 give 300 / 20 = 15.
                int maxCount = (int) (availableWidth / (fontPaint.measureText("操盘手") / 3.0f));
                int charsLength = chars.length;
                int start = -1;
                int i = 0;
                while (i < charsLength) {
                    if (chars[i] == 13 || chars[i] == 10) {
                        // A CR or LF closes the open line. Consecutive breaks add no empty lines,
                        // because start is already -1.
                        if (start >= 0 && i > start) {
                            vector.addElement(new String(chars, start, i - start));
                            start = -1;
                        }
                    } else {
                        if (start < 0) {
                            start = i;
                        }
                        // Once the run reaches maxCount chars, or at the last char, the text
                        // through i is measured. If it is too wide, the line ends before i and i
                        // starts the next line.
                        if ((i - start >= maxCount || i == charsLength - 1) && fontPaint.measureText(new String(chars, start, (i - start) + 1)) > availableWidth) {
                            vector.addElement(new String(chars, start, i - start));
                            start = i;
                        }
                        // When the text does not end in CR or LF, the last char flushes the open
                        // line. This includes a char that was just pushed to a new line.
                        if (i == charsLength - 1) {
                            vector.addElement(new String(chars, start, (i - start) + 1));
                        }
                    }
                    i++;
                }
            }
        }
        return this.lines;
    }

    public final void setStock(StockQuote stock2) {
        this.stock = stock2;
    }

    public final void setText(String t) {
        this.text = t;
    }

    public final void setValues(XInt32[] values2) {
        this.values = values2;
    }

    @Override
    public final boolean parse(DataInputStream dataIS) {
        boolean parsed = false;
        try {
            // Rebuilds the fields if the setters left them null.
            if (this.lines == null || this.values == null || this.values[0] == null) {
                initValues();
            }
            // The && short-circuits, so the flag byte is read only for a matching code. On a
            // mismatch, or when bit 0 is clear, nothing more is read and parse still returns true.
            if (dataIS.readInt() == this.stock.code && (dataIS.readByte() & 1) != 0) {
                this.stock.name = AppConfig.readShortString(dataIS);
                DataUtil.updateRecent(this.stock.code, this.stock.name);
                int size = this.labels.length;
                for (int i = 0; i < size; i++) {
                    this.values[i].setBits(dataIS.readInt());
                }
                if (this.lines != null) {
                    // Clears the old wrapped lines, since the text is about to change.
                    this.lines.removeAllElements();
                }
                this.text = "【分红】 " + AppConfig.readShortString(dataIS);
            }
            // Reached only when every read succeeded. Any exception skips it and returns false,
            // keeping values set before the failure.
            parsed = true;
        } catch (Exception e) {
        }
        return parsed;
    }

    public final XInt32[] getValues() {
        return this.values;
    }
}

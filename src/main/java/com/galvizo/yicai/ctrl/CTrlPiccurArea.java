/*
 * Draws an intraday minute chart with price and average-price lines, volume bars, an optional
 * net-flow line and four-line indicator band, a time axis, and a cross-hair info box for the
 * selected minute. setData pulls records, price levels and ranges from a MinuteData and builds the
 * axis labels. onLayout calls initColors, which splits the view height into price, volume and
 * optional indicator bands. drawBody then draws the series, the axis and the selection. Touch
 * methods turn an x coordinate into a record index and invalidate. Drawing needs ready (set in
 * onFinishInflate) and a non-null dataList.
 */
package com.galvizo.yicai.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.galvizo.protocol.MinuteData;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.StockQuote;
import com.galvizo.yicai.data.CodeTypeLabel;
import com.galvizo.yicai.data.QuoteValueRenderer;
import com.galvizo.yicai.data.minute.HistoryRecord;
import com.galvizo.yicai.data.minute.MinuteRecord;
import com.galvizo.yicai.info.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CTrlPiccurArea extends CTrlPicAreaAbstract {
    /**
     * Right edge of the plot in screen pixels, set by initColors to the last column inside the
     * right padding; indexToX maps index pointCount onto it.
     */
    protected int plotRight;
    /**
     * Volume-axis labels built by setData from volumeRange and drawn beside the volume band; null
     * until setData runs with a non-null volumeRange.
     */
    protected List markers = null;

    /** Bounding box of the drawable area (used to size the cross-hair info). */
    protected Rect rectBound = new Rect();

    /** Top Y of the indicator area in screen coordinates. */
    protected float indicatorTop;

    /** Bottom Y of the indicator area in screen coordinates. */
    protected float indicatorBottom;

    /**
     * When true, initColors reserves an indicator band, drawSeries adds the net-flow and four
     * indicator lines, and the info box gains a net-flow row.
     */
    protected boolean showAux = false;

    protected float topY;

    /**
     * Bottom of the chart frame, kept one text line above the bottom padding so the time-axis
     * labels fit below it.
     */
    protected float bottomY;

    /**
     * Pointer to current stock information.
     */
    protected StockQuote stockInfo = null;

    /**
     * Selected data point index in the dataList.
     */
    protected int selectedIndex = -1;

    /**
     * Number of data points across the chart.
     */
    protected int pointCount = 240;

    protected final int axisColor = 0xFF8C8C8C; // Color to draw axes

    /**
     * This flag indicates whether the view has finished creation.
     */
    protected boolean ready = false;

    public CTrlPiccurArea(Context context) {
        super(context);
    }

    public CTrlPiccurArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Clears the current data selection. */
    public final void clearSelection() {
        selectedIndex = -1;
        invalidate();
    }

    /** Returns the screen X coordinate of the i-th data point. */
    protected final float indexToX(int i) {
        // Linear interpolation from leftInset at i = 0 to plotRight at i = pointCount, e.g.
        // pointCount 240, leftInset 40, plotRight 520, i 120 gives (120*40 + 120*520) / 240 = 280.
        return ((pointCount - i) * leftInset + i * plotRight) / pointCount;
    }

    /** Gets the selected data point index. */
    public final int getSelectedIndex() {
        return selectedIndex;
    }

    /* Convert screen x-coordinate to a data index between 0 and pointCount */
    private float xToIndex(float x) {
        // Inverse of indexToX, clamped to 0..pointCount-1, e.g. x 280 with the numbers above gives
        // 240*240/480 = 120; the clamp uses pointCount, not the number of loaded records.
        float index;
        if (plotRight > leftInset) {
            index = pointCount * (x - leftInset) / (plotRight - leftInset);
        } else {
            // A zero or negative plot width falls back to the middle index, using integer division
            // (241 gives 120).
            index = pointCount / 2;
        }
        if (index >= pointCount) {
            index = pointCount - 1;
        }
        if (index < 0) {
            index = 0;
        }
        return index;
    }

    /**
     * Computes layout geometry only: the bounding rect, the frame top and bottom, the band edges
     * and plotRight; no colors are set here.
     */
    public final void initColors() {
        rectBound.set(getLeft() + getPaddingLeft(), getTop() + getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());

        topY = getTop() + getPaddingTop();
        bottomY = getTop() + getHeight() - getLineHeight() - getPaddingBottom();
        if (showAux) {
            // Eight units share the height left after one label line: four for price, two for
            // volume, and the rest after a label line goes to the indicator; e.g. bottomY - topY =
            // 330 with line height 10 gives unit 40, price 1..160, volume 162..241, indicator
            // 252..330.
            float unit = (bottomY - topY - getLineHeight()) / 8;
            priceTop = topY + 1;
            priceBottom = priceTop + unit * 4 - 1;
            volumeTop = priceTop + unit * 4 + 1;
            volumeBottom = volumeTop + unit * 2 - 1;
            // The int casts truncate the indicator edges to whole pixels.
            indicatorTop = (int) (volumeBottom + getLineHeight() + 1);
            indicatorBottom = (int) bottomY;

            plotRight = getLeft() + getWidth() - getPaddingRight() - 1;
        } else {
            // Without the indicator band, six units split four to price and the rest to volume;
            // indicatorTop and indicatorBottom keep whatever values they already held.
            float unit = (bottomY - topY) / 6;
            priceTop = topY + 1;
            priceBottom = topY + unit * 4 - 1;
            volumeTop = topY + unit * 4 + 1;
            volumeBottom = bottomY - 1;

            plotRight = getLeft() + getWidth() - getPaddingRight() - 1;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // drawBody draws nothing until this flag is set.
        this.ready = true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Geometry is recomputed only when the bounds change, so values from initColors persist
        // between layouts.
        if (!changed)
            return;

        initColors();
    }

    @Override
    protected void drawGridLines(Canvas canvas) {
        Paint p = paint;
        p.setColor(AppConfig.colorGray);

        final float xLeft = leftInset;
        final float xRight = getLeft() + getWidth() - getPaddingRight();

        final float yTop = topY;
        // Despite its name, this is the top padding edge; the horizontal division lines are spaced
        // down from it.
        final float yBottom = getTop() + getPaddingTop();

        final float colHeight = this.getLineHeight();

        p.setAntiAlias(true);
        p.setStrokeWidth(this.getResources().getDimensionPixelOffset(R.dimen.dip1));
        // Outer frame from topY to bottomY.
        drawStyledRect(canvas, xLeft - 1, yTop, xRight - 1, bottomY + 0.5f, Style.STROKE, p);
        // Indicates the sub area
        drawLineSegment(canvas, (leftInset + xRight) / 2, yTop, (leftInset + xRight) / 2, bottomY - 0.5f, p);
        if (divisionCount > 0) {
            // Divides the padded height minus one text line into divisionCount + 1 gaps so that
            // divisionCount lines fall evenly between them, e.g. a height of 330 with three
            // divisions gives a spacing of 82.5.
            float ypos = (getHeight() - getPaddingBottom() - getPaddingTop() - colHeight) / (divisionCount + 1);
            int len = divisionCount;
            for (int i = 0; i < len; i++) {
                drawLineSegment(canvas, xLeft, yBottom + ypos * (i + 1), xRight, yBottom + ypos * (i + 1), p);
            }
        }
    }

    @Override
    protected void drawHeaderItems(Canvas canvas) {
        // Price labels go beside the price band and volume markers beside the volume band, both
        // bounded by leftInset.
        drawRightAlignedTexts(canvas, this.headerItems, this.priceTop, this.leftInset, this.priceBottom);
        drawRightAlignedTexts(canvas, markers, this.volumeTop, this.leftInset, this.volumeBottom);
    }

    @Override
    protected final void drawBody(Canvas canvas) {
        if (!ready || dataList == null)
            return;

        drawSeries(canvas);
        drawTimeAxis(canvas);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Draw cross-hair lines and draw the select item information.
        final int len = dataList.size();
        // The index can point past the last loaded record when the touch falls on a minute not yet
        // recorded; the cross-hair is then skipped.
        if (selectedIndex >= 0 && selectedIndex < len) {
            MinuteRecord item = (MinuteRecord) dataList.elementAt(selectedIndex);
            final float xv = indexToX(selectedIndex);
            // XOR with 0xFFFFFF inverts the RGB channels and keeps alpha, so the cross-hair
            // contrasts with the background.
            paint.setColor(backgroundColor ^ 0xFFFFFF);
            paint.setAntiAlias(true);
            canvas.drawLine(xv, priceTop, xv, priceBottom, paint);
            canvas.drawLine(xv, volumeTop, xv, volumeBottom, paint);
            canvas.drawLine(xv, indicatorTop, xv, indicatorBottom, paint);
            paint.setColor(AppConfig.colorGrayBlue);
            // Calculate minute curve information area height.
            // Info lines: time, price, change, volume, plus long/short and net flow when shown

            int infoLineCount = contractType != 0 ? 5 : 4;

            if (showAux) {
                infoLineCount++;
            }

            // Calculate info width and start X position
            float infoW = leftInset - rectBound.left + 24;
            float infoX;
            // A selection in the first 120 indices puts the box at the right edge, keeping it away
            // from the cross-hair; 120 is fixed and does not follow pointCount.
            if (selectedIndex < 120) {
                // Draw on the right
                infoX = rectBound.right - infoW - 1;
            } else { // The caption on the left
                infoX = leftInset;
            }

            float infoY = priceTop + 1;

            // Show information

            float line = 13;

            applyTextSizeSp(paint, line);
            paint.setColor(checkBackgroundColor);
            paint.setStyle(Style.FILL);
            // Each row takes two text lines (a label, then a right-aligned value), so the height
            // is 2 * ascent * rows plus 6 pixels of padding; the stroked border is inset by one
            // pixel.
            canvas.drawRoundRect(new RectF(infoX, infoY - 1, infoX + infoW, infoY - 1 + (-paint.ascent()) * 2
                    * infoLineCount + 3 * 2), 3, 3, paint);
            paint.setStyle(Style.STROKE);
            paint.setColor(checkBorderColor);
            canvas.drawRoundRect(new RectF(infoX + 1, infoY, infoX + infoW - 1, infoY + (-paint.ascent()) * 2
                    * infoLineCount + 3 * 2), 3, 3, paint);

            // Moves the baseline down by one ascent plus 6 so that the first label sits inside the
            // top padding.
            infoY -= (paint.ascent() - 3 * 2);
            paint.setAntiAlias(true);
            applyTextSizeSp(paint, line);
            AppConfig.drawSizedText(canvas, "\u65f6\u95f4", infoX + 2, infoY, Align.LEFT, nameColor, line, paint);
            infoY -= paint.ascent() + 1;
            // Time is held as an hhmm integer, e.g. 935 is shown as "9:35" after zero-padding the
            // minutes.
            int minute = item.time;
            AppConfig
                    .drawSizedText(canvas, String.valueOf(minute / 100) + ":"
                            + AppConfig.padLeftZeros(minute % 100, 2), infoX + infoW - 1, infoY, Align.RIGHT, nameColor,
                            line, paint);

            infoY -= (paint.ascent() + 1);

            QuoteValueRenderer vr = new QuoteValueRenderer(paint);
            vr.signed = 13;
            vr.market = stockInfo.code;
            // The renderer's decimals field receives the previous close, which also serves as the
            // base of the change calculation below.
            vr.decimals = stockInfo.prevClose;
            vr.type = 0;

            AppConfig.drawSizedText(canvas, "\u4ef7\u683c", infoX + 2, infoY, Align.LEFT, nameColor, line, paint);
            infoY -= paint.ascent();
            infoY += 1;
            vr.value = item.price;
            vr.drawWithColors(colorArray, canvas, infoX + infoW - 1, infoY, Align.RIGHT);
            infoY -= (paint.ascent() + 1);

            AppConfig.drawSizedText(canvas, "\u6da8\u8dcc\u5e45", infoX + 2, infoY, Align.LEFT, nameColor, line, paint);
            infoY -= (paint.ascent() + 1);
            vr.type = 42;
            if (vr.decimals > 0) {
                // Change in hundredths of a percent, computed in long to avoid int overflow, e.g.
                // price 1050 against a previous close of 1000 gives 10000*50/1000 = 500; a
                // non-positive previous close yields 0.
                vr.value = (int) (10000L * (item.price - vr.decimals) / vr.decimals);
            } else {
                vr.value = 0L;
            }
            vr.drawWithColors(colorArray, canvas, infoX + infoW - 1, infoY, Align.RIGHT);
            infoY -= (paint.ascent() + 1);

            AppConfig.drawSizedText(canvas, "\u6210\u4ea4", infoX + 2, infoY, Align.LEFT, nameColor, line, paint);
            infoY -= (paint.ascent() + 1);
            vr.type = 5;
            vr.value = item.volume;
            vr.draw(canvas, infoX + infoW - 1, infoY, Align.RIGHT);
            // The long/short row uses item.count and appears only for contractType 1.
            if (contractType == 1) {
                infoY -= (paint.ascent() + 1);
                AppConfig.drawSizedText(canvas, "\u591a\u7a7a", infoX + 2, infoY, Align.LEFT, nameColor, line, paint);
                infoY -= (paint.ascent() + 1);
                vr.type = 1004;
                vr.value = item.count;
                vr.drawWithColors(colorArray, canvas, infoX + infoW - 1, infoY, Align.RIGHT);
            }

            if (showAux) {
                infoY -= (paint.ascent() + 1);
                AppConfig.drawSizedText(canvas, "\u51c0\u6d41", infoX + 2, infoY, Align.LEFT, AppConfig.colorGrayBlue,
                        line, paint);
                infoY -= (paint.ascent() + 1);
                // The net-flow row shows item.amount, matching the flow line drawn in drawSeries.
                vr.type = -105;
                vr.value = item.amount;
                vr.drawWithColors(colorArray, canvas, infoX + infoW - 1, infoY, Align.RIGHT);
            }
        }
    }

    /**
     * Maps a price to its Y coordinate in the price area.
     */
    protected float priceToY(int price) {
        // Maps priceLevels[0] to priceTop and priceLevels[4] to priceBottom, e.g. levels 1100 and
        // 900 on a band of 0..200 place price 1000 at (0*100 + 200*100)/200 = 100; equal levels
        // leave t at priceTop, and the result is clamped to the band.
        long mul = (long) priceTop * (price - priceLevels[4]);
        mul += (long) priceBottom * (priceLevels[0] - price);
        float t = priceTop;
        if (priceLevels[0] - priceLevels[4] != 0) {
            t = (int) (mul / (priceLevels[0] - priceLevels[4]));
        }
        if (t < priceTop) {
            t = priceTop;
        } else if (t > priceBottom) {
            t = priceBottom;
        }
        return t;
    }

    protected void drawSeries(Canvas g) {
        Paint p = this.paint;
        p.setStyle(Paint.Style.STROKE);
        float lastX = 0;
        float lastPrice = 0;
        float lastAvPrice = 0;
        float lastd = 0;
        float lastetc[] = new float[4];
        int lastClose = 0;
        boolean rising;
        float downHeight;
        final int len = dataList.size();

        // 开启抗锯齿
        p.setAntiAlias(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(2.5F);

        // A null stockInfo skips all series drawing; each segment runs from the previous point to
        // the current one, and on i == 0 the previous values are set to the current ones so the
        // first segment has zero length.
        for (int i = 0; i < len && stockInfo != null; i++) {
            if (i >= dataList.size())
                break;

            final float xv = indexToX(i);

            if (i == 0) {
                lastX = xv;
            }

            // Get j-th time data record
            MinuteRecord item = (MinuteRecord) dataList.elementAt(i);

            // Draw hold count minute curve
            if (contractType != 0 && item.count != 0) {
                if (item.count >= 0) {
                    p.setColor(AppConfig.upColor);
                } else {
                    p.setColor(AppConfig.downColor);
                }

                int position = item.count;
                // Maps a count in -10000..10000 around the band middle: +10000 reaches priceTop,
                // -10000 reaches priceBottom and 5000 reaches three quarters of the way up; values
                // outside that range are not clamped.
                float positionY = (int) (((long) priceTop * (position + 10000) + (long) priceBottom
                        * (10000 - position)) / 20000L);
                g.drawLine(xv, (priceTop + priceBottom) / 2, xv, positionY, p);
            }

            // Draw average line
            p.setColor(AppConfig.avgPriceLineColor);
            float avPrice = priceToY(item.avePrice);
            if (i == 0) {
                lastAvPrice = avPrice;
            }
            g.drawLine(lastX, lastAvPrice, xv, avPrice, p);

            // Draw price line
            p.setColor(AppConfig.priceLineColor);
            float priceY = priceToY(item.price);
            if (i == 0) {
                lastPrice = priceY;
            }
            g.drawLine(lastX, lastPrice, xv, priceY, p);

            // Draw volume bars
            if (item.volume > 0) {
                // Bar color compares with the previous minute's price, or with the previous close
                // for the first minute.
                int comparePrice = (i == 0) ? stockInfo.prevClose : lastClose;
                rising = (item.price >= comparePrice);
                if (rising) { // Rising
                    p.setColor(AppConfig.upColor);
                } else { // Dropping
                    p.setColor(AppConfig.downColor);
                }

                float yval;
                // Linear map with volumeRange[0] at volumeTop and volumeRange[2] at volumeBottom,
                // e.g. a range of 1000..0 on a band of 200..300 puts volume 500 at (300*500 +
                // 200*500)/1000 = 250.
                downHeight = (volumeBottom * (volumeRange[0] - item.volume) + volumeTop
                        * (item.volume - volumeRange[2]));

                if (volumeRange[0] - volumeRange[2] == 0L) {
                    // Inside this block the volume is positive, so a zero-width range draws a
                    // full-height bar.
                    yval = item.volume != 0 ? volumeTop : volumeBottom;
                } else {
                    yval = downHeight / (volumeRange[0] - volumeRange[2]);
                }

                if (yval < volumeTop) {
                    yval = volumeTop;
                } else if (yval > volumeBottom) {
                    yval = volumeBottom;
                }
                g.drawLine(xv, volumeBottom, xv, yval, p);
            }

            // Updated for every record, including zero-volume ones, so the next bar's color
            // compares with the immediately preceding minute.
            lastClose = item.price;

            float flowY;
            if (showAux) {
                // Draw net flow line
                paint.setColor(AppConfig.flowLineColor);
                long flow = item.amount;
                // The flow line is drawn in the price band: zero scale pins it to the middle,
                // otherwise it moves up to half the band height in proportion to |flow| /
                // flowScale[0], below the middle for negative flow; e.g. band 200, scale 1000,
                // flow -500 gives 50 below the middle.
                if (flowScale[0] == 0) {
                    flowY = priceBottom / 2 + priceTop / 2;
                } else {
                    float offset = (priceBottom - priceTop) / 2 * AppConfig.absLong(flow) / flowScale[0];
                    if (offset < 0) {
                        offset = 0;
                    } else if (offset > (priceBottom - priceTop) / 2) {
                        offset = (priceBottom - priceTop) / 2;
                    }
                    if (flow < 0) {
                        flowY = priceBottom / 2 + priceTop / 2 + offset;
                    } else {
                        flowY = priceBottom / 2 + priceTop / 2 - offset;
                    }
                }
                if (i == 0) {
                    lastd = flowY;
                }
                g.drawLine(lastX, lastd, xv, flowY, paint);

                // Draw the four lines of the indicator area
                for (int j = 0; j < 4; j++) {
                    p.setColor(AppConfig.lineColors[j]);

                    long part = item.values[j];
                    float auxY;
                    if (auxScale[0] == 0) {
                        auxY = indicatorBottom / 2 + indicatorTop / 2;
                    } else {
                        float offset = (int) ((indicatorBottom - indicatorTop) * AppConfig.absLong(part) / 2.0F)
                                / auxScale[0];
                        if (offset < 0) {
                            offset = 0;
                        } else if (offset > (indicatorBottom - indicatorTop) / 2) {
                            offset = (indicatorBottom - indicatorTop) / 2;
                        }
                        if (part < 0) {
                            auxY = indicatorBottom / 2 + indicatorTop / 2 + offset;
                        } else {
                            auxY = indicatorBottom / 2 + indicatorTop / 2 - offset;
                        }
                    }
                    if (0 == i) {
                        lastetc[j] = auxY;
                    }
                    g.drawLine(lastX, lastetc[j], xv, auxY, p);
                    lastetc[j] = auxY;
                }
            } else {
                // Without the indicator band the flow y is carried over, so lastd stays unchanged.
                flowY = lastd;
            }

            lastd = flowY;
            lastAvPrice = avPrice;
            lastPrice = priceY;
            lastX = xv;
        }

        // With no records but some history records present, a marker is drawn at the top-left of
        // the chart.
        if (len == 0 && (stockInfo.historyRecords == null ? 0 : stockInfo.historyRecords.length) > 0) {
            // Show marker
            drawMarker(g, indexToX(0), topY);
        }
    }

    /**
     * Draws an asterisk marker at the given position.
     */
    protected final void drawMarker(Canvas g, float xv, float yv) {
        Paint pen = this.paint;

        // Uses the shared paint at size 19, then resets it to 13, which is the size the other
        // drawing code applies.
        applyTextSizeSp(pen, 19);
        pen.setColor(AppConfig.colorDarkBlue);
        pen.setTextAlign(Align.CENTER);
        g.drawText("*", xv, yv - pen.ascent(), pen);

        // Restore to the default font size
        applyTextSizeSp(pen, 13);
    }

    /**
     * Draws the time axis.
     * 
     * @param g
     *            The device context from the canvas.
     */
    protected void drawTimeAxis(Canvas g) {
        if (NOTimeAxis) {
            return;
        }

        Paint p2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        p2.setAntiAlias(true);
        p2.setColor(axisColor);

        applyTextSizeSp(p2, 13);
        p2.setTextAlign(Align.CENTER);

        float[] xs = null;
        String[] labels = null;
        float xc = (leftInset + plotRight) / 2.0F;
        float axisY = bottomY - 1;
        final float yBase = axisY - p2.ascent();
        // Picks the label set by market: three variants for futures chosen by marketType, three
        // labels for market four, and five labels otherwise; the middle label's x is placed at
        // 1/2, 5/11 or 5/8 of the plot width.
        if (StockQuote.isFutureMarket(stockInfo.code)) {
            if (StockQuote.marketType == 1) {
                xs = new float[] { leftInset, xc, plotRight };
                labels = new String[] { "9:30", "12:00 13:30", "16:00" };
            } else if (StockQuote.marketType == 2) {
                xs = new float[] { leftInset, 6.0F * leftInset / 11.0F + (plotRight * 5 / 11), plotRight };
                labels = new String[] { "9:30", "12:00 13:00", "16:00" };
            } else {
                xs = new float[] { leftInset, leftInset * 3.0F / 8.0F + plotRight * 5 / 8, plotRight };
                labels = new String[] { "10:00", "12:30 14:30", "16:00" };
            }
        } else if (StockQuote.isMarketFour(stockInfo.code)) {
            xs = new float[] { leftInset, xc, plotRight };
            labels = new String[] { "9:15", "11:30 13:00", "15:15" };
        } else {
            xs = new float[] { leftInset, (leftInset * 3.0F + plotRight) / 4.0F, xc,
                    (leftInset + plotRight * 3) / 4.0F, plotRight };
            labels = new String[] { "9:30", "10:30", "11:30 13:00", "14:00", "15:00" };

            // The five default labels fall back to three when their combined text width exceeds
            // contentWidth - leftInset.
            float totalWidth = 0;
            for (int i = 0; i < labels.length; i++) {
                totalWidth += p2.measureText(labels[i]);
            }
            if (totalWidth > contentWidth - leftInset) {
                xs = new float[] { leftInset, xc, plotRight };
                labels = new String[] { "9:30", "11:30 13:00", "15:00" };
            }
        }

        int len = xs.length;
        for (int i = 0; i < len; i++) {
            if (labels[i] == null) {
                continue;
            }
            // The first label is left-aligned and the last right-aligned, so both stay inside the
            // plot edges.
            if (i == 0) {
                p2.setTextAlign(Align.LEFT);
                g.drawText(labels[i], xs[i], yBase, p2);
            } else if (i == len - 1) {
                p2.setTextAlign(Align.RIGHT);
                g.drawText(labels[i], xs[i], yBase, p2);
            } else {
                p2.setTextAlign(Align.CENTER);
                g.drawText(labels[i], xs[i], yBase, p2);
            }
        }
    }

    public final void selectAt(MotionEvent e) {
        // Selection follows xToIndex, so it is clamped to pointCount - 1 and not to the record
        // count.
        selectedIndex = (int) xToIndex(e.getX());
        invalidate();
    }

    /**
     * Replaces all chart data and rebuilds the axis labels but does not call invalidate; a redraw
     * must be triggered separately.
     */
    public final void setData(MinuteData data) {
        List markerList = null;
        stockInfo = data.getQuote();
        boolean f = StockQuote.isFutureMarket(stockInfo.code);
        boolean b = StockQuote.isMarketFour(stockInfo.code);
        // Horizontal resolution: trading minutes for futures, 270 for market four, otherwise 240.
        this.pointCount = f ? StockQuote.tradingMinutes() : b ? 270 : 240;

        this.dataList = data.getRecords();
        // The price range from the data becomes the net-flow scale; only element 0 is read when
        // drawing.
        this.flowScale = data.getPriceRange();
        this.volumeRange = data.getVolumeRange();
        this.auxScale = data.getIndicatorRange();
        this.priceLevels = data.getPriceLevels();

        // Create axis-label items
        List headerList = null;
        // Builds five labels from priceLevels[0..4], so the array needs at least five entries; the
        // middle label uses nameColor instead of the renderer's color.
        if (priceLevels != null) {
            headerList = new ArrayList(priceLevels.length);
            QuoteValueRenderer vr = new QuoteValueRenderer(null);
            vr.signed = 13;
            vr.market = stockInfo.code;
            vr.decimals = stockInfo.prevClose;
            vr.type = 2;
            vr.value = priceLevels[0];
            headerList.add(new CodeTypeLabel(0, vr.buildText(), vr.getColor()));
            vr.value = priceLevels[1];
            headerList.add(new CodeTypeLabel(0, vr.buildText(), vr.getColor()));
            vr.value = priceLevels[2];
            headerList.add(new CodeTypeLabel(0, vr.buildText(), nameColor));
            vr.value = priceLevels[3];
            headerList.add(new CodeTypeLabel(0, vr.buildText(), vr.getColor()));
            vr.value = priceLevels[4];
            headerList.add(new CodeTypeLabel(0, vr.buildText(), vr.getColor()));
        }

        // Called even when headerList is null, which clears the previous price labels.
        this.setHeaderItems(headerList);

        if (volumeRange != null) {
            // Builds three labels from volumeRange[0..2], matching the top, middle and bottom of
            // the volume band.
            markerList = new ArrayList(volumeRange.length);
            QuoteValueRenderer vr = new QuoteValueRenderer(null);
            vr.signed = 13;
            vr.market = stockInfo.code;
            vr.decimals = stockInfo.prevClose;
            vr.type = 27;
            vr.value = volumeRange[0];
            markerList.add(new CodeTypeLabel(0, vr.buildText(), vr.getColor()));
            vr.value = volumeRange[1];
            markerList.add(new CodeTypeLabel(0, vr.buildText(), vr.getColor()));
            vr.value = volumeRange[2];
            markerList.add(new CodeTypeLabel(0, vr.buildText(), vr.getColor()));
        }

        markers = markerList;
    }

    protected float volumeTop;
    protected float volumeBottom;
    protected float priceTop;
    protected float priceBottom;
    protected byte contractType;
    protected float contentWidth;
    /**
     * Net-flow scale; drawSeries reads only element 0, as the value that maps to half the price
     * band.
     */
    protected long[] flowScale;
    /**
     * Volume scale: element 0 maps to volumeTop and element 2 to volumeBottom.
     */
    protected long[] volumeRange;
    /**
     * Indicator scale; element 0 maps to half the indicator band.
     */
    protected long[] auxScale;
    protected boolean NOTimeAxis;
    /**
     * Holds MinuteRecord elements in minute order, indexed the same way as indexToX.
     */
    protected Vector dataList;
    /**
     * Five price levels from top to bottom; element 0 maps to priceTop and element 4 to
     * priceBottom.
     */
    protected int[] priceLevels;

    public final void onTouchSelect(MotionEvent e) {
        // Same mapping as selectAt: the touch x becomes a clamped index, then the view redraws.
        selectedIndex = (int) xToIndex(e.getX());
        invalidate();
    }
}

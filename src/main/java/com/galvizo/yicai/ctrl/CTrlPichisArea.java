/*
 * Renders a scrolling price chart of StockRecord bars: each record becomes a body between open and
 * close with wicks to high and low, colored by direction or by its bs flag. Each series of the
 * attached indicator data set is then drawn as a polyline, followed by date labels along the
 * bottom and a crosshair with an info box for the selected record. The caller supplies the record
 * vector, the value bounds and the indicator through the setters. drawBody then drives each frame:
 * initColors first fixes the vertical range and the first visible index, after which priceToY,
 * valueToY and indexToX place every shape. Touch handlers map an x position back to a record index
 * through xToIndex and invalidate, so the next frame draws the crosshair.
 */
package com.galvizo.yicai.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.StockQuote;
import com.galvizo.yicai.data.MovingAverageIndicator;
import com.galvizo.yicai.data.QuoteValueRenderer;
import com.galvizo.yicai.data.StockRecord;
import com.galvizo.yicai.data.minute.HistoryRecord;
import com.galvizo.yicai.info.R;

import java.util.List;
import java.util.Vector;

public class CTrlPichisArea extends CTrlPicAreaAbstract {
    protected List annotations;
    protected long bottomY;
    static int downColor;
    static int downTextColor;
    protected MovingAverageIndicator dataSet;
    protected int detailLevel;
    /**
     * Vector of StockRecord in drawing order; every drawing and selection method casts its
     * elements to StockRecord and treats null as an empty list.
     */
    protected Vector dataList;
    protected boolean highlightEnabled;
    protected int[] indicatorColors;
    /**
     * Horizontal slot per record in pixels; bodies extend itemWidth/2 - 1 on each side of the slot
     * center.
     */
    protected float itemWidth;
    protected long[] volumeHistory;
    /**
     * Record time threshold; when positive, records with a later time get direction colors and no
     * B/S markers, and their zero indicator values are not plotted.
     */
    protected int limitValue;
    /**
     * Only its code is read here, as the market given to the info box value renderer.
     */
    protected StockQuote markerStyle;
    /**
     * Static, so setDisplayMode changes the bar coloring of every instance together; mode 0 colors
     * by the bs flag until the limit index, any other mode by close versus open.
     */
    static int displayMode;
    protected float rightX;
    static int themeColor;
    protected long topY;
    static int upColor;
    protected String[] labels;
    /**
     * Below 100, dates are keyed by time/100 and shown with a slash; 100 or more keys by
     * time/10000 and formats times with a colon.
     */
    protected int period;
    /**
     * Absolute index into dataList, or -1 for none; the crosshair is drawn only when it lies
     * between startIndex and the list end.
     */
    protected int selectedIndex;
    /**
     * Recomputed by initColors on every frame.
     */
    protected int startIndex;
    protected int visibleCount;
    /**
     * Only element 0 (the value at topY) and element 4 (the value at bottomY) are read by the y
     * mappings.
     */
    protected int[] priceBounds;
    protected float textSize;

    static {
        downTextColor = -16738297;
        themeColor = AppConfig.colorDarkBlue;
        displayMode = 0;
        downColor = -16738297;
        upColor = -252378;
    }

    /**
     * Both constructors set the same defaults, so a new field needs initializing in each; -1 means
     * no selection and 6 pixels is the default slot width.
     */
    public CTrlPichisArea(Context context) {
        super(context);
        this.priceBounds = new int[5];
        this.dataList = null;
        this.dataSet = null;
        this.selectedIndex = -1;
        this.startIndex = 0;
        this.topY = 0;
        this.bottomY = 0;
        this.detailLevel = 0;
        this.markerStyle = new StockQuote();
        this.indicatorColors = new int[7];
        this.volumeHistory = new long[3];
        this.itemWidth = 6;
        this.limitValue = 0;
        this.period = 0;
        this.annotations = null;
    }

    public CTrlPichisArea(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.priceBounds = new int[5];
        this.dataList = null;
        this.dataSet = null;
        this.selectedIndex = -1;
        this.startIndex = 0;
        this.topY = 0;
        this.bottomY = 0;
        this.detailLevel = 0;
        this.markerStyle = new StockQuote();
        this.indicatorColors = new int[7];
        this.volumeHistory = new long[3];
        this.itemWidth = 6;
        this.limitValue = 0;
        this.period = 0;
        this.annotations = null;
    }

    // Maps a value linearly between priceBounds[4] (bottom) and priceBounds[0] (top), clamped to the chart area.
    private float valueToY(long value) {
        // Weighted blend of the two pixel edges: with topY 10, bottomY 110 and bounds 200 and 100,
        // a value of 150 gives (10*50 + 110*50)/100 = 60.
        long scaled = this.topY * (value - this.priceBounds[4]) + this.bottomY * (this.priceBounds[0] - value);
        float y = this.topY;
        // Equal bounds would divide by zero, so y stays at topY.
        if (this.priceBounds[0] - this.priceBounds[4] != 0) {
            y = (int) (scaled / (this.priceBounds[0] - this.priceBounds[4]));
        }
        if (y < this.topY) {
            y = this.topY;
        } else if (y > this.bottomY) {
            y = this.bottomY;
        }
        return y;
    }

    /**
     * Draws each dataSet series as a connected line over records fromIndex to toIndex - 1, colored
     * by the entry at the same position in the indicator's static color table; a negative getParam
     * result skips the series, otherwise indices below it are not plotted.
     */
    private void drawSeries(Canvas canvas, int fromIndex, int toIndex) {
        if (this.dataSet != null) {
            int seriesCount = this.dataSet.getCount();
            int[] colorValues = MovingAverageIndicator.getColors();
            for (int series = 0; series < seriesCount; series++) {
                int color = colorValues[series];
                Paint paint = new Paint();
                int firstValid = this.dataSet.getParam(series);
                if (firstValid >= 0) {
                    paint.setAntiAlias(true);
                    paint.setColor(color);
                    paint.setStrokeWidth(2.0F);
                    float lastX = -1.0F;
                    float lastY = -1.0F;
                    for (int i = fromIndex; i < toIndex; i++) {
                        if (i >= firstValid) {
                            float x = indexToX(i - fromIndex);
                            long value = this.dataSet.getValue(i, series);
                            // Zero values are skipped only for records past a positive limitValue;
                            // a skipped point leaves lastX and lastY unchanged, so the line
                            // bridges the gap to the next drawn point.
                            if (value != 0L || ((StockRecord) this.dataList.elementAt(i)).time <= this.limitValue
                                    || this.limitValue <= 0) {
                                float y = valueToY(value);
                                if (lastX < 0.0F || lastY < 0.0F) {
                                    // Start the line from the previous point when it is visible
                                    if (i - fromIndex > 0 && i > firstValid) {
                                        lastX = indexToX(i - fromIndex - 1);
                                        lastY = valueToY(this.dataSet.getValue(i - 1, series));
                                    } else {
                                        // On the first visible slot or the series' first plotted
                                        // index there is no earlier point, so a zero-length
                                        // segment is drawn.
                                        lastY = y;
                                        lastX = x;
                                    }
                                }
                                canvas.drawLine(lastX, lastY, x, y, paint);
                                lastY = y;
                                lastX = x;
                            }
                        }
                    }
                    paint.setAntiAlias(false);
                    paint.setStrokeWidth(1.0F);
                }
            }
        }
    }

    /**
     * Inverse of indexToX relative to startIndex, clamped to existing records: with itemWidth 6,
     * leftInset 40 and no padding, x = 70 gives (70 - 3 - 40)/6 = 4.5, which callers truncate to
     * slot 4. With an empty list the upper clamp returns -startIndex - 1, so the resulting
     * selection is always -1.
     */
    private float xToIndex(float x) {
        float index = (x - this.itemWidth / 2.0F - this.leftInset - getPaddingLeft()) / this.itemWidth;
        int listSize = this.dataList == null ? 0 : this.dataList.size();
        if (index < 0.0F) {
            return 0.0F;
        }
        if (this.startIndex + index >= listSize - 1) {
            return (float) (listSize - this.startIndex - 1);
        }
        return index;
    }

    public static int getDisplayMode() {
        return displayMode;
    }

    /**
     * Not followed by a redraw; each instance picks up the mode at its next drawBody.
     */
    public static void setDisplayMode(int mode) {
        displayMode = mode;
    }

    /**
     * initColors must run first because the y mapping, startIndex and the loop bounds depend on
     * it, and rightX must be set before drawCrosshair places its box; bars come first so the
     * overlay hook, indicator lines and crosshair paint over them.
     */
    @Override
    protected void drawBody(Canvas canvas) {
        initColors();
        Paint tempPaint = new Paint();
        Paint textPaint = new Paint();
        applyTextSizeSp(textPaint, 19.0F);
        int limitIndex = 0;
        int listSize = this.dataList == null ? 0 : this.dataList.size();
        // With itemWidth 6 each body reaches 2 pixels either side of the slot center, plus one
        // extra pixel on the left.
        float barWidth = this.itemWidth / 2.0F - 1.0F;
        this.rightX = getWidth() - getPaddingRight();
        drawLeftAxis(canvas);
        float fontSize = this.textSize;
        for (int idx = this.startIndex; idx < listSize; idx++) {
            StockRecord record = (StockRecord) this.dataList.elementAt(idx);
            float x = indexToX(idx - this.startIndex);
            // limitIndex latches the first index whose time passes a positive limitValue, after
            // which every bar takes the direction-colored branch; index 0 cannot latch, since 0
            // also means not found.
            if (limitIndex == 0 && ((StockRecord) this.dataList.elementAt(idx)).time > this.limitValue
                    && this.limitValue > 0) {
                limitIndex = idx;
            }
            // Screen y grows downward, so for a rising record y4 (close) is at or above y (open).
            float y = priceToY(record.open);
            float y2 = priceToY(record.high);
            float y3 = priceToY(record.low);
            float y4 = priceToY(record.close);
            // In mode 0 before the limit, bs > 0 draws the whole bar in upColor and any other bs
            // in downColor, whatever the direction; rising bars are outlined, falling ones filled,
            // and an equal open and close becomes a horizontal line.
            if (displayMode == 0 && limitIndex == 0) {
                if (record.bs > 0) {
                    if (record.close >= record.open) {
                        if (y4 == y) {
                            drawColoredLine(canvas, x - barWidth, y4, x + barWidth, y4, upColor, tempPaint);
                        } else {
                            drawStrokedRect(canvas, x - barWidth - 1.0F, y4, x + barWidth, y, upColor, tempPaint);
                        }
                        drawColoredLine(canvas, x, y2, x, y4, upColor, tempPaint);
                        drawColoredLine(canvas, x, y3, x, y, upColor, tempPaint);
                    } else {
                        if (y4 > y) {
                            drawFilledRect(canvas, x - barWidth - 1.0F, y, x + barWidth, y4, downColor, tempPaint);
                        }
                        if (y4 == y) {
                            drawColoredLine(canvas, x - barWidth, y4, x + barWidth, y4, upColor, tempPaint);
                        } else {
                            drawFilledRect(canvas, x - barWidth - 1.0F, y, x + barWidth, y4, upColor, tempPaint);
                        }
                        drawColoredLine(canvas, x, y2, x, y, upColor, tempPaint);
                        drawColoredLine(canvas, x, y3, x, y4, upColor, tempPaint);
                    }
                } else if (record.close >= record.open) {
                    if (y4 == y) {
                        drawColoredLine(canvas, x - barWidth, y4, x + barWidth, y4, downColor, tempPaint);
                    } else {
                        drawStrokedRect(canvas, x - barWidth - 1.0F, y4, x + barWidth, y, downColor, tempPaint);
                    }
                    drawColoredLine(canvas, x, y2, x, y4, downColor, tempPaint);
                    drawColoredLine(canvas, x, y3, x, y, downColor, tempPaint);
                } else {
                    if (y4 == y) {
                        drawColoredLine(canvas, x - barWidth, y4, x + barWidth, y4, downColor, tempPaint);
                    } else {
                        drawFilledRect(canvas, x - barWidth - 1.0F, y, x + barWidth, y4, downColor, tempPaint);
                    }
                    drawColoredLine(canvas, x, y2, x, y, downColor, tempPaint);
                    drawColoredLine(canvas, x, y3, x, y4, downColor, tempPaint);
                }

                tempPaint.setAntiAlias(true);

                // Buy markers go below the low with a B and sell markers above the high with an S,
                // each letter centered on the slot by subtracting half its measured width.
                if (record.bs == 1) {
                    applyTextSizeSp(tempPaint, fontSize);
                    textPaint.setColor(upColor);
                    drawMarker(canvas, record.bs, x, 2.0F + y3, textPaint);
                    textPaint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText("B", x - textPaint.measureText("B") / 2.0F, y3 - textPaint.ascent() + 5.0F, textPaint);
                } else if (record.bs == -1) {
                    applyTextSizeSp(tempPaint, fontSize);
                    textPaint.setColor(downTextColor);
                    drawMarker(canvas, record.bs, x, y2 - 2.0F, textPaint);
                    textPaint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText("S", x - textPaint.measureText("S") / 2.0F, textPaint.ascent() + y2 + 5.0F, textPaint);
                }

                tempPaint.setAntiAlias(false);
            } else {
                // Past the limit or outside mode 0, color follows direction only: close >= open
                // gives an upColor outline and a lower close a downColor fill.
                tempPaint.setAntiAlias(false);
                if (record.close >= record.open) {
                    if (y4 == y) {
                        drawColoredLine(canvas, x - barWidth, y4, x + barWidth, y4, upColor, tempPaint);
                    } else {
                        drawStrokedRect(canvas, x - barWidth - 1.0F, y4, x + barWidth, y, upColor, tempPaint);
                    }
                    drawColoredLine(canvas, x, y2, x, y4, upColor, tempPaint);
                    drawColoredLine(canvas, x, y3, x, y, upColor, tempPaint);
                } else {
                    if (y4 == y) {
                        drawColoredLine(canvas, x - barWidth, y4, x + barWidth, y4, downColor, tempPaint);
                    } else {
                        drawFilledRect(canvas, x - barWidth - 1.0F, y, x + barWidth + 1.0F, y4 + 1.0F, downColor, tempPaint);
                    }
                    drawColoredLine(canvas, x, y2, x, y, downColor, tempPaint);
                    drawColoredLine(canvas, x, y3, x, y4, downColor, tempPaint);
                }
            }
        }
        // A protected hook that does nothing here, called after the bars and before the indicator
        // lines.
        onDrawOverlay(canvas, this.startIndex, listSize);
        drawSeries(canvas, this.startIndex, listSize);
        this.drawCrosshair(canvas);
    }

    public void drawDateAxis(Canvas canvas, float xLeft) {
        // Labels sit on the bottom padding edge, in the band initColors leaves below bottomY.
        drawDateLabels(canvas, xLeft, getHeight() - getPaddingBottom());
    }

    /**
     * Walks the visible records and writes a label each time the derived date key changes, from
     * xLeft rightward, returning at the first label that would reach getRight(). The key's
     * hundreds part is the month and its last two digits the day, so key 820 yields "8/20" when
     * the month changes and later keys in that month show only the padded day.
     */
    public final void drawDateLabels(Canvas canvas, float xLeft, float lineHeight) {
        int listSize = this.dataList == null ? 0 : this.dataList.size();
        int lastDay = 0;
        int lastMonth = 0;
        Paint paint = new Paint();
        applyTextSizeSp(paint, 11.0F);
        // Minimum spacing between drawn labels, measured on a five-character sample plus one
        // pixel.
        int labelWidth = (int) paint.measureText("08/20") + 1;
        float lastLabelX = indexToX(0);
        int i = this.startIndex;
        while (i < listSize) {
            StockRecord record = (StockRecord) this.dataList.elementAt(i);
            float cursorX = indexToX(i - this.startIndex);

            int day;
            if (this.period < 100) {
                day = record.time / 100;
            } else {
                day = record.time / 10000;
            }

            if (lastDay != day && cursorX >= xLeft) {
                paint.setColor(nameColor);
                paint.setAntiAlias(false);
                float textLeft = cursorX + 1.0F;
                int textMonth = day / 100;

                // The month prefix is only shown when the month changes
                String output;
                if (lastMonth != textMonth) {
                    output = String.valueOf(textMonth) + "/" + AppConfig.padLeftZeros(day % 100, 2);
                } else {
                    output = AppConfig.padLeftZeros(day % 100, 2);
                    textMonth = lastMonth;
                }
                int textWidth = (int) paint.measureText(output) + 1;

                if (textWidth + textLeft >= getRight()) {
                    return;
                }

                paint.setAntiAlias(true);
                paint.setColor(nameColor);
                paint.setTextAlign(Paint.Align.CENTER);
                // Centers the text in the line above lineHeight: with lineHeight 300,
                // getLineHeight 30 and ascent -10 the baseline is 300 - (30 - 10)/2 = 290.
                float labelBaseY = lineHeight - (getLineHeight() + paint.ascent()) / 2.0F;

                // A label closer than labelWidth to the last drawn one is skipped, and cursorX is
                // pulled back so spacing keeps counting from the drawn label.
                if (cursorX - lastLabelX >= labelWidth) {
                    canvas.drawText(output, textLeft, labelBaseY, paint);
                } else {
                    cursorX = lastLabelX;
                }

                // xLeft moves past this label's right edge even when it was skipped, so the next
                // label must start beyond it.
                xLeft = textWidth + textLeft;
                lastLabelX = cursorX;
                lastMonth = textMonth;
            } else {
                // A key change left of xLeft is not recorded in lastDay, so the next record with
                // that key is tried again.
                day = lastDay;
            }
            i++;
            lastDay = day;
        }
    }

    protected void onDrawOverlay(Canvas canvas, int fromIndex, int toIndex) {
    }

    public final void selectAt(MotionEvent event) {
        // Uses the startIndex of the last frame, and invalidate makes the next frame draw the
        // crosshair at the new index.
        this.selectedIndex = (int) xToIndex(event.getX());
        this.selectedIndex += this.startIndex;
        invalidate();
    }

    public final void setDataSet(MovingAverageIndicator dataSet) {
        this.dataSet = dataSet;
    }

    public final void setMarkerStyle(StockQuote styleQuote) {
        this.markerStyle = styleQuote;
    }

    public void setTitle(String title) {
    }

    public final void setDataList(Vector dataList) {
        this.dataList = dataList;
    }

    public final void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
    }

    public final void setIndicatorColors(int[] colors) {
        this.indicatorColors = colors;
    }

    public final void setVolumes(long[] volumes) {
        this.volumeHistory = volumes;
    }

    public final void setLabels(String[] labels) {
        this.labels = labels;
    }

    protected float indexToX(int index) {
        // Slot 0 is centered at paddingLeft + leftInset + itemWidth/2, and each later slot is
        // itemWidth further right.
        return getPaddingLeft() + this.leftInset + this.itemWidth * index + this.itemWidth / 2.0F;
    }

    public final void selectAt2(MotionEvent event) {
        // Same steps as selectAt.
        this.selectedIndex = (int) xToIndex(event.getX());
        this.selectedIndex += this.startIndex;
        invalidate();
    }

    public final void setPriceBounds(int[] prices) {
        this.priceBounds = prices;
    }

    public void initColors() {
        int listSize = this.dataList == null ? 0 : this.dataList.size();
        // The plot runs from half a line height below the top padding to one and a half line
        // heights above the bottom padding.
        this.topY = (long) getPaddingTop() + (long) (getLineHeight() / 2.0F);
        this.bottomY = (long) (getHeight() - getPaddingBottom()) - (long) (getLineHeight() * 3.0F / 2.0F);
        // Example: width 640, no padding, leftInset 40 and itemWidth 6 give (640 - 6 - 40)/6 = 99
        // slots, so 150 records start at index 51 and the newest fill the width; fewer records
        // than slots clamp startIndex to 0.
        this.visibleCount = (int) ((getWidth() - getPaddingRight() - getPaddingLeft() - this.itemWidth - this.leftInset) / this.itemWidth);
        this.startIndex = listSize - this.visibleCount;
        if (this.startIndex < 0) {
            this.startIndex = 0;
        }
    }

    public final void setItemWidth(float itemWidth) {
        this.itemWidth = itemWidth;
    }

    public final void setPeriod(int period) {
        this.period = period;
    }

    /**
     * Same mapping as valueToY for int values; with bounds 200 at the top and 100 at the bottom,
     * values above 200 clamp to topY and below 100 to bottomY.
     */
    protected final float priceToY(int value) {
        long scaledValue = this.topY * (value - this.priceBounds[4]) + this.bottomY * (this.priceBounds[0] - value);
        float y = this.topY;
        if (this.priceBounds[0] - this.priceBounds[4] != 0) {
            y = (int) (scaledValue / (this.priceBounds[0] - this.priceBounds[4]));
        }

        if (y < this.topY) {
            y = this.topY;
        } else if (y > this.bottomY) {
            y = this.bottomY;
        }

        return y;
    }

    public final int getStartIndex() {
        return this.startIndex;
    }

    public void setMarkers(List markers) {
    }

    public final Vector getDataList() {
        return this.dataList;
    }

    public final void setLimitValue(int limitValue) {
        this.limitValue = limitValue;
    }

    protected void drawLeftAxis(Canvas canvas) {
        // Date labels start at the left inset edge.
        float xLeft = getPaddingLeft() + getLeftInset();
        float lineHeight = getLineHeight();
        this.drawDateAxis(canvas, xLeft);
    }

    public final void setAnnotations(List annotations) {
        this.annotations = annotations;
    }

    /**
     * Draws a vertical line through the selected slot and a rounded box of label and value rows
     * beside it; nothing is drawn while the selection is -1 or outside the visible records.
     */
    protected void drawCrosshair(Canvas canvas) {
        Paint paint = new Paint();
        int listSize = this.dataList == null ? 0 : this.dataList.size();

        if (this.selectedIndex >= this.startIndex
                && this.selectedIndex < listSize) {
            float marginLeft = indexToX(this.selectedIndex - this.startIndex);
            float topY = 1.0F + (getPaddingTop() + getLineHeight() / 2.0F);
            float bottomY = getHeight() - getPaddingBottom() - getLineHeight() * 3.0F / 2.0F;
            // XOR with 0xFFFFFF inverts the RGB of the background while keeping its alpha, so the
            // line contrasts with it.
            paint.setColor(backgroundColor ^ 0xFFFFFF);
            paint.setAntiAlias(true);
            canvas.drawLine(marginLeft, topY, marginLeft, bottomY, paint);
            applyTextSizeSp(paint, 13.0F);
            float boxWidth = leftInset * 5.0F / 4.0F;
            float boxLeft = leftInset + getPaddingLeft();
            // Show the info box on the opposite side of the selection
            if (this.selectedIndex < (this.startIndex + listSize) / 2) {
                // With startIndex 51 and 150 records the threshold is 100, so selecting record 80
                // moves the box to the right edge at rightX.
                boxLeft = this.rightX - boxWidth - 1.0F;
            }
            // Six entries (date, open, high, low, close, change) when detailLevel is 0, otherwise
            // three (date, close, change); each entry is a label row plus a value row, so the box
            // height is linesCount times two text heights.
            int linesCount = this.detailLevel == 0 ? 6 : 3;
            paint.setAntiAlias(false);
            paint.setColor(checkBackgroundColor);
            paint.setStyle(Paint.Style.FILL);
            RectF rect = new RectF(boxLeft, topY - 1.0F, boxLeft + boxWidth,
                    (-paint.ascent() - 0.8F) * 2.0F * linesCount + topY);
            canvas.drawRoundRect(rect, 6.0F, 6.0F, paint);
            paint.setColor(checkBorderColor);
            paint.setStyle(Paint.Style.STROKE);
            rect = new RectF(boxLeft, topY - 1.0F, boxLeft + boxWidth - 1.0F,
                    linesCount * ((-paint.ascent() - 0.8F) * 2.0F) + topY);
            canvas.drawRoundRect(rect, 6.0F, 6.0F, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            float lineY = topY - (paint.ascent() - 3.0F);
            int curColor = getResources().getColor(R.color.text);
            if (this.period < 100) {
                AppConfig.drawSizedText(canvas, "日期", boxLeft + 2.0F, lineY,
                        Paint.Align.LEFT, curColor, 13.0F, paint);
            } else {
                AppConfig.drawSizedText(canvas, "时间", boxLeft + 2.0F, lineY,
                        Paint.Align.LEFT, curColor, 13.0F, paint);
            }

            // Each step moves down one text height less 1.5 pixels, since ascent is negative.
            lineY -= paint.ascent() + 1.5F;
            StockRecord curRecord = ((StockRecord) this.dataList.elementAt(this.selectedIndex));
            // Only the last four digits of time are formatted, e.g. 1435 becomes 14:35 when period
            // is 100 or more.
            AppConfig.drawSizedText(canvas, this.formatTime(curRecord.time % 10000), boxLeft + boxWidth - 1.0F,
                    lineY, Paint.Align.RIGHT, curColor, 13.0F, paint);
            lineY -= paint.ascent() + 1.5F;
            QuoteValueRenderer valRenderer = new QuoteValueRenderer(paint);
            valRenderer.signed = 13;
            valRenderer.market = this.markerStyle.code;
            // The previous record's close is the reference for the change row. The first record
            // uses its own open instead.
            if (this.selectedIndex > 0) {
                valRenderer.decimals = ((StockRecord) this.dataList
                        .elementAt(this.selectedIndex - 1)).close;
            } else {
                valRenderer.decimals = curRecord.open;
            }

            valRenderer.type = 0;
            if (this.detailLevel == 0) {
                AppConfig.drawSizedText(canvas, "开盘", boxLeft + 2.0F, lineY,
                        Paint.Align.LEFT, curColor, 13.0F, paint);
                lineY -= paint.ascent() + 1.5F;
                valRenderer.value = curRecord.open;
                valRenderer.draw(canvas, boxLeft + boxWidth - 1.0F, lineY,
                        Paint.Align.RIGHT);
                lineY -= paint.ascent() + 1.5F;
                AppConfig.drawSizedText(canvas, "最高", boxLeft + 2.0F, lineY,
                        Paint.Align.LEFT, curColor, 13.0F, paint);
                lineY -= paint.ascent() + 1.5F;
                valRenderer.value = curRecord.high;
                valRenderer.draw(canvas, boxLeft + boxWidth - 1.0F, lineY,
                        Paint.Align.RIGHT);
                lineY -= paint.ascent() + 1.5F;
                AppConfig.drawSizedText(canvas, "最低", boxLeft + 2.0F, lineY,
                        Paint.Align.LEFT, curColor, 13.0F, paint);
                lineY -= paint.ascent() + 1.5F;
                valRenderer.value = curRecord.low;
                valRenderer.draw(canvas, boxLeft + boxWidth - 1.0F, lineY,
                        Paint.Align.RIGHT);
                lineY -= paint.ascent() + 1.5F;
            }

            AppConfig.drawSizedText(canvas, "收盘", boxLeft + 2.0F, lineY,
                    Paint.Align.LEFT, curColor, 13.0F, paint);
            lineY -= paint.ascent() + 1.5F;
            valRenderer.value = curRecord.close;
            valRenderer.draw(canvas, boxLeft + boxWidth - 1.0F, lineY,
                    Paint.Align.RIGHT);
            lineY -= paint.ascent() + 1.5F;
            AppConfig.drawSizedText(canvas, "涨跌幅", boxLeft + 2.0F, lineY,
                    Paint.Align.LEFT, curColor, 13.0F, paint);
            lineY -= paint.ascent() + 1.5F;
            valRenderer.type = 42;
            // Change against the previous close in hundredths of a percent, rounded half away from zero
            if (valRenderer.decimals > 0) {
                // Example: close 1050 against 1000 gives 500.0, which stays 500 (5.00%) after
                // adding 0.5 and truncating; close 1003 against 1006 gives -29.82, adjusted to
                // -30.32 and truncated to -30.
                float change = (curRecord.close - valRenderer.decimals) * 10000.0F
                        / valRenderer.decimals;
                if (change < 0.0F) {
                    change -= 0.5F;
                } else if (change > 0.0F) {
                    change += 0.5F;
                }
                valRenderer.value = (int) change;
            } else {
                // A zero or negative reference shows a change of 0 instead of dividing.
                valRenderer.value = 0L;
            }

            valRenderer.draw(canvas, boxLeft + boxWidth - 1.0F, lineY,
                    Paint.Align.RIGHT);
        }
    }

    public final float getItemWidth() {
        return this.itemWidth;
    }

    protected final String formatTime(int time) {
        // Splits off the last two digits: 820 gives "8/20" when period is below 100, and 1435
        // gives "14:35" otherwise.
        return this.period < 100 ? (String.valueOf(time / 100) + "/" + AppConfig.padLeftZeros(time % 100, 2))
                : (String.valueOf(time / 100) + ":" + AppConfig.padLeftZeros(time % 100, 2));
    }

    public final void clearSelection() {
        // -1 fails the crosshair's range check, so the redraw shows no selection.
        this.selectedIndex = -1;
        invalidate();
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}

/*
 * Turns one numeric quote field into display text and draws it on an Android Canvas, in a color
 * picked by its type code. An instance is a mutable holder: the caller sets the public fields
 * (type, value, market, decimals and the rest) and then calls buildText, a color method or a draw
 * method. buildText chooses a format by type with StockQuote and AppConfig helpers. Each draw
 * method calls buildText again and hands the text, position, color, signed and paint to
 * AppConfig.drawSizedText. Colors come from AppConfig theme colors, from one color the caller
 * passes, or from a nine-entry array that is copied into private slots, which selectColor then
 * reads.
 */
package com.galvizo.yicai.data;

import android.graphics.Canvas;
import android.graphics.Paint;
import com.galvizo.yicai.AppConfig;
import java.math.BigDecimal;
import java.math.RoundingMode;
import com.galvizo.yicai.StockQuote;

/**
 * Formats and draws quote values, with the color chosen by the value type.
 */
public final class QuoteValueRenderer {

    // Public instance fields
    public int market = 0;
    /**
     * Read only by buildText for types 0x1e and 0x3ec, where contractCode % 10000 / 100 / 3 picks
     * an optional suffix character.
     */
    public int contractCode = 0;
    /**
     * Picks both the text format in buildText and the branch in every color and draw method; each
     * method tests its own set of codes.
     */
    public short type = 0;
    /**
     * In the color and draw methods this is the reference that value is compared against, for
     * types 0 to 4, 0x27, 0x33 to 0x46, 0x5e and 0x10.
     */
    public int decimals = 0;
    /**
     * Most branches cast this to int, which keeps only the low 32 bits when the long holds a
     * larger number.
     */
    public long value = 0;
    /**
     * Its sign picks between paired labels for type -0xb. It also drives the color, and for 0x1b
     * and -8 the line pattern.
     */
    public byte direction = 0;
    /**
     * Used only by types -0xb, -0xa and -9, where buildText forms the sum and the difference of
     * this and value.
     */
    public long secondaryValue = 0;
    /**
     * Nonzero adds a '+' for positive type 0x29 values and switches percents of 1000 or more to
     * one decimal. It is also passed to every AppConfig.drawSizedText call.
     */
    public int signed = 0;
    /**
     * Every draw method returns without drawing while this is null. Types 0x1b and -8 also change
     * its color before the line pattern is drawn.
     */
    public Paint paint = null;
    /**
     * Checked only for type 2: when false, buildText cuts the formatted text at its first decimal
     * point.
     */
    public boolean trimZeros = true;
    /**
     * Checked only for type -2 when the value passes StockQuote.isFutureMarket: 4 keeps four
     * trailing digits of value, any other number keeps five.
     */
    public int digits = 4;

    // Color slots, set from the arrays passed to resolveColor and drawWithColors
    private int colorIndex;
    /**
     * colorUp, colorDown and colorEqual are what selectColor returns for greater, smaller and
     * equal. drawWithColors packs them in that same order for AppConfig.pickColorByCompare.
     */
    private int colorUp;
    private int colorDown;
    private int colorEqual;
    /**
     * Used for the fixed neutral groups (0x16, 0x18, 0x19, -9, -10, 0x3de, 0x3df, 0x3e3, 0x3e8)
     * and for types 0x14 and 0x15 when value is zero.
     */
    private int colorNeutral;
    /**
     * Used only for types 0x3e1 and 0x3e2.
     */
    private int colorHigh;
    /**
     * Used for types 6, 0x3e0, -0x69, 0x1d, 0x3f1 and 0x3f2.
     */
    private int colorMajor;
    /**
     * Used by most of the fixed-color groups, including 5, 0x47 to 0x5a, 0x28, 0x5b, 0x5c and the
     * 0x3ee group.
     */
    private int colorMinor;
    /**
     * Used for -100, 0x3f3 and 7, and as the fallback for 0xc, 0xd, 0xe and 0x11.
     */
    private int colorAlt;

    /**
     * Stores only paint. Every other field keeps its default until the caller sets it, so a fresh
     * instance has type 0 and value 0.
     */
    public QuoteValueRenderer(Paint paint) {
        this.paint = paint;
    }

    // ========== Private helpers ==========

    private int selectColor(int a, int b) {
        // Compares a with b and returns the matching slot: a=105, b=100 gives colorUp. It reads
        // slots that resolveColor or drawWithColors write, so before either has run all three are
        // int 0.
        return a > b ? colorUp : (a < b ? colorDown : colorEqual);
    }

    /**
     * Chooses a scale by market before calling AppConfig.formatAmountWithUnit. If any of the four
     * StockQuote checks passes, val is used as is, except that convertible bonds among small codes
     * are divided by 10 with rounding. Every other market is divided by 100 with rounding.
     */
    private String formatValue(long val, int market) {
        long displayVal;
        if (StockQuote.isIndexCode(market) || StockQuote.isIndexMarket(market)
                || StockQuote.isMarketFour((long) market) || StockQuote.isSmallCode(market)) {
            if (StockQuote.isSmallCode(market)) {
                if (StockQuote.isConvertibleBond(market)) {
                    // Adding 5 before dividing by 10 rounds half up for non-negative val: 1234
                    // gives 123 and 1235 gives 124.
                    displayVal = (5 + val) / 10;
                    return AppConfig.formatAmountWithUnit(displayVal);
                }
                return AppConfig.formatAmountWithUnit(val);
            }
            return AppConfig.formatAmountWithUnit(val);
        }
        // Adding 50 before dividing by 100 rounds half up: 12349 gives 123 and 12350 gives 124.
        // For negative val the integer division truncates toward zero, so -12350 gives -123.
        displayVal = (50 + val) / 100;
        return AppConfig.formatAmountWithUnit(displayVal);
    }

    /**
     * Reads everything but the last character as a number and rounds it up to two decimals,
     * keeping the last character in place. Strings without a dot come back unchanged, and so do
     * strings whose trimmed part does not parse.
     */
    private static String roundNumericString(String str) {
        if (str.contains(".")) {
            try {
                // Drops the last character. For '12.3456X' this gives '12.3456', which parses to
                // 12.3456 and rounds up to 12.35, so the result is '12.35X'.
                String trimmed = str.substring(0, str.length() - 1);
                Double d = Double.valueOf(Double.parseDouble(trimmed));
                // String.replace swaps every occurrence of trimmed. Double.toString can show fewer
                // than two decimals, so a rounded 12.50 is written as '12.5'.
                str = str.replace(trimmed, Double.valueOf(BigDecimal.valueOf(d).setScale(2, RoundingMode.CEILING).doubleValue()).toString());
            } catch (Exception e) {
                // keep the string unchanged when it is not a number
            }
        }
        return str;
    }

    // ========== getColor ==========

    public final int getColor() {
        // Any type not matched below leaves -1 as the result.
        int color = -1;
        // Type -2 gets one fixed theme color whatever its value.
        if (type == -2) {
            color = AppConfig.colorDarkTeal;
        } else if (type == 0 || type == 1 || type == 3 || type == 4 || type == 2
                || (type >= 0x33 && type <= 0x46) || type == 0x27 || type == 0x5e) {
            // Both value and decimals go to AppConfig.compareToColor, so decimals acts as the
            // reference for the value.
            color = AppConfig.compareToColor((int) value, decimals);
        } else if (type == 5 || type == 0x405 || type == -5 || type == -6
                || (type >= 0x47 && type <= 0x5a)) {
            if (type == -6) {
                return AppConfig.compareToColor((int) value, 0);
            }
            // Types 5, -5 and 0x47 to 0x5a return here: -5 gives upColor and the rest
            // colorBlueDark. Only 0x405 reaches downColor.
            if (type != 0x405) {
                return type == -5 ? AppConfig.upColor : AppConfig.colorBlueDark;
            }
            return AppConfig.downColor;
        } else if (type == 6 || type == 0x3e0) {
            return AppConfig.colorAmber;
        } else if (type == 0x3de || type == 0x3df || type == 0x3e3) {
            return AppConfig.colorCharcoal;
        } else if (type == 0x3e2 || type == 0x3e1) {
            return AppConfig.colorDarkBlue;
        } else if (type == 0x14 || type == 0x15) {
            // The sign of value picks the color: zero is charcoal, positive is upColor, negative
            // is downColor.
            return value == 0 ? AppConfig.colorCharcoal : (value > 0 ? AppConfig.upColor : AppConfig.downColor);
        } else if (type == 0x16 || type == 0x18 || type == 0x19) {
            return AppConfig.colorCharcoal;
        } else if (type == -0x69) {
            return AppConfig.colorAmber;
        } else if (type == -0x68) {
            return AppConfig.colorBlueDark;
        } else if (type == -9 || type == -10 || type == -0xb) {
            // Only -0xb is colored by the sign of direction; -9 and -10 stay charcoal.
            return type == -0xb ? AppConfig.compareToColor(direction, 0) : AppConfig.colorCharcoal;
        } else if (type == 0x14 || type == 0x15 || type == 0x1a) {
            return value == 0 ? AppConfig.colorCharcoal : (value > 0 ? AppConfig.upColor : AppConfig.downColor);
        } else if (type == 0x16 || type == 0x18 || type == 0x19) {
            return AppConfig.colorCharcoal;
        } else if (type == -0x69) {
            return AppConfig.colorAmber;
        } else if (type == -0x68) {
            return AppConfig.colorBlueDark;
        } else if (type == 0x1b || type == -8) {
            return AppConfig.colorBlueDark;
        } else if (type == 0x29) {
            return AppConfig.compareToColor((int) value, 0);
        } else if (type == 0x2a || type == 0x5d || type == 0x30 || type == -7 || type == 0x3eb) {
            return AppConfig.compareToColor((int) value, 0);
        } else if (type == 0x5b) {
            return AppConfig.colorBlueDark;
        } else if (type == 0x2e) {
            return AppConfig.colorBlueDark;
        } else if (type == 0x5c) {
            return AppConfig.colorBlueDark;
        } else if (type == 0x28) {
            return AppConfig.colorBlueDark;
        } else if (type == 0x3e8) {
            return AppConfig.colorCharcoal;
        } else if (type == 0x3ee || type == 0x3ef || type == 0x3f0 || type == 0x3f4) {
            return AppConfig.colorBlueDark;
        } else if (type == 0x1d || type == 0x3f2 || type == 0x3f1) {
            return AppConfig.colorAmber;
        } else if (type == 0x1c || type == 0x3e9 || type == 0x3ea) {
            return AppConfig.compareToColor((int) value, 0);
        } else if (type == 0x1e || type == 0x3ec || type == 0x3ed) {
            return AppConfig.compareToColor((int) value, 0);
        } else if (type == 0x61) {
            return AppConfig.upColor;
        } else if (type == 0x62) {
            return AppConfig.flatColor;
        } else if (type == 0x63) {
            return AppConfig.downColor;
        } else if (type == -100 || type == 0x3f3 || type == 7) {
            return AppConfig.colorGrayBlue;
        } else if (type != 0xc && type != 0xd && type != 0xe && type != 0x10
                && type != 0x11 && type != 0x12 && type != 0x13) {
            // Codes not matched so far and outside the set 0xc, 0xd, 0xe, 0x10 to 0x13 return -1.
            return color;
        } else {
            // colorGrayBlue is the result for 0xc, 0xd, 0xe and 0x11.
            color = AppConfig.colorGrayBlue;
            if (type == 0x12 || type == 0x13) {
                // Zero counts as not positive, so value 0 gives downColor for 0x12 and 0x13.
                return value > 0 ? AppConfig.upColor : AppConfig.downColor;
            } else if (type != 0x10) {
                return color;
            } else {
                // Type 0x10 is up only when value is strictly above decimals. Value 100 with
                // decimals 100 gives downColor.
                if (value <= decimals) {
                    color = AppConfig.downColor;
                    return color;
                }
                return AppConfig.upColor;
            }
        }
        return color;
    }

    // ========== getColor with 9 color params ==========

    public final int resolveColor(int...colors) {
        // colors needs at least nine entries, or the array access throws
        // ArrayIndexOutOfBoundsException. The slots are written first because selectColor reads
        // them in the branches below.
        int color = -1;
        colorIndex = colors[0];
        colorUp = colors[1];
        colorDown = colors[2];
        colorEqual = colors[3];
        colorNeutral = colors[4];
        colorHigh = colors[5];
        colorMajor = colors[6];
        colorMinor = colors[7];
        colorAlt = colors[8];

        // Slots per branch: colorIndex for -2, colorMajor, colorNeutral, colorMinor, colorHigh or
        // colorAlt for the fixed groups, and selectColor where value or direction is compared.
        if (type == -2) {
            color = colorIndex;
        } else if (type == 0 || type == 1 || type == 3 || type == 4 || type == 2
                || (type >= 0x33 && type <= 0x46) || type == 0x27 || type == 0x5e) {
            // value 105 with decimals 100 gives colorUp, and value 100 gives colorEqual.
            color = selectColor((int) value, decimals);
        } else if (type == 5 || type == 0x405 || type == -5 || type == -6
                || (type >= 0x47 && type <= 0x5a)) {
            if (type == -6) {
                return selectColor((int) value, 0);
            }
            if (type != 0x405) {
                // -5 gives colorUp, while 5 and 0x47 to 0x5a give colorMinor.
                return type == -5 ? colorUp : colorMinor;
            }
            // 0x405 leaves the chain with colorDown, which the final return hands back.
            color = colorDown;
        } else if (type == 6 || type == 0x3e0) {
            return colorMajor;
        } else if (type == 0x3de || type == 0x3df || type == 0x3e3) {
            return colorNeutral;
        } else if (type == 0x3e2 || type == 0x3e1) {
            return colorHigh;
        } else if (type == 0x14 || type == 0x15) {
            return value == 0 ? colorNeutral : (value > 0 ? colorUp : colorDown);
        } else if (type == 0x16 || type == 0x18 || type == 0x19) {
            return colorNeutral;
        } else if (type == -0x69) {
            return colorMajor;
        } else if (type == -0x68) {
            return colorMinor;
        } else if (type == -9 || type == -10 || type == -0xb) {
            // For -0xb only the sign of direction counts, since it is compared with 0.
            return type == -0xb ? selectColor(direction, 0) : colorNeutral;
        } else if (type == 0x14 || type == 0x15 || type == 0x1a) {
            return value == 0 ? colorNeutral : (value > 0 ? colorUp : colorDown);
        } else if (type == 0x16 || type == 0x18 || type == 0x19) {
            return colorNeutral;
        } else if (type == -0x69) {
            return colorMajor;
        } else if (type == -0x68) {
            return colorMinor;
        } else if (type == 0x1b || type == -8) {
            return colorMinor;
        } else if (type == 0x29) {
            return selectColor((int) value, 0);
        } else if (type == 0x2a || type == 0x5d || type == 0x2e || type == 0x30 || type == -7 || type == 0x3eb) {
            return selectColor((int) value, 0);
        } else if (type == 0x5b) {
            return colorMinor;
        } else if (type == 0x5c) {
            return colorMinor;
        } else if (type == 0x28) {
            return colorMinor;
        } else if (type == 0x3e8) {
            return colorNeutral;
        } else if (type == 0x3ee || type == 0x3ef || type == 0x3f0 || type == 0x3f4) {
            return colorMinor;
        } else if (type == 0x1d || type == 0x3f2 || type == 0x3f1) {
            return colorMajor;
        } else if (type == 0x1c || type == 0x3e9 || type == 0x3ea) {
            return selectColor((int) value, 0);
        } else if (type == 0x1e || type == 0x3ec || type == 0x3ed) {
            return selectColor((int) value, 0);
        } else if (type == 0x61) {
            return colorUp;
        } else if (type == 0x62) {
            return colorEqual;
        } else if (type == 0x63) {
            return colorDown;
        } else if (type == -100 || type == 0x3f3 || type == 7) {
            return colorAlt;
        } else if (type != 0xc && type != 0xd && type != 0xe && type != 0x10
                && type != 0x11 && type != 0x12 && type != 0x13) {
            // Unhandled codes return -1, even though the slots have already been replaced from
            // colors.
            return color;
        } else {
            color = colorAlt;
            if (type == 0x12 || type == 0x13) {
                return value > 0 ? colorUp : colorDown;
            } else if (type != 0x10) {
                return color;
            } else {
                // Type 0x10 counts equal as down: value 100 with decimals 100 gives colorDown.
                if (value <= decimals) {
                    color = colorDown;
                    return color;
                }
                return colorUp;
            }
        }
        return color;
    }

    // ========== draw with theme colors ==========

    public final void draw(Canvas canvas, float x, float y, Paint.Align align) {
        // Nothing is drawn while paint is null.
        if (paint == null) return;

        // Each branch calls buildText again and passes a theme color with signed and paint to
        // AppConfig.drawSizedText. Codes this chain does not list draw nothing.
        if (type == -2) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, AppConfig.colorDarkTeal, signed, paint);
        } else if (type == 0 || type == 1 || type == 3 || type == 4 || type == 2
                || (type >= 0x33 && type <= 0x46) || type == 0x27 || type == 0x5e
                || type == 0x5e || type == 0x32 || type == 0x31) {
            // Types 0x31 and 0x32 are also colored here by comparing value with decimals.
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, AppConfig.compareToColor((int) value, decimals), signed, paint);
        } else if (type == 5 || type == 0x405 || type == -5 || type == -6
                || (type >= 0x47 && type <= 0x5a)) {
            // -6 compares value with 0, 0x405 is downColor, -5 is upColor, and the rest of the
            // group is colorBlueDark.
            int c = type == -6 ? AppConfig.compareToColor((int) value, 0)
                    : (type == 0x405 ? AppConfig.downColor : (type == -5 ? AppConfig.upColor : AppConfig.colorBlueDark));
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, c, signed, paint);
        } else if (type == 6 || type == 0x3e0) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, AppConfig.colorAmber, signed, paint);
        } else if (type == 0x3de || type == 0x3df || type == 0x3e3) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, AppConfig.colorCharcoal, signed, paint);
        } else if (type == 0x3e2 || type == 0x3e1) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, AppConfig.colorDarkBlue, signed, paint);
        } else if (type == 0x14 || type == 0x15) {
            int c = value == 0 ? AppConfig.colorCharcoal : (value > 0 ? AppConfig.upColor : AppConfig.downColor);
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, c, signed, paint);
        } else if (type == 0x16 || type == 0x18 || type == 0x19) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, AppConfig.colorCharcoal, signed, paint);
        } else if (type == -0x69) {
            // Type -0x69 appends one fixed suffix character to the text from buildText.
            AppConfig.drawSizedText(canvas, buildText() + "\u4ebf", x, y, align, AppConfig.colorAmber, signed, paint);
        } else if (type == -0x68 || type == -0x65 || type == -0x67 || type == 0x1a || type == -0x66) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, AppConfig.colorBlueDark, signed, paint);
        } else if (type == -9 || type == -10 || type == -0xb) {
            int c = type == -0xb ? AppConfig.compareToColor(direction, 0) : AppConfig.colorCharcoal;
            // -9 and -10 are drawn 10 units left of x; -0xb keeps x.
            float offset = type == -0xb ? x : x - 10.0f;
            AppConfig.drawSizedText(canvas, buildText(), offset, y, align, c, signed, paint);
        } else if (type == 0x1b || type == -8) {
            // paint is colored by the sign of direction for the line pattern. The text then goes
            // 10 units left of x in colorBlueDark, passed as its own color argument.
            paint.setColor(AppConfig.compareToColor(direction, 0));
            // The pattern sits 5 units left of x, at half of AppConfig.lineHeight plus y, less 4.
            AppConfig.drawLinePattern(canvas, direction, x - 5.0f, (AppConfig.lineHeight / 2 + y) - 4.0f, paint);
            AppConfig.drawSizedText(canvas, buildText(), x - 10.0f, y, align, AppConfig.colorBlueDark, signed, paint);
        } else if (type == 0x29) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, AppConfig.compareToColor((int) value, 0), signed, paint);
        } else if (type == 0x2a || type == 0x5d || type == 0x2e || type == 0x30 || type == -7 || type == 0x3eb) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, AppConfig.compareToColor((int) value, 0), signed, paint);
        } else if (type == 0x5b) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, AppConfig.colorBlueDark, signed, paint);
        } else if (type == 0x5c) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, AppConfig.colorBlueDark, signed, paint);
        } else if (type == 0x28) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, AppConfig.colorBlueDark, signed, paint);
        } else if (type == 0x3e8) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, AppConfig.colorCharcoal, signed, paint);
        } else if (type == 0x3ee || type == 0x3ef || type == 0x3f0 || type == 0x3f4) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, AppConfig.colorBlueDark, signed, paint);
        } else if (type == 0x1d || type == 0x3f2 || type == 0x3f1) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, AppConfig.colorAmber, signed, paint);
        } else if (type == 0x1c || type == 0x3e9 || type == 0x3ea) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, AppConfig.compareToColor((int) value, 0), signed, paint);
        } else if (type == 0x1e || type == 0x3ec || type == 0x3ed) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, AppConfig.compareToColor((int) value, 0), signed, paint);
        } else if (type == 0x61) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, AppConfig.upColor, signed, paint);
        } else if (type == 0x62) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, AppConfig.flatColor, signed, paint);
        } else if (type == 0x63) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, AppConfig.downColor, signed, paint);
        } else if (type == -100 || type == 0x3f3 || type == 7) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, AppConfig.colorGrayBlue, signed, paint);
        } else if (type == 0xc || type == 0xd || type == 0xe || type == 0x10
                || type == 0x11 || type == 0x12 || type == 0x13) {
            int c = AppConfig.colorGrayBlue;
            if (type == 0x12 || type == 0x13) {
                c = value > 0 ? AppConfig.upColor : AppConfig.downColor;
            } else if (type == 0x10) {
                // value above decimals is upColor, otherwise downColor, which gives the same
                // result as the <= test in getColor.
                c = value > decimals ? AppConfig.upColor : AppConfig.downColor;
            }
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, c, signed, paint);
        }
    }

    // ========== draw with one given color ==========

    public final void drawWithColor(Canvas canvas, float x, float y, Paint.Align align, int col) {
        // Uses col for every listed type except -2, which keeps colorDarkTeal. Text, suffix and x
        // offsets are the same as in draw.
        if (paint == null) return;

        if (type == -2) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, AppConfig.colorDarkTeal, signed, paint);
        } else if (type == 0 || type == 1 || type == 3 || type == 4 || type == 2
                || (type >= 0x33 && type <= 0x46) || type == 0x27 || type == 0x5e
                || type == 0x5e || type == 0x32 || type == 0x31) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, col, signed, paint);
        } else if (type == 5 || type == 0x405 || type == -5 || type == -6
                || (type >= 0x47 && type <= 0x5a)) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, col, signed, paint);
        } else if (type == 6 || type == 0x3e0) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, col, signed, paint);
        } else if (type == 0x3de || type == 0x3df || type == 0x3e3) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, col, signed, paint);
        } else if (type == 0x3e2 || type == 0x3e1) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, col, signed, paint);
        } else if (type == 0x14 || type == 0x15) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, col, signed, paint);
        } else if (type == 0x16 || type == 0x18 || type == 0x19) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, col, signed, paint);
        } else if (type == -0x69) {
            // Same fixed suffix as draw adds for -0x69.
            AppConfig.drawSizedText(canvas, buildText() + "\u4ebf", x, y, align, col, signed, paint);
        } else if (type == -0x68 || type == -0x65 || type == -0x67 || type == 0x1a || type == -0x66) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, col, signed, paint);
        } else if (type == -9 || type == -10 || type == -0xb) {
            // Keeps the 10 unit left shift that draw uses for -9 and -10.
            float offset = type == -0xb ? x : x - 10.0f;
            AppConfig.drawSizedText(canvas, buildText(), offset, y, align, col, signed, paint);
        } else if (type == 0x1b || type == -8) {
            // Both the line pattern and the text use col here.
            paint.setColor(col);
            AppConfig.drawLinePattern(canvas, direction, x - 5.0f, (AppConfig.lineHeight / 2 + y) - 4.0f, paint);
            AppConfig.drawSizedText(canvas, buildText(), x - 10.0f, y, align, col, signed, paint);
        } else if (type == 0x29) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, col, signed, paint);
        } else if (type == 0x2a || type == 0x5d || type == 0x2e || type == 0x30 || type == -7 || type == 0x3eb) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, col, signed, paint);
        } else if (type == 0x5b) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, col, signed, paint);
        } else if (type == 0x5c) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, col, signed, paint);
        } else if (type == 0x28) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, col, signed, paint);
        } else if (type == 0x3e8) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, col, signed, paint);
        } else if (type == 0x3ee || type == 0x3ef || type == 0x3f0 || type == 0x3f4) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, col, signed, paint);
        } else if (type == 0x1d || type == 0x3f2 || type == 0x3f1) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, col, signed, paint);
        } else if (type == 0x1c || type == 0x3e9 || type == 0x3ea) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, col, signed, paint);
        } else if (type == 0x1e || type == 0x3ec || type == 0x3ed) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, col, signed, paint);
        } else if (type == 0x61) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, col, signed, paint);
        } else if (type == 0x62) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, col, signed, paint);
        } else if (type == 0x63) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, col, signed, paint);
        } else if (type == -100 || type == 0x3f3 || type == 7) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, col, signed, paint);
        } else if (type == 0xc || type == 0xd || type == 0xe || type == 0x10
                || type == 0x11 || type == 0x12 || type == 0x13) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, col, signed, paint);
        }
    }

    // ========== draw with 9 given colors, up/down/equal picked by comparison ==========

    public final void drawWithColors(int[] colors, Canvas canvas, float x, float y, Paint.Align align) {
        // The slots are written before the paint check, so a call with a null paint still replaces
        // them. colors needs at least nine entries.
        colorIndex = colors[0];
        colorUp = colors[1];
        colorDown = colors[2];
        colorEqual = colors[3];
        colorNeutral = colors[4];
        colorHigh = colors[5];
        colorMajor = colors[6];
        colorMinor = colors[7];
        colorAlt = colors[8];

        // Up, down, equal order for AppConfig.pickColorByCompare, which gets this array together
        // with the value and its reference.
        int[] cols3 = new int[] { colorUp, colorDown, colorEqual };

        if (paint == null) return;

        if (type == -2) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, colorIndex, signed, paint);
        } else if (type == 0 || type == 1 || type == 3 || type == 4 || type == 2
                || (type >= 0x33 && type <= 0x46) || type == 0x27 || type == 0x5e
                || type == 0x5e || type == 0x32 || type == 0x31) {
            // The reference is decimals here, the same base getColor uses for this group.
            int c = AppConfig.pickColorByCompare(cols3, (int) value, decimals);
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, c, signed, paint);
        } else if (type == 5 || type == 0x405 || type == -5 || type == -6
                || (type >= 0x47 && type <= 0x5a)) {
            if (type == -6) {
                int c = AppConfig.pickColorByCompare(cols3, (int) value, 0);
                AppConfig.drawSizedText(canvas, buildText(), x, y, align, c, signed, paint);
            } else if (type == 0x405) {
                AppConfig.drawSizedText(canvas, buildText(), x, y, align, colorDown, signed, paint);
            } else if (type == -5) {
                AppConfig.drawSizedText(canvas, buildText(), x, y, align, colorUp, signed, paint);
            } else {
                // Types 5 and 0x47 to 0x5a use colorMinor.
                AppConfig.drawSizedText(canvas, buildText(), x, y, align, colorMinor, signed, paint);
            }
        } else if (type == 6 || type == 0x3e0) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, colorMajor, signed, paint);
        } else if (type == 0x3de || type == 0x3df || type == 0x3e3) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, colorNeutral, signed, paint);
        } else if (type == 0x3e2 || type == 0x3e1) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, colorHigh, signed, paint);
        } else if (type == 0x14 || type == 0x15) {
            // Zero gets colorNeutral, so only a nonzero sign picks up or down.
            int c;
            if (value == 0) {
                c = colorNeutral;
            } else if (value > 0) {
                c = colorUp;
            } else {
                c = colorDown;
            }
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, c, signed, paint);
        } else if (type == 0x16 || type == 0x18 || type == 0x19) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, colorNeutral, signed, paint);
        } else if (type == -0x69) {
            AppConfig.drawSizedText(canvas, buildText() + "\u4ebf", x, y, align, colorMajor, signed, paint);
        } else if (type == -0x68 || type == -0x65 || type == -0x67 || type == 0x1a || type == -0x66) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, colorMinor, signed, paint);
        } else if (type == -9 || type == -10 || type == -0xb) {
            float offset = type == -0xb ? x : x - 10.0f;
            // -0xb gets a compared color from the sign of direction; -9 and -10 get colorNeutral,
            // shifted left by 10.
            AppConfig.drawSizedText(canvas, buildText(), offset, y, align,
                    type == -0xb ? AppConfig.pickColorByCompare(cols3, (int) direction, 0) : colorNeutral,
                    signed, paint);
        } else if (type == 0x1b || type == -8) {
            // The line pattern takes a compared color from direction, while the text uses
            // colorMinor.
            paint.setColor(AppConfig.pickColorByCompare(cols3, (int) direction, 0));
            AppConfig.drawLinePattern(canvas, direction, x - 5.0f, (AppConfig.lineHeight / 2 + y) - 4.0f, paint);
            AppConfig.drawSizedText(canvas, buildText(), x - 10.0f, y, align, colorMinor, signed, paint);
        } else if (type == 0x29) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align,
                    AppConfig.compareToColor((int) value, 0), signed, paint);
        } else if (type == 0x2a || type == 0x5d || type == 0x2e || type == 0x30 || type == -7 || type == 0x3eb) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align,
                    AppConfig.pickColorByCompare(cols3, (int) value, 0), signed, paint);
        } else if (type == 0x5b) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, colorMinor, signed, paint);
        } else if (type == 0x5c) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, colorMinor, signed, paint);
        } else if (type == 0x28) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, colorMinor, signed, paint);
        } else if (type == 0x3e8) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, colorNeutral, signed, paint);
        } else if (type == 0x3ee || type == 0x3ef || type == 0x3f0 || type == 0x3f4) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, colorMinor, signed, paint);
        } else if (type == 0x1d || type == 0x3f2 || type == 0x3f1) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, colorMajor, signed, paint);
        } else if (type == 0x1c || type == 0x3e9 || type == 0x3ea) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align,
                    AppConfig.pickColorByCompare(cols3, (int) value, 0), signed, paint);
        } else if (type == 0x1e || type == 0x3ec || type == 0x3ed) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align,
                    AppConfig.pickColorByCompare(cols3, (int) value, 0), signed, paint);
        } else if (type == 0x61) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, colorUp, signed, paint);
        } else if (type == 0x62) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, colorEqual, signed, paint);
        } else if (type == 0x63) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, colorDown, signed, paint);
        } else if (type == -100 || type == 0x3f3 || type == 7) {
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, colorAlt, signed, paint);
        } else if (type == 0xc || type == 0xd || type == 0xe || type == 0x10
                || type == 0x11 || type == 0x12 || type == 0x13) {
            // colorAlt stays for 0xc, 0xd, 0xe and 0x11.
            int c = colorAlt;
            if (type == 0x12 || type == 0x13) {
                c = value > 0 ? colorUp : colorDown;
            } else if (type == 0x10) {
                // Strictly above decimals is up, and equal is down.
                c = value > decimals ? colorUp : colorDown;
            }
            AppConfig.drawSizedText(canvas, buildText(), x, y, align, c, signed, paint);
        }
    }

    // ========== format ==========

    public final String buildText() {
        // Every branch assigns text, and codes that no branch handles give '---'. The result
        // depends only on the public fields, so each draw call rebuilds it.
        String text;

        if (type == -1) {
            // market chooses between a prefixed four-digit tail and a six-digit tail of value.
            if (StockQuote.isMarketFour(market)) {
                text = "\u80a1\u6307" + AppConfig.padLeftZeros((int) value % 10000, 4);
            } else {
                // Keeps the low six decimal digits: 1600519 % 1000000 is 600519, passed to
                // padLeftZeros with width 6.
                text = AppConfig.padLeftZeros((int) value % 1000000, 6);
            }
        } else if (type == -2) {
            // These checks take value itself, not market.
            if (StockQuote.isMarketFour(value)) {
                text = "IF" + AppConfig.padLeftZeros((int) value % 10000, 4);
            } else if (StockQuote.isFutureMarket(value)) {
                if (digits == 4) {
                    // value / 1000000 == 3 picks the shorter prefix. 3000700 gives 3 and a tail of
                    // 700 for either width.
                    if (value / 1000000 == 3) {
                        text = "H" + AppConfig.padLeftZeros((int) value % 10000, 4);
                    } else {
                        text = "HK" + AppConfig.padLeftZeros((int) value % 10000, 4);
                    }
                } else {
                    if (value / 1000000 == 3) {
                        text = "H" + AppConfig.padLeftZeros((int) value % 100000, 5);
                    } else {
                        text = "HK" + AppConfig.padLeftZeros((int) value % 100000, 5);
                    }
                }
            } else {
                text = AppConfig.padLeftZeros((int) value % 1000000, 6);
            }
        } else if (type == 0 || type == 1 || type == 3 || type == 4 || type == 2
                || type == 0x3d || type == 0x3e || type == 0x3f || type == 0x40
                || type == 0x41 || type == 0x42 || type == 0x43 || type == 0x44
                || type == 0x45 || type == 0x46 || type == 0x3c || type == 0x3b
                || type == 0x3a || type == 0x39 || type == 0x38 || type == 0x37
                || type == 0x36 || type == 0x35 || type == 0x34 || type == 0x33
                || type == 0x27 || type == 0x32 || type == 0x31 || type == 0x3df || type == 0x5e) {
            // StockQuote.formatValue gets the int cast of value, so values outside the int range
            // wrap before formatting.
            text = StockQuote.formatValue((int) value, market);
            // With trimZeros false, type 2 drops the decimal part, so '12.50' becomes '12'. A dot
            // at index 0, or no dot, keeps the whole text.
            if (!trimZeros && type == 2) {
                int dotIdx = text.indexOf(".");
                int end = dotIdx > 0 ? dotIdx : text.length();
                text = text.substring(0, end);
            }
        } else if (type == 0x1b) {
            // The private formatValue scales by market before adding a unit.
            text = formatValue(value, market);
        } else if (type == 0x405 || type == -5 || type == -6) {
            text = StockQuote.formatRounded(value, market);
        } else if (type == 0x51 || type == 0x52 || type == 0x53 || type == 0x54
                || type == 0x55 || type == 0x56 || type == 0x57 || type == 0x58
                || type == 0x59 || type == 0x5a || type == 0x50 || type == 0x4f
                || type == 0x4e || type == 0x4d || type == 0x4c || type == 0x4b
                || type == 0x4a || type == 0x49 || type == 0x48 || type == 0x47) {
            // Types 0x47 to 0x5a take the private format and then round up to two decimals through
            // roundNumericString.
            text = roundNumericString(formatValue(value, market));
        } else if (type == 5) {
            text = formatValue(value, market);
        } else if (type == 6) {
            // Integer division truncates toward zero: 12999 gives 12 and -12999 gives -12.
            long scaled = value / 1000;
            text = AppConfig.formatAmountWithUnit(scaled);
        } else if (type == 0x14 || type == 0x15) {
            text = AppConfig.formatAmountWithUnit(value);
        } else if (type == 0x16 || type == 0x18 || type == 0x19) {
            text = String.valueOf(value);
        } else if (type == -0x65 || type == -0x69) {
            text = StockQuote.formatWan((int) value, market);
        } else if (type == -0x66) {
            text = StockQuote.formatThousandths((int) value, market);
        } else if (type == -0x68) {
            text = formatValue(value, market);
        } else if (type == -0x67 || type == 0x1a) {
            text = StockQuote.formatThousandths((int) value, market);
        } else if (type == -0xb || type == -0xa || type == -9) {
            // Both are computed in long and then cast to int, so results outside the int range
            // wrap.
            int total = (int) (secondaryValue + value);
            int diff = (int) (secondaryValue - value);
            // Total 0 and diff 0 each have their own label. When both are nonzero, comparing total
            // with diff comes down to the sign of value: secondaryValue 10 and value 4 give total
            // 14 and diff 6, so total > diff runs, and direction then picks between two labels.
            if (type == -0xb) {
                if (total == 0) {
                    text = "\u53cc\u5e73";
                } else if (diff == 0) {
                    text = "\u53cc\u5f00";
                } else if (total == diff) {
                    text = direction > 0 ? "\u591a\u6362" : "\u7a7a\u6362";
                } else if (total > diff) {
                    text = direction > 0 ? "\u591a\u5f00" : "\u7a7a\u5f00";
                } else {
                    text = direction > 0 ? "\u7a7a\u5e73" : "\u591a\u5e73";
                }
            } else if (type == -0xa) {
                // -0xa shows the difference and -9 the sum, as plain integers.
                text = String.valueOf(diff);
            } else {
                text = String.valueOf(total);
            }
        } else if (type == -8) {
            text = StockQuote.formatRounded(value, market);
        } else if (type == 0x29) {
            // Only a positive value with signed nonzero gets '+'; zero gets no prefix.
            String prefix = (signed != 0 && value > 0) ? "+" : "";
            text = prefix + StockQuote.formatPrice((int) value, market);
        } else if (type == 0x2a || type == 0x5d || type == 0x2e
                || type == 0x30 || type == -7 || type == 0x3eb) {
            int absVal;
            String sign;
            if (value >= 0) {
                absVal = (int) value;
                sign = "";
            } else {
                // The negation happens in long before the cast to int.
                absVal = (int) (-value);
                sign = "-";
            }
            // Below 1000, or when signed is 0, two decimals are shown: 567 gives '5.67%'. With
            // signed nonzero, -1234 gives absVal 1234 and '-12.3%', the second decimal dropped
            // without rounding.
            if (absVal < 1000 || signed == 0) {
                text = sign + String.valueOf(absVal / 100) + "."
                        + AppConfig.padLeftZeros(absVal % 100, 2) + "%";
            } else {
                text = sign + String.valueOf(absVal / 100) + "."
                        + AppConfig.padLeftZeros((absVal % 100) / 10, 1) + "%";
            }
        } else if (type == 0x5b || type == 0x5c || type == 0x3e2) {
            // Two implied decimals: 1234 gives '12.34%'.
            text = String.valueOf(value / 100) + "." + AppConfig.padLeftZeros((int) value % 100, 2) + "%";
        } else if (type == 0x28) {
            text = String.valueOf(value / 100) + "." + AppConfig.padLeftZeros((int) value % 100, 2);
        } else if (type == 0x3e8) {
            // Splits value into three dash-separated groups: 1234567 gives 123, then 4567 / 100 =
            // 45, then 67, so '123-45-67'.
            text = String.valueOf(value / 10000) + "-"
                    + AppConfig.padLeftZeros(((int) value % 10000) / 100, 2) + "-"
                    + AppConfig.padLeftZeros((int) value % 100, 2);
        } else if (type == 0x3ee || type == 0x3ef || type == 0x3f0 || type == 0x3f4) {
            text = AppConfig.formatAmountWithUnit(value);
        } else if (type == 0x1d || type == 0x3f2 || type == 0x3f1) {
            text = AppConfig.formatAmountWithUnit(value);
        } else if (type == 0x1c || type == 0x3e9 || type == 0x3ea) {
            // Zero shows '--' instead of a number.
            if (value == 0) {
                text = "--";
            } else {
                String str = AppConfig.formatFixedPoint(value);
                int dotIdx = str.indexOf(".");
                int end;
                // Keeps at most three characters after the dot. For '1.23456' the dot is at 1, so
                // end is 5 and the text is '1.234'. For '1.23' the limit 5 passes the length, so
                // only the last character is cut, giving '1.2'. Without a dot, indexOf is -1 and
                // end is 3 when the string is longer than three.
                if (dotIdx + 4 >= str.length()) {
                    end = str.length() - 1;
                } else {
                    end = dotIdx + 4;
                }
                text = str.substring(0, end);
            }
        } else if (type == 0x1e || type == 0x3ec) {
            // The cast comes before the multiplication, so value * 10 is computed in int, then
            // formatted with the fixed market argument 600000.
            text = StockQuote.formatPrice((int) value * 10, 600000);
            // circled digit suffix chosen from contractCode
            switch (contractCode % 10000 / 100 / 3) {
                // contractCode 1306 gives 1306 % 10000 = 1306, / 100 = 13, / 3 = 4, so case 4
                // applies. Results of 0 or above 4 add no suffix.
                case 1:
                    text = text + "\u2460";
                    break;
                case 2:
                    text = text + "\u2461";
                    break;
                case 3:
                    text = text + "\u2462";
                    break;
                case 4:
                    text = text + "\u2463";
                    break;
                default:
                    break;
            }
        } else if (type == 0x3ed) {
            // Same price format as 0x1e, but never with a suffix.
            text = StockQuote.formatPrice((int) value * 10, 600000);
        } else if (type == 0x61 || type == 0x62 || type == 0x63 || type == 0x3f3) {
            text = String.valueOf(value);
        } else if (type == -100) {
            if (value >= 0) {
                // Adding 5 and dividing by 10 rounds to the nearest ten, so 12345 gives 1235 and
                // '12.35'. Negatives are rounded on their magnitude, so -12345 gives '-12.35'.
                long rounded = (value + 5) / 10;
                text = String.valueOf(rounded / 100) + "."
                        + AppConfig.padLeftZeros((int) (rounded % 100), 2);
            } else {
                long rounded = ((-value) + 5) / 10;
                text = "-" + String.valueOf(rounded / 100) + "."
                        + AppConfig.padLeftZeros((int) (rounded % 100), 2);
            }
        } else if (type == 7) {
            text = String.valueOf(value);
        } else if (type == 0xc || type == 0xd || type == 0xe || type == 0x10
                || type == 0x11 || type == 0x12 || type == 0x13) {
            // Formatted like the 0x2a percent, but only nonzero negatives get '-', so 0 gives
            // '0.00%'.
            if (type == 0x13) {
                String prefix = "";
                int absolute;
                if (value > 0) {
                    absolute = (int) value;
                } else {
                    absolute = (int) (-value);
                    if (absolute != 0) {
                        prefix = "-";
                    }
                }
                // With signed nonzero, -1500 gives absolute 1500 and '-15.0%'.
                if (absolute < 1000 || signed == 0) {
                    text = prefix + String.valueOf(absolute / 100) + "."
                            + AppConfig.padLeftZeros(absolute % 100, 2) + "%";
                } else {
                    text = prefix + String.valueOf(absolute / 100) + "."
                            + AppConfig.padLeftZeros((absolute % 100) / 10, 1) + "%";
                }
            } else if (type == 0x12 || type == 0x10 || type == 0x11) {
                // The sign is dropped and one implied decimal is shown: -123 gives '12.3'.
                int abs = value >= 0 ? (int) value : -(int) value;
                text = String.valueOf(abs / 10) + "."
                        + AppConfig.padLeftZeros(abs % 10, 1);
            } else {
                // 0xc, 0xd and 0xe show value unchanged.
                text = String.valueOf(value);
            }
        } else if (type == 0x3de) {
            text = String.valueOf(value);
        } else if (type == 0x3e0) {
            // Two implied decimals with a fixed suffix: 1234 gives '12.34' followed by the suffix.
            text = String.valueOf(value / 100) + "."
                    + AppConfig.padLeftZeros((int) value % 100, 2) + "\u4ebf";
        } else if (type == 0x3e1) {
            // Same layout as 0x3e0, with a different two-character suffix.
            text = String.valueOf(value / 100) + "."
                    + AppConfig.padLeftZeros((int) value % 100, 2) + "\u4e07\u4ebf";
        } else if (type == 0x3e3) {
            // Same two-decimal layout with no suffix.
            text = String.valueOf(value / 100) + "."
                    + AppConfig.padLeftZeros((int) value % 100, 2);
        } else {
            // Any other code shows '---'.
            text = "---";
        }

        return text;
    }
}

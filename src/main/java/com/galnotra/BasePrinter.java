/*
 * Holds the shared layout arithmetic for printer drivers. Text is measured in width units, where
 * each character in a CJK, punctuation or fullwidth Unicode block counts two and any other
 * character counts one. Those units become dots by multiplying by half the font height. The
 * helpers place text inside a box by alignment, split text into rows that fit a width and height
 * budget, and estimate a CODE128 barcode width. calcStringWidth, calcX, calcXCenter and
 * getNextLineIndex all go through getStringByteLength and isChinese, so changing the width rule
 * moves every placement.
 */
package com.galnotra;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.galnotra.entity.FontPropertyVo;
import com.galnotra.enums.PAlign;
import com.galnotra.enums.PBarcodeType;

import java.util.HashMap;
import java.util.Map;

public abstract class BasePrinter implements IBasePrinter {

    /**
     * These carry the same values as CONNECT_START and CONNECT_FINISH in IConstant.
     */
    protected final int CONNECT_START = 0x1433;
    protected final int CONNECT_FINISH = 0x1434;

    /**
     * Named integers used in place of literals in the arithmetic below; TWO is also the width in
     * units of a character that isChinese accepts.
     */
    protected final int ZERO = 0;
    protected final int INT_8 = 8;
    protected final int INT_9 = 9;
    protected final int INT_10 = 10;
    protected final int INT_12 = 12;
    protected final int INT_15 = 15;
    protected final int INT_18 = 18;
    protected final int INT_36 = 36;
    protected final int INT_48 = 48;
    protected final int INT_64 = 64;
    protected final int ONE = 1;
    protected final int TWO = 2;
    protected final int INT_3 = 3;
    protected final int INT_4 = 4;
    protected final int INT_5 = 5;
    protected final int INT_6 = 6;
    protected final int INT_7 = 7;


    protected Activity activity;



    /**
     * Both references are stored as given, for use by subclasses.
     */
    public BasePrinter(Activity activity, Handler printerHandler) {
        this.activity = activity;
        this.printerHandler = printerHandler;
    }

    protected Handler printerHandler;



    /**
     * Returns a map keyed 0, 1, 2… in row order, where each value is {units used as a string,
     * trimmed row text}. Empty content gives an empty map.
     */
    protected Map convertRows(String content, int width, int maxLimt, FontPropertyVo font, int realWidth) {
        Map<Integer, String[]> rows = new HashMap<>();
        if (TextUtils.isEmpty(content)) {
            return rows;
        }
        // Integer division happens first: width 100 with font width 12 gives 100/12 = 8, times 2 =
        // 16 units per line.
        int maxCharsPerLine = width / font.getFontRealWidth() * TWO; // 2 points equals 1 character
        String remaining = content;
        int index = ZERO;
        while (!TextUtils.isEmpty(remaining)) {
            // maxLimt is the remaining height; each row costs one font height, so rows stop once
            // less than one line of height is left.
            if (maxLimt < font.getFontRealHeight()) {
                break; // Not enough space for even a single line
            }
            char[] charsArr = remaining.toCharArray();
            char[] charSubArr = new char[charsArr.length];
            int countTemp = ZERO, limitTemp = ZERO, indexTemp = ZERO, limit = ZERO;
            // A positive realWidth also caps the number of characters taken; zero or below
            // disables that cap.
            for (int i = ZERO; i < charsArr.length && (realWidth <= ZERO || countTemp < realWidth); i++) {
                if (isChinese(charsArr[i])) {
                    limitTemp += TWO;
                } else {
                    limitTemp += ONE;
                }
                countTemp++;
                // The character that would overflow is not copied, so limit and indexTemp still
                // describe the last character that fit.
                if ((realWidth > ZERO && limitTemp > realWidth) || limitTemp > maxCharsPerLine) {
                    break;
                }
                charSubArr[i] = charsArr[i];
                limit = limitTemp;
                indexTemp = i;
            }
            // Slots that were never filled hold the zero character, which trim strips from the
            // ends together with spaces.
            String rowText = String.valueOf(charSubArr).trim();
            rows.put(index++, new String[]{limit + "", rowText});
            // The next row starts right after the last character taken.
            remaining = remaining.substring(indexTemp + ONE);
            maxLimt -= font.getFontRealHeight();
        }
        return rows;
    }


    @Override
    public int calcStringWidth(String content, int minHeight) {
        // Example: "ab中" is 1+1+2 = 4 units, so with minHeight 24 the width is 4*24/2 = 48.
        return getStringByteLength(content) * minHeight / TWO;
    }


    /**
     * Accepts ideographs, general punctuation, CJK symbols and halfwidth/fullwidth forms, which
     * the width rule treats as double width.
     */
    protected boolean isChinese(char ch) {
        java.lang.Character.UnicodeBlock ub = java.lang.Character.UnicodeBlock.of(ch);
        if (ub == java.lang.Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == java.lang.Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == java.lang.Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == java.lang.Character.UnicodeBlock.GENERAL_PUNCTUATION
                || ub == java.lang.Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == java.lang.Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
            return true;
        }
        return false;
    }


    /**
     * Example: box 0–200 and text width 48 with CENTER gives (200-48)/2 = 76; END gives 152. START
     * and NONE keep x0, and any other value returns 0.
     */
    protected int calcX(int x0, int x1, int minHeight, String text, PAlign align) {
        int containerWidth = x1 - x0;
        int txtWidth = calcStringWidth(text, minHeight);
        switch (align) {
            case START:
                break;
            case CENTER:
                x0 = x0 + (containerWidth - txtWidth) / TWO;
                break;
            case END:
                x0 = x1 - txtWidth;
                break;
            case NONE:
                break;
            default:
                x0 = ZERO;
        }
        return x0;
    }


    /**
     * Vertically the text height is taken to be minHeight itself; the text argument is not used.
     */
    protected int calcY(int y0, int y1, int minHeight, String text, PAlign align) {
        int containerHeight = y1 - y0;
        int txtHeight = minHeight;
        switch (align) {
            case START:
                break;
            case CENTER:
                y0 = y0 + (containerHeight - txtHeight) / TWO;
                break;
            case END:
                y0 = y1 - txtHeight;
                break;
            case NONE:
                break;
            default:
                y0 = ZERO;
        }
        return y0;
    }

    /**
     * This gives the same result as calcX with CENTER.
     */
    protected int calcXCenter(int x0, int x1, int minHeight, String text) {
        return (x1 - x0 - calcStringWidth(text, minHeight)) / TWO + x0;
    }

    protected int calcYCenter(int y0, int y1, int minHeight, String text) {
        return (y1 - y0 - minHeight) / TWO + y0;
    }

    /**
     * Returns the last prefix length that still fits. Example: width 30, minHeight 20, "abcde" is
     * 10 per character, prefix length 4 is 40 > 30, so it returns 3; -1 when no tested prefix
     * overflows.
     */
    protected int getNextLineIndex(String str, int x0, int x1, int minHeight) {
        int txtWidth = x1 - x0;
        if (!TextUtils.isEmpty(str)) {
            int size = str.length();
            for (int i = ONE; i < size; i++) {
                if (calcStringWidth(str.substring(ZERO, i), minHeight) > txtWidth) {
                    return i - ONE;
                }
            }
        }
        return -ONE;
    }




    /**
     * Only CODE128 gets a width; any other type returns 0. Example: codeWidth 1 gives codeMin 46
     * and lineWidth about 153.2, so lineMin is about 23 and is raised to 50.8.
     */
    protected int calcBarCodeWidth(int codeWidth, int pageWidth, PBarcodeType barCodeType) {
        int realWidth = ZERO;
        if (barCodeType == PBarcodeType.CODE128) {
            double codeMin = 35 + 11 * codeWidth;
            double lineWidth = codeMin * 0.01639 * 25.4 * INT_8;
            double lineMin = 0.15 * lineWidth;
            if (lineMin < 50.8) {
                lineMin = 50.8;
            }
            realWidth = (int) Math.round((pageWidth / lineMin) * lineWidth);
        }
        return realWidth;
    }


    /**
     * The sum is 0 for null or empty input.
     */
    protected int getStringByteLength(String content) {
        int byteLen = ZERO;
        if (!TextUtils.isEmpty(content)) {
            char[] charsArr = content.toCharArray();
            int limitTemp = ZERO;
            for (int i = ZERO; i < charsArr.length; i++) {
                if (isChinese(charsArr[i])) {
                    limitTemp += TWO;
                } else {
                    limitTemp += ONE;
                }
                byteLen = limitTemp;
            }
        }
        return byteLen;
    }

}

package com.bramevia.zsan.plugin.bluetooth.base;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

/**
 * Layout helpers here depend on each vendor subclass implementing calcStringWidth and
 * calcStringHeight for its font sizes.
 */
public abstract class BasePrinter implements IBasePrinter {
    protected Activity activity;
    protected Handler printerHandler;

    public BasePrinter(Activity activity, Handler printerHandler) {
        this.activity = activity;
        this.printerHandler = printerHandler;
    }

    /**
     * 判断是否为汉字或中文标点
     *
     * @param a char
     * @return false - 英文 , true - 中文
     */
    protected boolean isChinese(char a) {
        // General punctuation and halfwidth/fullwidth forms count as Chinese too. A char holds
        // only one UTF-16 unit, so supplementary-plane ideographs are not matched.
        Character.UnicodeBlock block = Character.UnicodeBlock.of(a);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    /**
     * 计算x坐标
     *
     * @param startX     start x pos
     * @param endX       end x pos
     * @param type       font size type
     * @param content    content
     * @param horizontal align style
     * @return start x pos
     */
    protected int calcX(int startX, int endX, int type, String content, PAlign horizontal) {
        // Example: startX 10, endX 110, width 40. CENTER gives 10 + (100 - 40) / 2 = 40 and END
        // gives 70. If the text is wider than the space, the result lies left of startX.
        int allowSpace = endX - startX;
        int allocWidth = calcStringWidth(content, type);

        switch (horizontal) {
            case START:
                return startX;
            case CENTER:
                return startX + (allowSpace - allocWidth) / 2;
            case END:
                return endX - allocWidth;
            case NONE:
                return startX;
            default:
                // A null horizontal throws NullPointerException at the switch.
                return 0;
        }
    }

    /**
     * 计算y坐标
     *
     * @param startY   start y pos
     * @param endY     end y pos
     * @param type     font size type
     * @param content  content
     * @param vertical align style
     * @return start y pos
     */
    protected int calcY(int startY, int endY, int type, String content, PAlign vertical) {
        // Same rules as calcX on the vertical axis, with integer division rounding toward zero.
        int allowSpace = endY - startY;
        int allocHeight = calcStringHeight(content, type);

        switch (vertical) {
            case START:
                return startY;
            case CENTER:
                return startY + (allowSpace - allocHeight) / 2;
            case END:
                return endY - allocHeight;
            case NONE:
                return startY;
            default:
                return 0;
        }
    }

    /**
     * 计算中心位置X坐标
     *
     * @param startX  start x pos
     * @param endX    end x pos
     * @param type    font size type
     * @param content content
     * @return start x pos
     */
    protected int calcXCenter(int startX, int endX, int type, String content) {
        int allowSpace = endX - startX;
        int allocWidth = calcStringWidth(content, type);
        return startX + (allowSpace - allocWidth) / 2;
    }

    /**
     * 计算中心位置Y坐标
     *
     * @param startY  start y pos
     * @param endY    end y pos
     * @param type    font size type
     * @param content content
     * @return start y pos
     */
    protected int calcYCenter(int startY, int endY, int type, String content) {
        int allowSpace = endY - startY;
        int allocHeight = calcStringHeight(content, type);
        return startY + (allowSpace - allocHeight) / 2;

    }

    /**
     * 根据当前宽度计算当前行容纳的最大字符数量
     *
     * @param content  content
     * @param startX   start x pos
     * @param endX     end x pos
     * @param fontSize font size
     * @return int value
     */
    protected int getNextLineIndex(String content, int startX, int endX, int fontSize) {
        // This returns the count of leading chars that fit. For example, if the 3-char prefix
        // overflows, it returns 2, and it returns 0 when the first char alone overflows. The full
        // string is measured too, so -1 means empty content or the whole string fits.
        int allowSpace = endX - startX;
        if (!TextUtils.isEmpty(content)) {
            for (int index = 1; index <= content.length(); index++) {
                String subStr = content.substring(0, index);
                if (calcStringWidth(subStr, fontSize) > allowSpace)
                    return index - 1;
            }
        }
        return -1;
    }
}

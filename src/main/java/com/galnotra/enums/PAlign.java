package com.galnotra.enums;

/**
 * 字体位置，相对于对文本的起始位置
 */
public enum  PAlign {

    /** 左上 */
    START,
    /** 中间 */
    CENTER,
    /** 右下 */
    END,
    /** 无 */
    NONE;
}

/*
 * Holds a font's settings as six nullable Integer fields: font code, size, width and height scale
 * factors, and real width and height. The class is a plain mutable bean with paired getters and
 * setters. It has no constructor logic, defaults or validation, so every field stays null until it
 * is set.
 */
package com.galnotra.entity;

/**
 * 字体的信息
 */
public class FontPropertyVo {



    /**
     * 字体采用的字库 使用枚举，SYMBOL1->单字节,
     *
     *
     */
    private Integer fontNameCode;

    /**
     * 字体的高度
     */
    private Integer fontSize;

    /**
     * 字体的宽度比例
     * - 系统默认为1， 大于1 表示水平放大，
     * - 当取值为0 时,ScaleW=ScaleH
     * - 负值表示水平镜像，
     */
    private Integer scaleW;

    /**
     * 字体的高度比例
     * - 系统默认为1， 大于1 表示垂直放大，
     * - 当取值为0 时,ScaleW=ScaleH
     * - 负值表示垂直镜像，
     */
    private Integer scaleH;

    /**
     *  字体的实际宽度
     */
    private Integer fontRealWidth;

    /**
     *  字体的实际高度
     */
    private Integer fontRealHeight;

    public Integer getFontNameCode() {
        return fontNameCode;
    }

    public void setFontNameCode(Integer fontNameCode) {
        this.fontNameCode = fontNameCode;
    }

    public Integer getFontSize() {
        return fontSize;
    }

    public void setFontSize(Integer fontSize) {
        this.fontSize = fontSize;
    }

    public Integer getScaleW() {
        return scaleW;
    }

    /**
     * Stores the value unchanged. Nothing here applies the zero or negative scale rules, so
     * whoever reads scaleW must handle 0, negatives and null itself.
     */
    public void setScaleW(Integer scaleW) {
        this.scaleW = scaleW;
    }

    public Integer getScaleH() {
        return scaleH;
    }

    public void setScaleH(Integer scaleH) {
        this.scaleH = scaleH;
    }

    public Integer getFontRealWidth() {
        return fontRealWidth;
    }

    public void setFontRealWidth(Integer fontRealWidth) {
        this.fontRealWidth = fontRealWidth;
    }

    public Integer getFontRealHeight() {
        return fontRealHeight;
    }

    public void setFontRealHeight(Integer fontRealHeight) {
        this.fontRealHeight = fontRealHeight;
    }
}

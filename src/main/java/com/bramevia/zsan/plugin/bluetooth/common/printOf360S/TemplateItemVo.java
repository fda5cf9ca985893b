/*
 * Describes one item of a print template: its position, text and font styling, image settings,
 * barcode settings, time format, character limit and sizing flags. Each field has a plain getter
 * and setter with no checks or conversion, so any parsing or validation of the stored text happens
 * in the code that reads the item.
 */
package com.bramevia.zsan.plugin.bluetooth.common.printOf360S;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Boxed fields (lineNumber, layerLerver, ratio, fontSize) can hold null, while the int and boolean
 * fields default to 0 and false, so callers that unbox the Integer getters must handle null first.
 */
public class TemplateItemVo implements Serializable {

    /**
     * Stored as free text; no set of allowed item types is enforced here.
     */
    private String itemType;
    /**
     * Coordinates are kept as strings, so a value such as "12.5" stays text until a reader parses
     * it.
     */
    private String startX;
    private String startY;
    private String endX;
    private String endY;
    /** 打印简称 */
    private String printAbbreviation;
    /** 层级 */
    private Integer layerLerver;
    /**
     * The item's text content, returned exactly as it was set.
     */
    private String text;
    /** 行数 */
    private Integer lineNumber;
    /** 字体大小 */
    private BigDecimal fontSize;
    /** 字体类型 */
    private String fontName;
    /** 对齐方式 */
    private String textAlign;
    /** 垂直对齐 */
    private String textVerticalAlign;
    /**
     * 文字绘制类型
     */
    private String drawTextType;
    /** 前景色 */
    private String foreColor;
    /** 背景色 */
    private String backColor;
    /** 是否加粗 */
    private String isBold;
    /**
     * 图片类型
     */
    private String imageType;
    /**
     * 倍率
     */
    private Integer ratio;

    /**
     * 条码类型
     */
    private String barcodeType;

    /**
     * Held as a String, unlike the boolean flags autoSize and showBarcodelable.
     */
    private String vertical;

    /**
     * Width and height are strings, like the coordinates.
     */
    private String width;

    private String height;

    /**
     * Stored as given, with no format check.
     */
    private String imageUrl;
    /**
     * 时间格式，例：yyyy-MM-dd HH:mm:ss
     */
    private String timeFormat;

    /**
     * 限制字符数
     */
    private int limitedNumber;

    /**
     * 是否显示BarcodeLabel
     */
    private boolean showBarcodelable;

    /**
     * 打印字体放大倍数
     */
    private int bitWide;

    /**
     * 是否自动大小
     */
    private boolean autoSize;

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getTextAlign() {
        return textAlign;
    }

    public void setTextAlign(String textAlign) {
        this.textAlign = textAlign;
    }

    public String getTextVerticalAlign() {
        return textVerticalAlign;
    }

    public void setTextVerticalAlign(String textVerticalAlign) {
        this.textVerticalAlign = textVerticalAlign;
    }

    public String getDrawTextType() {
        return drawTextType;
    }

    public void setDrawTextType(String drawTextType) {
        this.drawTextType = drawTextType;
    }

    public String getForeColor() {
        return foreColor;
    }

    public void setForeColor(String foreColor) {
        this.foreColor = foreColor;
    }

    /**
     * isBold is a String, so its getter uses the get prefix rather than is.
     */
    public String getIsBold() {
        return isBold;
    }

    public void setIsBold(String isBold) {
        this.isBold = isBold;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public String getBackColor() {
        return backColor;
    }

    public void setBackColor(String backColor) {
        this.backColor = backColor;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    /**
     * BigDecimal is immutable, so callers cannot change the stored size through the returned
     * reference.
     */
    public BigDecimal getFontSize() {
        return fontSize;
    }

    public void setFontSize(BigDecimal fontSize) {
        this.fontSize = fontSize;
    }

    public String getStartX() {
        return startX;
    }

    public void setStartX(String startX) {
        this.startX = startX;
    }

    public String getStartY() {
        return startY;
    }

    public void setStartY(String startY) {
        this.startY = startY;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Returns null when no line count was set.
     */
    public Integer getLineNumber() {
        return lineNumber;
    }

    public void setLineNumber(Integer lineNumber) {
        this.lineNumber = lineNumber;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getEndX() {
        return endX;
    }

    public void setEndX(String endX) {
        this.endX = endX;
    }

    public String getEndY() {
        return endY;
    }

    public void setEndY(String endY) {
        this.endY = endY;
    }

    public String getPrintAbbreviation() {
        return printAbbreviation;
    }

    public void setPrintAbbreviation(String printAbbreviation) {
        this.printAbbreviation = printAbbreviation;
    }

    /**
     * May return null, since layerLerver is a boxed Integer.
     */
    public Integer getLayerLerver() {
        return layerLerver;
    }

    public void setLayerLerver(Integer layerLerver) {
        this.layerLerver = layerLerver;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    /**
     * May return null; unboxing it directly to int would throw NullPointerException.
     */
    public Integer getRatio() {
        return ratio;
    }

    public void setRatio(Integer ratio) {
        this.ratio = ratio;
    }

    public String getBarcodeType() {
        return barcodeType;
    }

    public void setBarcodeType(String barcodeType) {
        this.barcodeType = barcodeType;
    }

    public String getVertical() {
        return vertical;
    }

    public void setVertical(String vertical) {
        this.vertical = vertical;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    /**
     * The pattern is not validated here; a bad pattern only fails when a reader applies it.
     */
    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    /**
     * Returns 0 when never set, because the field is a primitive int.
     */
    public int getLimitedNumber() {
        return limitedNumber;
    }

    public void setLimitedNumber(int limitedNumber) {
        this.limitedNumber = limitedNumber;
    }

    /**
     * Boolean getters use the is prefix, giving the bean property name showBarcodelable.
     */
    public boolean isShowBarcodelable() {
        return showBarcodelable;
    }

    public void setShowBarcodelable(boolean showBarcodelable) {
        this.showBarcodelable = showBarcodelable;
    }

    /**
     * Returns 0 when never set.
     */
    public int getBitWide() {
        return bitWide;
    }

    public void setBitWide(int bitWide) {
        this.bitWide = bitWide;
    }

    /**
     * Returns false until setAutoSize(true) is called.
     */
    public boolean isAutoSize() {
        return autoSize;
    }

    public void setAutoSize(boolean autoSize) {
        this.autoSize = autoSize;
    }
}

/*
 * Carries the settings of one printable element of a template as a serialisable mutable bean. That
 * element can be text, a line, an image, a barcode or a sized box. Coordinates, width, height and
 * several flags are kept as Strings, so callers must parse them. Font size is a BigDecimal, and
 * line counts, layer, ratio and limits are Integers. No field has a default, and no setter
 * validates or converts its input.
 */
package com.galnotra.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class TemplateItemVo implements Serializable {

    private String itemType;

    /**
     * 字体的左右方向
     *
     */
    private String textAlign;

    /**
     * 字体的上下方向
     *
     */
    private String textVerticalAlign;

    /**
     * 绘制文字的类型 例如: DrawText Label Print
     */
    private String drawTextType;

    /**
     * 前景色
     */
    private String foreColor;

    /**
     * 字体是否加粗
     *
     */
    private String isBold;

    /**
     * 字体
     \uE041华文新魏 字库
     \uE042华文稀黑 字库
     \uE043华文中宋 字库
     \uE044新宋体 字库
     \uE045华文行楷 字库
     \uE046方正北魏楷书繁体 字库
     \uE047方正北魏楷书简体 字库
     \uE048targa字库
     \uE049华文仿宋 字库
     \uE04A华文细黑 字库
     \uE04B华文琥珀 字库
     \uE04C华文隶书 字库
     \uE04D华文楷体 字库
     \uE04E华文彩云 字库
     \uE041华文新魏 字库
     \uE042华文稀黑 字库
     \uE043华文中宋 字库
     \uE044新宋体 字库
     \uE045华文行楷 字库
     \uE046方正北魏楷书繁体 字库
     \uE047方正北魏楷书简体 字库
     \uE048targa字库
     \uE049华文仿宋 字库
     \uE04A华文细黑 字库
     \uE04B华文琥珀 字库
     \uE04C华文隶书 字库
     \uE04D华文楷体 字库
     \uE04E华文彩云 字库
     \uE04F华文宋体 字库
     \uE050华文中宋 字库
     \uE051BattroPrc ST字库(1024字节)
     \uE052BattroPrc ST-FS字库(1024字节)
     \uE113宽度加倍bolt
     \uE114宽度加倍simhei
     \uE115宽度加倍print8
     \uE116宽度加倍print8ls
     \uE117宽度加倍barcode
     \uE118宽度加倍weixin
     \uE119宽度加倍toshibaprint16
     \uE11A宽度加倍targa
     \uE1C5宽度加倍REAL秋惠体
     \uE1C6宽度加倍FZ北魏楷书
     \uE1C7宽度加倍方正准圆FZYouH
     \uE1C8宽度加粗ILN秋惠体
     \uE1C9宽度加倍FZWEIBEI
     \uE1D7强大姚体
     \uE1ED字库(1024字符)
     \uE1EE字库
     \uE201翻白小黑体
     \uE215代码专用小字体
     \uE385条码号码称字库(苹果工厂)
     */
    private String fontName;

    /**
     * 背景色
     */
    private String backColor;

    /**
     * 宽度
     */
    private String width;

    /**
     * 字体的大小
     */
    private BigDecimal fontSize;


    /**
     * 文本或者元素开始位置的X 坐标
     */
    private String startX;

    /**
     * 文本或者元素开始位置的Y 坐标
     */
    private String startY;

    /**
     * 文本内容
     */
    private String text;


    /**
     * 每行打印内容行数
     */
    private Integer lineNumber;

    /**
     * 文本或者元素的高度
     */
    private String height;

    /**
     * 打印直线结束位置的X 坐标
     */
    private String endX;

    /**
     * 打印直线结束位置的Y 坐标
     */
    private String endY;

    /**
     * print_abbreviation 和print_line_num 的区别就是，前者是根据文字进行计算换行，后者是根据文字的字数进行换行
     * 当printAbbreviation 有值时，printLineNum 是不在使用的。
     */
    private String printAbbreviation;

    /**
     * 图层的层级
     */
    private Integer layerLerver;


    /**
     * 图片的类型
     */
    private String imageType;

    /**
     * 图片的倍数
     */
    private Integer ratio;


    /**
     * 条码类型
     */
    private String barcodeType;

    /**
     * 是否垂直打印
     */
    private String vertical;


    /**
     * 图片的url
     */
    private String imageUrl;

    /**
     * 时间的格式
     */
    private String timeFormat;

    /**
     * 条码上最多打印几位
     */
    private Integer limitedNumber;

    /**
     * 特殊标签项目的 内容是否显示
     */
    private Boolean showBarcodelable;

    /**
     * 点阵图宽
     */
    private Integer bitWide;

    /**
     * 自适应宽高
     */
    private Boolean autoSize;

    /**
     * 自适应宽高-宽
     */
    private String rectangleAutoSize;

    /**
     * itemType is a free String and nothing here checks it, so deciding which of the other fields
     * apply to an item is left to callers.
     */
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
     * isBold is a String, not a boolean, so callers must decide which text counts as bold; a null
     * value is also possible.
     */
    public String getIsBold() {
        return isBold;
    }

    public void setIsBold(String isBold) {
        this.isBold = isBold;
    }

    /**
     * Returns the font string exactly as stored. Nothing here checks it against the font codes
     * listed on the field.
     */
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

    /**
     * width is a String like the other geometry fields, so a number has to be parsed by the
     * caller, and a blank or non-numeric value is stored without complaint.
     */
    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    /**
     * fontSize is a BigDecimal, so it can hold fractional sizes that Integer fields elsewhere
     * cannot.
     */
    public BigDecimal getFontSize() {
        return fontSize;
    }

    public void setFontSize(BigDecimal fontSize) {
        this.fontSize = fontSize;
    }

    /**
     * startX and startY are kept as text, so a caller doing arithmetic with them must parse them
     * first.
     */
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
     * lineNumber is a nullable Integer, so reading it into an int throws NullPointerException when
     * it has not been set.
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

    /**
     * endX and endY are set separately from startX and startY. No check ties the end point to the
     * start point.
     */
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

    /**
     * Setting this does not clear lineNumber, so both values can be present at once. The
     * precedence described on the field is up to the code that reads them.
     */
    public void setPrintAbbreviation(String printAbbreviation) {
        this.printAbbreviation = printAbbreviation;
    }

    /**
     * The name is used as it stands. The value is stored only, and nothing here orders items by
     * it.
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
     * ratio is stored as given, with no check for zero, negative or null values.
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

    /**
     * vertical is a String flag, unlike the Boolean flags below, so its accepted values are set by
     * whoever reads it.
     */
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

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    /**
     * limitedNumber is only stored. Nothing here cuts barcode text to this length.
     */
    public Integer getLimitedNumber() {
        return limitedNumber;
    }

    public void setLimitedNumber(Integer limitedNumber) {
        this.limitedNumber = limitedNumber;
    }

    /**
     * Boolean wrapper: null, meaning unset, is distinct from false, and unboxing a null throws
     * NullPointerException.
     */
    public Boolean getShowBarcodelable() {
        return showBarcodelable;
    }

    public void setShowBarcodelable(Boolean showBarcodelable) {
        this.showBarcodelable = showBarcodelable;
    }

    public Integer getBitWide() {
        return bitWide;
    }

    public void setBitWide(Integer bitWide) {
        this.bitWide = bitWide;
    }

    /**
     * Also a nullable Boolean. Compare it with Boolean.TRUE.equals rather than unboxing it when it
     * may be unset.
     */
    public Boolean getAutoSize() {
        return autoSize;
    }

    public void setAutoSize(Boolean autoSize) {
        this.autoSize = autoSize;
    }

    public String getRectangleAutoSize() {
        return rectangleAutoSize;
    }

    /**
     * Stored as a String with no link to autoSize; setting one does not change the other.
     */
    public void setRectangleAutoSize(String rectangleAutoSize) {
        this.rectangleAutoSize = rectangleAutoSize;
    }
}

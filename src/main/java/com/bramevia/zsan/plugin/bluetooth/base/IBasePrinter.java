package com.bramevia.zsan.plugin.bluetooth.base;

import android.graphics.Bitmap;

import com.bramevia.zsan.plugin.bluetooth.common.vendorprint.jq.JQPrinter;

/**
 * This is the vendor-neutral printer contract, and PrintManufacturer lists the vendor families.
 */
public interface IBasePrinter {

    /**
     * These connection message codes run 2356 to 2359. They do not overlap IConstant's codes, so
     * both sets can share one Handler.
     */
    int MSG_CONNECT_START = 2356;
    int MSG_CONNECT_ING = 2357;
    int MSG_CONNECT_FINISH = 2358;
    int MSG_DISCONNECTED = 2359;

    /**
     * In BasePrinter.calcX and calcY, NONE positions exactly like START. CENTER splits the
     * leftover space, rounding toward zero.
     */
    enum PAlign {
        START, CENTER, END, NONE
    }

    /**
     * 使用的打印机类型
     */
    enum PrintManufacturer {
        JQ, ZQ, SP, BD, FU, ZP, AME
    }

    /**
     * 旋转角度
     */
    enum PRotate {
        /**
         * The values are declared in 90-degree steps, so ordinal() * 90 equals the angle.
         */
        Rotate_0, Rotate_90, Rotate_180,Rotate_270
    }

    /**
     * 条码类型
     */
    enum PBarcodeType {
        /**
         * QR sits among the linear symbologies here. drawQrCode is the separate entry point with
         * its own size parameters.
         */
        JAN3_EAN13,
        JAN8_EAN8,
        CODE39,
        CODE93,
        CODE128,
        CODABAR,
        ITF,
        UPC_A,
        UPC_E,
        /**
         * The Plus2 and Plus5 variants append a 2- or 5-digit supplemental add-on symbol to the
         * base code.
         */
        EAN13Plus2,//EAN-13 +2桁アドオン
        EAN13Plus5,//EAN-13 +5桁アドオン
        EAN8Plus2,//EAN-8 +2桁アドオン
        EAN8Plus5,//EAN-8 +5桁アドオン
        UPCAPlus2,//UPC-A +2桁アドオン
        UPCAPlus5,//UPC-A +5桁アドオン
        UPCEPlus2,//UPC-E +2桁アドオン
        UPCEPlus5,//UPC-E +5桁アドオン
        Postnet,//Postnet
        MSI,//MSI
        QR
    }

    /**
     * name and address identify the target device. IConstant stores them under BT_DEVICE_NAME and
     * BT_DEVICE_ADDRESS.
     */
    void connect(String name, String address);

    void disconnect();

    boolean isConnected();

    /**
     * 打印页面初始化
     * @param x x position
     * @param y y position
     * @param width label width
     * @param height label height
     */
    void pageSetup(int x, int y, int width, int height);

    /**
     * 页面条码绘制参数配置
     *
     * @param startX x start position
     * @param startY y start position
     * @param endX   x end position
     * @param endY   y end position
     * @param horizontal     水平对齐方式
     * @param vertical       垂直对齐方式
     * @param heightTuning         条码高度微调，单位像素
     * @param widthTuning        条码宽度微调，单位像素
     * @param printContent   打印内容
     * @param barcodeType   ${@link PBarcodeType}$
     * @param rotation ${@link PRotate}$
     */
    void drawBarCode(int startX, int startY, int endX, int endY, PAlign horizontal, PAlign vertical, int heightTuning, int widthTuning, String printContent, PBarcodeType barcodeType, int nouse4, int nouse5, PRotate rotation);

    /**
     * 标准接口条码绘制
     *
     * @param x                x start position
     * @param y                y start position
     * @param printContent                      打印内容
     * @param barcodeType      ${@link PBarcodeType}$
     * @param rotation         ${@link PRotate}$
     */
    void drawBarCode(int x, int y, String printContent, PBarcodeType barcodeType, int direction, int type, PRotate rotation);

    /**
     * 标准接口二维码绘制
     *
     * @param printContent 打印内容
     */
    void drawQrCode(int startX, int startY, int endX, int endY, PAlign horizontal, PAlign vertical, int qrWidth, int qrHeight, String printContent, PRotate rotation, int nouse, int nouse2);

    /**
     * 标准接口二维码绘制
     *
     * @param printContent 打印内容
     * @param rotation     ${@link PRotate}$
     */
    void drawQrCode(int x, int y, String printContent, PRotate rotation, int direction, int qrHeight);

    /**
     * 标准接口边框绘制
     *
     * @param x x start position
     * @param y y start position
     * @param width            宽
     * @param height           高
     */
    void drawBorder(int x, int y, int width, int height, int borderBold);

    /**
     * 标准接口,文本绘制
     *
     * @param x        x start position
     * @param y        y start position
     * @param fontSize              字体大小
     * @param fontSize2             字体大小
     * @param underline           下划线➖，0-不选中，1-选中
     * @param bold                加粗
     * @param heightScaling     高度倍率
     * @param printContent    打印文字内容
     */
    void drawText(int x, int y, String printContent, int fontSize, int fontSize2, int underline, int bold, int heightScaling, PRotate rotation);

    /**
     * The start and end pairs bound a box, and horizontal and vertical choose the placement inside
     * it. BasePrinter.calcX and calcY compute that position from calcStringWidth and
     * calcStringHeight.
     */
    void drawText(int startX, int startY, int endX, int endY, PAlign horizontal, PAlign vertical, int fontType, int fontSize, String printContent, int underline, int bold, int heightScaling, int wideScaling, int nouse, PRotate rotation);

    /**
     * This uses the same box layout as the drawText above it. The two JQPrinter.TEXT_ENLARGE
     * values set width and height enlargement, which ties this method to the JQ vendor type.
     */
    void drawTextByJQEnlage(int startX, int startY, int endX, int endY, PAlign horizontal, PAlign vertical, int fontType, int fontSize, String printContent, int underline, int bold, int heightScaling, int wideScaling, int nouse, PRotate rotation, JQPrinter.TEXT_ENLARGE widthEnlage, JQPrinter.TEXT_ENLARGE heightEnlage);

    /**
     * 标准接口图片绘制
     *
     * @param x x start position
     * @param y y start position
     * @param imgWidth              位图宽
     * @param imgHeight             位图高
     * @param bitmap           位图数据
     */
    void drawGraphic(int x, int y, int imgWidth, int imgHeight, Bitmap bitmap);

    /**
     * 标准接口图片绘制
     *
     * @param startX              x start position
     * @param startY              y start position
     * @param enX                 x end position
     * @param enY                 y end position
     * @param horizontal     水平对齐方式
     * @param vertical       垂直对齐方式
     * @param nouse          暂未使用
     * @param nouse1         暂未使用
     * @param imgWidth        位图宽
     * @param imgHeight       位图高
     * @param bitmap     位图数据
     */
    void drawGraphic(int startX, int startY, int enX, int enY, PAlign horizontal, PAlign vertical, int nouse, int nouse1, int imgWidth, int imgHeight, Bitmap bitmap);

    /**
     * 画线
     *
     * @param x        x start position
     * @param y        y start position
     * @param width             宽
     * @param height            高
     * @param lineWidth              线宽
     */
    void drawLine(int x, int y, int width, int height, int lineWidth);

    /**
     * 获取文字的长度
     *
     * @param content 文字
     * @param fontSize      文字大小
     * @return 文字长度
     */
    int calcStringWidth(String content, int fontSize);

    /**
     * 获取文字的高度
     *
     * @param content 文字
     * @param fontSize      文字大小
     * @return 文字高度
     */
    int calcStringHeight(String content, int fontSize);

    /**
     * @param fontSize      字号
     *
     * @return 对用的字号
     */
    int getFontSizeBySize(int fontSize);

    /**
     * @param fontSize      字号
     *
     * @return 字体名称名
     */
    String getFontNameBySize(int fontSize);

    /**
     * CPCL打印
     *
     * @param stringBuffer 打印数据
     */
    void appCPCL(StringBuffer stringBuffer);

    /**
     * 执行打印
     */
    void print();

    /**
     * 执行打印
     */
    void print(PRotate rotation);

    /**
     * 标准接口,走纸
     */
    void feed();

    /**
     * 查询打印状态
     */
    String printerStatus();
}

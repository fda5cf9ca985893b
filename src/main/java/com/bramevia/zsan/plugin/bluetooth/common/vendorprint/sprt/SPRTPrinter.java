/*
 * Adapts the BasePrinter drawing calls to a PrinterInstanceByTx. connect opens the link through
 * BluetoothOperationByTx, keeps its printer and reports the connected state to printerHandler.
 * After that, the draw methods append to that printer's page until print sends it, and they need
 * connect to have set printer first. The box-based calls work out a position from the box and the
 * alignment, then hand it to the point-based overload. getFontNameBySize and getFontSizeBySize map
 * a font size number to a CPCL font and magnification, and the same mapping drives the width and
 * height estimates used to align and wrap text.
 */
package com.bramevia.zsan.plugin.bluetooth.common.vendorprint.sprt;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

import com.bramevia.zsan.plugin.bluetooth.base.BasePrinter;
import com.bramevia.zsan.plugin.bluetooth.common.vendorprint.jq.JQPrinter;

/**
 * SP (Sprinter) label printer, names starting L31. It connects through BluetoothOperationByTx and
 * draws each page through PrinterInstanceByTx. Font sizes: 20 is the 16-dot font, 24 and 28 the
 * 24-dot font, 36 the 24-dot font doubled.
 */
public class SPRTPrinter extends BasePrinter {
    private BluetoothOperationByTx operation;
    private PrinterInstanceByTx printer;

    public SPRTPrinter(Activity activity, Handler printerHandler) {
        super(activity, printerHandler);
    }

    @Override
    public void connect(String name, String address) {
        operation = new BluetoothOperationByTx(activity, printerHandler);
        operation.open(address);
        printer = operation.getPrinter();
        // The message carries isConnected() as its object, so the receiver learns whether the
        // connection succeeded or failed.
        printerHandler.obtainMessage(5172, isConnected()).sendToTarget();
    }

    @Override
    public void disconnect() {
        if (operation != null) {
            operation.close();
        }
        // Dropping the reference makes isConnected report false from here on.
        printer = null;
    }

    @Override
    public boolean isConnected() {
        return printer != null && printer.isConnected();
    }

    @Override
    public void pageSetup(int x, int y, int width, int height) {
        // Only width and height reach the page header; x and y are not passed on.
        printer.pageSetup(width, height);
    }

    @Override
    public void drawBarCode(int startX, int startY, int endX, int endY, PAlign horizontal, PAlign vertical, int heightTuning, int widthTuning, String printContent, PBarcodeType barcodeType, int narrow, int height, PRotate rotation) {
        // The width is 11 modules for each character plus three more symbols, and 2 for the
        // closing bar, times narrow. For example, 8 characters at narrow 2 give (11*11+2)*2 = 246
        // dots.
        int width = (11 * (printContent.length() + 3) + 2) * narrow;
        // Only CENTER moves the barcode; every other alignment keeps the left or top edge. For
        // example, 246 dots centered in 0..576 start at x = 165.
        int x = horizontal == PAlign.CENTER ? startX + (endX - startX - width) / 2 : startX;
        int y = vertical == PAlign.CENTER ? startY + (endY - startY - height) / 2 : startY;
        // A barcode wider than its box gives a negative x, which is clamped to 0; y is not
        // clamped.
        drawBarCode(Math.max(x, 0), y, printContent, barcodeType, narrow, height, rotation);
    }

    @Override
    public void drawBarCode(int x, int y, String printContent, PBarcodeType barcodeType, int narrow, int height, PRotate rotation) {
        // barcodeType is not read, so every barcode goes out as Code 128. Both 90 and 270 choose
        // VBARCODE, and 180 prints like 0.
        printer.drawBarcode128(x, y, narrow, height, rotation == PRotate.Rotate_90 || rotation == PRotate.Rotate_270, printContent);
    }

    @Override
    public void drawQrCode(int startX, int startY, int endX, int endY, PAlign horizontal, PAlign vertical, int qrWidth, int qrHeight, String printContent, PRotate rotation, int nouse, int nouse2) {
    }

    @Override
    public void drawQrCode(int x, int y, String printContent, PRotate rotation, int unit, int qrHeight) {
        // A unit below 1 is raised to 1, so the module size is at least one dot.
        printer.drawQrCode(x, y, Math.max(unit, 1), printContent);
    }

    @Override
    public void drawBorder(int lineWidth, int x0, int y0, int x1, int y1) {
        printer.drawBox(x0, y0, x1, y1, lineWidth);
    }

    @Override
    public void drawText(int x, int y, String printContent, int fontSize, int fontSize2, int bold, int pitchX, int pitchY, PRotate rotation) {
        // Any bold value above 0 turns bold on; fontSize2, the pitches and rotation are not passed
        // on.
        printer.drawText(x, y, getFontNameBySize(fontSize), getFontSizeBySize(fontSize), bold > 0, printContent);
    }

    /** Aligned in the box; text too wide for it goes on two lines; reverse prints white on black. No text draws nothing. */
    @Override
    public void drawText(int startX, int startY, int endX, int endY, PAlign horizontal, PAlign vertical, int padX, int padY, String printContent, int fontSize, int bold, int reverse, int nouse1, int nouse2, PRotate rotation) {
        if (printContent == null) {
            printContent = "";
        }
        // A negative index means the text fits on one line. Otherwise the text is cut there into
        // exactly two lines, and the second line gets the whole remainder.
        int next = getNextLineIndex(printContent, startX, endX, fontSize);
        String[] lines = next < 0 ? new String[]{printContent}
                : new String[]{printContent.substring(0, next), printContent.substring(next)};
        // Each line gets an equal share of the box height. A 60-dot box with two lines gives 30
        // dots each, and the second line starts at startY + 30.
        int lineHeight = (endY - startY) / lines.length;
        for (int i = 0; i < lines.length; i++) {
            int top = startY + i * lineHeight;
            int x = calcX(startX + padX, endX - padX, fontSize, lines[i], horizontal);
            int y = calcY(top + padY, top + lineHeight - padY, fontSize, lines[i], vertical);
            drawText(x, y, lines[i], fontSize, 0, bold, 0, 0, rotation);
        }
        // The inverse is drawn after the text and covers the whole box without padding.
        if (reverse > 0) {
            printer.inverse(startX, startY, endX, endY);
        }
    }

    @Override
    public void drawTextByJQEnlage(int startX, int startY, int endX, int endY, PAlign horizontal, PAlign vertical, int padX, int padY, String printContent, int fontSize, int bold, int reverse, int nouse1, int nouse2, PRotate rotation, JQPrinter.TEXT_ENLARGE widthEnlage, JQPrinter.TEXT_ENLARGE heightEnlage) {
        // The enlarge arguments are not used; the size comes only from fontSize.
        drawText(startX, startY, endX, endY, horizontal, vertical, padX, padY, printContent, fontSize, bold, reverse, nouse1, nouse2, rotation);
    }

    @Override
    public void drawGraphic(int x, int y, int imgWidth, int imgHeight, Bitmap bitmap) {
        printer.drawGraphic(x, y, bitmap);
    }

    @Override
    public void drawGraphic(int startX, int startY, int enX, int enY, PAlign horizontal, PAlign vertical, int nouse, int nouse1, int imgWidth, int imgHeight, Bitmap bitmap) {
        // The bitmap is centered in the box whatever the alignment arguments say. A 100-dot-wide
        // bitmap in 0..400 starts at x = 150, and a bitmap larger than the box gets a negative
        // offset.
        printer.drawGraphic(startX + (enX - startX - bitmap.getWidth()) / 2, startY + (enY - startY - bitmap.getHeight()) / 2, bitmap);
    }

    @Override
    public void drawLine(int lineWidth, int x0, int y0, int x1, int y1) {
        printer.drawLine(x0, y0, x1, y1, lineWidth);
    }

    /** A CJK character is a full font square wide, any other half of one. */
    @Override
    public int calcStringWidth(String content, int fontSize) {
        int dots = dots(fontSize);
        int width = 0;
        for (char c : content.toCharArray()) {
            // At fontSize 24 the square is 24 dots, so "AB中" measures 12 + 12 + 24 = 48, with the
            // full square going to characters isChinese accepts.
            width += isChinese(c) ? dots : dots / 2;
        }
        return width;
    }

    @Override
    public int calcStringHeight(String content, int fontSize) {
        return dots(fontSize);
    }

    private int dots(int fontSize) {
        // Font 55 is 16 dots and font 24 is 24 dots, and a magnification of 1 doubles them.
        // fontSize 36 gives 24 * 2 = 48, and fontSize 20 gives 16.
        return ("55".equals(getFontNameBySize(fontSize)) ? 16 : 24) * (getFontSizeBySize(fontSize) + 1);
    }

    /** The magnification: 1 doubles the font. */
    @Override
    public int getFontSizeBySize(int fontSize) {
        // Only sizes of 36 and above are doubled.
        return fontSize >= 36 ? 1 : 0;
    }

    @Override
    public String getFontNameBySize(int fontSize) {
        // Sizes of 20 or less choose font 55, the 16-dot font, and larger sizes choose font 24.
        return fontSize <= 20 ? "55" : "24";
    }

    @Override
    public void appCPCL(StringBuffer stringBuffer) {
    }

    @Override
    public void print() {
        // The result of the send is dropped, and a failure shows only as isConnected turning
        // false.
        printer.print();
    }

    @Override
    public void print(PRotate rotation) {
        // rotation is not used.
        printer.print();
    }

    @Override
    public void feed() {
    }

    @Override
    public String printerStatus() {
        return isConnected() ? "connected" : "disconnected";
    }
}

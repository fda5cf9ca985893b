/*
 * Implements BasePrinter over the zqlabel zqprinter driver. connect and ConnectThread open the
 * driver by MAC address, store the outcome in the connected flag and report it to printerHandler
 * with message 5172, and disconnect clears the flag. Most drawing methods turn page coordinates or
 * box layouts into single zqprinter calls. Font sizes 36, 28 and 20 are mapped to this driver's
 * font names and size codes by getFontNameBySize and getFontSizeBySize, which calcStringWidth and
 * calcStringHeight also use to measure text.
 */
package com.bramevia.zsan.plugin.bluetooth.common.vendorprint.ame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

import com.bramevia.zsan.plugin.bluetooth.base.BasePrinter;
import com.bramevia.zsan.plugin.bluetooth.common.vendorprint.jq.JQPrinter;

import zqlabel.zqprinter;

/**
 * Adapts the shared drawing calls to zqprinter. Callers pass absolute page coordinates with a
 * 24/32 margin. Every drawing call subtracts PAGE_OFFSET and PAGE_OFFSET_Y, so that
 * margin corner becomes the printer origin.
 */
public class AMEPrinter extends BasePrinter {

    /**
     * Equal to ANPrintUtilsMethod's margin_horizontal (24) and margin_vertical (32). Changing
     * either side without the other shifts every element.
     */
    private static final int PAGE_OFFSET = 24;
    private static final int PAGE_OFFSET_Y = 32;
    /**
     * Created once in the constructor and shared by every method, including ConnectThread.
     */
    private zqprinter zqPrinter = null;
    /**
     * Written by connect, disconnect and ConnectThread.run; isConnected only reads it.
     */
    private boolean connected = false;

    public AMEPrinter(Activity activity, Handler printerHandler) {
        super(activity, printerHandler);
        zqPrinter = new zqprinter();

    }

    @Override
    public void connect(String printerName, String macAddress) {
        // Blocks the calling thread. A status of 0 counts as success and anything else as failure,
        // and message 5172 carries the boxed connected value as its obj.
        int status = zqPrinter.prn_Connect(macAddress);
        if (status == 0) {
            // 连接成功
            connected = true;
        } else {
            connected = false;
        }
        printerHandler.obtainMessage(5172, connected).sendToTarget();
    }

    @Override
    public void disconnect() {
        zqPrinter.prn_DisConnect();
        connected = false;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void pageSetup(int pagetype, int size, int hor, int vert) {
        // Only vert and hor reach the driver, in that order; pagetype and size are ignored.
        zqPrinter.prn_PageSetup(vert, hor);
    }

    @Override
    public void print(PRotate pRotate) {
        // pRotate is ignored. This overload always passes 1, while print() passes 0.
        zqPrinter.prn_PagePrint(1);
    }

    @Override
    public void print() {
        zqPrinter.prn_PagePrint(0);
    }

    @Override
    public void feed() {

    }

    @Override
    public void drawGraphic(int x1, int y1, int x2, int y2, Bitmap bitmap) {
        // Bitmap coordinates take the same page offset that lines and text apply.
        zqPrinter.prn_PrintBitmap(x1 - PAGE_OFFSET, y1 - PAGE_OFFSET_Y, bitmap);
    }

    /**
     * 空实现
     */
    @Override
    public void appCPCL(StringBuffer sb) {

    }

    @Override
    public void drawGraphic(int x1, int y1, int x2, int y2, PAlign halign, PAlign valign, int dx, int dy, int rotation, int scale, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The result is x1 plus dx plus half the spare room. For a 100-wide box and a
        // 60-wide bitmap, x = x1 + dx + 20. A bitmap wider than the box starts left of x1 + dx.
        x1 = x1 + dx + (x2 - x1 - width) / 2;
        // Vertical centering works the same way: a box from 100 to 180 with a 40-high bitmap gives
        // y1 + dy + 20.
        y1 = y1 + dy + (y2 - y1 - height) / 2;
        zqPrinter.prn_PrintBitmap(x1 - PAGE_OFFSET, y1 - PAGE_OFFSET_Y, bitmap);
    }

    @Override
    public void drawBorder(int width, int x1, int y1, int x2, int y2) {
        // Corners are shifted first, then four lines are drawn top, right, bottom, left.
        // ANPrintUtilsMethod's border (24, 88, 576, 688) becomes (0, 56, 552, 656).
        x1 = x1 - PAGE_OFFSET;
        x2 = x2 - PAGE_OFFSET;
        y1 = y1 - PAGE_OFFSET_Y;
        y2 = y2 - PAGE_OFFSET_Y;
        zqPrinter.prn_DrawLine(width, x1, y1, x2, y1);
        zqPrinter.prn_DrawLine(width, x2, y1, x2, y2);
        zqPrinter.prn_DrawLine(width, x1, y2, x2, y2);
        zqPrinter.prn_DrawLine(width, x1, y1, x1, y2);
    }

    @Override
    public void drawLine(int width, int x1, int y1, int x2, int y2) {
        x1 = x1 - PAGE_OFFSET;
        x2 = x2 - PAGE_OFFSET;
        y1 = y1 - PAGE_OFFSET_Y;
        y2 = y2 - PAGE_OFFSET_Y;
        zqPrinter.prn_DrawLine(width, x1, y1, x2, y2);
    }

    @Override
    public void drawText(int x1, int y1, int x2, int y2, PAlign halign, PAlign valign, int dx, int dy, String text, int fontSize, int orientation, int rotation, int scaleX, int scaleY, PRotate pRotate) {
        // A negative result from getNextLineIndex takes the single-line path; otherwise the text
        // is cut at that index into two lines. The horizontal span is x1+dx to x2-dx, and height
        // is the box midpoint, e.g. y1 100 and y2 180 give 140.
        int nextLineIndex = getNextLineIndex(text, x1, x2, fontSize);
        int centerX1 = x1 + dx;
        int newWidth = x2 - dx;
        int centerX2 = newWidth;
        int heightI = (y2 - y1) / 2;
        int height = heightI + y1;
        if (nextLineIndex < 0) {
            int centerX = calcX(centerX1, newWidth, fontSize, text, halign);
            int centerY1 = y1 + dy;
            int newHeight = y2 - dy;
            int centerY = calcY(centerY1, newHeight, fontSize, text, valign);
            // The nine-argument drawText takes rotation in its bold slot, orientation as fontStyle
            // and scaleX as pitchX. So rotation > 0 draws with bold 0 and then inverts the whole
            // shifted box, while other values pass straight through as bold.
            if (rotation > 0) {
                drawText(centerX, centerY, text, fontSize, orientation, 0, scaleX, scaleY, pRotate);
                //画反色
                zqPrinter.prn_DrawInverseLine(x1 - PAGE_OFFSET, y1 - PAGE_OFFSET_Y, x2 - PAGE_OFFSET, y2 - PAGE_OFFSET_Y);
            } else {
                drawText(centerX, centerY, text, fontSize, orientation, rotation, scaleX, scaleY, pRotate);
            }
        } else {
            String mFrontLine = text.substring(0, nextLineIndex);
            String mNextLine = text.substring(nextLineIndex);
            int centerX = calcX(centerX1, newWidth, fontSize, mFrontLine, halign);
            int centerY1 = y1 + dy;
            int frontNextHeight = height - dy;
            // The first line is centered in the upper half, y1+dy to midpoint-dy, and the second
            // in the lower half, midpoint+dy to y2-dy.
            int frontCenterY = calcY(centerY1, frontNextHeight, fontSize, mFrontLine, valign);
            int centerX23 = calcX(centerX1, centerX2, fontSize, mNextLine, halign);
            int nextYhelght = height + dy;
            int nextNextHeight = y2 - dy;
            int nextCenterY = calcY(nextYhelght, nextNextHeight, fontSize, mNextLine, valign);
            drawText(centerX, frontCenterY, mFrontLine, fontSize, orientation, rotation, scaleX, scaleY, pRotate);
            drawText(centerX23, nextCenterY, mNextLine, fontSize, orientation, rotation, scaleX, scaleY, pRotate);
        }
    }

    @Override
    public void drawTextByJQEnlage(int x1, int y1, int x2, int y2, PAlign halign, PAlign valign, int dx, int dy, String text, int fontSize, int orientation, int rotation, int scaleX, int scaleY, PRotate pRotate, JQPrinter.TEXT_ENLARGE enlargeX, JQPrinter.TEXT_ENLARGE enlarge) {

    }

    @Override
    public void drawText(int x1, int y1, String text, int fontSize, int fontStyle, int bold, int pitchX, int pitchY, PRotate pRotate) {
        // prn_DrawText receives the mapped font name and size code, pRotate's ordinal as rotation,
        // then fontStyle, pitchX and bold. pitchY is not passed.
        int sizeInt = getFontSizeBySize(fontSize);
        String fontType = getFontNameBySize(fontSize);
        zqPrinter.prn_DrawText(x1 - PAGE_OFFSET, y1 - PAGE_OFFSET_Y, text, fontType, sizeInt, pRotate.ordinal(), fontStyle, pitchX, bold);
    }

    @Override
    public void drawBarCode(int x1, int y1, String barcode, PBarcodeType type, int width, int height, PRotate rotation) {
        // type is ignored: every barcode goes out as driver code 4 with rotation's ordinal.
        x1 = x1 - PAGE_OFFSET;
        y1 = y1 - PAGE_OFFSET_Y;
        zqPrinter.prn_DrawBarcode(x1, y1, barcode, 4, rotation.ordinal(), width, height);
    }

    @Override
    public void drawBarCode(int x1, int y1, int x2, int y2, PAlign halign, PAlign valign, int dx, int dy, String barcode, PBarcodeType type, int width, int height, PRotate rotation) {
        int centerYU;
        // Twenty-character values in a box wider than 288 are centered on a 288-dot width and
        // dropped 20. For ANPrintUtilsMethod's bottom box 168..576, (408-288)/2 = 60, so x becomes
        // 228 and y 575.
        if (barcode.length() == 20) {
            int v = (x2 - x1);
            int i = (v - 288) / 2;
            final int centerYU1 = 20;
            if ((x2 - x1) > 288) {
                if (i < 0) {
                    i = 0;
                }
                x1 = x1 + i;
                y1 = y1 + centerYU1;
                drawBarCode(x1, y1, barcode, type, width, height, rotation);
                return;
            }

        }
        // Other values get a fixed inset: 40 right if shorter than 20 characters, else 20, plus 20
        // down. On this path x2, y2, halign, valign, dx and dy do not affect the position.
        centerYU = barcode.length() < 20 ? 40 : 20;
        x1 = x1 + centerYU;
        y1 = y1 + 20;
        drawBarCode(x1, y1, barcode, type, width, height, rotation);

    }

    @Override
    public void drawQrCode(int x1, int y1, String barcode, PRotate pRotate, int unitwidth, int format) {
        // QR uses code 19 with rotation 0. pRotate is ignored and the page offset is applied.
        zqPrinter.prn_DrawBarcode(x1 - PAGE_OFFSET, y1 - PAGE_OFFSET_Y, barcode, 19, 0, unitwidth, format);
    }

    @Override
    public void drawQrCode(int x1, int y1, int x2, int y2, PAlign halign, PAlign valign, int dx, int dy, String barcode, PRotate pRotate, int unitwidth, int format) {

    }

    @Override
    public int calcStringWidth(String text, int fontSize) {
        // Adds a per-character width to a starting value of 1, using the wide value for characters
        // isChinese accepts and the narrow one otherwise. Font "32" uses 32/16, "55" uses 16/8,
        // and "24" and "5" keep the default 24/12.
        char[] chars = text.toCharArray();
        String typeName = getFontNameBySize(fontSize);
        int sizeInt = getFontSizeBySize(fontSize);
        int allw = 24;
        int allh = 12;
        if ("32".equals(typeName)) {
            allw = 32;
            allh = 16;
        } else if ("55".equals(typeName)) {
            allw = 16;
            allh = 8;
        }
        int w = 1;
        //宽度放大倍率
        final int supperW = (sizeInt >> 4) + 1;
        for (int i = 0; i < chars.length; i++) {
            boolean chinese = isChinese(chars[i]);
            int increment = chinese ? allw * supperW : allh * supperW;
            w += increment;
        }
        return w;
    }

    @Override
    public String printerStatus() {
        // Returns a fixed string without querying the driver.
        return "test";
    }

    @Override
    public int calcStringHeight(String text, int fontSize) {
        // Returns the height of the tallest character, or 0 for empty text. Unlike
        // calcStringWidth, fonts "32", "24" and "5" use one height for both character kinds.
        String fontName = getFontNameBySize(fontSize);
        int heightScacle = getFontSizeBySize(fontSize);
        char[] chars = text.toCharArray();

        int allw = 24;
        int allh = 12;
        if ("32".equals(fontName)) {
            allw = 32;
            allh = 32;
        } else if ("24".equals(fontName)) {
            allw = 24;
            allh = 24;
        } else if ("55".equals(fontName)) {
            allw = 16;
            allh = 8;
        } else if ("5".equals(fontName)) {
            allw = 12;
            allh = 12;
        }
        // Uses the low four bits: codes 17 and 1 give 2, and code 0 gives 1. For example, size 20
        // maps to font "5" and code 1, so any character measures 12*2 = 24.
        final int heightMagnify = (heightScacle & 0xf) + 1;
        int h = 0;
        for (int i = 0; i < chars.length; i++) {
            boolean chinese = isChinese(chars[i]);
            int m = chinese ? allw * heightMagnify : allh * heightMagnify;
            if (m > h) {
                h = m;
            }
        }
        return h;
    }

    @Override
    public String getFontNameBySize(int fontSize) {
        // 36, 28 and 20 are ANPrintUtilsMethod's fontSizeBig, fontSizeMid and fontSizeSmall. Any
        // other size, such as sp_fontSizeBig (24), falls back to "55"; this table must stay in
        // step with getFontSizeBySize.
        String typeName = "55";
        if (fontSize == 36) {
            typeName = "24";
        } else if (fontSize == 28) {
            typeName = "32";
        } else if (fontSize == 20) {
            typeName = "5";
        }
        return typeName;
    }

    @Override
    public int getFontSizeBySize(int fontSize) {
        // The default and size 36 both give code 17, so unmapped sizes pair code 17 with font
        // "55".
        int sizeInt = 17;
        if (fontSize == 36) {
            sizeInt = 17;
        } else if (fontSize == 28) {
            sizeInt = 0;
        } else if (fontSize == 20) {
            sizeInt = 1;
        }
        return sizeInt;
    }

    /**
     * 连接打印机线程
     */
    private class ConnectThread extends Thread {
        private String deviceName;
        private String deviceMac;

        public ConnectThread(String deviceName, String deviceMac) {
            this.deviceName = deviceName;
            this.deviceMac = deviceMac;
        }

        @Override
        public void run() {
            //发送连接开始
            printerHandler.obtainMessage(5171).sendToTarget();
            // Message 5171 has been posted before this call. From here the method mirrors
            // connect(): status 0 sets connected, written from this worker thread, and 5172
            // reports it.
            int status = zqPrinter.prn_Connect(deviceMac);
            if (status == 0) {
                // 连接成功
                connected = true;
            } else {
                connected = false;
            }
            printerHandler.obtainMessage(5172, connected).sendToTarget();
        }
    }
}

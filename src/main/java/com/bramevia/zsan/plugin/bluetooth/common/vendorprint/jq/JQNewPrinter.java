/*
 * Adapts the BasePrinter drawing calls to a JQPrinter label printer. connect opens the link by
 * device address and reports the result to the handler; pageSetup starts a page; each draw call
 * shifts caller coordinates by fixed offsets, maps PRotate to the library's rotation enums and
 * forwards to jqPrinter; print then sends the buffered page and blocks briefly. Box-based text
 * calls measure text with getFontSizeBySize and calcStringWidth, may split it into two lines, and
 * place each line with calcX and calcY. Calls are expected in the order connect, pageSetup,
 * drawing, print, then feed.
 */
package com.bramevia.zsan.plugin.bluetooth.common.vendorprint.jq;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.bramevia.zsan.plugin.bluetooth.base.BasePrinter;
import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter;

public class JQNewPrinter extends BasePrinter {
    public static final String EXTRA_BLUETOOTH_DEVICE_NAME ="Bluetooth Device Name";
    public static final String EXTRA_BLUETOOTH_DEVICE_ADDRESS ="Bluetooth Device Adrress";
    /**
     * Horizontal shift subtracted from caller x values. It is applied only when the value is at
     * least 14, so smaller values pass through unchanged.
     */
    private static final int X_OFFSET = 14;
    /**
     * Vertical shift subtracted from y values in the text, line, border and box-barcode calls.
     */
    private static final int Y_OFFSET = 32;

    private JQPrinter jqPrinter;
    /**
     * Written by connect and disconnect only; isConnected reads jqPrinter.isOpen instead of this
     * field.
     */
    public boolean connected = false;

    public JQNewPrinter(Activity mActivity, Handler printerHandler) {
        super(mActivity, printerHandler);
        jqPrinter = new JQPrinter();
    }

    @Override
    public void appCPCL(StringBuffer sb) {

    }

    @Override
    public void connect(String device_name, String device_address) {
        // Up to two attempts, waiting between them
        int count = 2;
        // count-- > 0 runs the body at most twice: count goes 2→1 on the first pass, 1→0 on the
        // second, then the test fails. The sleep is skipped once count reaches 0, so a double
        // failure waits 3 seconds only once.
        while(count-- > 0) {
            connected = jqPrinter.open(device_address);
            if(connected) {
                break;
            }
            if (count != 0) {
                SystemClock.sleep(3000L);
            }
        }

        // The message is sent on failure as well as success, so the handler always learns the
        // outcome; connected is boxed into the message object.
        this.printerHandler.obtainMessage(5172, connected).sendToTarget();
    }

    @Override
    public void disconnect() {
        jqPrinter.close();
        this.connected = false;
    }

    @Override
    public boolean isConnected() {
        // Reports the library's own open flag, which can differ from the connected field if
        // jqPrinter changes state by itself.
        return jqPrinter.isOpen;
    }

    @Override
    public void print() {
        jqPrinter.print();
        // print is issued before sendPackageData, which transmits the page that pageSetup opened
        // in package mode.
        jqPrinter.sendPackageData();

        try {
            // Blocks the calling thread for 1.5 seconds after sending; an interrupt is only
            // logged.
            Thread.sleep(1500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void print(PRotate rotate) {
    }

    @Override
    public void pageSetup(int x, int y, int width, int height) {
        // Package mode is switched on before the page starts so print can later send the page
        // through sendPackageData.
        jqPrinter.setPackageFlag(true);
        // x and y are not used; the page is shrunk by fixed margins, e.g. width 576 and height 400
        // become 552 by 336.
        jqPrinter.page_start(4, 0, 0, width - 24, height - 64, JQPrinter.PAGE_ROTATE.x0);
    }

    @Override
    public void drawBorder(int thick, int left, int up, int right, int down) {
        // Left and right shift together so the width is kept, e.g. left 20, right 300 become 6,
        // 286; left 10 leaves both unchanged.
        if (left >= X_OFFSET) {
            left -= X_OFFSET;
            right -= X_OFFSET;
        }

        up -= Y_OFFSET;
        down -= Y_OFFSET;
        jqPrinter.rect(left, up, right, down, thick, JQPrinter.COLOR.Black);
        // Adds four 2-dot lines at down-1 through down-4, just inside the rectangle, to thicken
        // its bottom edge.
        for (int i =1; i < 5; i++) {
            jqPrinter.line(left, down - i, right, down - i, 2);
        }
    }

    @Override
    public void drawLine(int thick, int left, int up, int right, int down) {
        if (left >= X_OFFSET) {
            left -= X_OFFSET;
            right -= X_OFFSET;
        }

        up -= Y_OFFSET;
        down -= Y_OFFSET;
        // A horizontal line is drawn twice, one and two dots below its position, e.g. up = down =
        // 100 becomes 68 after the offset, then lines at 69 and 70. Any other line is drawn once.
        if(up == down) {
            for (int i = 1; i < 3; i++) {
                jqPrinter.line(left, up + i, right, down + i, thick);
            }
        } else {
            jqPrinter.line(left, up, right, down, thick);
        }
    }

    @Override
    public void drawText(int x, int y, String text, int size, int bold, int underline, int reverse, int italic, PRotate nRotate) {
        // Text shifts 4 dots further left than lines do, e.g. x 50 becomes 32; y is always shifted
        // by Y_OFFSET.
        if (x >= X_OFFSET) {
            x -= X_OFFSET;
            x -= 4;
        }

        JQPrinter.ROTATE mRotate = PRotateToROTATE(nRotate);

        jqPrinter.drawText(x, y - Y_OFFSET, text, size, bold > 0, underline > 0, reverse > 0, italic > 0, JQPrinter.TEXT_ENLARGE.x1, JQPrinter.TEXT_ENLARGE.x1, mRotate);
    }

    /**
     * A value matching none of the four cases, including null, falls back to ROTATE_0.
     */
    private JQPrinter.ROTATE PRotateToROTATE(PRotate nRotate) {
        JQPrinter.ROTATE mRotate = JQPrinter.ROTATE.ROTATE_0;
        if(nRotate == PRotate.Rotate_0){
            mRotate = JQPrinter.ROTATE.ROTATE_0;
        }else if(nRotate == PRotate.Rotate_90){
            mRotate = JQPrinter.ROTATE.ROTATE_90;
        } else if(nRotate == PRotate.Rotate_180){
            mRotate = JQPrinter.ROTATE.ROTATE_180;
        }else if(nRotate == PRotate.Rotate_270){
            mRotate = JQPrinter.ROTATE.ROTATE_270;
        }
        return mRotate;
    }

    @Override
    public void drawText(int nLeft, int nTop, int nRight, int nBottom, PAlign nHAlign, PAlign nVAlign, int nHorRange, int nVerRange, String text, int size, int bold, int reverse, int underline, int italic, PRotate nRotate) {
        // Only reverse equal to 1 fills the box black; the box is shifted by both offsets without
        // the threshold check that lines use.
        if(reverse == 1) {
            jqPrinter.rectFill(nLeft - X_OFFSET, nTop - Y_OFFSET, nRight - X_OFFSET, nBottom - Y_OFFSET, JQPrinter.COLOR.Black);
        }

        // The mapped size (24, 32 or 48) is used for measuring and drawing; getFontSizeBySize
        // returns these same values when given them again.
        int fontSize = getFontSizeBySize(size);

        int middle = getNextLineIndex(text, nLeft, nRight, fontSize);
        // A negative split index takes the single-line path; otherwise the text is cut at that
        // index.
        if (middle < 0) {
            int x = calcX(nLeft + nHorRange, nRight - nHorRange, fontSize, text, nHAlign);
            int y = calcY(nTop + nVerRange, nBottom - nVerRange, fontSize, text, nVAlign);
            drawText(x, y, text, fontSize, bold, reverse, underline, italic, nRotate);
        } else {
            // Split into two lines, each in its own half of the box
            String str1 = text.substring(0, middle);
            String str2 = text.substring(middle);

            // middle is reused as the box's vertical midpoint, e.g. top 100 and bottom 180 give
            // 140. The first line aligns within 100+v to 140-v and the second within 140+v to
            // 180-v.
            middle = nTop + (nBottom - nTop) / 2;

            int x1 = calcX(nLeft + nHorRange, nRight - nHorRange, fontSize, str1, nHAlign);
            int y1 = calcY(nTop + nVerRange, middle - nVerRange, fontSize, str1, nVAlign);
            int x2 = calcX(nLeft + nHorRange, nRight - nHorRange, fontSize, str2, nHAlign);
            int y2 = calcY(middle + nVerRange, nBottom - nVerRange, fontSize, str2, nVAlign);

            drawText(x1, y1, str1, fontSize, bold, reverse, underline, italic, nRotate);
            drawText(x2, y2, str2, fontSize, bold, reverse, underline, italic, nRotate);
        }
    }

    /**
     * Same layout as the box drawText, but the enlargement factors scale the measured width and
     * height and are passed on to the library.
     */
    @Override
    public void drawTextByJQEnlage(int nLeft, int nTop, int nRight, int nBottom, PAlign nHAlign, PAlign nVAlign, int nHorRange, int nVerRange, String text, int size, int bold, int reverse, int underline, int italic, PRotate nRotate, JQPrinter.TEXT_ENLARGE txtAngle, JQPrinter.TEXT_ENLARGE verAngle) {
        if(reverse == 1) {
            jqPrinter.rectFill(nLeft - X_OFFSET, nTop - Y_OFFSET, nRight - X_OFFSET, nBottom - Y_OFFSET, JQPrinter.COLOR.Black);
        }

        int fontSize = getFontSizeBySize(size);

        int middle = getNextLineIndex(text, nLeft, nRight, fontSize);
        if (middle < 0) {
            int x = calcX(nLeft + nHorRange, nRight - nHorRange, fontSize, text, nHAlign, txtAngle);
            int y = calcY(nTop + nVerRange, nBottom - nVerRange, fontSize, text, nVAlign, verAngle);
            drawTextByEnlarge(x, y, text, fontSize, bold, reverse, underline, italic, nRotate,txtAngle,verAngle);
        } else {
            // Split into two lines, each in its own half of the box
            String str1 = text.substring(0, middle);
            String str2 = text.substring(middle);

            middle = nTop + (nBottom - nTop) / 2;

            int x1 = calcX(nLeft + nHorRange, nRight - nHorRange, fontSize, str1, nHAlign, txtAngle);
            int y1 = calcY(nTop + nVerRange, middle - nVerRange, fontSize, str1, nVAlign, verAngle);
            int x2 = calcX(nLeft + nHorRange, nRight - nHorRange, fontSize, str2, nHAlign, txtAngle);
            int y2 = calcY(middle + nVerRange, nBottom - nVerRange, fontSize, str2, nVAlign, verAngle);

            drawTextByEnlarge(x1, y1, str1, fontSize, bold, reverse, underline, italic, nRotate,txtAngle,verAngle);
            drawTextByEnlarge(x2, y2, str2, fontSize, bold, reverse, underline, italic, nRotate,txtAngle,verAngle);
        }
    }

    private void drawTextByEnlarge(int x, int y, String text, int size, int bold, int underline, int reverse, int italic, PRotate nRotate,JQPrinter.TEXT_ENLARGE txtAngle, JQPrinter.TEXT_ENLARGE verAngle) {
        if (x >= X_OFFSET) {
            x -= X_OFFSET;
            x -= 4;
        }

        JQPrinter.ROTATE mRotate = PRotateToROTATE(nRotate);

        jqPrinter.drawText(x, y - Y_OFFSET,text, size, bold > 0, underline >0, reverse >0, italic >0,txtAngle,verAngle,mRotate);
    }


    /**
     * Width is scaled by the enlargement: x1 or any other value gives 1. Example: left 0, right
     * 200, "AB12" at size 24 is 48 wide; at x2 it is 96, so CENTER returns 52 and END returns 104.
     */
    protected int calcX(int left, int right, int fontSize, String text, PAlign align, JQPrinter.TEXT_ENLARGE txtAngle) {
        int magnification =1;
        if (txtAngle == JQPrinter.TEXT_ENLARGE.x2) {
            magnification =2;
        } else if (txtAngle == JQPrinter.TEXT_ENLARGE.x3) {
            magnification =3;
        } else if (txtAngle == JQPrinter.TEXT_ENLARGE.x4) {
            magnification =4;
        }
        int middle = right - left;
        int textWidth = magnification*calcStringWidth(text, fontSize);
        Log.e("测试宽度",textWidth+"");
        switch (align) {
            case START:
                return left;
            case CENTER:
                return left + (middle - textWidth) / 2;
            case END:
                return right - textWidth;
            case NONE:
                return left;
        }
        return 0;
    }

    /**
     * Height comes from calcStringHeight times the factor. Example: size 24 gives 24, and x3 gives
     * 72; CENTER with top 100 and bottom 180 returns 100 + (80 - 72) / 2 = 104.
     */
    protected int calcY(int top, int bottom, int fontSize, String text, PAlign align, JQPrinter.TEXT_ENLARGE txtAngle) {
        double magnification =1;
        Log.e("测试","枚举："+txtAngle);
        if (txtAngle == JQPrinter.TEXT_ENLARGE.x2) {
            magnification = 2;
        } else if (txtAngle == JQPrinter.TEXT_ENLARGE.x3) {
            magnification = 3;
        } else if (txtAngle == JQPrinter.TEXT_ENLARGE.x4) {
            magnification = 4;
        }
        Log.e("测试","枚举："+magnification);
        int middle = bottom - top;
        int textHeight = (int) (magnification*calcStringHeight(text, fontSize));
        Log.e("测试高度",textHeight+"");
        switch (align) {
            case START:
                return top;
            case CENTER:
                return top + (middle - textHeight) / 2;
            case END:
                return bottom - textHeight;
            case NONE:
                return top;
        }
        return 0;
    }

    @Override
    public void drawBarCode(int x, int y, String barCode, PBarcodeType nType, int nWidthRate, int nHeight, PRotate nRotate) {
        Barcode.BAR_ROTATE barROrate = PRotateToBAR_ROTATE(nRotate);
        jqPrinter.barcode.code128(x,y,nHeight,Barcode.BAR_UNIT.x2,barROrate,barCode);
    }

    private Barcode.BAR_ROTATE PRotateToBAR_ROTATE(PRotate nRotate) {
        Barcode.BAR_ROTATE mRotate = Barcode.BAR_ROTATE.ANGLE_0;
        if(nRotate == PRotate.Rotate_0){
            mRotate = Barcode.BAR_ROTATE.ANGLE_0;
        }else if(nRotate == PRotate.Rotate_90){
            mRotate = Barcode.BAR_ROTATE.ANGLE_90;
        } else if(nRotate == PRotate.Rotate_180){
            mRotate = Barcode.BAR_ROTATE.ANGLE_180;
        }else if(nRotate == PRotate.Rotate_270) {
            mRotate = Barcode.BAR_ROTATE.ANGLE_270;
        }
        return mRotate;
    }

    @Override
    public void drawBarCode(int nLeft, int nTop, int nRight, int nBottom, PAlign nHAlign, PAlign nVAlign, int nHorRange, int nVerRange, String barCode, PBarcodeType nType, int nWidthRate, int nHeight, PRotate nRotate) {

        if (nLeft >= X_OFFSET) {
            nLeft -= X_OFFSET;
            nRight -= X_OFFSET;
        }

        // nVerRange, after the Y_OFFSET shift, is the vertical value handed to code128. nTop,
        // nBottom, nHAlign and nVAlign are not passed, and the barcode is centred between nLeft
        // and nRight.
        nVerRange -= Y_OFFSET;
        Barcode.BAR_ROTATE barROrate = PRotateToBAR_ROTATE(nRotate);

        Barcode.BAR_UNIT mBar_UNIT = Barcode.BAR_UNIT.x2;
        // Width rate 2, 3 and 4 map to units x3, x4 and x5; any other value, including 1, keeps
        // x2.
        switch (nWidthRate){
            case 2:
                mBar_UNIT = Barcode.BAR_UNIT.x3;
                break;
            case 3:
                mBar_UNIT = Barcode.BAR_UNIT.x4;
                break;
            case 4:
                mBar_UNIT = Barcode.BAR_UNIT.x5;
                break;
        }

        jqPrinter.barcode.code128(JQPrinter.ALIGN.CENTER,nLeft,nRight, nVerRange, nHeight,mBar_UNIT,barROrate, barCode);
    }

    @Override
    public void drawQrCode(int x, int y, String data, PRotate nRotate, int nCor, int nEcc) {
        // Unlike the other calls, the offsets are added here. ECC level H, unit x3 and rotation 0
        // are fixed, and nRotate, nCor and nEcc are not used.
        jqPrinter.barcode.QRCode(x+16,y+32,0, Barcode.QRCODE_ECC.LEVEL_H, Barcode.BAR_UNIT.x3, JQPrinter.ROTATE.ROTATE_0, data);
    }

    @Override
    public void drawQrCode(int nLeft, int nTop, int nRight, int nBottom, PAlign nHAlign, PAlign nVAlign, int nHorRange, int nVerRange, String data, PRotate nRotate, int nCor, int nEcc) {

    }

    @Override
    public void drawGraphic(int x, int y, int nWidth, int nHeight, Bitmap bitmap) {
        Log.e("0909","drawGraphic: ");

        // The bitmap is drawn at the caller's coordinates with no offset shift and rotation 0.
        jqPrinter.image_draw(x,y,nWidth, nHeight,bitmap, false, JQPrinter.IMAGE_ROTATE.ANGLE_0,8,8);

    }

    @Override
    public void drawGraphic(int nLeft, int nTop, int nRight, int nBottom, PAlign nHAlign, PAlign nVAlign, int nHorRange, int nVerRange, int someParms1, int someParms2, Bitmap bitmap) {

    }

    @Override
    public void feed() {
        // Moves the media to the start of the next label.
        jqPrinter.feedNextLabelBegin();
    }

    @Override
    public int calcStringWidth(String text, int size) {
        int realFontWidth = getFontSizeBySize(size);
        int shuzi = 0;
        int hanzi = 0;
        // Chinese characters take a full font width, others half
        for (int i = 0; i < text.length(); i ++) {
            if (isChinese(text.charAt(i))) {
                hanzi ++;
            } else {
                shuzi ++;
            }
        }
        // (shuzi * width) is divided by 2 after multiplying. Example: "AB中" at size 24 gives 1·24
        // + 2·24/2 = 48.
        return hanzi * realFontWidth + shuzi * realFontWidth / 2;
    }

    @Override
    public int calcStringHeight(String text, int size) {
        // Thresholds bracket the values from getFontSizeBySize, so sizes 24, 32 and 48 give
        // heights 24, 32 and 48.
        if (size < 20) {
            return 16;
        } else if (size < 28) {
            return 24;
        } else if (size < 40) {
            return 32;
        } else if (size < 56) {
            return 48;
        }else {
            return 64;
        }
    }

    @Override
    public int getFontSizeBySize(int size) {
        int fontSize = 24;
        // 36 and above give 48, 28 to 35 give 32, and anything smaller, including zero or negative
        // values, gives 24.
        if (size >= 36) {
            fontSize = 48;
        } else if (size >= 28) {
            fontSize = 32;
        } else {
            fontSize = 24;
        }
        return fontSize;
    }

    @Override
    public String getFontNameBySize(int size) {
        String fontName = "\u951f\u65a4\u62f7\u951f\u65a4\u62f7";
        return fontName;
    }

    @Override
    public String printerStatus() {
        return "";
    }
}

/*
 * Drives a Bluetooth label printer through the renvaRex_2 SDK behind the BasePrinter drawing
 * interface. connect opens the link by MAC, stores the result in connected and posts it to
 * printerHandler as message 5172. A job then calls pageSetup to create a page, draws lines, text,
 * barcodes, QR codes and bitmaps with fixed dot offsets applied, and calls print, which throws if
 * the SDK rejects the page. Magnification is SDK state shared by all text calls, so each enlarged
 * branch of drawText sets it before zpText and resets it to 0,0 afterwards. The boxed drawText
 * wraps text with dealContent and places each line through the single-line drawText.
 */
package com.bramevia.zsan.plugin.bluetooth.common.vendorprint.zp;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import renvaRex.anSDK.renvaRex_2;

import com.bramevia.zsan.plugin.bluetooth.base.BasePrinter;
import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter;
import com.bramevia.zsan.plugin.bluetooth.common.vendorprint.jq.JQPrinter;

import java.util.HashMap;
import java.util.Map;

public class zicoxMste extends BasePrinter {

    private final int horizentOff = -8;
    /**
     * Added to every single-line drawText top; at 0 it leaves top unchanged.
     */
    private final int vertivcalOff = 0;
    private renvaRex_2 sdk;
    /**
     * Static, so it is shared by all instances; OpenPrinter sets it on each attempt with a
     * non-empty MAC.
     */
    public static BluetoothAdapter myBluetoothAdapter;
    private boolean connected = false;
    private static final int PAGE_OFFSET = 24;
    private static final int PAGE_OFFSET_Y = 32; //纵向打印页面偏移度
    /**
     * Font-size code that sends single-line drawText into its enlarged branch and adds extra
     * centering correction in the boxed drawText.
     */
    private static final int LARGE_NUM = 168;

    public zicoxMste(Activity activity, Handler printerHandler) {
        super(activity, printerHandler);
        sdk = new renvaRex_2();
    }

    @Override
    public void connect(String name, String mac) {
        // Runs on the caller's thread and posts 5172 with a Boolean for success and failure alike.
        connected = true == OpenPrinter(mac);
        printerHandler.obtainMessage(5172, connected).sendToTarget();
    }




    @Override
    public void disconnect() {
        sdk.zpClose();
        connected = false;
    }

    @Override
    public void print() {
        // A page the printer did not take ends the job as a failure.
        if (!sdk.zpPagePrint()) {
            // The message is the SDK's static ErrorMessage from the failed zpPagePrint.
            throw new IllegalStateException(renvaRex_2.ErrorMessage);
        }
    }

    @Override
    public void pageSetup(int width, int height, int direction, int halftone) {

        // Width and height are not passed on; only halftone and direction reach the SDK page.
        sdk.zpPageCcreate(halftone, direction);
    }

    @Override
    public void drawLine(int lineT, int startx, int starty, int endx, int endy) {
        // Net shift is x minus 8 (+24 then -32) and y minus 24, e.g. (100,50)-(300,50) becomes
        // (92,26)-(292,26).
        starty -= PAGE_OFFSET;
        endy -= PAGE_OFFSET;
        startx += PAGE_OFFSET;
        endx += PAGE_OFFSET;
        startx -= PAGE_OFFSET_Y ;
        endx -= PAGE_OFFSET_Y ;

        // Only horizontal lines get 2 extra dots of thickness; vertical and diagonal lines keep
        // lineT.
        if (starty == endy) {
            lineT += 2;
        }
        sdk.zpLine(startx, starty, endx, endy, lineT);
    }


    //设置放大倍数
    public void drawSetMag(int magX, int magY) {
        // Magnification stays set in the SDK until another zpSetMag call, so later text is
        // affected unless the caller resets it to 0,0.
        sdk.zpSetMag(magX, magY);
    }

    //绘制PDF417条码
    public void drawBarcodePDF(int barType, int w, int h, int left, int top, int mode,
                               String code) {
        sdk.zpBarcodePDF(barType, w, h, left, top, mode, code);
    }

    //绘制二维码
    public void drawQrCode(int left, int top, int code, int size, String content) {
        sdk.zpBarcode2(left, top, code, size, content);
    }



    /**
     * Returns false on a null or empty MAC, a missing default adapter, or a failed zpOpen;
     * getRemoteDevice throws IllegalArgumentException for a malformed address.
     */
    public boolean OpenPrinter(String mac) {
        if (!TextUtils.isEmpty(mac)) {
            myBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (myBluetoothAdapter == null) return false;
            BluetoothDevice bluetdev = myBluetoothAdapter.getRemoteDevice(mac);
            if (bluetdev == null) return false;

            if (true != sdk.zpOpen(myBluetoothAdapter, bluetdev)) return false;
        } else return false;

        return true;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void print(IBasePrinter.PRotate rotate) {
        // Rotation is ignored; the page prints as built.
        print();
    }

    @Override
    public void appCPCL(StringBuffer content) {

    }

    @Override
    //画矩形
    public void drawBorder(int t, int x0, int y0, int x1, int y1) {
        // Each edge goes through drawLine, so offsets apply; the top and bottom edges are
        // horizontal and gain 2 dots of thickness, the sides do not. Top and left stop 4 dots
        // short of x1 and y1.
        drawLine(t, x0, y0, x1 - 4, y0);
        drawLine(t, x0, y0, x0, y1 - 4);

        drawLine(t, x1 - 4, y1 - 4, x0, y1 - 4);
        //右边线再补一条
        drawLine(t, x1 - 2, y0, x1 - 2, y1 - 2);
    }

    @Override
    public void drawText(int left, int top, String text, int fontSize, int textWidth, int textHeight, int dx, int dy, IBasePrinter.PRotate rotate) {
        // For fontSize 167 or 168 getFontSizeBySize gives 0, so the first branch must be tested
        // before the width checks.
        left -= PAGE_OFFSET;
        top+=vertivcalOff;
        int width = getFontSizeBySize(fontSize);
        int linewidth = Integer.parseInt(getFontNameBySize(fontSize));

        // Left ends 72 dots below the input; fontSize 167 with more than one character uses mag 3,
        // otherwise mag 4, e.g. 167 with "A" prints at mag 4.
        if (fontSize == LARGE_NUM || fontSize ==167) {
            left-=PAGE_OFFSET;

            if(fontSize==167 && !TextUtils.isEmpty(text)&&text.length()>1){
                sdk.zpSetMag(3,3);
            }else {
                sdk.zpSetMag(4,4);
            }
            left-=PAGE_OFFSET;
            sdk.zpText(4, 0, left, top-8, text);
            sdk.zpSetMag(0, 0);
        } else if (width == 55 && linewidth == 1) {
            // Reached for fontSize 28 (width 55, linewidth 1); 3 or 4 characters move left 40 in
            // total, other lengths 68, and the trimmed "留存联" is raised 16 dots instead of 8.
            if (text.length() == 3 || text.length() == 4) {
                if(text.toString().trim().equals("留存联")){
                    left -= 16;
                    sdk.zpSetMag(3, 3);
                    sdk.zpText(width, linewidth, left, top - 16, text);
                    sdk.zpSetMag(0, 0);
              }else {
                left -= 16;
                sdk.zpSetMag(3, 3);
                sdk.zpText(width, linewidth, left, top - 8, text);
                sdk.zpSetMag(0, 0);}
            } else {
                left -= 44;
                sdk.zpSetMag(3, 3);
                sdk.zpText(width, linewidth, left, top - 8, text);
                sdk.zpSetMag(0, 0);
            }
        } else if (width == 16 && linewidth == 0) {
            // Reached for fontSize 36; net left shift is -16, and texts of 8 or 12 characters move
            // another 64 right with top unchanged (+8 then -8) using font 16, others use font 55,
            // all at mag 2.
            left += 8;
            if((text.length()==8||text.length()==12)) {
                left += 64;
                top += 8;
                sdk.zpSetMag(2, 2);
                sdk.zpText(width, linewidth, left, top - 8, text);
                sdk.zpSetMag(0, 0);
            }else {
                sdk.zpSetMag(2, 2);
                sdk.zpText(55, linewidth, left, top - 8, text);
                sdk.zpSetMag(0, 0);
            }
        } else {
            // Other sizes, including 20 (font 24, name 2), print unmagnified at net left -8 and
            // top -4.
            sdk.zpText(width, linewidth, left + 16, top - 4, text);
        }
    }

    @Override
    public void drawText(int top, int left, int bottom , int right , IBasePrinter.PAlign h ,
                         IBasePrinter.PAlign v , int l  , int mlines  , String text, int fontSize,
                         int w , int hh , int show  , int mlines1, IBasePrinter.PRotate rotate) {
        // Per-line dot size: 20 gives 24, 28 gives 32, 36 gives 28, any other 16.
        int width = 16;
        if (fontSize == 20) width = 24;
        else if (fontSize == 28) width = 32;
        else if (fontSize == 36) width = 28;
        // top and bottom bound the horizontal span and left and right the vertical one, as the
        // alignment code below uses them.
        int mo_width = bottom - top;
        int mo_hanght = right - left;
        Map<Integer, String[]> s = dealContent(text, mo_width, width, mo_hanght);
        for (int i = 0; i < s.size(); i++) {
            int tthtop = top, tthbottom = left;
            if (h == IBasePrinter.PAlign.CENTER) {
                // Line width is units times width/2, e.g. span 0..200, width 16, 10 units:
                // (200-80)/2 = 60, then minus 18 for text longer than one character gives 42.
                tthtop = top + (mo_width - (Integer.parseInt(s.get(i)[0]) * width / 2)) / 2;
                if(!TextUtils.isEmpty(text)&&text.length()>1){
                    if(fontSize==LARGE_NUM){
                        tthtop-=3*16;
                    }else {
                        tthtop-=18;
                    }
                }
            } else if (h == IBasePrinter.PAlign.END) {
                // End alignment right-aligns the line against bottom.
                tthtop = bottom - (Integer.parseInt(s.get(i)[0]) * width / 2);
            }

            if (v == IBasePrinter.PAlign.CENTER) {
                // Centers the whole block of lines; sizes 167 and up shift it back 40 (167 with
                // more than one character) or 56 dots.
                tthbottom = left + (mo_hanght - s.size() * width) / 2;
                if(fontSize>=167){
                    if(fontSize==167 && !TextUtils.isEmpty(text)&&text.length()>1){
                        tthbottom-=40;
                    }else {
                        tthbottom-=7*8;
                    }
                }
             } else if (v == IBasePrinter.PAlign.END) {
                tthbottom = right - s.size() * width;
            }

            // Lines step by width; tthtop+16 becomes the single-line call's left and dd-16 its
            // top, while w and show go in as textWidth and dx.
            int dd = tthbottom + (i * width);
            this.drawText(tthtop + 16, dd - 16, s.get(i)[1], fontSize, w, 0, show, 0, rotate);
            // The shifted bounds feed the next line's alignment, since tthtop and tthbottom are
            // recomputed from top and left each pass.
            if (hh == 1) {
                // 边界随每行累计偏移
                top += PAGE_OFFSET;
                left -= 16;
                bottom += PAGE_OFFSET;
                right -= 16;
                int lineY = left - 8;
                this.sdk.zpInverseLine(top + 2 - PAGE_OFFSET_Y, lineY, bottom - PAGE_OFFSET_Y, lineY, right - left);
            }
        }
    }

    @Override
    public void drawBarCode(int left, int top, int width, int height,
                            IBasePrinter.PAlign hpos,
                            IBasePrinter.PAlign vpos,
                            int offsettop, int offsetbottom, String content,
                            IBasePrinter.PBarcodeType barcodeType,
                            int barheight,
                            int nRatio,
                            IBasePrinter.PRotate rotate) {

        // Only CENTER sets level 1; START, END and any other value give 0.
        int needlevel=0;
        if (hpos == IBasePrinter.PAlign.START) {
            needlevel=0;
        } else if (hpos == IBasePrinter.PAlign.CENTER) {
            needlevel=1;
        } else if (hpos == IBasePrinter.PAlign.END) {
            needlevel=0;
        }
        // Types not matched keep CODE128; UPC_A and UPC_E both map to BARCODE_UPC, and ITF maps to
        // CODE128.
        renvaRex_2.BARCODE_TYPE type = renvaRex_2.BARCODE_TYPE.BARCODE_CODE128;
        if (barcodeType == IBasePrinter.PBarcodeType.CODABAR) {
            // Codabar
            type = renvaRex_2.BARCODE_TYPE.BARCODE_CODABAR;
        } else if (barcodeType == IBasePrinter.PBarcodeType.CODE128) {
            type = renvaRex_2.BARCODE_TYPE.BARCODE_CODE128;
        } else if (barcodeType == IBasePrinter.PBarcodeType.CODE39) {
            type = renvaRex_2.BARCODE_TYPE.BARCODE_CODE39;
        } else if (barcodeType == IBasePrinter.PBarcodeType.CODE93) {
            type = renvaRex_2.BARCODE_TYPE.BARCODE_CODE93;
        } else if (barcodeType == IBasePrinter.PBarcodeType.JAN8_EAN8) {
            type = renvaRex_2.BARCODE_TYPE.BARCODE_EAN8;
        } else if (barcodeType == IBasePrinter.PBarcodeType.JAN3_EAN13) {
            type = renvaRex_2.BARCODE_TYPE.BARCODE_EAN13;
        } else if (barcodeType == IBasePrinter.PBarcodeType.UPC_A) {
            type = renvaRex_2.BARCODE_TYPE.BARCODE_UPC;
        } else if (barcodeType == IBasePrinter.PBarcodeType.UPC_E) {
            type = renvaRex_2.BARCODE_TYPE.BARCODE_UPC;
        } else if (barcodeType == IBasePrinter.PBarcodeType.ITF) {
            type = renvaRex_2.BARCODE_TYPE.BARCODE_CODE128;
        }

        // Every rotation other than Rotate_0, including null, prints rotated.
        boolean rotateBool=false;
        if (rotate == IBasePrinter.PRotate.Rotate_0) {
            rotateBool=false;
        } else {
            rotateBool=true;
        }
        sdk.zpBarcode(type, barheight, rotateBool, nRatio, left, top, content,needlevel);

    }

    @Override
    public void drawBarCode(int x, int y, String content, IBasePrinter.PBarcodeType barcodeType, int rotate, int cardType, IBasePrinter.PRotate rotation) {
    }

    @Override
    public void drawQrCode(int x, int y, int mleft, int mtop, IBasePrinter.PAlign pAlign, IBasePrinter.PAlign pAlign1, int mLeft, int mtop1, String content,
                           IBasePrinter.PRotate rotation,  int modifiedModel,int pin) {
    }

    @Override
    public void drawQrCode(int x0, int y0, String content, IBasePrinter.PRotate rotate,
                           int mleft, int top) {
        // mleft and top fill the same argument slots as code and size in the public drawQrCode;
        // rotate is not applied.
        sdk.zpBarcode2(x0, y0, mleft, top, content);
    }

    @Override
    public void drawGraphic(int top, int left,int width, int height, Bitmap b) {
        sdk.graphics(top, left, width, height, b);
    }

    @Override
    public void drawGraphic(int oldT, int oldL, int old_w, int old_h,IBasePrinter.PAlign pAlign
            , IBasePrinter.PAlign pAlign1, int top, int left, int newW, int newH, Bitmap mbitmap) {
        // Only the new position and size reach the SDK.
        sdk.graphics(top, left, newW, newH, mbitmap);
    }

    @Override
    public void drawTextByJQEnlage(int top, int left, int bottom, int right, IBasePrinter.PAlign h, IBasePrinter.PAlign v, int i,
                                   int mlines, String text,
                                   int fontSize, int w, int hh, int show,
                                   int mlines1,
                                   IBasePrinter.PRotate rotate, JQPrinter.TEXT_ENLARGE height, JQPrinter.TEXT_ENLARGE width) {

    }

    @Override
    public int calcStringWidth(String content, int typeDefine) {
        // typeDefine 29 and above uses 32/16 dots, lower values 16/8.
        int ss = 8;
        int width = 32;

        if (typeDefine >= 29) width = 32;
        else if (typeDefine < 29) width = 16;


        if (width == 16) {
            width = 16;
            ss = 8;
        } else if (width == 32 || width == 28) {
            width = 32;
            ss = 16;
        } else {
            ss = 0;
            width = 0;
        }

        char[] chars = content.toCharArray();
        // Starts at 1, then adds 2*width per CJK character and 2*ss for others, e.g. typeDefine 20
        // with "AB中" gives 1+16+16+32 = 65.
        int result = 1;
        for (int i = 0; i < chars.length; i++) {
            boolean chinese = isChinese(chars[i]);
            result += chinese == true ? (2 * width) : 2 * ss;
        }

        return result;
    }

    @Override
    public int calcStringHeight(String content, int typeDefine) {
        int ss = 8;
        int width = 32;

        if (typeDefine >= 29) width = 32;
        else if (typeDefine < 29) width = 16;


        if (width == 16) {
            width = 16;
            ss = 8;
        } else if (width == 32 || width == 28) {
            width = 32;
            ss = 16;
        } else {
            ss = 0;
            width = 0;
        }

        // Returns the largest per-character size, so empty content gives 0; e.g. typeDefine 30
        // with "a中" gives 64.
        int l = 0;
        char[] chars = content.toCharArray();
        for (int i = 0; i < chars.length; i++) {

            boolean chinese = isChinese(chars[i]);
            int result = (chinese == true ? width : ss) * 2;
            if (result > l) l = result;//取最大字符尺寸
        }

        return l;
    }

    @Override
    public void feed() {

    }

    @Override
    public String getFontNameBySize(int fontSize) {
        if (fontSize == 20) return "2";
        else if (fontSize == 28) return "1";
        else return "0";
    }

    @Override
    public int getFontSizeBySize(int fontSize) {
        if (fontSize == 20) return 24;
        else if (fontSize == 28) return 55;
        else if(fontSize == 36) return 16;
        // Sizes other than 20, 28 and 36 return 0, which sends single-line drawText to its last
        // branch.
        return 0;
    }

    @Override
    public String printerStatus() {
        return null;
    }

    /**
     * Posts 5171 before the attempt, then connects exactly as connect does; deviceName is kept but
     * not read.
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
            printerHandler.obtainMessage(5171).sendToTarget();

            connected = true == OpenPrinter(deviceMac);
            printerHandler.obtainMessage(5172, connected).sendToTarget();
        }


    }


    /**
     * Splits content into lines keyed 0,1,2… holding {half-width units, text}, which the boxed
     * drawText reads with s.get(i).
     */
    protected Map<Integer, String[]> dealContent(String content, int chuangheight, int width, int high) {
        Map<Integer, String[]> SpanList = new HashMap<>();
        // Division happens first, so span 200 at width 16 allows 12*2 = 24 half-width units per
        // line, with CJK characters counting 2.
        int length = chuangheight / width * 2;
        int height = 0;
        Log.e("test1", "areaHeight:" + high + "  FontRealSize" + width + "  差值" + (high - width));
        // Each pass uses width dots of height, so height 40 at width 16 yields at most 2 lines and
        // any remaining text is dropped; null content also ends the loop.
        while (!"".equals(content) && content != null && high >= width) {
            char[] chars = content.toCharArray();
            int leng = 0;
            int mm = 0;
            int lastIndex = 0;
            char[] mm_chars = new char[chars.length];
            for (int k = 0; k < chars.length; k++) {
                boolean chinese = isChinese(chars[k]);
                if (chinese) leng += 2;
                else leng++;
                if (leng > length) {
                    break;
                } else {
                    mm_chars[k] = chars[k];
                    mm = leng;
                    lastIndex = k;
                }
            }

            String result = String.valueOf(mm_chars).trim();
            SpanList.put(height, new String[]{mm + "", result});
            // If even the first character exceeds the limit, lastIndex stays 0 and that character
            // is still dropped, so the loop always makes progress.
            content = content.substring(lastIndex + 1);
            height++;
            high -= width;
        }
        return SpanList;
    }
}

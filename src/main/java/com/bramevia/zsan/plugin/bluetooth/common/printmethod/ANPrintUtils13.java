/*
 * Prints one warning label onto a 600 by 720 page through an IBasePrinter. doPrint turns the
 * labelType string into a drawable name, a title and a tip in brackets. It then sizes the page and
 * draws, in order, a header image, an optional QR code, the icon with its two text lines and the
 * fixed address, and finally calls print. The static pType, set through setPrinterType and shared
 * by every call, chooses the drawable names, positions and fonts. ZP uses a QRCodeUtil bitmap and
 * haveThree to place the icon by type; every other value uses drawQrCode and the fixed layout of
 * drawRowbiaoqianContent.
 */
package com.bramevia.zsan.plugin.bluetooth.common.printmethod;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter;
import com.bramevia.zsan.plugin.bluetooth.util.QRCodeUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * 警示标签打印（易损/勿压/向上）。
 */
public class ANPrintUtils13 {

    /**
     * Layout sizes are written as multiples of this factor, so 75 * MULTIPLE gives a page width of
     * 600 and 90 * MULTIPLE a height of 720.
     */
    private static final int MULTIPLE = 8;

    private static final int row1_icon_width = 34 * MULTIPLE;
    private static final int routeSpace = 110;

    /**
     * drawRow3Content adds the first eight of these heights, 56 + 4*64 + 80 + 2*64 = 520, to place
     * the address, so changing any of them moves the address.
     */
    private static final int[] row_height = {7 * MULTIPLE, 8 * MULTIPLE, 8 * MULTIPLE, 8 * MULTIPLE,
            8 * MULTIPLE, 10 * MULTIPLE, 8 * MULTIPLE, 8 * MULTIPLE, 27 * MULTIPLE};

    private static final int page_width = 75 * MULTIPLE;
    private static final int page_height = 90 * MULTIPLE;

    private static final int line_width_border = 2;
    private static final int line_width_separator = 1;

    /**
     * Margins of 24 and 32 give top_right_x = 576 and bottom_right_y = 688, the right and bottom
     * limits used by the ZP text boxes and the address.
     */
    private static final int margin_horizontal = 3 * MULTIPLE;
    private static final int margin_vertical = 4 * MULTIPLE;

    private static final int top_left_x = margin_horizontal;
    private static final int top_left_y = margin_vertical;
    private static final int top_right_x = page_width - margin_horizontal;
    private static final int top_right_y = margin_vertical;
    private static final int bottom_left_x = margin_horizontal;
    private static final int bottom_left_y = page_height - margin_vertical;

    private static final int bottom_right_x = page_width - margin_horizontal;
    private static final int bottom_right_y = page_height - margin_vertical;
    private static final int border_width = page_width - 2 * margin_horizontal;

    private static final int border_height = page_height - 2 * margin_vertical;

    private static final int row1_sep1_x = margin_horizontal + row1_icon_width;
    /**
     * 24 + 80 = 104, the left edge of the address text box on both printer types.
     */
    private static final int row36_sep1_x = margin_horizontal + 10 * MULTIPLE;
    private static final int row36_column1_width = row36_sep1_x - margin_horizontal;
    private static final int row37_sep2_x = margin_horizontal + 51 * MULTIPLE;
    private static final int row37_column3_width = bottom_right_x - row37_sep2_x;

    private static final int vbarcode_height = row_height[6];

    public static final int sp_fontSizeBig = 24;
    public static final int fontSizeBig = 36;
    public static final int fontSizeMid = 28;
    public static final int fontSizeSmall = 20;

    /**
     * Shared by all calls to this class: it starts as JQ and changes only through setPrinterType,
     * so a value set for one print remains for the next.
     */
    private static IBasePrinter.PrintManufacturer pType = IBasePrinter.PrintManufacturer.JQ;//打印机型号


    /**
     * labelType must be non-null, because a switch on a null String throws NullPointerException.
     * Any value other than "1" to "7" leaves iconUrl, cn_title and cn_tip empty. qrContent may be
     * null or empty, in which case no QR code is drawn.
     */
    public static void doPrint(Context mContext, IBasePrinter mIBasePrinter, String fixedAddress, String headDescribe, String labelType, String qrContent) {

        // labelType  1: 易损 2：勿压 3:向上 4:易损上 5:勿压上 6:易损勿压 7:易损勿压上

        String iconUrl = "";
        String cn_title = "";
        String cn_tip = "";
        switch (labelType) {
            case "1":
                iconUrl = "fragile150";
                cn_title = "易损";
                cn_tip = "(易损物品)";
                break;
            case "2":
                // From case "2" on, ZP gets a different drawable name than other printers; case
                // "1" uses the same name for both.
                iconUrl = pType == IBasePrinter.PrintManufacturer.ZP ? "nopress220" : "nopress150";
                cn_title = "勿压";
                cn_tip = "(勿压物品)";
                break;
            case "3":
                iconUrl = pType == IBasePrinter.PrintManufacturer.ZP ? "upward180" : "upward150";
                cn_title = "向上";
                cn_tip = "(严禁倒置物品)";
                break;
            case "4":
                iconUrl = pType == IBasePrinter.PrintManufacturer.ZP ? "fragileupward250" : "fragileupward160";
                cn_title = "易损/向上";
                cn_tip = "(易损、严禁倒置)";
                break;
            case "5":
                iconUrl = pType == IBasePrinter.PrintManufacturer.ZP ? "nopressupward250" : "nopressupward160";
                cn_title = "勿压/向上";
                cn_tip = "(勿压、严禁倒置)";
                break;
            case "6":
                iconUrl = pType == IBasePrinter.PrintManufacturer.ZP ? "fragilenopress250" : "fragilenopress160";
                cn_title = "易损/勿压";
                cn_tip = "(易损、勿压)";
                break;
            case "7":
                iconUrl = pType == IBasePrinter.PrintManufacturer.ZP ? "fragilenopressupward300" : "fragilenopressupward180";
                cn_title = "易损/勿压/向上";
                cn_tip = "(易损、勿压、严禁倒置)";
                break;
        }

        //表单纸
        mIBasePrinter.pageSetup(0, 0, page_width, page_height);
        // The header image is placed at (24,104) in a 192-square box, and pType picks which
        // drawable is used.
        drawRowAnXinDa(mContext, mIBasePrinter);
        drawRowErWwiMaContent(mContext, mIBasePrinter, qrContent);
        // ZP routes through haveThree, where the icon's x depends on labelType; other printers
        // draw the icon at one fixed spot.
        if (pType == IBasePrinter.PrintManufacturer.ZP)
            drawRow2Content(mContext, mIBasePrinter, iconUrl, cn_title, cn_tip, labelType);
        else
            drawRowbiaoqianContent(mContext, mIBasePrinter, iconUrl, cn_title, cn_tip, labelType);
        // The address is drawn last, below rows whose heights come from row_height.
        drawRow3Content(mIBasePrinter, fixedAddress);
        // Called only after every element has been placed on the page set up by pageSetup.
        mIBasePrinter.print();

    }

    /**
     * Affects every later doPrint of this class, not only the next one.
     */
    public static void setPrinterType(IBasePrinter.PrintManufacturer printType) {
        pType = printType;
    }

    /**
     * Opens the drawable as a raw stream and decodes it with BitmapFactory. The stream is closed
     * in finally even when decoding throws, and a failure on close is ignored so it cannot replace
     * the result. BitmapFactory returns null for data it cannot decode, and that null goes on to
     * drawGraphic.
     */
    private static Bitmap decodeRaw(Resources res, int resId) {
        InputStream in = res.openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void drawBorder(IBasePrinter mIBASEPTemplate) {
        mIBASEPTemplate.drawBorder(line_width_border, top_left_x, top_left_y + row_height[0], top_right_x, bottom_right_y);
    }
    private static void drawRowAnXinDa(Context mContext, IBasePrinter mIBasePrinter) {

        // Both branches use the same box; only the drawable name differs by pType.
        if (pType == IBasePrinter.PrintManufacturer.ZP) {
            ApplicationInfo appInfo = mContext.getApplicationInfo();
            int resIdHead = mContext.getResources().getIdentifier
                    ("axdzp", "drawable", appInfo.packageName);
            mIBasePrinter.drawGraphic(
                    24,
                    104,
                    192,
                    192,
                    decodeRaw(mContext.getResources(), resIdHead));
        } else {
            ApplicationInfo appInfo = mContext.getApplicationInfo();
            int resIdHead = mContext.getResources().getIdentifier
                    ("axd2", "drawable", appInfo.packageName);
            mIBasePrinter.drawGraphic(
                    24,
                    104,
                    192,
                    192,
                    decodeRaw(mContext.getResources(), resIdHead));
        }
    }

    private static void drawRowErWwiMaContent(Context mContext, IBasePrinter mIBASEPTemplate, String qrCode) {
        // TextUtils.isEmpty is true for null as well as "", so either one skips the QR code.
        if (TextUtils.isEmpty(qrCode))
            return;
        // For ZP the content is rendered by QRCodeUtil into a 180 by 180 bitmap inside a
        // 192-square box at (360,8). Otherwise the printer's own drawQrCode is used at the same
        // origin.
        if (pType == IBasePrinter.PrintManufacturer.ZP) {
            Bitmap qrBitmap = QRCodeUtil.createQRCodeBitmap(qrCode, 180, 180);
            mIBASEPTemplate.drawGraphic(360, 8,
                    192,
                    192, qrBitmap);

        } else
            mIBASEPTemplate.drawQrCode(
                    360,
                    0 + 8,
                    qrCode,
                    IBasePrinter.PRotate.Rotate_0,
                    2,
                    0);
    }

    private static void drawRowbiaoqianContent(Context mContext, IBasePrinter mIBasePrinter, String url, String cn_title, String cn_tip, String type) {

        //上部图标
        ApplicationInfo appInfo = mContext.getApplicationInfo();
        Resources res = mContext.getResources();
        // getIdentifier searches the app's drawables by name and returns 0 when nothing matches,
        // as with the empty url left by an unknown labelType.
        int resIdHead = mContext.getResources().getIdentifier
                (url, "drawable", appInfo.packageName);
        Bitmap bitmapHead = decodeRaw(res, resIdHead);

        // Non-ZP printers put the icon at (200,256) whatever the label type. The title follows in
        // fontSizeBig and the tip in fontSizeMid.
        mIBasePrinter.drawGraphic(
                200,
                256,
                192,
                192,
                bitmapHead
        );

        //中部文字1
        mIBasePrinter.drawText(
                24,
                872,
                576,
                32,
                IBasePrinter.PAlign.CENTER,
                IBasePrinter.PAlign.CENTER,
                0,
                0,
                cn_title,
                fontSizeBig,
                1,
                0,
                0,
                0,
                IBasePrinter.PRotate.Rotate_0);

        //中部文字2
        mIBasePrinter.drawText(
                24,
                1072,
                576,
                32,
                IBasePrinter.PAlign.CENTER,
                IBasePrinter.PAlign.CENTER,
                0,
                0,
                cn_tip,
                fontSizeMid,
                0,
                0,
                0,
                0,
                IBasePrinter.PRotate.Rotate_0);
    }

    /**
     * Decodes the icon, then hands layout to haveThree, passing 576 as the right edge of the text
     * boxes, 688 as the bottom edge and 200 as the base y of the icon.
     */
    private static void drawRow2Content(Context mContext, IBasePrinter mIBasePrinter, String url, String title, String tip, String type) {

        //上部图标
        ApplicationInfo appInfo = mContext.getApplicationInfo();
        int resIdHead = mContext.getResources().getIdentifier
                (url, "drawable", appInfo.packageName);
        Bitmap bitmapHead = decodeRaw(mContext.getResources(), resIdHead);

        haveThree(mIBasePrinter, top_left_x, top_right_x, bottom_right_y, bitmapHead, 200, 148, title, tip, type);
    }


    /**
     * The icon goes at y = row_height_first + 24, which is 224 for the call above. The title box
     * starts at bottom_line_y - 440 and the tip at bottom_line_y - 280, which gives 248 and 408
     * for 688. Both run from x 24 to top_line_y.
     */
    private static void haveThree(IBasePrinter tp, int top_line_x, int top_line_y, int bottom_line_y, Bitmap bitmapHead, int row_height_first, int row_height_tow, String one_temp, String tow_temp, String type) {

        // The left margin, 24, is kept when type is outside "1" to "7".
        int left_line_x = margin_horizontal;
        int left_line_y = row_height_first;

        // 图标横向位置取决于标签类型
        if (
                "1".equals(type) ||            //易损
                        "2".equals(type) ||  //勿压
                        "3".equals(type)               //向上
        ) {
            // Single-symbol types start the 192-wide icon at x 200.
            left_line_x = 200;
        }   //易损、勿压、向上
            else if ("4".equals(type) ||
                "5".equals(type) ||
                "6".equals(type)
        ) {
            // Two-symbol types move it left to 168.
            left_line_x = 168;
        }
            else if ("7".equals(type)
        ) {
            // Type "7", which combines all three symbols, moves it further, to 144.
            left_line_x = 144;
        }
        tp.drawGraphic(
                left_line_x,
                left_line_y + 24,
                192,
                192,
                bitmapHead);

        tp.drawText(
                24,
                (bottom_line_y - (432 + 8)),
                top_line_y,
                bottom_line_y,
                IBasePrinter.PAlign.CENTER,
                IBasePrinter.PAlign.CENTER,
                0,
                0,
                one_temp,
                fontSizeBig,
                1,
                0,
                0,
                0,
                IBasePrinter.PRotate.Rotate_0);

        // Type "7" has the longest tip of the seven, so its box starts 64 further left, at x -40,
        // and keeps the same right edge.
        if ("7".equals(type)) {
            tp.drawText(
                    24 - 64,
                    (bottom_line_y - (280)),
                    top_line_y,
                    bottom_line_y,
                    IBasePrinter.PAlign.CENTER,
                    IBasePrinter.PAlign.CENTER,
                    0,
                    0,
                    tow_temp,
                    fontSizeMid,
                    0,
                    0,
                    0,
                    0,
                    IBasePrinter.PRotate.Rotate_0);
        } else {
            tp.drawText(
                    24,
                    (bottom_line_y - (280)),
                    top_line_y,
                    bottom_line_y,
                    IBasePrinter.PAlign.CENTER,
                    IBasePrinter.PAlign.CENTER,
                    0,
                    0,
                    tow_temp,
                    fontSizeMid,
                    0,
                    0,
                    0,
                    0,
                    IBasePrinter.PRotate.Rotate_0);
        }
    }

    /**
     * The address position is built from row_height: h = 32 + 520 = 552 after the loop, and then
     * 555 after adding 3.
     */
    private static void drawRow3Content(IBasePrinter mIBasePrinter, String fixedAddress) {
        int h = 32;
        for (int i = 0; i < 8; i++) {
            h = h + row_height[i];
        }

        h = h + 3;
        // addressTop = 555 + 3 + 56 = 614. The non-ZP box starts 8 above it, at 606, and runs to
        // the bottom edge 688.
        int addressTop = h + 3 + 56;
        if (pType == IBasePrinter.PrintManufacturer.ZP) {
            // ZP puts the address at y 579 (h + 24) to 672 in fontSizeSmall, with x from 104 to
            // 488.
            mIBasePrinter.drawText(
                    row36_sep1_x,
                    h + 24,
                    488,
                    672,
                    IBasePrinter.PAlign.CENTER,
                    IBasePrinter.PAlign.CENTER,
                    0,
                    0,
                    fixedAddress,
                    fontSizeSmall,
                    0,
                    0,
                    0,
                    0,
                    IBasePrinter.PRotate.Rotate_0);
        } else {
            // Other printers use the larger fontSizeMid over the same horizontal span, 104 to 488.
            mIBasePrinter.drawText(
                    row36_sep1_x,
                    addressTop - 8,
                    488,
                    bottom_right_y,
                    IBasePrinter.PAlign.CENTER,
                    IBasePrinter.PAlign.CENTER,
                    0,
                    0,
                    fixedAddress,
                    fontSizeMid,
                    0,
                    0,
                    0,
                    0,
                    IBasePrinter.PRotate.Rotate_0);
        }
    }
}

/*
 * Lays out and prints a fixed-size delivery receipt label (600 by 736 dots) on an IBasePrinter.
 * doPrint sets up the page, draws the outer border and separator lines, fills eight horizontal
 * bands and a barcode block, then calls print. All geometry comes from static constants in units
 * of MULTIPLE (8 dots), and each draw method finds its band's top and bottom by summing the
 * leading entries of row_height. The static pType, which defaults to JQ and is changed only by
 * setPrinterType, is read on every call and changes the row 2 text width estimate and the barcode
 * layout.
 */
package com.bramevia.zsan.plugin.bluetooth.common.printmethod;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter;

/**
 * Holds no instances; every member is static, so pType and the layout constants are shared by all
 * callers of doPrint.
 */
public class ANPrintUtils9 {

    /**
     * Base unit for the layout: every size below is a count of MULTIPLE dots, e.g. 75 * 8 = 600
     * for the page width.
     */
    private static final int MULTIPLE = 8;
    /**
     * Page is 600 wide and 92 * 8 = 736 high; doPrint passes both to pageSetup.
     */
    private static final int page_width = 75 * MULTIPLE;
    private static final int page_height = 92 * MULTIPLE;
    /**
     * Band heights in dots are 64, 96, 128, 120, 40, 40, 104, 72. Band i starts at top_left_y plus
     * the sum of entries before i, e.g. band 2 starts at 32 + 64 + 96 = 192. Band 0 (the title)
     * lies above the border, which starts at 96.
     */
    private static final int[] row_height = {8 * MULTIPLE, 12 * MULTIPLE, 16 * MULTIPLE, 15 * MULTIPLE, 5 * MULTIPLE, 5 * MULTIPLE, 13 * MULTIPLE, 9 * MULTIPLE};
    private static final int border_height = page_height - 8 * MULTIPLE;
    private static final int line_width_border = 2;
    private static final int line_width_separator = 1;
    private static final int margin_horizontal = 3 * MULTIPLE;
    private static final int margin_vertical = 4 * MULTIPLE;
    /**
     * 600 - 2 * 24 = 552, so margin_horizontal + border_width = 576, the same x as top_right_x and
     * bottom_right_x.
     */
    private static final int border_width = page_width - 2 * margin_horizontal;
    private static final int top_left_x = margin_horizontal;
    private static final int top_left_y = margin_vertical;
    private static final int top_right_x = page_width - margin_horizontal;
    private static final int top_right_y = margin_vertical;
    /**
     * x = 440 splits the right-hand cell from the rest in rows 2, 6 and 7; the only vertical line
     * drawn at this x is in row 2.
     */
    private static final int separatorX = 55 * MULTIPLE;
    private static final int bottom_left_x = margin_horizontal;
    private static final int bottom_left_y = margin_vertical + border_height;
    private static final int bottom_right_x = page_width - margin_horizontal;
    private static final int bottom_right_y = margin_vertical + border_height;
    private static final int row1_icon_width = 43 * MULTIPLE;
    /**
     * x = 24 + 344 = 368 is the left edge of the title and the web address boxes in row 1;
     * row2_sep1_x works out to 24 + 272 = 296.
     */
    private static final int row1_sep1_x = margin_horizontal + row1_icon_width;
    private static final int row2_icon_width = 34 * MULTIPLE;
    private static final int row2_sep1_x = margin_horizontal + row2_icon_width;

    //  font sizes
    private static final int char_width = 3 * MULTIPLE;
    /**
     * With char_width 24 these are 36, 24, 28 and 20; every text in this class uses fontSizeMid
     * (28) or fontSizeSmall (20).
     */
    public static final int fontSizeBig = char_width + 12;
    public static final int sp_fontSizeBig = char_width;
    public static final int fontSizeMid = char_width + 4;
    public static final int fontSizeSmall = char_width - 4;

    /**
     * Sum of top_left_y and all eight band heights: 32 + 64 + 96 + 128 + 120 + 40 + 40 + 104 + 72
     * = 696, the bottom edge passed to drawBorder.
     */
    static int frist_bottom_right_y = row_height[0] + top_left_y + row_height[1] + row_height[2] + row_height[3] + row_height[4]
            + row_height[5] + row_height[6] + row_height[7];

    /**
     * Works out to 696 + 64 = 760 and 760 + 288 = 1048.
     */
    static int second_top_left_y = frist_bottom_right_y + 8 * MULTIPLE;
    static int second_bottom_right_y = second_top_left_y + 36 * MULTIPLE;

    /**
     * Shared printer type; because it is static, a call to setPrinterType changes the layout of
     * every later doPrint, not just the next one.
     */
    private static IBasePrinter.PrintManufacturer pType = IBasePrinter.PrintManufacturer.JQ;

    public static void doPrint(Context context,
                               IBasePrinter printer, String barcode,
                               String b2pub, String b2pphone, String sort_no, String cod_name,
                               String b2rname, String b2rphone,
                               String b2raddr, String remark,
                               String total_fee, String delivery_amount, String insurance_amount,
                               String weight, String volume,
                               String batcode, String b2rguid,
                               String matchType, String b2rtel, String total_pices,
                               String orgPhone1, String upstairs, String printdate, String markText,
                               String sort_sendorg_name, String codFlag, String packCount, String orgNo) {
        // The page is set up before any draw call and print() is called only after the last one,
        // so all draw calls target this 600 x 736 page.
        printer.pageSetup(0, 0, page_width, page_height);

        //  draw border line.
        drawBorder(printer);

        // Separator lines go down before the row texts; the row methods rely on the same y values
        // (192, 352, 440, 480, 520, 624) that these lines mark.
        drawHorizontalSeparator(printer);
        drawVerticalSeparator(printer);

        // row1 content
        drawRow1Content(context, printer, "签收联", upstairs);

        // row2 content
        drawRow2Content(printer, b2pub, b2pphone, sort_no, cod_name, sort_sendorg_name, codFlag, orgNo);


        //row3 content
        drawRow3Content(printer, b2rname, b2rphone, b2rtel, b2raddr, printdate);

        // row4 content
        drawRow4Content(printer, total_fee, delivery_amount, insurance_amount);

        // row5 content
        drawRow5Content(printer, weight + "kg/" + volume + "m3", batcode, packCount);

        // row6 content
        drawRow6Content(printer, b2rguid, total_pices, markText);

        // row7 content
        drawRow7Content(printer, matchType, remark);

        // row8 content
        drawRow8Content(printer, orgPhone1);

        //  draw barcode.
        drawBarcodeContent(printer, barcode);
        // Sends everything drawn since pageSetup; no result or error from the printer is checked
        // here.
        printer.print();
    }

    /**
     * Sets the type for all later prints; call it before doPrint because doPrint does not take a
     * type.
     */
    public static void setPrinterType(IBasePrinter.PrintManufacturer pType) {
        ANPrintUtils9.pType = pType;
    }


    /**
     * border of label
     *
     * @param printer printer instance.
     */
    private static void drawBorder(IBasePrinter printer) {
        // Logs 696 on every print at error level.
        Log.e("text", "frist_bottom_right_y: " + frist_bottom_right_y);
        // Draws the frame from (16, 96) to (576, 696) with width 2; its top edge at 96 leaves band
        // 0 (the title and upstairs mark) outside the frame, and its left edge sits one MULTIPLE
        // left of top_left_x like the horizontal lines.
        printer.drawBorder(line_width_border, top_left_x - MULTIPLE, margin_vertical + row_height[0],
                margin_horizontal + border_width, frist_bottom_right_y);
    }

    /**
     * horizontal separator lines.
     *
     * @param printer printer instance.
     */
    private static void drawHorizontalSeparator(IBasePrinter printer) {
        // Starts at the top of band 1 (96), so each loop step adds one band height and lands on
        // that band's bottom edge.
        int top = top_left_y + row_height[0];

        // Runs i = 1..6 only, giving lines at 192, 352, 440, 480 and 520, 624; the bottom of band
        // 7 (696) is the border's edge, so no extra line is drawn there.
        for (int i = 1; i < row_height.length - 1; i++) {
            top = top + row_height[i];
            // The line under band 2 is moved down by 128 / 4 = 32 to y = 352, leaving room for the
            // second address line that drawRow3Content puts in 320..352; the barcode and row 4
            // texts start at that same y.
            if (i == 2) {
                printer.drawLine(line_width_border, top_left_x - MULTIPLE, top + row_height[2] / 4, bottom_right_x, top + row_height[2] / 4);
            } else {
                printer.drawLine(line_width_border, top_left_x - MULTIPLE, top, bottom_right_x, top);
            }

        }
    }

    /**
     * One 1-dot line at x = 440 from y = 96 to 192, which separates the cod cell from the left
     * part of row 2 only.
     */
    private static void drawVerticalSeparator(IBasePrinter printer) {
        // row2: separator between left and right part
        printer.drawLine(line_width_separator,
                separatorX, top_left_y + row_height[0],
                separatorX, top_left_y + row_height[0] + row_height[1]);
    }

    /**
     * row 1 content
     * 1、upstairs mark
     * 2、title
     * 3、web address
     *
     * @param printer printer instance.
     */
    private static void drawRow1Content(Context context,
                                        IBasePrinter printer,
                                        String orgName, String upstairs) {
        // bottom = 32 + 64 = 96, the top edge of the border, so all row 1 text sits above the
        // frame.
        int bottom = top_left_y + row_height[0];

        // Only the exact string "1" gives the mark; null or any other value leaves the text empty,
        // and drawText is still called with it.
        String upstairText = "";
        if ("1".equals(upstairs)) {
            upstairText = "上楼";
        }

        // Fixed box x 218..426, y 8..88, centered; it overlaps the title box, which starts at x
        // 368.
        printer.drawText(
                218,
                MULTIPLE,
                426,
                bottom - MULTIPLE,
                IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER,
                0, 0,
                upstairText,
                fontSizeSmall, line_width_separator, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

        // Title box x 368..576, y 8..88; doPrint always passes the fixed text "签收联" as orgName.
        printer.drawText(
                row1_sep1_x,
                MULTIPLE,
                top_right_x,
                bottom - MULTIPLE,
                IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER,
                0, 0,
                orgName,
                fontSizeMid, line_width_separator, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

        // Web address line in y 64..96 (bottom - margin_vertical = 96 - 32), the lowest 32 dots of
        // band 0 under the title.
        printer.drawText(
                row1_sep1_x,
                bottom - margin_vertical,
                top_right_x,
                bottom,
                IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER,
                0,
                0,
                "www.parcel-carrier.example",
                fontSizeSmall, line_width_separator, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
    }

    /**
     * row 2 content
     * left upper: organization name, organization number
     * left lower: consignor name and phone
     * right: cod value
     *
     * @param printer printer instance.
     */
    private static void drawRow2Content(IBasePrinter printer, String pubName, String pubPhone,
                                        String sortNo, String codName, String orgName,
                                        String codFlag, String orgNo) {
        // row 2 content
        int left = top_left_x;
        int right;
        // Row 2 runs y 96..192; its left part is split into three 32-dot sub-rows, the name in the
        // first and the consignor in the lower two.
        int top = top_left_y + row_height[0];
        int bottom = top_left_y + row_height[0] + row_height[1];

        // 96 / 3 = 32; hasCodFlag is passed to drawText in the same argument slot where row 6
        // passes 1 for the mark text and most other calls pass 0.
        int subRowHeight = row_height[1] / 3;
        //  flag passed along with the organization name
        int hasCodFlag = "1".equals(codFlag) ? 1 : 0;

        //  value of orgName in left upper
        if (!TextUtils.isEmpty(orgName)) {
            // Counts Latin letters after lowercasing, so both 'A'..'Z' and 'a'..'z' count; digits,
            // spaces and Chinese characters all fall into chCount.
            char[] array = orgName.toLowerCase().toCharArray();
            int count = 0;
            for (int i = 0; i < array.length; i++) {
                if (array[i] >= 'a' && array[i] <= 'z') {
                    // letters "a ~ z"
                    count++;
                }
            }
            // chCount is every character that is not a Latin letter; e.g. "AB中心站" gives count 2
            // and chCount 3.
            int chCount = orgName.length() - count;

            // text width is estimated from the count of letters and other characters
            if (pType == IBasePrinter.PrintManufacturer.ZP) {
                // For ZP, wide characters take 33 dots each when there are 3 or more, else 38;
                // "AB中心站" gives 2 * 11 + 3 * 33 = 121. The value is used directly as the right x,
                // with no offset for left (24).
                right = count * 11 + chCount * (chCount >= 3 ? 33 : 38);
                printer.drawText(
                        left,
                        top,
                        right,
                        top + 5 * MULTIPLE,
                        IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER,
                        0, 0,
                        orgName,
                        fontSizeSmall, line_width_separator, hasCodFlag, 0, 0, IBasePrinter.PRotate.Rotate_0);
            } else {
                // JQ, SP and any other type use 15 dots per letter and 38 per other character with
                // the larger font; "AB中心站" gives 2 * 15 + 3 * 38 = 144.
                right = count * 15 + chCount * 38;
                printer.drawText(
                        left,
                        top,
                        right,
                        top + 5 * MULTIPLE,
                        IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER,
                        0, 0,
                        orgName,
                        fontSizeMid, line_width_separator, hasCodFlag, 0, 0, IBasePrinter.PRotate.Rotate_0);
            }

            // orgNo is only drawn when orgName is non-empty, because this check sits inside the
            // orgName branch.
            if (!TextUtils.isEmpty(orgNo)) {
                // Box width is 11 dots per character plus 16, right-aligned to x 440; e.g. "1234"
                // gives 60, so the box starts at 380, or at 364 for JQ, which adds 16 more.
                int box = orgNo.length() * 11 + 16;
                printer.drawText(
                        separatorX - (pType == IBasePrinter.PrintManufacturer.JQ ? box + 16 : box),
                        top,
                        separatorX,
                        top + 5 * MULTIPLE,
                        IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER,
                        0, 0,
                        orgNo,
                        fontSizeSmall, line_width_separator, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            }
        }

        // The consignor line spans sub-rows 2 and 3 (y 128..192). String concatenation turns a
        // null pubName into the text "null", while pubPhone below is mapped to "" when null.
        right = separatorX; // draw at left
        printer.drawText(
                left,
                top + subRowHeight,
                right,
                top + subRowHeight * 3,
                IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER,
                0, 0,
                "委托人:" + pubName,
                fontSizeSmall, line_width_separator, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
        // Phone starts at the fixed x 228 on the same lines as the consignor, so a long name runs
        // under it.
        printer.drawText(
                228,
                top + subRowHeight,
                right,
                top + subRowHeight * 3,
                IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER,
                0, 0,
                pubPhone == null ? "" : pubPhone,
                fontSizeSmall, line_width_separator, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

        // draw at right
        printer.drawText(
                separatorX + margin_horizontal,
                top,
                top_right_x,
                bottom,
                IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER,
                0, 0,
                codName,
                fontSizeSmall, line_width_separator, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
    }

    /**
     * row 3 content
     * 收件人姓名、收件人电话
     * 收件人地址
     * text at the upper right
     *
     * @param printer printer instance.
     */
    private static void drawRow3Content(IBasePrinter printer, String b2rname, String b2rphone,
                                        String b2rtel, String b2raddr, String printdate) {
        // row 3 content
        int left = top_left_x;
        int right = top_right_x;
        // Row 3 runs y 192..320 and is split into four 32-dot sub-rows: name, phone, then two for
        // the address.
        int top = top_left_y + row_height[0] + row_height[1];
        int bottom = top_left_y + row_height[0] + row_height[1] + row_height[2];
        int subRowHeight = row_height[2] / 4;

        printer.drawText(
                left,
                top,
                right,
                top + subRowHeight,
                IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER,
                0, 0,
                "收件人:" + b2rname,
                fontSizeSmall, line_width_separator, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

        // The print date box x 312..576 is end-aligned on both axes, so it sits in the lower right
        // of the name line, y 192..224.
        printer.drawText(
                39 * MULTIPLE,
                top,
                right,
                top + subRowHeight,
                IBasePrinter.PAlign.END, IBasePrinter.PAlign.END,
                0, 0,
                printdate,
                fontSizeSmall, line_width_separator, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

        // Phone line choice: only b2rtel when b2rphone is empty (null b2rtel prints as empty),
        // only b2rphone when b2rtel is empty, else "b2rphone/b2rtel".
        if (TextUtils.isEmpty(b2rphone)) {
            printer.drawText(
                    left,
                    top + subRowHeight,
                    right,
                    top + subRowHeight * 2,
                    IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER,
                    0, 0,
                    "电话:" + (b2rtel == null ? "" : b2rtel),
                    fontSizeSmall, line_width_separator, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
        } else {
            if (TextUtils.isEmpty(b2rtel)) {
                printer.drawText(
                        left,
                        top + subRowHeight,
                        right,
                        top + subRowHeight * 2,
                        IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER,
                        0, 0,
                        "电话:" + b2rphone,
                        fontSizeSmall, line_width_separator, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            } else {
                printer.drawText(
                        left,
                        top + subRowHeight,
                        right,
                        top + subRowHeight * 2,
                        IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER,
                        0, 0,
                        "电话:" + b2rphone + "/" + b2rtel,
                        fontSizeSmall, line_width_separator, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            }
        }

        // long addresses are split over two lines
        if (b2raddr.length() > 43) {
            // b2raddr must be non-null, as length() is called on it. An address of 50 characters
            // prints its first 43 with the "地址:" prefix in y 256..320 and the last 7 without a
            // prefix in y 320..352, below row 3 and above the shifted separator at 352.
            String B2RADDR = b2raddr.substring(0, 43);
            String B2RADDR1 = b2raddr.substring(43, b2raddr.length());
            printer.drawText(
                    left,
                    top + subRowHeight * 2,
                    right,
                    bottom,
                    IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER,
                    0, 0,
                    "地址:" + B2RADDR,
                    fontSizeSmall, line_width_separator, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

            printer.drawText(
                    left,
                    bottom,
                    right,
                    bottom + subRowHeight,
                    IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER,
                    0, 0,
                    B2RADDR1,
                    fontSizeSmall, line_width_separator, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
        } else {
            printer.drawText(
                    left,
                    top + subRowHeight * 2,
                    right,
                    bottom,
                    IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER,
                    0, 0,
                    "地址:" + b2raddr,
                    fontSizeSmall, line_width_separator, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }


    }

    /**
     * barcode content
     * barcode and its number.
     *
     * @param printer
     */
    private static void drawBarcodeContent(IBasePrinter printer, String batcode) {
        // barcode content
        int left = top_left_x;
        // The barcode block is x 24..320 in band 3, y 320..440; row 4's amounts fill the rest of
        // that band from x 320.
        int right = 40 * MULTIPLE;
        int top = top_left_y + row_height[0] + row_height[1] + row_height[2];
        int bottom = top_left_y + row_height[0] + row_height[1] + row_height[2] + row_height[3];
        // bacode parameter start
        int barcodeTop = top + MULTIPLE;
        // barcodeTop = 328 and textTop = 328 + 80 + 8 = 416, the y where the barcode number text
        // starts.
        int barcodeHeight = 10 * MULTIPLE;
        int textTop = barcodeTop + barcodeHeight + MULTIPLE;

        // Only SP uses this branch; JQ, ZP and any other type take the else branch.
        if (pType == IBasePrinter.PrintManufacturer.SP) {
            //for SP
            printer.drawText(
                    left,
                    textTop,
                    right,
                    textTop + 32,
                    IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER,
                    0, barcodeTop,
                    batcode,
                    fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

            // For SP the barcode box is y 352..440 with the full height 80 and 360 in the offset
            // slot, while its number text sits in y 416..448 over the lower part of that box.
            printer.drawBarCode(
                    left,
                    top + row_height[2] / 4,
                    right,
                    bottom,
                    IBasePrinter.PAlign.START, IBasePrinter.PAlign.START,
                    0, barcodeTop + row_height[2] / 4,
                    batcode.replace(" ", ""), IBasePrinter.PBarcodeType.CODE128, 1,
                    barcodeHeight,
                    IBasePrinter.PRotate.Rotate_0);
        } else {
            //for jq and zp
            if (pType == IBasePrinter.PrintManufacturer.JQ) {
                // JQ centers the number under the barcode; ZP and any other non-SP type start it
                // at the left edge (below).
                printer.drawText(
                        left,
                        textTop,
                        right,
                        bottom,
                        IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER,
                        0, barcodeTop,
                        batcode,
                        fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            } else {
                printer.drawText(
                        left,
                        textTop,
                        right,
                        bottom,
                        IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER,
                        0, barcodeTop,
                        batcode,
                        fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            }
            // For JQ/ZP the barcode is drawn in y 352..416 with height 80 - 32 = 48. The number
            // text sits below it, in y 416..440. Spaces are stripped from the encoded data, but
            // the printed text keeps them.
            printer.drawBarCode(
                    left,
                    top + row_height[2] / 4,
                    right,
                    bottom - 24,
                    IBasePrinter.PAlign.START, IBasePrinter.PAlign.START,
                    0, barcodeTop + row_height[2] / 4,
                    batcode.replace(" ", ""), IBasePrinter.PBarcodeType.CODE128, 1,
                    barcodeHeight - row_height[2] / 4,
                    IBasePrinter.PRotate.Rotate_0);
        }
        // barcode parameter end

    }

    /**
     * row 4 content
     * 到付款
     * 代收货款
     * 保价金额
     *
     * @param printer
     */
    private static void drawRow4Content(IBasePrinter printer, String total_fee, String delivery_amount, String insurance_amount) {
        // row 4 content
        int left = 40 * MULTIPLE;
        // Row 4 sits to the right of the barcode, x 320..576, sharing band 3 with it.
        int right = top_right_x;
        // Top is 320 + 32 = 352, the shifted separator line, so the three amount lines stay below
        // the second address line.
        int top = top_left_y + row_height[0] + row_height[1] + row_height[2] + row_height[2] / 4;
        int bottom = top_left_y + row_height[0] + row_height[1] + row_height[2] + row_height[3];
        // (440 - 352) / 3 = 29 by integer division; the third line ends at bottom, so it gets the
        // 1-dot remainder (410..440).
        int subRow4Height = (bottom - top) / 3;


        printer.drawText(
                left,
                top,
                right,
                top + subRow4Height,
                IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER,
                0, 0,
                "到付款:" + total_fee,
                fontSizeSmall, line_width_separator, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
        printer.drawText(
                left,
                top + subRow4Height,
                right,
                top + subRow4Height * 2,
                IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER,
                0, 0,
                "代收货款:" + delivery_amount,
                fontSizeSmall, line_width_separator, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
        printer.drawText(
                left,
                top + subRow4Height * 2,
                right,
                bottom,
                IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER,
                0, 0,
                "保价金额:" + insurance_amount,
                fontSizeSmall, line_width_separator, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
    }

    /**
     * row 5 content
     * 重量/体积
     * 批次号
     * 总件数
     *
     * @param printer
     */
    private static void drawRow5Content(IBasePrinter printer, String weight, String batcode, String pack_count) {
        // row 5 content
        int left = top_left_x;
        int right = top_right_x;
        int top = top_left_y + row_height[0] + row_height[1] + row_height[2] + row_height[3];
        int bottom = top_left_y + row_height[0] + row_height[1] + row_height[2] + row_height[3] + row_height[4];

        // Without a pack count the weight and batch code split the row at x 276; with one, three
        // columns 6..184, 184..368 and 368..576 are used. weight arrives already formatted by
        // doPrint, e.g. "12kg/0.5m3".
        if (TextUtils.isEmpty(pack_count)) {

            printer.drawText(
                    left,
                    top,
                    276,
                    bottom,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER,
                    0, 0,
                    weight,
                    fontSizeSmall, line_width_separator, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

            printer.drawText(
                    276,
                    top,
                    right,
                    bottom,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER,
                    0, 0,
                    batcode,
                    fontSizeSmall, line_width_separator, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

        } else {
            printer.drawText(
                    6,
                    top,
                    184,
                    bottom,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER,
                    0, 0,
                    weight,
                    fontSizeSmall, line_width_separator, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

            printer.drawText(
                    184,
                    top,
                    368,
                    bottom,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER,
                    0, 0,
                    batcode,
                    fontSizeSmall, line_width_separator, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

            printer.drawText(
                    368,
                    top,
                    right,
                    bottom,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER,
                    0, 0,
                    pack_count,
                    fontSizeSmall, line_width_separator, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }
    }

    /**
     * row 6 content
     * 回单号
     * 总件数
     * mark text in the right cell
     *
     * @param printer
     */
    private static void drawRow6Content(IBasePrinter printer, String b2rguid, String total_pices, String markText) {
        // row 6 content
        int left = top_left_x;
        int right = separatorX;
        // Row 6 runs y 480..520; the receipt number is start-aligned over x 24..440.
        int top = top_left_y + row_height[0] + row_height[1] + row_height[2] + row_height[3] + row_height[4];
        int bottom = top_left_y + row_height[0] + row_height[1] + row_height[2] + row_height[3] + row_height[4] + row_height[5];
        printer.drawText(
                left,
                top,
                right,
                bottom,
                IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER,
                0, 0,
                "回单号:" + b2rguid,
                fontSizeSmall, line_width_separator, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

        // Piece count is centered in x 280..416 with "件" appended; a null total_pices prints as
        // "null件".
        printer.drawText(
                35 * MULTIPLE,
                top,
                52 * MULTIPLE,
                bottom,
                IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER,
                0, 0,
                total_pices + "件",
                fontSizeSmall, line_width_separator, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

        // Mark text goes into the right cell x 440..566, inset to y 488..517, and is skipped
        // entirely when null or empty.
        if (!TextUtils.isEmpty(markText))
            printer.drawText(
                    separatorX,
                    top + 8,
                    top_right_x - 10,
                    bottom - 3,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER,
                    0, 0,
                    markText,
                    fontSizeSmall, line_width_separator, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);


    }

    /**
     * row 7 content
     * 收件人签名：
     * 时间：年-月-日
     * 身份证号：
     * 备注：
     * 匹配类型：
     *
     * @param printer
     */
    private static void drawRow7Content(IBasePrinter printer, String matchType, String remark) {
        // row 7 content
        int left = top_left_x;
        int right = top_right_x;
        // Row 7 runs y 520..624 with three sub-rows of 104 / 3 = 34 dots, the last one getting the
        // 2-dot remainder (588..624).
        int top = top_left_y + row_height[0] + row_height[1] + row_height[2] + row_height[3] + row_height[4] + row_height[5];
        int bottom = top_left_y + row_height[0] + row_height[1] + row_height[2] + row_height[3] + row_height[4] + row_height[5] + row_height[6];
        int rootHeight = row_height[6] / 3;

        printer.drawText(
                left,
                top,
                separatorX,
                top + rootHeight,
                IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER,
                0, 0,
                "收件人签名:",
                fontSizeSmall, line_width_separator, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
        // Date placeholder starts at x 408, inside the x 24..440 box of the signature label on the
        // same line.
        printer.drawText(
                51 * MULTIPLE,
                top,
                right,
                top + rootHeight,
                IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER,
                0, 0,
                "年    月    日",
                fontSizeSmall, line_width_separator, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

        printer.drawText(
                left,
                top + rootHeight,
                right,
                top + rootHeight * 2,
                IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER,
                0, 0,
                "身份证号:",
                fontSizeSmall, line_width_separator, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);


        printer.drawText(
                left,
                top + rootHeight * 2,
                right,
                bottom,
                IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER,
                0, 0,
                "备注:" + remark,
                fontSizeSmall, line_width_separator, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);


        // Match type starts at x 312 on the same line as the remark, so a remark longer than about
        // 288 dots runs under it.
        printer.drawText(
                39 * MULTIPLE,
                top + rootHeight * 2,
                right,
                bottom,
                IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER,
                0, 0,
                "匹配类型:" + matchType,
                fontSizeSmall, line_width_separator, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
    }

    /**
     * row 8 content
     * notice lines at the bottom of the label
     *
     * @param printer
     */
    private static void drawRow8Content(IBasePrinter printer, String orgPhone1) {
        // row 8 content
        int left = top_left_x;
        int right = top_right_x;
        // Row 8 starts at y 624 and splits its 72 dots into two 36-dot lines.
        int top = top_left_y + row_height[0] + row_height[1] + row_height[2] + row_height[3] + row_height[4] + row_height[5] + row_height[6];
        // Second line box is 652..688, moved up 8 dots so it overlaps the first line (624..660);
        // orgPhone1 is appended directly to the text, and null prints as "null".
        int rootHeight = row_height[7] / 2;

        printer.drawText(
                left,
                top,
                right,
                top + rootHeight,
                IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER,
                0, 0,
                "签收前请查验货物，您的签名意味着货物已正常签收",
                fontSizeSmall, line_width_separator, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

        printer.drawText(
                left,
                top + rootHeight - 8,
                right,
                top + rootHeight * 2 - 8,
                IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER,
                0, 0,
                ",关注示例快运*微信号评价服务" + orgPhone1,
                fontSizeSmall, line_width_separator, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

    }
}

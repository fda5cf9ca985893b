/*
 * Lays out and prints one shipping label on a 600 by 720 page through an IBasePrinter. doPrint
 * sets up the page and has ANPrintUtilsMethod draw the border, separators and barcode. In between,
 * it calls the row helpers in turn; each computes its boxes from the shared margin and row_height
 * constants and sends text with drawText, and printer.print() runs last. The static pType defaults
 * to JQ and is set through setPrinterType. Each helper doPrint calls reads it to pick font sizes,
 * box offsets and alignments for JQ, SP and other printers, so it must be set before doPrint and
 * it applies to every later call.
 */
package com.bramevia.zsan.plugin.bluetooth.common.printmethod;

import android.content.Context;
import android.text.TextUtils;

import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter;
import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter.PAlign;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static, and pType is the only value that changes between calls.
 */
public class ANPriGrdMini {
    /**
     * Font sizes passed to drawText: JQ and most other printers use the 36/28/20 scale, while SP
     * branches use sp_fontSizeBig (24) where the others use the big size.
     */
    public static final int fontSizeBig = 36;
    public static final int fontSizeMid = 28;
    public static final int fontSizeSmall = 20;
    public static final int sp_fontSizeBig = 24;
    /**
     * Corner points of the outer border: x runs from 24 to 576 and y from 32 to 688, which is the
     * page inset by margin_horizontal and margin_vertical on each side.
     */
    private static final int bottom_left_x = 24;
    private static final int bottom_right_x = 576;
    private static final int bottom_left_y = 688;
    private static final int bottom_right_y = 688;
    private static final int top_left_x = 24;
    private static final int top_left_y = 32;
    private static final int top_right_x = 576;
    private static final int top_right_y = 32;
    /**
     * Border size follows from the corners: 576 − 24 = 552 and 688 − 32 = 656.
     */
    private static final int border_width = 552;
    private static final int border_height = 656;
    private static final int margin_horizontal = 24;
    private static final int margin_vertical = 32;
    private static final int line_width_border = 2;
    private static final int line_width_separator = 1;
    private static final int page_width = 600;
    private static final int page_height = 720;
    /**
     * Layout unit in dots; the widths and heights below are written as multiples of it, so 10 *
     * MULTIPLE is 80.
     */
    private static final int MULTIPLE = 8;
    private static final int row36_column1_width = 10 * MULTIPLE;     // 行3-6的第一列宽度
    private static final int row1_icon_width = 34 * MULTIPLE;         // 行1图标的宽度
    /**
     * Heights in dots are 56, then 64 for indexes 1 to 4, 80 at index 5, 64 at 6 and 7, and 216 at
     * 8. A row's top y is top_left_y plus the sum of earlier entries, e.g. index 2 starts at 32 +
     * 56 + 64 = 152.
     */
    private static final int[] row_height = new int[]{ // 行高
            7 * MULTIPLE,
            8 * MULTIPLE,
            8 * MULTIPLE,
            8 * MULTIPLE,
            8 * MULTIPLE,
            10 * MULTIPLE,
            8 * MULTIPLE,
            8 * MULTIPLE,
            27 * MULTIPLE};
    /**
     * 24 + 272 = 296; row 1 text starts 20 dots right of this line.
     */
    private static final int row1_sep1_x = margin_horizontal + row1_icon_width;      // 行1、2分隔线x
    /**
     * 24 + 80 = 104.
     */
    private static final int row36_sep1_x = margin_horizontal + row36_column1_width;     // 行3-6分隔线x
    private static final int row37_column3_width = 18 * MULTIPLE;       // 行3-6、7的第三列宽度
    /**
     * 600 − 24 − 144 = 432, so the right-hand column filled by draw37Column3Content spans x 432 to
     * 576.
     */
    private static final int row37_sep2_x = page_width - margin_horizontal - row37_column3_width;      // 行3-7的第二条分隔线x
    private static final int vbarcode_height = 8 * MULTIPLE;          // VBarCode的高度
    /**
     * Width of each of the five route and tag columns: column i spans 24 + 110·i + 2 to 24 +
     * 110·(i + 1) − 2, so the fifth ends at 572, inside the 576 border.
     */
    private static final int routeSpace = 110;
    /**
     * Printer kind shared by every doPrint call; starts as JQ and changes only through
     * setPrinterType.
     */
    private static IBasePrinter.PrintManufacturer pType = IBasePrinter.PrintManufacturer.JQ;


    /**
     * Draws the whole label in a fixed order and prints it once. Fields go straight to the
     * helpers, so a null system, destCenter, srcPhone or shortName throws NullPointerException
     * where the helper dereferences it.
     */
    public static void doPrint(Context context, IBasePrinter printer,
                               String destCode, String system, String destCenter,
                               String destTeam, String srcName, String srcPhone,
                               String printTime, String totalCount, String pieceNo,
                               String insuredFee, String shortName, String waybillNo, String weight,
                               String route01, String route02, String route03, String route04,
                               String route05, String extraTag, String volume, String transFlag, String packNo,
                               String chargeId, String tag01, String tag02, String tag03, String tag04,
                               String tag05, String goodsVal, String goodsName, String actualWeight,
                               String payMethod, String operator, String productType, String orderNo, String destSuffix) {
        if (TextUtils.isEmpty(goodsName))
            goodsName = "";
        // Page is 600 by 720 dots, matching page_width and page_height, which every coordinate in
        // the helpers assumes.
        printer.pageSetup(0, 0, 600, 720);
        // Grid lines are drawn before any text, and everything is added to the same page before
        // the single print() call at the end.
        ANPrintUtilsMethod.drawBorder(printer);
        ANPrintUtilsMethod.drawHorizontalSeparator(printer);
        ANPrintUtilsMethod.drawVerticalSeparator(printer);
        // Row helpers do not pass positions to one another; each recomputes its own y values from
        // row_height.
        drawRow1Content(context, printer, system, weight, totalCount, goodsVal, payMethod, goodsName, productType, orderNo);
        // 行2
        drawRow2Content(printer, destCode, system, transFlag, payMethod, productType, orderNo);
        // 行3-6
        drawContentText(printer, destCenter, destTeam, srcName, srcPhone, printTime, route01, route02, route03, route04, route05, context, system, extraTag, packNo, chargeId, tag01, tag02, tag03, tag04, tag05, payMethod, operator, productType, orderNo, destSuffix);
        // 行7
        draw37Column3Content(printer, totalCount, pieceNo, shortName, weight, system, insuredFee, volume, goodsName, payMethod, actualWeight, productType, orderNo);
        // 行8
        ANPrintUtilsMethod.drawBarcodeContent(printer, waybillNo, pType);
        // 打印
        printer.print();
    }

    /**
     * Stores the printer kind in a static field, so it affects every later doPrint from any caller
     * until it is changed again.
     */
    public static void setPrinterType(IBasePrinter.PrintManufacturer type) {
        pType = type;
    }

    /**
     * Draws row 1 between y 32 and 88: the shortened system name in x 316..420 and productType in
     * x 452..576, with the flag after the font size set when payMethod is "1".
     */
    private static void drawRow1Content(Context context, IBasePrinter printer, String system, String weight, String totalCount,
                                        String goodsVal, String payMethod, String goodsName, String productType, String orderNo
    ) {
        int row1_y2 = top_left_y + row_height[0];

        int row1_x1 = row1_sep1_x + 20;
        int row1_x2 = row37_sep2_x - 12;
        int row1_x3 = row37_sep2_x + 20;
        // payFlag is true only for the exact string "1". Below it, names containing either of the
        // two listed product words map to fixed short forms, and any other name longer than 3
        // characters keeps its first 3, e.g. "ABCDE" becomes "ABC".
        boolean payFlag = "1".equals(payMethod);

        // 系统名称缩写
        if (system.contains("MiNi电商"))
            system = "MiNi";
        else if (system.contains("精准零担"))
            system = "精准";
        else if (system.length() > 3)
            system = system.substring(0, 3);
        // JQ keeps both boxes in y 32..84 and centres productType; other printers raise both boxes
        // by 8 dots to 24..88 and align productType to the end.
        if (pType == IBasePrinter.PrintManufacturer.JQ) {
            printer.drawText(row1_x1, top_left_y, row1_x2, row1_y2 - 4, PAlign.CENTER, PAlign.CENTER, 0, 0,
                    system, fontSizeMid, payFlag ? 1 : 0, 0, 0, 0,
                    IBasePrinter.PRotate.Rotate_0);
            printer.drawText(row1_x3, top_left_y, top_right_x, row1_y2 - 4, PAlign.CENTER, PAlign.CENTER, 0, 0,
                    productType, fontSizeMid, payFlag ? 1 : 0, 1, 0, 0,
                    IBasePrinter.PRotate.Rotate_0);

        } else {
            printer.drawText(row1_x1, top_left_y - MULTIPLE, row1_x2, row1_y2, PAlign.CENTER, PAlign.CENTER, 0, 0,
                    system, fontSizeMid, payFlag ? 1 : 0, 0, 0, 0,
                    IBasePrinter.PRotate.Rotate_0);
            printer.drawText(row1_x3, top_left_y - MULTIPLE, top_right_x, row1_y2, PAlign.END, PAlign.CENTER, 0, 0,
                    productType, fontSizeMid, payFlag ? 1 : 0, 1, 0, 0,
                    IBasePrinter.PRotate.Rotate_0);
        }
    }

    /**
     * Draws row 2, y 88 to 152 and x 96 to 428, as destCode followed by a one-character mark.
     */
    private static void drawRow2Content(IBasePrinter printer, String destCode, String system, String flag, String payMethod, String productType, String orderNo) {
        int row2_x1 = margin_horizontal + 9 * MULTIPLE;
        int row2_x2 = row37_sep2_x - 4;
        int row2_y1 = top_left_y + row_height[0];
        int row2_y2 = top_left_y + row_height[0] + row_height[1];

        String mark = "";
        // mark stays empty when flag is empty; "0" gives 转, and any other non-empty value gives 退,
        // so an unexpected flag still prints 退.
        if (!TextUtils.isEmpty(flag)) {
            if (flag.equals("0")) {
                mark = "转";
            } else {
                mark = "退";
            }
        }
        // SP uses the 24 font. ZP widens the box by 8 dots left and 2 right and uses the 28 font
        // at full height. JQ or any other kind gets the 36 font with the bottom trimmed by 4.
        if (pType == IBasePrinter.PrintManufacturer.SP) {
            printer.drawText(row2_x1, row2_y1, row2_x2, row2_y2 - 4, PAlign.CENTER, PAlign.CENTER, 0, 0,
                    destCode + mark, sp_fontSizeBig, 1, 1, 0, 0,
                    IBasePrinter.PRotate.Rotate_0);
        } else if (pType == IBasePrinter.PrintManufacturer.ZP) {
            printer.drawText(row2_x1 - MULTIPLE, row2_y1, row2_x2 + 2, row2_y2, PAlign.CENTER, PAlign.CENTER, 0, 0,
                    destCode + mark, fontSizeMid, 1, 1, 0, 0,
                    IBasePrinter.PRotate.Rotate_0);
        } else {
            printer.drawText(row2_x1, row2_y1, row2_x2, row2_y2 - 4, PAlign.CENTER, PAlign.CENTER, 0, 0,
                    destCode + mark, fontSizeBig, 1, 1, 0, 0,
                    IBasePrinter.PRotate.Rotate_0);
        }
    }

    /**
     * Writes the four column-one captions for rows at index 2 to 5 in x 24..104, each split into
     * two-character halves around the row's midline.
     */
    private static void drawLableText(IBasePrinter printer) {

        String[] tags = new String[]{"目的分拨", "到达网点", "路径", "详细地址"};
        int startY = top_left_y + row_height[0] + row_height[1];
        int endY;
        int startX = margin_horizontal;
        int endX = margin_horizontal + row36_column1_width;
        int baseY;
        for (int i = 0; i < tags.length; i++) {
            // Each caption needs at least 2 characters or substring throws. For the first caption
            // the box is 152..216 and baseY is 184; the first half is aligned END above 184 and
            // the rest START below it.
            String tips = tags[i].substring(0, 2);
            String tipMore = tags[i].substring(2);
            endY = startY + row_height[2 + i];
            baseY = startY + row_height[2 + i] / 2;
            printer.drawText(startX, startY, endX, baseY,
                    PAlign.CENTER, PAlign.END, 0, 0,
                    tips, fontSizeSmall, 1, 0, 0, 0,
                    IBasePrinter.PRotate.Rotate_0);
            printer.drawText(startX, baseY, endX, endY,
                    PAlign.CENTER, PAlign.START, 0, 0,
                    tipMore, fontSizeSmall, 1, 0, 0, 0,
                    IBasePrinter.PRotate.Rotate_0);
            // The next caption starts where this one ended, so the rows stack without gaps.
            startY = endY;
        }
    }

    /**
     * Fills the middle columns of rows 2 to 7 and the sender cell below them. startX, startY, endX
     * and endY are reused and recomputed from row_height for each block; only the tag row takes
     * its top from the previous block's endY.
     */
    private static void drawContentText(IBasePrinter printer, String destCenter, String destTeam, String srcName, String srcPhone,
                                        String printTime, String route01, String route02, String route03, String route04, String route05,
                                        Context context, String system, String extraTag, String packNo, String chargeId,
                                        String tag1, String tag2, String tag3, String tag4, String tag5,
                                        String payMethod, String operator, String productType, String orderNo, String destSuffix) {
        // The first block spans x 96 to 428 and y 152 to 216.
        int startX = margin_horizontal + 9 * MULTIPLE;
        int startY = top_left_y + row_height[0] + row_height[1];
        int endY = startY + row_height[2];
        int endX = row37_sep2_x - 4;

        // 网点文字
        String valText = destCenter.replace("中心", "");
        // valText drops every "中心", and shortText keeps at most 4 characters of it, e.g. a
        // 6-character result prints only its first 4 on JQ and others. SP prints valText whole in
        // the smaller 24 font.
        String shortText = valText.length() < 4 ? valText : valText.substring(0, 4);
        if (pType == IBasePrinter.PrintManufacturer.SP) {
            printer.drawText(startX, startY, endX, endY - 4,
                    PAlign.CENTER, PAlign.CENTER, 0, 0,
                    valText, sp_fontSizeBig, 1, 1, 0, 0,
                    IBasePrinter.PRotate.Rotate_0);
        } else if (pType == IBasePrinter.PrintManufacturer.JQ) {
            printer.drawText(startX, startY, endX, endY - 4,
                    PAlign.CENTER, PAlign.CENTER, 0, 0,
                    shortText, fontSizeBig, 1, 1, 0, 0,
                    IBasePrinter.PRotate.Rotate_0);
        } else {
            printer.drawText(startX - MULTIPLE, startY, endX + 2, endY,
                    PAlign.CENTER, PAlign.CENTER, 0, 0,
                    shortText, fontSizeBig, 1, 1, 0, 0,
                    IBasePrinter.PRotate.Rotate_0);
        }

        // Row at 216..280 shows chargeId, or a blank placeholder of printer-specific width when it
        // is empty. endX becomes 430 here and stays so for the next block.
        startY = top_left_y + row_height[0] + row_height[1] + row_height[2];
        endY = startY + row_height[3];
        endX = row37_sep2_x - 2;
        if (pType == IBasePrinter.PrintManufacturer.JQ)
            printer.drawText(startX, startY, endX, endY - 4,
                    PAlign.CENTER, PAlign.CENTER, 0, 0,
                    TextUtils.isEmpty(chargeId) ? "    " : chargeId, fontSizeBig, 1, 1, 0, 0,
                    IBasePrinter.PRotate.Rotate_0);
        else if (pType == IBasePrinter.PrintManufacturer.SP)
            printer.drawText(startX, startY, endX, endY - 4,
                    PAlign.CENTER, PAlign.CENTER, 0, 0,
                    TextUtils.isEmpty(chargeId) ? "." : chargeId, sp_fontSizeBig, 1, 1, 0, 0,
                    IBasePrinter.PRotate.Rotate_0);
        else
            printer.drawText(startX - MULTIPLE, startY, endX + 2, endY,
                    PAlign.CENTER, PAlign.CENTER, 0, 0,
                    TextUtils.isEmpty(chargeId) ? "     " : chargeId, fontSizeMid, 1, 1, 0, 0,
                    IBasePrinter.PRotate.Rotate_0);

        // Row at 280..344 shows destTeam, with destSuffix appended when the suffix is non-empty.
        startY = top_left_y + row_height[0] + row_height[1] + row_height[2] + row_height[3];
        endY = startY + row_height[4];

        String reStr = destTeam;
        if (!TextUtils.isEmpty(destSuffix)) {
            reStr = destTeam + destSuffix;
        }
        if (pType == IBasePrinter.PrintManufacturer.SP) {
            printer.drawText(startX, startY, endX, endY - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                    reStr, 28, 1, 1, 0, 0,
                    IBasePrinter.PRotate.Rotate_0);
        } else if (pType == IBasePrinter.PrintManufacturer.JQ) {
            printer.drawText(startX, startY, endX, endY - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                    reStr, 28, 0, 1, 0, 0,
                    IBasePrinter.PRotate.Rotate_0);
        } else {
            // Only non-SP, non-JQ printers shrink the font from 28 to 20 when a suffix is
            // appended; SP and JQ always use 28.
            int textSize = fontSizeMid;
            if (!TextUtils.isEmpty(destSuffix))
                textSize = fontSizeSmall;
            printer.drawText(startX - MULTIPLE, startY, endX + 2, endY, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                    reStr, textSize, 0, 1, 0, 0,
                    IBasePrinter.PRotate.Rotate_0);
        }

        // draw route Text
        startY = top_left_y + row_height[0] + row_height[1] + row_height[2] + row_height[3] + row_height[4] + row_height[5];
        // The route row spans y 424 to 488 (32 + 56 + 64·4 + 80 = 424).
        endY = startY + row_height[6];
        // Non-empty routes are collected in order, so gaps close up: with route01 empty, route02
        // prints in the first column.
        List<String> tagList = new ArrayList<>();
        if (!TextUtils.isEmpty(route01))
            tagList.add(route01);
        if (!TextUtils.isEmpty(route02))
            tagList.add(route02);
        if (!TextUtils.isEmpty(route03))
            tagList.add(route03);
        if (!TextUtils.isEmpty(route04))
            tagList.add(route04);
        if (!TextUtils.isEmpty(route05))
            tagList.add(route05);

        if (tagList.size() > 0) {
            int colCount = tagList.size();
            int startXTag = 0, endXTag = 0, startMore;
            // The list never exceeds five entries, so this cap only keeps the loop within the five
            // 110-dot columns.
            if (tagList.size() > 5)
                colCount = 5;
            for (int i = 0; i < colCount; i++) {
                startXTag = margin_horizontal + i * routeSpace + 2;
                endXTag = margin_horizontal + (i + 1) * routeSpace - 2;
                // Removing "分拨中心" shortens names. Anything still over 4 characters splits into the
                // first 4 on the upper half (y 424..456) and the rest, however long, on the lower
                // half (456..488).
                String routeTag = tagList.get(i).replace("分拨中心", "");
                // 超过4个字时分两行显示
                if (routeTag.length() > 4) {
                    startMore = (endY - startY) / 2;
                    String[] routeStr = new String[2];
                    routeStr[0] = routeTag.substring(0, 4);
                    routeStr[1] = routeTag.substring(4);
                    printer.drawText(startXTag, startY, endXTag, endY - startMore,
                            PAlign.CENTER, PAlign.CENTER, 0, 0,
                            routeStr[0], fontSizeSmall, 0, 0, 0, 0,
                            IBasePrinter.PRotate.Rotate_0);
                    printer.drawText(startXTag, startY + startMore, endXTag, endY,
                            PAlign.CENTER, PAlign.CENTER, 0, 0,
                            routeStr[1], fontSizeSmall, 0, 0, 0, 0,
                            IBasePrinter.PRotate.Rotate_0);
                } else {
                    printer.drawText(startXTag, startY, endXTag, endY,
                            PAlign.CENTER, PAlign.CENTER, 0, 0,
                            routeTag, fontSizeSmall, 0, 0, 0, 0,
                            IBasePrinter.PRotate.Rotate_0);
                }
            }
        }

        // The tag row spans 488..552, starting at the route row's end. Unlike routes, the five
        // tags keep fixed columns by their index.
        startY = endY;
        endY = startY + row_height[7];
        List<String> tagList1 = new ArrayList<>();
        tagList1.add(tag1);
        tagList1.add(tag2);
        tagList1.add(tag3);
        tagList1.add(tag4);
        tagList1.add(tag5);

        for (int i = 0; i < tagList1.size(); i++) {
            String routeTag1 = tagList1.get(i);
            // A tag of "-1" or empty prints five spaces in its column. Each text box starts 6 dots
            // (3 * 8 / 4) below the row top.
            if (routeTag1.equals("-1") || TextUtils.isEmpty(routeTag1)) {
                startX = margin_horizontal + i * routeSpace + 2;
                endX = margin_horizontal + (i + 1) * routeSpace - 2;
                printer.drawText(startX, startY + 3 * MULTIPLE / 4, endX, endY,
                        PAlign.CENTER, PAlign.CENTER, 0, 0,
                        "     ", fontSizeSmall, 0, 0, 0, 0,
                        IBasePrinter.PRotate.Rotate_0);
            } else {
                startX = margin_horizontal + i * routeSpace + 2;
                endX = margin_horizontal + (i + 1) * routeSpace - 2;
                printer.drawText(startX, startY + 3 * MULTIPLE / 4, endX, endY,
                        PAlign.CENTER, PAlign.CENTER, 0, 0,
                        routeTag1, fontSizeSmall, 0, 0, 0, 0,
                        IBasePrinter.PRotate.Rotate_0);
            }
        }

        // Date and operator go in row index 5 (344..424), from x 98, six dots left of the
        // column-one separator, to the right border, with the box top moved down 10 dots.
        startX = row36_sep1_x - 6;
        endX = page_width - margin_horizontal;
        startY = top_left_y + row_height[0] + row_height[1] + row_height[2] + row_height[3] + row_height[4];
        endY = startY + row_height[5];

        String dateTime = printTime + "  " + operator;
        printer.drawText(startX, startY + 10, endX, endY,
                PAlign.START, PAlign.CENTER, 0, 0,
                dateTime, fontSizeSmall, 0, 0, 0, 0,
                IBasePrinter.PRotate.Rotate_0);

        // 单位名称、联系电话
        startX = margin_horizontal;
        // The sender cell spans x 24 to 214, from y 552 to the bottom border at 688. endY = 552 +
        // 8 + (688 − 552) / 2 = 628, so the name sits in 552..612, the first phone in 612..644 and
        // the second in 644..688.
        endX = 214;
        startY = top_left_y + row_height[0] + row_height[1] + row_height[2] + row_height[3] + row_height[4] + row_height[5] + row_height[6] + row_height[7];
        endY = startY + 8 + (bottom_left_y - startY) / 2;
        printer.drawText(startX, startY, endX, endY - 16, PAlign.CENTER, PAlign.CENTER, 0, 0,
                srcName, fontSizeSmall, 0, 0, 0, 0,
                IBasePrinter.PRotate.Rotate_0);
        // 联系电话
        String[] phone = srcPhone.split(" ");
        // srcPhone is split on single spaces. Only the first two parts print, and a missing second
        // part prints as a single space.
        printer.drawText(startX, endY - 16, endX, endY + 16, PAlign.CENTER, IBasePrinter.PAlign.START, 0, 0,
                phone[0], fontSizeSmall, 0, 0, 0, 0,
                IBasePrinter.PRotate.Rotate_0);
        printer.drawText(startX, endY + 16, endX, bottom_left_y, PAlign.CENTER, IBasePrinter.PAlign.START, 0, 0,
                phone.length > 1 ? phone[1] : " ", fontSizeSmall, 0, 0, 0, 0,
                IBasePrinter.PRotate.Rotate_0);
    }

    /**
     * Fills the right-hand column (x 432 to 576) of rows at index 1 to 4 with the piece count,
     * short name, insured fee and weight/volume text, with JQ-specific offsets in each block.
     */
    private static void draw37Column3Content(IBasePrinter printer, String stationNO, String packageTag, String shortName,
                                             String weight, String system, String insuredFeeTag, String volume,
                                             String goodsName, String payMethod, String actualWeight, String productType,
                                             String orderNo) {
        int startX = page_width - row37_column3_width - margin_horizontal;
        int endX = page_width - margin_horizontal;
        int startY = margin_vertical + row_height[0];
        int endY = startY + row_height[1];

        // doPrint passes pieceNo as packageTag and totalCount as stationNO, so piece 2 of 5 prints
        // "2/5".
        String contaTag = packageTag + "/" + stationNO;
        if (pType == IBasePrinter.PrintManufacturer.JQ) {
            printer.drawText(startX, startY, endX, endY - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                    contaTag, fontSizeBig, 1, 1, 0, 0,
                    IBasePrinter.PRotate.Rotate_0);
        } else if (pType == IBasePrinter.PrintManufacturer.SP) {
            printer.drawText(startX, startY, endX, endY - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                    contaTag, sp_fontSizeBig, 1, 1, 0, 0,
                    IBasePrinter.PRotate.Rotate_0);
        } else {
            // On other printers, a packageTag longer than one character is aligned to the end
            // instead of centred.
            printer.drawText(startX, startY, endX, endY, packageTag.length() > 1 ? PAlign.END : PAlign.CENTER, PAlign.CENTER, 0, 0,
                    contaTag, fontSizeMid, 1, 1, 0, 0,
                    IBasePrinter.PRotate.Rotate_0);
        }

        // draw text - 2
        startY = margin_vertical + row_height[0] + row_height[1];
        endY = startY + row_height[2];
        // Short names over 6 characters split into the first 6 and the remainder, in halves of the
        // 152..216 row divided at 184. The first line's box starts 3 dots lower.
        if (shortName.length() > 6) {
            int startYMore = (endY - startY) / 2;
            String[] spareNameStr = new String[2];
            spareNameStr[0] = shortName.substring(0, 6);
            spareNameStr[1] = shortName.substring(6);
            if (pType == IBasePrinter.PrintManufacturer.JQ) {
                printer.drawText(startX, startY + 3, endX, endY - startYMore, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                        spareNameStr[0], fontSizeSmall, 1, 1, 0, 0,
                        IBasePrinter.PRotate.Rotate_0);
                printer.drawText(startX, startY + startYMore, endX, endY - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                        spareNameStr[1], fontSizeSmall, 1, 1, 0, 0,
                        IBasePrinter.PRotate.Rotate_0);
            } else {
                printer.drawText(startX, startY + 3, endX, endY - startYMore, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                        spareNameStr[0], fontSizeSmall, 1, 1, 0, 0,
                        IBasePrinter.PRotate.Rotate_0);
                printer.drawText(startX, startY + startYMore, endX, endY, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                        spareNameStr[1], fontSizeSmall, 1, 1, 0, 0,
                        IBasePrinter.PRotate.Rotate_0);
            }
        } else {
            if (pType == IBasePrinter.PrintManufacturer.JQ) {
                printer.drawText(startX, startY + 3, endX, endY - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                        shortName, fontSizeSmall, 1, 1, 0, 0,
                        IBasePrinter.PRotate.Rotate_0);
            } else {
                printer.drawText(startX, startY + 3, endX, endY, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                        shortName, fontSizeSmall, 1, 1, 0, 0,
                        IBasePrinter.PRotate.Rotate_0);
            }
        }

        // draw text - 3
        startY = margin_vertical + row_height[0] + row_height[1] + row_height[2];
        endY = startY + row_height[3];
        // JQ always draws insuredFeeTag on one line shifted 2 dots right. Other printers split it
        // after 6 characters into lines above and below y 244 (280 − 32 − 4).
        if (pType == IBasePrinter.PrintManufacturer.JQ) {
            printer.drawText(startX + 2, startY, endX, endY - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                    insuredFeeTag, fontSizeSmall, 1, 1, 0, 0,
                    IBasePrinter.PRotate.Rotate_0);
        } else if (insuredFeeTag.length() > 6) {
            String insuredFee = insuredFeeTag.substring(0, 6);
            String insuredFee1 = insuredFeeTag.substring(6);
            printer.drawText(startX, startY, endX, endY - row_height[3] / 2 - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                    insuredFee, fontSizeSmall, 1, 1, 0, 0,
                    IBasePrinter.PRotate.Rotate_0);
            printer.drawText(startX, endY - row_height[3] / 2 - 4, endX, endY, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                    insuredFee1, fontSizeSmall, 1, 1, 0, 0,
                    IBasePrinter.PRotate.Rotate_0);
        } else {
            printer.drawText(startX, startY, endX, endY, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                    insuredFeeTag, fontSizeSmall, 1, 1, 0, 0,
                    IBasePrinter.PRotate.Rotate_0);
        }


        // draw text - 4
        if (!TextUtils.isEmpty(weight)) {
            // Weight gains "kg" unless it already contains it, and null or empty becomes "0". That
            // is the only way the "0" test below matches, because an input of "0" becomes "0kg".
            if (!weight.contains("kg"))
                weight += "kg";
        } else {
            weight = "0";
        }
        // subText joins actual weight, volume and weight with slashes, e.g. actualWeight "12",
        // volume "0.5" and weight "15" give "12kg/0.5m3/15kg".
        String subText = TextUtils.isEmpty(actualWeight) ? "" : actualWeight + "kg/";
        subText += TextUtils.isEmpty(volume) ? "" : volume + "m3/";
        subText += weight;
        // 无重量时只显示实重和体积
        if ("0".equals(weight)) {
            // Rebuilt without the weight: the volume part then has no trailing slash, so "12" with
            // no volume prints "12kg/" and "12" with "0.5" prints "12kg/0.5m3".
            subText = TextUtils.isEmpty(actualWeight) ? "" : actualWeight + "kg/";
            subText += TextUtils.isEmpty(volume) ? "" : volume + "m3";
        }
        startY = margin_vertical + row_height[0] + row_height[1] + row_height[2] + row_height[3];
        endY = startY + row_height[4];

        // Over 10 characters splits at the 10th character, and the second line keeps at most
        // characters 10..19, so anything past 20 does not print; "12kg/0.5m3/15kg" becomes
        // "12kg/0.5m3" and "/15kg".
        boolean real = subText.length() > 10;

        int startYMore = 0;
        if (real) {
            startYMore = (endY - startY) / 2;
            String[] itemStr = new String[2];
            itemStr[0] = subText.substring(0, 10);
            if (subText.length() > 20) {
                itemStr[1] = subText.substring(10, 20);
            } else {
                itemStr[1] = subText.substring(10, subText.length());
            }
            if (pType == IBasePrinter.PrintManufacturer.JQ) {
                printer.drawText(row37_sep2_x + 7, startY, endX, endY - startYMore, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0,
                        itemStr[0], fontSizeSmall, 0, 1, 0, 0,
                        IBasePrinter.PRotate.Rotate_0);
                printer.drawText(row37_sep2_x + 7, endY - startYMore, endX, endY - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                        itemStr[1], fontSizeSmall, 0, 1, 0, 0,
                        IBasePrinter.PRotate.Rotate_0);
            } else {
                printer.drawText(row37_sep2_x + 3, startY, endX, endY - startYMore, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0,
                        itemStr[0], fontSizeSmall, 0, 1, 0, 0,
                        IBasePrinter.PRotate.Rotate_0);
                printer.drawText(row37_sep2_x + 3, endY - startYMore, endX, endY, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                        itemStr[1], fontSizeSmall, 0, 1, 0, 0,
                        IBasePrinter.PRotate.Rotate_0);
            }
        } else {
            // Ten characters or fewer print on one start-aligned line across the full row, y 280
            // to 344.
            if (pType == IBasePrinter.PrintManufacturer.JQ) {
                printer.drawText(row37_sep2_x + 7, startY, endX, endY, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0,
                        subText, fontSizeSmall, 0, 1, 0, 0,
                        IBasePrinter.PRotate.Rotate_0);
            } else {
                printer.drawText(row37_sep2_x + 3, startY, endX, endY, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0,
                        subText, fontSizeSmall, 0, 1, 0, 0,
                        IBasePrinter.PRotate.Rotate_0);
            }
        }
    }
}

/*
 * Lays out and prints one fixed 600 by 720 label page of shipment details through an IBasePrinter.
 * doPrint sets up the page and has ANPrintUtilsMethod draw the frame and separators. It then fills
 * the rows from top to bottom with private helpers, each of which derives its row bounds from
 * margin_vertical plus running sums of row_height. Last it draws the barcode and calls print. The
 * static pType is JQ unless setPrinterType changes it, is shared by every call, and picks
 * per-printer offsets, fonts and placeholders inside each helper, so it must be set before
 * doPrint. Long values are cut to fit: names are truncated, and route, product, freight and weight
 * text is split over two lines.
 */
package com.bramevia.zsan.plugin.bluetooth.common.printmethod;

import android.content.Context;
import android.text.TextUtils;

import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter;
import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter.PAlign;
import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter.PRotate;
import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter.PrintManufacturer;

import java.util.ArrayList;
import java.util.List;

public class ANPriCrd {
    private static final int MULTIPLE = 8;
    //页面宽度600 高度720
    private static final int page_width = 600;//H
    private static final int page_height = 720;//V
    /**
     * Row heights in page units, top to bottom; helpers add these one by one to margin_vertical,
     * giving row boundaries at y = 88, 152, 216, 280, 344, 424, 488 and 552.
     */
    private static final int[] row_height = {56, 64, 64, 64, 64, 80, 64, 64, 216};
    //图片宽度 272
    private static final int row1_icon_width = 272;
    /**
     * Left edge of the top-row name box; the text starts 20 further right, at x = 316.
     */
    private static final int row1_sep1_x = 296;
    private static final int row36_column1_width = 80;
    private static final int row36_sep1_x = 104;
    private static final int row37_column3_width = 144;
    /**
     * Left edge of the right-hand column (x 432 to 576) that draw37Column3Content fills and
     * drawRow1Content uses for totalWeight.
     */
    private static final int row37_sep2_x = 432;
    //
    private static final int vbarcode_height = 64;
    //
    private static final int margin_horizontal = 24;
    private static final int margin_vertical = 32;
    //
    private static final int line_width_border = 2;
    private static final int line_width_separator = 1;
    //navigation
    private static final int top_left_x = margin_horizontal;
    private static final int top_left_y = margin_vertical;

    /**
     * Works out to 24 + 600 - 48 = 576, the inner right edge used as the right bound of
     * right-aligned boxes.
     */
    private static final int top_right_x = margin_horizontal + page_width - 2 * margin_horizontal;
    private static final int top_right_y = margin_vertical;

    private static final int bottom_left_x = margin_horizontal;
    /**
     * 688 is page_height minus margin_vertical (720 - 32); the bottom-left text block ends here.
     */
    private static final int bottom_left_y = 688;

    private static final int bottom_right_x = margin_horizontal + page_width - 2 * margin_horizontal;
    private static final int bottom_right_y = 688;

    private static final int border_width = page_width - 2 * margin_horizontal;

    private static final int border_height = page_height - 2 * margin_vertical;

    //分拨路由间距
    private static final int routeSpace = 110;

    /**
     * Shared by every doPrint call until setPrinterType replaces it; each helper branches on it
     * for box offsets, fonts and empty-value placeholders.
     */
    private static PrintManufacturer pType = PrintManufacturer.JQ;

    /**
     * Public so callers can share the sizes; sp_fontSizeBig is the smaller large size used only on
     * the SP branches.
     */
    public static final int sp_fontSizeBig = 24;
    public static final int fontSizeBig = 36;
    public static final int fontSizeMid = 28;
    public static final int fontSizeSmall = 20;

    /**
     * Draw order follows the page from top to bottom; the barcode is drawn last, just before
     * print() sends the page.
     */
    public static void doPrint(Context context, IBasePrinter printer, String indent_lb, String recSiteNm,
                               String destAOI, String destAOIAddress, String businessId, String bar, String freightRemark,
                               String total, String count, String goodsFreight, String product, String barCode,
                               String code, String route, String route1, String route2, String route3, String route4,
                               String remark, String goodsVolume, String transferFlag, String planArrTime,
                               String sendSiteNmshort, String productCode, String settlePhone, String settlePhoneCode,
                               String checkCode, String subBarCode, String payType, String express, String weight,
                               String freightState, String freightRemark2, String totalWeight, String day,
                               String sendSiteName) {
        // Only express is defaulted; the other strings reach helpers that call methods on them,
        // such as contains, replace, length and split.
        if (TextUtils.isEmpty(express)) {
            express = "";
        }
        // pageSetup has to come before any drawing so the later coordinates fall inside the 600 by
        // 720 page.
        printer.pageSetup(0, 0, page_width, page_height);
        ANPrintUtilsMethod.drawBorder(printer);
        ANPrintUtilsMethod.drawHorizontalSeparator(printer);
        ANPrintUtilsMethod.drawVerticalSeparator(printer);
        // Arguments bind by position, so code and total land in the helper's planArrTime and
        // linkerDetailAddress parameters.
        drawRow1Content(context, printer, recSiteNm, code, total, payType, freightState, express, totalWeight, day);
        // transferFlag is passed in the freightRemark position, so it is the value that picks the
        // 转/退 suffix.
        drawRow2Content(printer, indent_lb, recSiteNm, transferFlag, freightState, totalWeight, day);
        drawContentText(printer, destAOI, destAOIAddress, businessId, bar, freightRemark, route, route1, route2,
                route3, route4, context, recSiteNm, remark, planArrTime, sendSiteNmshort, productCode, settlePhone,
                settlePhoneCode, checkCode, subBarCode, freightState, freightRemark2, totalWeight, day, sendSiteName);
        // count lands in the businessId parameter, so the right column shows count/total, and
        // express lands in remark.
        draw37Column3Content(printer, total, count, product, code, recSiteNm, goodsFreight, goodsVolume, express, freightState, weight, totalWeight, day);
        // Uses the current pType, so the barcode follows the same printer branch as the text.
        ANPrintUtilsMethod.drawBarcodeContent(printer, barCode, pType);
        printer.print();
    }

    /**
     * Static and not tied to one call, so it changes the layout of every later doPrint until it is
     * called again.
     */
    public static void setPrinterType(PrintManufacturer pType) {
        ANPriCrd.pType = pType;
    }

    /**
     * Draws the first row (y 32 to 88): the shortened destination site name in the middle box and
     * totalWeight in the right box.
     */
    private static void drawRow1Content(Context context, IBasePrinter printer, String recSiteNm, String planArrTime,
                                        String linkerDetailAddress, String payType, String freightState, String express,
                                        String totalWeight, String day) {
        //目的网点名称最多取前3个字
        String destination = recSiteNm;
        int y2 = margin_vertical + row_height[0];
        // freightState "1" sets the style flag passed to drawText to 1 for both texts in this row;
        // any other value, null included, gives 0.
        boolean isBlod = "1".equals(freightState) ? true : false;
        // Two known names get fixed short forms; any other name longer than 3 characters keeps its
        // first 3, and names of 3 or fewer stay whole. A 5-character name prints as its first 3
        // characters.
        if (recSiteNm.contains("MiNi电商")) {
            destination = "MiNi";
        } else if (recSiteNm.contains("精准零担")) {
            destination = "精准";
        } else {
            if (recSiteNm.length() > 3) {
                destination = recSiteNm.length() > 3 ? recSiteNm.substring(0, 3) : "";
            }
        }
        // JQ keeps the text 4 units inside the row bottom (84); the other branch moves the box up
        // 8 (24 to 88) and right-aligns totalWeight instead of centering it.
        if (pType == PrintManufacturer.JQ) {
            // 目的网点
            printer.drawText(row1_sep1_x + 20,
                    margin_vertical, row37_sep2_x - 12, y2 - 4, PAlign.CENTER, PAlign.CENTER,
                    0, 0, destination, fontSizeMid, isBlod ? 1 : 0, 0, 0, 0, PRotate.Rotate_0);
            printer.drawText(row37_sep2_x + 20, margin_vertical,
                    top_right_x, y2 - 4, PAlign.CENTER, PAlign.CENTER, 0, 0, totalWeight, 28, isBlod ? 1 : 0, 1, 0, 0, PRotate.Rotate_0);
        } else {
            printer.drawText(row1_sep1_x + 20,
                    margin_vertical - 8, row37_sep2_x - 12, y2, PAlign.CENTER, PAlign.CENTER,
                    0, 0, destination, fontSizeMid, isBlod ? 1 : 0, 0, 0, 0, PRotate.Rotate_0);
            printer.drawText(row37_sep2_x + 20, margin_vertical - 8,
                    top_right_x, y2, PAlign.END, PAlign.CENTER, 0, 0, totalWeight, fontSizeMid, isBlod ? 1 : 0, 1, 0, 0, PRotate.Rotate_0);
        }
    }

    /**
     * Draws the second row (y 88 to 152): indent_lb with an optional one-character suffix, between
     * x 96 and 428.
     */
    private static void drawRow2Content(IBasePrinter printer, String indent_lb, String recSiteNm, String freightRemark, String freightState,
                                        String totalWeight, String day) {
        //发货网点，"0"时加“转”，其它非空值加“退”
        String senderSiteName = indent_lb;
        int y1 = margin_vertical + row_height[0];
        int y2 = y1 + row_height[1];
        String kkk = "";
        // Empty or null adds no suffix; "0" adds 转; any other non-empty value adds 退.
        if (!TextUtils.isEmpty(freightRemark)) {
            if (freightRemark.equals("0")) {
                kkk = "转";
            } else {
                kkk = "退";
            }
        }
        // Font and box vary by printer: SP uses 24, ZP uses 28 with a slightly wider, full-height
        // box, and JQ and any other type use 36.
        if (pType == PrintManufacturer.SP) {
            printer.drawText(row36_sep1_x - 8, y1, row37_sep2_x - 4, y2 - 4, PAlign.CENTER,
                    PAlign.CENTER, 0, 0, senderSiteName + kkk, 24, 1, 1, 0, 0, PRotate.Rotate_0);
        } else if (pType == PrintManufacturer.ZP) {
            printer.drawText(row36_sep1_x - 16, y1, row37_sep2_x - 2, y2, PAlign.CENTER,
                    PAlign.CENTER, 0, 0, senderSiteName + kkk, 28, 1, 1, 0, 0, PRotate.Rotate_0);
        } else {
            printer.drawText(row36_sep1_x - 8, y1, row37_sep2_x - 4, y2 - 4, PAlign.CENTER,
                    PAlign.CENTER, 0, 0, senderSiteName + kkk, 36, 1, 1, 0, 0, PRotate.Rotate_0);
        }
    }

    //画单据中1，2，3，4文字提示
    private static void drawLableText(IBasePrinter printer) {
        // Each label is split after its second character, for example 目的 / 分拨, and the two halves
        // are drawn as two lines in the label column (x 24 to 104).
        String[] names = new String[]{"目的分拨", "到达网点", "路径", "详细地址"};
        int y = margin_vertical + row_height[0] + row_height[1];
        for (int i = 0; i < names.length; i++) {
            String part1 = names[i].substring(0, 2);
            String part2 = names[i].substring(2);
            //一行画2行字
            int y2 = y + row_height[i + 2];
            int y3 = y + row_height[i + 2];
            // y4 is the vertical middle of the current row; the first half is bottom-aligned above
            // it and the second half top-aligned below it.
            int y4 = y + (y2 - y) / 2;
            printer.drawText(margin_horizontal, y, row36_sep1_x,
                    y4, PAlign.CENTER, PAlign.END, 0, 0, part1, fontSizeSmall, 1, 0, 0, 0, PRotate.Rotate_0);
            printer.drawText(margin_horizontal, y4, row36_sep1_x,
                    y2, PAlign.CENTER, PAlign.START, 0, 0, part2, fontSizeSmall, 1, 0, 0, 0, PRotate.Rotate_0);
            y = y3;
        }
    }

    //目的分拨，到达网点，地址，路由，编码及左下角内容
    private static void drawContentText(IBasePrinter printer, String destAOI, String destAOIAddress, String businessId,
                                        String bar, String freightRemark, String route, String route1, String route2, String route3,
                                        String route4, Context context, String recSiteNm, String remark, String day, String sendSiteNmshort,
                                        String productCode, String settlePhone, String settlePhoneCode, String checkCode, String subBarCode,
                                        String freightState, String freightRemark2, String totalWeight, String productCodee, String sendSiteName) {
        // Row boundaries for this block: y1 = 152, y2 = 216, y3 = 280, y4 = 344, y5 = 424, y6 =
        // 488, y7 = 552.
        int y1 = margin_vertical + row_height[0] + row_height[1];
        int y2 = y1 + row_height[2];
        int y3 = y2 + row_height[3];
        int y4 = y3 + row_height[4];
        int y5 = y4 + row_height[5];
        int y6 = y5 + row_height[6];
        int y7 = y6 + row_height[7];
        // Removes every 中心 from the name, then keeps at most 4 characters; SP prints the full
        // stripped name in the smaller sp_fontSizeBig, while the other branches print the
        // 4-character cut.
        String newAOIName = destAOI.replace("中心", "");
        String recSiteName = newAOIName;
        if (newAOIName.length() < 4) {
            recSiteName = newAOIName;
        } else {
            recSiteName = newAOIName.substring(0, 4);
        }
        //目的分拨
        if (pType == PrintManufacturer.SP) {
            printer.drawText(margin_horizontal + 72, y1, row37_sep2_x - 4,
                    y2 - 4, PAlign.CENTER, PAlign.CENTER, 0, 0, newAOIName, sp_fontSizeBig, 1, 1, 0, 0, PRotate.Rotate_0);
        } else if (pType == PrintManufacturer.JQ) {
            printer.drawText(margin_horizontal + 72, y1, row37_sep2_x - 4,
                    y2 - 4, PAlign.CENTER, PAlign.CENTER, 0, 0, recSiteName, fontSizeBig, 1, 1, 0, 0, PRotate.Rotate_0);
        } else {
            printer.drawText(margin_horizontal + 64, y1, row37_sep2_x - 2,
                    y2, PAlign.CENTER, PAlign.CENTER, 0, 0, recSiteName, fontSizeBig, 1, 1, 0, 0, PRotate.Rotate_0);
        }

        //到达网点
        if (pType == PrintManufacturer.JQ) {
            // An empty sendSiteNmshort is swapped for blank spaces, or "." on SP, so drawText
            // always gets a non-empty string.
            printer.drawText(margin_horizontal + 72, y2, row37_sep2_x - 2,
                    y3 - 4, PAlign.CENTER, PAlign.CENTER, 0, 0, TextUtils.isEmpty(sendSiteNmshort) ? "    " : sendSiteNmshort, fontSizeBig, 1, 1, 0, 0, PRotate.Rotate_0);
        } else if (pType == PrintManufacturer.SP) {
            printer.drawText(margin_horizontal + 72, y2, row37_sep2_x - 2,
                    y3 - 4, PAlign.CENTER, PAlign.CENTER, 0, 0, TextUtils.isEmpty(sendSiteNmshort) ? "." : sendSiteNmshort, sp_fontSizeBig, 1, 1, 0, 0, PRotate.Rotate_0);
        } else {
            printer.drawText(margin_horizontal + 64, y2, row37_sep2_x,
                    y3, PAlign.CENTER, PAlign.CENTER, 0, 0, TextUtils.isEmpty(sendSiteNmshort) ? "     " : sendSiteNmshort, fontSizeMid, 1, 1, 0, 0, PRotate.Rotate_0);
        }
        //地址，后面拼接发货网点名称
        String address = destAOIAddress;
        // sendSiteName is appended only when non-empty; on the non-JQ, non-SP branch that longer
        // text also drops the font from 28 to 20.
        if (!TextUtils.isEmpty(sendSiteName)) {
            address = destAOIAddress + sendSiteName;
        }
        if (pType == PrintManufacturer.SP) {
            printer.drawText(margin_horizontal + 72, y3, row37_sep2_x - 2,
                    y4 - 4, PAlign.CENTER, PAlign.CENTER, 0, 0, address, fontSizeMid, 1, 1, 0, 0, PRotate.Rotate_0);
        } else if (pType == PrintManufacturer.JQ) {
            printer.drawText(margin_horizontal + 72, y3, row37_sep2_x - 2,
                    y4 - 4, PAlign.CENTER, PAlign.CENTER, 0, 0, address, fontSizeMid, 0, 1, 0, 0, PRotate.Rotate_0);
        } else {
            int step = fontSizeMid;
            if (!TextUtils.isEmpty(sendSiteName)) {
                step = 20;
            }
            printer.drawText(margin_horizontal + 64, y3, row37_sep2_x,
                    y4, PAlign.CENTER, PAlign.CENTER, 0, 0, address, step, 0, 1, 0, 0, PRotate.Rotate_0);
        }
        //路由
        List<String> routeList = new ArrayList<>();
        // Only non-empty routes are collected, so later routes move left to fill gaps, and the
        // list never holds more than the five inputs.
        if (!TextUtils.isEmpty(route)) {
            routeList.add(route);
        }
        if (!TextUtils.isEmpty(route1)) {
            routeList.add(route1);
        }
        if (!TextUtils.isEmpty(route2)) {
            routeList.add(route2);
        }
        if (!TextUtils.isEmpty(route3)) {
            routeList.add(route3);
        }
        if (!TextUtils.isEmpty(route4)) {
            routeList.add(route4);
        }

        // Route i occupies column x = 26 + 110i to 132 + 110i inside row y 424 to 488; for
        // example, i = 4 spans 466 to 572.
        if (routeList.size() > 0) {
            int size = routeList.size();
            if (routeList.size() > 5) {
                size = 5;
            }
            for (int i = 0; i < size; i++) {
                // Removes 分拨中心 first, so the length test applies to the shortened name.
                String routeName = routeList.get(i).replace("分拨中心", "");
                //超过4个字分两行显示
                if (routeName.length() > 4) {
                    // Half of row 3's height (64 / 2 = 32), which is also half of this 64-high
                    // row: the first 4 characters go in y 424 to 456 and the rest in 456 to 488.
                    int y1_line = (y3 - y2) / 2;
                    String[] names = new String[]{ //
                            routeName.substring(0, 4) //
                            , routeName.substring(4)};

                    printer.drawText(margin_horizontal + i * routeSpace + 2,
                            y5, margin_horizontal + routeSpace * (i + 1) - 2,
                            y6 - y1_line, PAlign.CENTER, PAlign.CENTER, 0, 0, names[0], fontSizeSmall, 0, 0, 0, 0, PRotate.Rotate_0);

                    printer.drawText(margin_horizontal + i * routeSpace + 2,
                            y6 - y1_line, margin_horizontal + routeSpace * (i + 1) - 2,
                            y6, PAlign.CENTER, PAlign.CENTER, 0, 0, names[1], fontSizeSmall, 0, 0, 0, 0, PRotate.Rotate_0);

                } else {
                    printer.drawText(margin_horizontal + i * routeSpace + 2,
                            y5, margin_horizontal + routeSpace * (i + 1) - 2,
                            y6, PAlign.CENTER, PAlign.CENTER, 0, 0, routeName, fontSizeSmall, 0, 0, 0, 0, PRotate.Rotate_0);
                }
            }
        }
        //路由下方的编码，"-1"或空时留空
        List<String> clcodeList = new ArrayList<>();
        // All five codes are kept in their fixed columns, unlike routes, so an empty code leaves
        // its own column blank rather than shifting the others.
        clcodeList.add(productCode);
        clcodeList.add(settlePhone);
        clcodeList.add(settlePhoneCode);
        clcodeList.add(checkCode);
        clcodeList.add(subBarCode);
        for (int i = 0; i < clcodeList.size(); i++) {
            String clcode = clcodeList.get(i);
            // "-1", empty and null all print five spaces in the column, y 494 to 552.
            if ("-1".equals(clcode) || TextUtils.isEmpty(clcode)) {
                printer.drawText(margin_horizontal + i * routeSpace + 2,
                        y6 + 6, margin_horizontal + routeSpace * (i + 1) - 2, y7,
                        PAlign.CENTER, PAlign.CENTER, 0, 0, "     ", fontSizeSmall, 0, 0, 0, 0, PRotate.Rotate_0);

            } else {
                printer.drawText(margin_horizontal + i * routeSpace + 2,
                        y6 + 6, margin_horizontal + routeSpace * (i + 1) - 2, y7,
                        PAlign.CENTER, PAlign.CENTER, 0, 0, clcode, fontSizeSmall, 0, 0, 0, 0, PRotate.Rotate_0);
            }
        }

        // Both remarks joined with two spaces, start-aligned across x 98 to 576 in y 354 to 424; a
        // null remark prints as the text "null" through string concatenation.
        printer.drawText(margin_horizontal + 74, y4 + 10,
                bottom_right_x, y5, PAlign.START, PAlign.CENTER, 0, 0,
                freightRemark + "  " + freightRemark2, fontSizeSmall, 0, 0, 0, 0, PRotate.Rotate_0);

        //左下角分三行显示，第二段按空格拆成两行
        int y8 = (bottom_left_y - y7) / 2;
        // y8 first holds half the gap to the bottom, (688 - 552) / 2 = 68, then becomes 560 + 68 =
        // 628; ky2 = 612 and ky3 = 644, so the lines occupy 552 to 612, 612 to 644 and 644 to 688,
        // all in x 24 to 214.
        y7 = y7 + 8;
        y8 = y8 + y7;
        int ky2 = y8 - 16;
        printer.drawText(bottom_left_x, y7 - 8,
                214, ky2, PAlign.CENTER, PAlign.CENTER, 0, 0,
                businessId, 20, 0, 0, 0, 0, PRotate.Rotate_0);
        // Only the first two space-separated pieces are printed; a bar value with no space leaves
        // the third line empty, and pieces after the second are not drawn.
        String[] ddl = bar.split(" ");
        int ky3 = y8 + 16;
        printer.drawText(bottom_left_x, ky2,
                214, ky3, PAlign.CENTER, PAlign.START, 0, 0,
                ddl[0], 20, 0, 0, 0, 0, PRotate.Rotate_0);
        printer.drawText(bottom_left_x, ky3,
                214, bottom_left_y, PAlign.CENTER, PAlign.START, 0, 0,
                ddl.length > 1 ? ddl[1] : "", 20, 0, 0, 0, 0, PRotate.Rotate_0);

    }

    //37行内容
    private static void draw37Column3Content(IBasePrinter printer, String total, String businessId, String product, String code,
                                             String recSiteName, String goodsFreight, String goodsVolume, String remark, String freightState,
                                             String weight, String totalWeight, String day) {
        // Right-column boundaries: y1 = 88, y2 = 152, y3 = 216, y4 = 280, y5 = 344.
        int y1 = margin_vertical + row_height[0];
        int y2 = y1 + row_height[1];
        int y3 = y2 + row_height[2];
        int y4 = y3 + row_height[3];
        int y5 = y4 + row_height[4];

        // Here businessId carries doPrint's count, so count "2" and total "5" print as 2/5.
        String pastCode = businessId + "/" + total;
        if (pType == PrintManufacturer.JQ) {
            printer.drawText(row37_sep2_x, y1,
                    top_right_x, y2 - 4, PAlign.CENTER, PAlign.CENTER,
                    0, 0, pastCode, fontSizeBig, 1, 1, 0, 0, PRotate.Rotate_0);
        } else if (pType == PrintManufacturer.SP) {
            printer.drawText(row37_sep2_x, y1,
                    top_right_x, y2 - 4, PAlign.CENTER, PAlign.CENTER,
                    0, 0, pastCode, sp_fontSizeBig, 1, 1, 0, 0, PRotate.Rotate_0);
        } else {
            // On the non-JQ, non-SP branch the text is right-aligned when businessId has more than
            // one character and centered otherwise.
            printer.drawText(row37_sep2_x, y1,
                    top_right_x, y2, businessId.length() > 1 ? PAlign.END : PAlign.CENTER, PAlign.CENTER,
                    0, 0, pastCode, fontSizeMid, 1, 1, 0, 0, PRotate.Rotate_0);
        }

        // (280 - 216) / 2 = 32, taken from row 3 but used as the line split for row 2, which is
        // also 64 high.
        int y2_line = (y4 - y3) / 2;
        // Product names longer than 6 characters split into the first 6 and the rest; an
        // 8-character product prints 6 characters on y 155 to 184 and 2 on 184 to the row end.
        if (product.length() > 6) {
            String[] names = new String[]{ //
                    product.substring(0, 6) //
                    , product.substring(6)};
            if (pType == PrintManufacturer.JQ) {
                printer.drawText(row37_sep2_x, y2 + 3,
                        top_right_x, y3 - y2_line, PAlign.CENTER, PAlign.CENTER,
                        0, 0, names[0], fontSizeSmall, 1, 1, 0, 0, PRotate.Rotate_0);
                printer.drawText(row37_sep2_x, y2 + y2_line,
                        top_right_x, y3 - 4, PAlign.CENTER, PAlign.CENTER,
                        0, 0, names[1], fontSizeSmall, 1, 1, 0, 0, PRotate.Rotate_0);
            } else {
                printer.drawText(row37_sep2_x, y2 + 3,
                        top_right_x, y3 - y2_line, PAlign.CENTER, PAlign.CENTER,
                        0, 0, names[0], fontSizeSmall, 1, 1, 0, 0, PRotate.Rotate_0);
                printer.drawText(row37_sep2_x, y2 + y2_line,
                        top_right_x, y3, PAlign.CENTER, PAlign.CENTER,
                        0, 0, names[1], fontSizeSmall, 1, 1, 0, 0, PRotate.Rotate_0);
            }

        } else {
            if (pType == PrintManufacturer.JQ) {
                printer.drawText(row37_sep2_x, y2 + 3,
                        top_right_x, y3 - 4, PAlign.CENTER, PAlign.CENTER,
                        0, 0, product, fontSizeSmall, 1, 1, 0, 0, PRotate.Rotate_0);
            } else {
                printer.drawText(row37_sep2_x, y2 + 3,
                        top_right_x, y3, PAlign.CENTER, PAlign.CENTER,
                        0, 0, product, fontSizeSmall, 1, 1, 0, 0, PRotate.Rotate_0);
            }
        }

        //行3
        int y3_line = (y4 - y3) / 2;
        // JQ always prints goodsFreight on one line; other printers split it after 6 characters,
        // at y 244 within the 216 to 280 row.
        if (pType == PrintManufacturer.JQ) {
            printer.drawText(row37_sep2_x + 2, y3,
                    top_right_x, y4 - 4, PAlign.CENTER, PAlign.CENTER,
                    0, 0, goodsFreight, fontSizeSmall, 1, 1, 0, 0, PRotate.Rotate_0);
        } else if (goodsFreight.length() > 6) {
            String[] codes = new String[]{ //
                    goodsFreight.substring(0, 6),//
                    goodsFreight.substring(6)};
            printer.drawText(row37_sep2_x, y3,
                    top_right_x, y4 - y3_line - 4, PAlign.CENTER, PAlign.CENTER,
                    0, 0, codes[0], fontSizeSmall, 1, 1, 0, 0, PRotate.Rotate_0);
            printer.drawText(row37_sep2_x, y4 - y3_line - 4,
                    top_right_x, y4, PAlign.CENTER, PAlign.CENTER,
                    0, 0, codes[1], fontSizeSmall, 1, 1, 0, 0, PRotate.Rotate_0);
        } else {
            printer.drawText(row37_sep2_x, y3,
                    top_right_x, y4, PAlign.CENTER, PAlign.CENTER,
                    0, 0, goodsFreight, fontSizeSmall, 1, 1, 0, 0, PRotate.Rotate_0);
        }
        //行4
        // 重量/体积
        String unit = !TextUtils.isEmpty(weight) ? weight + "kg/" : "";
        // Each part carries its own unit and trailing slash, so with weight empty the string
        // begins at the volume.
        String jjVolume = !TextUtils.isEmpty(goodsVolume) ? goodsVolume + "m3/" : "";
        // An empty or null code becomes "0"; otherwise "kg" is appended unless already present, so
        // a supplied "0" becomes "0kg".
        code = !TextUtils.isEmpty(code) ? code.contains("kg") ? code : (code + "kg") : "0";
        String weightAndVolume = unit + jjVolume + code;
        // Only an empty or null code reaches this branch: the string becomes weight plus volume
        // without the trailing slash, for example "12kg/0.5m3", or "12kg/" when volume is empty
        // too.
        if ("0".equals(code)) {
            weightAndVolume = unit + (!TextUtils.isEmpty(goodsVolume) ? (goodsVolume + "m3") : "");
        }
        int y4_line = (y5 - y4) / 2;
        // Longer than 10 characters splits into two lines of at most 10 characters each, and
        // anything past character 20 is dropped. For example, "12kg/0.5m3/30kg" becomes
        // "12kg/0.5m3" and "/30kg".
        if (weightAndVolume.length() > 10) {
            String[] weights = new String[]{
                    weightAndVolume.substring(0, 10),
                    weightAndVolume.length() > 20 ? weightAndVolume.substring(10, 20) : weightAndVolume.substring(10, weightAndVolume.length())
            };
            if (pType == PrintManufacturer.JQ) {
                // The first line is start-aligned in y 280 to 312 and the second is centered below
                // y 312; JQ indents by 7 and ends 4 short of 344, while other printers indent by
                // 3.
                printer.drawText(row37_sep2_x + 7, y4,
                        top_right_x, y5 - y4_line, PAlign.START, PAlign.CENTER, 0, 0,
                        weights[0], fontSizeSmall, 0, 1, 0, 0, PRotate.Rotate_0);

                printer.drawText(row37_sep2_x + 7, y4 + y4_line,
                        top_right_x, y5 - 4, PAlign.CENTER, PAlign.CENTER, 0, 0,
                        weights[1], fontSizeSmall, 0, 1, 0, 0, PRotate.Rotate_0);
            } else {
                printer.drawText(row37_sep2_x + 3, y4,
                        top_right_x, y5 - y4_line, PAlign.START, PAlign.CENTER, 0, 0,
                        weights[0], fontSizeSmall, 0, 1, 0, 0, PRotate.Rotate_0);

                printer.drawText(row37_sep2_x + 3, y4 + y4_line,
                        top_right_x, y5, PAlign.CENTER, PAlign.CENTER, 0, 0,
                        weights[1], fontSizeSmall, 0, 1, 0, 0, PRotate.Rotate_0);
            }

        } else {
            if (pType == PrintManufacturer.JQ) {
                printer.drawText(row37_sep2_x + 7, y4,
                        top_right_x, y5, PAlign.START, PAlign.CENTER, 0, 0,
                        weightAndVolume, fontSizeSmall, 0, 1, 0, 0, PRotate.Rotate_0);
            } else {
                printer.drawText(row37_sep2_x + 3, y4,
                        top_right_x, y5, PAlign.START, PAlign.CENTER, 0, 0,
                        weightAndVolume, fontSizeSmall, 0, 1, 0, 0, PRotate.Rotate_0);
            }
        }
    }
}

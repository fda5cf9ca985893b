/*
 * Builds and prints a 600 by 720 label on an IBasePrinter. doPrint sets up the page and has
 * ANPrintUtilsMethod draw the border, separators and barcode. Between those steps the private
 * helpers fill the cells with the given strings, then doPrint calls print last. The static pType,
 * set through setPrinterType and JQ by default, is read by the row helpers and the barcode call to
 * pick boxes, font sizes and 4-pixel bottom insets per manufacturer, so it must be set before
 * doPrint. Row tops are margin_vertical plus running sums of row_height, and long strings are cut
 * into two lines at fixed character counts.
 */
package com.bramevia.zsan.plugin.bluetooth.common.printmethod;

import android.content.Context;
import android.text.TextUtils;

import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印模板，画布 600*720
 */
public class ANPriCnOrPdd {

    /**
     * 画布大小
     */
    private static final int page_width = 600;
    private static final int page_height = 720;
    /**
     * 边框位置
     */
    private static final int top_left_x = 24;
    /**
     * The corners sit margin_horizontal and margin_vertical inside the 600 by 720 canvas: x is 24
     * and 600 - 24 = 576, y is 32 and 720 - 32 = 688.
     */
    private static final int top_right_x = 576;
    private static final int bottom_left_x = 24;
    private static final int bottom_right_x = 576;
    private static final int top_left_y = 32;
    private static final int top_right_y = 32;
    private static final int bottom_left_y = 688;
    private static final int bottom_right_y = 688;
    /**
     * 边框高、宽
     */
    private static final int border_height = 656;
    /**
     * These follow from the corners: width 576 - 24 = 552 and height 688 - 32 = 656.
     */
    private static final int border_width = 552;
    /**
     * 边框边距
     */
    private static final int margin_horizontal = 24;
    private static final int margin_vertical = 32;
    /**
     * 几个分隔线的x坐标
     */
    private static final int row1_sep1_x = 296;

    private static final int row37_sep2_x = 432;

    private static final int row36_sep1_x = 104;

    /**
     * 几个分隔线的列宽，row36_column1_width代表row3-6的第一栏的宽度
     */
    private static final int row1_icon_width = 272;

    /**
     * Widths and x positions agree: 24 + 272 = 296 for row 1, 24 + 80 = 104 for the label column
     * of rows 3-6, and 432 + 144 = 576 for the third column, which ends at the right border.
     */
    private static final int row37_column3_width = 144;

    private static final int row36_column1_width = 80;
    /**
     * 边框线宽
     */
    private static final int line_width_border = 2;
    /**
     * 内部各分隔线宽
     */
    private static final int line_width_separator = 1;
    /***
     * 1-9行的行高
     */
    private static final int[] row_height = {56, 64, 64, 64, 64, 80, 64, 64, 216};
    /**
     * 条形码区域高度
     */
    private static final int vbarcode_height = 64;
    /**
     * 字体大小
     */
    public static final int fontSizeBig = 36;
    /**
     * Sizes are 36, 28 and 20. On SP printers sp_fontSizeBig (24) takes the place of fontSizeBig
     * for the row-2 name, the row-3 destination and the sort/transit cell.
     */
    public static final int fontSizeMid = 28;
    public static final int fontSizeSmall = 20;
    public static final int sp_fontSizeBig = 24;

    private static final int MULTIPLE = 8;

    /**
     * 路由标签的列宽
     */
    private static final int routeSpace = 110;

    /**
     * Shared static state: one value serves every doPrint call in the process until setPrinterType
     * changes it.
     */
    private static IBasePrinter.PrintManufacturer pType = IBasePrinter.PrintManufacturer.JQ;

    /**
     * destField, route1 and orderNo are dereferenced without checks and must be non-null. basket
     * must be non-null unless pType is JQ. sort must be non-null unless pType is JQ or SP. Other
     * null text fields reach drawText as null or as the text "null" through concatenation.
     */
    public static void doPrint(Context context, IBasePrinter printer, String ptName, String siteName, String destField, String dispatchDate, String departureTime, String route1, String route2,
                               String transitNotes, String sort, String basket, String orderNo, String barcode, String quantity, String origField, String linehaulField_1,
                               String linehaulField_2, String linehaulField_3, String cityCode, String deliveryNo, String totalVolume, String isSendBack, String remainVolume, String sendTeam,
                               String socialService, String ptPhone, String customerPhone, String customerName, String customerAddress, String sendName, String remark, String grossWeight,
                               String returnLogo, String detailRoute, String sendPhone, String sendAddress, String merchantCode) {
        // A null or empty remark becomes "" before it is passed to the row helpers.
        if (TextUtils.isEmpty(remark)) {
            remark = "";
        }
        // The page is defined first, from the origin to 600 by 720, so all later drawText
        // coordinates are measured on this canvas.
        printer.pageSetup(0, 0, page_width, page_height);

        // Frame lines are drawn before any text; these three calls take only the printer and no
        // field values.
        ANPrintUtilsMethod.drawBorder(printer);
        ANPrintUtilsMethod.drawHorizontalSeparator(printer);
        ANPrintUtilsMethod.drawVerticalSeparator(printer);
        drawRow1Content(context, printer, siteName, quantity, transitNotes, sendName, returnLogo, remark, sendPhone, sendAddress);
        drawRow2Content(printer, ptName, siteName, isSendBack, returnLogo, sendPhone, sendAddress);
        drawContentText(printer, destField, dispatchDate, departureTime, route1, route2, origField, linehaulField_1, linehaulField_2, linehaulField_3, cityCode, context, siteName, deliveryNo,
                remainVolume, sendTeam, socialService, ptPhone, customerPhone, customerName, customerAddress, returnLogo, detailRoute, sendPhone, sendAddress, merchantCode);
        draw37Column3Content(printer, transitNotes, sort, orderNo, quantity, siteName, basket, totalVolume, remark, returnLogo, grossWeight, sendPhone, sendAddress);
        // The barcode is drawn with the current pType, after all text cells.
        ANPrintUtilsMethod.drawBarcodeContent(printer, barcode, pType);
        // print is called only after every drawing call for the page has been made.
        printer.print();
    }

    /**
     * 设置打印机类型，不同类型使用不同的字号和位置
     */
    public static void setPrinterType(IBasePrinter.PrintManufacturer type) {
        // Takes effect from the next doPrint, since every helper reads pType while drawing.
        pType = type;
    }

    /**
     * 绘制第一行的内容，只绘制右侧的 sendAddress
     */
    private static void drawRow1Content(Context context, IBasePrinter printer, String siteName, String quantity, String transitNotes, String sendName, String returnLogo, String remark, String sendPhone, String sendAddress) {
        // Row 1 spans y 32 to 88. JQ pulls the bottom up to 84; sendAddress is centred in x 340 to
        // 576.
        int top = margin_vertical;
        int bottom = margin_vertical + row_height[0];
        if (pType == IBasePrinter.PrintManufacturer.JQ) {
            printer.drawText(340, top, top_right_x, bottom - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, sendAddress, fontSizeMid, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
        } else {
            printer.drawText(340, top, top_right_x, bottom, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, sendAddress, fontSizeMid, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }
    }

    /**
     * 绘制第二行的内容
     * ptName 加上转件类型标记
     * sendBack 转件类型，为"0"时标记"转"，其它非空值标记"退"
     */
    private static void drawRow2Content(IBasePrinter printer, String ptName, String siteName, String sendBack, String returnLogo, String sendPhone, String sendAddress) {
        int top = margin_vertical + row_height[0];
        int bottom = top + row_height[1];
        // typeStr is appended directly to ptName with no separator. An empty or null sendBack adds
        // nothing.
        String typeStr = "";
        if (!TextUtils.isEmpty(sendBack)) {
            if (sendBack.equals("0")) {
                typeStr = "转";
            } else {
                typeStr = "退";
            }
        }

        // Row 2 spans y 88 to 152. SP and the default branch shrink it to 148 and use x 96 to 428.
        // ZP keeps the full height, widens to x 88 to 430 and uses the middle font.
        if (pType == IBasePrinter.PrintManufacturer.SP) {
            bottom = bottom - 4;
            printer.drawText(96, top, 428, bottom, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, ptName + typeStr, sp_fontSizeBig, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
        } else if (pType == IBasePrinter.PrintManufacturer.ZP) {
            printer.drawText(88, top, 430, bottom, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, ptName + typeStr, fontSizeMid, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
        } else {
            bottom = bottom - 4;
            printer.drawText(96, top, 428, bottom, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, ptName + typeStr, fontSizeBig, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }
    }

    /**
     * 绘制第3-6行左侧的标签文字，每个标签分上下两段
     */
    private static void drawLableText(IBasePrinter printer) {
        // Each label has four characters and is split 2 + 2. The loop reads row_height[2] to
        // row_height[5], each 64, so textGap is 32. For the first label that gives an upper half
        // of 152 to 184 and a lower half of 184 to 216. middleLine equals bottom, so top moves
        // down exactly one row per label.
        String[] label = {"目的分拨", "到达网点", "路径", "详细地址"};
        int top = margin_vertical + row_height[0] + row_height[1];
        for (int i = 0; i < label.length; i++) {
            String str1 = label[i].substring(0, 2);
            String str2 = label[i].substring(2);
            int bottom = top + row_height[i + 2];
            int middleLine = top + row_height[i + 2];
            int textGap = (bottom - top) / 2;
            //绘制label1
            printer.drawText(margin_horizontal, top, row36_sep1_x, top + textGap, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.END, 0, 0, str1, fontSizeSmall, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            //绘制label2
            printer.drawText(margin_horizontal, top + textGap, row36_sep1_x, bottom, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.START, 0, 0, str2, fontSizeSmall, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            top = middleLine;
        }
    }

    /**
     * 绘制第3-9行左侧及中部的内容
     */
    private static void drawContentText(IBasePrinter printer, String destField, String dispatchDate, String departureTime, String route1, String route2, String origField,
                                        String linehaulField_1, String linehaulField_2, String linehaulField_3, String cityCode, Context context, String siteName, String deliveryNo,
                                        String remainVolume, String sendTeam, String socialService, String ptPhone, String customerPhone, String customerName, String customerAddress,
                                        String returnLogo, String detailRoute, String sendPhone, String sendAddress, String merchantCode) {
        // With margin_vertical 32 and the row heights, the tops are 152, 216, 280, 344, 424 (row 6
        // is 80 high), 488 and 552.
        int top_line3 = margin_vertical + row_height[0] + row_height[1];
        int top_line4 = top_line3 + row_height[2];
        int top_line5 = top_line4 + row_height[3];
        int top_line6 = top_line5 + row_height[4];
        int top_line7 = top_line6 + row_height[5];
        int top_line8 = top_line7 + row_height[6];
        int top_line9 = top_line8 + row_height[7];
        int text_left_margin = margin_horizontal;

        /**
         * 目的网点，去掉"中心"两字，非SP类型最多显示四个字
         */
        destField = destField.replace("中心", "");
        // textCount caps the destination at four characters and, plus one, the number of route
        // labels at five.
        int textCount = 4;
        String destFinal;
        // After "中心" is removed, a name of fewer than four characters is kept whole. A
        // six-character name keeps its first four.
        if (destField.length() < 4) {
            destFinal = destField;
        } else {
            destFinal = destField.substring(0, 4);
        }
        // SP prints the whole destField with the smaller SP font instead of the four-character
        // destFinal.
        if (pType == IBasePrinter.PrintManufacturer.SP) {
            printer.drawText(text_left_margin + 72, top_line3, 428, top_line4 - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, destField, sp_fontSizeBig, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);// 目的网点
        } else if (pType == IBasePrinter.PrintManufacturer.JQ) {
            printer.drawText(text_left_margin + 72, top_line3, 428, top_line4 - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, destFinal, fontSizeBig, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);// 目的网点
        } else {
            printer.drawText(text_left_margin + 64, top_line3, 430, top_line4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, destFinal, fontSizeBig, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);// 目的网点
        }
        /**
         * 第四行，为空时打印占位字符
         */
        if (pType == IBasePrinter.PrintManufacturer.JQ) {
            // An empty sendTeam is replaced by a placeholder whose form depends on pType: four
            // spaces for JQ, "." for SP, five spaces otherwise.
            printer.drawText(text_left_margin + 72, top_line4, 430, top_line5 - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, TextUtils.isEmpty(sendTeam) ? "    " : sendTeam, fontSizeBig, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
        } else if (pType == IBasePrinter.PrintManufacturer.SP) {
            printer.drawText(text_left_margin + 72, top_line4, 430, top_line5 - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, TextUtils.isEmpty(sendTeam) ? "." : sendTeam, sp_fontSizeBig, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
        } else {
            printer.drawText(text_left_margin + 64, top_line4, 432, top_line5, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, TextUtils.isEmpty(sendTeam) ? "     " : sendTeam, fontSizeMid, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }
        /**
         * 第五行，dispatchDate 后接 merchantCode
         */
        String typeDataStr = dispatchDate;
        // merchantCode is joined to dispatchDate with no separator.
        if (!TextUtils.isEmpty(merchantCode)) {
            typeDataStr += merchantCode;
        }
        if (pType == IBasePrinter.PrintManufacturer.SP) {
            printer.drawText(text_left_margin + 72, top_line5, 430, top_line6 - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, typeDataStr, fontSizeMid, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
        } else if (pType == IBasePrinter.PrintManufacturer.JQ) {
            printer.drawText(text_left_margin + 72, top_line5, 430, top_line6 - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, typeDataStr, fontSizeMid, 0, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
        } else {
            // On printers other than SP and JQ, a non-empty merchantCode drops this row from font
            // 28 to 20.
            int fontSize = !TextUtils.isEmpty(merchantCode) ? fontSizeSmall : fontSizeMid;
            printer.drawText(text_left_margin + 64, top_line5, 432, top_line6, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, typeDataStr, fontSize, 0, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }

        /**
         * 路由字段，跳过空值后横向依次放到每一个单元格中
         */
        List<String> route34List = new ArrayList<String>();
        // Fields are collected in the order origField, linehaulField_1 to _3, cityCode. Empty ones
        // are skipped, so later fields shift left into the free columns.
        if (!TextUtils.isEmpty(origField)) {
            route34List.add(origField);
        }
        if (!TextUtils.isEmpty(linehaulField_1)) {
            route34List.add(linehaulField_1);
        }
        if (!TextUtils.isEmpty(linehaulField_2)) {
            route34List.add(linehaulField_2);
        }
        if (!TextUtils.isEmpty(linehaulField_3)) {
            route34List.add(linehaulField_3);
        }
        if (!TextUtils.isEmpty(cityCode)) {
            route34List.add(cityCode);
        }
        if (route34List.size() > 0) {
            int loopSize = route34List.size();
            // Limits drawing to textCount + 1 = 5 columns.
            if (route34List.size() > textCount + 1) {
                loopSize = textCount + 1;
            }
        /*最多绘制五个标签，超过四个字时分两行*/
            for (int i = 0; i < loopSize; i++) {
                // "分拨中心" is stripped before the length test. A result longer than four characters
                // is printed as its first four characters over the rest.
                String topText = route34List.get(i).replace("分拨中心", "");
                if (topText.length() > 4) {
                    String str1 = topText.substring(0, 4);
                    String str2 = topText.substring(4);
                    // Half of the row-4 height is (280 - 216) / 2 = 32. It splits the route row
                    // 424 to 488 into 424 to 456 and 456 to 488.
                    int topLine = (top_line5 - top_line4) / 2;
                    // Column i starts at 110 * i + 2 + 24, so 26, 136, 246, 356, 466. Each box is
                    // 110 - 4 = 106 wide, so the last one ends at 572, inside the 576 border.
                    int posX = routeSpace * i + line_width_border + 24;
                    printer.drawText(posX, top_line7, posX + routeSpace - line_width_border * 2, top_line8 - topLine, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, str1, fontSizeSmall, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
                    printer.drawText(posX, top_line8 - topLine, posX + routeSpace - line_width_border * 2, top_line8, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, str2, fontSizeSmall, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
                } else {
                    int posX = routeSpace * i + line_width_border + 24;
                    printer.drawText(posX, top_line7, posX + routeSpace - line_width_border * 2, top_line8, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, topText, fontSizeSmall, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
                }
            }
        }

        /**
         * 路由下方一行，空值或"-1"时打印占位字符
         */
        List<String> route56List = new ArrayList<String>();
        // These five values have fixed column slots and are not compacted, so an empty value
        // leaves its column blank.
        route56List.add(socialService);
        route56List.add(ptPhone);
        route56List.add(customerPhone);
        route56List.add(customerName);
        route56List.add(customerAddress);
        for (int i = 0; i < route56List.size(); i++) {
            String routeCode = route56List.get(i);
            // Uses the same columns as the route row, at y 494 to 552, i.e. 6 below the row-8 top.
            // Both empty and "-1" print five spaces.
            int posX = routeSpace * i + line_width_border + 24;
            if (!TextUtils.isEmpty(routeCode) && !routeCode.equals("-1")) {
                printer.drawText(posX, top_line8 + 6, posX + routeSpace - line_width_border * 2, top_line9, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, routeCode, fontSizeSmall, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            } else {
                printer.drawText(posX, top_line8 + 6, posX + routeSpace - line_width_border * 2, top_line9, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, "     ", fontSizeSmall, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            }
        }

        /**
         * 详细地址行
         */
        printer.drawText(98, top_line6 + 10, 576, top_line7, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0, route2 + "  " + detailRoute, fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

        /**
         * 底部左侧标签，route1 按空格分成两行
         */
        int midLine = (bottom_left_y - top_line9) / 2;
        int labelMiddle = top_line9 + 8 + midLine;

        printer.drawText(margin_horizontal, top_line9, 214, labelMiddle - 16, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, departureTime, fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
        // route1 must be non-null. "A B" gives two parts, but "A" or "A " gives only one, and then
        // the second line prints spaces. Any parts after the second are not printed.
        String[] routeStr = route1.split(" ");
        printer.drawText(margin_horizontal, labelMiddle - 16, 214, labelMiddle + 16, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.START, 0, 0, routeStr[0], fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
        printer.drawText(margin_horizontal, labelMiddle + 16, 214, bottom_left_y, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.START, 0, 0, routeStr.length > 1 ? routeStr[1] : "     ", fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
    }

    /**
     * 绘制右侧第三栏第2-7行的内容
     * sort + "/" + transitNotes 为第一格
     * orderNo 第二格，超过六个字分两行
     * basket 第三格，超过六个字分两行（JQ除外）
     * grossWeight、totalVolume、quantity 拼成重量体积信息，超过十个字分两行
     *
     * @param printer
     */
    private static void draw37Column3Content(IBasePrinter printer, String transitNotes, String sort, String orderNo, String quantity, String siteName, String basket, String totalVolume,
                                             String remark, String returnLogo, String grossWeight, String sendPhone, String sendAddress) {
        // These local names are one row ahead of drawContentText's. Here top_line4 to top_line8
        // are 88, 152, 216, 280 and 344, so this column starts at row 2.
        int top_line4 = margin_vertical + row_height[0];
        int top_line5 = margin_vertical + row_height[0] + row_height[1];
        int top_line6 = top_line5 + row_height[2];
        int top_line7 = top_line6 + row_height[3];
        int top_line8 = top_line7 + row_height[4];
        // sort and transitNotes are joined with "/" and centred in x 432 to 576, y 88 to 152, with
        // the bottom at 148 on JQ and SP.
        String sortStr = sort + "/" + transitNotes;
        if (pType == IBasePrinter.PrintManufacturer.JQ) {
            printer.drawText(row37_sep2_x, top_line4, top_right_x, top_line5 - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, sortStr, fontSizeBig, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
        } else if (pType == IBasePrinter.PrintManufacturer.SP) {
            printer.drawText(row37_sep2_x, top_line4, top_right_x, top_line5 - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, sortStr, sp_fontSizeBig, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
        } else {
            // Only on this branch, a sort longer than one character switches the first alignment
            // argument from CENTER to END.
            printer.drawText(row37_sep2_x, top_line4, top_right_x, top_line5, sort.length() > 1 ? IBasePrinter.PAlign.END : IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, sortStr, fontSizeMid, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }
        // Half of the row height is (280 - 216) / 2 = 32. An order number "12345678" prints
        // "123456" in y 155 to 184 and "78" in 184 to 216 (212 on JQ). Six characters or fewer
        // print on one line in y 155 to 216.
        if (orderNo.length() > 6) {
            int topLine = (top_line7 - top_line6) / 2;
            String[] Str_line1 = {orderNo.substring(0, 6), orderNo.substring(6)};
            if (pType == IBasePrinter.PrintManufacturer.JQ) {
                printer.drawText(row37_sep2_x, top_line5 + 3, top_right_x, top_line6 - topLine, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, Str_line1[0], fontSizeSmall, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
                printer.drawText(row37_sep2_x, top_line5 + topLine, top_right_x, top_line6 - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, Str_line1[1], fontSizeSmall, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
            } else {
                printer.drawText(row37_sep2_x, top_line5 + 3, top_right_x, top_line6 - topLine, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, Str_line1[0], fontSizeSmall, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
                printer.drawText(row37_sep2_x, top_line5 + topLine, top_right_x, top_line6, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, Str_line1[1], fontSizeSmall, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
            }
        } else {
            if (pType == IBasePrinter.PrintManufacturer.JQ) {
                printer.drawText(row37_sep2_x, top_line5 + 3, top_right_x, top_line6 - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, orderNo, fontSizeSmall, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
            } else {
                printer.drawText(row37_sep2_x, top_line5 + 3, top_right_x, top_line6, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, orderNo, fontSizeSmall, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
            }
        }
        // JQ prints the whole basket on one line, 2 pixels right of the column edge, in y 216 to
        // 276.
        if (pType == IBasePrinter.PrintManufacturer.JQ) {
            printer.drawText(row37_sep2_x + 2, top_line6, top_right_x, top_line7 - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, basket, fontSizeSmall, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
        } else {
            // The split point is 280 - 64 / 2 - 4 = 244. The first six characters take y 216 to
            // 244 and the rest 244 to 280.
            if (basket.length() > 6) {
                String basket1 = basket.substring(0, 6);
                String basket2 = basket.substring(6);
                printer.drawText(row37_sep2_x, top_line6, top_right_x, top_line7 - row_height[3] / 2 - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, basket1, fontSizeSmall, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
                printer.drawText(row37_sep2_x, top_line7 - row_height[3] / 2 - 4, top_right_x, top_line7, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, basket2, fontSizeSmall, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
            } else {
                printer.drawText(row37_sep2_x, top_line6, top_right_x, top_line7, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, basket, fontSizeSmall, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
            }
        }

        /**
         * 重量、体积信息
         */
        String emptyStr = "";
        String weightStr;
        if (TextUtils.isEmpty(grossWeight)) {
            weightStr = "";
        } else {
            weightStr = grossWeight + "kg/";
        }
        // Weight and volume get "kg/" and "m3/" suffixes only when non-empty.
        String volumeStr = TextUtils.isEmpty(totalVolume) ? "" : totalVolume + "m3/";
        String quantityStr;
        // quantity gets "kg" unless it already contains "kg". An empty quantity becomes "0".
        if (!TextUtils.isEmpty(quantity)) {
            quantityStr = quantity;
            if (!quantity.contains("kg")) {
                quantityStr = quantity + "kg";
            }
        } else {
            quantityStr = "0";
        }
        int topLine = (top_line8 - top_line7) / 2;
        String tipStr = weightStr + volumeStr + quantityStr;
        // When quantityStr is "0", from an empty quantity or a literal "0", the quantity is
        // dropped and the volume gets no trailing slash. Weight 12 and volume 0.5 then give
        // "12kg/0.5m3".
        if ("0".equals(quantityStr)) {
            tipStr = weightStr + (!TextUtils.isEmpty(totalVolume) ? totalVolume + "m3" : emptyStr);
        }
        // Weight 12, volume 0.5 and quantity 3 give "12kg/0.5m3/3kg" (14 characters). This prints
        // "12kg/0.5m3" in y 280 to 312 and "/3kg" in 312 to 344. Characters past the twentieth are
        // not printed.
        if (tipStr.length() > 10) {
            String str1 = tipStr.substring(0, 10);
            String str2 = "";
            if (tipStr.length() > 20) {
                str2 = tipStr.substring(10, 20);
            } else {
                str2 = tipStr.substring(10, tipStr.length());
            }
            if (pType == IBasePrinter.PrintManufacturer.JQ) {
                printer.drawText(row37_sep2_x + 7, top_line7, top_right_x, top_line8 - topLine, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0, str1, fontSizeSmall, 0, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
                printer.drawText(row37_sep2_x + 7, top_line7 + topLine, top_right_x, top_line8 - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, str2, fontSizeSmall, 0, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
            } else {
                printer.drawText(row37_sep2_x + 3, top_line7, top_right_x, top_line8 - topLine, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0, str1, fontSizeSmall, 0, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
                printer.drawText(row37_sep2_x + 3, top_line7 + topLine, top_right_x, top_line8, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, str2, fontSizeSmall, 0, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
            }
        } else {
            if (pType == IBasePrinter.PrintManufacturer.JQ) {
                printer.drawText(row37_sep2_x + 7, top_line7, top_right_x, top_line8, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0, tipStr, fontSizeSmall, 0, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
            } else {
                printer.drawText(row37_sep2_x + 3, top_line7, top_right_x, top_line8, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0, tipStr, fontSizeSmall, 0, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
            }
        }
    }

}

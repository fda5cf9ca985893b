/*
 * Lays out and prints one fixed shipping-label page on an IBasePrinter. doPrint sets up a 600 by
 * 720 page and draws the frame, the horizontal and vertical rules and the checkbox captions. It
 * then fills the routing band above the frame, the sender, destination and receiver cells, two
 * rows of five value columns, the bottom-left category text and a CODE128 barcode, and calls print
 * last. Every coordinate comes from the static constants, mostly by summing row_height_new from
 * the top margin, so changing one row height moves every rule and cell below it. The static pType,
 * JQ by default and set through setPrinterType, selects between two coordinate variants in some
 * drawing steps and holds for every later call.
 */
package com.bramevia.zsan.plugin.bluetooth.common.printmethod;

import android.content.Context;
import android.text.TextUtils;

import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter;

import java.util.ArrayList;
import java.util.List;

public class ANPrintUtils17 {

    /**
     * Page size passed to pageSetup. The frame derived below ends at x 576 and y 688, so it lies
     * inside this page.
     */
    private static final int page_width = 600;
    private static final int page_height = 720;

    private static final int margin_horizontal = 24;
    private static final int margin_vertical = 32;
    /**
     * Scale for the grid counts below, for example border_width 8*69=552 and border_height
     * 8*82=656.
     */
    private static final int MULTIPLE = 8;

    private static final int border_width = MULTIPLE * 69;
    private static final int border_height = MULTIPLE * 82;

    /**
     * Frame corners: top-left (24,32), top-right (576,32), bottom-left (24,688), bottom-right
     * (576,688). The rectangle actually drawn starts lower, at the bottom of row 0.
     */
    private static final int top_left_x = margin_horizontal;
    private static final int top_left_y = margin_vertical;
    private static final int top_right_x = top_left_x + border_width;
    private static final int top_right_y = top_left_y;
    private static final int bottom_left_x = top_left_x;
    private static final int bottom_left_y = top_left_y + border_height;
    private static final int bottom_right_x = bottom_left_x + border_width;
    private static final int bottom_right_y = bottom_left_y;


    /**
     * The width of 2 is used for the frame, the checkboxes and the horizontal rules. The width of
     * 1 is used for the vertical rules.
     */
    private static final int line_width_border = 2;
    private static final int line_width_separator = 1;

    /**
     * The barcode height of 64 also sets where the readable number under the barcode begins.
     * Column widths: 80 gives the top-right code cell at x 496..576.
     */
    private static final int vbarcode_height = 8 * MULTIPLE;
    private static final int row36_column1_width = 10 * MULTIPLE;
    private static final int row36_sep1_x = margin_horizontal + row36_column1_width;

    /**
     * The route text in row 0 starts at x 272.
     */
    private static final int row1_icon_width = 34 * MULTIPLE;
    private static final int row1_sep1_x = row1_icon_width + 24;

    /**
     * 144 plus the left margin puts the left edge of the barcode area at x 168.
     */
    private static final int row37_column3_width = 18 * MULTIPLE;
    private static final int row37_sep2_x = top_right_x - row37_column3_width;

    /**
     * Width of each of the five columns in rows 5 and 6. Column i spans 24+110i to 24+110(i+1),
     * which puts the rules at x 134, 244, 354 and 464.
     */
    private static final int routeSpace = 110;

    /**
     * Row heights from the top. The running tops are 32, 96, 152, 232, 328, 424, 488 and 552. Row
     * 0 sits above the frame. The bottom row is closed by the frame edge at y 688, not by adding
     * the last entry.
     */
    private static final int[] row_height_new = new int[]{64, 56, 80, 96, 96, 64, 64, 216};

    public static final int fontSizeBig = 36;
    public static final int fontSizeMid = 28;
    public static final int fontSizeSmall = 20;
    public static final int sp_fontSizeBig = 24;

    /**
     * Read by drawRectSeparator, drawRow1Content and drawRow2Content. It stays at whatever
     * setPrinterType last stored.
     */
    private static IBasePrinter.PrintManufacturer pType = IBasePrinter.PrintManufacturer.JQ;

    /**
     * The order matters: pageSetup comes first, the rules are drawn before the text, and print
     * comes last. route_str_3 is printed large at the top right. speed_type becomes the
     * destination cell. barcode feeds both the bars and the readable number. A null in a value
     * whose length or content is tested throws before print is reached.
     */
    public static void doPrint(Context context, IBasePrinter printer, String barcode, String route_str_1,
                               String route_str_2, String route_str_3,
                               String sender_name, String reserve_code, String speed_type, String sender_station_code, String receiver_name, String receiver_phone, String receiver_address,
                               String content_category, String pay_type, String weight, String orderId, String amount, String insuranceAmount,
                               String number, String signContent, String inflowCode, String billingWeightFee, String costTotalFee
    ) {
        // Sets the drawing area to the whole page at origin (0,0). Every later coordinate is
        // absolute within it.
        printer.pageSetup(0, 0, page_width, page_height);
        drawBorder(printer);                 //1.item

        drawHorizontalSeparator(printer);    //2.item

        drawVerticalSeparator(printer);     //3.item

        drawRectSeparator(printer);        //4.item


        drawRow1Content(printer, route_str_1, route_str_2, route_str_3);

        drawRow2Content(printer, sender_name, reserve_code, speed_type, sender_station_code, receiver_name, receiver_phone, receiver_address);

        drawContentText(printer, pay_type, weight, orderId, amount, insuranceAmount, number, signContent, inflowCode, billingWeightFee, costTotalFee, content_category);

        drawBarcodeContent(printer, barcode);
        // Sends the page only after every rule, text and barcode call above has been issued.
        printer.print();

    }

    /**
     * Stored in a static field, so it applies to every later doPrint call from any caller until it
     * is set again.
     */
    public static void setPrinterType(IBasePrinter.PrintManufacturer pType) {
        ANPrintUtils17.pType = pType;
    }


    /**
     * 1.打印大boder
     */
    private static void drawBorder(IBasePrinter printer) {

        // Draws the frame from (24,96) to (576,688). Its top is 32+64, which leaves row 0 outside
        // the frame for the route text.
        printer.drawBorder(line_width_border, top_left_x, top_left_y + row_height_new[0], bottom_right_x, bottom_right_y);

    }

    /**
     * 2.打印大Border中的水平线
     */
    private static void drawHorizontalSeparator(IBasePrinter printer) {

        // Starts at the frame origin. Each pass adds one row height and rules that row's bottom,
        // giving y 96, 152, 232, 328, 424, 488 and 552. The first rule retraces the frame top.
        int cumLength = top_left_y;

        // Stopping one entry short leaves the bottom of the last row to the frame edge at y 688.
        for (int row = 0; row < row_height_new.length - 1; row++) {

            // Row 1's rule ends at x 288, so the right half of rows 1 and 2 forms one cell, which
            // drawRow2Content fills with two stacked texts.
            cumLength += row_height_new[row];

            // 第二行的横线只画到中线
            printer.drawLine(line_width_border, top_left_x, cumLength, row == 1 ? top_right_x / 2 : top_right_x, cumLength);

        }
    }

    /**
     * 3.打印大Border中的垂直线
     */
    private static void drawVerticalSeparator(IBasePrinter printer) {

        // Running tops: cumHeight1=232 (row 3), cumHeight2=424 (row 5), cumHeight3=488 (row 6) and
        // cumHeight4=552 (last row).
        int cumHeight1 = top_left_y + row_height_new[0] + row_height_new[1] + row_height_new[2];
        int cumHeight2 = cumHeight1 + row_height_new[3] + row_height_new[4];
        int cumHeight3 = cumHeight2 + row_height_new[5];
        int cumHeight4 = cumHeight3 + row_height_new[6];
        int num = 4;
        // The rule at x 288 from y 96 to 232 splits rows 1 and 2 into the sender half and the
        // destination half.
        printer.drawLine(line_width_separator, top_right_x / 2, row_height_new[0] + top_left_y, top_right_x / 2, cumHeight1);
        // The rule at x 115 in row 3 closes the label cell that drawRow2Content fills with two
        // short words.
        printer.drawLine(line_width_separator, 115, cumHeight1, 115, cumHeight1 + row_height_new[3]);

        // i from 1 to 4 gives four rules at x 134, 244, 354 and 464 in each of rows 5 and 6,
        // making five columns. The last column, 464..576, is bounded by the frame.
        for (int i = 1; i <= num; i++) {
            printer.drawLine(line_width_separator, margin_horizontal + routeSpace * i, cumHeight2, margin_horizontal + routeSpace * i, cumHeight3);
            printer.drawLine(line_width_separator, margin_horizontal + routeSpace * i, cumHeight3, margin_horizontal + routeSpace * i, cumHeight4);
        }
        // Splits the last row at x 214: the category text sits left of it, and the barcode area is
        // further right.
        printer.drawLine(line_width_separator, 214, cumHeight4, 214, bottom_left_y);

    }

    /**
     * 4.打印大Border中的小Border
     * 签名/日期、其他要求、身份证号、盖章
     */
    private static void drawRectSeparator(IBasePrinter printer) {

        int cumLength;

        // Top of row 3 (y 232). The four checkbox-and-caption pairs are laid out in that row.
        cumLength = top_left_y + row_height_new[0] + row_height_new[1] + row_height_new[2];

        // The two branches differ only in that the non-JQ branch moves each checkbox square down 4
        // units. The caption boxes are the same in both.
        if (pType == IBasePrinter.PrintManufacturer.JQ) {

            // Squares are 24 by 24 at x offsets 107, 283 and 427 from the left margin (x 131, 307
            // and 451). Each caption starts 8 units right of its square. The second square in this
            // column sits 40 units lower (y 288..312).
            printer.drawBorder(line_width_border, top_left_x + 107, cumLength + 16, top_left_x + 107 + 24, cumLength + 24 + 16);
            printer.drawText(top_left_x + 107 + 24 + 8, cumLength + 16, top_left_x + 107 + 24 + 8 + 144, cumLength + 24 + 16, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0, "签名/日期", 20, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

            printer.drawBorder(line_width_border, top_left_x + 107, cumLength + 16 + 40, top_left_x + 107 + 24, cumLength + 40 + 16 + 24);
            printer.drawText(top_left_x + 107 + 24 + 8, cumLength + 16 + 40, top_left_x + 107 + 24 + 8 + 144 + 128, cumLength + 40 + 16 + 24, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0, "其他要求:", 20, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

            printer.drawBorder(line_width_border, top_left_x + 107 + 176, cumLength + 16, top_left_x + 107 + 176 + 24, cumLength + 24 + 16);
            printer.drawText(top_left_x + 107 + 176 + 24 + 8, cumLength + 16, top_left_x + 107 + 176 + 24 + 8 + 104, cumLength + 24 + 16, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0, "身份证号", 20, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);


            printer.drawBorder(line_width_border, top_left_x + 107 + 176 + 144, cumLength + 16, top_left_x + 107 + 176 + 144 + 24, cumLength + 24 + 16);
            printer.drawText(top_left_x + 107 + 176 + 144 + 24 + 8, cumLength + 16, top_left_x + 107 + 176 + 144 + 24 + 8 + 56, cumLength + 24 + 16, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0, "盖章", 20, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
        } else {
            printer.drawBorder(line_width_border, top_left_x + 107, cumLength + 16 + 4, top_left_x + 107 + 24, cumLength + 24 + 4 + 16);
            printer.drawText(top_left_x + 107 + 24 + 8, cumLength + 16, top_left_x + 107 + 24 + 8 + 144, cumLength + 24 + 16, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0, "签名/日期", 20, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

            printer.drawBorder(line_width_border, top_left_x + 107, cumLength + 16 + 40 + 4, top_left_x + 107 + 24, cumLength + 40 + 16 + 24 + 4);
            printer.drawText(top_left_x + 107 + 24 + 8, cumLength + 16 + 40, top_left_x + 107 + 24 + 8 + 144 + 128, cumLength + 40 + 16 + 24, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0, "其他要求:", 20, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

            printer.drawBorder(line_width_border, top_left_x + 107 + 176, cumLength + 16 + 4, top_left_x + 107 + 176 + 24, cumLength + 24 + 4 + 16);
            printer.drawText(top_left_x + 107 + 176 + 24 + 8, cumLength + 16, top_left_x + 107 + 176 + 24 + 8 + 104, cumLength + 24 + 16, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0, "身份证号", 20, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);


            printer.drawBorder(line_width_border, top_left_x + 107 + 176 + 144, cumLength + 16 + 4, top_left_x + 107 + 176 + 144 + 24, cumLength + 24 + 4 + 16);
            printer.drawText(top_left_x + 107 + 176 + 144 + 24 + 8, cumLength + 16, top_left_x + 107 + 176 + 144 + 24 + 8 + 56, cumLength + 24 + 16, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0, "盖章", 20, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }

    }


    /**
     * 打印第一行内容: 两行路由文本及右侧大字代码
     */
    private static void drawRow1Content(IBasePrinter printer, String route_str_1, String route_str_2, String originStation) {
        // Bottom of row 0 and top of the frame (y 96).
        int cumBottomLength = top_left_y + row_height_new[0];

        // The two branches differ only in the horizontal alignment of originStation: CENTER for JQ
        // and END otherwise.
        if (pType == IBasePrinter.PrintManufacturer.JQ) {
            // route_str_2 fills the upper band (y 32..56) and route_str_1 the lower band (y
            // 56..96). Both are right-aligned between x 272 and 496.
            printer.drawText(row1_icon_width, top_left_y,
                    top_right_x - row36_column1_width, top_left_y + 24,
                    IBasePrinter.PAlign.END, IBasePrinter.PAlign.CENTER,
                    0, 0, route_str_2, 20, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

            printer.drawText(row1_icon_width, top_left_y + 24,
                    top_right_x - row36_column1_width, cumBottomLength,
                    IBasePrinter.PAlign.END, IBasePrinter.PAlign.CENTER,
                    0, 0, route_str_1, 20, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

            // The box is x 496..576 by y 32..100. It extends 4 units past the frame top.
            printer.drawText(top_right_x - row36_column1_width, top_left_y,
                    top_right_x, cumBottomLength + 4,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER,
                    0, 0, originStation, 36, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
        } else {
            printer.drawText(row1_icon_width, top_left_y,
                    top_right_x - row36_column1_width, top_left_y + 24,
                    IBasePrinter.PAlign.END, IBasePrinter.PAlign.CENTER,
                    0, 0, route_str_2, 20, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

            printer.drawText(row1_icon_width, top_left_y + 24,
                    top_right_x - row36_column1_width, cumBottomLength,
                    IBasePrinter.PAlign.END, IBasePrinter.PAlign.CENTER,
                    0, 0, route_str_1, 20, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

            printer.drawText(top_right_x - row36_column1_width, top_left_y,
                    top_right_x, cumBottomLength + 4,
                    IBasePrinter.PAlign.END, IBasePrinter.PAlign.CENTER,
                    0, 0, originStation, 36, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }


    }

    /**
     * 打印第二行内容: 始发地、目的地、签单要求、收件人信息
     */
    private static void drawRow2Content(IBasePrinter printer, String senderName, String storageAreaCode, String mailType, String senderStation, String receiverName, String receiverPhone, String receiverAddress) {

        // Values: cumTopLength 96, cumRightLength 288 (the rule drawn by drawVerticalSeparator),
        // cumBottomLength 152, cumRow3Top 232, cumRow4Top 328, cumRow4Bottom 424.
        int cumTopLength = top_left_y + row_height_new[0];
        int cumRightLength = top_right_x / 2;
        int cumLeftLength = top_left_x;
        int cumBottomLength = cumTopLength + row_height_new[1];
        int cumRow3Top = cumBottomLength + row_height_new[2];
        int cumRow4Top = cumRow3Top + row_height_new[3];
        int cumRow4Bottom = cumRow4Top + row_height_new[4];
        // doPrint passes speed_type as mailType. Every occurrence of the literal is removed before
        // printing, and a null value throws here.
        String destination = mailType.replace("中心", "");
        // Both branches issue the same calls, so pType does not change this row.
        if (pType == IBasePrinter.PrintManufacturer.JQ) {
            printer.drawText(top_left_x, cumTopLength, cumRightLength, cumBottomLength,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER,
                    0, 0, senderName, 20, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            printer.drawText(top_left_x, cumBottomLength + 4, top_left_x + 48, cumRow3Top,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER,
                    0, 0, "始", 20, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);

            // The font is 20 when the text is longer than 4 characters and 28 otherwise: a
            // 5-character value prints at 20, a 4-character one at 28. The box starts at x 32 and
            // overlaps the 24..72 label column.
            printer.drawText(top_left_x + 8, cumBottomLength, cumRightLength, cumRow3Top,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER,
                    0, 0, storageAreaCode,
                    storageAreaCode.length() > 4 ? 20 : 28, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            // The two label characters are stacked at x 288..336, one in row 1 and one in row 2.
            printer.drawText(cumRightLength, cumTopLength + 4, cumRightLength + 48, cumBottomLength,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER,
                    0, 0, "目", 20, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
            printer.drawText(cumRightLength, cumBottomLength, cumRightLength + 48, cumRow3Top,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER,
                    0, 0, "的", 20, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
            // destination fills y 96..152 and senderStation y 152..232 in the right-half cell.
            // They use the same length-based font choice.
            printer.drawText(cumRightLength + 8, cumTopLength, top_right_x, cumBottomLength,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER,
                    0, 0, destination,
                    destination.length() > 4 ? 20 : 28, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            printer.drawText(cumRightLength + 8, cumBottomLength, top_right_x, cumRow3Top,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER,
                    0, 0, senderStation,
                    senderStation.length() > 4 ? 20 : 28, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

            // The label splits row 3's left cell at y 280 into halves of 48.
            printer.drawText(top_left_x, cumRow3Top, 115, cumRow3Top + row_height_new[3] / 2,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER,
                    0, 0, "签单", 20, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            printer.drawText(top_left_x, cumRow3Top + row_height_new[3] / 2, 115, cumRow4Top,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER,
                    0, 0, "要求", 20, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            // The first third of row 4 (y 328..360) holds the name and the phone. The address then
            // spans x 32..576 over y 360..424. Java concatenation prints a null value as the text
            // null.
            printer.drawText(cumLeftLength + 8, cumRow4Top, cumRightLength, cumRow4Top + row_height_new[4] / 3,
                    IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER,
                    0, 0, "收件人:" + receiverName, 20, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            printer.drawText(cumRightLength, cumRow4Top, top_right_x, cumRow4Top + row_height_new[4] / 3,
                    IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER,
                    0, 0, "电话:" + receiverPhone, 20, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            printer.drawText(cumLeftLength + 8, cumRow4Top + row_height_new[4] / 3, top_right_x, cumRow4Bottom,
                    IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER,
                    0, 0, "地址:" + receiverAddress, 20, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
        } else {
            // Repeats the JQ branch call for call.
            printer.drawText(top_left_x, cumTopLength, cumRightLength, cumBottomLength,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER,
                    0, 0, senderName, 20, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            printer.drawText(top_left_x, cumBottomLength + 4, top_left_x + 48, cumRow3Top,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER,
                    0, 0, "始", 20, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);

            printer.drawText(top_left_x + 8, cumBottomLength, cumRightLength, cumRow3Top,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER,
                    0, 0, storageAreaCode,
                    storageAreaCode.length() > 4 ? 20 : 28, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            printer.drawText(cumRightLength, cumTopLength + 4, cumRightLength + 48, cumBottomLength,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER,
                    0, 0, "目", 20, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
            printer.drawText(cumRightLength, cumBottomLength, cumRightLength + 48, cumRow3Top,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER,
                    0, 0, "的", 20, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
            printer.drawText(cumRightLength + 8, cumTopLength, top_right_x, cumBottomLength,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER,
                    0, 0, destination,
                    destination.length() > 4 ? 20 : 28, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            printer.drawText(cumRightLength + 8, cumBottomLength, top_right_x, cumRow3Top,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER,
                    0, 0, senderStation,
                    senderStation.length() > 4 ? 20 : 28, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

            printer.drawText(top_left_x, cumRow3Top, 115, cumRow3Top + row_height_new[3] / 2,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER,
                    0, 0, "签单", 20, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            printer.drawText(top_left_x, cumRow3Top + row_height_new[3] / 2, 115, cumRow4Top,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER,
                    0, 0, "要求", 20, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            printer.drawText(cumLeftLength + 8, cumRow4Top, cumRightLength, cumRow4Top + row_height_new[4] / 3,
                    IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER,
                    0, 0, "收件人:" + receiverName, 20, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            printer.drawText(cumRightLength, cumRow4Top, top_right_x, cumRow4Top + row_height_new[4] / 3,
                    IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER,
                    0, 0, "电话:" + receiverPhone, 20, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            printer.drawText(cumLeftLength + 8, cumRow4Top + row_height_new[4] / 3, top_right_x, cumRow4Bottom,
                    IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER,
                    0, 0, "地址:" + receiverAddress, 20, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }


    }

    /**
     * 填写大Border里的文本内容
     */
    private static void drawContentText(IBasePrinter printer, String payType, String weight, String orderId, String amount, String insuranceAmount, String number, String signContent, String inflowCode, String billingWeightFee, String costTotalFee, String contentCategory) {

        // cumHeight1 is 424, the top of row 5. usedHeight2 is 552, the top of the last row.
        int cumHeight1 = top_left_y + row_height_new[0] + row_height_new[1] + row_height_new[2] + row_height_new[3] + row_height_new[4];
        int usedHeight2 = cumHeight1 + row_height_new[5] + row_height_new[6];

        // Only non-empty values are kept, packed from column 0, so an empty weight moves orderId
        // into column 1.
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(payType))
            list.add(payType);
        if (!TextUtils.isEmpty(weight))
            list.add(weight);
        if (!TextUtils.isEmpty(orderId))
            list.add(orderId);
        if (!TextUtils.isEmpty(amount))
            list.add(amount);
        if (!TextUtils.isEmpty(insuranceAmount))
            list.add(insuranceAmount);
        if (list.size() > 0) {
            int num = list.size();
            if (list.size() > 5) {
                num = 5;
            }
            for (int i = 0; i < num; i++) {
                String content = list.get(i);
                // The literal is removed before the length test, so the split below counts only
                // the characters that remain.
                content = content.replace("分拨中心", "");
                // 超过4个字时分两行显示，每行最多4个字
                if (content.length() > 4) {
                    // Each half is 32 high: c1 fills y 424..456 and c2 fills 456..488. A
                    // 10-character value prints characters 0-3 and 4-7 and drops the last two. A
                    // 6-character value puts characters 4-5 in c2.
                    int rowHeight = row_height_new[5] / 2;
                    String c1, c2;
                    c1 = content.substring(0, 4);
                    if (content.length() > 8) {
                        c2 = content.substring(4, 8);
                    } else {
                        c2 = content.substring(4);
                    }

                    // Each column box is inset 2 units from its rules: column 0 spans x 26..132
                    // and column 1 spans 136..242.
                    printer.drawText(margin_horizontal + routeSpace * i + 2, cumHeight1, margin_horizontal + routeSpace * (i + 1) - 2, cumHeight1 + row_height_new[5] - rowHeight,
                            IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER,
                            0, 0, c1, 20, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

                    printer.drawText(margin_horizontal + routeSpace * i + 2, cumHeight1 + row_height_new[5] - rowHeight, margin_horizontal + routeSpace * (i + 1) - 2, cumHeight1 + row_height_new[5],
                            IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER,
                            0, 0, c2, 20, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
                } else {
                    printer.drawText(margin_horizontal + routeSpace * i + 2, cumHeight1, margin_horizontal + routeSpace * (i + 1) - 2, cumHeight1 + row_height_new[5],
                            IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER,
                            0, 0, content, 20, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
                }
            }
        }

        // These five always take columns 0 to 4 by index with no packing. An absent value leaves
        // its own column blank.
        List<String> list1 = new ArrayList<>();
        list1.add(number);
        list1.add(signContent);
        list1.add(inflowCode);
        list1.add(billingWeightFee);
        list1.add(costTotalFee);
        for (int i = 0; i < list1.size(); i++) {
            String con = list1.get(i);
            // equals runs before isEmpty, so a null value throws here. A value of -1 or empty
            // prints spaces, which keeps the column blank.
            if (con.equals("-1") || TextUtils.isEmpty(con)) {
                // Text sits in y 494..552, 6 units below row 6's top rule.
                printer.drawText(margin_horizontal + routeSpace * i + 2, cumHeight1 + row_height_new[5] + 6, margin_horizontal + routeSpace * (i + 1) - 2, usedHeight2,
                        IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER,
                        0, 0, "     ", 20, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            } else {
                printer.drawText(margin_horizontal + routeSpace * i + 2, cumHeight1 + row_height_new[5] + 6, margin_horizontal + routeSpace * (i + 1) - 2, usedHeight2,
                        IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER,
                        0, 0, con, 20, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            }

        }
        // 左下角按空格拆成上下两行
        int space = (bottom_left_y - usedHeight2) / 2;
        // A value with no space leaves the second line empty, and a null value throws before the
        // split. Only the first two space-separated parts are printed.
        String[] parts = contentCategory.split(" ");

        // space is (688-552)/2=68. parts[0] fills y 560..628 centred, and parts[1] fills y
        // 628..688 aligned to the top.
        printer.drawText(top_left_x, usedHeight2 + 8, 214, usedHeight2 + 8 + space,
                IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER,
                0, 0, parts[0], 20, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
        printer.drawText(top_left_x, usedHeight2 + 8 + space, 214, bottom_left_y,
                IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.START,
                0, 0, parts.length > 1 ? parts[1] : "", 20, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
    }

    /**
     * 打印底部条形码框
     */
    private static void drawBarcodeContent(IBasePrinter printer, String orderId) {
        // Evaluates to 555, 3 units below the last full-width rule at 552.
        int cumTopLength = top_left_y + row_height_new[0] + row_height_new[1] + row_height_new[2] + row_height_new[3] + row_height_new[4] + row_height_new[5] + row_height_new[6] + 3;
        // Left edge of the barcode area, 24+144=168. Content is centred across x 168..576.
        int cumLeftLength = top_left_x + row37_column3_width;
        // The readable number starts at y 555+3+64+3=625, below the 64-high bar band that starts
        // at 558. It keeps any spaces.
        printer.drawText(cumLeftLength, cumTopLength + 3 + vbarcode_height + 3, bottom_right_x, bottom_right_y,
                IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER,
                0, 0, orderId, 20, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
        // Spaces are stripped only from the encoded data. The bars use CODE128 at height 64, the
        // same value used to offset the number above.
        printer.drawBarCode(cumLeftLength, cumTopLength, bottom_right_x, bottom_right_y,
                IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.START, 0, cumTopLength + 3, orderId.replace(" ", ""),
                IBasePrinter.PBarcodeType.CODE128, 1, vbarcode_height, IBasePrinter.PRotate.Rotate_0);
    }
}

/*
 * Renders one fixed-layout label onto an IBasePrinter page of 600 by 720 and sends it to print.
 * doPrint is the single public entry point. It sets up the page, draws the outer frame and the
 * grid lines, fills each cell from its string arguments, and calls print last, so all drawing
 * happens between pageSetup and print. Row positions come from adding up row_height starting at
 * margin_vertical, and the drawing helpers derive their row tops from that array. The static
 * pType, set through setPrinterType, is read by later prints and selects font sizes, the
 * small-cargo marker form and where the rotated barcode goes.
 */
package com.bramevia.zsan.plugin.bluetooth.common.printmethod;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * All members are static, and pType is the only field that is not final.
 */
public class ANPrintUtils8 {

    //  24  32  576  688
    private static final int page_width = 600;
    /**
     * Page size handed to pageSetup in doPrint. The frame spans x 24..576 and ends at y 688,
     * inside this 600 by 720 area.
     */
    private static final int page_height = 720;

    /**
     * Corner points of the outer frame. The border call uses top_left_x, top_right_x and
     * bottom_right_y as given, but moves its top down to 32 + row_height[0] = 88, which leaves the
     * first row (32..88) above the frame.
     */
    private static final int top_left_x = 24;
    private static final int top_left_y = 32;
    private static final int top_right_x = 576;
    private static final int top_right_y = 32;
    private static final int bottom_right_x = 576;
    private static final int bottom_right_y = 688;
    private static final int bottom_left_x = 24;
    private static final int bottom_left_y = 688;

    private static final int border_width = top_right_x - top_left_x;
    private static final int border_height = bottom_left_y - top_left_y;
    /**
     * Width 2 is used for the frame and all horizontal separators, and width 1 for every vertical
     * separator.
     */
    private static final int line_width_border = 2;
    private static final int line_width_separator = 1;

    /**
     * Row tops are summed from margin_vertical: the first row spans 32..88, the second 88..152,
     * and so on. Route columns and full-width separators start at margin_horizontal. Both values
     * equal the top-left corner that the frame uses, which keeps text and lines aligned.
     */
    private static final int margin_horizontal = 24;
    private static final int margin_vertical = 32;

    // row_height // 9行
    private static final int[] row_height = {56, 64, 64, 64, 64, 80, 64, 64, 216};

    /**
     * Font sizes passed to drawText. SP printers get sp_fontSizeBig (24) in cells where other
     * makes get fontSizeBig (36) or fontSizeMid (28).
     */
    public static final int sp_fontSizeBig = 24;
    public static final int fontSizeBig = 36;
    public static final int fontSizeMid = 28;
    public static final int fontSizeSmall = 20;
    private static final int row1_icon_width = 272;
    private static final int row1_sep1_x = margin_horizontal + row1_icon_width;
    /**
     * Right edge (104) of the title column used by drawLableText, which spans x 24..104.
     */
    private static final int row36_sep1_x = margin_horizontal + 80;
    private static final int row36_column1_width = 80;
    private static final int row37_column3_width = 144;
    /**
     * Left edge of the right-hand column: 576 - 144 = 432. The piece count, check code, fee and
     * weight cells all span 432..576 or a part of it.
     */
    private static final int row37_sep2_x = top_right_x - row37_column3_width;
    /**
     * Sets the offset of the waybill text below barcodeY and the base bar height of the rotated
     * barcodes (64 - 8 = 56 and 64 - 16 = 48). The bottom barcode passes a literal 64 of the same
     * size.
     */
    private static final int vbarcode_height = 64;
    /**
     * Width of each of the five route columns in rows 6 and 7. Column i spans 24 + 110i to 24 +
     * 110(i + 1), so column 4 is 464..574. The vertical lines at 134, 244, 354 and 464 divide
     * them.
     */
    private static final int routeSpace = 110;  //    routing_width
    private static final int MULTIPLE = 8;

    /**
     * Read by every later print until changed. It defaults to JQ, so a caller that never calls
     * setPrinterType gets the JQ font sizes and marker.
     */
    private static IBasePrinter.PrintManufacturer pType = IBasePrinter.PrintManufacturer.JQ;

    /**
     * Must be called before doPrint for the choice to apply. Because the field is static, the
     * value stays for all later prints in the process.
     */
    public static void setPrinterType(IBasePrinter.PrintManufacturer type) {
        pType = type;
    }

    /**
     * Draws the whole label in a fixed order and then prints it. goodsType, windFlag, destCenter,
     * addressPhone, checkCode and waybillNo must be non-null, because methods are called on them
     * directly; so must each transit value. Empty or null centers, returnMark, goodsVolume,
     * goodsWeight, codMoney and smallCargo are handled by the helpers.
     */
    public static void doPrint(Context context,
                               IBasePrinter printer,
                               String code,
                               String goodsType,
                               String destCenter,
                               String routeText,
                               String addressPhone,
                               String detailAddress,
                               String totalPieces,
                               String pieceNo,
                               String packFee,
                               String checkCode,
                               String waybillNo,
                               String goodsWeight,
                               String center1,
                               String center2,
                               String center3,
                               String center4,
                               String center5,
                               String windFlag,
                               String goodsVolume,
                               String returnMark,
                               String extra,
                               String arriveSite,
                               String transit1,
                               String transit2,
                               String transit3,
                               String transit4,
                               String transit5,
                               String smallCargo, //小货标识
                               String codMoney
    ) {

        // Comes before every draw call, so the frame, lines, text and barcodes below are placed on
        // a 600 by 720 page.
        printer.pageSetup(0, 0, page_width, page_height);
        drawBorder(printer);
        drawHorizontalSeparator(printer);
        drawVerticalSeparator(printer);
        drawRow1Content(context, printer, goodsType, goodsWeight, totalPieces, smallCargo);
        drawRow2Content(printer, code, goodsType, returnMark);
        drawContentText(printer, destCenter, routeText, addressPhone, detailAddress, center1, center2, center3, center4, center5, context, goodsType, windFlag, extra, arriveSite, transit1, transit2, transit3, transit4, transit5);
        draw37Column3Content(printer, totalPieces, pieceNo, checkCode, goodsWeight, goodsType, packFee, goodsVolume, codMoney);
        drawBarcodeContent(printer, waybillNo);
        // Issued only after the grid and every cell helper have run.
        printer.print();

    }

    /**
     * Passes line width 2 with the points (24, 88) and (576, 688). The first row (32..88), which
     * holds the small-cargo marker and product type, lies above the frame.
     */
    private static void drawBorder(IBasePrinter printer) {
        printer.drawBorder(
                line_width_border,
                top_left_x,
                top_left_y + row_height[0],
                top_right_x,
                bottom_right_y
        );
    }

    /**
     * 绘制水平分隔线
     */
    private static void drawHorizontalSeparator(IBasePrinter printer) {
        // y walks down the row boundaries. After each step it holds the bottom of row i: 88, 152,
        // 216, 280, 344, 424, 488, then 552.
        int y = margin_vertical;
        // Stops one row short because the frame's bottom edge at 688 closes the last row.
        for (int i = 0; i < row_height.length - 1; i++) {
            y += row_height[i];
            int x = margin_horizontal;
            // Lines below rows 0, 2 and 4 start at x 91, and lines below rows 1 and 3 start at
            // 432. This leaves the strip 24..91 as one cell from 88 to 424. Within x 91..432, rows
            // 1-2 and rows 3-4 each share one box, while the right column 432..576 is split at 152
            // and 280.
            if (i == 0 || i == 2 || i == 4) {
                x = 91;   // 起点
            }
            if (i == 1 || i == 3) {
                x = row37_sep2_x;   // 起点
            }
            printer.drawLine(line_width_border, x, y, top_right_x, y);
        }
    }


    /**
     * 绘制垂直分隔线
     */
    private static void drawVerticalSeparator(IBasePrinter printer) {
        int x = top_left_x;
        // y1 is 88, the top of row 1, where the left strip edge and the right column edge begin.
        int y1 = margin_vertical + row_height[0];
        int y2 = y1 + row_height[1];
        // y3 = 152 + 64 + 64 + 64 + 80 = 424, the top of row 6. The three lines after it draw the
        // strip edge at x 91 from 88 to 424, the right column edge at 432 from 88 to 344, and a
        // divider at 504 from 216 to 280 that splits the fee cell.
        int y3 = y2 + row_height[2] + row_height[3] + row_height[4] + row_height[5];
        // 绘制第1~5行左侧垂直分隔线
        printer.drawLine(line_width_separator, 91, margin_vertical + row_height[0],
                91,
                margin_vertical + row_height[0]
                        + row_height[1] + row_height[2] + row_height[3] + row_height[4] + row_height[5]);
        // 绘制第1~4行右侧垂直分隔线
        printer
                .drawLine(line_width_separator, row37_sep2_x, y1,
                        row37_sep2_x,
                        margin_vertical + row_height[0]
                                + row_height[1] + row_height[2] + row_height[3] + row_height[4]);
        // 绘制第3行右侧列中间的垂直分隔线
        printer.drawLine(line_width_separator, top_right_x - 72, y1 + row_height[1] + row_height[2], top_right_x - 72, y1 + row_height[1] + row_height[2] + row_height[3]);

        // 绘制第6~8行垂直分隔线

        int y4 = bottom_left_y;
        // Four lines at x 134, 244, 354 and 464 split rows 6 and 7 (424..488 and 488..552) into
        // five columns of routeSpace. Each line is drawn as two segments, one per row.
        for (int i = 1; i < 5; i++) {

            x = margin_horizontal + i * routeSpace;
            printer.drawLine(line_width_separator, x, y3, x, y3 + row_height[6]);
            printer.drawLine(line_width_separator, x, y3 + row_height[6], x, y3 + row_height[6] + row_height[7]);

        }
        // A single divider at x 576 - 362 = 214 splits the last row from 552 to 688. The address
        // and phone text sit to its left, in x 24..214.
        printer.drawLine(line_width_separator, top_right_x - 362, y3 + row_height[6] + row_height[7], top_right_x - 362, y4);

    }

    /**
     * 绘制第1行 小货标识和产品类型
     */
    private static void drawRow1Content(Context context, IBasePrinter printer,
                                        String goodsType,
                                        String goodsWeight,
                                        String totalPieces,
                                        String smallCargo
    ) {
        // goodsType containing any of the three product names sets isUnderLine to 1, which is
        // passed in two flag positions of drawText. goodsType must be non-null.
        boolean isMark = goodsType.contains("定时达") || goodsType.contains("MiNi小包")
                || goodsType.contains("MiNi电商小包");
        int isUnderLine = isMark ? 1 : 0;//是否加粗标记
        // Row 0 runs from y 32 to 88, above the frame.
        int y1 = margin_vertical;
        int y2 = margin_vertical + row_height[0];
        // The marker is drawn only when the average weight per piece is within the smallCargo
        // threshold, as computed by isSmallCargo.
        if (isSmallCargo(goodsWeight, totalPieces, context, smallCargo)) {
            // JQ prints build the marker from text: a size-36 circle in x 236..284 with a size-20
            // character centred in x 260..284. Other makes instead draw the "small" drawable
            // bitmap, with arguments 244, 16, 50 and 51.
            if (pType == IBasePrinter.PrintManufacturer.JQ){
                printer.drawText(
                        236,
                        y1,
                        284,
                        y2,
                        IBasePrinter.PAlign.CENTER,
                        IBasePrinter.PAlign.CENTER,
                        0,
                        0,
                        "○",
                        36,
                        0,
                        0,
                        0,
                        0,
                        IBasePrinter.PRotate.Rotate_0
                );
                printer.drawText(
                        260,
                        y1,
                        284,
                        y2,
                        IBasePrinter.PAlign.CENTER,
                        IBasePrinter.PAlign.CENTER,
                        0,
                        0,
                        "小",
                        20,
                        1,
                        0,
                        0,
                        0,
                        IBasePrinter.PRotate.Rotate_0
                );
            }else {
                printer.drawGraphic(
                        244,
                        y1 - 16, 50, 51, getBitmap(context)
                );
            }

        }

        // The product type is centred in x 292..576 of row 0 at size 28, to the right of the
        // marker.
        if (pType == IBasePrinter.PrintManufacturer.ZP) {
            printer.drawText(
                    292,
                    y1,
                    top_right_x,
                    y2,
                    IBasePrinter.PAlign.CENTER,
                    IBasePrinter.PAlign.CENTER,
                    0,
                    0,
                    goodsType,
                    fontSizeMid,
                    isUnderLine,
                    isUnderLine,
                    0,
                    0,
                    IBasePrinter.PRotate.Rotate_0
            );
        }else {
            printer.drawText(
                    292,
                    y1,
                    top_right_x,
                    y2,
                    IBasePrinter.PAlign.CENTER,
                    IBasePrinter.PAlign.CENTER,
                    0,
                    0,
                    goodsType,
                    fontSizeMid,
                    isUnderLine,
                    isUnderLine,
                    0,
                    0,
                    IBasePrinter.PRotate.Rotate_0
            );
        }


    }

    /**
     * 绘制第2行 编码及转/退标识
     */
    private static void drawRow2Content(IBasePrinter printer, String code, String goodsType,String returnMark) {
        // Same product-name test as drawRow1Content. Here it controls the second flag of the code
        // text.
        boolean isMark = goodsType.contains("定时达") || goodsType.contains("MiNi小包")
                || goodsType.contains("MiNi电商小包");
        int isUnderLine = isMark ? 1 : 0;//是否加粗标记
        // Row 1 spans y 88..152. Its text box, 88..430, stays left of the right column at 432.
        int y1 = margin_vertical + row_height[0];
        int y2 = y1 + row_height[1];
        String address = "";
        // returnMark selects a suffix: null or empty adds nothing, "0" adds 转, and any other value
        // adds 退. For example, code "A12" with returnMark "1" prints "A12退".
        if (!TextUtils.isEmpty(returnMark)) {
            if (returnMark.equals("0")) {
                address = "转";
            } else {
                address = "退";
            }
        }
        // Only the font size differs by make: 24 for SP, 28 for ZP, 36 otherwise.
        if (pType == IBasePrinter.PrintManufacturer.SP){
            printer.drawText(
                    88,
                     y1 ,
                    430,
                    y2 ,
                    IBasePrinter.PAlign.CENTER,
                    IBasePrinter.PAlign.CENTER,
                    0,
                    0,
                    code + address,
                    sp_fontSizeBig,
                    1,
                    isUnderLine,
                    0,
                    0,
                    IBasePrinter.PRotate.Rotate_0
            );
        }else if (pType == IBasePrinter.PrintManufacturer.ZP){
            printer.drawText(
                    88,
                    y1 ,
                    430,
                    y2 ,
                    IBasePrinter.PAlign.CENTER,
                    IBasePrinter.PAlign.CENTER,
                    0,
                    0,
                    code + address,
                    28,
                    1,
                    isUnderLine,
                    0,
                    0,
                    IBasePrinter.PRotate.Rotate_0
            );
        }else {
            printer.drawText(
                    88,
                    y1 ,
                    430,
                    y2 ,
                    IBasePrinter.PAlign.CENTER,
                    IBasePrinter.PAlign.CENTER,
                    0,
                    0,
                    code + address,
                    fontSizeBig,
                    1,
                    isUnderLine,
                    0,
                    0,
                    IBasePrinter.PRotate.Rotate_0
            );
        }
    }


    /**
     * Prints four cell titles, each split over two lines: the first two characters in the upper
     * half of x 24..104 and the rest in the lower half. It starts at row 2 (y 152). For i = 0, row
     * 2 spans 152..216 and the midpoint y4 is 184, so "目的分拨" prints "目的" above and "分拨" below.
     */
    private static void drawLableText(IBasePrinter printer) {
        String[] texts = {"目的分拨", "到达网点", "路径", "详细地址",};
        int y1 = margin_vertical + row_height[0] + row_height[1];
        for (int i = 0; i < texts.length; i++) {
            // Each title needs at least two characters or substring throws; all four here have
            // four.
            String text1 = texts[i].substring(0, 2); // 前两个字
            String text2 = texts[i].substring(2); // 其余文字
            // y2 and y3 both hold the bottom of the current row. Heights come from rows 2..5 (64,
            // 64, 64, 80), and y3 becomes the next row's top at the end of the loop.
            int y2 = y1 + row_height[i + 2];
            int y3 = y1 + row_height[i + 2];
            int y4 = y1 + (y2 - y1) / 2;
            printer.drawText(
                    margin_horizontal,
                    y1,
                    row36_sep1_x,
                    y4,
                    IBasePrinter.PAlign.CENTER,
                    IBasePrinter.PAlign.END,
                    0,
                    0,
                    text1,
                    fontSizeSmall,
                    1,
                    0,
                    0,
                    0,
                    IBasePrinter.PRotate.Rotate_0
            );
            printer.drawText(
                    margin_horizontal,
                    y4,
                    row36_sep1_x,
                    y2,
                    IBasePrinter.PAlign.CENTER,
                    IBasePrinter.PAlign.START,
                    0,
                    0,
                    text2,
                    fontSizeSmall,
                    1,
                    0,
                    0,
                    0,
                    IBasePrinter.PRotate.Rotate_0
            );
            y1 = y3;
        }
    }

    /**
     * 绘制各行文本内容
     */
    private static void drawContentText(IBasePrinter printer,
                                        String destCenter,
                                        String routeText,
                                        String addressPhone,
                                        String detailAddress,
                                        String center1,
                                        String center2,
                                        String center3,
                                        String center4,
                                        String center5,
                                        Context context, String goodsType, String windFlag, String extra, String arriveSite, String transit1, String transit2, String transit3, String transit4, String transit5) {

        // Same product-name test, used for the destination text.
        boolean isMark = goodsType.contains("定时达") || goodsType.contains("MiNi小包")
                || goodsType.contains("MiNi电商小包");
        int isUnderLine = isMark ? 1 : 0;//是否加粗标记

        // Only the exact string "1" sets the wind flag, and windFlag must be non-null. isWind is
        // passed with the address and phone text.
        boolean wtFlag = windFlag.equals("1") ? true : false;
        int isWind = wtFlag ? 1 : 0;//是否风标

        // 计算每行的Y轴坐标（累加）
        int rowTop1 = margin_vertical + row_height[0];
        int rowTop2 = rowTop1 + row_height[1];
        int rowTop3 = rowTop2 + row_height[2];
        int rowTop4 = rowTop3 + row_height[3];
        int rowTop5 = rowTop4 + row_height[4];
        int rowTop6 = rowTop5 + row_height[5];
        int rowTop7 = rowTop6 + row_height[6];
        int rowTop8 = rowTop7 + row_height[7];


        // Removes every "中心" from the destination, which is then printed in row 2 (152..216), x
        // 88..430, at size 24 for SP and 36 otherwise.
        String codeDest = destCenter.replace("中心", "");
        if (pType == IBasePrinter.PrintManufacturer.SP){
            printer.drawText(
                    88,
                    rowTop2,
                    430,
                    rowTop3,
                    IBasePrinter.PAlign.CENTER,
                    IBasePrinter.PAlign.CENTER,
                    0,
                    0,
                    codeDest,
                    sp_fontSizeBig,
                    1,
                    isUnderLine,
                    0,
                    0,
                    IBasePrinter.PRotate.Rotate_0
            );
        }else {
            printer.drawText(
                    88,
                    rowTop2,
                    430,
                    rowTop3,
                    IBasePrinter.PAlign.CENTER,
                    IBasePrinter.PAlign.CENTER,
                    0,
                    0,
                    codeDest,
                    fontSizeBig,
                    1,
                    isUnderLine,
                    0,
                    0,
                    IBasePrinter.PRotate.Rotate_0
            );
        }
        // The arrival site goes in row 3 (216..280), between x 88 and 432, at size 36 on JQ, 24 on
        // SP and 28 otherwise.
        if (pType == IBasePrinter.PrintManufacturer.JQ) {
            printer.drawText(
                    88,
                    rowTop3,
                    row37_sep2_x,
                    rowTop4,
                    IBasePrinter.PAlign.CENTER,
                    IBasePrinter.PAlign.CENTER,
                    0,
                    0,
                    arriveSite,
                    fontSizeBig,
                    1,
                    0,
                    0,
                    0,
                    IBasePrinter.PRotate.Rotate_0
            );
        } else if (pType == IBasePrinter.PrintManufacturer.SP){
            printer.drawText(
                    88,
                    rowTop3,
                    row37_sep2_x,
                    rowTop4,
                    IBasePrinter.PAlign.CENTER,
                    IBasePrinter.PAlign.CENTER,
                    0,
                    0,
                    arriveSite,
                    sp_fontSizeBig,
                    1,
                    0,
                    0,
                    0,
                    IBasePrinter.PRotate.Rotate_0
            );
        }else {
            printer.drawText(
                    88,
                    rowTop3,
                    row37_sep2_x,
                    rowTop4,
                    IBasePrinter.PAlign.CENTER,
                    IBasePrinter.PAlign.CENTER,
                    0,
                    0,
                    arriveSite,
                    fontSizeMid,
                    1,
                    0,
                    0,
                    0,
                    IBasePrinter.PRotate.Rotate_0
            );
        }
        // The route text goes in row 4 (280..344) at size 28. SP passes 1 in the first flag
        // position, where the other makes pass 0.
        if (pType == IBasePrinter.PrintManufacturer.SP){
            printer.drawText(
                    88,
                    rowTop4,
                    row37_sep2_x,
                    rowTop5,
                    IBasePrinter.PAlign.CENTER,
                    IBasePrinter.PAlign.CENTER,
                    0,
                    0,
                    routeText,
                    fontSizeMid,
                    1,
                    0,
                    0,
                    0,
                    IBasePrinter.PRotate.Rotate_0
            );
        }else {
            printer.drawText(
                    88,
                    rowTop4,
                    row37_sep2_x,
                    rowTop5,
                    IBasePrinter.PAlign.CENTER,
                    IBasePrinter.PAlign.CENTER,
                    0,
                    0,
                    routeText,
                    fontSizeMid,
                    0,
                    0,
                    0,
                    0,
                    IBasePrinter.PRotate.Rotate_0
            );

        }

        // 分拨中心列表，最多5个
        int colWidth = routeSpace;

        // Non-empty centers are collected in argument order. An empty one is skipped and the later
        // ones move left; for example, an empty center1 and a center2 of "X" put X in column 0.
        List<String> thirdRow36Column2Codes = new ArrayList<>();
        if (!TextUtils.isEmpty(center1)) {
            thirdRow36Column2Codes.add(0, center1);
        }
        if (!TextUtils.isEmpty(center2)) {
            thirdRow36Column2Codes.add( center2);
        }
        if (!TextUtils.isEmpty(center3)) {
            thirdRow36Column2Codes.add( center3);
        }
        if (!TextUtils.isEmpty(center4)) {
            thirdRow36Column2Codes.add(center4);
        }
        if (!TextUtils.isEmpty(center5)) {
            thirdRow36Column2Codes.add( center5);
        }

        if (thirdRow36Column2Codes.size() > 0) {
            int codeCount = thirdRow36Column2Codes.size();
            if (codeCount > 5) {
                codeCount = 5;
            }
            for (int j = 0; j < codeCount; j++) {
                // Removes "分拨中心" from each name. A result longer than five characters is split
                // after its fourth character into two lines; five or fewer stay on one line.
                String code = thirdRow36Column2Codes.get(j).replace("分拨中心", "");
                if (code.length() > 5) {
                    // half is 64 / 2 = 32, taken from row 3's height, which equals row 6's. The
                    // split therefore falls at 488 - 32 = 456 inside row 6 (424..488). For
                    // example, ABCDEF prints ABCD on 424..456 and EF on 456..488.
                    int half = (rowTop4 - rowTop3) / 2;
                    String[] codes = new String[]{code.substring(0, 4), code.substring(4)};
                    // Columns are inset 2 on each side, so column j spans 26 + 110j to 132 + 110j.
                    printer.drawText(
                            margin_horizontal + colWidth * j + 2,
                            rowTop6,
                            margin_horizontal + colWidth * (j + 1) - 2,
                            rowTop7 - half,
                            IBasePrinter.PAlign.CENTER,
                            IBasePrinter.PAlign.CENTER,
                            0,
                            0,
                            codes[0],
                            fontSizeSmall,
                            0,
                            0,
                            0,
                            0,
                            IBasePrinter.PRotate.Rotate_0
                    );
                    printer.drawText(
                            margin_horizontal + colWidth * j + 2,
                            rowTop7 - half,
                            margin_horizontal + colWidth * (j + 1) - 2,
                            rowTop7,
                            IBasePrinter.PAlign.CENTER,
                            IBasePrinter.PAlign.CENTER,
                            0,
                            0,
                            codes[1],
                            fontSizeSmall,
                            0,
                            0,
                            0,
                            0,
                            IBasePrinter.PRotate.Rotate_0
                    );
                } else {
                    printer.drawText(
                            margin_horizontal + colWidth * j + 2,
                            rowTop6,
                            margin_horizontal + colWidth * (j + 1) - 2,
                            rowTop7,
                            IBasePrinter.PAlign.CENTER,
                            IBasePrinter.PAlign.CENTER,
                            0,
                            0,
                            code,
                            fontSizeSmall,
                            0,
                            0,
                            0,
                            0,
                            IBasePrinter.PRotate.Rotate_0
                    );
                }
            }
        }

        // Each transit value keeps its own column. A "-1" or empty value only leaves its column
        // blank, unlike the centers above. Each value must be non-null because equals is called
        // before the empty check.
        List<String> codeReal = new ArrayList<>();
        codeReal.add(transit1);
        codeReal.add(transit2);
        codeReal.add(transit3);
        codeReal.add(transit4);
        codeReal.add(transit5);
        for (int i = 0; i < codeReal.size(); i++) {
            if (codeReal.get(i).equals("-1") || TextUtils.isEmpty(codeReal.get(i))) continue;
            // Transit codes fill row 7 (488..552) using the same inset 110-wide columns.
            printer.drawText(
                    margin_horizontal + routeSpace * i + 2,
                    rowTop7,
                    margin_horizontal + routeSpace * (i + 1) - 2,
                    rowTop8,
                    IBasePrinter.PAlign.CENTER,
                    IBasePrinter.PAlign.CENTER,
                    0,
                    0,
                    codeReal.get(i),
                    fontSizeSmall,
                    0,
                    0,
                    0,
                    0,
                    IBasePrinter.PRotate.Rotate_0
            );
        }
        // 详细地址
        printer.drawText(
                margin_horizontal + 84,
                rowTop5 + 10,
                row37_sep2_x,
                rowTop6 - 10,
                IBasePrinter.PAlign.START,
                IBasePrinter.PAlign.CENTER,
                0,0, detailAddress,
                fontSizeSmall,
                0,
                0,
                0,
                0,
                IBasePrinter.PRotate.Rotate_0
        );
        // 格式为 "地址(电话)"，分两行绘制
        int index = addressPhone.indexOf("(");
        int ib = (bottom_left_y - rowTop8) / 2;
        // addressPhone must contain "(", because indexOf otherwise returns -1 and substring(0, -1)
        // throws. The phone runs from after the first "(" to one character before the end. For
        // example, "Depot(0101)" gives address "Depot" and phone "0101".
        String address = addressPhone.substring(0, index);
        String phone = addressPhone.substring(index + 1, addressPhone.length() - 1);
        printer.drawText(
                margin_horizontal,
                rowTop8 + 8,
                top_right_x - 362,
                rowTop8 + 8 + ib,
                IBasePrinter.PAlign.CENTER,
                IBasePrinter.PAlign.CENTER,
                0,
                0,
                address,
                fontSizeSmall,
                0,
                isWind,
                0,
                0,
                IBasePrinter.PRotate.Rotate_0
        );
        printer.drawText(
                margin_horizontal,
                rowTop8 + 8 + ib,
                top_right_x - 362,
                bottom_left_y,
                IBasePrinter.PAlign.CENTER,
                IBasePrinter.PAlign.START,
                0,
                0,
                phone,
                fontSizeSmall,
                0,
                isWind,
                0,
                0,
                IBasePrinter.PRotate.Rotate_0
        );

    }


    /**
     * 绘制右侧列内容（件数、编码、费用、重量体积）
     */
    private static void draw37Column3Content(IBasePrinter printer, String totalPieces, String pieceNo, String checkCode,
                                             String goodsWeight, String goodsType,String packageFee,String goodsVolume,String codMoney) {

        // Same product-name test, applied to the piece count and the check code.
        boolean isMark = goodsType.contains("定时达") || goodsType.contains("MiNi小包")
                || goodsType.contains("MiNi电商小包");
        int isUnderLine = isMark ? 1 : 0;//是否加粗标记

        // 第1行
        int y1 = margin_vertical + row_height[0];
        // y1..y5 are 88, 152, 216, 280 and 344, the tops of rows 1 to 5. The right parts of rows 1
        // to 4 form this column's four cells.
        int y2 = y1 + row_height[1];
        // 第2行
        int y3 = y2 + row_height[2];
        // 第3行
        int y4 = y3 + row_height[3];
        // 第4行
        int y5 = y4 + row_height[4];
        // The piece text is pieceNo/totalPieces, for example "2/5".
        String tsStr = pieceNo + "/" + totalPieces ;

        // Font size by make is 36 for JQ, 24 for SP and 28 otherwise. For other makes, a pieceNo
        // of two or more characters, such as "12" in "12/20", switches the first alignment to END.
        if (pType == IBasePrinter.PrintManufacturer.JQ) {
            printer.drawText(
                    row37_sep2_x,
                    y1,
                    top_right_x,
                    y2,
                    IBasePrinter.PAlign.CENTER,
                    IBasePrinter.PAlign.CENTER,
                    0,0,
                    tsStr,
                    fontSizeBig,
                    1,
                    isUnderLine,
                    0,
                    0,
                    IBasePrinter.PRotate.Rotate_0
            );
        }else if (pType == IBasePrinter.PrintManufacturer.SP){
            printer.drawText(
                    row37_sep2_x,
                    y1,
                    top_right_x,
                    y2,
                    IBasePrinter.PAlign.CENTER,
                    IBasePrinter.PAlign.CENTER,
                    0,
                    0,
                    tsStr,
                    sp_fontSizeBig,
                    1,
                    isUnderLine,
                    0,
                    0,
                    IBasePrinter.PRotate.Rotate_0
            );
        }else {
            printer.drawText(
                    row37_sep2_x,
                    y1,
                    top_right_x,
                    y2,
                    pieceNo.length() > 1 ? IBasePrinter.PAlign.END : IBasePrinter.PAlign.CENTER,
                    IBasePrinter.PAlign.CENTER,
                    0,
                    0,
                    tsStr,
                    fontSizeMid,
                    1,
                    isUnderLine,
                    0,
                    0,
                    IBasePrinter.PRotate.Rotate_0
            );
        }

        // 第2行
        if (checkCode.length() > 6) {
            // Check codes longer than six characters wrap after the sixth. ib = (280 - 216) / 2 =
            // 32, so in row 2 (152..216) the first part spans 155..184 and the rest 184..216. For
            // example, "ABCDEFGH" prints ABCDEF then GH, while up to six characters print on one
            // line in 155..216.
            int ib = (y4 - y3) / 2;
            String[] checkCodeList = new String[]{checkCode.substring(0, 6), checkCode.substring(6)};
            printer.drawText(
                    row37_sep2_x,
                    y2 + 3,
                    top_right_x,
                    y3 - ib,
                    IBasePrinter.PAlign.CENTER,
                    IBasePrinter.PAlign.CENTER,
                    0,
                    0,
                    checkCodeList[0],
                    fontSizeSmall,
                    1,
                    isUnderLine,
                    0,
                    0,
                    IBasePrinter.PRotate.Rotate_0
            );
            printer.drawText(
                    row37_sep2_x,
                    y2 + ib,
                    top_right_x,
                    y3,
                    IBasePrinter.PAlign.CENTER,
                    IBasePrinter.PAlign.CENTER,
                    0,
                    0,
                    checkCodeList[1],
                    fontSizeSmall,
                    1,
                    isUnderLine,
                    0,
                    0,
                    IBasePrinter.PRotate.Rotate_0
            );
        } else {
            printer.drawText(
                    row37_sep2_x,
                    y2 + 3 ,
                    top_right_x,
                    y3,
                    IBasePrinter.PAlign.CENTER,
                    IBasePrinter.PAlign.CENTER,
                    0,
                    0,
                    checkCode,
                    fontSizeSmall,
                    1,
                    isUnderLine,
                    0,
                    0,
                    IBasePrinter.PRotate.Rotate_0
            );
        }
        // 第3行
        printer.drawText(
                row37_sep2_x,
                y3,
                top_right_x - 72,
                y4,
                IBasePrinter.PAlign.CENTER,
                IBasePrinter.PAlign.CENTER,
                0,
                0,
                packageFee,
                fontSizeSmall,
                1,
                0,
                0,
                0,
                IBasePrinter.PRotate.Rotate_0
        );
        // The fee cell is split at x 504, the divider drawn in drawVerticalSeparator. packageFee
        // goes in 432..504 and codMoney in 504..576, with a null or empty codMoney printed as an
        // empty string.
        printer.drawText(
                top_right_x - 72,
                y3,
                top_right_x,
                y4,
                IBasePrinter.PAlign.CENTER,
                IBasePrinter.PAlign.CENTER,
                0,
                0, TextUtils.isEmpty(codMoney) ? "" :codMoney,
                fontSizeSmall,
                1,
                0,
                0,
                0,
                IBasePrinter.PRotate.Rotate_0
        );

        // 第4行
        String goodsWeightText = "";
        String goodsVolumeText = "";
        // A weight that already contains "kg" is kept as is, any other value gets "kg" appended,
        // and an empty value falls back to "0" with no unit.
        if (!TextUtils.isEmpty(goodsWeight)) {
            if (goodsWeight.contains("kg")) {
                goodsWeightText = goodsWeight;
            } else {
                goodsWeightText = goodsWeight + "kg";
            }
        } else {
            goodsWeightText = "0";
        }

        // The volume gets "m3" appended, or stays empty when missing.
        if (!TextUtils.isEmpty(goodsVolume)) {
            goodsVolumeText = goodsVolume + "m3";
        } else {
            goodsVolumeText = "";
        }
        // Row 4 (280..344) is halved at 312, with weight on top and volume below. A "/" joins them
        // only when a volume is present. For example, weight "3.5" and volume "0.02" give "3.5kg/"
        // over "0.02m3", while no volume gives "3.5kg" above an empty line.
        int ib = (y5 - y4) / 2;
        String temp = TextUtils.isEmpty(goodsVolume) ? goodsWeightText : goodsWeightText + "/";
        printer.drawText(
                row37_sep2_x,
                y4,
                top_right_x,
                y5 - ib,
                IBasePrinter.PAlign.CENTER,
                IBasePrinter.PAlign.CENTER,
                0,
                0,
                temp,
                fontSizeSmall,
                0,
                0,
                0,
                0,
                IBasePrinter.PRotate.Rotate_0
        );
        printer.drawText(
                row37_sep2_x,
                y4 + ib ,
                top_right_x,
                y5,
                IBasePrinter.PAlign.CENTER,
                IBasePrinter.PAlign.CENTER,
                0,
                0,
                goodsVolumeText,
                fontSizeSmall,
                0,
                0,
                0,
                0,
                IBasePrinter.PRotate.Rotate_0
        );

    }

    /**
     * 绘制主运单条形码及竖向条形码
     */
    private static void drawBarcodeContent(IBasePrinter printer, String waybillNo) {


        // 计算条形码区域顶部Y坐标（累加）
        int rowTop10 = margin_vertical + row_height[0] + row_height[1] + row_height[2] + row_height[3] + row_height[4] + row_height[5] + row_height[6]+row_height[7]+3;
        // rowTop10 is 552 + 3 = 555, three below the top of the last row, and barcodeY adds
        // another 3 for 558. The waybill text sits under the bars, from 558 + 64 + 3 = 625 down to
        // 688, in x 168..576.
        int barcodeY = rowTop10 + 3;

        // 绘制运单号文本
        printer.drawText(
                168,
                barcodeY + vbarcode_height + 3,
                top_right_x,
                bottom_right_y,
                IBasePrinter.PAlign.CENTER,
                IBasePrinter.PAlign.CENTER,
                0,
                0,
                waybillNo,
                fontSizeSmall,
                0,
                0,
                0,
                0,
                IBasePrinter.PRotate.Rotate_0
        );

        // 绘制主运单条形码
        printer.drawBarCode(
                168,
                rowTop10,
                top_right_x,
                bottom_right_y,
                IBasePrinter.PAlign.CENTER,
                IBasePrinter.PAlign.START,
                0,
                barcodeY,
                waybillNo.replace(" ", ""),
                IBasePrinter.PBarcodeType.CODE128,
                1,
                64,
                IBasePrinter.PRotate.Rotate_0
        );

        // ZP prints get the rotated barcode from drawLeftBarcodeContent. Other makes draw it
        // rotated 90 degrees in x 64..408 of row 1 (88..152), starting at y 91 with bar height 56.
        // Both barcodes encode waybillNo with spaces removed, while the printed text keeps them.
        if (pType == IBasePrinter.PrintManufacturer.ZP) {
            drawLeftBarcodeContent(printer, waybillNo);
        } else {
            int y1 = margin_vertical + row_height[0];
            int y2 = y1 + row_height[1];

            printer.drawBarCode(
                    64,//from_x
                    y1,
                    408,//end_x
                    y2,
                    IBasePrinter.PAlign.CENTER,
                    IBasePrinter.PAlign.START,
                    0,
                    y1 + 3,
                    waybillNo.replace(" ", ""),
                    IBasePrinter.PBarcodeType.CODE128,
                    1,
                    vbarcode_height - 8,
                    IBasePrinter.PRotate.Rotate_90
            );
        }
    }

    /**
     * 绘制竖向条形码
     *
     * @param printer
     */
    private static void drawLeftBarcodeContent(IBasePrinter printer, String waybillNo) {
        // y is 344, the top of row 5, so the call receives 32, 384, 344 and 464 as its four region
        // values, with bar height 48 and a 90-degree rotation.
        int y = margin_vertical + row_height[0] + row_height[1] + row_height[2] + row_height[3] + row_height[4];
        printer.drawBarCode(
                top_left_x + 8,//from_x
                y + 40,
                y,
                y + row_height[5] + 40,
                IBasePrinter.PAlign.START,
                IBasePrinter.PAlign.START,
                0,
                0,
                waybillNo.replace(" ", ""),
                IBasePrinter.PBarcodeType.CODE128,
                1,
                vbarcode_height - 16,
                IBasePrinter.PRotate.Rotate_90
        );
    }


    /**
     * 判断是否是小货（平均每件重量不超过阈值）
     *
     * @param goodsWeight
     * @param totalPieces
     * @return
     */
    private static boolean isSmallCargo(String goodsWeight, String totalPieces, Context context, String smallCargo) {

        // A null or empty threshold becomes 0, so without smallCargo only an average of zero or
        // less counts as small.
        if (TextUtils.isEmpty(smallCargo)) smallCargo = "0";
        try {
            // Both weight and pieces are required; otherwise the method returns false.
            if (!TextUtils.isEmpty(goodsWeight) && !TextUtils.isEmpty(totalPieces)) {
                // A "kg" unit is removed before parsing, so "6kg" becomes 6.0.
                if (goodsWeight.contains("kg")) {
                    goodsWeight = goodsWeight.replace("kg", "");
                }
                double weight = Double.parseDouble(goodsWeight);
                int pieces = Integer.parseInt(totalPieces);
                // This is a double division: "6kg" over "3" pieces gives 2.0, which counts as
                // small under a threshold of "2". Zero pieces yields Infinity or NaN, and neither
                // compares as at most a finite threshold, so the result is false.
                double avgWeight = weight / pieces;     //平均每件重量
                double smallCargoFlag = Double.parseDouble(smallCargo);
                if (avgWeight <= smallCargoFlag) {
                    return true;
                }
            }
        } catch (Exception e) {
            // A parse failure, such as "abc" for the weight or "2.5" for the pieces, lands here,
            // and the method falls through to false.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Loads the drawable named "small" from the app's own package as a bitmap. getIdentifier
     * returns 0 when no such resource exists, and openRawResource then throws
     * Resources.NotFoundException. The stream is closed in finally whether or not decoding
     * succeeds.
     */
    private static Bitmap getBitmap(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        int resID = context.getResources().getIdentifier("small", "drawable", appInfo.packageName);

        InputStream is = context.getResources().openRawResource(resID);
        BitmapDrawable bmpDraw;
        try {
            bmpDraw = new BitmapDrawable(is);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Bitmap bmp = bmpDraw.getBitmap();
        return bmp;
    }


}

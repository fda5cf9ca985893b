/*
 * Prints a handover sheet on a 600 by 720 page. doPrint sets up the page and draws the grid lines
 * first. It then fills the rows: print time, two names joined by a short bar, the plate number, a
 * block of totals, and finally a title with a CODE128 barcode and the code as text, before calling
 * print. Each row's top is found by adding row_height entries to top_left_y, so changing one
 * height moves every row below it. The static pType picks offsets and fonts. Rows 1, 2, 3 and 5
 * are drawn only for JQ and ZP, while the grid and the totals are drawn for every value.
 */
package com.bramevia.zsan.plugin.bluetooth.common.printmethod;

import android.content.Context;

import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter;

/**
 * 交接单打印。
 */
public class ANPrintUtils15 {

    /**
     * Sizes are multiples of 8: the page is 75*8 = 600 by 90*8 = 720, and the margins are 24
     * across and 32 down.
     */
    private static final int MULTIPLE = 8;

    private static final int row1_icon_width = 34 * MULTIPLE;
    private static final int routeSpace = 110;
    /**
     * Starting from top_left_y = 32, these heights put row tops at 32, 112, 192, 240, 304, 368 and
     * 432.
     */
    private static final int[] row_height = {10 * MULTIPLE, 10 * MULTIPLE, 6 * MULTIPLE, 8 * MULTIPLE,
            8 * MULTIPLE, 8 * MULTIPLE, 52 * MULTIPLE};

    private static final int page_width = 75 * MULTIPLE;
    private static final int page_height = 90 * MULTIPLE;

    private static final int line_width_border = 2;
    private static final int line_width_separator = 1;

    private static final int margin_horizontal = 3 * MULTIPLE;
    private static final int margin_vertical = 4 * MULTIPLE;

    private static final int top_left_x = margin_horizontal;
    private static final int top_left_y = margin_vertical;
    /**
     * 576 is the right edge of most text boxes, and top_right_x / 2 = 288 divides the totals grid
     * into two columns.
     */
    private static final int top_right_x = page_width - margin_horizontal;
    private static final int top_right_y = margin_vertical;
    private static final int bottom_left_x = margin_horizontal;
    private static final int bottom_left_y = page_height - margin_vertical;

    private static final int bottom_right_x = page_width - margin_horizontal;
    private static final int bottom_right_y = page_height - margin_vertical;
    private static final int border_width = page_width - 2 * margin_horizontal;

    private static final int border_height = page_height - 2 * margin_vertical;

    private static final int row1_sep1_x = margin_horizontal + row1_icon_width;
    private static final int row36_sep1_x = margin_horizontal + 10 * MULTIPLE;
    private static final int row36_column1_width = row36_sep1_x - margin_horizontal;
    private static final int row37_sep2_x = margin_horizontal + 51 * MULTIPLE;
    private static final int row37_column3_width = bottom_right_x - row37_sep2_x;

    /**
     * Equals row_height[5] = 64 and sets how far the outer vertical lines reach below the two
     * split rows.
     */
    private static final int vbarcode_height = row_height[5];

    public static final int sp_fontSizeBig = 24;
    public static final int fontSizeBig = 36;
    public static final int fontSizeMid = 28;
    public static final int fontSizeSmall = 20;

    private static final int column2_start_x = top_left_x + 24 * MULTIPLE;
    /**
     * Shared by every call; it starts as JQ and changes only through setPrinterType.
     */
    private static IBasePrinter.PrintManufacturer pType = IBasePrinter.PrintManufacturer.JQ;//打印机型号


    /**
     * endName and code must be non-null, because drawRow2Content calls length() on both. barcode
     * must be non-null for JQ and ZP, because replace is called on it there. num is printed after
     * the plate label, and printTime goes to the top-right corner.
     */
    public static void doPrint(Context mContext, IBasePrinter mIBASEPTemplate, String num, String barcode,
                               String code, String startName, String allWeight, String totalSum,
                               String totalPice, String nextName, String volume, String badWeight,
                               String endName, String printTime) {
        // Every element drawn below is placed on this 600 by 720 page.
        mIBASEPTemplate.pageSetup(0, 0, page_width, page_height);

        // Grid lines go down before any text, so text boxes sit inside the cells these lines form.
        drawHorizontalSeparator(mIBASEPTemplate);
        drawVerticalSeparator(mIBASEPTemplate);

        // The rows are drawn in doPrint's own order, not the order of their row numbers; each one
        // finds its position from row_height by itself.
        drawRow1Content(mContext, mIBASEPTemplate, printTime);
        drawRow2Content(mIBASEPTemplate, endName, code);
        drawRow3Content(mIBASEPTemplate, num);
        // Arguments map by position: totalSum is the ticket count, totalPice the piece count,
        // badWeight the total weight, volume the total volume and allWeight the settlement weight.
        drawRow6Content(mIBASEPTemplate, totalSum, totalPice, badWeight, volume, allWeight, nextName);
        // Draws the title, barcode and code text, all measured down from the top of the settlement
        // row at 368.
        drawRow5Content(mIBASEPTemplate, barcode);

        // Sent only after all rows are drawn.
        mIBASEPTemplate.print();

    }

    /**
     * Affects every later doPrint of this class.
     */
    public static void setPrinterType(IBasePrinter.PrintManufacturer printType) {
        pType = printType;
    }

    private static void drawBorder(IBasePrinter mIBASEPTemplate) {
        mIBASEPTemplate.drawBorder(line_width_border, top_left_x, top_left_y + row_height[0], top_right_x, bottom_right_y);
    }


    /**
     * Rows 0 and 1 get no line. The loop adds each height before drawing, so with heights 48, 64,
     * 64 and 64 it draws full-width lines at 240, 304, 368 and 432. The last row, 416 high, is
     * skipped by the length - 1 bound.
     */
    private static void drawHorizontalSeparator(IBasePrinter mIBASEPTemplate) {
        int height = top_left_y + row_height[0] + row_height[1];
        for (int i = 2; i < row_height.length - 1; i++) {
            height += row_height[i];
            mIBASEPTemplate.drawLine(line_width_border, top_left_x, height, top_right_x, height);
        }
    }

    private static void drawVerticalSeparator(IBasePrinter mIBASEPTemplate) {
        // 32 + 80 + 80 + 48 = 240, the top of the first grid row.
        int startHeight = top_left_y + row_height[0] + row_height[1] + row_height[2];
        // 240 + 64 + 64 + 64 = 432, matching the last horizontal line.
        int endHeight = startHeight + row_height[3] + row_height[4] + vbarcode_height;

        // The left and right lines run the full 240 to 432 span, closing the three grid rows.
        mIBASEPTemplate.drawLine(line_width_border, top_left_x, startHeight, top_left_x, endHeight);
        // The middle line at x 288 stops at 368. It splits only the two rows from 240 to 368,
        // leaving the row from 368 to 432 whole for the settlement weight.
        mIBASEPTemplate.drawLine(line_width_border, top_right_x / 2, startHeight, top_right_x / 2, startHeight + row_height[3] + row_height[4]);
        mIBASEPTemplate.drawLine(line_width_border, top_right_x, startHeight, top_right_x, endHeight);

    }

    /**
     * The label and its value sit in x 304 to 576. JQ uses y 40 to 56 for the label and 64 to 80
     * for the value; ZP uses 24 to 48 and 56 to 88. Any other pType draws nothing here.
     */
    private static void drawRow1Content(Context mContext, IBasePrinter mIBASEPTemplate, String printdate) {

        if (pType == IBasePrinter.PrintManufacturer.JQ) {
            //drawText(x1,y1,x2,y2.....)(x1,y1)--- 距离x,y
            // 是距离左上角的，x2,y2---是距离左上角的的 y1，y2最好是相邻的数据，这样比较稳定
            mIBASEPTemplate.drawText(
                    304,
                    5 * MULTIPLE,
                    top_right_x,
                    7 * MULTIPLE,
                    IBasePrinter.PAlign.START,
                    IBasePrinter.PAlign.CENTER,
                    0,
                    0,
                    "打印时间",
                    fontSizeSmall,
                    0,
                    0,
                    0,
                    0,
                    IBasePrinter.PRotate.Rotate_0);
            mIBASEPTemplate.drawText(
                    304,
                    8 * MULTIPLE,
                    top_right_x,
                    10 * MULTIPLE,
                    IBasePrinter.PAlign.START,
                    IBasePrinter.PAlign.CENTER,
                    0,
                    0,
                    printdate,
                    fontSizeSmall,
                    0,
                    0,
                    0,
                    0,
                    IBasePrinter.PRotate.Rotate_0);
        } else if (pType == IBasePrinter.PrintManufacturer.ZP) {
            mIBASEPTemplate.drawText(
                    304,
                    3 * MULTIPLE,
                    top_right_x,
                    6 * MULTIPLE,
                    IBasePrinter.PAlign.START,
                    IBasePrinter.PAlign.CENTER,
                    0,
                    0,
                    "打印时间",
                    fontSizeSmall,
                    0,
                    0,
                    0,
                    0,
                    IBasePrinter.PRotate.Rotate_0);
            mIBASEPTemplate.drawText(
                    304,
                    7 * MULTIPLE,
                    top_right_x,
                    11 * MULTIPLE,
                    IBasePrinter.PAlign.START,
                    IBasePrinter.PAlign.CENTER,
                    0,
                    0,
                    printdate,
                    fontSizeSmall,
                    0,
                    0,
                    0,
                    0,
                    IBasePrinter.PRotate.Rotate_0);
        }
    }

    /**
     * Row 2 spans y 112 to 192. Each name is cut to its first five chars, so "ABCDEFG" prints as
     * "ABCDE"; anything of five chars or fewer is kept whole.
     */
    private static void drawRow2Content(IBasePrinter mIBASEPTemplate, String codePoint1, String codePoint2) {
        int startHeight = top_left_y + row_height[0];
        int endHeight = startHeight + row_height[1];
        String codePoint11 = codePoint1;
        String codePoint22 = codePoint2;
        if (codePoint2.length() > 5) {
            codePoint22 = codePoint2.substring(0, 5);
        }
        if (codePoint1.length() > 5) {
            codePoint11 = codePoint1.substring(0, 5);
        }
        if (pType == IBasePrinter.PrintManufacturer.JQ) {
            // For JQ the left name is end-aligned in a box ending at 248 (288 - 40). The 4-wide
            // bar runs from 256 to 320 at y 148, and the right name starts at 328 (288 + 40). This
            // leaves a gap of 8 on each side of the bar.
            mIBASEPTemplate.drawText(
                    top_left_x,
                    startHeight,
                    top_right_x / 2 - 40,
                    endHeight,
                    IBasePrinter.PAlign.END,
                    IBasePrinter.PAlign.CENTER,
                    0,
                    0,
                    codePoint11,
                    fontSizeSmall,
                    1,
                    0,
                    0,
                    0,
                    IBasePrinter.PRotate.Rotate_0);

            mIBASEPTemplate.drawLine(4,
                    top_right_x / 2 - 32,
                    startHeight + 36,
                    top_right_x / 2 + 32,
                    startHeight + 36);

            // Start-aligned, so the right name grows rightwards away from the bar.
            mIBASEPTemplate.drawText(
                    top_right_x / 2 + 40,
                    startHeight,
                    top_right_x,
                    endHeight,
                    IBasePrinter.PAlign.START,
                    IBasePrinter.PAlign.CENTER,
                    0,
                    0,
                    codePoint22,
                    fontSizeSmall, 1,
                    0,
                    0,
                    0,
                    IBasePrinter.PRotate.Rotate_0);
        } else if (pType == IBasePrinter.PrintManufacturer.ZP) {
            // ZP raises both boxes by 16, to y 96 to 176, and centres the names in x 8 to 248 and
            // 312 to 576. The bar is shorter, from 264 to 312 at y 136.
            mIBASEPTemplate.drawText(
                    top_left_x - 16,
                    startHeight - 16,
                    top_right_x / 2 - 40,
                    endHeight - 16,
                    IBasePrinter.PAlign.CENTER,
                    IBasePrinter.PAlign.CENTER,
                    0,
                    0,
                    codePoint11,
                    fontSizeSmall,
                    1,
                    0,
                    0,
                    0,
                    IBasePrinter.PRotate.Rotate_0);
            mIBASEPTemplate.drawLine(4,
                    top_right_x / 2 - 24,
                    startHeight + 24,
                    top_right_x / 2 + 24,
                    startHeight + 24);

            mIBASEPTemplate.drawText(
                    top_right_x / 2 + 24,
                    startHeight - 16,
                    top_right_x,
                    endHeight - 16,
                    IBasePrinter.PAlign.CENTER,
                    IBasePrinter.PAlign.CENTER,
                    0,
                    0,
                    codePoint22,
                    fontSizeSmall,
                    1,
                    0,
                    0,
                    0,
                    IBasePrinter.PRotate.Rotate_0);
        }
    }

    /**
     * Row 3 spans y 192 to 240, and the text box is drawn from 184 to 224. The two printer
     * branches differ only in font: 36 for JQ and 28 for ZP.
     */
    private static void drawRow3Content(IBasePrinter mIBASEPTemplate, String code) {
        int startHeight = top_left_y + row_height[0] + row_height[1];
        int endHeight = startHeight + row_height[2];

        if (pType == IBasePrinter.PrintManufacturer.JQ) {
            mIBASEPTemplate.drawText(
                    top_left_x,
                    startHeight - 8,
                    top_right_x,
                    endHeight - 16,
                    IBasePrinter.PAlign.CENTER,
                    IBasePrinter.PAlign.START,
                    0,
                    0,
                    "车牌号：" + code,
                    fontSizeBig,
                    0,
                    0,
                    0,
                    0,
                    IBasePrinter.PRotate.Rotate_0);
        } else if (pType == IBasePrinter.PrintManufacturer.ZP) {
            mIBASEPTemplate.drawText(
                    top_left_x,
                    startHeight - 8,
                    top_right_x,
                    endHeight - 16,
                    IBasePrinter.PAlign.CENTER,
                    IBasePrinter.PAlign.START,
                    0,
                    0,
                    "车牌号：" + code,
                    fontSizeMid,
                    0,
                    0,
                    0,
                    0,
                    IBasePrinter.PRotate.Rotate_0);
        }
    }

    private static void drawRow4Content(IBasePrinter mIBASEPTemplate, String circuit, int fontSize) {
        int startHeight = top_left_y + row_height[0] + row_height[1] + row_height[2];
        int endHeight = startHeight + row_height[3];

        mIBASEPTemplate.drawText(
                top_left_x,
                startHeight,
                top_left_x + top_right_x / 3,
                endHeight,
                IBasePrinter.PAlign.CENTER,
                IBasePrinter.PAlign.CENTER,
                0,
                0,
                "下一站",
                fontSize,
                0,
                0,
                0,
                0,
                IBasePrinter.PRotate.Rotate_0);

        mIBASEPTemplate.drawText(
                top_left_x + top_right_x / 3,
                startHeight,
                top_right_x,
                endHeight,
                IBasePrinter.PAlign.CENTER,
                IBasePrinter.PAlign.CENTER,
                0,
                0,
                circuit,
                fontSize,
                0,
                0,
                0,
                0,
                IBasePrinter.PRotate.Rotate_0);
    }

    /**
     * startHeight = 32 + 80 + 80 + 48 + 64 + 64 = 368. On JQ the title takes 448 to 512, the
     * barcode 528 to 608 and the code text 624 to 648.
     */
    private static void drawRow5Content(IBasePrinter mIBASEPTemplate, String codePoint) {
        int startHeight = top_left_y + row_height[0] + row_height[1] + row_height[2] + row_height[3] + row_height[4];
        // ZP moves the title and text 16 left, prints the title in sp_fontSizeBig + 4 = 28, puts
        // the code text at 632 to 656 and starts the barcode at x -16 (24 - 40).
        if (pType == IBasePrinter.PrintManufacturer.JQ) {
            mIBASEPTemplate.drawText(
                    top_left_x,
                    startHeight + 10 * MULTIPLE,
                    top_right_x,
                    startHeight + 18 * MULTIPLE,
                    IBasePrinter.PAlign.CENTER,
                    IBasePrinter.PAlign.CENTER,
                    0,
                    0,
                    "交接单",
                    fontSizeBig,
                    1,
                    0,
                    0,
                    0,
                    IBasePrinter.PRotate.Rotate_0);
            // Spaces are removed only for the barcode, so "12 34" is encoded as "1234" while the
            // text line below still shows "12 34".
            mIBASEPTemplate.drawBarCode(
                    top_left_x,
                    startHeight + 20 * MULTIPLE,
                    top_right_x,
                    startHeight + 30 * MULTIPLE,
                    IBasePrinter.PAlign.CENTER,
                    IBasePrinter.PAlign.CENTER,
                    0,
                    startHeight + 20 * MULTIPLE,
                    codePoint.replace(" ", ""),
                    IBasePrinter.PBarcodeType.CODE128,
                    2,
                    80,
                    IBasePrinter.PRotate.Rotate_0);

            mIBASEPTemplate.drawText(
                    top_left_x,
                    startHeight + 32 * MULTIPLE,
                    top_right_x,
                    startHeight + 35 * MULTIPLE,
                    IBasePrinter.PAlign.CENTER,
                    IBasePrinter.PAlign.CENTER,
                    0,
                    0,
                    codePoint,
                    fontSizeMid,
                    1,
                    0,
                    0,
                    0,
                    IBasePrinter.PRotate.Rotate_0);
        } else if (pType == IBasePrinter.PrintManufacturer.ZP) {
            //交接单
            mIBASEPTemplate.drawText(
                    top_left_x - 16,
                    startHeight + 10 * MULTIPLE,
                    top_right_x,
                    startHeight + 18 * MULTIPLE,
                    IBasePrinter.PAlign.CENTER,
                    IBasePrinter.PAlign.CENTER,
                    0,
                    0,
                    "交接单",
                    sp_fontSizeBig + 4,
                    1,
                    0,
                    0,
                    0,
                    IBasePrinter.PRotate.Rotate_0);

            //运单号
            mIBASEPTemplate.drawText(
                    top_left_x - 16,
                    startHeight + 33 * MULTIPLE,
                    top_right_x,
                    startHeight + 36 * MULTIPLE,
                    IBasePrinter.PAlign.CENTER,
                    IBasePrinter.PAlign.CENTER,
                    0,
                    0,
                    codePoint,
                    fontSizeSmall,
                    1,
                    0,
                    0,
                    0,
                    IBasePrinter.PRotate.Rotate_0);

            //条形码
            mIBASEPTemplate.drawBarCode(
                    top_left_x - 40,
                    startHeight + 20 * MULTIPLE,
                    top_right_x,
                    startHeight + 30 * MULTIPLE,
                    IBasePrinter.PAlign.CENTER,
                    IBasePrinter.PAlign.CENTER,
                    0,
                    0,
                    codePoint.replace(" ", ""),
                    IBasePrinter.PBarcodeType.CODE128,
                    2,
                    80,
                    IBasePrinter.PRotate.Rotate_0);

        }
    }

    /**
     * Fills the grid from drawVerticalSeparator. Tickets and pieces share 240 to 304, split at
     * 288, and weight in kg and volume in m3 share 304 to 368. The settlement weight in kg spans
     * the whole row from 368 to 432. Each text starts 16 inside its cell's left line, at x 40 or
     * 304.
     */
    private static void drawRow6Content(
            IBasePrinter mIBASEPTemplate,
            String receiveNumber,
            String packageNumber,
            String totalWeight,
            String totalVolume,
            String balanceNumber,
            String command
    ) {
        // startHeight is 240 and endHeight 304. The lower rows are found by adding row_height[3]
        // once or twice, which lines up with the drawn grid only while row_height[3], [4] and [5]
        // are all 64.
        int startHeight = top_left_y + row_height[0] + row_height[1] + row_height[2];
        int endHeight = startHeight + row_height[3];

        //总票数
        mIBASEPTemplate.drawText(
                top_left_x + 2 * MULTIPLE,
                (startHeight),
                top_right_x / 2,
                endHeight,
                IBasePrinter.PAlign.START,
                IBasePrinter.PAlign.CENTER,
                0,
                0,
                "总票数:" + receiveNumber,
                fontSizeSmall,
                0,
                0,
                0,
                0,
                IBasePrinter.PRotate.Rotate_0);

        //总件数
        mIBASEPTemplate.drawText(
                top_right_x / 2 + 2 * MULTIPLE,
                (startHeight),
                top_right_x,
                endHeight,
                IBasePrinter.PAlign.START,
                IBasePrinter.PAlign.CENTER,
                0,
                0,
                "总件数:" + packageNumber,
                fontSizeSmall,
                0,
                0,
                0,
                0,
                IBasePrinter.PRotate.Rotate_0);

        //总重量
        mIBASEPTemplate.drawText(
                top_left_x + 2 * MULTIPLE,
                (endHeight),
                top_right_x / 2,
                endHeight + row_height[3],
                IBasePrinter.PAlign.START,
                IBasePrinter.PAlign.CENTER,
                0,
                0,
                "总重量:" + totalWeight + "kg",
                fontSizeSmall,
                0,
                0,
                0,
                0,
                IBasePrinter.PRotate.Rotate_0);


        //总体积
        mIBASEPTemplate.drawText(
                top_right_x / 2 + 2 * MULTIPLE,
                (endHeight),
                top_right_x,
                endHeight + row_height[3],
                IBasePrinter.PAlign.START,
                IBasePrinter.PAlign.CENTER,
                0,
                0,
                "总体积:" + totalVolume + "m3",
                fontSizeSmall,
                0,
                0,
                0,
                0,
                IBasePrinter.PRotate.Rotate_0);

        //结算总重量：
        mIBASEPTemplate.drawText(
                top_left_x + 2 * MULTIPLE,
                (endHeight + row_height[3]),
                top_right_x,
                endHeight + 2 * row_height[3],
                IBasePrinter.PAlign.START,
                IBasePrinter.PAlign.CENTER,
                0,
                0,
                "结算总重量：" + balanceNumber + "kg",
                fontSizeSmall,
                0,
                0,
                0,
                0,
                IBasePrinter.PRotate.Rotate_0);

    }
}

/*
 * Draws a fixed label layout onto an IBasePrinter using absolute page coordinates on a 600 by 720
 * grid with a 24/32 margin. Row boundaries are cumulative sums of row_height starting at
 * margin_vertical, so drawBorder, the two separator methods and drawBarcodeContent stay aligned as
 * long as they read the same array. The methods hold no state and share only these static
 * constants. Each one issues drawLine, drawBorder, drawText or drawBarCode calls to the printer
 * passed in, and they can be called in any order.
 */
package com.bramevia.zsan.plugin.bluetooth.common.printmethod;

import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter;

/**
 * 面单绘制工具
 * 画边框、每行分隔线及条形码
 **/
public class ANPrintUtilsMethod {

    private final static int page_width = 600;

    private final static int page_height = 720;

    /**
     * Corners of the outer frame. The right x is 600-24 = 576 and the bottom y is 720-32 = 688;
     * drawBorder and the barcode boxes use bottom_right_x/y as their far edge.
     */
    private final static int top_left_x = 24;
    private final static int top_left_y = 32;
    private final static int top_right_x = page_width - top_left_x;
    private final static int top_right_y = 32;
    private final static int bottom_left_x = 24;
    private final static int bottom_left_y = page_height - top_left_y;
    private final static int bottom_right_x = page_width - top_left_x;
    private final static int bottom_right_y = page_height - top_left_y;
    //小方格缩放倍率
    private final static int MULTIPLE = 8;
    private final static int margin_horizontal = top_left_x;
    private final static int margin_vertical = top_left_y;
    private final static int line_width_border = 2;
    private final static int line_width_separator = 1;
    /*条形码高度*/
    private final static int vbarcode_height = 8 * MULTIPLE;
    /*每行高度*/
    private final static int[] row_height = {7 * MULTIPLE, 8 * MULTIPLE,
            8 * MULTIPLE, 8 * MULTIPLE, 8 * MULTIPLE, 10 * MULTIPLE,
            8 * MULTIPLE, 8 * MULTIPLE, 27 * MULTIPLE};
    private final static int border_width = page_width - 2 * margin_horizontal;
    private final static int border_height = page_height - 2 * margin_vertical;
    /*每个大方格实际宽度*/
    private final static int routeSpace = 110;

    /**
     * AMEPrinter's font tables map only these three values (36, 28, 20). Any other size, including
     * sp_fontSizeBig, falls to its default font there.
     */
    public final static int fontSizeBig = 36;
    public final static int fontSizeMid = 28;
    public final static int fontSizeSmall = 20;

    public final static int sp_fontSizeBig = 24;

    private final static int row1_icon_width = 272;

    private final static int row1_sep1_x = row1_icon_width + margin_horizontal;

    private final static int row37_column3_width = 144;
    /**
     * 600-24-144 = 432: the x where the short separators of row boundaries 1 and 3 start, and
     * where the right-hand vertical line sits.
     */
    private final static int row37_sep2_x = page_width - margin_horizontal - row37_column3_width;

    private final static int row36_column1_width = 80;
    private final static int row36_sep1_x = margin_horizontal + row36_column1_width;

    /**
     * 画边框
     **/
    public static void drawBorder(IBasePrinter printer) {
        int left = margin_horizontal;
        // The border top starts below the first row at 32+56 = 88, so row 0 sits above the frame
        // and the box is (24, 88, 576, 688).
        int top = margin_vertical + row_height[0];
        int right = bottom_right_x;
        int bottom = bottom_right_y;
        printer.drawBorder(line_width_border, left, top, right, bottom);
    }

    /**
     * 画每行分隔符
     * 思路：调用printer.drawLine。循环画8条横向打印悬切，每条悬切y轴位置在上一条悬切下方row_height[i]处
     */
    public static void drawHorizontalSeparator(IBasePrinter printer) {
        int left_x_start = margin_horizontal;
        int right_x_end = page_width - margin_horizontal;
        int now_y = margin_vertical;

        // Index runs from 0 to 7, one line per row boundary except after the last row. The
        // cumulative y values are 88, 152, 216, 280, 344, 424, 488 and 552; the first coincides
        // with the border's top edge.
        for (int index = 0; index < row_height.length - 1; index++) {
            now_y = now_y + row_height[index];
            int x_start = left_x_start;
            // Boundaries 1 and 3 (y 152 and 280) start at x 432 and span only the right column.
            // Boundaries 0, 2 and 4 start at x 91, the left vertical line, and the rest run full
            // width from 24 to 576.
            if (index == 1 || index == 3) {//2,4行横线从左向右偏移距离
                x_start = row37_sep2_x;//2,4行横线从左向右偏移距离
            } else if (index == 0 || index == 2 || index == 4) {//1 3 5行横线从左向右偏移距离
                x_start = 91;//1 3 5行分隔符距离左边界距离
            }

            printer.drawLine(line_width_border, x_start, now_y, right_x_end, now_y);
        }
    }

    /**
     * 画每列分隔符
     **/
    public static void drawVerticalSeparator(IBasePrinter printer) {

        int vertical_separator_y_start;
        int vertical_separator_y_end;

        /*左侧竖线*/
        vertical_separator_y_start = margin_vertical + row_height[0] + row_height[1] + row_height[2] + row_height[3] + row_height[4] + row_height[5];
        // The left line at x 91 runs from y 88 down to y 424, the end of row 5 (32+56+4*64+80).
        printer.drawLine(line_width_separator, 91, margin_vertical
                        + row_height[0], 91,
                vertical_separator_y_start);
        /*右侧竖线*/
        int vertical_separator_x = row37_sep2_x;
        // The right line at x 432 stops one row earlier, at 424-80 = 344, matching the short
        // horizontals that start at the same x.
        int vertical_separator_y_start1 = margin_vertical + row_height[0];
        int vertical_separator_y_end2 = vertical_separator_y_start - row_height[5];
        printer.drawLine(line_width_separator, vertical_separator_x,
                vertical_separator_y_start1,
                vertical_separator_x,
                vertical_separator_y_end2);

        /*画第1-4竖线*/
        vertical_separator_y_end = vertical_separator_y_start + row_height[6];
        // Index 1 to 4 gives x 134, 244, 354 and 464. Each draws two segments, row 6 (424 to 488)
        // and row 7 (488 to 552), so the five 110-wide cells line up across both rows.
        for (int index = 1; index < 5; index++) {
            vertical_separator_x = margin_horizontal + index * routeSpace;
            printer.drawLine(line_width_separator, vertical_separator_x,
                    vertical_separator_y_start,
                    vertical_separator_x,
                    vertical_separator_y_end);
            printer.drawLine(line_width_separator, vertical_separator_x,
                    vertical_separator_y_end,
                    vertical_separator_x,
                    vertical_separator_y_end + row_height[7]);
        }
        /*底部区域竖线*/
        vertical_separator_x = margin_horizontal + routeSpace * 2 - 30;
        // x = 24+220-30 = 214, running from 552 to bottom_left_y 688 and splitting the last row.
        printer.drawLine(line_width_separator, vertical_separator_x,
                vertical_separator_y_end + row_height[7],
                vertical_separator_x,
                bottom_left_y);
    }

    /**
     * 画条形码内容
     **/
    public static void drawBarcodeContent(IBasePrinter printer, String barcode, IBasePrinter.PrintManufacturer manufacturer) {
        int text_y_start;
        int text_x_start;
        int text_y_start_console;
        int text_y_end_console;
        /*条码上下间距*/
        int barcode_content = 3;
        // 552+3 = 555, just below row 7. The barcode's dy is 558, and the text area starts at
        // 558+64+3 = 625, below the 64-high barcode.
        text_y_start = margin_vertical + row_height[0] + row_height[1]
                + row_height[2] + row_height[3] + row_height[4]
                + row_height[5] + row_height[6] + row_height[7]
                + barcode_content;
        text_x_start = 232;
        text_y_end_console = text_y_start + barcode_content;
        text_y_start_console = text_y_end_console + vbarcode_height + barcode_content;
        // ZP text starts at x 232; other makers start at 168, the same x the horizontal barcode
        // uses.
        if (manufacturer == IBasePrinter.PrintManufacturer.ZP) {
            printer.drawText(text_x_start, text_y_start_console, bottom_right_x,
                    bottom_right_y, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, barcode,
                    ANPrintUtilsMethod.fontSizeSmall, 0, 0, 0, 0,
                    IBasePrinter.PRotate.Rotate_0);
        } else {
            printer.drawText(text_x_start - 64, text_y_start_console, bottom_right_x,
                    bottom_right_y, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, barcode,
                    ANPrintUtilsMethod.fontSizeSmall, 0, 0, 0, 0,
                    IBasePrinter.PRotate.Rotate_0);
        }
        //一维条形码

        printer.drawBarCode(text_x_start - 64, text_y_start, bottom_right_x,
                bottom_right_y, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.START, 0,
                text_y_end_console, barcode.replace(" ", ""),
                IBasePrinter.PBarcodeType.CODE128, 1, 64, IBasePrinter.PRotate.Rotate_0);
        // ZP gets a rotated barcode beside the left rows, and other makers get one in row 1.
        // Spaces are stripped from every barcode value, while the printed text keeps them.
        if (manufacturer == IBasePrinter.PrintManufacturer.ZP) {
            drawLeftBarcodeContent(printer, barcode);
        } else {
            drawRightBarcodeContent(printer, barcode);
        }
    }

    /**
     * The box (64, 88, 408, 152) is row 1, with dy 91. The barcode is rotated 90 degrees and 56
     * high.
     */
    private static void drawRightBarcodeContent(IBasePrinter printer, String barcode) {
        printer.drawBarCode(64, margin_vertical
                        + row_height[0], bottom_left_x + 384,
                margin_vertical + row_height[0] + row_height[1],
                IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.START, 0,
                margin_vertical + row_height[0] + 3,
                barcode.replace(" ", ""),
                IBasePrinter.PBarcodeType.CODE128, 1, 56, IBasePrinter.PRotate.Rotate_90);

    }

    private static void drawLeftBarcodeContent(IBasePrinter printer, String barcode) {
        // This is a y sum, 32+56+4*64 = 344, used as the box's right x. The box is (32, 384, 344,
        // 464): it starts 40 below row 5's top and is one row_height[5] (80) tall.
        int vertical_barcode_x_start = margin_vertical
                + row_height[0] + row_height[1] + row_height[2]
                + row_height[3] + row_height[4];
        int vertical_back_code_top = vertical_barcode_x_start + 40;
        int vertical_back_code_bottom = vertical_back_code_top + row_height[5];

        //竖向条形码
        printer.drawBarCode(32, vertical_back_code_top,
                vertical_barcode_x_start, vertical_back_code_bottom,
                IBasePrinter.PAlign.START, IBasePrinter.PAlign.START, 0, 0, barcode.replace(" ", ""),
                IBasePrinter.PBarcodeType.CODE128, 1, 48, IBasePrinter.PRotate.Rotate_90);

    }
}

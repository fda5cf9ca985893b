/*
 * Lays out and prints a fixed 600 by 720 shipping label through an IBasePrinter. doPrint sizes the
 * page, then calls private helpers in turn: the outer frame, the horizontal and vertical rules,
 * fixed captions, the header and address text, the five route cells with their details, the
 * transport text and a CODE128 barcode. It calls print last. Vertical positions are cumulative
 * sums of row_height_new starting at top_left_y, while several x positions (115, 214, 288) are
 * literals, so a row-height change shifts every box below it but column edges must be edited by
 * hand. The class-wide pType, set through setPrinterType and defaulting to JQ, selects the branch
 * taken in the first- and second-row helpers.
 */
package com.bramevia.zsan.plugin.bluetooth.common.printmethod;

import android.content.Context;
import android.text.TextUtils;

import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter;

import java.util.ArrayList;
import java.util.List;

public class ANPrintUtils18 {

    private static final int MULTIPLE = 8;

    // 纸张高度和宽度
    private static final int page_height = 720;// 纸张高度
    private static final int page_width = 600;// 纸张宽度

    // 边距
    private static final int margin_vertical = 32;
    private static final int margin_horizontal = 24;

    private static final int top_left_y = margin_vertical ; //---32
    private static final int bottom_left_y = page_height - margin_vertical;//-----688
    private static final int top_left_x = margin_horizontal;//---24
    private static final int top_right_x = page_width - margin_horizontal;//---576
    private static final int top_right_y = margin_vertical;// ---32
    private static final int bottom_right_y = page_height - margin_vertical;//-----688
    private static final int bottom_left_x = margin_horizontal;// --24
    private static final int bottom_right_x = page_width - margin_horizontal;//--576
    private static final int border_width = bottom_right_x - bottom_left_x;

    private static final int line_width_border = 2;//边线宽度
    private static final int line_width_separator = 1;//其它线宽度
    /**
     * Left edge (x=272) of the first-row text boxes; the strip from x=24 to 272 in the top band
     * gets no text from this class.
     */
    private static final int row1_icon_width = 272;
    /**
     * 24 + 272 = 296, used by drawRow2Content as the left edge of the destination text and the
     * text beneath it.
     */
    private static final int row1_sep1_x = margin_horizontal + row1_icon_width;
    /**
     * Row boundaries are found by adding these heights to top_left_y in order: 32+64=96, +56=152,
     * +80=232, +96=328, +96=424, +64=488, +64=552. The outer border stops at bottom_left_y (688),
     * so the last band is drawn 136 dots tall.
     */
    private static final int row_height_new[] = new int[]{64, 56, 80, 96, 96, 64, 64, 216};//各行高度
    private static final int border_height = bottom_left_y - top_left_y;//656
    /**
     * Height of the barcode bars. It also pushes the barcode caption down: drawBarcodeContent puts
     * the caption top at 558 + 64 + 3 = 625.
     */
    private static final int vbarcode_height = 64;

    /**
     * Shared by every call in the process, because it is static. Only drawRow1Content and
     * drawRow2Content read it, and any value other than JQ takes their else branch.
     */
    private static IBasePrinter.PrintManufacturer pType = IBasePrinter.PrintManufacturer.JQ;

    public static final int fontSizeBig = 36;
    public static final int fontSizeMid = 28;
    public static final int fontSizeSmall = 20;

    public static final int sp_fontSizeBig = 24;

    /**
     * Five route cells of 110 each span x=24 to 574. drawVSeparator puts separators at 24 + i*110
     * for i=1..4, that is at 134, 244, 354 and 464.
     */
    private static final int routeSpace = 110; // 每格路由宽度

    private static final int row36_column1_width = 80;
    private static final int row36_sep1_x = margin_horizontal +row36_column1_width;// 104

    private static final int row37_column3_width = 144;   // 576-144
    private static final int row37_sep2_x = bottom_right_x - row37_column3_width; //432


    /**
     * Replaces the class-wide printer type for all later doPrint calls until it is set again. It
     * does not affect a label already sent.
     */
    public static void setPrinterType(IBasePrinter.PrintManufacturer pType) {
        ANPrintUtils18.pType = pType;
    }


    /**
     *
     * @param printer
     * @param row5_up---条码内容
     * @param row_bottom_1---第一行第二排文字
     * @param row1_right_up---第一行第一排文字
     * @param row1_right_mid---第一行右侧大字
     * @param row2_left_up---第二行左侧文字
     * @param row2_mid_up---始发地
     * @param row2_right_up---目的地（去掉"中心"）
     * @param row2_right_mid---目的地下方文字
     * @param row3_right_up---收件人
     * @param row4_right_up---电话
     * @param row4_right_down---地址
     * @param row_transport---运输，以空格分成两行
     * @param row_title_1---路由1
     * @param row_title_2---路由2
     * @param row_title_3---路由3
     * @param row_title_4---路由4
     * @param row_title_5---路由5
     * @param row_detail_1---路由下方内容1
     * @param row_detail_2---路由下方内容2
     * @param row_detail_3---路由下方内容3
     * @param row_detail_4---路由下方内容4
     * @param row_detail_5---路由下方内容5
     */
    public static void doPrint(Context mContext, IBasePrinter printer, String row5_up,
                               String row_bottom_1, String row1_right_up, String row1_right_mid,
                               String row2_left_up, String row2_mid_up, String row2_right_up, String row2_right_mid,
                               String row3_right_up, String row4_right_up, String row4_right_down,
                               String row_transport,
                               String row_title_1, String row_title_2, String row_title_3, String row_title_4,String row_title_5,
                               String row_detail_1, String row_detail_2, String row_detail_3, String row_detail_4, String row_detail_5) {
        // The page is sized to the full 600x720 before any drawing call, and print() is issued
        // only after the last drawing call. The helpers in between read only constants, pType and
        // their own arguments.
        printer.pageSetup(0,0,page_width, page_height);
        drawBorder(printer);
        drawHSeparator(printer);
        drawVSeparator(printer);
        drawRectSeparator(printer);//----签单说明
        drawRow1Content(printer, row_bottom_1, row1_right_up, row1_right_mid);
        drawRow2Content(printer, row2_left_up, row2_mid_up, row2_right_up, row2_right_mid, row3_right_up, row4_right_up, row4_right_down);
        // The route titles and details keep their argument order, so title k and detail k land in
        // the same 110-wide column. row_transport is passed last and must be non-null.
        drawContentText(printer, row_title_1, row_title_2, row_title_3, row_title_4,row_title_5, row_detail_1, row_detail_2, row_detail_3, row_detail_4, row_detail_5, row_transport);
        // row5_up must be non-null, since drawBarcodeContent calls replace on it.
        drawBarcodeContent(printer, row5_up);
        printer.print();
    }

    /**
     * Draws a 2-dot frame from (24, 96) to (576, 688). The first 64-dot band (y 32 to 96) lies
     * above the frame and is bounded only by the frame's top edge.
     */
    private static void drawBorder(IBasePrinter printer) {
        printer.drawBorder(line_width_border,
                bottom_left_x, top_left_y+row_height_new[0],bottom_right_x, bottom_left_y);

    }
    /**
     * @functioin 画横线
     */
    private static void drawHSeparator(IBasePrinter printer) {
        // Seven entries give lines at y=96, 152, 232, 328, 424, 488 and 552. The line at 96
        // coincides with the frame's top edge.
        int[] underLineHeight = new int[row_height_new.length - 1];
        int start = top_left_y;
        for (int i = 0; i < underLineHeight.length; i++) {
            start += row_height_new[i];
            underLineHeight[i] = start;
            // For i==1 (y=152) the line stops at x=288. This splits only the left column, between
            // row2_left_up and the origin, while the destination and the text below it on the
            // right share y 96 to 232 with no rule between them.
            printer.drawLine(line_width_border,
                    bottom_left_x,underLineHeight[i],(i == 1 ? 288 : bottom_right_x),underLineHeight[i]);
        }
    }

    /**
     * @functioin 画竖线
     */
    private static void drawVSeparator(IBasePrinter printer) {
        // 32 + 64 + 56 + 80 = 232, the bottom of the origin/destination block.
        int totalHeight = top_left_y + row_height_new[0] + row_height_new[1] + row_height_new[2];

        // Vertical rule at x=288 from y=96 to 232, which divides the origin column from the
        // destination column.
        printer.drawLine(line_width_separator,//第一行竖线
                288, top_left_y + row_height_new[0],288,totalHeight);
        // Rule at x=115 from y=232 to 328. It separates the "已签/回单" caption on the left from the
        // signing note that drawRectSeparator places at x=123.
        printer.drawLine(line_width_separator,
                115, totalHeight,115,totalHeight+row_height_new[3]);

        // 路由区域起始y坐标
        totalHeight = totalHeight + row_height_new[3] + row_height_new[4];
        // With totalHeight now 232 + 96 + 96 = 424, the route names occupy 424 to 488 and the
        // details occupy 488 to 552.
        int routeMid = totalHeight + row_height_new[5];
        int routeEnd = routeMid + row_height_new[6];
        //-------画路由-------
        for (int i = 1; i < 5; i++) {
            // The loop runs i=1..4, so each iteration draws two 64-dot segments at x=134, 244, 354
            // and 464. The cell edges at x=24 and 576 come from the frame.
            printer.drawLine(line_width_separator,
                    i * routeSpace + bottom_left_x, totalHeight, i * routeSpace + bottom_left_x, routeMid);
            printer.drawLine(line_width_separator,
                    i * routeSpace + bottom_left_x, routeMid, i * routeSpace + bottom_left_x, routeEnd);
        }
        // Rule at x=214 from y=552 to the bottom edge 688. It separates the transport text (x 24
        // to 214) from the barcode area to its right.
        printer.drawLine(line_width_separator,
                 215-1, routeEnd, 215-1, bottom_left_y);
    }

    /**
     * 签单日期及回单张数说明
     *
     * @param printer
     */
    private static void drawRectSeparator(IBasePrinter printer) {
        // Evaluates to 232, the top of the 96-dot row that holds the signing note.
        int middle_y = top_left_y+row_height_new[0] + row_height_new[1] + row_height_new[2];

        // Box (123, 248) to (299, 272), left-aligned. The second line's box, (123, 288) to (576,
        // 312), reaches the right margin so the longer sentence fits.
        printer.drawText(123, middle_y + 16, 299, middle_y + 40, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0,
                "签单日期:", fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
        printer.drawText(123, middle_y + 56, page_width-24, middle_y+80, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0,
                "返回盖有回单章的签收联共（  ）张", fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
    }

    /**
     * 第一行的文本内容
     *
     * @param printer
     */
    private static void drawRow1Content(IBasePrinter printer, String row_bottom_1,String row1_right_up, String row1_right_mid) {
        // The header text column spans x=272 to 496, and the big text sits in x=496 to 576.
        int row1_right_end = 496;
        // 32 + 24 = 56, so row1_right_up gets y 32 to 56 and row_bottom_1 gets y 56 to 96.
        int row1_height_1st = top_left_y + 24;
        // 64 + 32 = 96. row1_right_mid's box extends 4 dots further, to 100, so its large font is
        // not clipped at the frame line.
        int row_mid_end =row_height_new[0] + margin_vertical;//----96

        // The two branches differ only in how row1_right_mid is aligned horizontally: CENTER for
        // JQ and END for other printer types. The two smaller texts are drawn identically in both.
        if (pType == IBasePrinter.PrintManufacturer.JQ) {
            printer.drawText(row1_icon_width, top_left_y,
                    row1_right_end, row1_height_1st, IBasePrinter.PAlign.END, IBasePrinter.PAlign.CENTER, 0, 0, row1_right_up,
                    fontSizeSmall, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            printer.drawText(row1_icon_width, row1_height_1st,
                    row1_right_end, row_mid_end, IBasePrinter.PAlign.END, IBasePrinter.PAlign.CENTER, 0, 0, row_bottom_1,
                    fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

            printer.drawText(row1_right_end, top_left_y, page_width - 24, row_mid_end + 4, IBasePrinter.PAlign.CENTER,
                    IBasePrinter.PAlign.CENTER, 0, 0, row1_right_mid, fontSizeBig, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
        } else {
            printer.drawText(row1_icon_width, top_left_y,
                    row1_right_end, row1_height_1st, IBasePrinter.PAlign.END, IBasePrinter.PAlign.CENTER, 0, 0, row1_right_up,
                    fontSizeSmall, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

            printer.drawText(row1_icon_width, row1_height_1st,
                    row1_right_end, row_mid_end, IBasePrinter.PAlign.END, IBasePrinter.PAlign.CENTER, 0, 0, row_bottom_1,
                    fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

            printer.drawText(row1_right_end, top_left_y, page_width - 24, row_mid_end + 4, IBasePrinter.PAlign.END,
                    IBasePrinter.PAlign.CENTER, 0, 0, row1_right_mid, fontSizeBig, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }
    }

    private static void drawRow2Content(IBasePrinter printer, String row2_left_up,String row2_mid_up, String row2_right_up, String row2_right_mid, String row3_right_up,
                                        String row4_right_up, String row4_right_down) {
        // Text boxes reuse the row boundaries computed below, 96, 152, 232, 328 and 424, so they
        // line up with the rules drawn by drawHSeparator.
        int row2_first_col = top_left_x;
        int row2_mid_first = row1_sep1_x;
        int row2_right_last = page_width - 24;
        int row2_height_1st = top_left_y + row_height_new[0];
        int row2_height_2nd = row2_height_1st + row_height_new[1];
        int row2_height_3rd = row2_height_2nd + row_height_new[2];
        int row2_height_4th = row2_height_3rd + row_height_new[3];
        int row2_height_5th = row2_height_4th + row_height_new[4];

        // 目的地去掉"中心"
        String row2_destination = row2_right_up.replace("中心", "");
        // The JQ branch and the else branch currently issue identical calls, so pType does not
        // change this row's output.
        if (pType == IBasePrinter.PrintManufacturer.JQ) {
            //以下是画第二行
            printer.drawText(row2_first_col, row2_height_1st, 288, row2_height_2nd, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, row2_left_up,
                    fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            printer.drawText(row2_first_col, row2_height_2nd + 4, 72, row2_height_3rd,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, "始",
                    fontSizeSmall, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
            // Up to 4 characters print at size 28. A 5-character origin drops to size 20 so it
            // fits in the 256-wide box from x=32 to 288.
            printer.drawText(row2_first_col + 8, row2_height_2nd, 288, row2_height_3rd,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, row2_mid_up,
                    row2_mid_up.length() > 4 ? fontSizeSmall : fontSizeMid, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            printer.drawText(288, row2_height_1st + 4, 336,
                    row2_height_2nd, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, "目", fontSizeSmall,
                    1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
            printer.drawText(288, row2_height_2nd, 336,
                    row2_height_3rd, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, "的",
                    fontSizeSmall, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);

            // row2_right_up must be non-null because replace is called on it. For example, "杭州中心"
            // becomes "杭州", which has 2 characters and so prints at size 28 in the box from x=296
            // to 576, y 96 to 152.
            printer.drawText(row2_mid_first, row2_height_1st, row2_right_last, row2_height_2nd,//-------目的地
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, row2_destination,
                    row2_destination.length() > 4 ? fontSizeSmall : fontSizeMid, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

            printer.drawText(row2_mid_first, row2_height_2nd, row2_right_last, row2_height_3rd,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, row2_right_mid,
                    row2_right_mid.length() > 4 ? fontSizeSmall : fontSizeMid, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

            // 96 / 2 = 48, so "已签" fills y 232 to 280 and "回单" fills y 280 to 328, both within x
            // 24 to 115.
            printer.drawText(row2_first_col, row2_height_3rd, 115, row2_height_3rd + row_height_new[3] / 2,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, "已签", fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            printer.drawText(row2_first_col, row2_height_3rd + row_height_new[3] / 2, 115, row2_height_4th,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, "回单", fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            // 96 / 3 = 32, so the recipient and phone share y 328 to 360, split at x=288, and the
            // address gets the remaining 360 to 424 across the full width. A null value is joined
            // as the text "null".
            printer.drawText(row2_first_col + 8, row2_height_4th, 288, row2_height_4th + row_height_new[4] / 3,//--------收件人
                    IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0, "收件人:" + row3_right_up, fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            printer.drawText(288, row2_height_4th, row2_right_last, row2_height_4th + row_height_new[4] / 3,
                    IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0, "电话:" + row4_right_up, fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            printer.drawText(row2_first_col + 8, row2_height_4th + row_height_new[4] / 3, row2_right_last, row2_height_5th,
                    IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0, "地址:" + row4_right_down, fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

        } else {
            printer.drawText(row2_first_col, row2_height_1st, 288, row2_height_2nd, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, row2_left_up,
                    fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            printer.drawText(row2_first_col, row2_height_2nd + 4, 72, row2_height_3rd,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, "始",
                    fontSizeSmall, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
            printer.drawText(row2_first_col + 8, row2_height_2nd, 288, row2_height_3rd,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, row2_mid_up,
                    row2_mid_up.length() > 4 ? fontSizeSmall : fontSizeMid, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            printer.drawText(288, row2_height_1st + 4, 336,
                    row2_height_2nd, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, "目", fontSizeSmall,
                    1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
            printer.drawText(288, row2_height_2nd, 336,
                    row2_height_3rd, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, "的",
                    fontSizeSmall, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);

            printer.drawText(row2_mid_first, row2_height_1st, row2_right_last, row2_height_2nd,//-------目的地
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, row2_destination,
                    row2_destination.length() > 4 ? fontSizeSmall : fontSizeMid, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

            printer.drawText(row2_mid_first, row2_height_2nd, row2_right_last, row2_height_3rd,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, row2_right_mid,
                    row2_right_mid.length() > 4 ? fontSizeSmall : fontSizeMid, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

            printer.drawText(row2_first_col, row2_height_3rd, 115, row2_height_3rd + row_height_new[3] / 2,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, "已签", fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            printer.drawText(row2_first_col, row2_height_3rd + row_height_new[3] / 2, 115, row2_height_4th,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, "回单", fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            printer.drawText(row2_first_col + 8, row2_height_4th, 288, row2_height_4th + row_height_new[4] / 3,//--------收件人
                    IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0, "收件人:" + row3_right_up, fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            printer.drawText(288, row2_height_4th, row2_right_last, row2_height_4th + row_height_new[4] / 3,
                    IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0, "电话:" + row4_right_up, fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            printer.drawText(row2_first_col + 8, row2_height_4th + row_height_new[4] / 3, row2_right_last, row2_height_5th,
                    IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0, "地址:" + row4_right_down, fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }
    }

    /**
     * @param printer
     * @param row_item_1---路由1
     * @param row_item_2---路由2
     * @param row_item_3---路由3
     * @param row_item_4---路由4
     * @param row_item_5---路由5
     * @param row2_left_mid---路由下方内容1
     * @param row2_right_mid---路由下方内容2
     * @param row3_left_mid---路由下方内容3
     * @param row3_left_down---路由下方内容4
     * @param row3_right_up---路由下方内容5
     * @param row_transport---运输
     */
    private static void drawContentText(IBasePrinter printer, String row_item_1, String row_item_2, String row_item_3, String row_item_4,String row_item_5,
                                        String row2_left_mid, String row2_right_mid, String row3_left_mid, String row3_left_down, String row3_right_up, String row_transport) {
        // 32 + 64 + 56 + 80 + 96 + 96 = 424, the top of the route-name cells. The details start at
        // 488 and end at 552.
        int item_height_1st = top_left_y + row_height_new[0] + row_height_new[1] + row_height_new[2] + row_height_new[3] + row_height_new[4];
        int item_height_2nd = item_height_1st + row_height_new[5];
        int item_height_3rd = item_height_2nd + row_height_new[6];
        List<String> items = new ArrayList<>();
        // Null or empty route names leave their cell blank, so each name stays above the detail
        // cell of the same argument position.
        if (!TextUtils.isEmpty(row_item_1)) {
            items.add(row_item_1);
        } else {
            items.add("");
        }
        if (!TextUtils.isEmpty(row_item_2)) {
            items.add(row_item_2);
        } else {
            items.add("");
        }
        if (!TextUtils.isEmpty(row_item_3)) {
            items.add(row_item_3);
        } else {
            items.add("");
        }
        if (!TextUtils.isEmpty(row_item_4)) {
            items.add(row_item_4);
        } else {
            items.add("");
        }
        if (!TextUtils.isEmpty(row_item_5)) {
            items.add(row_item_5);
        } else {
            items.add("");
        }
        // The list always holds exactly five entries, so size is 5 and the loop below visits all
        // five columns.
        int size = items.size();
        // 最多打印5个路由
        if (items.size() > 0) {
            if (items.size() > 5) {
                size = 5;
            }
            for (int i = 0; i < size; i++) {
                // For example, "杭州分拨中心" is shortened to "杭州" before its length is checked.
                String route = items.get(i).replace("分拨中心", "");
                // Longer names wrap in chunks of 4 characters and at most 8 characters are
                // printed. A 10-character name prints characters 0-3 on the first line and 4-7 on
                // the second; characters 8-9 are dropped.
                if (route.length() > 4) {
                    // 64 / 2 = 32, so the two lines occupy y 424 to 456 and 456 to 488.
                    int fix_height_div = row_height_new[5] / 2;//超过4个字，需要分两行打印
                    String[] rr = new String[2];
                    rr[0] = route.substring(0, 4);
                    if (route.length() > 8) {//切割成只用打印8个字
                        rr[1] = route.substring(4, 8);
                    } else {
                        rr[1] = route.substring(4);
                    }
                    // Each cell is inset 2 dots from its rules. Column 0 spans x 26 to 132, and
                    // column 4 spans x 466 to 572.
                    printer.drawText(bottom_left_x + i * routeSpace + line_width_border, item_height_1st, bottom_left_x + (i + 1) * routeSpace - line_width_border,
                            item_height_2nd - fix_height_div, IBasePrinter.PAlign.CENTER,
                            IBasePrinter.PAlign.CENTER, 0, 0, rr[0], fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
                    printer.drawText(bottom_left_x + i * routeSpace + line_width_border, item_height_2nd - fix_height_div,
                            bottom_left_x + (i + 1) * routeSpace - line_width_border, item_height_2nd,
                            IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, rr[1], fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
                } else {
                    //不超过4个字
                    printer.drawText(bottom_left_x + i * routeSpace+ line_width_border, item_height_1st, bottom_left_x + (i + 1) *
                                    routeSpace-line_width_border,
                            item_height_2nd, IBasePrinter.PAlign.CENTER,
                            IBasePrinter.PAlign.CENTER, 0, 0, route, fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
                }

            }
        }

        // The details are added as given, including null. The loop below turns null, empty or "-1"
        // into a blank cell.
        List<String> itemCotents = new ArrayList<>();
        itemCotents.add(row2_left_mid);
        itemCotents.add(row2_right_mid);
        itemCotents.add(row3_left_mid);
        itemCotents.add(row3_left_down);
        itemCotents.add(row3_right_up);

        for (int i = 0; i < itemCotents.size(); i++) {
            String route = itemCotents.get(i);
            // A detail equal to "-1" is treated like a missing one and printed as five spaces, so
            // all five detail cells are still drawn.
            if(TextUtils.isEmpty(route) || route.equals("-1")){
                printer.drawText(bottom_left_x + i * routeSpace + line_width_border, item_height_2nd + 6, bottom_left_x + (i + 1) * routeSpace - line_width_border, item_height_3rd,
                        IBasePrinter.PAlign.CENTER,
                        IBasePrinter.PAlign.CENTER, 0, 0, "     ", fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            }else{
                // The detail text starts 6 dots below the route boundary, at y 494, and ends at
                // 552.
                printer.drawText(bottom_left_x + i * routeSpace + line_width_border, item_height_2nd + 6, bottom_left_x + (i + 1) * routeSpace - line_width_border, item_height_3rd,
                        IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, route, fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            }
        }


        // 552 + 8 = 560, the top of the first transport line.
        int item_height_2nd_split = item_height_3rd + 8;
        // (688 - 552) / 2 = 68, so the first line spans y 560 to 628.
        int item_height_2nd_half = (bottom_left_y - item_height_3rd) / 2;
        // 560 + 68 = 628. The second line spans y 628 to 688.
        int item_height_2nd_split_end = item_height_2nd_split + item_height_2nd_half;

        // row_transport must be non-null. split drops trailing empty strings, so "abc" or "abc "
        // gives one element and the second line prints empty. Words after a second space are not
        // printed.
        String[] print_row_transport = row_transport.split(" ");
        // With a leading space, " abc" splits into ["", "abc"], so the first line is blank and
        // "abc" moves to the second line.
        printer.drawText(bottom_left_x, item_height_2nd_split, 214, item_height_2nd_split_end,
                IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, print_row_transport[0],
                fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
        // The second word is aligned to the top of its box (START) instead of being centered, so
        // it sits right below the first line.
        printer.drawText(bottom_left_x, item_height_2nd_split_end, 214, bottom_left_y,
                IBasePrinter.PAlign.CENTER,  IBasePrinter.PAlign.START, 0, 0, print_row_transport.length > 1 ? print_row_transport[1] : "",
                fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);


    }


    private static void drawBarcodeContent(IBasePrinter printer, String row5_up) {
        // 552 is the bottom of the route-detail row. Adding fix moves it to 555, which is passed
        // as the top of the barcode box.
        int barcode_height_1st = top_left_y + row_height_new[0] + row_height_new[1] +  row_height_new[2] + row_height_new[3] + row_height_new[4] +
                 row_height_new[5] + row_height_new[6];
        int fix = 3;
        barcode_height_1st += fix;
        // 555 + 3 = 558, passed to drawBarCode as a separate vertical value.
        int barcode_top = barcode_height_1st + fix;
        // 64 + 558 + 3 = 625. The caption is drawn in (168, 625) to (576, 688), just below the
        // 64-dot bars.
        int fix_barcode_height = vbarcode_height + barcode_top + fix;
        // 条码下方打印条码文字
        printer.drawText(168, fix_barcode_height, bottom_right_x, bottom_right_y,
                IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, row5_up,
                fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
        // The caption keeps the text exactly as given, but the encoded data has its spaces
        // removed. For example, "1234 5678" shows with the space but encodes "12345678". The
        // barcode box spans x 168 to 576 and is centered horizontally.
        printer.drawBarCode(168, barcode_height_1st, bottom_right_x,
                bottom_right_y, IBasePrinter.PAlign.CENTER,
                IBasePrinter.PAlign.START, 0, barcode_top,
                row5_up.replace(" ", ""), IBasePrinter.PBarcodeType.CODE128, 1, vbarcode_height, IBasePrinter.PRotate.Rotate_0);

    }

}

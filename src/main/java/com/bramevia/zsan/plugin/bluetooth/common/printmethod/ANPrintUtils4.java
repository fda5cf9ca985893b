/*
 * Lays out one fixed-format label on a 600×720 canvas through an IBasePrinter, then prints it.
 * doPrint calls pageSetup first, then draws the frame and the horizontal and vertical rules, fills
 * the cells in row order, and calls print last. Every position comes from the static constants:
 * margins of 24 and 32, seven row heights that end at y=688, and column dividers at x=296 (row 1)
 * and at 104 and 416 (rows 3–7). The helpers share no mutable state, and each one recomputes its y
 * offsets by summing row_height.
 */
package com.bramevia.zsan.plugin.bluetooth.common.printmethod;

import android.content.Context;

import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter;
import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter.PAlign;
import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter.PBarcodeType;
import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter.PRotate;

/**
 * 标签打印版式：画布600×720，在边距内按固定行高绘制边框、分隔线、文字和条形码。
 */
public class ANPrintUtils4 {

    /**
     * The weight of 2 is also used for the horizontal rules and the first-column divider, while 1
     * is used for the row-1 and third-column dividers.
     */
    private static final int line_width_border = 2;           //边框线宽
    private static final int line_width_separator = 1;        //分隔线宽

    //列，行的边距
    private static final int margin_horizontal = 3 * 8;      //横向左右边距
    /**
     * These resolve to 24 px left and right and 32 px top and bottom.
     */
    private static final int margin_vertical = 4 * 8;        //纵向上下边距

    //每一行的高度，是按一个倍数来算的
    private static final int MULTIPLE = 1 * 8;                      //刻度倍数
    private static final int page_width = MULTIPLE * 75;            //绘图画布页宽
    /**
     * The canvas is 600 px wide and 720 px high.
     */
    private static final int page_height = MULTIPLE * 90;           //绘图画布页高

    //边框线的尺寸，主要是框的上、下、左、右边到画布的距离
    private static final int border_width = page_width - margin_horizontal * 2;                      //边框宽
    /**
     * The height is 720 − 64 = 656, which equals the sum of row_height, so the seven rows exactly
     * fill the space between the vertical margins.
     */
    private static final int border_height = page_height - margin_vertical * 2;                     //边框高
    /**
     * Index 0 is row 1, and so on. Starting at y=32, the rows begin at 32, 152, 232, 312, 392, 456
     * and 520 and end at 688.
     */
    private static final int row_height[] = {MULTIPLE * 15, MULTIPLE * 10, MULTIPLE * 10, MULTIPLE * 10, MULTIPLE * 8, MULTIPLE * 8, MULTIPLE * 21};       // 7行高度，单位：像素
    //1-2行边框的上边线y轴从row_height[0]位置开始计算
    // 行的上边线y=margin_vertical;下边线y=margin_vertical+row_height

    //边框线(外边缘)的坐标
    private static final int top_left_x = margin_horizontal;                                        //边框左上
    private static final int top_left_y = margin_vertical;
    private static final int bottom_left_x = margin_horizontal;                                      //边框左下
    /**
     * The bottom edge is at 720 − 32 = 688.
     */
    private static final int bottom_left_y = page_height - margin_vertical;
    /**
     * The right edge is at 600 − 24 = 576.
     */
    private static final int top_right_x = page_width - margin_horizontal;                          //边框右上
    private static final int top_right_y = margin_vertical;
    private static final int bottom_right_x = page_width - margin_horizontal;                       //边框右下
    private static final int bottom_right_y = page_height - margin_vertical;

    //x轴方向的辅助线，需要从左往右开始写
    //第一行
    private static final int row1_icon_width = MULTIPLE * 34;
    /**
     * 272 + 24 = 296, the divider that separates the left part of row 1 from the name cell.
     */
    private static final int row1_sep1_x = row1_icon_width + margin_horizontal;

    //第三到六行
    private static final int row36_column1_width = MULTIPLE * 10;
    /**
     * 80 + 24 = 104, the right edge of the label column.
     */
    private static final int row36_sep1_x = row36_column1_width + margin_horizontal;


    //第三到七行
    private static final int row37_column3_width = MULTIPLE * 20;
    /**
     * 600 − 160 − 24 = 416, so the third column spans x 416 to 576.
     */
    private static final int row37_sep2_x = page_width - row37_column3_width - margin_horizontal;

    //标签打印字号
    public static final int fontSizeSmall = 20;
    /**
     * draw37Column3Content passes the literals 20 and 28 rather than these constants.
     */
    public static final int fontSizeMid = 28;
    public static final int fontSizeBig = 36;


    /**
     * 按固定版式绘制并打印一张标签
     */
    public static void doPrint(Context context, IBasePrinter printer,
                               String product,
                               String name,
                               String quality,
                               String date,
                               String place,
                               String enterprise,
                               String date2,
                               String qcode,
                               String enterprise2,
                               String dynamicStatementThrid) {


        //1、页坐标系建立
        printer.pageSetup(0, 0, page_width, page_height);

        //2、画边框
        drawBorder(printer);

        //3、横向分隔线
        drawHorizontalSeparator(printer);

        //4、纵向分隔线
        drawVerticalSeparator(printer);

        //5、第一行内容
        drawRow1Content(context, printer, name);

        //6、第二行内容
        drawRow2Content(printer, product);

        //7、第三到第六行第一列内容
        drawLableText(printer);

        //8、第三到第六行第二列内容
        drawContentText(printer, quality, date, place, enterprise);

        //9、第三到第七行第三列内容
        draw37Column3Content(printer, date2, enterprise2, qcode);

        //10，第七行条形码内容
        drawBarcodeContent(printer, dynamicStatementThrid);


        printer.print();


    }

    //画边框
    private static void drawBorder(IBasePrinter printer) {
        // The box runs from (24,152) to (576,688). Its top edge sits at the bottom of row 1, so
        // row 1 is not framed.
        printer.drawBorder(line_width_border, bottom_left_x, top_left_y + row_height[0], bottom_right_x, bottom_right_y);
    }

    //画横向分隔线
    private static void drawHorizontalSeparator(IBasePrinter printer) {
        int y = margin_vertical;

        // One rule is drawn at the bottom of each row, at y = 152, 232, 312, 392, 456, 520 and
        // 688. The last one coincides with the border's bottom edge.
        for (int i = 0; i < row_height.length; i++) {
            y += row_height[i];
            //第五行下边线只画到第三列左侧
            int width = i == 4 ? row37_sep2_x : bottom_right_x;
            // For i=4 (y=456) the rule stops at x=416, which leaves column 3 of rows 5 and 6 as a
            // single cell.
            printer.drawLine(line_width_border, bottom_left_x, y, width, y);
        }
    }

    //画纵向分隔线
    private static void drawVerticalSeparator(IBasePrinter printer) {
        int y = margin_vertical;

        // This is the thin divider at x=296, running from y 32 to 152.
        printer.drawLine(line_width_separator, row1_sep1_x, y, row1_sep1_x, y + row_height[0]);   //row1_sep1

        //draw row36_sep1
        y = y + row_height[0] + row_height[1];        //第三行的顶端y
        // 232 + 80 + 80 + 64 + 64 = 520, the bottom of row 6.
        int yEnd = row_height[2] + row_height[3] + row_height[4] + row_height[5] + y;  //第六行的底端y
        // The thick first-column divider runs at x=104 from 232 to 520. The call after it draws
        // the thin third-column divider at x=416 from 232 down to 688, through row 7.
        printer.drawLine(line_width_border, row36_sep1_x, y, row36_sep1_x, yEnd);
        //draw row37_sep2
        printer.drawLine(line_width_separator, row37_sep2_x, y, row37_sep2_x, bottom_left_y);


    }

    //第一行内容
    private static void drawRow1Content(Context context, IBasePrinter printer, String name) {
        // name
        int x = row1_sep1_x;
        int y = top_left_y;
        int xEnd = bottom_right_x;
        // The name is centred in the cell spanning x 296–576 and y 32–152, in the big font.
        int yEnd = y + row_height[0];
        //draw name
        printer.drawText(x, y, xEnd, yEnd, PAlign.CENTER, PAlign.CENTER, 0, 0, name, fontSizeBig, 1, 1, 0, 0, PRotate.Rotate_0);
    }

    //第二行内容
    private static void drawRow2Content(IBasePrinter printer, String product) {
        //product
        int x = top_left_x;
        int xEnd = bottom_right_x;
        int y = top_left_y + row_height[0];    //第二行的y坐标，在第一行下面
        int yEnd = y + row_height[1];
        // The product is centred across the full width of row 2, y 152–232.
        printer.drawText(x, y, xEnd, yEnd, PAlign.CENTER, PAlign.CENTER, 0, 0, product, fontSizeBig, 1, 0, 0, 0, PRotate.Rotate_0);

    }

    //第三行到第六行第一列
    private static void drawLableText(IBasePrinter printer) {
        //标签名
        String[] lables = {"\u013f\ufffd\u0137\u05b2\ufffd", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
                "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", "\ufffd\ufffd\u03f8\ufffd\ufffd\u05b7"};

        int x = top_left_x;
        int xEnd = row36_sep1_x;

        int y = top_left_y + row_height[0] + row_height[1];  //第三行到第六行第一列y起始坐标
        int i = 0;
        int yEnd;
        int flag2 = 0;
        // The loop makes four passes with sub = 2 to 5. Here i picks both the label and
        // row_height[i+2].
        for (int sub = i + 2; sub < 6; sub++) {   ///第一列有四个格子,所以循环四个
            // This is 2 for any label of two or more characters, so each cell splits at its
            // midpoint. For example, row 3 (232–312) splits at 272.
            int subRow = lables[i].substring(0, 2).length();    //截取次数
            int yEndText = y + row_height[i + 2];
            yEnd = y + row_height[i + 2];
            int yEndText2 = y + (yEnd - y) / subRow;  //被分 为两行所以/2 ,并得到第一行下面坐标作为第二行上面坐标


            // The first two characters go in the upper half and the rest in the lower half. A
            // label shorter than two characters would make substring throw.
            printer.drawText(x, y, xEnd, yEndText2, PAlign.CENTER, PAlign.END, 0, 0, lables[i].substring(0, 2), fontSizeSmall, 1, flag2, 0, 0, PRotate.Rotate_0);
            printer.drawText(x, yEndText2, xEnd, yEndText, PAlign.CENTER, PAlign.START, 0, 0, lables[i].substring(2), fontSizeSmall, 1, flag2, 0, 0, PRotate.Rotate_0);
            y = yEnd;    //下一格的上边y坐标
            i++;
        }
    }


    //第三行到第六行第二列
    private static void drawContentText(IBasePrinter printer, String quality, String date, String place, String enterprise) {
        int x = row36_sep1_x;
        int xEnd = row37_sep2_x;

        int y = top_left_y + row_height[0] + row_height[1];  //起始坐标

        // The array order matches rows 3 to 6 of the middle column, x 104–416.
        String[] content = {quality, date, place, enterprise};
        int i = 0;
        int flag2 = 0;
        int yEnd;
        for (int sub = i + 2; sub < 6; sub++) {
            if (i == 0) {
                yEnd = row_height[2] + y;
                printer.drawText(x, y, xEnd, yEnd, PAlign.CENTER, PAlign.CENTER, 0, 0, content[i], fontSizeMid, 1, 0, 0, 0, PRotate.Rotate_0);   //第三行
                y = yEnd;
            } else if (i == 1) {
                yEnd = y + row_height[3];
                printer.drawText(x, y, xEnd, yEnd, PAlign.CENTER, PAlign.CENTER, 0, 0, content[i], fontSizeMid, 0, flag2, 0, 0, PRotate.Rotate_0);    //第四行

                y = yEnd;
            } else if (i == 2) {
                // The text is split before the first "(", so "Abc(def)" gives "Abc" and "(def)".
                // Without a "(", location becomes the length and the second piece is empty. A null
                // place throws here.
                int location = content[i].indexOf("(");//在左括号处分为两段
                if (location < 0) {
                    location = content[i].length();
                }
                yEnd = y + row_height[4];    //第五行
                int yEndText = y + (yEnd - y) / 2;  //[y,yEndText],[yEndText,yEnd]
                String content1 = content[i].substring(0, location);
                String content2 = content[i].substring(location);
                // Row 5 spans 392–456 with its midpoint at 424, so the pieces start at (114,402)
                // and (114,424). This drawText overload takes a point, not a box.
                printer.drawText(x + 10, y + 10, content1, fontSizeSmall, 0, 0, 0, 0, PRotate.Rotate_0); //第五行第一 段
                printer.drawText(x + 10, yEndText, content2, fontSizeSmall, 0, 0, 0, 0, PRotate.Rotate_0); //第五行第二段
                y = yEnd;
            } else {
                yEnd = y + row_height[5];   //第六行
                // The enterprise text is inset 10 px inside the cell 104–416 × 456–520. y is not
                // advanced because this is the last pass.
                printer.drawText(x + 10, y + 10, xEnd - 10, yEnd - 10, PAlign.START, PAlign.CENTER, 0, 0, content[i], fontSizeSmall, 0, flag2, 0, 0, PRotate.Rotate_0);
            }
            i++;
        }

    }


    private static void drawLongText(IBasePrinter printer, String text, int x, int y, int rowStartX, int rowStartY, int rowEndX, int rowEndY, int fontSize, int LetteSp, int LineSp, int flag1, int flag2, PRotate rotate) {
        //换行位置
        int lineNextIndex = getNextLineIndex(printer, text, rowStartX, rowEndX, fontSize);
        if (lineNextIndex < 0) {//不需要换行
            printer.drawText(x, y, text, fontSize, LetteSp, LineSp, flag1, flag2, rotate);
            return;
        }
        //需要换行，剩余部分画在第二行
        String text1 = text.substring(0, lineNextIndex);
        // When the index is 0, the first line is empty and the whole text lands on the second
        // line.
        text = text.substring(lineNextIndex);
        int y2 = y + (rowEndY - rowStartY) / 2;
        printer.drawText(x, y, text1, fontSize, LetteSp, LineSp, flag1, flag2, rotate);
        printer.drawText(x, y2, text, fontSize, LetteSp, LineSp, flag1, flag2, rotate);
    }

    private static int getNextLineIndex(IBasePrinter printer, String text, int leftX, int rightX, int fontSize) {
        int lineWidth = rightX - leftX;
        // The prefix grows one character at a time and is measured with calcStringWidth. The loop
        // returns i−1, the length of the longest prefix that still fits, when a prefix first
        // overflows. It returns −1 when no prefix shorter than the whole text overflows, which
        // includes empty and one-character text.
        for (int i = 1; i < text.length(); i++) {
            String subText = text.substring(0, i);
            int x = printer.calcStringWidth(subText, fontSize);
            if (x > lineWidth) {
                return i - 1;
            }
        }
        return -1;
    }

    //第三行到第七行第三列
    private static void draw37Column3Content(IBasePrinter printer,
                                             String date2,
                                             String enterprise2,
                                             String qcode) {
        int x = row37_sep2_x;
        int xEnd = bottom_right_x;
        int y = top_left_y + row_height[0] + row_height[1];  //起始坐标
        int yEnd = row_height[2] + y;

        // date2 and enterprise2 are centred in column 3 (x 416–576) at rows 3 (232–312) and 4
        // (312–392).
        printer.drawText(x, y, xEnd, yEnd, PAlign.CENTER, PAlign.CENTER, 0, 0, date2, 20, 0, 0, 0, 0, PRotate.Rotate_0);    //第三行内容
        y = yEnd;
        yEnd = row_height[3] + y;
        printer.drawText(x, y, xEnd, yEnd, PAlign.CENTER, PAlign.CENTER, 0, 0, enterprise2, 20, 0, 0, 0, 0, PRotate.Rotate_0);    //第四行内容
        // 392 + 64 + 64 = 520, the top of row 7. This skips the merged rows-5-and-6 cell, which
        // receives no text.
        y = row_height[5] + row_height[4] + yEnd;    //第七行的顶端y
        yEnd = bottom_left_y;
        // qcode is centred in the 416–576 × 520–688 cell at size 28.
        printer.drawText(x, y, xEnd, yEnd, PAlign.CENTER, PAlign.CENTER, 0, 0, qcode, 28, 0, 0, 0, 0, PRotate.Rotate_0);  //第七行内容


    }

    // 最后一行内容
    private static void drawBarcodeContent(IBasePrinter printer, String dynamicBarcode) {
        int x = top_left_x;
        int xEnd = row37_sep2_x;
        int y = top_left_y;
        int yEnd = top_left_y;

        // Summing the first six heights from 32 gives 520, the top of row 7. y ends equal to yEnd.
        for (int i = 0; i < row_height.length - 1; i++) {
            yEnd = yEnd + row_height[i];
            y = yEnd;
        }
        yEnd = bottom_left_y;

        // yt1 = 520 + 16 = 536 and yt2 = 536 + 72 + 16 = 624. The caption therefore starts 16 px
        // below a 72-px band that begins at yt1, and the same 72 is passed to drawBarCode.
        int yt1 = y + 16;
        int yt2 = yt1 + 72 + 16;

        //画条形码
        printer.drawBarCode(x, y, xEnd, yEnd, PAlign.CENTER, PAlign.START, 0, yt1, dynamicBarcode, PBarcodeType.CODE128, 1, 72, PRotate.Rotate_0);

        //条形码下方的文字
        printer.drawText(x, yt2, xEnd, yEnd, PAlign.CENTER, PAlign.START, 0, 0, dynamicBarcode, 20, 0, 0, 0, 0, PRotate.Rotate_0);


    }
}

/*
 * Lays out and prints one sign-for slip on a 600 by 720 page through an IBasePrinter. doPrint sets
 * up the page, draws the outer frame and ruling lines, and fills eight stacked bands from top to
 * bottom. It then places a CODE128 barcode in the left part of band 4 and calls print. Each band's
 * top is recomputed by adding row_height entries to top_left_y = 32, so changing one height moves
 * every band below it and the ruling lines with it. The only mutable state is the static pType,
 * set through setPrinterType, which picks one of two coordinate sets for the barcode and its
 * caption.
 */
package com.bramevia.zsan.plugin.bluetooth.common.printmethod;

import android.content.Context;

import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter;

/**
 * ANPrintUtils5 签收联打印工具类
 */
public class ANPrintUtils5 {
    // 8倍系数
    private static final int MULTIPLE = 8;
    // 页面尺寸
    private static final int page_width = 600;
    /**
     * Passed to pageSetup as the page height; the framed content ends at y 696
     * (frist_bottom_right_y), inside this height.
     */
    private static final int page_height = 720;
    // 内容区边界（边距上下32、左右24）
    private static final int top_left_x = 24, top_left_y = 32;
    private static final int top_right_x = 576, top_right_y = 32;
    private static final int bottom_left_x = 24, bottom_left_y = 688;
    /**
     * bottom_right_x (576) is the right edge of the frame, of every ruling line and of most text
     * boxes; bottom_left_x (24) is the left edge of the barcode and its caption.
     */
    private static final int bottom_right_x = 576, bottom_right_y = 688;
    // 外边框尺寸
    private static final int border_width = top_right_x - top_left_x;
    private static final int border_height = bottom_right_y - top_right_y;
    // 各行高度
    private static final int[] row_height = {64, 96, 96, 120, 40, 40, 128, 80};
    // 竖线X坐标
    private static final int separatorX = 440;
    // 行1列分隔坐标
    private static final int row1_icon_width = 344, row1_sep1_x = 368;
    // 行2列分隔坐标
    private static final int row2_icon_width = 272, row2_sep1_x = 296;
    // 内边距（左右各24）
    private static final int margin_horizontal = 24;
    // 垂直偏移（上下各32）
    private static final int margin_vertical = 32;
    // 外框线宽
    private static final int line_width_border = 2;
    // 分隔线宽
    private static final int line_width_separator = 1;
    // 字符宽度
    private static final int char_width = 24;

    // 总的打印字体 (大)
    public static final int fontSizeBig = (int) (4.5 * MULTIPLE);
    // 总的打印字体 (中)
    public static final int fontSizeMid = (int) (3.5 * MULTIPLE);
    // 总的打印字体 (小)
    public static final int fontSizeSmall = (int) (2.5 * MULTIPLE);
    // 总的打印字体 (给sp用的24号字体)
    public static final int sp_fontSizeBig = (int) (3 * MULTIPLE);

    /**
     * Bottom y of the framed area: the 32-pixel top margin plus all eight row heights, 32 + 664 =
     * 696. It is used as the frame's lower edge, which is also the bottom of band 8.
     */
    static int frist_bottom_right_y = row_height[0] + 32 + row_height[1] + row_height[2] + row_height[3]
            + row_height[4] + row_height[5] + row_height[6] + row_height[7];

    static int second_top_left_y = frist_bottom_right_y + 64;

    static int second_bottom_right_y = second_top_left_y + 288;

    // 默认打印机类型为JQ
    private static IBasePrinter.PrintManufacturer pType = IBasePrinter.PrintManufacturer.JQ;

    // 按行绘制签收联内容并打印
    public static void doPrint(Context context, IBasePrinter bPrinter, String dual_qr_text, String consignorName, String consignorMobile, String consignorAddress,
                               String consignorClothesNumber,
                               String recipientName, String recipientMobile, String recipientAddress,
                               String codText, String collectPayText, String insuranceText,
                               String weight, String volume, String granudleNum,
                               String orderNumberText, String arg6Text,
                               String content_text_2,
                               String upstairsFlag) {
        // Page setup comes first and print() comes last; every draw call between them targets this
        // 600 by 720 page.
        bPrinter.pageSetup(0, 0, page_width, page_height);
        drawBorder(bPrinter);          // 外边框
        drawHorizontalSeparator(bPrinter);  // 横向分隔线
        drawVerticalSeparator(bPrinter);    // 竖向分隔线
        // The upstairs marker appears only when upstairsFlag equals "1". Because equals is called
        // on the literal, a null flag counts as not set rather than throwing.
        drawRow1Content(context, bPrinter, "签收联", upstairsFlag);                   // 第1行：上楼标识、联名、网址
        drawRow2Content(bPrinter, consignorName, consignorMobile, consignorAddress, consignorClothesNumber);        // 第2行：委托人信息
        drawRow3Content(bPrinter, recipientName, recipientMobile, recipientAddress);        // 第3行：收件人信息
        drawRow4Content(bPrinter, codText, collectPayText, insuranceText);                    // 第4行：到付款、代收货款、保价金额
        // Weight and volume are joined into one string before drawing, e.g. weight 12 and volume
        // 0.5 give "12kg/0.5m3". A null argument is concatenated as the text null.
        drawRow5Content(bPrinter, weight + "kg/" + volume + "m3", granudleNum);                    // 第5行：重量/体积等
        drawRow6Content(bPrinter, orderNumberText, arg6Text);                    // 第6行：回单号与件数
        // Band 7 takes no data; only fixed labels for the recipient to fill in are drawn.
        drawRow7Content(bPrinter);                    // 第7行：签名区域
        drawRow8Content(bPrinter, content_text_2);                    // 第8行：提示信息
        // The barcode is drawn after band 4's amounts, which start at x = 320, the same x at which
        // the barcode area ends.
        drawBarcodeContent(bPrinter, dual_qr_text);    // 第4行左侧：条形码
        bPrinter.print();
    }

    // 设置打印机类型
    public static void setPrinterType(IBasePrinter.PrintManufacturer printerType) {
        // Stored in a static field, so the choice applies to all later doPrint calls until it is
        // set again. It must be set before doPrint for the barcode layout to follow it.
        ANPrintUtils5.pType = printerType;
    }

    // 绘制外边框（从第2行顶部到最后一行底部）
    private static void drawBorder(IBasePrinter bPrinter) {
        // The frame spans x 16 to 576 and y 96 to 696, so band 1 (y 32 to 96) lies above it; the
        // left edge uses 16 rather than top_left_x.
        bPrinter.drawBorder(line_width_border,
                16, top_left_y + row_height[0], bottom_right_x, frist_bottom_right_y);
    }

    // 绘制横向分隔线（第2行到第7行每行的底边）
    private static void drawHorizontalSeparator(IBasePrinter bPrinter) {
        // Starts at the top of band 2, y = 32 + 64 = 96, which the frame's top edge already draws.
        int currentY = top_left_y + row_height[0];
        // Runs only for i = 1 to 6, giving lines at y 192, 288, 408, 448, 488 and 616. The bottom
        // of band 8 (696) is left to the frame, which is why the loop stops one short of the last
        // row.
        for (int i = 1; i < row_height.length - 1; i++) {
            currentY += row_height[i];
            // Interior rules use the frame's 2-pixel width and the same 16 to 576 span, so they
            // meet both side edges.
            bPrinter.drawLine(line_width_border,
                    16, currentY,
                    bottom_right_x, currentY);
        }
    }

    // 绘制竖向分隔线（第2行、第6行）
    private static void drawVerticalSeparator(IBasePrinter bPrinter) {
        // 第2行的分隔线
        int row2StartY = top_left_y + row_height[0];
        // Band 2 divider at x = 440 from y 96 to 192, 1 pixel wide; it separates the sender block
        // from the box drawn at x 464 to 576.
        bPrinter.drawLine(line_width_separator,
                separatorX, row2StartY, separatorX,
                row2StartY + row_height[1]);

        // 第6行的分隔线
        int row6StartY = top_left_y + row_height[0] + row_height[1] + row_height[2] + row_height[3] + row_height[4];
        // Band 6 divider: row6StartY = 32 + 64 + 96 + 96 + 120 + 40 = 448, so the line runs from
        // 448 to 488 at the 2-pixel width, between the return-slip number and the piece count.
        bPrinter.drawLine(line_width_border,
                separatorX, row6StartY,
                separatorX, row6StartY + row_height[5]);
    }

    /**
     * 第1行内容（外边框之上）：上楼标识、联名、网址
     */
    private static void drawRow1Content(Context context, IBasePrinter bPrinter, String rl_text, String upstairsFlag) {
        // 标记为"1"时显示上楼信息
        bPrinter.drawText(218, 8, 426, 88, IBasePrinter.PAlign.CENTER,
                IBasePrinter.PAlign.CENTER,
                0, 0, "1".equals(upstairsFlag) ? "上楼" : "", 20,
                0x1, 0, 0, 0,
                IBasePrinter.PRotate.Rotate_0);

        // 联名
        bPrinter.drawText(368, 8, 576, 88, IBasePrinter.PAlign.CENTER,
                IBasePrinter.PAlign.CENTER,
                0, 0, rl_text, 28,
                0x1, 0, 0, 0,
                IBasePrinter.PRotate.Rotate_0);

        // 网址
        bPrinter.drawText(368, 64, 576, 96, IBasePrinter.PAlign.CENTER,
                IBasePrinter.PAlign.CENTER,
                0, 0, "www.carrier.example", 20,
                0x1, 0, 0, 0,
                IBasePrinter.PRotate.Rotate_0);
    }


    // 第二行内容
    private static void drawRow2Content(IBasePrinter bPrinter, String consignorName, String consignorMobile,
                                        String consignorAddress,
                                        String consignorClothesNumber) {
        // Band 2 spans y 96 to 192; midY = 96 / 3 + 96 = 128 gives the top third to name and phone
        // and the rest to the address.
        int startY = top_left_y + row_height[0];
        int endY = startY + row_height[1];
        // The address box uses midY - 8 to endY + 8, i.e. 120 to 200, reaching 8 pixels above the
        // name line's bottom and 8 pixels past the band's bottom rule at 192.
        int midY = row_height[1] / 3 + startY;
        // 委托人
        bPrinter.drawText(top_left_x, startY, separatorX, midY,
                IBasePrinter.PAlign.START,
                IBasePrinter.PAlign.CENTER,
                0, 0, "委托人：" + consignorName, 20,
                0x1, 0, 0, 0,
                IBasePrinter.PRotate.Rotate_0);
        // 委托人电话
        bPrinter.drawText(
                220, startY,
                separatorX, midY,
                IBasePrinter.PAlign.START,
                IBasePrinter.PAlign.CENTER,
                0, 0, "电话：" + consignorMobile, 20,
                0x1, 0, 0, 0,
                IBasePrinter.PRotate.Rotate_0);
        // 委托人地址，占本行余下部分
        bPrinter.drawText(top_left_x, midY - 8, separatorX, endY + 8,
                IBasePrinter.PAlign.START,
                IBasePrinter.PAlign.CENTER,
                0, 0, "地址:" + consignorAddress, 20,
                0x1, 0, 0, 0,
                IBasePrinter.PRotate.Rotate_0);

        // 竖线右侧区域
        bPrinter.drawText(464, startY, bottom_right_x, endY, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER,
                0, 0, consignorClothesNumber, 20,
                0x1, 0, 0, 0,
                IBasePrinter.PRotate.Rotate_0);
    }

    // 第三行内容
    private static void drawRow3Content(IBasePrinter bPrinter, String name, String mobile, String address) {
        // Band 3 spans y 192 to 288 with midY = 96 / 3 + 192 = 224. With no divider in this band,
        // the boxes run to x 576 and the phone text starts at row2_sep1_x = 296.
        int startY = top_left_y + row_height[0] + row_height[1];
        int endY = startY + row_height[2];
        // As in band 2, the address box reaches 8 pixels beyond each limit, from y 216 to 296.
        int midY = row_height[2] / 3 + startY;

        // 收件人
        bPrinter.drawText(top_left_x, startY, bottom_right_x, midY,
                IBasePrinter.PAlign.START,
                IBasePrinter.PAlign.CENTER,
                0, 0, "收件人：" + name, 20,
                0x1, 0, 0, 0,
                IBasePrinter.PRotate.Rotate_0);
        // 电话
        bPrinter.drawText(row2_sep1_x, startY, bottom_right_x, midY,
                IBasePrinter.PAlign.START,
                IBasePrinter.PAlign.CENTER,
                0, 0, "电话：" + mobile, 20,
                0x1, 0, 0, 0,
                IBasePrinter.PRotate.Rotate_0);
        // 地址
        bPrinter.drawText(top_left_x, midY - 8, bottom_right_x, endY + 8,
                IBasePrinter.PAlign.START,
                IBasePrinter.PAlign.CENTER,
                0, 0, "地址:" + address, 20,
                0x1, 0, 0, 0,
                IBasePrinter.PRotate.Rotate_0);

    }

    // 第4行左侧：条形码及其文本，SP打印机与其他打印机坐标不同
    private static void drawBarcodeContent(IBasePrinter bPrinter, String data) {
        // Band 4 spans y 288 to 408, startY being 32 + 64 + 96 + 96.
        int startY = top_left_y + row_height[0] + row_height[1] + row_height[2];//第四行开始
        int endY = startY + row_height[3];//第四行结束
        int barcodeTopY = startY + 8;
        // The caption top sits below the bars: 296 + 80 bar height + 8 gap = 384. The 80 matches
        // the height argument given to drawBarCode.
        int textTopY = barcodeTopY + 80 + 8;
        // SP printers get a caption box from 384 to 416 and a barcode box covering the whole band,
        // 288 to 408. Other types use a caption box ending at the band's bottom, 408, and a
        // barcode box shifted up to 272 to 384.
        if (pType == IBasePrinter.PrintManufacturer.SP) {
            bPrinter.drawText(bottom_left_x, textTopY, 320, textTopY + 32,
                    IBasePrinter.PAlign.START,
                    IBasePrinter.PAlign.CENTER,
                    0, barcodeTopY, data, 20,
                    0x0, 0, 0, 0,
                    IBasePrinter.PRotate.Rotate_0);
            // Spaces are stripped from the encoded value while the caption shows data as given,
            // e.g. "12 345" prints the caption "12 345" and encodes "12345". data must not be
            // null, since replace would throw NullPointerException.
            bPrinter.drawBarCode(bottom_left_x, startY, 320, endY,
                    IBasePrinter.PAlign.START,
                    IBasePrinter.PAlign.START,
                    0, barcodeTopY, data.replace(" ", ""), IBasePrinter.PBarcodeType.CODE128, 1, 80,
                    IBasePrinter.PRotate.Rotate_0);
        } else {
            // The caption box runs from 384 to 408, 24 pixels tall, against 32 in the SP branch.
            bPrinter.drawText(bottom_left_x, textTopY, 320, endY,
                    IBasePrinter.PAlign.START,
                    IBasePrinter.PAlign.CENTER,
                    0, barcodeTopY, data, 20,
                    0x0, 0, 0, 0,
                    IBasePrinter.PRotate.Rotate_0);
            // The barcode box is raised 16 pixels at the top and 24 at the bottom relative to the
            // band, 272 to 384, ending where the caption box begins; spaces are stripped here as
            // well.
            bPrinter.drawBarCode(bottom_left_x, startY - 16, 320, endY - 24,
                    IBasePrinter.PAlign.START,
                    IBasePrinter.PAlign.START,
                    0, barcodeTopY, data.replace(" ", ""), IBasePrinter.PBarcodeType.CODE128, 1, 80,
                    IBasePrinter.PRotate.Rotate_0);
        }
    }

    // 第四行内容：到付款、代收货款、保价金额
    private static void drawRow4Content(IBasePrinter bPrinter, String cod, String collectgoodspay,String insurance){
        // Band 4 again, using its right part from x 320. stepY = 120 / 3 = 40 gives three lines at
        // 288-328, 328-368 and 368-408.
        int startY = top_left_y + row_height[0] + row_height[1] + row_height[2];
        int endY = startY + row_height[3];
        // 按Y轴平均分成三行
        int stepY = (endY - startY) / 3;
        // 起始坐标
        int startXX = 320;
        bPrinter.drawText(startXX, startY, bottom_right_x, startY + stepY,
                IBasePrinter.PAlign.START,
                IBasePrinter.PAlign.CENTER,
                0, 0, "到付款：" + cod, 20,
                0x1, 0, 0, 0,
                IBasePrinter.PRotate.Rotate_0);

        // Each addition moves the next box down one step, so these updates must stay between the
        // draw calls that read startY.
        startY += stepY;
        bPrinter.drawText(startXX, startY, bottom_right_x, startY + stepY,
                IBasePrinter.PAlign.START,
                IBasePrinter.PAlign.CENTER,
                0, 0, "代收货款：" + collectgoodspay, 20,
                0x1, 0, 0, 0,
                IBasePrinter.PRotate.Rotate_0);
        startY += stepY;
        // The last box ends at endY rather than startY + stepY, so any remainder from the integer
        // division goes to this line; with a height of 120 there is none.
        bPrinter.drawText(startXX, startY, bottom_right_x, endY,
                IBasePrinter.PAlign.START,
                IBasePrinter.PAlign.CENTER,
                0, 0, "保价金额：" + insurance, 20,
                0x1, 0, 0, 0,
                IBasePrinter.PRotate.Rotate_0);
    }

    // 第五行内容：左侧重量/体积，右侧另一项
    private static void drawRow5Content(IBasePrinter bPrinter, String arg5Text, String arg6Text) {
        // Band 5 spans y 408 to 448.
        int startY = top_left_y + row_height[0] + row_height[1] + row_height[2] + row_height[3];   //第5行开始
        int endY = startY + row_height[4];
        int startX = top_left_x;    // 第1列X轴
        // The columns split at x 276, not at the 440 divider used in bands 2 and 6. No vertical
        // rule is drawn here, and each value is centred in its half, 24-276 and 276-576.
        int endX = 276;             // 第1列结束、第2列开始X轴

        // 第1列
        bPrinter.drawText(startX, startY, endX, endY,
                IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER,
                0, 0, arg5Text, 20,
                0x1, 0, 0, 0,
                IBasePrinter.PRotate.Rotate_0);

        // 第2列
        bPrinter.drawText(endX, startY, bottom_right_x, endY, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER,
                0, 0, arg6Text, 20,
                0x1, 0, 0, 0,
                IBasePrinter.PRotate.Rotate_0);

    }

    // 第六行内容：回单号与件数
    private static void drawRow6Content(IBasePrinter bPrinter, String orderNumberText, String arg6Text) {
        // Band 6 spans y 448 to 488 and splits at separatorX = 440, lining up with the vertical
        // rule drawn for this band.
        int startY = top_left_y + row_height[0] + row_height[1] + row_height[2] + row_height[3] + row_height[4];
        int endY = startY + row_height[5];
        // 回单号
        bPrinter.drawText(top_left_x, startY, separatorX, endY,
                IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER,
                0, 0, "回单号:" + orderNumberText, 20,
                0x1, 0, 0, 0,
                IBasePrinter.PRotate.Rotate_0);

        // The count gets the suffix 件 and is centred between 440 and 576, e.g. "3" prints as 3件.
        bPrinter.drawText(separatorX, startY, bottom_right_x, endY,
                IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER,
                0, 0, arg6Text + "件", 20,
                0x1, 0, 0, 0,
                IBasePrinter.PRotate.Rotate_0);
    }

    // 第七行内容：签名区域
    private static void drawRow7Content(IBasePrinter bPrinter) {
        // Band 7 spans y 488 to 616.
        int startY = top_left_y + row_height[0] + row_height[1] + row_height[2] + row_height[3] + row_height[4] + row_height[5];
        int endY = startY + row_height[6];
        int startX = top_left_x;    // 第1列X轴

        // 第一行左
        int stepY = (endY - startY) / 3;
        // stepY = 128 / 3 = 42 by integer division, so the three lines are 488-530, 530-572 and
        // 572-616, the last one taking the 2 leftover pixels.
        bPrinter.drawText(startX, startY, separatorX, startY + stepY,
                IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER,
                0, 0, "收件人签名：", 20,
                0x1, 0, 0, 0,
                IBasePrinter.PRotate.Rotate_0);
        // 第一行右
        bPrinter.drawText(408, startY, bottom_right_x, startY + stepY,
                IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER,
                0, 0, "年    月    日", 20,
                0x1, 0, 0, 0,
                IBasePrinter.PRotate.Rotate_0);

        // 第二行
        bPrinter.drawText(startX, startY + stepY, bottom_right_x, startY + stepY * 2,
                IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER,
                0, 0, "身份证号：", 20,
                0x1, 0, 0, 0,
                IBasePrinter.PRotate.Rotate_0);

        // 第三行
        bPrinter.drawText(startX, startY + stepY * 2, bottom_right_x, endY,
                IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER,
                0, 0, "备注：", 20,
                0x1, 0, 0, 0,
                IBasePrinter.PRotate.Rotate_0);
    }

    /**
     * 第八行内容：签收提示
     */
    private static void drawRow8Content(IBasePrinter bPrinter, String attentionText) {
        // Band 8 spans y 616 to 696, ending on the frame's bottom edge.
        int startY = top_left_y + row_height[0] + row_height[1] + row_height[2] + row_height[3] + row_height[4] + row_height[5] + row_height[6];
        int endY = startY + row_height[7];
        int startX = top_left_x;    // 第1列X轴
        int endX = bottom_right_x;
        // row_height[7] / 2 = 40 gives two lines, 616-656 and 656-696. The second line appends
        // attentionText after a fixed notice, so a null value prints as the text null.
        int stepY = row_height[7] / 2;   // 分成上下两行

        // 第一行
        bPrinter.drawText(startX, startY, endX, startY + stepY,
                IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER,
                0, 0, "签收前请查验货物，您的签名意味着货物已正常签收", 20,
                0x1, 0, 0, 0,
                IBasePrinter.PRotate.Rotate_0);

        // 第二行
        bPrinter.drawText(startX, startY + stepY, endX, endY,
                IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER,
                0, 0, ",关注示例快递微信号评价服务" + attentionText, 20,
                0x1, 0, 0, 0,
                IBasePrinter.PRotate.Rotate_0);

    }
}

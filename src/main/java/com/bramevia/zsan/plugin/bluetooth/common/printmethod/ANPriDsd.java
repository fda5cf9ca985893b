/*
 * Lays out and prints a 75 by 90 mm shipping label through an IBasePrinter, converting millimetres
 * to dots at 8 per mm. doPrint sets up the page and has ANPrintUtilsMethod draw the border, the
 * separators and the bottom barcode. Between those steps the private drawers fill the cells, and
 * print() is called last. Each cell's position comes from the static dot constants and from
 * row_height, summed from the top down. The static pType picks each vendor's rectangles, bottom
 * insets and font sizes, is shared by every call, and must be set through setPrinterType before
 * doPrint.
 */
package com.bramevia.zsan.plugin.bluetooth.common.printmethod;

import android.content.Context;
import android.text.TextUtils;

import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only static members and no per-instance state, so every caller shares the same layout
 * constants and the same printer type.
 */
public class ANPriDsd {
    /**
     * 打印方式：标签打印
     * 标签纸尺寸：75mm(W) * 90mm(H)
     *
     * 1mm = 8 dots
     */

    //毫米与点数的换算倍数
    private static final int MULTIPLE = 8;

    //标签打印机的纸张尺寸
    private static final int page_width = 75 * MULTIPLE; //宽度
    /**
     * The page comes to 600 by 720 dots, and these are the sizes handed to pageSetup.
     */
    private static final int page_height = 90 * MULTIPLE; //高度

    //标签显示边距(距离上左)
    private static final int top_left_x = 3 * MULTIPLE, top_left_y = (int)(4 * MULTIPLE); //用于打印的左上点
    /**
     * The four corners bound the printable area: x from 24 to 576 and y from 32 to 688 dots.
     */
    private static final int bottom_left_x = 3 * MULTIPLE, bottom_left_y = (int)(86 * MULTIPLE); //用于打印的左下点
    private static final int top_right_x = 72 * MULTIPLE, top_right_y = (int)(4 * MULTIPLE); //用于打印的右上点
    private static final int bottom_right_x = 72 * MULTIPLE, bottom_right_y = (int)(86 * MULTIPLE); //用于打印的右下点
    /**
     * The margins reuse the top-left corner: 32 dots vertically and 24 horizontally.
     */
    private static final int margin_vertical = top_left_y; //上边距
    private static final int margin_horizontal = top_left_x; //左边距

    //标签实际显示宽高
    private static final int border_width = top_right_x - top_left_x; //显示的宽度
    /**
     * The inner box is 552 dots wide (576 - 24) and 656 dots high (688 - 32).
     */
    private static final int border_height = bottom_left_y - top_left_y; //显示的高度

    //线宽
    private static final int line_width_border = (int)(0.25 * MULTIPLE); //边框的宽度
    /**
     * The int casts truncate, giving a 2-dot border and a 1-dot separator.
     */
    private static final int line_width_separator = (int)(0.125 * MULTIPLE); //分隔线的宽度

    //竖线坐标
    private static final int row1_sep1_x = 37 * MULTIPLE;        //第1行的分隔线
    /**
     * The left label column ends at x = 104, and the right info column starts at x = 432.
     */
    private static final int row36_sep1_x = 13 * MULTIPLE;      //左侧列的分隔线
    private static final int row37_sep2_x = 54 * MULTIPLE;      //右侧列的分隔线

    //宽度
    private static final int row1_icon_width = row1_sep1_x - margin_horizontal;          //第1行左侧区域的宽度
    /**
     * These are 80 dots (104 - 24) for the left column and 144 dots (576 - 432) for the right
     * column.
     */
    private static final int row36_column1_width = row36_sep1_x - margin_horizontal;       //左侧列的宽度
    private static final int row37_column3_width = top_right_x - row37_sep2_x;   //右侧列的宽度

    //行高，从上到下依次排列
    private static final int[] row_height = new int[]{
            7 * MULTIPLE, 8 * MULTIPLE, 8 * MULTIPLE, 8 * MULTIPLE, 8 * MULTIPLE,
            10 * MULTIPLE, 8 * MULTIPLE, 8 * MULTIPLE, 27 * MULTIPLE
    };

    /**
     * Equals 64 dots, the same as a standard row in row_height.
     */
    private static final int vbarcode_height = 8 * MULTIPLE;

    //运单标签上路径每个的距离(横向)
    private static final int routeSpace = 110;

    //字体大小
    public static final int fontSizeBig = 36;
    /**
     * Font sizes are passed straight to drawText as its size argument, not converted with
     * MULTIPLE.
     */
    public static final int fontSizeMid = 28;
    public static final int fontSizeSmall = 20;

    //SP打印机使用的较小字体
    public static final int sp_fontSizeBig = 24;

    /**
     * Starts as JQ. Because the field is static, a later setPrinterType call changes the layout of
     * every label printed afterwards.
     */
    private static IBasePrinter.PrintManufacturer pType = IBasePrinter.PrintManufacturer.JQ;

    /**
     * 开始打印
     */
    public static void doPrint(Context context, IBasePrinter printer,
                               String senderPhone, String goTo, String station,
                               String addr, String name, String phone, String bOriginCode,
                               String bCode, String stationA, String specificA,
                               String specificAdd, String tbOrderCode, String weight,
                               String tagA, String tagB, String tagC, String tagD, String tagE,
                               String lineCodeC, String goodsNum, String printQuantity, String backFlag, String stationCode51, String tagA2, String tagB2, String tagC2,
                               String tagD2, String tagE2, String tagF2, String lineMiddleCode, String payment,String sectionName,
                               String branchWaybillFlag, String agentPointCode, String agentPointName, String senderCode){

        // A null lineMiddleCode becomes an empty string here, so the column-three drawer never
        // receives null for it.
        if(TextUtils.isEmpty(lineMiddleCode)){
            lineMiddleCode = "";
        }
        // The page size is set first and print() is called last. The drawing calls in between
        // place content on this page.
        printer.pageSetup(0, 0, page_width, page_height);

        //画边框
        ANPrintUtilsMethod.drawBorder(printer);
        //画横向分隔线
        ANPrintUtilsMethod.drawHorizontalSeparator(printer);
        //画竖向分隔线
        ANPrintUtilsMethod.drawVerticalSeparator(printer);

        //画第1、2行的内容
        drawRow1Content(context, printer, goTo, weight, bCode, tagF2, sectionName, lineMiddleCode, agentPointCode, agentPointName);
        drawRow2Content(printer, senderPhone, goTo, printQuantity, sectionName, agentPointCode, agentPointName);
        //画第3行及以下区域的动态内容
        drawContentText(printer, station, addr, name, phone, bOriginCode, tagA, tagB, tagC, tagD, tagE,
                context, goTo, lineCodeC, backFlag, stationCode51, tagA2, tagB2, tagC2, tagD2, tagE2,
                sectionName, branchWaybillFlag, agentPointCode, agentPointName, senderCode);
        //画第37区域的动态信息
        draw37Column3Content(printer, bCode, stationA, specificAdd, weight, goTo, specificA, goodsNum, lineMiddleCode, sectionName, payment, agentPointCode, agentPointName);
        //底部条形码
        ANPrintUtilsMethod.drawBarcodeContent(printer, tbOrderCode, pType);

        // Nothing is sent to the printer until this call, even though every cell was drawn
        // earlier.
        printer.print();
    }

    /**
     * 设置打印机类型
     */
    public static void setPrinterType(IBasePrinter.PrintManufacturer printerType){
        // Takes effect on the next doPrint. No check is made here for which manufacturers the
        // drawers handle.
        pType = printerType;
    }

    /**
     * 画第1行的内容
     */
    private static void drawRow1Content(Context context, IBasePrinter printer,
                                        String goTo, String weight, String bCode,
                                        String tagF2, String sectionName, String lineMiddleCode, String agentPointCode, String agentPointName) {
        // The first row runs from y = 32 to 88.
        int endY = top_left_y + row_height[0];

        // Only a sectionName of exactly "1" sets the flag argument after the font size to 1. Null
        // or any other value gives 0.
        boolean isZtz = "1".equals(sectionName);
        // Both branches draw goTo in the same rectangle from x 340 to 576. On JQ printers, the
        // bottom is pulled 4 dots up, to 84.
        if (pType == IBasePrinter.PrintManufacturer.JQ) {
            endY = endY - 4;
            printer.drawText(340, top_left_y, top_right_x + 0, endY, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, goTo, fontSizeMid, isZtz ? 1 : 0, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }else {
            printer.drawText(340, top_left_y, top_right_x + 0, endY, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, goTo, fontSizeMid, isZtz ? 1 : 0, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }
    }

    /**
     * 画第2行的内容
     */
    private static void drawRow2Content(IBasePrinter printer
            ,String senderPhone, String goTo, String printQuantity, String sectionName
            ,String agentPointCode
            ,String agentPointName) {
        // Same section rule as row 1, but nothing in this method reads the flag.
        boolean isZtz = "1".equals(sectionName);

        // The second row spans y = 88 to 152.
        int startY = top_left_y + row_height[0];
        int endY = startY + row_height[1];
        String goingDirection;
        // The suffix after senderPhone is "转" when printQuantity is "0", "退" for any other
        // non-empty value, and nothing when it is null or empty.
        if(!TextUtils.isEmpty(printQuantity)) {
            if (printQuantity.equals("0")) {
                goingDirection = "转";
            } else {
                goingDirection = "退";
            }
        } else {
            goingDirection = "";
        }
        // SP uses the smaller 24 size and a bottom of 148. ZP uses size 28 in a slightly wider box
        // (x 88 to 430) with no inset. Every other type, JQ included, uses size 36 with the bottom
        // at 148.
        if (pType == IBasePrinter.PrintManufacturer.SP) {
            endY = endY - 4;
            printer.drawText(96, startY, 428, endY, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, senderPhone + goingDirection, sp_fontSizeBig, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }else if (pType == IBasePrinter.PrintManufacturer.ZP) {
            printer.drawText(88, startY, 430, endY, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, senderPhone + goingDirection, fontSizeMid, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }else {
            endY = endY - 4;
            printer.drawText(96, startY, 428, endY, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, senderPhone + goingDirection, fontSizeBig, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }
    }

    /**
     * Draws the four fixed left-column captions, each split into a two-character upper half and a
     * lower half that holds the rest.
     */
    private static void drawLableText(IBasePrinter printer){

        String[] strLables = new String[]{"目的分拨","到达网点","路径","详细地址"};

        //  每个标签分上下两行显示
        int startY = top_left_y + row_height[0] + row_height[1];

        // The loop bound 4 matches the caption array. Each pass consumes row_height[i + 2], so it
        // reads indices 2 to 5.
        for(int i = 0; i < 4; ++i){
            String strLable1 = strLables[i].substring(0,2);
            String strLable2 = strLables[i].substring(2);
            // Both variables hold the bottom of the current row. The caption's midpoint is worked
            // out separately from startY.
            int row1MiddleY = startY + row_height[i + 2];
            int row2endY = startY + row_height[i + 2];

            // For the first caption: startY is 152 and the row height is 64, so the halves are 152
            // to 184 and 184 to 216. "路径" gets an empty lower half.
            int row2startY = startY + (row1MiddleY - startY) / 2;
            printer.drawText(top_left_x, startY, row36_sep1_x, row2startY, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.END, 0, 0,
                    strLable1, fontSizeSmall, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

            printer.drawText(top_left_x, row2startY, row36_sep1_x, row2endY, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.START, 0, 0,
                    strLable2, fontSizeSmall, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            // Moves down to the next row's top, so the captions stack without gaps.
            startY = row2endY;
        }
    }

    /**
     * 打印第3行及以下区域的内容，包含路径途径站
     */
    private static void drawContentText(IBasePrinter printer, String station,
                                        String addr, String name, String phone, String bOriginCode,
                                        String tagA, String tagB, String tagC, String tagD, String tagE,
                                        Context context, String goTo, String lineCodeC, String backFlag, String stationCode51,
                                        String tagA2, String tagB2, String tagC2, String tagD2, String tagE2,
                                        String sectionName, String branchWaybillFlag, String agentPointCode, String agentPointName, String senderCode){
        // The row tops work out to 152, 216, 280, 344, 424, 488 and 552, and the bottom is fixed
        // at 688.
        int startY = top_left_y + row_height[0] + row_height[1] ;
        int row2startY = startY + row_height[2];
        int row3startY = row2startY + row_height[3];
        int row4startY = row3startY + row_height[4];
        int row5startY = row4startY + row_height[5];
        int row6startY = row5startY + row_height[6];
        int row7startY = row6startY + row_height[7];
        int endY = bottom_left_y;

        int landMark_1 = row2startY;

        ///第3行标签区域，显示站点
        String stationCode = station.replace("中心","");
        String stationCode_short;
        if(stationCode.length() < 4) {
            stationCode_short = stationCode;
        }else {
            stationCode_short = stationCode.substring(0, 4);
        }
        // JQ and SP stop 4 dots above row 4 at y = 212, and other types fill up to 216.
        if (pType == IBasePrinter.PrintManufacturer.SP) {
            printer.drawText(96, startY, 428, landMark_1 - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, stationCode, sp_fontSizeBig, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }else if (pType == IBasePrinter.PrintManufacturer.JQ) {
            printer.drawText(96, startY, 428, landMark_1 - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, stationCode_short, fontSizeBig, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }else {
            printer.drawText(88, startY, 430, landMark_1, IBasePrinter.PAlign.CENTER,  IBasePrinter.PAlign.CENTER, 0, 0, stationCode_short, fontSizeBig, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }

        ///第4行标签区域，为空时打印占位字符
        if (pType == IBasePrinter.PrintManufacturer.JQ) {
            // An empty stationCode51 is replaced by a vendor-specific filler: four spaces on JQ,
            // "." on SP and five spaces otherwise. The row is still drawn with some text.
            printer.drawText(96, landMark_1, 430, row3startY - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, TextUtils.isEmpty(stationCode51) ? "    " : stationCode51, fontSizeBig, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }else if (pType == IBasePrinter.PrintManufacturer.SP) {
            printer.drawText(96, landMark_1, 430, row3startY - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, TextUtils.isEmpty(stationCode51) ? "." : stationCode51, sp_fontSizeBig, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }else {
            printer.drawText(88, landMark_1, 432, row3startY, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, TextUtils.isEmpty(stationCode51) ? "     " : stationCode51, fontSizeMid, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }

        ///第5行标签区域，显示地址，有编码时拼接在后面
        String fullAddr;
        // senderCode is appended with no separator. If addr is null, Java string concatenation
        // prints it as "null".
        if(!TextUtils.isEmpty(senderCode)) {
            fullAddr = addr + senderCode;
        }else {
            fullAddr = addr;
        }
        if (pType == IBasePrinter.PrintManufacturer.SP) {
            printer.drawText(96, row3startY, 430, row4startY - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, fullAddr, fontSizeMid, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }else if (pType == IBasePrinter.PrintManufacturer.JQ) {
            printer.drawText(96, row3startY, 430, row4startY - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, fullAddr, fontSizeMid, 0, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }else {
            // On the default path, the font shrinks from 28 to 20 whenever a senderCode was
            // appended, to make room for the longer text.
            int addrFontSize = !TextUtils.isEmpty(senderCode) ? fontSizeSmall : fontSizeMid;
            printer.drawText(88, row3startY, 432, row4startY, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, fullAddr, addrFontSize, 0, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }

        ///第7行的标签区域，显示路由标签，最多5个
        int addrSize = 0;

        //将五个单独的变量放入list，方便循环判空
        List<String> tagList = new ArrayList<>();
        // Only non-empty tags are kept, in A to E order. After an empty tag, the later tags shift
        // left into its column.
        if(!TextUtils.isEmpty(tagA)){
            tagList.add(tagA);
        }
        if(!TextUtils.isEmpty(tagB)){
            tagList.add(tagB);
        }
        if(!TextUtils.isEmpty(tagC)){
            tagList.add(tagC);
        }
        if(!TextUtils.isEmpty(tagD)){
            tagList.add(tagD);
        }
        if(!TextUtils.isEmpty(tagE)){
            tagList.add(tagE);
        }
        // With only five candidates the list never holds more than five, so addrSize is simply the
        // count of non-empty tags.
        if(tagList.size() > 0) {
            addrSize = tagList.size();
            if (tagList.size() > 5) {
                addrSize = 5;
            }
        }
        // Column i spans x from 24 + 110i + 2 to 24 + 110(i+1) - 2. For example, column 0 is 26 to
        // 132 and column 4 is 466 to 572.
        for(int i = 0; i < addrSize; ++i){
            String curText = tagList.get(i);
            // "分拨中心" is removed before the length test, so only the remaining text counts toward
            // the four-character limit.
            curText = curText.replace("分拨中心", "");
            //超过4个字时分两行显示
            if(curText.length() > 4) {
                // This is half the height of row 4, (280 - 216) / 2 = 32. So the two lines split
                // the band from 424 to 488 at y = 456.
                int middleLandMark = (row3startY - landMark_1) / 2;
                String curTextA = curText.substring(0,4);
                String curTextB = curText.substring(4);
                printer.drawText((int)(top_left_x + i * routeSpace + 2), row5startY, (int)(top_left_x + (i+1) * routeSpace - 2), row6startY - middleLandMark, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, curTextA, fontSizeSmall, 0, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
                printer.drawText((int)(top_left_x + i * routeSpace + 2), row6startY - middleLandMark, (int)(top_left_x + (i+1) * routeSpace - 2), row6startY, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, curTextB, fontSizeSmall, 0, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
            }else {
                printer.drawText((int)(top_left_x + i * routeSpace + 2), row5startY, (int)(top_left_x + (i+1) * routeSpace - 2), row6startY, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, curText, fontSizeSmall, 0, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
            }
        }

        ///第8行的标签区域，显示途径站点
        List<String> waybillPointer = new ArrayList<>();
        // Unlike the tags above, all five values are kept in their fixed columns, so an empty
        // entry leaves a gap instead of shifting the others.
        waybillPointer.add(tagA2);
        waybillPointer.add(tagB2);
        waybillPointer.add(tagC2);
        waybillPointer.add(tagD2);
        waybillPointer.add(tagE2);
        for(int i = 0; i < waybillPointer.size(); ++i){
            String curText = waybillPointer.get(i);
            //可能无需打印时，设置值为-1
            if(TextUtils.isEmpty(curText) || curText.equals("-1")){
                curText = "     ";
            }
            // The top is offset 6 dots below row 6, so this line spans y 494 to 552 under the
            // route tags.
            printer.drawText((int)(top_left_x + i * routeSpace + 2), row6startY + 6, (int)(top_left_x + (i+1) * routeSpace - 2), row7startY, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, curText, fontSizeSmall, 0, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }

        ///第6行区域，超过20个字时分两行显示
        String lineName = bOriginCode + "  " + branchWaybillFlag;
        // JQ draws the text once from 344 to 420 with no length check. Other types start 8 dots
        // lower, at 352.
        if (pType == IBasePrinter.PrintManufacturer.JQ) {
            printer.drawText(88, row4startY, (int)(top_right_x - 0.0 + 0), row5startY - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, lineName, fontSizeSmall, 0, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }else {
            int lineNameLength = lineName.length();
            // Non-JQ text shorter than 20 characters is drawn on one line. Longer text is split
            // after 20 characters, between 352 to 392 and 392 to 424. For example, 26 characters
            // give lines of 20 and 6.
            if (lineNameLength < 20) {
                printer.drawText(88, row4startY + 8, (int) (top_right_x - 0.0 + 0), row5startY, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, lineName, fontSizeSmall, 0, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
            } else if (lineNameLength >= 20){
                int tempLandmark = row5startY - 32;
                printer.drawText(88, row4startY + 8, (int)(top_right_x - 0.0 + 0), tempLandmark, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, lineName.substring(0, 20), fontSizeSmall, 0, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
                printer.drawText(88, tempLandmark, (int)(top_right_x - 0.0 + 0), row5startY, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, lineName.substring(20, lineNameLength), fontSizeSmall, 0, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
            }
        }

        // The remaining band is 688 - 552 = 136 dots, half of it is 68, and the centre line lands
        // at 552 + 68 + 8 = 628.
        int bottomMargin = (endY - row7startY) / 2;
        ///以剩余高度的中点为基准，上下各留出空隙分行
        bottomMargin = bottomMargin + row7startY + 8;
        // This gives band edges at 612 and 644. The three lines below are stacked on these edges.
        int topMargin = bottomMargin - 16;
        int lastLineY = bottomMargin + 16;

        //画地址
        printer.drawText(top_left_x, row7startY + 8 + 1, 214, topMargin, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, name, fontSizeSmall, 0, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
        // phone must not be null. It is split on single spaces, and only the first two parts are
        // printed, one per line. A third part or more is not shown.
        String specificAdds[] = phone.split(" ");
        printer.drawText(top_left_x, topMargin, 214, lastLineY, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.START, 0, 0, specificAdds[0], fontSizeSmall, 0, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
        printer.drawText(top_left_x, lastLineY, 214, endY, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.START, 0, 0, specificAdds.length > 1 ? specificAdds[1] : "", fontSizeSmall, 0, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);

    }

    /**
     * 打印右侧第37区域的内容
     */
    private static void draw37Column3Content(IBasePrinter printer, String bCode,
                                             String stationA, String specificAdd, String weight,
                                             String goTo, String specificA, String goodsNum, String lineMiddleCode, String sectionName, String payment, String agentPointCode, String agentPointName){
        // The right column uses x 432 to 576, with row tops at 88, 152, 216, 280 and 344.
        int statY = top_left_y + row_height[0];
        int endY = statY + row_height[1];
        int row3startY = endY + row_height[2];
        int row4startY = row3startY + row_height[3];
        int row5startY = row4startY + row_height[4];
        int row6Height = row_height[5];
        // Joins stationA and bCode with a slash. JQ and SP use the 148 bottom and their larger
        // fonts.
        String tbOrderCode = stationA + "/" + bCode;
        if (pType == IBasePrinter.PrintManufacturer.JQ) {
            printer.drawText(row37_sep2_x, statY, top_right_x + 0, endY - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, tbOrderCode, fontSizeBig, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }else if (pType == IBasePrinter.PrintManufacturer.SP) {
            printer.drawText(row37_sep2_x, statY, top_right_x + 0, endY - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, tbOrderCode, sp_fontSizeBig, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }else {
            // stationA must not be null. When it has more than one character, the first alignment
            // argument changes from CENTER to END.
            IBasePrinter.PAlign fontCenter = IBasePrinter.PAlign.CENTER;
            if (stationA.length() > 1) {
                fontCenter = IBasePrinter.PAlign.END;
            }
            printer.drawText(row37_sep2_x, statY, top_right_x + 0, endY, fontCenter, IBasePrinter.PAlign.CENTER, 0, 0, tbOrderCode, fontSizeMid, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }

        //超过6个字时分两行显示
        if(specificAdd.length() > 6){
            int middleLandMark = (row4startY - row3startY) / 2;
            String addrA = specificAdd.substring(0,6);
            String addrB = specificAdd.substring(6);
            if (pType == IBasePrinter.PrintManufacturer.JQ) {
                printer.drawText(row37_sep2_x, endY + 3, top_right_x + 0, row3startY - middleLandMark, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, addrA, fontSizeSmall, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
                printer.drawText(row37_sep2_x, endY + middleLandMark, top_right_x + 0, row3startY - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, addrB, fontSizeSmall, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
            }else {
                printer.drawText(row37_sep2_x, endY + 3, top_right_x + 0, row3startY - middleLandMark, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, addrA, fontSizeSmall, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
                printer.drawText(row37_sep2_x, endY + middleLandMark, top_right_x + 0, row3startY, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, addrB, fontSizeSmall, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
            }
        }else {
            if (pType == IBasePrinter.PrintManufacturer.JQ) {
                printer.drawText(row37_sep2_x, endY + 3, top_right_x + 0, row3startY - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, specificAdd, fontSizeSmall, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
            }else {
                printer.drawText(row37_sep2_x, endY + 3, top_right_x + 0, row3startY, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, specificAdd, fontSizeSmall, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
            }
        }

        // JQ always prints specificA on one line, shifted 2 dots right. Other types split it after
        // six characters at 280 - 32 - 4 = 244, with the second line running to 280.
        if (pType == IBasePrinter.PrintManufacturer.JQ) {
            printer.drawText(row37_sep2_x + 2, row3startY,top_right_x + 0, row4startY - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, specificA, fontSizeSmall, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }else {
            if(specificA.length() > 6){
                String codeA = specificA.substring(0,6);
                String codeB = specificA.substring(6);
                printer.drawText(row37_sep2_x, row3startY,top_right_x + 0, row4startY - row_height[3]/2 - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, codeA, fontSizeSmall, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
                printer.drawText(row37_sep2_x, row4startY - row_height[3]/2 - 4,top_right_x + 0, row4startY, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, codeB, fontSizeSmall, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
            }else {
                printer.drawText(row37_sep2_x, row3startY,top_right_x + 0, row4startY, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, specificA, fontSizeSmall, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
            }
        }

        // Each present part carries its unit and a trailing slash: payment with "kg/" and goodsNum
        // with "m3/".
        String paymentText;
        if(TextUtils.isEmpty(payment)) {
            paymentText = "";
        }else {
            paymentText = payment + "kg/";
        }
        String volumeText = TextUtils.isEmpty(goodsNum) ? "" : goodsNum + "m3/";
        String weightText;
        // "kg" is appended only when the weight does not already contain it, so "3" becomes "3kg"
        // and "3kg" stays as it is. Only a null or empty weight produces "0".
        if(!TextUtils.isEmpty(weight)) {
            weightText = weight;
            if(!weight.contains("kg")){
                weightText = weight + "kg";
            }
        }else {
            weightText = "0";
        }
        int midL = (row5startY - row4startY) / 2;
        String msg = paymentText + volumeText + weightText;
        //没有重量时不拼接重量
        if ("0".equals(weightText)) {
            msg = paymentText + (!TextUtils.isEmpty(goodsNum) ? goodsNum + "m3" : "");
        }
        // Longer messages are split after ten characters, and the second line is capped at ten
        // more, so anything past character 20 is not printed. For example, "12kg/0.5m3/3kg"
        // becomes "12kg/0.5m3" and "/3kg".
        if(msg.length() > 10){
            String msgWeightA = msg.substring(0, 10);
            String msgWeightB = msg.length() >20 ? msg.substring(10, 20) : msg.substring(10, msg.length());
            // On JQ the text starts 7 dots right of the separator, and on other types 3 dots. Each
            // line takes half of the 64-dot band, split at y = 312. JQ's second line stops at 340.
            if (pType == IBasePrinter.PrintManufacturer.JQ) {
                printer.drawText(row37_sep2_x + 7, row4startY, top_right_x, row5startY - midL, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0, msgWeightA, fontSizeSmall, 0, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
                printer.drawText(row37_sep2_x + 7, row4startY + midL, top_right_x, row5startY - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, msgWeightB, fontSizeSmall, 0, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
            }else {
                printer.drawText(row37_sep2_x + 3, row4startY, top_right_x, row5startY - midL, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0, msgWeightA, fontSizeSmall, 0, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
                printer.drawText(row37_sep2_x + 3, row4startY + midL, top_right_x, row5startY, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, msgWeightB, fontSizeSmall, 0, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
            }
        }else {
            if (pType == IBasePrinter.PrintManufacturer.JQ) {
                printer.drawText(row37_sep2_x + 7, row4startY, top_right_x, row5startY, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0, msg, fontSizeSmall, 0, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
            }else {
                printer.drawText(row37_sep2_x + 3, row4startY, top_right_x, row5startY, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0, msg, fontSizeSmall, 0, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
            }
        }

    }
}

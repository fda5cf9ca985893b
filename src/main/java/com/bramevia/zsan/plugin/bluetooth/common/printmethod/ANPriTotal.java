/*
 * Builds one fixed-layout label on an IBasePrinter and prints it, with every position a multiple
 * of MULTIPLE (8) printer units. doPrint is the only entry point that draws. It sets up the page,
 * lets ANPrintUtilsMethod draw the frame and separators, then calls the private helpers top to
 * bottom, draws the barcode and calls print(). Most helpers branch on the static pType, set
 * through setPrinterType, and pick coordinates and font sizes per printer make from it. doPrint
 * forwards its arguments by position, so a helper's parameter names rarely match the doPrint value
 * they carry.
 */
package com.bramevia.zsan.plugin.bluetooth.common.printmethod;

import android.content.Context;
import android.text.TextUtils;

import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分总单模板
 */
public class ANPriTotal{

    /****************     规格     ****************/

    private static IBasePrinter.PrintManufacturer pType = IBasePrinter.PrintManufacturer.JQ ;

    /**
     * Every size below is a count of steps times 8. For example, the page is 75 × 8 = 600 wide and
     * 90 × 8 = 720 high, and those are the values doPrint gives to pageSetup.
     */
    private static final int MULTIPLE = 8 ;
    // 页面的宽度
    private static final int page_width = 75 * MULTIPLE;
    // 页面的高度
    private static final int page_height = 90 * MULTIPLE;
    // 外边框的宽度
    private static final int border_width = 69 * MULTIPLE;
    // 外边框的高度
    private static final int border_height = 82 * MULTIPLE;
    // 页面左右上下边距
    private static final int margin_vertical = 4 * MULTIPLE;
    /**
     * With a horizontal margin of 24 and a vertical margin of 32, the border spans x 24..576 and y
     * 32..688. The corner constants below carry these edges for the drawing methods.
     */
    private static final int margin_horizontal = 3 * MULTIPLE;
    // 左上角的坐标
    private static final int top_left_x = margin_horizontal;
    private static final int top_left_y = margin_vertical;
    // 右上角的坐标
    private static final int top_right_x = top_left_x + border_width;
    private static final int top_right_y = margin_vertical;
    // 左下角的坐标
    private static final int bottom_left_x = margin_horizontal;
    /**
     * bottom_left_y is 32 + 656 = 688. The bill-number block in drawContentText is measured down
     * to it, and the remarks strip starts there.
     */
    private static final int bottom_left_y = margin_vertical + border_height;
    // 右下角的坐标
    private static final int bottom_right_x = top_left_x + border_width;
    private static final int bottom_right_y = margin_vertical + border_height;
    // 行高
    private static final int row[] = {7 * MULTIPLE, 8 * MULTIPLE, 8 * MULTIPLE, 8 * MULTIPLE, 8 * MULTIPLE, 10 * MULTIPLE, 8 * MULTIPLE, 8 * MULTIPLE, 27 * MULTIPLE};
    // 分割线的宽度
    private static final int line_width_separator = 1;
    // 边框线的宽度
    private static final int line_width_border = 2;

    // 第一行的列宽
    private static final int row1_sep1_x = top_left_x + 34 * MULTIPLE;
    private static final int row1_icon_width = MULTIPLE * 34;
    // 第三行的列宽
    private static final int row36_sep1_x = 13 * MULTIPLE;
    private static final int row36_column1_width = 10 * MULTIPLE;
    // 第四行的列宽
    private static final int row37_sep2_x = 54 * MULTIPLE;
    /**
     * The right column runs from row37_sep2_x = 432 to top_right_x = 576, so it is 144 wide.
     * draw37Column3Content keeps its text between roughly these two x values.
     */
    private static final int row37_column3_width = (top_right_x - row37_sep2_x);
    // 条码的高度
    private static final int vbarcode_height = 8 * MULTIPLE;

    /**
     * Pack and route cells in drawContentText step right by this amount from x 24, inset 2 on each
     * side. Cell n spans 26 + 110n to 132 + 110n, so cell 4 ends at 572, inside the 576 border.
     */
    private static final int routeSpace = 110;// 特殊路由的空间

    // 各尺寸字体大小
    public final static int fontSizeBig = 36;
    public final static int fontSizeMid = 28;
    /**
     * Used for the right-column text in draw37Column3Content and for the remarks line.
     * drawContentText declares a local variable with the same name that hides it.
     */
    public final static int fontSizeSmall = 20;
    /**
     * drawRow2Content uses this size on SP printers in place of fontSizeBig.
     */
    public final static int sp_fontSizeBig = 24;


    /**
     * The call order matters: pageSetup comes first, then the frame, then the text blocks top to
     * bottom, then the barcode, and print() runs once at the very end. The helpers take their
     * inputs by position. For example, count becomes the row-one title, and maxLevelCount becomes
     * the two-line bill number in drawContentText.
     */
    public static void doPrint(Context mContext, IBasePrinter printer, String totalCount, String count, String barCodeContent,
                               String billNo, String maxLevelName, String maxLevelCount, String largeCarTerminalName,
                               String largeCarTerminalCount, String terminalName,
                               String terminalBillCount, String tag1, String tag2, String tag3, String tag4, String tag5,
                               String pieceCount, String weight,
                               String returnFlag, String startNetworkCode, String endNetworkCode, String boxCode,
                               String toValue, String extraFeeCode, String time, String goodsName, String goodsPackCount, String volume,
                               String barCodeContent2, String followLabel, String remarks, String
                                       pickUpTime, String goodsCategory, String value, String pickUpNo,
                               String mchBillNo, String paymentMethod, String receivePayment,
                               String pickUpPayment, String packageFee) {
        String remarks2;
        // Null and empty remarks both become "", so the helpers that receive remarks2 always get a
        // non-null string.
        if (TextUtils.isEmpty(remarks)) {
            remarks2 = "";
        } else {
            remarks2 = remarks;
        }
        // 设置页面
        printer.pageSetup(0, 0, page_width, page_height);
        ANPrintUtilsMethod.drawBorder(printer);
        // 水平分割线
        ANPrintUtilsMethod.drawHorizontalSeparator(printer);
        // 竖直分割线
        ANPrintUtilsMethod.drawVerticalSeparator(printer);
        // receivePayment decides the emphasis. "10" sets only fontBold. "20" sets both fontBold
        // and layout1. Any other value, including null, leaves both at 0. fontBold goes to the
        // large text blocks; layout1 goes to the row-one title and to the small pack, route, date
        // and bill texts.
        int fontBold = 0;
        int layout1 = 0;
        if ("10".equals(receivePayment)) {
            fontBold = 1;
        } else if ("20".equals(receivePayment)) {
            fontBold = 1;
            layout1 = 1;
        }
        // count arrives as title and goodsCategory as operFlag. layout1 fills the helper's
        // fontBold slot, so the title is bold only when receivePayment is "20".
        drawRow1Content(mContext, printer, count, tag3, largeCarTerminalCount, followLabel, goodsCategory, remarks2,
                pickUpNo, mchBillNo, layout1);

        // Prints totalCount with a suffix chosen from boxCode, which the helper receives as
        // operFlag.
        drawRow2Content(printer, totalCount, count, boxCode, goodsCategory, pickUpNo, mchBillNo, fontBold);

        // The argument order assigns the data. barCodeContent becomes the station name and
        // extraFeeCode the customer line. billNo plus paymentMethod form the business-mode text.
        // tag4, tag5, pieceCount, weight and returnFlag fill the pack cells, and time through
        // barCodeContent2 fill the route cells. largeCarTerminalName plus value form the date
        // line. pickUpPayment, maxLevelName and maxLevelCount form the lower-left block.
        drawContentText(printer, barCodeContent, billNo, maxLevelName, maxLevelCount, largeCarTerminalName, tag4, tag5,
                pieceCount, weight, returnFlag, mContext, count, startNetworkCode, toValue, extraFeeCode, time,
                goodsName, goodsPackCount, volume, barCodeContent2, goodsCategory, value, pickUpNo, mchBillNo,
                paymentMethod, fontBold, layout1, pickUpPayment);

        // The right column gets: terminalName/largeCarTerminalCount in the top band, tag1 below
        // it, terminalBillCount next, and a weight/volume line built from pickUpTime,
        // endNetworkCode and tag3.
        draw37Column3Content(printer, largeCarTerminalCount, terminalName, tag1, tag3, count, terminalBillCount,
                endNetworkCode, remarks2, goodsCategory, pickUpTime, pickUpNo, mchBillNo, fontBold);

        /**************************   备注  ***********************/
        drawBottomColumnContent(printer, packageFee);

        /**************************   整个条码  ***********************/
        ANPrintUtilsMethod.drawBarcodeContent(printer, tag2, pType);
        // Runs only after every element is on the page, including the barcode, which is drawn with
        // the current pType.
        printer.print();
    }

    /**
     * pType is static and shared by every doPrint call, and it starts as JQ. Once set, it steers
     * the coordinates and fonts of all later prints until it is set again, so it should be set
     * before doPrint runs.
     */
    public static void setPrinterType(IBasePrinter.PrintManufacturer pType) {
        ANPriTotal.pType = pType;
    }

    /**
     * 画第一行的文字
     *
     */
    private static void drawRow1Content(Context mContext, IBasePrinter printer, String title, String maxLevel1Count,
                                        String maxLevel1DelivCount, String maxLevelCount, String operFlag,
                                        String deliveryOpName, String operationCount, String operTime, int fontBold) {
        // Row one spans y 32 to 88, since row[0] is 56.
        int row1_line1 = top_left_y;
        int row1_line2 = top_left_y + row[0];
        int font = 0;
        // Only the exact string "1" (doPrint's goodsCategory) switches font to 1. Null and every
        // other value keep 0.
        if ("1".equals(operFlag)) {
            font = 1;
        }
        String temp = title;
        // title must be non-null because contains is called on it. Any title that includes
        // "MiNi电商" is replaced by exactly that text.
        if (title.contains("MiNi电商")) {
            temp = "MiNi电商";
        }
        // 根据标题字数决定起始位置
        int title_x = 292;
        if (!TextUtils.isEmpty(temp)) {
            if (temp.length() == 3 || temp.length() == 4) {
                title_x = 372;
            } else if (temp.length() == 2) {
                title_x = 436;
            }
        }
        // On JQ the box ends 4 units above the row line, at 84. Other printers use the full row
        // down to 88.
        if (pType == IBasePrinter.PrintManufacturer.JQ) {
            printer.drawText(title_x, row1_line1, top_right_x, row1_line2 - 4,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, temp, fontSizeMid, font, fontBold,
                    0, 0, IBasePrinter.PRotate.Rotate_0);
        } else {
            printer.drawText(title_x, row1_line1, top_right_x, row1_line2,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, temp, fontSizeMid, font, fontBold,
                    0, 0, IBasePrinter.PRotate.Rotate_0);
        }
    }


    /**
     * 画第二行的文字
     *
     */
    private static void drawRow2Content(IBasePrinter printer, String maxLevelCount, String count, String operFlag,
                                        String deliveryOpName, String operTime, String billNo, int fontBold) {

        // Row two spans y 88 to 152.
        int row1_line1 = top_left_y + row[0];
        int row1_line2 = top_left_y + row[0] + row[1];
        // These values apply to JQ and to any printer not matched below: a box from 96 to 428
        // whose bottom sits 4 above the row line. ZP replaces all three values.
        int offset = 96;
        int right = 428;
        int bottomGap = 4;
        // 转字段
        String end = "";
        // boxCode "0" appends "转", any other non-empty value appends "退", and null or empty
        // appends nothing. For example, totalCount "3" with boxCode "5" prints "3退".
        if (!TextUtils.isEmpty(operFlag)) {
            end = operFlag.equals("0") ? "转" : "退";
        }
        //斯普新增一个变量字体大小
        int sculpture = 24;
        //sp 斯普
        if (pType == IBasePrinter.PrintManufacturer.SP){
            sculpture = sp_fontSizeBig;
        } else if (pType == IBasePrinter.PrintManufacturer.ZP){
            sculpture = 28;
            offset = 88;
            right = 430;
            bottomGap = 2;
        } else {
            sculpture = fontSizeBig;
        }
        printer.drawText(offset, row1_line1, right, row1_line2 - bottomGap, IBasePrinter.PAlign.CENTER,
                IBasePrinter.PAlign.CENTER, 0, 0, maxLevelCount + end, sculpture, 1, fontBold, 0, 0,
                IBasePrinter.PRotate.Rotate_0);

    }

    /**
     * 画中间各行的文字
     */

    private static void drawContentText(IBasePrinter printer, String maxLevelName, String totalCount, String billLabel,
                                        String billNo, String operOptime, String packCount1, String packCount2,
                                        String packCount3, String packCount4, String packCount5, Context mContext,
                                        String title, String networkCode, String toValue, String count, String route1,
                                        String route2, String route3, String route4, String route5,
                                        String goodsCategory, String deliveryCode, String pickUpNo, String mchBillNo,
                                        String terminalName, int fontBold, int layout1, String packName) {

        // Row boundaries follow from the row heights: line2 152, line3 216, line4 280, line5 344,
        // line6 424, line7 488, line8 552.
        int row1_line2 = top_left_y + row[0] + row[1];
        int row1_line3 = top_left_y + row[0] + row[1] + row[2];
        int row1_line4 = top_left_y + row[0] + row[1] + row[2] + row[3];
        int row1_line5 = top_left_y + row[0] + row[1] + row[2] + row[3] + row[4];
        int row1_line6 = top_left_y + row[0] + row[1] + row[2] + row[3] + row[4] + row[5];
        int row1_line7 = top_left_y + row[0] + row[1] + row[2] + row[3] + row[4] + row[5] + row[6];
        int row1_line8 = top_left_y + row[0] + row[1] + row[2] + row[3] + row[4] + row[5] + row[6] + row[7];
        // 网点名称的文字，去掉"中心"，最多4个字
        String netName = maxLevelName.replace("中心", "");
        String shortName;
        if(netName.length() < 4){
            shortName = netName;
        } else {
            shortName = netName.substring(0,4);
        }

        int offset = 96;

        // SP prints the full netName at size 24 rather than the 4-character shortName. JQ uses 36
        // in 96..428. ZP uses 28 in 88..430, with the box raised 8 units. Other printers use 36 in
        // 88..430.
        if (pType == IBasePrinter.PrintManufacturer.SP){
            printer.drawText(offset, row1_line2, 428, row1_line3 - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, netName,
                    24, 1, fontBold, 0, 0, IBasePrinter.PRotate.Rotate_0);
        } else if (pType == IBasePrinter.PrintManufacturer.JQ){
            printer.drawText(offset, row1_line2, 428, row1_line3 - 4, IBasePrinter.PAlign.CENTER,
                    IBasePrinter.PAlign.CENTER, 0, 0, shortName, 36, 1, fontBold, 0, 0,
                    IBasePrinter.PRotate.Rotate_0);
        } else if (pType == IBasePrinter.PrintManufacturer.ZP){
            printer.drawText(88, row1_line2 - 8, 430, row1_line3, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, shortName,
                    28, 1, fontBold, 0, 0, IBasePrinter.PRotate.Rotate_0);
        } else {
            printer.drawText(88, row1_line2, 430, row1_line3, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, shortName,
                    36, 1, fontBold, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }

        // 客户名称
        if (pType == IBasePrinter.PrintManufacturer.JQ){
            // The customer text (doPrint's extraFeeCode) falls back to a placeholder when null or
            // empty. The placeholder is four spaces on JQ, "." on SP, and five spaces elsewhere.
            printer.drawText(offset, row1_line3, 430, row1_line4 - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                    TextUtils.isEmpty(count) ? "    " : count, 36, 1, fontBold, 0, 0,
                    IBasePrinter.PRotate.Rotate_0);
        } else if(pType == IBasePrinter.PrintManufacturer.SP) {
            printer.drawText(offset, row1_line3, 430, row1_line4 - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                    TextUtils.isEmpty(count) ? "." : count, 24, 1, fontBold, 0, 0,
                    IBasePrinter.PRotate.Rotate_0);
        } else{
            printer.drawText(88, row1_line3, 432, row1_line4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                    TextUtils.isEmpty(count) ? "     " : count, 28, 0, fontBold, 0, 0,
                    IBasePrinter.PRotate.Rotate_0);
        }

        // 经营方式的字
        String row36_column2_text = totalCount;
        // terminalName here is doPrint's paymentMethod. When present, it is appended directly
        // after totalCount (doPrint's billNo) with no separator.
        if (!TextUtils.isEmpty(terminalName)) {
            row36_column2_text += terminalName;
        }
        if (pType == IBasePrinter.PrintManufacturer.SP){
            printer.drawText(offset, row1_line4, 430, row1_line5 - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                    row36_column2_text, 28, 1, fontBold, 0, 0,
                    IBasePrinter.PRotate.Rotate_0);
        }else if (pType == IBasePrinter.PrintManufacturer.JQ){
            printer.drawText(offset, row1_line4, 430, row1_line5 - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                    row36_column2_text, 28, 0, fontBold, 0, 0,
                    IBasePrinter.PRotate.Rotate_0);
        }else{
            // On printers other than SP and JQ the size is 28. It drops to 20 only when
            // paymentMethod was appended and the combined text exceeds 10 characters. For example,
            // "ABCDEFG" + "1234" is 11 characters and prints at 20.
            int fontSizeSmall = 28;
            if (!TextUtils.isEmpty(terminalName) && row36_column2_text.length() > 10) {
                fontSizeSmall = 20;
            }
            printer.drawText(88, row1_line4, 432, row1_line5, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                    row36_column2_text, fontSizeSmall, 0, fontBold, 0, 0,
                    IBasePrinter.PRotate.Rotate_0);

        }
        // 各区域列的起始横坐标
        int x0_title1 = 24;
        int x0_title2 = 24;


        // 筐、袋、件文字，最多5个
        List<String> myList = new ArrayList<>();
        if (!TextUtils.isEmpty(packCount1)) {
            myList.add(packCount1);
        }
        if (!TextUtils.isEmpty(packCount2)) {
            myList.add(packCount2);
        }
        if (!TextUtils.isEmpty(packCount3)) {
            myList.add(packCount3);
        }
        if (!TextUtils.isEmpty(packCount4)) {
            myList.add(packCount4);
        }
        if (!TextUtils.isEmpty(packCount5)) {
            myList.add(packCount5);
        }

        // Five adds at most means size always ends up equal to myList.size(). The cap of 5 only
        // bounds the loop.
        if (myList.size() > 0) {
            int size = 5;
            if (myList.size() <= 5) {
                size = myList.size();
            }
            for (int counter = 0; counter < size; counter++) {
                String content = myList.get(counter);
                // After "分拨中心" is removed, a text longer than 4 characters is split into its first
                // 4 characters and the remainder. The two parts go in the upper and lower halves
                // of the 424..488 band.
                content = content.replace("分拨中心", "");
                if (content.length() > 4) {
                    // 超过4个字分两行显示
                    int height = (row1_line4 - row1_line3) / 2;
                    String line1 = content.substring(0, 4);
                    String line2 = content.substring(4);
                    // Cell counter spans 26 + 110·counter to 132 + 110·counter. For example, the
                    // third entry (counter 2) uses 246..352.
                    printer.drawText((x0_title1 + counter * routeSpace) + 2, row1_line6, (x0_title1 + (counter + 1) * routeSpace) - 2,
                            row1_line7 - height, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, line1, 20, 0,
                            layout1, 0, 0, IBasePrinter.PRotate.Rotate_0);
                    printer.drawText((x0_title1 + counter * routeSpace) + 2, row1_line7 - height,
                            (x0_title1 + (counter + 1) * routeSpace) - 2, row1_line7, IBasePrinter.PAlign.CENTER,
                            IBasePrinter.PAlign.CENTER, 0, 0, line2, 20, 0, layout1, 0, 0, IBasePrinter.PRotate.Rotate_0);
                } else {
                    printer.drawText((x0_title1 + counter * routeSpace) + 2, row1_line6, (x0_title1 + (counter + 1) * routeSpace) - 2,
                            row1_line7, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, content, 20, 0,
                            layout1, 0, 0, IBasePrinter.PRotate.Rotate_0);
                }
            }
        }
        // 特殊路由文字
        List<String> routeList = new ArrayList<>();
        // Unlike the pack list, all five route values are kept in order. Each route therefore
        // keeps its fixed cell even when earlier ones are empty.
        routeList.add(route1);
        routeList.add(route2);
        routeList.add(route3);
        routeList.add(route4);
        routeList.add(route5);
        // 特殊路由的值
        for (int counter = 0; counter < routeList.size(); counter++) {
            String content = routeList.get(counter);
            // The empty check runs before equals, so a null route value, "-1" and "" all print a
            // blank column.
            if (!TextUtils.isEmpty(content) && !content.equals("-1")) {
                // Route text sits 6 units below line7, in the band 494..552.
                printer.drawText((x0_title2 + counter * routeSpace) + 2, row1_line7 + 6, (x0_title2 + (counter + 1) * routeSpace) - 2,
                        row1_line8, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, content, 20, 0, layout1, 0,
                        0, IBasePrinter.PRotate.Rotate_0);
            } else {
                // A blank value still gets a five-space text in the same box as a real one.
                printer.drawText((x0_title2 + counter * routeSpace) + 2, row1_line7 + 6, (x0_title2 + (counter + 1) * routeSpace) - 2,
                        row1_line8, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, "     ", 20, 0, layout1, 0, 0,
                        IBasePrinter.PRotate.Rotate_0);
            }
        }



        // 日期，超过20个字分两行显示
        int x0_title3 = 98;
        // operOptime (doPrint's largeCarTerminalName) and deliveryCode (doPrint's value) are
        // joined by a space. String concatenation turns a null part into the text "null".
        String date = operOptime + " " + deliveryCode;
        // The date starts 10 below line5, at 354, leaving 354..424 for one or two lines between x
        // 98 and 576.
        int dateTop = row1_line5 + 10;

        // A 20-character string stays on one line. Longer strings split after 19 characters, not
        // 20, so 25 characters print as 19 then 6. The first line is centered and the second is
        // start-aligned.
        if (date.length() > 20) {
            // height = (424 - 354) / 2 = 35, so the halves are 354..389 and 389..424.
            int height = (row1_line6 - dateTop) / 2;
            String line1 = date.substring(0, 19);
            String line2 = date.substring(19, date.length());
            printer.drawText(x0_title3, dateTop, 576, row1_line6 - height, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER,
                    16, 0, line1, 20, 0, layout1, 0, 0, IBasePrinter.PRotate.Rotate_0);
            printer.drawText(x0_title3, row1_line6 - height, 576, row1_line6, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER,
                    16, 0, line2, 20, 0, layout1, 0, 0, IBasePrinter.PRotate.Rotate_0);
        } else {
            printer.drawText(x0_title3, dateTop, 576, row1_line6, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 16,
                    0, date, 20, 0, layout1, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }

        // 运单号
        int height5 = (bottom_left_y - row1_line8) / 2;
        row1_line8 = row1_line8 + 8;
        int billMiddle = height5 + row1_line8;
        int labelBottom = row1_line8 + 24;
        // packName (doPrint's pickUpPayment) is drawn in 552..584, within x 24..214, the left part
        // of the block.
        printer.drawText(24, row1_line8 - 8, 214, labelBottom, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0,
                0, packName, 20, 0,  layout1, 0, 0, IBasePrinter.PRotate.Rotate_0);

        // billLabel (doPrint's maxLevelName) is placed between labelBottom 584 and billNoTop 620.
        int billNoTop = billMiddle - 8;
        printer.drawText(24, labelBottom, 214, billNoTop, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                billLabel, 20, 0, layout1, 0, 0, IBasePrinter.PRotate.Rotate_0);

        // billNo (doPrint's maxLevelCount) is split on spaces; with one token the second line is
        // empty. Only the first two tokens print, at y 620..652 and 652..688.
        String[] bill = billNo.split(" ");
        int billNoMiddle = billMiddle + 24;
        printer.drawText(24, billNoTop, 214, billNoMiddle, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.START, 0, 0,
                bill[0], 20, 0, layout1, 0, 0, IBasePrinter.PRotate.Rotate_0);
        printer.drawText(24, billNoMiddle, 214, bottom_left_y, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.START, 0,
                0, bill.length > 1 ? bill[1] : "", 20, 0, layout1, 0, 0, IBasePrinter.PRotate.Rotate_0);

    }

    /**
     * 第三列的内容
     *
     */

    private static void draw37Column3Content(IBasePrinter printer, String title, String maxLevelName,
                                             String terminalName, String maxWeight, String networkCode, String totalCount,
                                             String volume, String count2, String operFlag, String count,
                                             String operOptime, String billNo, int fontBold) {

        // These are the same row lines as in drawContentText, plus line1 at 88, giving bands
        // 88..152, 152..216, 216..280 and 280..344.
        int row1_line1 = top_left_y + row[0];
        int row1_line2 = top_left_y + row[0] + row[1];
        int row1_line3 = top_left_y + row[0] + row[1] + row[2];
        int row1_line4 = top_left_y + row[0] + row[1] + row[2] + row[3];
        int row1_line5 = top_left_y + row[0] + row[1] + row[2] + row[3] + row[4];


        // 右上部分
        String text2 = maxLevelName + "/" + title;
        // sculpture stays 0 on the JQ path, which passes 36 directly.
        int sculpture = 0;
        if (pType == IBasePrinter.PrintManufacturer.JQ){
            printer.drawText(row37_sep2_x, row1_line1, top_right_x, row1_line2 - 4, IBasePrinter.PAlign.CENTER,
                    IBasePrinter.PAlign.CENTER, 0, 0, text2, 36, 1, fontBold, 0, 0,
                    IBasePrinter.PRotate.Rotate_0);
        }else if (pType == IBasePrinter.PrintManufacturer.SP){
            sculpture = 24;
            printer.drawText(row37_sep2_x, row1_line1, top_right_x, row1_line2 - 4, IBasePrinter.PAlign.CENTER,
                    IBasePrinter.PAlign.CENTER, 0, 0, text2, sculpture, 1, fontBold, 0, 0,
                    IBasePrinter.PRotate.Rotate_0);
        }else {
            sculpture = 28;
            // On printers other than JQ and SP, the text is end-aligned when maxLevelName has more
            // than one character and centered otherwise. This path calls length, so maxLevelName
            // must be non-null here.
            printer.drawText(row37_sep2_x, row1_line1, top_right_x, row1_line2, maxLevelName.length() > 1 ? IBasePrinter.PAlign.END
                            : IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, text2, sculpture, 1, fontBold, 0, 0,
                    IBasePrinter.PRotate.Rotate_0);
        }
        // 中间部分，超过6个字分两行显示
        String[] goodsCode = new String[2];
        // terminalName here is doPrint's tag1 and must be non-null. Above 6 characters it splits
        // into the first 6 and the rest, with height = (280 - 216) / 2 = 32. The lines take
        // 155..184 and 184..212 on JQ, or 184..216 elsewhere.
        if (terminalName.length() > 6) {
            int height = (row1_line4 - row1_line3) / 2;
            goodsCode[0] = terminalName.substring(0, 6);
            goodsCode[1] = terminalName.substring(6);
            if (pType == IBasePrinter.PrintManufacturer.JQ){
                printer.drawText(row37_sep2_x, row1_line2 + 3, top_right_x, row1_line3 - height, IBasePrinter.PAlign.CENTER,
                        IBasePrinter.PAlign.CENTER, 0, 0, goodsCode[0], fontSizeSmall, 1, fontBold, 0, 0,
                        IBasePrinter.PRotate.Rotate_0);
                printer.drawText(row37_sep2_x, row1_line2 + height, top_right_x, row1_line3 - 4, IBasePrinter.PAlign.CENTER,
                        IBasePrinter.PAlign.CENTER, 0, 0, goodsCode[1], fontSizeSmall, 1, fontBold, 0, 0,
                        IBasePrinter.PRotate.Rotate_0);
            }else {
                printer.drawText(row37_sep2_x, row1_line2 + 3, top_right_x, row1_line3 - height, IBasePrinter.PAlign.CENTER,
                        IBasePrinter.PAlign.CENTER, 0, 0, goodsCode[0], fontSizeSmall, 1, fontBold, 0, 0,
                        IBasePrinter.PRotate.Rotate_0);
                printer.drawText(row37_sep2_x, row1_line2 + height, top_right_x, row1_line3, IBasePrinter.PAlign.CENTER,
                        IBasePrinter.PAlign.CENTER, 0, 0, goodsCode[1], fontSizeSmall, 1, fontBold, 0, 0,
                        IBasePrinter.PRotate.Rotate_0);
            }
        } else {
            if (pType == IBasePrinter.PrintManufacturer.JQ){
                printer.drawText(row37_sep2_x, row1_line2 + 3, top_right_x, row1_line3 - 4, IBasePrinter.PAlign.CENTER,
                        IBasePrinter.PAlign.CENTER, 0, 0, terminalName, fontSizeSmall, 1, fontBold, 0, 0,
                        IBasePrinter.PRotate.Rotate_0);
            }else {
                printer.drawText(row37_sep2_x, row1_line2 + 3, top_right_x, row1_line3, IBasePrinter.PAlign.CENTER,
                        IBasePrinter.PAlign.CENTER, 0, 0, terminalName, fontSizeSmall, 1, fontBold, 0, 0,
                        IBasePrinter.PRotate.Rotate_0);
            }
        }
        // This is doPrint's terminalBillCount, shown in the 216..280 band.
        String goodsTerminalName = totalCount;

        if (pType == IBasePrinter.PrintManufacturer.JQ){
            // JQ always draws it on one line from x 434, whatever its length.
            printer.drawText(434, row1_line3, top_right_x, row1_line4 - 4, IBasePrinter.PAlign.CENTER,
                    IBasePrinter.PAlign.CENTER, 0, 0, goodsTerminalName, fontSizeSmall, 1, fontBold, 0, 0,
                    IBasePrinter.PRotate.Rotate_0);
        }else {
            // 超过6个字分两行显示
            if (goodsTerminalName.length() > 6){
                // Other printers split after 6 characters at y 280 - 32 - 4 = 244, giving 216..244
                // for the first 6 characters and 244..280 for the rest.
                String goodsTerminalName1 = goodsTerminalName.substring(0,6);
                String goodsTerminalName2 = goodsTerminalName.substring(6);
                printer.drawText(row37_sep2_x, row1_line3, top_right_x, row1_line4 - (row[3])/2 - 4,
                        IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, goodsTerminalName1, fontSizeSmall, 1, fontBold, 0, 0,
                        IBasePrinter.PRotate.Rotate_0);

                printer.drawText(row37_sep2_x, row1_line4 - (row[3])/2 - 4, top_right_x, row1_line4,
                        IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, goodsTerminalName2, fontSizeSmall, 1, fontBold, 0, 0,
                        IBasePrinter.PRotate.Rotate_0);
            }else {
                printer.drawText(row37_sep2_x, row1_line3, top_right_x, row1_line4,
                        IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, goodsTerminalName, fontSizeSmall, 1, fontBold, 0, 0,
                        IBasePrinter.PRotate.Rotate_0);
            }
        }

        // 重量、体积的文字
        String weightText = TextUtils.isEmpty(count) ? "" : (count + "kg/");
        // count here is doPrint's pickUpTime and volume is its endNetworkCode. Each part that is
        // present carries a trailing slash.
        String file10 = weightText + (TextUtils.isEmpty(volume) ? "" : (volume + "m3/"));
        // maxWeight (doPrint's tag3) gets "kg" appended unless it already contains it. Only a null
        // or empty tag3 becomes "0", because a literal "0" turns into "0kg".
        if (TextUtils.isEmpty(maxWeight)) {
            maxWeight = "0";
        } else if (!maxWeight.contains("kg")) {
            maxWeight += "kg";
        }
        // Half of the 280..344 band, which is 32.
        int height = (row1_line5 - row1_line4) / 2;

        // 重量
        if ("0".equals(maxWeight)) {
            // With no tag3, the text is rebuilt without the slash after the volume: pickUpTime
            // "12" and endNetworkCode "0.5" give "12kg/0.5m3". With tag3 "15", the weight is
            // appended to "12kg/0.5m3/", giving "12kg/0.5m3/15kg".
            String temo3 = TextUtils.isEmpty(volume) ? "" : (volume + "m3");
            file10 = weightText + temo3;
        } else {
            file10 += maxWeight;
        }
        // Above 10 characters, the first 10 go on the upper line and at most the next 10 on the
        // lower line; anything past 20 is dropped. "12kg/0.5m3/15kg" (15 characters) prints as
        // "12kg/0.5m3" and "/15kg".
        if (file10.length() > 10) {
            String line1 = file10.substring(0, 10);
            String line2 = file10.length() > 20 ? file10.substring(10, 20) : file10.substring(10, file10.length());
            if (pType == IBasePrinter.PrintManufacturer.JQ){
                printer.drawText(439, row1_line4, top_right_x, row1_line5 - height, IBasePrinter.PAlign.START,
                        IBasePrinter.PAlign.CENTER, 0, 0, line1, fontSizeSmall, 0, fontBold, 0, 0,
                        IBasePrinter.PRotate.Rotate_0);
                printer.drawText(439, row1_line4 + height, top_right_x, row1_line5 - 4, IBasePrinter.PAlign.CENTER,
                        IBasePrinter.PAlign.CENTER, 0, 0, line2, fontSizeSmall, 0, fontBold, 0, 0,
                        IBasePrinter.PRotate.Rotate_0);
            }else {
                printer.drawText(435, row1_line4, top_right_x, row1_line5 - height, IBasePrinter.PAlign.START,
                        IBasePrinter.PAlign.CENTER, 0, 0, line1, fontSizeSmall, 0, fontBold, 0, 0,
                        IBasePrinter.PRotate.Rotate_0);
                printer.drawText(435, row1_line4 + height, top_right_x, row1_line5, IBasePrinter.PAlign.CENTER,
                        IBasePrinter.PAlign.CENTER, 0, 0, line2, fontSizeSmall, 0, fontBold, 0, 0,
                        IBasePrinter.PRotate.Rotate_0);
            }
        } else {
            if (pType == IBasePrinter.PrintManufacturer.JQ){
                printer.drawText(439, row1_line4, top_right_x, row1_line5, IBasePrinter.PAlign.START,
                        IBasePrinter.PAlign.CENTER, 0, 0, file10, fontSizeSmall, 0, fontBold, 0, 0,
                        IBasePrinter.PRotate.Rotate_0);
            }else {
                printer.drawText(435, row1_line4, top_right_x, row1_line5, IBasePrinter.PAlign.START,
                        IBasePrinter.PAlign.CENTER, 0, 0, file10, fontSizeSmall, 0, fontBold, 0, 0,
                        IBasePrinter.PRotate.Rotate_0);
            }
        }
    }

    /**
     * 画底部内容（备注）
     *
     */
    private static void drawBottomColumnContent(IBasePrinter printer, String remarks) {
        // 备注
        String text = "备*注:";
        // The label and doPrint's packageFee are printed in one start-aligned box from x 16 to 576
        // and y 688 to 736. A null packageFee prints as "null" through string concatenation.
        printer.drawText(16, bottom_left_y, top_right_x, bottom_left_y + 48, IBasePrinter.PAlign.START,
                IBasePrinter.PAlign.START, 0, 0, text + remarks, fontSizeSmall, 0, 0, 0, 0,
                IBasePrinter.PRotate.Rotate_0);
    }
}

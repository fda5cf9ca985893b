/*
 * Lays out and prints one fixed-size label through an IBasePrinter: doPrint sets up a 600 by 720
 * page, draws the frame and separators through ANPrintUtilsMethod, fills each band of cells from
 * its string arguments, adds the barcode and then calls print. Every text position comes from the
 * margins and the cumulative sums of row_height, so the private draw methods share the same y
 * coordinates. The static pType chooses per-manufacturer coordinates, font sizes and fillers in
 * almost every cell. setPrinterType changes that field for all later calls, so it must be called
 * before doPrint.
 */
package com.bramevia.zsan.plugin.bluetooth.common.printmethod;

import android.content.Context;
import android.text.TextUtils;

import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static state and static methods. The one mutable field, pType, is shared by every
 * caller in the process.
 */
public class ANPriGrd {

    /**
     * Font sizes passed as the font size argument of drawText. The small size is used for two-line
     * splits and route cells, and the mid size is the default for row one.
     */
    public static final int fontSizeSmall = 20;

    public static final int fontSizeMid = 28;

    public static final int fontSizeBig = 36;

    /**
     * Used in place of fontSizeBig when pType is SP.
     */
    public static final int sp_fontSizeBig = 24;


    /**
     * Top and bottom inset of the frame (vertical) and left and right inset (horizontal), in the
     * same units as the page size.
     */
    private static final int margin_vertical = 32;
    private static final int margin_horizontal = 24;


    /**
     * Page size is given as 75 by 90 times multiple, so 600 by 720. doPrint repeats the same
     * products in pageSetup.
     */
    private static final int multiple = 8;
    private static final int page_width = 75 * multiple;

    private static final int page_height = 90 * multiple;



    private static final int top_left_x = margin_horizontal;
    private static final int top_left_y = margin_vertical;

    private static final int bottom_left_x = margin_horizontal;
    /**
     * Lowest usable y: 720 - 32 = 688. drawContentText ends its last text block here.
     */
    private static final int bottom_left_y = page_height - margin_vertical;

    private static final int top_right_x = page_width - margin_horizontal;
    private static final int top_right_y = margin_vertical;

    private static final int bottom_right_x = page_width - margin_horizontal;
    private static final int bottom_right_y = page_height - margin_vertical;

    private static final int vbarcode_height = 64;


    private static final int border_width = page_width - margin_horizontal * 2;
    private static final int border_height = page_height - margin_vertical * 2;


    /**
     * Heights of the stacked bands, from the top margin downward. Summing them gives the row edges
     * used throughout: 32, 88, 152, 216, 280, 344, 424, 488, 552. Changing one entry moves every
     * cell below it.
     */
    private static final int[] row_height = {56, 64, 64, 64, 64, 80, 64, 64, 216};
    /**
     * Defaults to JQ until setPrinterType is called. It is read by every draw method and by
     * drawBarcodeContent.
     */
    private static IBasePrinter.PrintManufacturer pType = IBasePrinter.PrintManufacturer.JQ;
    /**
     * Width of each of the five route columns. Column i spans x from 24 + 110i to 24 + 110(i+1),
     * so the fifth ends at 574.
     */
    private static final int routeSpace = 110;



    private static final int line_width_border = 2;
    private static final int line_width_separator = 1;

    
    private static final int row1_icon_width = 272;
    private static final int row1_sep1_x = margin_horizontal + row1_icon_width;

    private static final int row36_column1_width = 80;
    private static final int row36_sep1_x = margin_horizontal + row36_column1_width;

    private static final int row37_column3_width = 144;
    private static final int row37_sep2_x = page_width - margin_horizontal - row37_column3_width;

    /**
     * Most arguments are forwarded by position to helpers whose parameter names differ, so a
     * value's role is fixed by its position in these calls, not by the helper's parameter name.
     * The draw order has frame and separators first, then the text cells, then the barcode, then
     * print(), which sends the page.
     */
    public static void doPrint(Context context, IBasePrinter printer, String routeLine, String orgName,
                               String destOrg, String consignorPhone, String consignorAddress,
                               String consignorName, String addressee, String amount, String totalNumber,
                               String brief, String consigneeAddress, String orderNumberBar,
                               String calculateWeight,
                               String list1, String list2, String list3, String list4, String list5,
                               String callNum, String cuVolume, String routeCode,
                               String routeNum, String dateNum,
                               String routeStr1, String routeStr2, String routeStr3,
                               String routeStr4, String routeStr5,
                               String line, String extraRemarks,
                               String cuWeight, String accumulate, String accuNumber,
                               String flyTimeStr, String accumulateStr, String phoneSuffix) {

        String bottomRemarks = "";
        // A null or empty extraRemarks becomes "", so the helpers never receive null for this
        // value.
        if (TextUtils.isEmpty(extraRemarks)) {
            bottomRemarks = "";
        } else {
            bottomRemarks = extraRemarks;
        }

        // Page origin is 0,0 and the size equals page_width by page_height.
        printer.pageSetup(0, 0, 75 * multiple, 90 * multiple);

        ANPrintUtilsMethod.drawBorder(printer);

        ANPrintUtilsMethod.drawHorizontalSeparator(printer);

        ANPrintUtilsMethod.drawVerticalSeparator(printer);


        // Here calculateWeight, amount, line and bottomRemarks land in parameters drawRow1Content
        // does not read. flyTimeStr arrives as type and is printed in the right cell.
        drawRow1Content(context,printer, orgName,calculateWeight,amount,line,accumulate,bottomRemarks,flyTimeStr, accumulateStr);

        // routeLine arrives as type and is the printed text. routeCode arrives as orgNumber and
        // selects the suffix.
        drawRow2Content(printer, routeLine,orgName,routeCode,accumulate,flyTimeStr, accumulateStr);

        drawContentText(printer, destOrg, consignorPhone, consignorAddress, consignorName, addressee, list1, list2, list3, list4, list5, context, orgName, callNum,routeNum,dateNum,routeStr1,routeStr2,routeStr3,routeStr4,routeStr5,accumulate,accuNumber,flyTimeStr,accumulateStr,phoneSuffix);

        // By position, totalNumber and amount form the "a/b" count text, calculateWeight arrives
        // as flyTimeStr, cuVolume as fliNumber and cuWeight as realBag.
        draw37Column3Content(printer, amount, totalNumber, consigneeAddress,  calculateWeight, orgName, brief,  cuVolume, bottomRemarks,accumulate,cuWeight,flyTimeStr, accumulateStr);
        ANPrintUtilsMethod.drawBarcodeContent(printer, orderNumberBar, pType);

        printer.print();
    }

    /**
     * Not synchronized. A call affects every later doPrint, including calls from other threads.
     */
    public static void setPrinterType(IBasePrinter.PrintManufacturer pType) {
        ANPriGrd.pType = pType;
    }


    /**
     * orgName must be non-null, because contains() is called on it. Only orgName, accumulate and
     * type affect the output.
     */
    private static void drawRow1Content(Context context, IBasePrinter printer,String orgName,String weight,
                                        String number,String line,String accumulate,String isBalance,String type, String callNum) {
        // Row one runs from y 32 down to 32 + 56 = 88.
        int startY = margin_vertical + row_height[0];
        int fontSize = fontSizeMid;

        int underlineFlag = 0;
        // Only the exact string "1" turns the flag on. null, "0" or any other value leaves it at
        // 0.
        if ("1".equals(accumulate)) {
            underlineFlag = 1;
        }

        // Entries matching the two substring checks get fixed short forms. Any other name longer
        // than three characters is cut to its first three, so "ABCDE" prints as "ABC" and "AB"
        // prints unchanged.
        String flightNumber = orgName;
        if(orgName.contains("MiNi电商")) {
            flightNumber = "MiNi";
        }else if(orgName.contains("精准零担")){
            flightNumber = "精准";
        }else if (orgName.length() > 3) {
            flightNumber = orgName.substring(0, 3);
        }

        if (pType == IBasePrinter.PrintManufacturer.JQ) {
            // JQ ends the cells 4 units above the row line at 84. The other branch spans y 24 to
            // 88 and right-aligns the second text.
            printer.drawText(316, margin_vertical, 420, startY-4,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                    flightNumber, fontSize, underlineFlag, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            printer.drawText(452, margin_vertical, 576, startY-4,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                    type, fontSize, underlineFlag, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
        } else {
            printer.drawText(316, margin_horizontal, 420, startY,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                    flightNumber, fontSize, underlineFlag, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            printer.drawText(452, margin_horizontal, 576, startY,
                    IBasePrinter.PAlign.END, IBasePrinter.PAlign.CENTER, 0, 0,
                    type, fontSize, underlineFlag, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }
    }


    /**
     * type is printed, with a one-character suffix chosen from orgNumber. The other parameters are
     * not read.
     */
    private static void drawRow2Content(IBasePrinter printer,String type,String dispatchNumber, String
            orgNumber,String tag,String callNum, String callBatch) {
        // This band spans y 88 to 152 across x 96 to 428 (ZP: 88 to 430).
        int leftX = margin_horizontal;
        int topY = margin_vertical + row_height[0];
        int font_Size = fontSizeMid;

        int bottomY = topY + row_height[1];

        String r = "";
        // An empty or null orgNumber adds no suffix. Exactly "0" adds "转", and any other non-empty
        // value adds "退".
        if (!TextUtils.isEmpty(orgNumber)) {
            if (orgNumber.equals("0")) {
                r = "转";
            } else {
                r = "退";
            }
        }

        // SP and the default branch trim 4 units from the bottom and differ only in font size (24
        // versus 36). ZP keeps the full height with the mid font and starts 8 units further left.
        if (pType == IBasePrinter.PrintManufacturer.SP) {
            bottomY -= 4;
            font_Size = sp_fontSizeBig;
            printer.drawText(leftX + 72, topY, 428, bottomY,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                    type + r, font_Size, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
        } else if (pType == IBasePrinter.PrintManufacturer.ZP) {
            printer.drawText(leftX + 64, topY, 430, bottomY,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                    type + r, font_Size, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

        } else {
            bottomY -= 4;
            font_Size = fontSizeBig;
            printer.drawText(leftX + 72, topY, 428, bottomY,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                    type + r, font_Size, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }

    }

    private static void drawLableText(IBasePrinter printer) {
        String[] labelTexts = {"目的分拨", "到达网点", "路径", "详细地址"};

        int leftX = margin_horizontal;
        int rightX = margin_horizontal + 80;
        int testTopY = margin_vertical + row_height[0] + row_height[1];

        for (int i = 0; i < 4; i++) {
            String part1 = labelTexts[i].substring(0, 2);
            String part2 = labelTexts[i].substring(2);

            int top = testTopY;
            int bottom = testTopY + row_height[i + 2] * 1;

            testTopY += row_height[i + 2];

            int spaceTop = top + (bottom - top) / 2;

            printer.drawText(leftX, top, rightX, spaceTop,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.END, 0, 0,
                    part1, fontSizeSmall, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

            printer.drawText(leftX, spaceTop, rightX, bottom,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.START, 0, 0,
                    part2, fontSizeSmall, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }

    }

    /**
     * Fills the left column bands from y 152 to 552, then the area beside the barcode from 552 to
     * 688. destOrg and consignorName must be non-null, since replace() and split() are called on
     * them.
     */
    private static void drawContentText(IBasePrinter printer, String destOrg, String consignorPhone, String
            consignorAddress, String consignorName, String addressee, String list1, String list2, String list3, String
                                                list4, String list5, Context context, String orgName, String callNum,
                                        String routeNum, String dateNum, String routeStr1, String routeStr2,
                                        String routeStr3, String routeStr4, String routeStr5, String accumulate,
                                        String accuNum, String flyTimeStr, String callBatchStr, String phoneSuffix) {
        // Cumulative row edges: firstY2=152, firstY3=216, firstY4=280, firstY5=344, firstY6=424,
        // firstY7=488, firstY8=552.
        int firstY2 = margin_vertical + row_height[0] + row_height[1];
        int firstY3 = firstY2 + row_height[2];
        int firstY4 = firstY3 + row_height[3];
        int firstY5 = firstY4 + row_height[4];
        int firstY6 = firstY5 + row_height[5];
        int firstY7 = firstY6 + row_height[6];
        int firstY8 = firstY7 + row_height[7];

        // Every occurrence of "中心" is removed first, then the name is cut to four characters. For
        // example "ABCDEF" becomes "ABCD". The SP branch prints the untrimmed destOrg in its
        // smaller font.
        destOrg = destOrg.replace("中心", "");
        String destOrgName = destOrg.length() < 4 ? destOrg : destOrg.substring(0, 4);
        if (pType == IBasePrinter.PrintManufacturer.SP) {
            printer.drawText(margin_horizontal+72, firstY2, margin_horizontal+404, firstY3-4,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                    destOrg, sp_fontSizeBig, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
        } else if (pType == IBasePrinter.PrintManufacturer.JQ) {
            printer.drawText(margin_horizontal+72, firstY2, margin_horizontal+404, firstY3-4,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                    destOrgName, fontSizeBig, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
        } else {
            printer.drawText(margin_horizontal+64, firstY2, margin_horizontal+406, firstY3,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                    destOrgName, fontSizeBig, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }

        // Each printer gets its own filler when dateNum is empty: four spaces for JQ, "." for SP,
        // five spaces otherwise.
        if (pType == IBasePrinter.PrintManufacturer.JQ) {
            printer.drawText(margin_horizontal+72, firstY3, margin_horizontal+406, firstY4-4,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                    TextUtils.isEmpty(dateNum) ? "    " : dateNum, fontSizeBig, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
        } else if (pType == IBasePrinter.PrintManufacturer.SP) {
            printer.drawText(margin_horizontal+72, firstY3, margin_horizontal+406, firstY4-4,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                    TextUtils.isEmpty(dateNum) ? "." : dateNum, sp_fontSizeBig, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
        } else {
            printer.drawText(margin_horizontal+64, firstY3, margin_horizontal+408, firstY4,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                    TextUtils.isEmpty(dateNum) ? "     " : dateNum, fontSizeMid, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }


        // phoneSuffix is appended directly with no separator. Printers other than SP and JQ drop
        // to font 20 when a suffix is present, so the longer text fits the same 344-unit-wide
        // cell.
        String routeSn1 = consignorPhone;
        if (!TextUtils.isEmpty(phoneSuffix)) {
            routeSn1 = routeSn1 + phoneSuffix;
        }
        if (pType==IBasePrinter.PrintManufacturer.SP) {
            printer.drawText(margin_horizontal+72, firstY4, margin_horizontal+406, firstY5-4,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                    routeSn1, fontSizeMid, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
       } else if (pType==IBasePrinter.PrintManufacturer.JQ) {
            printer.drawText(margin_horizontal+72, firstY4, margin_horizontal+406, firstY5-4,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                    routeSn1, fontSizeMid, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

        } else {
            int size = !TextUtils.isEmpty(phoneSuffix) ? 20 : fontSizeMid;
            printer.drawText(margin_horizontal+64, firstY4, margin_horizontal+408, firstY5,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                    routeSn1, size, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
       }


        // Only non-empty entries are kept, in order, so the columns are packed left. If list1 and
        // list2 are empty, list3 prints in column 0.
        List<String> stringList1 = new ArrayList();
        if (!TextUtils.isEmpty(list1)) {
            stringList1.add(list1);
        }
        if (!TextUtils.isEmpty(list2)) {
            stringList1.add(list2);
        }
        if (!TextUtils.isEmpty(list3)) {
            stringList1.add(list3);
        }
        if (!TextUtils.isEmpty(list4)) {
            stringList1.add(list4);
        }
        if (!TextUtils.isEmpty(list5)) {
            stringList1.add(list5);
        }
        if (stringList1.size() > 0) {
            int listSize = stringList1.size();
            // At most five entries can be added, so this cap never lowers listSize. It only keeps
            // the loop within the five columns.
            if (stringList1.size() > 5) {
                listSize = 5;
            }
            for (int i = 0; i < listSize; i++) {
                // "分拨中心" is removed before the length check. A result over four characters prints
                // on two lines: its first four characters above and the rest below.
                String address = stringList1.get(i).replace("分拨中心", "");
                if (address.length() > 4) {
                    // Half of the 64-unit row, so 32. The split places the first part at y
                    // 424..456 and the second at 456..488.
                    int middleY2gap = (firstY4 - firstY3) / 2;

                    String part1 = address.substring(0, 4);
                    String part2 = address.substring(4);

                    // The 2-unit inset on each side keeps the text off the column separators. For
                    // i = 4 the cell spans x 466 to 572.
                    printer.drawText(margin_horizontal+i * routeSpace + 2, firstY6, margin_horizontal+ (i + 1) * routeSpace - 2, firstY7 - middleY2gap,
                            IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                            part1, fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

                    printer.drawText(margin_horizontal+i * routeSpace + 2, firstY7 - middleY2gap, margin_horizontal+ (i + 1) * routeSpace - 2, firstY7,
                            IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                            part2, fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
                } else {
                    printer.drawText(margin_horizontal+i * routeSpace + 2, firstY6, margin_horizontal+ (i + 1) * routeSpace - 2, firstY7,
                            IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                            address, fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
                }
            }
        }

        // All five routeStr values occupy their own column, with no packing, so a missing value
        // leaves a blank cell in its position. Text starts 6 units below firstY7 at 494 and ends
        // at 552.
        List<String> stringList2 = new ArrayList();
        stringList2.add(routeStr1);
        stringList2.add(routeStr2);
        stringList2.add(routeStr3);
        stringList2.add(routeStr4);
        stringList2.add(routeStr5);

        for (int i = 0; i < stringList2.size(); i++) {
            String address = stringList2.get(i);
            // A "-1", null or empty value prints a blank filler.
            if (!TextUtils.isEmpty(address) && !address.equals("-1")) {
                printer.drawText(margin_horizontal+i * routeSpace + 2, firstY7+6, margin_horizontal+ (i + 1) * routeSpace - 2, firstY8,
                        IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                        address, fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            } else {
                printer.drawText(margin_horizontal+i * routeSpace + 2, firstY7+6, margin_horizontal+ (i + 1) * routeSpace - 2, firstY8,
                        IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                        "     ", fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            }
        }

        // Java concatenation turns a null addressee or accuNum into the text "null". The line
        // spans x 98 to 576, y 354 to 424.
        String orderNumAndAgree = addressee + "  " + accuNum;
        printer.drawText(98, firstY5+10, 576, firstY6,
                IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0,
                orderNumAndAgree, fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);


        // Despite the names, these are y values: barGap = (688 - 552) / 2 = 68, barRightX = 552 +
        // 8 + 68 = 628, barLeftX = 612, barBottomX = 644. They divide the 24..214 strip beside the
        // barcode into three bands.
        int barGap = (bottom_left_y - firstY8) / 2;
        int barRightX = firstY8 + 8 + barGap;
        int barLeftX = barRightX - 8 * 2;
        int barBottomX = barRightX + 8 * 2;

        int barcodeLeftX = 24;
        int barcodeRightX = 214;
        // consignorAddress fills the top band, y 552 to 612.
        printer.drawText(barcodeLeftX, firstY8, barcodeRightX, barLeftX,
                IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                consignorAddress, fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

        // consignorName must be non-null. Without a space the second line is empty. Only the first
        // two space-separated parts are printed.
        String[] data = consignorName.split(" ");
        printer.drawText(barcodeLeftX, barLeftX, barcodeRightX, barBottomX,
                IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.START, 0, 0,
                data[0], fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
        printer.drawText(barcodeLeftX, barBottomX, barcodeRightX, bottom_left_y,
                IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.START, 0, 0,
                data.length > 1 ? data[1] : "", fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

    }


    /**
     * Fills the right column, x 432 to 576, from y 88 to 344. The parameter names do not match
     * what doPrint passes: callNumber is amount, consigneeName is totalNumber, flyTimeStr is
     * calculateWeight, fliNumber is cuVolume and realBag is cuWeight. callTime, remark, origin,
     * controlPart and orgName are not read.
     */
    private static void draw37Column3Content(IBasePrinter printer, String callNumber, String consigneeName, String
            consigneeAddress, String flyTimeStr, String orgName, String fliBrief, String fliNumber,String callTime,String remark,String realBag,String origin,String controlPart) {
        int column2Edge = 432;
        int rightEdge = 576;

        // The names repeat ones used in drawContentText but hold different edges here: firstY7=88,
        // firstY8=152, firstY9=216, firstY10=280, firstY11=344.
        int firstY7 = margin_vertical + row_height[0];
        int firstY8 = margin_vertical + row_height[0] + row_height[1];
        int firstY9 = firstY8 + row_height[2];
        int firstY10 = firstY9 + row_height[3];
        int firstY11 = firstY10 + row_height[4];

        // Second argument, then "/", then first. totalNumber "3" with amount "2" gives "3/2".
        String productQuantity = consigneeName + "/" + callNumber;

        if (pType==IBasePrinter.PrintManufacturer.JQ) {
            printer.drawText(column2Edge, firstY7, rightEdge, firstY8-4,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                    productQuantity, fontSizeBig, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }else if (pType==IBasePrinter.PrintManufacturer.SP) {
            printer.drawText(column2Edge, firstY7, rightEdge, firstY8-4,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                    productQuantity, sp_fontSizeBig, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }else {
            // Outside JQ and SP, the text is right-aligned when the part before the slash is
            // longer than one character, and centred otherwise.
            printer.drawText(column2Edge, firstY7, rightEdge, firstY8,
                    consigneeName.length() > 1 ? IBasePrinter.PAlign.END: IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                    productQuantity, fontSizeMid, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }


        // consigneeAddress must be non-null. Beyond six characters it splits into the first six
        // and the rest: with nine characters, six go above y 184 and three below. The half-row
        // offset is (280 - 216) / 2 = 32.
        if (consigneeAddress.length() > 6) {
            int lineLength = 6;
            String part2 = consigneeAddress.substring(0, lineLength);
            String part3 = consigneeAddress.substring(6);
            if (pType==IBasePrinter.PrintManufacturer.JQ) {
                printer.drawText(column2Edge, firstY8+3, rightEdge, firstY9 - (firstY10 - firstY9) / 2,
                        IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                        part2, fontSizeSmall, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
                printer.drawText(column2Edge, firstY8+ (firstY10 - firstY9) / 2, rightEdge, firstY9 - 4,
                        IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                        part3, fontSizeSmall, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            }else {
                printer.drawText(column2Edge, firstY8+3, rightEdge, firstY9 - (firstY10 - firstY9) / 2,
                        IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                        part2, fontSizeSmall, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
                printer.drawText(column2Edge, firstY8+ (firstY10 - firstY9) / 2, rightEdge, firstY9,
                        IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                        part3, fontSizeSmall, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            }
        } else {
            if (pType==IBasePrinter.PrintManufacturer.JQ) {
                printer.drawText(column2Edge, firstY8+3, rightEdge, firstY9 - 4,
                        IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                        consigneeAddress, fontSizeSmall, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            }else {
                printer.drawText(column2Edge, firstY8+3, rightEdge, firstY9,
                        IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                        consigneeAddress, fontSizeSmall, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            }
        }

        // JQ prints fliBrief whole. The other printers split it after six characters, at y 280 -
        // 32 - 4 = 244. fliBrief must be non-null on those printers, because length() is called on
        // it.
        if (pType==IBasePrinter.PrintManufacturer.JQ) {
            printer.drawText(column2Edge + 2, firstY9, rightEdge, firstY10 - 4,
                    IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                    fliBrief, fontSizeSmall, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
        } else {
            if (fliBrief.length() > 6) {
                String part1 = fliBrief.substring(0, 6);
                String part2 = fliBrief.substring(6);

                printer.drawText(column2Edge, firstY9, rightEdge, firstY10 - row_height[3] / 2 - 4,
                        IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                        part1, fontSizeSmall, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

                printer.drawText(column2Edge, firstY10 - row_height[3] / 2 - 4, rightEdge, firstY10,
                        IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                        part2, fontSizeSmall, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            }else {
                printer.drawText(column2Edge, firstY9, rightEdge, firstY10,
                        IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                        fliBrief, fontSizeSmall, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            }
        }


        // Builds weight text as cuWeight "kg/" + cuVolume "m3/" + calculateWeight with "kg" added
        // unless already present. For example "12", "0.5" and "15" give "12kg/0.5m3/15kg".
        String rcqString = TextUtils.isEmpty(realBag) ? "" : realBag + "kg/";
        String orderNumberV3 = TextUtils.isEmpty(fliNumber) ? "" : fliNumber + "m3/";
        String callNum = "";
        if (!TextUtils.isEmpty(flyTimeStr)) {
            callNum = flyTimeStr;
            if (!flyTimeStr.contains("kg")) {
                callNum = callNum + "kg";
            }
        } else {
            // Only an empty or null calculateWeight yields "0". A literal "0" becomes "0kg" and
            // keeps the trailing segment.
            callNum = "0";
        }


        String orderNumberV2 = rcqString + orderNumberV3 + callNum;
        // Without a calculated weight, the string ends at the volume with no trailing slash, for
        // example "12kg/0.5m3".
        if ("0".equals(callNum)) {
            orderNumberV2 = rcqString + (TextUtils.isEmpty(fliNumber) ? "" : fliNumber + "m3");
        }
        int limitedLength = 10;

        // Over ten characters prints in two lines at the row midpoint 312. "12kg/0.5m3/15kg"
        // splits into "12kg/0.5m3" and "/15kg". Characters past the twentieth are not printed.
        if (orderNumberV2.length() > limitedLength) {
            String part1 = orderNumberV2.substring(0, limitedLength);
            String part2 = orderNumberV2.length() > 2 * limitedLength ? orderNumberV2.substring(limitedLength, 2 * limitedLength) : orderNumberV2.substring(limitedLength, orderNumberV2.length());
            // JQ insets the text 7 units from the column edge and ends the second line at 340.
            // Other printers use a 3-unit inset and the full row.
            if (pType == IBasePrinter.PrintManufacturer.JQ) {
                printer.drawText(column2Edge + 7, firstY10, rightEdge, firstY11 - (firstY11 - firstY10) / 2,
                        IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0,
                        part1, fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
                printer.drawText(column2Edge + 7, firstY10 + (firstY11 - firstY10) / 2, rightEdge, firstY11 - 4,
                        IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                        part2, fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            } else {
                printer.drawText(column2Edge + 3, firstY10, rightEdge, firstY11 - (firstY11 - firstY10) / 2,
                        IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0,
                        part1, fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
                printer.drawText(column2Edge + 3, firstY10 + (firstY11 - firstY10) / 2, rightEdge, firstY11,
                        IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                        part2, fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            }
        } else {
            if (pType == IBasePrinter.PrintManufacturer.JQ) {
                printer.drawText(column2Edge + 7, firstY10, rightEdge, firstY11,
                        IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0,
                        orderNumberV2, fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            } else {
                printer.drawText(column2Edge + 3, firstY10, rightEdge, firstY11,
                        IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0,
                        orderNumberV2, fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            }
        }
    }
}

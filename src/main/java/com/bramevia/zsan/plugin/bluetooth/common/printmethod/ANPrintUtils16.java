/*
 * Lays out one fixed 600 by 720 shipping label and sends it to whatever IBasePrinter is passed in.
 * doPrint sets up the page, draws the outer border and the grid lines, then fills each cell with
 * text and barcodes, and calls print() last. Every drawing call works in absolute pixel
 * coordinates built from the margin and row_height constants. The static pType is shared by all
 * calls and picks per-printer offsets, font sizes and placeholder strings, so setPrinterType must
 * run before doPrint for the chosen printer to take effect. Its default is JQ.
 */
package com.bramevia.zsan.plugin.bluetooth.common.printmethod;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter;
import com.bramevia.zsan.plugin.bluetooth.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stateless label layout helpers. The only mutable state is the static pType, so a change made
 * through setPrinterType applies to every later label in the process.
 */
public class ANPrintUtils16 {


    /**
     * Page size in printer units. doPrint passes it to pageSetup, and the border dimensions below
     * are derived from it.
     */
    private static final int page_width = 600;
    private static final int page_height = 720;

    /**
     * Corner coordinates of the inner page area, 24 units in from the left and right edges and 32
     * down from the top. Only bottom_left_x, bottom_left_y and bottom_right_x are read by the
     * drawing code below.
     */
    private static final int top_left_x = 24;
    private static final int top_left_y = 32;
    /**
     * Shared text sizes. Every drawText call picks one of these or sp_fontSizeBig, depending on
     * pType and how important the cell is.
     */
    public static final int fontSizeSmall = 20;
    public static final int fontSizeMid = 28;
    public static final int fontSizeBig = 36;
    /**
     * 定义sp纸的fontsize
     */
    public static final int sp_fontSizeBig = 24;//sp的24号等同于zp的28号
    private static final int top_right_x = 576;
    private static final int top_right_y = 32;
    private static final int bottom_left_x = 24;
    private static final int bottom_left_y = 688;
    private static final int bottom_right_x = 576;
    private static final int bottom_right_y = 688;

    /**
     * Width of each of the five route and tag columns. Column i spans x = 24 + 110*i to 24 +
     * 110*(i+1), so the last column ends at 574, just inside the right border at 576.
     */
    private static final int routeSpace = 110;
    private static final int row1_icon_width = 272;
    private static final int row36_column1_width = 80;
    /**
     * Derived x positions: row1_sep1_x = 24 + 272 = 296, row36_sep1_x = 24 + 80 = 104, and
     * row37_sep2_x = 576 - 144 = 432. The last one is the left edge of the right-hand column used
     * by draw37Column3Content.
     */
    private static final int row1_sep1_x = top_left_x + row1_icon_width;
    private static final int row36_sep1_x = top_left_x + row36_column1_width;
    private static final int row37_column3_width = 144;
    private static final int row37_sep2_x = top_right_x - row37_column3_width;
    private static final int vbarcode_height = 64;
    /**
     * Heights of the nine label bands, top to bottom. Adding them from y = 32 gives band edges at
     * 88, 152, 216, 280, 344, 424, 488, 552 and 768. The layout code uses only the first eight
     * heights directly and closes the last band at bottom_left_y = 688.
     */
    private static final int[] row_height = {56, 64, 64, 64, 64, 80, 64, 64, 216};

    private static final int margin_horizontal = 24;
    private static final int margin_vertical = 32;

    /**
     * Inner border size: 600 - 2*24 = 552 wide and 720 - 2*32 = 656 high. The border therefore
     * ends at x = 576 and y = 688.
     */
    private static final int border_width = page_width - (2 * margin_horizontal);
    private static final int border_height = page_height - 2 * margin_vertical;


    /**
     * drawBorder divides this by 4 to get its line width of 2.
     */
    private static final int MULTIPLE = 8;

    private static final int line_width_border = 2; // 边框的线宽

    /**
     * Used as the module (narrow bar) width of the main CODE128 barcode in drawBarcodeContent.
     */
    private static final int line_width_separator = 1;

    /**
     * Selects the per-printer branch in every draw method. Defaults to JQ until setPrinterType is
     * called.
     */
    private static IBasePrinter.PrintManufacturer pType = IBasePrinter.PrintManufacturer.JQ;


    /**
     * Draws a whole label in a fixed order and then prints it. The page must be set up before
     * anything is drawn, and print() must come last, because only what has been drawn by then is
     * sent. Parameters are routed by position, not by name: shipperName becomes the right-column
     * place name, shortTitle becomes the right-column split-centre text, and goodsWeight becomes
     * the inbound weight. startStation, stationCode, centerName, serviceType, unitCode and sn are
     * dereferenced without null checks.
     */
    public static void doPrint(Context context,IBasePrinter iPrinter, String startStation, String serviceType, String stationCode,
                               String nextStationCode, String centerFacishortCode, String centerName, String splitcenter,
                               String resericeCode, String unitCode, String shortTitle, String shipperName, String sn,
                               String weight, String transitType1, String transitType2, String transitType3,
                               String transitType4, String transitType5, String goodsType, String volume, String isReturn, String packageName,
                               String deliveCenterCode, String column1, String column2, String column3, String column4,
                               String column5, String inpoundVolume, String pagedVolume, String goodsWeight, String isDeliveTimeToText,
                               String delieveTimeText, int isTop, String duanfaText) {
        // TextUtils.isEmpty is true for null as well as for "", so a null pagedVolume becomes ""
        // before it is passed on.
        if (TextUtils.isEmpty(pagedVolume)) {
            pagedVolume="";
        }
        iPrinter.pageSetup(0, 0, page_width, page_height);
        drawBorder(iPrinter);
        drawHorizontalSeparator(iPrinter);
        drawVerticalSeparator(iPrinter);
        drawRow1Content(context,iPrinter, serviceType, weight, resericeCode, inpoundVolume,isDeliveTimeToText,
                pagedVolume,isTop);
        drawRow2Content(iPrinter, startStation, serviceType, isReturn, isDeliveTimeToText,isTop);
        drawContentText(iPrinter, stationCode, nextStationCode, centerFacishortCode, centerName,
                splitcenter, transitType1, transitType2, transitType3, transitType4,
                transitType5, context, serviceType, goodsType, packageName, deliveCenterCode,
                column1, column2, column3, column4, column5, isDeliveTimeToText,delieveTimeText,
                isTop,duanfaText);
        draw37Column3Content(iPrinter, resericeCode, unitCode, shipperName, weight,
                serviceType, shortTitle, volume, pagedVolume, isDeliveTimeToText,
                goodsWeight,isTop);
        // Barcodes are drawn after all text cells. drawBarcodeContent also decides, through pType,
        // whether the second barcode goes into the top band or the middle left area.
        drawBarcodeContent(iPrinter, sn);
        iPrinter.print();
    }

    /**
     * Stores the printer type in the static field, so it applies to every later doPrint call, not
     * just the next one.
     */
    public static void setPrinterType(IBasePrinter.PrintManufacturer type) {
        pType = type;
    }

    /**
     * 绘制外层bourder
     */
    private static void drawBorder(IBasePrinter iPrinter) {
        // Border starts at y = 32 + 56 = 88, below the first band. The service type text drawn by
        // drawRow1Content therefore sits above the frame, between y = 32 and 88. The frame spans x
        // 24 to 576 and y 88 to 688 with a line width of 2.
        iPrinter.drawBorder(MULTIPLE / 4, margin_horizontal, margin_vertical + ANPrintUtils16.row_height[0], margin_horizontal + border_width, margin_vertical + border_height);
    }

    /**
     * Draws one full or partial horizontal line at the bottom of each of the first eight bands, at
     * y = 88, 152, 216, 280, 344, 424, 488 and 552, all ending at x = 576.
     */
    private static void drawHorizontalSeparator(IBasePrinter iPrinter) {
        int top = margin_vertical;
        for (int i = 0; i < row_height.length - 1; i++) {
            top += row_height[i];
            // The start x depends on the band. After bands 1 and 3 (y 152 and 280) the line only
            // crosses the right column from x = 432. After bands 0, 2 and 4 (y 88, 216 and 344) it
            // starts at x = 91. From y = 424 on, lines run the full width from x = 24.
            iPrinter.drawLine(line_width_border, i == 1 || i == 3 ? row37_sep2_x : (i == 0 || i == 2 || i == 4 ? 91 : margin_horizontal), top, margin_horizontal + border_width, top);
        }
    }

    /**
     * Traces the band sums to place the vertical dividers. With the defaults, start = 88, end
     * becomes 344 and bottom = 424 for the upper block, then 424, 488 and 552 for the route block.
     */
    private static void drawVerticalSeparator(IBasePrinter iPrinter) {
        int start = margin_vertical + row_height[0];
        int end = start + row_height[1];
        int bottom = end + row_height[2] + row_height[3] + row_height[4] + row_height[5];
        start = margin_vertical + row_height[0];
        end = end + row_height[2] + row_height[3] + row_height[4];

        // The vertical line at x = 91 runs from y = 88 to 344 + 80 = 424. It meets the horizontal
        // lines that begin at x = 91 and closes off the narrow left strip of the upper block.
        iPrinter.drawLine(line_width_border / 2, 91, start, 91, end + row_height[5]);

        // The right-column divider at x = 432 runs only from 88 to 344, so band 5 (344 to 424)
        // spans the full width right of x = 91.
        iPrinter.drawLine(line_width_border / 2, row37_sep2_x, start, row37_sep2_x, end + 0);
        //第一列和第二列分割线

        start = bottom;
        end = bottom + row_height[6];
        bottom = end + row_height[7];
        // Four dividers at x = 134, 244, 354 and 464 split bands 6 and 7 (y 424 to 552) into the
        // five 110-wide route and tag columns. Each divider is drawn as two segments, one per
        // band.
        for (int i = 1; i < 5; i++) {
            iPrinter.drawLine(line_width_border / 2, margin_horizontal + i * routeSpace, start, margin_horizontal + i * routeSpace, end);
            iPrinter.drawLine(line_width_border / 2, margin_horizontal + i * routeSpace, end, margin_horizontal + i * routeSpace, bottom);
        }
        // The last divider at x = 214 splits the bottom area from y = 552 to 688. The center code
        // and name go on its left, and the main barcode sits to its right, starting at x = 168 and
        // centered between 168 and 576.
        iPrinter.drawLine(line_width_border / 2, 214, bottom, 214, bottom_left_y);


    }


    /**
     * Prints the service type in the band above the border (y 32 to 88), in a box from x = 340 to
     * 576. The text is bold when isDeliveTimeToText is exactly "1". serviceType must be non-null
     * because contains is called on it.
     */
    private static void drawRow1Content(Context context,IBasePrinter iPrinter, String serviceType, String weight,
                                        String resericeCode, String inpoundVolume, String isDeliveTimeToText, String volume,int isTop) {
        int start_top = margin_vertical + row_height[0];
        // "1".equals is null-safe, so a null or any other flag value gives the normal style 0.
        int text_style = "1".equals(isDeliveTimeToText) ? 1 : 0;
        isSmallCargo(weight,resericeCode,context,inpoundVolume);
        // Any service type that contains the substring is replaced by that substring alone, so
        // extra text around it is not printed.
        if (serviceType.contains("MiNi电商")){
            serviceType="MiNi电商";
        }
        // JQ stops the box 4 units higher, at y = 84 instead of 88. All other printer types use
        // the full band.
        if (pType == IBasePrinter.PrintManufacturer.JQ) {

            iPrinter.drawText(340, margin_vertical, border_width + margin_horizontal, start_top - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER
                    , 0, 0, serviceType, fontSizeMid, text_style, isTop, 0, 0, IBasePrinter.PRotate.Rotate_0);

        } else {
            iPrinter.drawText(340, margin_vertical, border_width + margin_horizontal, start_top, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER
                    , 0, 0, serviceType, fontSizeMid, text_style, isTop, 0, 0, IBasePrinter.PRotate.Rotate_0);

        }
    }

    /**
     * Prints the start station in bold in band 1 (y 88 to 152), between x of about 90 and 430. A
     * one-character marker is appended when isReturn is set.
     */
    private static void drawRow2Content(IBasePrinter iPrinter, String startStation, String serviceType, String isReturn,
                                        String isDeliveTimeToText, int isTop) {
        int start_top = margin_vertical + row_height[0];
        int end_top = start_top + row_height[1];
        String isResultString = "";
        // An empty or null isReturn adds nothing. Exactly "0" appends 转, and any other non-empty
        // value appends 退. For example, "1" gives startStation + 退.
        if (!TextUtils.isEmpty(isReturn)) {
            if (isReturn.equals("0")) {
                isResultString = "转";
            } else {
                isResultString = "退";
            }
        }
        // SP uses its own smaller big font (24) and trims 4 units off the bottom. ZP uses the mid
        // font across the full band. JQ and any other type use the 36 font with the 4-unit trim.
        if (pType == IBasePrinter.PrintManufacturer.SP) {

            end_top = end_top - 4;
            iPrinter.drawText(96, start_top, 428, end_top, IBasePrinter.PAlign.CENTER,
                    IBasePrinter.PAlign.CENTER, 0, 0, (startStation + isResultString), sp_fontSizeBig, 1, isTop, 0, 0, IBasePrinter.PRotate.Rotate_0);
        } else if (pType == IBasePrinter.PrintManufacturer.ZP) {

            iPrinter.drawText(88, start_top, 430, end_top, IBasePrinter.PAlign.CENTER,
                    IBasePrinter.PAlign.CENTER, 0, 0, (startStation + isResultString), fontSizeMid, 1, isTop, 0, 0, IBasePrinter.PRotate.Rotate_0);
        } else {
            end_top = end_top - 4;
            iPrinter.drawText(96, start_top, 428, end_top, IBasePrinter.PAlign.CENTER,
                    IBasePrinter.PAlign.CENTER, 0, 0, (startStation + isResultString), fontSizeBig, 1, isTop, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }

    }

    /**
     * Draws two-line row labels in the narrow left strip (x 24 to 104) for bands 2 to 5. Each
     * label is split after its second character, and the halves go into the upper and lower halves
     * of its band.
     */
    private static void drawLableText(IBasePrinter iPrinter) {

        String[] array = {"目的分拨", "到达网点", "路径", "详细地址"};

        int start_top = margin_vertical + row_height[0] + row_height[1];


        for (int i = 0; i < array.length; i++) {
            // substring(2) of a two-character label yields "", so 路径 prints only on the upper
            // line.
            String text1 = array[i].substring(0, 2);
            String text2 = array[i].substring(2);

            int end_top = start_top + row_height[i + 2];
            int change_height = start_top + row_height[i + 2];
            // Midpoint of the band. For i = 0 the band is 152 to 216, so the split is at 184. The
            // upper half uses END as its second alignment and the lower half uses START.
            int start_top2 = (end_top - start_top) / 2 + start_top;
            iPrinter.drawText(margin_horizontal, start_top, row36_sep1_x, start_top2
                    , IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.END, 0, 0, text1, fontSizeSmall, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            iPrinter.drawText(margin_horizontal, start_top2, row36_sep1_x, end_top
                    , IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.START, 0, 0, text2, fontSizeSmall, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

            start_top = change_height;
        }

    }

    /**
     * Fills the middle and lower cells. Band 2 holds the shortened station code, band 3 the
     * delivery center code, band 4 the route title, band 5 the split-centre plus delivery time
     * remark, band 6 the transit centers, and band 7 the tag columns. The area below y = 552, left
     * of x = 214, holds the center code and name. stationCode, nextStationCode and centerName must
     * be non-null.
     */
    private static void drawContentText(IBasePrinter iPrinter, String stationCode, String nextStationCode,
                                        String centerFacishortCode, String centerName,
                                        String splitcenter, String transitType1, String transitType2, String transitType3,
                                        String transitType4, String transitType5, Context context, String serviceType,
                                        String goodsType, String packageName,String deliveCenterCode,String column1, String column2,
                                        String column3,String column4, String column5, String isDeliveTimeToText,
                                        String delieveTimeText, int isTop,String duanfaText) {

        // Band tops with the default heights: 152, 216, 280, 344, 424, 488 and 552.
        int start_top = margin_vertical + row_height[0] + row_height[1];
        int start_top2 = start_top + row_height[2];
        int start_top3 = start_top2 + row_height[3];
        int start_top4 = start_top3 + row_height[4];
        int start_top5 = start_top4 + row_height[5];
        int start_top6 = start_top5 + row_height[6];
        int start_top7 = start_top6 + row_height[7];
        // Removes every occurrence of 中心, then keeps at most the first four characters for non-SP
        // printers. For example, "ABCDE中心" becomes "ABCDE", and JQ or ZP prints "ABCD". SP prints
        // the whole "ABCDE".
        String finshportStation = stationCode.replace("中心", "");
        String sombol = "";
        if (finshportStation.length() < 4) {
            sombol = finshportStation;
        } else {
            sombol = finshportStation.substring(0, 4);
        }
        if (pType == IBasePrinter.PrintManufacturer.SP) {
            iPrinter.drawText(96, start_top, 428, start_top2 - 4, IBasePrinter.PAlign.CENTER
                    , IBasePrinter.PAlign.CENTER, 0, 0, finshportStation, sp_fontSizeBig, 1, isTop, 0, 0, IBasePrinter.PRotate.Rotate_0);
        } else if (pType==IBasePrinter.PrintManufacturer.JQ){
            iPrinter.drawText(96, start_top, 428, start_top2 - 4, IBasePrinter.PAlign.CENTER
                    , IBasePrinter.PAlign.CENTER, 0, 0, sombol, fontSizeBig, 1, isTop, 0, 0, IBasePrinter.PRotate.Rotate_0);
        } else{
            iPrinter.drawText(88, start_top, 430, start_top2 , IBasePrinter.PAlign.CENTER
                    , IBasePrinter.PAlign.CENTER, 0, 0, sombol, fontSizeBig, 1, isTop, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }

        // An empty delivery center code is replaced by a placeholder: four spaces on JQ, "." on SP
        // and five spaces otherwise. The call always receives a non-empty string.
        if (pType==IBasePrinter.PrintManufacturer.JQ){
            iPrinter.drawText(96, start_top2, 430, start_top3 - 4, IBasePrinter.PAlign.CENTER
                    , IBasePrinter.PAlign.CENTER, 0, 0, TextUtils.isEmpty(deliveCenterCode)?"    ":deliveCenterCode, fontSizeBig, 1, isTop, 0, 0, IBasePrinter.PRotate.Rotate_0);
        } else if (pType == IBasePrinter.PrintManufacturer.SP ) {
            iPrinter.drawText(96, start_top2, 430, start_top3 - 4, IBasePrinter.PAlign.CENTER
                    , IBasePrinter.PAlign.CENTER, 0, 0, TextUtils.isEmpty(deliveCenterCode)?".":deliveCenterCode, sp_fontSizeBig, 1, isTop, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }else {

            iPrinter.drawText(88, start_top2, 432, start_top3, IBasePrinter.PAlign.CENTER
                    , IBasePrinter.PAlign.CENTER, 0, 0, TextUtils.isEmpty(deliveCenterCode)?"     ":deliveCenterCode, fontSizeMid, 1, isTop, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }


        // The route title is nextStationCode, with duanfaText appended only when duanfaText is
        // non-empty.
        String routerTitle = nextStationCode;
        if (!TextUtils.isEmpty(duanfaText)){
            routerTitle = nextStationCode+duanfaText;
        }

        if (pType == IBasePrinter.PrintManufacturer.SP) {
            iPrinter.drawText(96, start_top3, 430, start_top4 - 4, IBasePrinter.PAlign.CENTER
                    , IBasePrinter.PAlign.CENTER, 0, 0, routerTitle, fontSizeMid, 1, isTop, 0, 0, IBasePrinter.PRotate.Rotate_0);
        } else if (pType == IBasePrinter.PrintManufacturer.JQ){
            iPrinter.drawText(96, start_top3, 430, start_top4 - 4, IBasePrinter.PAlign.CENTER
                    , IBasePrinter.PAlign.CENTER, 0, 0, routerTitle, fontSizeMid, 0, isTop, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }else {
            // On ZP and other non-SP, non-JQ printers, the longer title that includes duanfaText
            // drops to the small font so it fits the 344-wide cell.
            int textSize = TextUtils.isEmpty(duanfaText)?fontSizeMid:fontSizeSmall;
            iPrinter.drawText(88, start_top3, 432, start_top4, IBasePrinter.PAlign.CENTER
                    , IBasePrinter.PAlign.CENTER, 0, 0, routerTitle, textSize, 0, isTop, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }

        // Non-empty transit entries are packed in order, so gaps close up. If only transitType1
        // and transitType3 are set, they print in columns 0 and 1 of band 6 (y 424 to 488).
        List<String> transtList = new ArrayList<>();
        if (!TextUtils.isEmpty(transitType1)) {
            transtList.add(transitType1);
        }
        if (!TextUtils.isEmpty(transitType2)) {
            transtList.add(transitType2);
        }
        if (!TextUtils.isEmpty(transitType3)) {
            transtList.add(transitType3);
        }
        if (!TextUtils.isEmpty(transitType4)) {
            transtList.add(transitType4);
        }
        if (!TextUtils.isEmpty(transitType5)) {
            transtList.add(transitType5);
        }
        if (transtList.size() > 0) {
            int size = transtList.size();
            if (transtList.size() > 5) {
                size = 5;
            }
            for (int i = 0; i < size; i++) {
                // Removes 分拨中心. Names longer than four characters wrap after the fourth, with the
                // first part in y 424 to 456 and the rest in 456 to 488. The 32-unit half height
                // is taken from band 3, which is also 64 high.
                String tinTransTypeStr = transtList.get(i).replace("分拨中心", "");
                if (tinTransTypeStr.length()>4){
                    int one = (start_top3 - start_top2) / 2;
                    String text1 = tinTransTypeStr.substring(0, 4);
                    String text2 = tinTransTypeStr.substring(4);
                    iPrinter.drawText(margin_horizontal + line_width_border + i * routeSpace, start_top5, (i + 1) * routeSpace + margin_horizontal - line_width_border, start_top6 - one
                            , IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, text1, fontSizeSmall, 0, isTop, 0, 0, IBasePrinter.PRotate.Rotate_0);
                    iPrinter.drawText(margin_horizontal + line_width_border + i * routeSpace, start_top6 - one, (i + 1) * routeSpace + margin_horizontal - line_width_border, start_top6
                            , IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, text2, fontSizeSmall, 0, isTop, 0, 0, IBasePrinter.PRotate.Rotate_0);
                }else {
                    iPrinter.drawText(margin_horizontal + line_width_border + i * routeSpace, start_top5, (i + 1) * routeSpace + margin_horizontal - line_width_border, start_top6
                            , IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, tinTransTypeStr, fontSizeSmall, 0, isTop, 0, 0, IBasePrinter.PRotate.Rotate_0);
                }
            }
        }

        // Tag columns stay at fixed positions: column1 always goes in the first column of band 7,
        // and so on, even when earlier ones are empty.
        List<String> tagLsit = new ArrayList<>();
        tagLsit.add(column1);
        tagLsit.add(column2);
        tagLsit.add(column3);
        tagLsit.add(column4);
        tagLsit.add(column5);

        for (int i = 0; i < tagLsit.size(); i++) {
            String tagStr = tagLsit.get(i);


            // An empty, null or "-1" value prints five spaces, so no text appears in that column.
            // The boxes start 6 units below the band top, at 494.
            if (TextUtils.isEmpty(tagStr)||tagStr.equals("-1")) {
                    iPrinter.drawText(margin_horizontal + line_width_border + i * routeSpace, start_top6+6, (i + 1) * routeSpace + margin_horizontal - line_width_border, start_top7
                            , IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, "     ", fontSizeSmall, 0, isTop, 0, 0, IBasePrinter.PRotate.Rotate_0);

            }else {
                iPrinter.drawText(margin_horizontal + line_width_border + i * routeSpace, start_top6+6, (i + 1) * routeSpace + margin_horizontal - line_width_border, start_top7
                        , IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, tagStr, fontSizeSmall, 0, isTop, 0, 0, IBasePrinter.PRotate.Rotate_0);

            }
        }
        // String concatenation turns a null splitcenter or delieveTimeText into the text "null".
        // The remark goes into band 5 (y 344 to 424) from x = 88 to 576.
        String remarkText22 = splitcenter + "  " + delieveTimeText;
        // When isTop is 1, the remark is centered. JQ prints one line. Other printers wrap after
        // 20 characters: the first 20 go in y 352 to 392, and the rest in 392 to 424.
        if (isTop == 1) {
            if (pType == IBasePrinter.PrintManufacturer.JQ) {

                iPrinter.drawText(margin_horizontal + 64, start_top4, bottom_right_x, start_top5 - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0
                        , remarkText22, fontSizeSmall, 0, isTop, 0, 0, IBasePrinter.PRotate.Rotate_0);
            }else {
                int packLen = remarkText22.length();
                if (packLen < 20) {
                    iPrinter.drawText(margin_horizontal + 64, start_top4 + 8, bottom_right_x, start_top5, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0
                            , remarkText22, fontSizeSmall, 0, isTop, 0, 0, IBasePrinter.PRotate.Rotate_0);
                } else if (packLen >= 20) {
                    iPrinter.drawText(margin_horizontal + 64, start_top4 + 8, bottom_right_x, start_top5 - 32, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0
                            , remarkText22.substring(0, 20), fontSizeSmall, 0, isTop, 0, 0, IBasePrinter.PRotate.Rotate_0);
                    iPrinter.drawText(margin_horizontal + 64, start_top5 - 32, bottom_right_x, start_top5, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0
                            , remarkText22.substring(20, packLen), fontSizeSmall, 0, isTop, 0, 0, IBasePrinter.PRotate.Rotate_0);
                }
            }
        } else {

            // When isTop is not 1, the remark is start-aligned from x = 98, one line, with no
            // wrapping.
            iPrinter.drawText(margin_horizontal + 64 + 10, start_top4 + 10, bottom_right_x, start_top5, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0
                    , remarkText22, fontSizeSmall, 0, isTop, 0, 0, IBasePrinter.PRotate.Rotate_0);

        }


        // Splits the bottom-left area (552 to 688) around its middle. lastMargin = 68, start_top7
        // becomes 560, and text1Top = 628. The three lines then use y 561 to 612, 612 to 644 and
        // 644 to 688.
        int lastMargin = (bottom_left_y - start_top7) / 2;
        start_top7 += 8;
        int text1Top = lastMargin + start_top7;
        int text2TOp = text1Top-16;
        int text3TOp = text1Top+16;

        iPrinter.drawText(bottom_left_x, start_top7+1, 214, text2TOp, IBasePrinter.PAlign.CENTER
                , IBasePrinter.PAlign.CENTER, 0, 0, centerFacishortCode, fontSizeSmall, 0, isTop, 0, 0, IBasePrinter.PRotate.Rotate_0);

        // centerName must be non-null and is split on a space. The second line is drawn only when
        // a second part exists. Parts after the second are never printed. Trailing empty parts
        // are dropped by split, so "A " prints one line.
        String[] centerArray = centerName.split(" ");
        iPrinter.drawText(bottom_left_x, text2TOp, 214, text3TOp, IBasePrinter.PAlign.CENTER
                , IBasePrinter.PAlign.START, 0, 0, centerArray[0], fontSizeSmall, 0, isTop, 0, 0, IBasePrinter.PRotate.Rotate_0);


        if (centerArray.length > 1) {
            iPrinter.drawText(bottom_left_x, text3TOp, 214, bottom_left_y, IBasePrinter.PAlign.CENTER
                    , IBasePrinter.PAlign.START, 0, 0, centerArray[1], fontSizeSmall, 0, isTop, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }

    }


    /**
     * Fills the right column (x 432 to 576) of bands 1 to 4. Band 1 holds unit/reserve codes, band
     * 2 the place name, band 3 the split-centre text, and band 4 the weight and volume summary.
     * unitCode, deliveryPlaceName and splitcenter must be non-null.
     */
    private static void draw37Column3Content(IBasePrinter iPrinter, String resericeCode,
                                             String unitCode,String deliveryPlaceName, String weight, String serviceType,String splitcenter,String volume,String gooodsVolume,
                                             String isDeliveTimeToText,String inpoundWeight,int isTop) {
        // Band edges here are 88, 152, 216, 280 and 344. text_style is 1 only when
        // isDeliveTimeToText is exactly "1".
        int text_style = "1".equals(isDeliveTimeToText) ? 1 : 0;
        int start_top = margin_vertical + row_height[0];
        int end_top = margin_vertical + row_height[0] + row_height[1];
        int finsh_top = end_top + row_height[2];
        int finsh_totop = finsh_top + row_height[3];
        int marker_top = finsh_totop + row_height[4];

        // Printed as unitCode/resericeCode, for example "3/12". On printers other than JQ and SP,
        // a unitCode longer than one character switches the first alignment from CENTER to END.
        String codeString = unitCode + "/" + resericeCode;
        if (pType == IBasePrinter.PrintManufacturer.JQ) {

            iPrinter.drawText(row37_sep2_x, start_top, bottom_right_x, end_top - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0
                    , codeString, fontSizeBig, 1, isTop, 0, 0, IBasePrinter.PRotate.Rotate_0);

        } else if (pType == IBasePrinter.PrintManufacturer.SP) {
            iPrinter.drawText(row37_sep2_x, start_top, bottom_right_x, end_top - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0
                    , codeString, sp_fontSizeBig, 1, isTop, 0, 0, IBasePrinter.PRotate.Rotate_0);

        } else {
            IBasePrinter.PAlign pLeft = (unitCode.length() > 1) ? IBasePrinter.PAlign.END : IBasePrinter.PAlign.CENTER;
            iPrinter.drawText(row37_sep2_x, start_top, bottom_right_x, end_top, pLeft, IBasePrinter.PAlign.CENTER, 0, 0
                    , codeString, fontSizeMid, 1, isTop, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }
        // Names over six characters wrap after the sixth. middleOffset = (280 - 216)/2 = 32, so
        // the first part sits in y 155 to 184 and the rest in 184 to 216, or 184 to 212 on JQ.
        if (deliveryPlaceName.length() > 6) {
            int middleOffset = (finsh_totop - finsh_top) / 2 ;
            String textTop = deliveryPlaceName.substring(0, 6);
            String textBottom = deliveryPlaceName.substring(6);
            if (pType == IBasePrinter.PrintManufacturer.JQ) {
                iPrinter.drawText(row37_sep2_x , end_top + 3, bottom_right_x, finsh_top - middleOffset , IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0
                        , textTop, fontSizeSmall, 1, isTop, 0, 0, IBasePrinter.PRotate.Rotate_0);
                iPrinter.drawText(row37_sep2_x , end_top + middleOffset, bottom_right_x , finsh_top - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0
                        , textBottom, fontSizeSmall, 1, isTop, 0, 0, IBasePrinter.PRotate.Rotate_0);
            }else {
                iPrinter.drawText(row37_sep2_x , end_top + 3, bottom_right_x, finsh_top - middleOffset , IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0
                        , textTop, fontSizeSmall, 1, isTop, 0, 0, IBasePrinter.PRotate.Rotate_0);
                iPrinter.drawText(row37_sep2_x , end_top + middleOffset, bottom_right_x, finsh_top, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0
                        , textBottom, fontSizeSmall, 1, isTop, 0, 0, IBasePrinter.PRotate.Rotate_0);
            }
        } else {
            if (pType == IBasePrinter.PrintManufacturer.JQ) {
                iPrinter.drawText(row37_sep2_x , end_top + 3, bottom_right_x, finsh_top - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0
                        , deliveryPlaceName, fontSizeSmall, 1, isTop, 0, 0, IBasePrinter.PRotate.Rotate_0);
            } else {
                iPrinter.drawText(row37_sep2_x , end_top + 3, bottom_right_x, finsh_top, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0
                        , deliveryPlaceName, fontSizeSmall, 1, isTop, 0, 0, IBasePrinter.PRotate.Rotate_0);
            }
        }

        // JQ always prints the split-centre text on one line. Other printers wrap it after six
        // characters at y = 280 - 32 - 4 = 244.
        if (pType == IBasePrinter.PrintManufacturer.JQ) {
            iPrinter.drawText(row37_sep2_x + 2, finsh_top, bottom_right_x, finsh_totop - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0
                    , splitcenter, fontSizeSmall, 1, isTop, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }else {
            if (splitcenter.length() > 6) {
                String leftsplitCenter = splitcenter.substring(0, 6);
                String rightsplitCenter = splitcenter.substring(6);
                iPrinter.drawText(row37_sep2_x, finsh_top, bottom_right_x, finsh_totop - row_height[3] / 2 - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0
                        , leftsplitCenter, fontSizeSmall, 1, text_style, 0, 0, IBasePrinter.PRotate.Rotate_0);
                iPrinter.drawText(row37_sep2_x, finsh_totop - row_height[3] / 2 - 4, bottom_right_x, finsh_totop, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0
                        , rightsplitCenter, fontSizeSmall, 1, text_style, 0, 0, IBasePrinter.PRotate.Rotate_0);
            } else {
                iPrinter.drawText(row37_sep2_x , finsh_top, bottom_right_x, finsh_totop, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0
                        , splitcenter, fontSizeSmall, 1, text_style, 0, 0, IBasePrinter.PRotate.Rotate_0);

            }
        }


        // Builds "<inbound>kg/<volume>m3/<weight>". The weight gets "kg" appended unless it
        // already contains it. An empty weight becomes the marker "0", while an explicit "0"
        // becomes "0kg", so only a missing weight triggers the shortened form below.
        String weightText = "";
        if (TextUtils.isEmpty(inpoundWeight)){
            weightText = "";
        }else {
            weightText+=inpoundWeight+"kg/";
        }
        String volumeText = TextUtils.isEmpty(volume) ? "" : volume + "m3/";
        String weightValue;
        if (!TextUtils.isEmpty(weight)){
            if (!weight.contains("kg")){
               weightValue = weight+"kg" ;
            }else {
                weightValue = weight;
            }
        }else {
            weightValue = "0";
        }
        // Half of band 4: (344 - 280)/2 = 32.
        int one = (marker_top - finsh_totop) / 2;
        String middleText = weightText + volumeText + weightValue;
        // without a weight the trailing "0" is dropped and only the volume is shown
        if ("0".equals(weightValue)){
            middleText = weightText+(TextUtils.isEmpty(volume) ?"":volume+"m3");
        }
        LogUtil.d(middleText+"printWeightAndVolume");
        // Wraps at ten characters and drops everything past twenty. For example, inbound "12",
        // volume "0.5" and weight "3" give "12kg/0.5m3/3kg" (14 characters), printed as
        // "12kg/0.5m3" on top and "/3kg" below.
        if (middleText.length() > 10) {
            String middleText1 = middleText.substring(0, 10);
            String middleText12 = middleText.length() > 20 ? middleText.substring(10, 20) : middleText.substring(10, middleText.length());
            if (pType == IBasePrinter.PrintManufacturer.JQ) {
                iPrinter.drawText(row37_sep2_x + 7, finsh_totop, bottom_right_x, marker_top - one, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0
                        , middleText1, fontSizeSmall, 0, isTop, 0, 0, IBasePrinter.PRotate.Rotate_0);
                iPrinter.drawText(row37_sep2_x + 7, finsh_totop + one, bottom_right_x, marker_top - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0
                        , middleText12, fontSizeSmall, 0, isTop, 0, 0, IBasePrinter.PRotate.Rotate_0);
            }else {
                iPrinter.drawText(row37_sep2_x + 3, finsh_totop, bottom_right_x, marker_top - one, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0
                        , middleText1, fontSizeSmall, 0, isTop, 0, 0, IBasePrinter.PRotate.Rotate_0);
                iPrinter.drawText(row37_sep2_x + 3, finsh_totop + one, bottom_right_x, marker_top, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0
                        , middleText12, fontSizeSmall, 0, isTop, 0, 0, IBasePrinter.PRotate.Rotate_0);
            }

        } else {
            if (pType == IBasePrinter.PrintManufacturer.JQ) {
                iPrinter.drawText(row37_sep2_x + 7, finsh_totop, bottom_right_x, marker_top - 4, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0
                        , middleText, fontSizeSmall, 0, isTop, 0, 0, IBasePrinter.PRotate.Rotate_0);

            }else {
                iPrinter.drawText(row37_sep2_x + 3, finsh_totop, bottom_right_x, marker_top - 4, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0
                        , middleText, fontSizeSmall, 0, isTop, 0, 0, IBasePrinter.PRotate.Rotate_0);
            }

        }
    }


    /**
     * Draws the main barcode and its human-readable text in the bottom-right area. It then adds a
     * second, rotated barcode whose position depends on pType. sn must be non-null, and spaces are
     * removed from the encoded value but kept in the printed text.
     */
    private static void drawBarcodeContent(IBasePrinter iPrinter, String sn) {
        // Sum of bands 0 to 7 plus 3: 32 + 520 + 3 = 555. The barcode box starts there, and its
        // own top offset start_top2 is 558.
        int start_top = margin_vertical + row_height[0] + row_height[1] + row_height[2] + row_height[3] + row_height[4] + row_height[5] + row_height[6] + row_height[7] + 3;
        int start_top2 = start_top + 3;
        // The printed number goes below the 64-high barcode, from y = 558 + 64 + 3 = 625 down to
        // 688.
        iPrinter.drawText(168, start_top2 + 64 + 3, bottom_right_x, 688, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0
                , sn, fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
        iPrinter.drawBarCode(168, start_top, 576, 688, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.START, 0, start_top2, sn.replace(" ", "")
                , IBasePrinter.PBarcodeType.CODE128, line_width_separator, 64, IBasePrinter.PRotate.Rotate_0);

        // ZP gets the rotated barcode in the middle-left area. Every other type gets a 90-degree
        // barcode, 56 high, in band 1 between x = 64 and 408, where the start station text is also
        // drawn.
        if (pType == IBasePrinter.PrintManufacturer.ZP) {
            drawLeftBarcodeContent(iPrinter, sn);
        } else {
            int bottomStartTop = margin_vertical + row_height[0];
            int bottomEndTop = bottomStartTop + row_height[1];
            iPrinter.drawBarCode(bottom_left_x + 40, bottomStartTop, 408, bottomEndTop, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.START, 0, bottomStartTop + 3
                    , sn.replace(" ", ""), IBasePrinter.PBarcodeType.CODE128, 1, 56, IBasePrinter.PRotate.Rotate_90);

        }

    }

    /**
     * Places a 90-degree CODE128 barcode, 48 high. The band 5 top is 344 and its bottom is 424, so
     * the four box values passed are 32, 384, 344 and 464.
     */
    private static void drawLeftBarcodeContent(IBasePrinter iPrinter, String sn) {
        int bottomStartTop = margin_vertical + row_height[0] + row_height[1] + row_height[2] + row_height[3] + row_height[4];
        int bottomEndTop = bottomStartTop + row_height[5];
        iPrinter.drawBarCode(bottom_left_x+8, bottomStartTop + 40, bottomStartTop, bottomEndTop + 40, IBasePrinter.PAlign.START, IBasePrinter.PAlign.START, 0, 0
                , sn.replace(" ", ""), IBasePrinter.PBarcodeType.CODE128, 1, 48, IBasePrinter.PRotate.Rotate_90);
    }


    /**
     * Divides the numeric weight, with any "kg" removed, by the integer count in resericeCode, and
     * reports whether that per-unit weight is at most volmns. For example, weight "10kg", count
     * "4" and volmns "3" give 2.5 <= 3, which is true. Empty weight or count returns false. An
     * empty volmns counts as 0.
     */
    private static boolean isSmallCargo(String weight, String resericeCode, Context context,String volmns) {
        if (TextUtils.isEmpty(volmns)){
            volmns = "0";
        }
        boolean isSmall = false;
        try {


            if (!TextUtils.isEmpty(weight) && !TextUtils.isEmpty(resericeCode)) {
                if (weight.contains("kg")){
                    weight = weight.replace("kg","");
                }
                // A count of "0" does not throw: double division gives Infinity, so the result is
                // false. Text that does not parse throws NumberFormatException, which the catch
                // below absorbs, and the method returns false.
                double all = Double.parseDouble(weight)/Integer.parseInt(resericeCode);
                double dear = Double.parseDouble(volmns);

                 isSmall = all <= dear ;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSmall;

    }

    /**
     * Loads the drawable named "small" from the application's own package by name at run time and
     * returns its bitmap.
     */
    private static Bitmap getBitmap(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        // getIdentifier returns 0 when no such drawable exists. openRawResource then throws
        // Resources.NotFoundException, which is not caught here.
        int resID = context.getResources().getIdentifier("small", "drawable", appInfo.packageName);
        InputStream in = context.getResources().openRawResource(resID);
        // The drawable decodes the stream when it is constructed, so the stream can be closed
        // right after, before getBitmap is called.
        BitmapDrawable drawable = new BitmapDrawable(in);
        try {
            in.close();
        } catch (IOException ignored) {
        }
        Bitmap bitmap = drawable.getBitmap();

        return bitmap;
    }


}

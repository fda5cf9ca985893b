/*
 * Draws one fixed-layout parcel label on an IBasePrinter page of 600 by 720 units and sends it to
 * print. doPrint sets up the page, draws the outer border and the grid of horizontal and vertical
 * lines, then fills the header, the center rows, the right-hand column and the route and product
 * cells, places the barcodes and calls print last. Every vertical position is summed from the
 * shared row_height table starting at margin_vertical, so grid lines and text boxes line up only
 * while those sums agree. The static pType field, set through setPrinterType, picks
 * per-manufacturer coordinates, font sizes and empty-value placeholders in most drawing methods.
 */
package com.bramevia.zsan.plugin.bluetooth.common.printmethod;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter;
import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter.PAlign;
import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter.PBarcodeType;
import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter.PRotate;
import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter.PrintManufacturer;
import com.bramevia.zsan.plugin.bluetooth.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static state and methods; the layout is fixed by the constants below and by literal
 * coordinates inside the drawing methods.
 */
public class ANPrintUtils11 {

    /**
     * Printer family shared by every caller, JQ until setPrinterType changes it. Each drawing
     * method reads it again, so it must be set before doPrint and left unchanged until doPrint
     * returns.
     */
    private static PrintManufacturer pType = PrintManufacturer.JQ;

    /**
     * Affects every later doPrint call, because the value is static rather than held per printer
     * instance.
     */
    public static void setPrinterType(PrintManufacturer printerType) {
        pType = printerType;
    }

    /**
     * Page size passed to pageSetup; every coordinate in this class uses the same units, with y
     * growing downward from the top edge.
     */
    private static final int page_width = 600;
    private static final int page_height = 720;

    //边框宽高 边框坐标
    private static final int border_width = 552;
    private static final int border_height = 656;
    /**
     * The corner constants describe a 552 by 656 box from (24, 32) to (576, 688), although
     * drawBorder starts its rectangle at y 88, below the header row.
     */
    private static final int top_left_x = 24;
    private static final int top_left_y = 32;
    private static final int top_right_x = 576;
    private static final int top_right_y = 32;
    private static final int bottom_left_x = 24;
    private static final int bottom_left_y = 688;
    private static final int bottom_right_x = 576;
    private static final int bottom_right_y = 688;

    //边框线宽 分割线宽
    private static final int line_width_border = 2;
    /**
     * Grid row lines use line_width_border, and only the vertical dividers use this thinner width.
     */
    private static final int line_width_separator = 1;

    //内边距
    private static final int margin_vertical = 32;
    /**
     * Horizontal inset used as the left edge of most cells and, through page_width -
     * margin_horizontal, as their right edge at 576.
     */
    private static final int margin_horizontal = 24;

    //每行高度
    private static final int[] row_height = {56, 64, 64, 64, 64, 80, 64, 64, 216};

    /**
     * The row_height entries above start at y 32 and, summed in order, end at 88, 152, 216, 280,
     * 344, 424, 488 and 552; the bottom area from 552 to the border at 688 is laid out from fixed
     * numbers.
     */
    private static final int row1_sep1_x = 296;
    /**
     * Evaluates to 432, the x of the right-column divider; the right column spans 432 to 576.
     */
    private static final int row37_sep2_x = margin_horizontal + 408;
    private static final int row36_sep1_x = margin_horizontal + 80;

    private static final int row36_column1_width = 80;//第一列宽度
    private static final int row1_icon_width = 272;//图片宽度
    private static final int row37_column3_width = 144;//第三列宽度

    /**
     * Width of each of the five route and product cells; with margin_horizontal it puts the
     * dividers at 134, 244, 354 and 464 and cell i at 24 + 110 * i.
     */
    private static final int routeSpace = 110;

    /**
     * Bar height of the bottom CODE128 barcode; the express number text is placed 3 units below
     * the bars.
     */
    private static final int vbarcode_height = 64;//竖条形码高度

    private static final int MULTIPLE = 8;

    /**
     * Font sizes handed to drawText; sp_fontSizeBig replaces the larger sizes in SP branches, and
     * sp_fontSizeBig + 4 gives the 28 size used for customer names and some customer codes.
     */
    public static final int fontSizeSmall = 20;//3等小号 20
    public static final int fontSizeMid = 28;//2等中号 28
    public static final int fontSizeBig = 36;//1等大号 36
    public static final int sp_fontSizeBig = 24;

    /**
     * Prints one label from already formatted strings; routes and product names fill five cells
     * left to right. getStationName, centerName, customerPhone, deliverySort and expressNumber
     * have methods called on them directly, so they must be non-null.
     */
    public static void doPrint(Context context,
                               IBasePrinter printer,
                               String routeName,
                               String getStationName,
                               String centerName,
                               String customerName,
                               String getSort,
                               String customerPhone,
                               String pickupTime,
                               String parcelSum,
                               String parcelCount,
                               String parcelWeight,
                               String deliverySort,
                               String expressNumber,
                               String volumeWeight,
                               String route1,
                               String route2,
                               String route3,
                               String route4,
                               String route5,
                               String item1,
                               String volume,
                               String sortFlag,
                               String item2,
                               String sfCustomerCode,
                               String productName1,
                               String productName2,
                               String productName3,
                               String productName4,
                               String productName5,
                               String dayNightFlag,
                               String endSort,
                               String weight,
                               String pickuplevel,
                               String bulkage,
                               String dateType) {
        // Empty and null both become the empty string, so endSort is never null past this point.
        if (TextUtils.isEmpty(endSort)) endSort = "";
        boolean isNight = "1".equals(pickuplevel);
        // Page setup comes first so the border, lines, text and barcodes that follow are placed on
        // this 600 by 720 page.
        printer.pageSetup(0, 0, page_width, page_height);

        //draw 矩形 边框
        drawBorder(printer);
        //横线
        drawHorizontalSeparator(printer);
        //竖线
        drawVerticalSeparator(printer);

        //第一行内容
        drawRow1Content(context,
                printer,
                getStationName,
                volumeWeight,
                parcelSum,
                dayNightFlag,
                pickuplevel,
                endSort,
                dateType);
        //第二行内容
        drawRow2Content(printer, routeName, getStationName, sortFlag, pickuplevel, dateType);
        //第三行以下内容
        drawContentText(printer, centerName, customerName, getSort, customerPhone, pickupTime, route1, route2, route3, route4, route5, context, getStationName, item1, item2, sfCustomerCode, productName1, productName2, productName3, productName4, productName5, pickuplevel, bulkage, dateType);
        //右侧列内容
        draw37Column3Content(printer, parcelSum, parcelCount, deliverySort, volumeWeight, getStationName, parcelWeight, volume, endSort, pickuplevel, weight, dateType);

        //条形码
        drawBarcodeContent(printer, expressNumber);

        // Called last so the page holds every element drawn above when it is printed.
        printer.print();
    }

    /**
     * Returns true when weight per piece is at most the bulkage threshold. Every "kg" is removed
     * from weight, which is divided by count as a double: "10kg" over "4" with bulkage "3" gives
     * 2.5 <= 3, true. Empty weight or count and unparsable numbers give false; a count of 0 gives
     * Infinity (or NaN for weight 0), which also compares false. An empty bulkage means a
     * threshold of 0.
     */
    private static boolean isSmallCargo(String weight,
                                        String count,
                                        Context context,
                                        String bulkage) {
        double cargoThreshold = 0;
        boolean rlt = false;
        String weightThreshold = bulkage;
        if (TextUtils.isEmpty(bulkage)) weightThreshold = "0";
        try {
            if (!TextUtils.isEmpty(weight) && !TextUtils.isEmpty(count)) {
                if (weight.contains("kg")) weight = weight.replace("kg", "");
                cargoThreshold = Double.parseDouble(weight) / Integer.parseInt(count);
                rlt = (cargoThreshold <= Double.parseDouble(weightThreshold));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rlt;

    }

    /**
     * Looks up the drawable named "small" in the app's own package by name and decodes it into a
     * Bitmap. getIdentifier returns 0 when no such drawable exists, and openRawResource then
     * throws Resources.NotFoundException. The stream is closed once BitmapDrawable has decoded it,
     * and a close failure is ignored because the bitmap is already in memory.
     */
    private static Bitmap getBitmap(Context context) {
        //取得相应的Bitmap资源
        ApplicationInfo appInfo = context.getApplicationInfo();
        int resId = context.getResources().getIdentifier("small", "drawable", appInfo.packageName);
        InputStream iStream = context.getResources().openRawResource(resId);
        BitmapDrawable bitmapDraw = new BitmapDrawable(iStream);
        try {
            iStream.close();
        } catch (IOException ignored) {
        }
        Bitmap bitmap = bitmapDraw.getBitmap();
        return bitmap;
    }

    //draw 标准矩形
    private static void drawBorder(IBasePrinter printer) {
        // The rectangle runs from (24, 88) to (576, 688), so the header band 32..88 above it stays
        // outside the frame.
        printer.drawBorder(line_width_border, top_left_x, top_left_y + row_height[0], top_right_x, bottom_left_y);
    }

    /**
     * draw 分割 横线
     */
    private static void drawHorizontalSeparator(IBasePrinter printer) {

        // Starts at the top margin; adding each row height in turn gives the y of the line under
        // that row: 88, 152, 216, 280, 344, 424, 488 and 552.
        int position_y = margin_vertical;

        // Stops before the last entry, since the bottom of the last row is the border line itself.
        for (int i = 0; i < row_height.length - 1; i++) {
            position_y += row_height[i];

            int xl = margin_horizontal;

            // When i is 1 or 3 (y 152 and 280) the line starts at the right-column divider 432 and
            // crosses only the right column. When i is 0, 2 or 4 (y 88, 216, 344) it starts at the
            // label divider x 91. From y 424 down it spans the full width from 24.
            if (i == 1 || i == 3) {
                xl = row37_sep2_x;
            } else if (i == 0 || i == 2 || i == 4) {
                xl = 91;
            }

            // Every row line ends at the border's right edge, 24 + 552 = 576.
            int xE = margin_horizontal + border_width;
            //行分割线
            printer.drawLine(line_width_border, xl, position_y, xE, position_y);
        }

    }

    //drawVerticalSeparator
    private static void drawVerticalSeparator(IBasePrinter printer) {

        //文本布局
        int bottom_right_y1 = top_left_y + row_height[0];
        // y2 is 152; y3, y4 and y5 are 424, 488 and 552, the top and bottom of the route row and
        // the bottom of the product row.
        int bottom_right_y2 = top_left_y + row_height[0] + row_height[1];
        int bottom_right_y3 = top_left_y + row_height[0] + row_height[1] + row_height[2] + row_height[3] + row_height[4] + row_height[5];
        int bottom_right_y4 = top_left_y + row_height[0] + row_height[1] + row_height[2] + row_height[3] + row_height[4] + row_height[5] + row_height[6];
        int bottom_right_y5 = top_left_y + row_height[0] + row_height[1] + row_height[2] + row_height[3] + row_height[4] + row_height[5] + row_height[6] + row_height[7];

        //左侧标签栏分割线
        printer.drawLine(line_width_separator, 91, bottom_right_y1, 91, bottom_right_y2 + row_height[2] + row_height[3] + row_height[4] + row_height[5]);
        //右侧列分割线
        int xL3 = row37_sep2_x;
        // The label divider at x 91 runs from 88 to 424, and this right-column divider at 432 from
        // 88 to 344, so the date row from 344 to 424 is the first row to span past it.
        printer.drawLine(line_width_separator, xL3, bottom_right_y1, xL3, bottom_right_y2 + row_height[2] + row_height[3] + row_height[4]);

        //路径区域分割线
        for (int i = 1; i < 5; i++) {
            // Dividers at x 134, 244, 354 and 464 split the route row 424..488 and the product row
            // 488..552 into five 110-wide cells.
            int xL = margin_horizontal + (i * routeSpace);
            printer.drawLine(line_width_separator, xL, bottom_right_y3, xL, bottom_right_y4);
            printer.drawLine(line_width_separator, xL, bottom_right_y4, xL, bottom_right_y5);
        }

        //底部左侧分割线
        int yq = bottom_right_y5;
        // Divider at x 214 bounds the left text block of the bottom area, from 552 down to the
        // border bottom at 688.
        printer.drawLine(line_width_separator, 214, yq, 214, bottom_left_y);

    }

    /**
     * 第一行内容
     */
    private static void drawRow1Content(Context context,
                                        IBasePrinter printer,
                                        String getStationName,
                                        String volumeWeight,
                                        String parcelSum,
                                        String dayNightFlag,
                                        String pickuplevel,
                                        String endSort,
                                        String dateType) {

        // startY is 88, so header text sits in the 32..88 band above the border.
        int startY = row_height[0] + margin_vertical;
        boolean isNight = "1".equals(pickuplevel);
        // Only pickuplevel "1" sets this flag here; unlike the rows below, a 次日 or 隔日 dateType
        // does not.
        int bold = isNight?1:0;

        String stationName = getStationName;
        // Any station name containing MiNi电商 prints as just that text, dropping the rest.
        if (getStationName.contains("MiNi电商")) stationName = "MiNi电商";

        // With 次日 or 隔日 and no 定时达 in the station name, the header splits into the station name in
        // x 316..420 and dateType in 452..576; otherwise the station name alone is centered in
        // 340..576.
        if (!getStationName.contains("定时达") && ("次日".equals(dateType) || "隔日".equals(dateType))) {
            // JQ uses a header box from y 32 to 84; the other branch uses y 24 (margin_horizontal)
            // to 88.
            if (pType == PrintManufacturer.JQ) {
                printer.drawText(316, 32, 316 + 104, startY - 4, PAlign.CENTER, PAlign.CENTER, 0, 0, stationName, fontSizeMid, bold, 0, 0, 0, PRotate.Rotate_0);
                printer.drawText(316 + 136, 32, page_width - margin_horizontal, startY - 4, PAlign.CENTER, PAlign.CENTER, 0, 0, dateType, fontSizeMid, bold, 1, 0, 0, PRotate.Rotate_0);
            } else {
                printer.drawText(316, margin_horizontal, 316 + 104, startY, PAlign.CENTER, PAlign.CENTER, 0, 0, stationName, fontSizeMid, bold, 0, 0, 0, PRotate.Rotate_0);
                printer.drawText(316 + 136, margin_horizontal, page_width - margin_horizontal, startY, PAlign.END, PAlign.CENTER, 0, 0, dateType, fontSizeMid, bold, 1, 0, 0, PRotate.Rotate_0);
            }
        } else {
            if (pType == PrintManufacturer.JQ) {
                printer.drawText(316 + 24, 32, page_width - margin_horizontal, startY - 4, PAlign.CENTER, PAlign.CENTER, 0, 0, stationName, fontSizeMid, bold, isNight?1:0, 0, 0, PRotate.Rotate_0);
            } else {
                printer.drawText(316 + 24, 32, page_width - margin_horizontal, startY, PAlign.CENTER, PAlign.CENTER, 0, 0, stationName, fontSizeMid, bold, isNight?1:0, 0, 0, PRotate.Rotate_0);
            }
        }


    }

    private static void drawRow2Content(IBasePrinter printer, String routeName, String getStationName, String getSort, String pickuplevel, String dateType) {
        // Bold is on for pickuplevel "1" or a 次日 or 隔日 dateType; drawContentText and
        // draw37Column3Content repeat the same rule.
        int bold = "1".equals(pickuplevel) ? 1 : 0;
        if ("次日".equals(dateType) || "隔日".equals(dateType)) bold = 1;
        int startY = margin_vertical + row_height[0];
        int endY = startY + row_height[1];
        // doPrint passes sortFlag as getSort here: "0" appends 转, any other non-empty value
        // appends 退, and empty or null appends nothing, so route "A1" with "0" prints "A1转".
        String str = "";
        if(!TextUtils.isEmpty(getSort)){
            if(getSort.equals("0")){
                str = "转";
            }else{
                str = "退";
            }
        }
        // Route name fills row 88..152 between the label area and the right column, at size 24 for
        // SP, 28 for ZP and 36 for the rest.
        if (pType == PrintManufacturer.SP) {
            printer.drawText(96, startY, 428, endY - 4, PAlign.CENTER, PAlign.CENTER, 0, 0, routeName + str, sp_fontSizeBig, 1, bold, 0, 0, PRotate.Rotate_0);
        } else if (pType == PrintManufacturer.ZP) {
            printer.drawText(88, startY, 430, endY, PAlign.CENTER, PAlign.CENTER, 0, 0, routeName + str, fontSizeMid, 1, bold, 0, 0, PRotate.Rotate_0);
        } else {
            printer.drawText(96, startY, 428, endY - 4, PAlign.CENTER, PAlign.CENTER, 0, 0, routeName + str, 36, 1, bold, 0, 0, PRotate.Rotate_0);
        }

    }

    /**
     * 左侧标签文字
     */
    private static void drawLableText(IBasePrinter printer) {
        // Each label is split after its second character into two lines, the first aligned END in
        // the upper half of its row and the second START in the lower half, so the two meet at the
        // row's middle.
        String[] labels = new String[]{"目的分拨", "到达网点", "路径", "详细地址"};

        // Labels fill rows 2 to 5 from y 152 down, in the 24..104 column; the first row 152..216
        // splits at h12 = 184.
        int startY = margin_vertical + row_height[0] + row_height[1];
        int startX = margin_horizontal;

        for (int i = 0, y = startY; i < 4; i++) {
            int endY = y + row_height[i + 2];
            String w1 = labels[i].substring(0, 2);
            String w2 = labels[i].substring(2);
            int h2 = y + row_height[i + 2];
            int h12 = y + (h2 - y) / 2;
            printer.drawText(startX, y, startX + 80, h12, PAlign.CENTER, PAlign.END, 0, 0, w1, fontSizeSmall, 1, 0, 0, 0, PRotate.Rotate_0);
            printer.drawText(startX, h12, startX + 80, h2, PAlign.CENTER, PAlign.START, 0, 0, w2, fontSizeSmall, 1, 0, 0, 0, PRotate.Rotate_0);

            y = endY;
        }
    }

    /**
     * 第三行以下内容
     */
    private static void drawContentText(IBasePrinter printer, String centerName, String customerName, String getSort, String customerPhone, String pickupTime, String route1, String route2, String route3, String route4, String route5, Context context, String getStationName, String item1, String item2, String sfCustomerCode, String productName1, String productName2, String productName3, String productName4, String productName5, String pickuplevel, String bulkage, String dateType) {
        int bold = "1".equals(pickuplevel) ? 1 : 0;
        if ("次日".equals(dateType) || "隔日".equals(dateType)) bold = 1;

        // True when the station name contains 定时达; it switches the flag passed for route, product
        // and date text, independent of pickuplevel.
        boolean isNight = getStationName.contains("定时达");
        // Row boundaries run 88, 152, 216, 280, 344, 424, 488 and 552, and full is the border
        // bottom 688.
        int startY = margin_vertical + row_height[0];
        int endY_center = startY + row_height[1];
        int endY_sPhone = endY_center + row_height[2];
        int endY_2 = endY_sPhone + row_height[3];
        int endY_3 = endY_2 + row_height[4];
        int endY_4 = endY_3 + row_height[5];
        int endY_5 = endY_4 + row_height[6];
        int endY_6 = endY_5 + row_height[7];
        int full = 688;
        int startX = margin_horizontal;

        //分拨中心名称
        centerName = centerName.replace("中心", "");
        // Every 中心 is removed. JQ and the other non-SP printers show at most the first four
        // characters, while SP prints the whole remaining name, so ABCDE中心 prints as ABCD except
        // on SP.
        String cs = centerName.length() < 4 ? centerName : centerName.substring(0, 4);
        if (pType == PrintManufacturer.SP) {
            printer.drawText(96, endY_center, 428, endY_sPhone - 4, PAlign.CENTER, PAlign.CENTER, 0, 0, centerName, sp_fontSizeBig, 1, bold, 0, 0, PRotate.Rotate_0);
        } else if (pType == PrintManufacturer.JQ) {
            printer.drawText(96, endY_center, 428, endY_sPhone - 4, PAlign.CENTER, PAlign.CENTER, 0, 0, cs, fontSizeBig, 1, bold, 0, 0, PRotate.Rotate_0);
        } else {
            printer.drawText(88, endY_center, 430, endY_sPhone, PAlign.CENTER, PAlign.CENTER, 0, 0, cs, fontSizeBig, 1, bold, 0, 0, PRotate.Rotate_0);
        }

        // Customer code row 216..280; an empty code prints a placeholder instead, spaces for JQ
        // and ZP or "." for SP.
        if (pType == PrintManufacturer.JQ) {
            printer.drawText(96, endY_sPhone, 430, endY_2 - 4, PAlign.CENTER, PAlign.CENTER, 0, 0, TextUtils.isEmpty(sfCustomerCode) ? "    " : sfCustomerCode, fontSizeBig, 1, bold, 0, 0, PRotate.Rotate_0);
        } else if (pType == PrintManufacturer.SP) {
            printer.drawText(96, endY_sPhone, 430, endY_2 - 4, PAlign.CENTER, PAlign.CENTER, 0, 0, TextUtils.isEmpty(sfCustomerCode) ? "." : sfCustomerCode, sp_fontSizeBig, 1, bold, 0, 0, PRotate.Rotate_0);
        } else {
            printer.drawText(88, endY_sPhone, 432, endY_2, PAlign.CENTER, PAlign.CENTER, 0, 0, TextUtils.isEmpty(sfCustomerCode) ? "     " : sfCustomerCode, sp_fontSizeBig + 4, 1, bold, 0, 0, PRotate.Rotate_0);
        }

        // Customer name row 280..344, at size 28 on every printer.
        if (pType == PrintManufacturer.SP) {
            printer.drawText(96, endY_2, 430, endY_3 - 4, PAlign.CENTER, PAlign.CENTER, 0, 0, customerName, sp_fontSizeBig + 4, 1, bold, 0, 0, PRotate.Rotate_0);
        } else if (pType == PrintManufacturer.JQ) {
            printer.drawText(96, endY_2, 430, endY_3 - 4, PAlign.CENTER, PAlign.CENTER, 0, 0, customerName, sp_fontSizeBig + 4, 0, bold, 0, 0, PRotate.Rotate_0);
        } else {
            printer.drawText(88, endY_2, 432, endY_3, PAlign.CENTER, PAlign.CENTER, 0, 0, customerName, sp_fontSizeBig + 4, 0, bold, 0, 0, PRotate.Rotate_0);
        }
        //路径
        List<String> list = new ArrayList<String>();
        if (!TextUtils.isEmpty(route1)) list.add(route1);
        if (!TextUtils.isEmpty(route2)) list.add(route2);
        if (!TextUtils.isEmpty(route3)) list.add(route3);
        if (!TextUtils.isEmpty(route4)) list.add(route4);
        if (!TextUtils.isEmpty(route5)) list.add(route5);
        if (list.size() > 0) {
            int k = list.size();
            if (list.size() > 5) k = 5;
            for (int i = 0; i < k; i++) {
                int h1 = endY_4;
                int h2 = endY_5;
                // 分拨中心 is stripped; a result longer than four characters prints as two lines, the
                // first four characters in y 424..456 and the rest in 456..488, because sub_h is
                // half of 64, that is 32.
                String sub = list.get(i).replace("分拨中心", "");
                if (sub.length() > 4) {
                    int sub_h = (endY_2 - endY_sPhone) / 2;
                    String[] labels = new String[]{sub.substring(0, 4), sub.substring(4)};
                    int temp = h2 - sub_h;
                    // Cell i spans x 26 + 110 * i to 132 + 110 * i, two units inside each divider.
                    printer.drawText(startX + 2 + (routeSpace * i), h1, startX + (routeSpace * (i + 1)) - 2, temp, PAlign.CENTER, PAlign.CENTER, 0, 0, labels[0], 20, 0, isNight ? 1 : 0, 0, 0, PRotate.Rotate_0);
                    printer.drawText(startX + 2 + (routeSpace * i), temp, startX + (routeSpace * (i + 1)) - 2, h2, PAlign.CENTER, PAlign.CENTER, 0, 0, labels[1], 20, 0, isNight ? 1 : 0, 0, 0, PRotate.Rotate_0);

                } else {
                    printer.drawText(startX + 2 + (routeSpace * i), h1, startX + (routeSpace * (i + 1)) - 2, h2, PAlign.CENTER, PAlign.CENTER, 0, 0, sub, 20, 0, isNight ? 1 : 0, 0, 0, PRotate.Rotate_0);
                }

            }
        }

        //路径下方产品名称, "-1" 或空时留白
        List<String> items = new ArrayList<String>();
        items.add(productName1);
        items.add(productName2);
        items.add(productName3);
        items.add(productName4);
        items.add(productName5);
        for (int i = 0; i < items.size(); i++) {
            // Product text starts 6 units below the divider at 488 and ends at 552.
            int h1 = endY_5 + 6;
            int h2 = endY_6;
            String curItem = items.get(i);

            // Each product name keeps its own column, unlike routes, so a blank in slot 2 leaves
            // column 2 empty. A null productName is treated as blank.
            if (!TextUtils.isEmpty(curItem) && !curItem.equals("-1")) {
                printer.drawText(startX + 2 + (routeSpace * (i)), h1, startX + (routeSpace * (i + 1)) - 2, h2, PAlign.CENTER, PAlign.CENTER, 0, 0, curItem, fontSizeSmall, 0, isNight ? 1 : 0, 0, 0, PRotate.Rotate_0);
            } else {
                printer.drawText(startX + 2 + (routeSpace * (i)), h1, startX + (routeSpace * (i + 1)) - 2, h2, PAlign.CENTER, PAlign.CENTER, 0, 0, "     ", fontSizeSmall, 0, isNight ? 1 : 0, 0, 0, PRotate.Rotate_0);

            }

        }

        //日期 行
        int yy1 = endY_3;
        int yy2 = endY_4;
        // Date row 344..424 holds pickupTime and bulkage joined by two spaces.
        String time = pickupTime + "  " + bulkage;
        if (getStationName.contains("定时达")) {
            if (pType == PrintManufacturer.JQ) {
                printer.drawText(88, yy1, page_width - margin_horizontal, yy2 - 4, PAlign.CENTER, PAlign.CENTER, 0, 0, time, 20, 0, isNight ? 1 : 0, 0, 0, PRotate.Rotate_0);
            } else {
                // Non-JQ 定时达 labels break at 20 characters: up to 19 print as one line in
                // 352..424, and longer text prints the first 20 in 352..392 and the rest in
                // 392..424.
                int len = time.length();
                if (len < 20) {
                    printer.drawText(88, yy1 + 8, page_width - margin_horizontal, yy2, PAlign.CENTER, PAlign.CENTER, 0, 0, time, 20, 0, isNight ? 1 : 0, 0, 0, PRotate.Rotate_0);
                } else if (len >= 20) {
                    printer.drawText(88, yy1 + 8, page_width - margin_horizontal, yy2 - 32, PAlign.CENTER, PAlign.CENTER, 0, 0, time.substring(0, 20), 20, 0, isNight ? 1 : 0, 0, 0, PRotate.Rotate_0);
                    printer.drawText(88, yy2 - 32, page_width - margin_horizontal, yy2, PAlign.CENTER, PAlign.CENTER, 0, 0, time.substring(20, len), 20, 0, isNight ? 1 : 0, 0, 0, PRotate.Rotate_0);
                }
            }
        } else {
            // Without 定时达 the text is start-aligned at x 98 from y 354 and never split.
            printer.drawText(98, yy1 + 10, page_width - margin_horizontal, yy2, PAlign.START, PAlign.CENTER, 0, 0, time, 20, 0, isNight ? 1 : 0, 0, 0, PRotate.Rotate_0);
        }

        //底部标注线
        int h1 = endY_6 + 8;
        // h1 is 560 and h2 is (688 - 552) / 2 = 68, so h is 628 and hh 612: getSort prints above
        // 612, then two phone lines split at h + 16 = 644.
        int h2 = (full - endY_6) / 2;
        int h = h1 + h2;
        if (getStationName.contains("定时达")) {
            int hh = h - 16;
            // doPrint's own getSort prints here, from y 561 to 612 in this branch and from 552 to
            // 612 in the other.
            printer.drawText(startX, h1 + 1, 214, hh, PAlign.CENTER, PAlign.CENTER, 0, 0, getSort, fontSizeSmall, 0, 1, 0, 0, PRotate.Rotate_0);
            int TTY = hh;
            // Without a space in customerPhone, the second line is left empty. Text after a
            // second space is never printed.
            String[] exps = customerPhone.split(" ");
            printer.drawText(startX, TTY, 214, h + 16, PAlign.CENTER, PAlign.START, 0, 0, exps[0], fontSizeSmall, 0, 1, 0, 0, PRotate.Rotate_0);
            printer.drawText(startX, h + 16, 214, full, PAlign.CENTER, PAlign.START, 0, 0, exps.length > 1 ? exps[1] : "", fontSizeSmall, 0, 1, 0, 0, PRotate.Rotate_0);


        } else {
            int hh = h - 16;
            printer.drawText(startX, h1 - 8, 214, hh, PAlign.CENTER, PAlign.CENTER, 0, 0, getSort, fontSizeSmall, 0, 0, 0, 0, PRotate.Rotate_0);
            int TTY = hh;
            // The same rule applies here: without a space in customerPhone, the second line is
            // empty. The first part prints at y 612..644 and the second at 644..688.
            String[] exps = customerPhone.split(" ");
            printer.drawText(startX, TTY, 214, h + 16, PAlign.CENTER, PAlign.START, 0, 0, exps[0], fontSizeSmall, 0, 0, 0, 0, PRotate.Rotate_0);
            printer.drawText(startX, h + 16, 214, full, PAlign.CENTER, PAlign.START, 0, 0, exps.length > 1 ? exps[1] : "", fontSizeSmall, 0, 0, 0, 0, PRotate.Rotate_0);

        }

    }

    /**
     * 右侧第三列内容
     */
    private static void draw37Column3Content(IBasePrinter printer,
                                             String parcelSum,
                                             String parcelCount,
                                             String deliverySort,
                                             String volumeWeight,
                                             String getStationName,
                                             String parcelWeight,
                                             String volume,
                                             String endSort,
                                             String pickuplevel,
                                             String weight,
                                             String dateType) {

        int bold = "1".equals(pickuplevel) ? 1 : 0;
        if ("次日".equals(dateType) || "隔日".equals(dateType)) bold = 1;

        // startX 432 and endX 576 bound the right column, whose rows run 88..152, 152..216,
        // 216..280 and 280..344.
        int startY = margin_vertical + row_height[0];
        int startX = row37_sep2_x;
        int endX = page_width - margin_horizontal;
        int endY_center = startY + row_height[1];
        int endY_sPhone = endY_center + row_height[2];
        int endY_2 = endY_sPhone + row_height[3];
        int endY_3 = endY_2 + row_height[4];
        int endY_4 = row_height[5];

        // Count and total join as count/total, so 2 and 5 give "2/5"; ZP aligns it to the END side
        // when parcelCount has two or more characters.
        String parcel = parcelCount + "/" + parcelSum;
        if (pType == PrintManufacturer.JQ) {
            printer.drawText(startX, startY, endX, endY_center - 4, PAlign.CENTER, PAlign.CENTER, 0, 0, parcel, fontSizeBig, 1, bold, 0, 0, PRotate.Rotate_0);
        } else if (pType == PrintManufacturer.SP) {
            printer.drawText(startX, startY, endX, endY_center - 4, PAlign.CENTER, PAlign.CENTER, 0, 0, parcel, sp_fontSizeBig, 1, bold, 0, 0, PRotate.Rotate_0);
        } else {
            printer.drawText(startX, startY, endX, endY_center, parcelCount.length() > 1 ? PAlign.END : PAlign.CENTER, PAlign.CENTER, 0, 0, parcel, fontSizeMid, 1, bold, 0, 0, PRotate.Rotate_0);
        }

        //超过6个字时分两行
        if (deliverySort.length() > 6) {
            // k is 32, half a row: a deliverySort of more than six characters prints its first six
            // in y 155..184 and the rest from 184 to the row bottom, so ABCDEFGH gives ABCDEF and
            // GH.
            int k = (endY_2 - endY_sPhone) / 2;
            String[] lables = new String[]{deliverySort.substring(0, 6), deliverySort.substring(6)};
            if (pType == PrintManufacturer.JQ) {
                printer.drawText(432, endY_center + 3, endX, endY_sPhone - k, PAlign.CENTER, PAlign.CENTER, 0, 0, lables[0], fontSizeSmall, 1, bold, 0, 0, PRotate.Rotate_0);
                printer.drawText(432, endY_center + k, endX, endY_sPhone - 4, PAlign.CENTER, PAlign.CENTER, 0, 0, lables[1], fontSizeSmall, 1, bold, 0, 0, PRotate.Rotate_0);
            } else {
                printer.drawText(432, endY_center + 3, endX, endY_sPhone - k, PAlign.CENTER, PAlign.CENTER, 0, 0, lables[0], fontSizeSmall, 1, bold, 0, 0, PRotate.Rotate_0);
                printer.drawText(432, endY_center + k, endX, endY_sPhone, PAlign.CENTER, PAlign.CENTER, 0, 0, lables[1], fontSizeSmall, 1, bold, 0, 0, PRotate.Rotate_0);
            }
        } else {
            // Six or fewer characters print as one line in 155..212 for JQ or 155..216 otherwise.
            if (pType == PrintManufacturer.JQ) {
                printer.drawText(432, endY_center + 3, endX, endY_sPhone - 4, PAlign.CENTER, PAlign.CENTER, 0, 0, deliverySort, fontSizeSmall, 1, bold, 0, 0, PRotate.Rotate_0);
            } else {
                printer.drawText(432, endY_center + 3, endX, endY_sPhone, PAlign.CENTER, PAlign.CENTER, 0, 0, deliverySort, fontSizeSmall, 1, bold, 0, 0, PRotate.Rotate_0);
            }
        }

        // Row 216..280: JQ prints parcelWeight on one line from x 434; other printers break it
        // after six characters at y 244 (280 - 64 / 2 - 4).
        if (pType == PrintManufacturer.JQ) {
            printer.drawText(startX + 2, endY_sPhone,  endX, endY_2 - 4, PAlign.CENTER, PAlign.CENTER, 0, 0, parcelWeight, fontSizeSmall, 1, bold, 0, 0, PRotate.Rotate_0);
        } else {
            if (parcelWeight.length() > 6) {
                String right = parcelWeight.substring(0, 6);
                String left = parcelWeight.substring(6);
                printer.drawText(startX, endY_sPhone, endX, endY_2 - row_height[3] / 2 - 4, PAlign.CENTER, PAlign.CENTER, 0, 0, right, fontSizeSmall, 1, bold, 0, 0, PRotate.Rotate_0);
                printer.drawText(startX, endY_2 - row_height[3] / 2 - 4, endX, endY_2, PAlign.CENTER, PAlign.CENTER, 0, 0, left, fontSizeSmall, 1, bold, 0, 0, PRotate.Rotate_0);
            } else {
                printer.drawText(startX, endY_sPhone, endX, endY_2, PAlign.CENTER, PAlign.CENTER, 0, 0, parcelWeight, fontSizeSmall, 1, bold, 0, 0, PRotate.Rotate_0);
            }
        }

        //重量体积信息
        String weightAndVolumeInfo = TextUtils.isEmpty(weight) ? "" : weight + "kg/";
        // Weight 12, volume 0.5 and volumeWeight 3 build "12kg/0.5m3/3kg"; an empty weight or
        // volume drops its part with its slash, and an empty volumeWeight ends the text with "0".
        weightAndVolumeInfo += TextUtils.isEmpty(volume) ? "" : volume + "m3/";
        weightAndVolumeInfo += TextUtils.isEmpty(volumeWeight) ? "0" : (volumeWeight.contains("kg") ? volumeWeight : (volumeWeight + "kg"));
        // k1 is 32, which splits row 280..344 at y 312.
        int k1 = (endY_3 - endY_2) / 2;
        LogUtil.d(weightAndVolumeInfo + "printWeightAndVolume");

        // Text over 10 characters prints characters 0..9 start-aligned above and 10..19 centered
        // below; anything past 20 characters is not printed. The example above gives 12kg/0.5m3
        // and /3kg.
        if (weightAndVolumeInfo.length() > 10) {
            String left=weightAndVolumeInfo.substring(0, 10);
            String right="";
            if(weightAndVolumeInfo.length() > 20){
                right=weightAndVolumeInfo.substring(10, 20);
            }else{
                right=weightAndVolumeInfo.substring(10, weightAndVolumeInfo.length());
            }
            // JQ indents by 7 and stops 4 short of the row bottom; other printers indent by 3.
            if (pType == PrintManufacturer.JQ) {
                printer.drawText(startX + 7, endY_2, endX, endY_3 - k1, PAlign.START, PAlign.CENTER, 0, 0, left, fontSizeSmall, 0, bold, 0, 0, PRotate.Rotate_0);
                printer.drawText(startX + 7, endY_2 + k1, endX, endY_3 - 4, PAlign.CENTER, PAlign.CENTER, 0, 0,right, fontSizeSmall, 0, bold, 0, 0, PRotate.Rotate_0);
            } else {
                printer.drawText(startX + 3, endY_2, endX, endY_3 - k1, PAlign.START, PAlign.CENTER, 0, 0,  left, fontSizeSmall, 0, bold, 0, 0, PRotate.Rotate_0);
                printer.drawText(startX + 3, endY_2 + k1, endX, endY_3, PAlign.CENTER, PAlign.CENTER, 0, 0,right, fontSizeSmall, 0, bold, 0, 0, PRotate.Rotate_0);
            }
        } else {
            if (pType == PrintManufacturer.JQ) {
                printer.drawText(startX + 7, endY_2, endX, endY_3, PAlign.START, PAlign.CENTER, 0, 0, weightAndVolumeInfo, fontSizeSmall, 0, bold, 0, 0, PRotate.Rotate_0);
            } else {
                printer.drawText(startX + 3, endY_2, endX, endY_3, PAlign.START, PAlign.CENTER, 0, 0, weightAndVolumeInfo, fontSizeSmall, 0, bold, 0, 0, PRotate.Rotate_0);
            }
        }

    }

    /**
     * 条形码
     */
    private static void drawBarcodeContent(IBasePrinter printer, String expressNumber) {
        // Sums the rows down to y 552, the top of the bottom area.
        int startY_lable = row_height[0] + margin_vertical + row_height[1] + row_height[2]
                + row_height[3] + row_height[4] + row_height[5] + row_height[6] + row_height[7];

        // The barcode box starts 3 below that at 555 and its bars at 558; the barcode and its text
        // span x 168..576.
        int startY_expressNumber = startY_lable + 3;
        int startY_bardcode = startY_expressNumber + 3;
        int startX_bardcode = margin_horizontal + 144;

        // The readable number prints from 558 + 64 + 3 = 625 down to 688 and keeps its spaces,
        // while the barcode data has every space removed.
        printer.drawText(startX_bardcode, startY_bardcode + vbarcode_height + 3, bottom_right_x, bottom_right_y, PAlign.CENTER, PAlign.CENTER, 0, 0, expressNumber, fontSizeSmall, 0, 0, 0, 0, PRotate.Rotate_0);

        printer.drawBarCode(startX_bardcode, startY_expressNumber, bottom_right_x, bottom_right_y, PAlign.CENTER, PAlign.START, 0, startY_bardcode, expressNumber.replace(" ", ""), PBarcodeType.CODE128, 1, vbarcode_height, PRotate.Rotate_0);

        // ZP gets its second barcode from drawLeftBarcodeContent; every other printer gets a
        // 90-degree barcode with bar height 56 in row 88..152, x 64..408.
        if (pType == PrintManufacturer.ZP) {
            drawLeftBarcodeContent(printer, expressNumber);
        } else {
            int start = row_height[0] + margin_vertical;
            printer.drawBarCode(64, start, 408, start + row_height[1], PAlign.CENTER, PAlign.START, 0, start + 3, expressNumber.replace(" ", ""), PBarcodeType.CODE128, 1, 56, PRotate.Rotate_90);
        }
    }

    //drawbarcode left
    private static void drawLeftBarcodeContent(IBasePrinter printer, String expressNumber) {
        // startY_lable is 344 and hh is 80, the date row; the barcode starts 40 below its top,
        // with box arguments x 32, y 384, 344 and 464 in drawBarCode's order, rotated 90 degrees
        // with bar height 48.
        int startY_lable = row_height[0] + margin_vertical + row_height[1] + row_height[2] + row_height[3] + row_height[4];
        int hh = row_height[5];
        int x = 32;
        printer.drawBarCode(x, startY_lable + 40 , startY_lable, startY_lable + hh + 40, PAlign.START, PAlign.START, 0, 0, expressNumber.replace(" ", ""), PBarcodeType.CODE128, 1, 48, PRotate.Rotate_90);

    }


}

/*
 * Lays out and prints one fixed-size shipping label on a printer reached through IBasePrinter.
 * doPrint sets up a 600x720 page, draws the border and the separator lines, then fills the label's
 * regions from top to bottom through the private draw methods, adds a barcode and calls print.
 * Every coordinate comes from the static constants below, so a row's position is a running sum
 * over row_height starting at margin_vertical. The static pType, set with setPrinterType before
 * printing, picks the per-vendor box offsets, font sizes and the JQ enlarged-text call inside each
 * draw method.
 */
package com.bramevia.zsan.plugin.bluetooth.common.printmethod;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter;
import com.bramevia.zsan.plugin.bluetooth.common.vendorprint.jq.JQPrinter;

import java.util.ArrayList;
import java.util.List;

public class ANPriPDDGJ {
      /**
       * Font sizes passed as the size argument of drawText; which one a region gets depends on
       * pType, e.g. the destination uses 24 on SP, 28 on ZP and 36 otherwise.
       */
      public static final int sp_fontSizeBig = 24;
      public static final int fontSizeMid = 28;
      public static final int fontSizeBig = 36;
      public static final int fontSizeSmall = 20;
      /**
       * Size for the node number and its suffix on printers other than SP and JQ; JQ instead gets
       * 36 with a 4x enlargement.
       */
      public static final int sp_numBig = 168;
      /**
       * Shared by all calls: whatever setPrinterType stored last decides the vendor branch in each
       * draw method, starting as JQ.
       */
      private static IBasePrinter.PrintManufacturer pType = IBasePrinter.PrintManufacturer.JQ;

      /**
       * Unit for the sizes below, e.g. a row_height entry of MULTIPLE * 8 is 64 dots.
       */
      private static final int MULTIPLE = 8;
      // 页面尺寸
      private static final int page_width = 600;
      private static final int page_height = 720;
      // 边框相关
      private static final int border_width = 552;
      /**
       * The border starts at (24, 32), so its right edge is 24 + 552 = 576 and its bottom edge is
       * 32 + 656 = 688; the regions are laid out against these edges.
       */
      private static final int border_height = 656;
      private static final int margin_vertical = 32;
      private static final int margin_horizontal = 24;

      private static final int top_left_x = margin_horizontal;
      private static final int top_left_y = margin_vertical;
      /**
       * Right edge 576, the end x of the full-width separators and of most right-hand text boxes.
       */
      private static final int top_right_x = border_width + margin_horizontal;
      private static final int top_right_y = margin_vertical;
      private static final int bottom_left_x = margin_horizontal;
      /**
       * Bottom edge 688: the bottom-left column ends here and the remark box starts here.
       */
      private static final int bottom_left_y = margin_vertical + border_height;
      private static final int bottom_right_x = border_width + margin_horizontal;
      private static final int bottom_right_y = margin_vertical + border_height;

      private static final int vbarcode_height = MULTIPLE * 8;

      // 边框的线宽
      private static final int line_width_border = 2;
      // 分隔符线宽
      private static final int line_width_separator = 1;
      // 第一行：定义第一行标题图标
      private static final int row1_icon_width = MULTIPLE * 34;
      private static final int routeSpace = 110;
      // 第一行：第一个分隔符位置
      private static final int row1_sep1_x = row1_icon_width + margin_horizontal;
      // 第三行，第六行：第一个分隔符位置
      private static final int row36_column1_width = MULTIPLE * 10;
      private static final int row36_sep1_x = row36_column1_width + margin_horizontal;
      // 第三七行：第二个分隔符位置
      private static final int row37_column3_width = MULTIPLE * 18;
      /**
       * (552 - 144) + 24 = 432, the left x of the right column that holds the piece count and the
       * goods type, 144 dots wide up to x 576.
       */
      private static final int row37_sep2_x = (border_width - row37_column3_width) + margin_horizontal;

      // 行高度
      private static final int[] row_height = {MULTIPLE * 7, MULTIPLE * 8, MULTIPLE * 8, MULTIPLE * 8, MULTIPLE * 8, MULTIPLE * 10, MULTIPLE * 8, MULTIPLE * 8, MULTIPLE * 27};
      /**
       * Because pType is static rather than held per printer, the value stored here applies to
       * every later doPrint call in the process; call it before doPrint when the vendor is not JQ.
       */
      public static void setPrinterType(IBasePrinter.PrintManufacturer type)
      {
          pType = type;
      }

    /**
     * address, centre, submitTime and goodsType are dereferenced below without a null check, so
     * they must not be null; the draw steps run in a fixed order and print() is called only after
     * all of them.
     */
    public static void doPrint(Context context, IBasePrinter printer, String destination, String code, String centre, String centreCode, String sourceName, String submitTime, String address,
                               String pieceTotal, String pieceNo, String titleFlag, String goodsType, String barcode, String minWeight,
                               String route1, String route2, String route3, String route4, String route5,
                               String city, String volume, String transferFlag, String county, String routeCode,
                               String scheName, String temperature, String qrCode, String isUpGeneral, String busType,
                               String storeName, String specialTag, String weight, String boldFlag, String printFlagA,
                               String titleA, String titleB, String infoText, String waterFormat, String nodeNumber,
                               String bigEnd, String shipper, String remark
    ) {
        // 如果字段是空值，则改为空字符串
        if (TextUtils.isEmpty(specialTag))
            specialTag = "";

        //    重置画布（并设置宽高）
        printer.pageSetup(0, 0, page_width, page_height);

        // 绘制外框
        ANPrintUtilsMethod.drawBorder(printer);

        // 绘制分隔符row
        drawHorizontalSeparator(printer);

        // 绘制垂直分割符col
        drawVerticalSeparator(printer);

        // A null nodeNumber or bigEnd becomes a single space so the large-number boxes receive a
        // string; an empty string passes through unchanged.
        if (nodeNumber == null)
            nodeNumber = " ";
        if (bigEnd == null)
            bigEnd = " ";

        // 绘制第一横行内容
        drawRow1Content(context, printer, code, minWeight, pieceTotal, storeName, boldFlag, specialTag, titleA, titleB, 0);

        // 绘制第二横行内容
        drawRow2Content(printer, destination, code, transferFlag, boldFlag, titleA, titleB, 0);

        // 绘制36横行
        drawContentText(printer, centre, centreCode, sourceName, submitTime, address, route1, route2, route3, route4, route5, context, code, city, county, routeCode, scheName, temperature, qrCode, isUpGeneral, busType, boldFlag, printFlagA, titleA, titleB, infoText, 0, 0, weight, volume, minWeight, nodeNumber, bigEnd, shipper);

        // 绘制37横行第三列
        draw37Column3Content(printer, pieceTotal, pieceNo, goodsType, minWeight, code, titleFlag, volume, specialTag, boldFlag, weight, titleA, titleB, 0, bigEnd);

        // 绘制底部备注
        drawBottomColumnContent(printer, remark);

        // 绘制条形码
        ANPrintUtilsMethod.drawBarcodeContent(printer, barcode, pType);

        // 打印
        printer.print();
    }

    /**
     * 绘制水平分隔符（row）
     */
    public static void drawHorizontalSeparator(IBasePrinter printer) {
        // Walks the cumulative row bottoms: from 32 the lines fall at y 88, 152, 216, 280, 344,
        // 424, 488 and 552 for i = 0..7; the last row height is never added because the loop stops
        // one short.
        int sum = margin_vertical;
        for (int i = 0; i < row_height.length - 1; i++) {
            sum += row_height[i];
            int startX = margin_horizontal;
            // The start x sets the span: 432 (right column only) for i 1 and 3, 91 for i 0, 2 and
            // 4, full width from 24 otherwise, always ending at 576. With i 3 and 4 skipped, lines
            // appear at y 88 and 216 from x 91, y 152 from x 432, and y 424, 488 and 552 across
            // the border.
            if (i == 1 || i == 3)
                startX = row37_sep2_x;
            else if (i == 0 || i == 2 || i == 4)
                startX = 91;
            //  第四、第五条横线不绘制
            if (i != 4 && i != 3)
                printer.drawLine(line_width_border, startX, sum, top_right_x, sum);
        }
    }

    /**
     * 绘制垂直分割符
     */
    public static void drawVerticalSeparator(IBasePrinter printer) {
        //  第二横行底部
        int row3_start_y = top_left_y + row_height[0] + row_height[1];
        // 152 + 64 + 64 + 64 + 80 = 424, the bottom of the node-number block and the top of the
        // route row.
        int row5_end_y = row3_start_y + row_height[2] + row_height[3] + row_height[4] + row_height[5];

        // Both upper vertical lines start at y 88 under the title row: x 91 runs down to 152 + 64
        // + 80 = 296 and x 432 down to 216; the lower line at x 214 runs from 424 + 64 + 64 = 552
        // to the bottom edge 688.
        int sum = top_left_y + row_height[0];
        printer.drawLine(line_width_separator, 91, sum,
                91, row3_start_y + row_height[2] + row_height[5]);
        printer.drawLine(line_width_separator, row37_sep2_x, sum,
                row37_sep2_x, row3_start_y + row_height[2]);
        //  底部左侧竖线
        printer.drawLine(line_width_separator, 214,
                row5_end_y + row_height[6] + row_height[7], 214,
                bottom_right_y);
    }

    /**
     * 绘制第一行内容
     */
    private static void drawRow1Content(Context context, IBasePrinter printer, String code, String minWeight, String pieceTotal, String storeName, String boldFlag, String specialTag, String titleA, String titleB, int formatText) {
        // 88, the bottom of the first row; the JQ box ends 4 dots higher at 84.
        int startY = top_left_y + row_height[0];

        // Bold only when boldFlag is exactly "1"; null or any other value gives regular text.
        int isBold = "1".equals(boldFlag) ? 1 : 0;
        // The row prints a fixed caption rather than any parameter, centred in the box x 340..576
        // at size 28.
        if (pType == IBasePrinter.PrintManufacturer.JQ)
        {
            printer.drawText(340, top_left_y, top_right_x, startY - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, "示例仓", fontSizeMid, isBold, formatText, 0, 0, IBasePrinter.PRotate.Rotate_0);
        } else {
            printer.drawText(340, top_left_y, top_right_x, startY, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, "示例仓", fontSizeMid, isBold, formatText, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }
    }

    /**
     * 绘制第二行内容
     */
    private static void drawRow2Content(IBasePrinter printer, String destination, String code, String transferFlag, String boldFlag, String titleA, String titleB, int formatText) {
        // Row 2 spans y 88 to 152, between the title row and the centre row.
        int startY = top_left_y + row_height[0];
        int endY = startY + row_height[1];
        int isBold = 1;
        // "0" 为转，其余为退
        String end = "";
        // A null or empty transferFlag adds no suffix; "0" appends 转 and any other value appends 退
        // to the destination.
        if (!TextUtils.isEmpty(transferFlag)) {
            if (transferFlag.equals("0")) {
                end = "转";
            } else {
                end = "退";
            }
        }
        // SP and the default branch share the box x 96..428, y 88..148 at sizes 24 and 36; ZP
        // widens it to x 88..430 and lifts it 16 dots to y 72..136 at size 28.
        if (pType == IBasePrinter.PrintManufacturer.SP)
            printer.drawText(96, startY, 428, endY - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, destination + end, sp_fontSizeBig, isBold, formatText, 0, 0, IBasePrinter.PRotate.Rotate_0);
        else if(pType == IBasePrinter.PrintManufacturer.ZP)
            printer.drawText(88, startY-16, 430, endY - 16, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, destination + end, fontSizeMid, isBold, formatText, 0, 0, IBasePrinter.PRotate.Rotate_0);
        else
            printer.drawText(96, startY, 428, endY - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, destination + end, fontSizeBig, isBold, formatText, 0, 0, IBasePrinter.PRotate.Rotate_0);
    }

    /**
     * 绘制36横行内容
     */
    private static void drawContentText(IBasePrinter printer, String centre, String centreCode, String sourceName, String submitTime, String address, String route1, String route2, String route3, String route4, String route5, Context context, String code, String city, String county, String routeCode, String scheName, String temperature, String qrCode, String isUpGeneral, String busType, String boldFlag, String printFlagA, String titleA, String titleB, String infoText, int formatText, int rotation, String weight, String volume, String minWeight, String nodeNumber, String bigEnd, String shipper) {
        // x and y stay 0 and are passed as the offset arguments of most drawText calls below.
        int x = 0;
        int y = 0;
        // Vertical bands used below: centre 152..216, node number 216..424, route and weight
        // 424..488, address 488..552, bottom-left column 552..688.
        int row3_start_y = top_left_y + row_height[0] + row_height[1];
        int row4_end_y = row3_start_y + row_height[2];
        int row5_end_y = row4_end_y + row_height[3] + row_height[4] + row_height[5];
        int nodeNum_end_y = row5_end_y + row_height[6];
        int storeName_end_y = nodeNum_end_y + row_height[7];
        // The centre name box runs from 144 to (216 - 144) / 2 + 152 - 8 = 180, the upper half of
        // row 3 raised by 8 dots; the centre code takes the rest down to 212.
        int centre_start_y = row3_start_y - 8;
        int centre_end_y = (row4_end_y - centre_start_y) / 2 + row3_start_y - 8;
        String emptyText = "";
        // 去掉"中心"，并取前4个字符
        String centreName = centre.replace("中心", "");
        String shortCentreCode;
        if (centreName.length() < 4) {
            shortCentreCode = centreName;
        } else {
            shortCentreCode = centreName.substring(0, 4);
        }

        // SP prints the full stripped name at size 24; JQ prints the short form at 36, ZP at 28
        // lifted 16 dots, and the default at 36 in the wider box x 88..430.
        if (pType == IBasePrinter.PrintManufacturer.SP) {
          printer.drawText(96, centre_start_y, 428, centre_end_y
              , IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER,
              x, y, centreName, sp_fontSizeBig, 1, formatText, 0, 0,
              IBasePrinter.PRotate.Rotate_0);
        }
        else if (pType == IBasePrinter.PrintManufacturer.JQ) {
          printer.drawText(96, centre_start_y, 428, centre_end_y
              , IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER,
              x, y, shortCentreCode, fontSizeBig, 1, formatText, 0, 0,
              IBasePrinter.PRotate.Rotate_0);
        }
        else if (pType == IBasePrinter.PrintManufacturer.ZP) {
        Log.e("测试", shortCentreCode+"startx96endX428startY="+(centre_start_y - 24)+"endY"+centre_end_y);
        printer.drawText(96, centre_start_y - 16, 428, centre_end_y - 16
                , IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER,
                x, y, shortCentreCode, fontSizeMid, 1, formatText, 0, 0,
                IBasePrinter.PRotate.Rotate_0);
        }
        else {
          printer.drawText(88, centre_start_y, 430, centre_end_y
              , IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER,
              x, y, shortCentreCode, fontSizeBig, 1, formatText, 0, 0,
              IBasePrinter.PRotate.Rotate_0);
        }
        // The centre code goes under the name: bold only on SP, at size 28 on SP and JQ, 36 on ZP
        // and 20 otherwise.
        if (pType == IBasePrinter.PrintManufacturer.SP)
            printer.drawText(96, centre_end_y + 2, 428, row4_end_y - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, x, y, centreCode, fontSizeMid, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
        else if (pType == IBasePrinter.PrintManufacturer.JQ)
            printer.drawText(96, centre_end_y + 2, 428, row4_end_y - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, x, y, centreCode, fontSizeMid, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
        else if (pType == IBasePrinter.PrintManufacturer.ZP)
            printer.drawText(96, centre_end_y, 428, row4_end_y - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, x, y, centreCode, fontSizeBig, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
        else
            printer.drawText(88, centre_end_y + 2, 430, row4_end_y - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, x, y, centreCode, fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

        Log.e("测试", "bigEnd=" + 336 + "||" + 88 + "||" + 432);

        // 节点号（大号字体）
        if (pType == IBasePrinter.PrintManufacturer.SP)
        {
            // The node number fills the left block x 96..336 (x 88 on other vendors), y 216..424;
            // JQ gets size 36 scaled by 4 in both directions through drawTextByJQEnlage, other
            // non-SP printers size 168.
            printer.drawText(96, row4_end_y, 336, row5_end_y, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, x, y, nodeNumber, fontSizeMid, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }
        else if (pType == IBasePrinter.PrintManufacturer.JQ)
        {
            printer.drawTextByJQEnlage(88, row4_end_y, 336,
                    row5_end_y, IBasePrinter.PAlign.CENTER,
                    IBasePrinter.PAlign.CENTER, x, y, nodeNumber, 36,
                    1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0, JQPrinter.TEXT_ENLARGE.x4, JQPrinter.TEXT_ENLARGE.x4);
        }
        else{
            printer.drawText(88, row4_end_y, 336, row5_end_y, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, x, y, nodeNumber, sp_numBig, 1, 1, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }

        // bigEnd fills the block from x 336 to 576 in the same band with the same per-vendor
        // sizes, but is bold only on SP.
        if (pType == IBasePrinter.PrintManufacturer.SP)
            printer.drawText(336, row4_end_y, top_right_x, row5_end_y, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, x, y, bigEnd, fontSizeMid, 1, formatText, 0, 0, IBasePrinter.PRotate.Rotate_0);
        else if (pType == IBasePrinter.PrintManufacturer.JQ)
            printer.drawTextByJQEnlage(336, row4_end_y, top_right_x, row5_end_y, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, x, y, bigEnd, 36, 0, formatText, 0, 0, IBasePrinter.PRotate.Rotate_0, JQPrinter.TEXT_ENLARGE.x4, JQPrinter.TEXT_ENLARGE.x4);
        else
            printer.drawText(336, row4_end_y, top_right_x, row5_end_y, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, x, y, bigEnd, sp_numBig, 0, formatText, 0, 0, IBasePrinter.PRotate.Rotate_0);

        // 分拨路由，去掉"分拨中心"后以"-"连接
        StringBuffer sb = new StringBuffer("");
        List<String> list = new ArrayList<>();
        // route1 to route3 are skipped when empty, "." or a single space; route4 and route5 only
        // when empty or ".". Each kept route loses every "分拨中心", and route2 to route5 are each
        // preceded by "-" whether or not anything came before, so an empty route1 with route2 "B"
        // gives "-B".
        if (!TextUtils.isEmpty(route1) && !".".equals(route1) && !" ".equals(route1)) {
            sb.append(route1.replace("分拨中心", ""));
        }
        if (!TextUtils.isEmpty(route2) && !".".equals(route2) && !" ".equals(route2)) {
            sb.append("-");
            sb.append(route2.replace("分拨中心", ""));

        }
        if (!TextUtils.isEmpty(route3) && !".".equals(route3) && !" ".equals(route3)) {
            sb.append("-");
            sb.append(route3.replace("分拨中心", ""));
        }
        if (!TextUtils.isEmpty(route4) && !".".equals(route4)) {
            sb.append("-");
            sb.append(route4.replace("分拨中心", ""));
        }
        if (!TextUtils.isEmpty(route5) && !".".equals(route5)) {
            sb.append("-");
            sb.append(route5.replace("分拨中心", ""));
        }
        // Drawn only when at least one route was kept, left-aligned from x 26 in the band
        // 424..488.
        if (!TextUtils.isEmpty(sb.toString())) {
            printer.drawText(x + margin_horizontal + 2, row5_end_y, top_right_x, nodeNum_end_y, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, x, y, sb.toString(), fontSizeSmall, 0, rotation, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }
        String weightStr;
        // Builds the weight text: weight 5, volume 0.2 and minWeight 3 give "5kg/0.2m3/3kg"; a
        // minWeight that already contains kg is kept as is.
        if (TextUtils.isEmpty(weight)) {
            weightStr = "";
        } else {
            weightStr = weight + "kg/";
        }
        String volumeStr = TextUtils.isEmpty(volume) ? "" : volume + "m3/";
        Log.e("最小体重", String.valueOf(minWeight));
        if (!TextUtils.isEmpty(minWeight)) {
            if (!minWeight.contains("kg"))
                minWeight = minWeight + "kg";
        } else {
            // An empty minWeight becomes the marker "0"; a non-empty "0" has already become "0kg",
            // so only the empty case reaches the fallback below.
            minWeight = "0";
        }
        String m3VolumeStrPrint = weightStr + volumeStr + minWeight;
        // Fallback without minWeight: a volume gives the weight part plus the volume, e.g.
        // "5kg/0.2m3"; no volume gives "5kg", or nothing when weight is empty too.
        if ("0".equals(minWeight)) {
            m3VolumeStrPrint = !TextUtils.isEmpty(volume) ? weightStr + volume + "m3" : (TextUtils.isEmpty(weight) ? emptyText : weight + "kg");
        }
        // Right-aligned from x 368 to 576 in the same 424..488 band as the route line.
        if (pType == IBasePrinter.PrintManufacturer.JQ)
        printer.drawText(368, row5_end_y, top_right_x, nodeNum_end_y, IBasePrinter.PAlign.END, IBasePrinter.PAlign.CENTER, x, y, m3VolumeStrPrint, fontSizeSmall, 0, formatText, 0, 0, IBasePrinter.PRotate.Rotate_0);
        else
        printer.drawText(368, row5_end_y, top_right_x, nodeNum_end_y, IBasePrinter.PAlign.END, IBasePrinter.PAlign.CENTER, x, y, m3VolumeStrPrint, fontSizeSmall, 0, formatText, 0, 0, IBasePrinter.PRotate.Rotate_0);

        // 地址超过24个字符时分两行打印
        int end_y = nodeNum_end_y + row_height[6];
        // Over 24 characters, the first 24 go in 488..520 and the rest in 520..552, half of the
        // 64-dot row each; otherwise one line starts 6 dots lower at 494.
        if (address.length() > 24) {
            int half_height = (end_y - nodeNum_end_y) / 2;
            String newSize = address.substring(0, 24);
            String newSize1 = address.substring(24, address.length());
            int middle_y = end_y - half_height;
            printer.drawText(margin_horizontal, nodeNum_end_y, top_right_x, middle_y, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 16, 0, newSize, fontSizeSmall, 0, rotation, 0, 0, IBasePrinter.PRotate.Rotate_0);
            printer.drawText(margin_horizontal, middle_y, top_right_x, end_y, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 16, 0, newSize1, fontSizeSmall, 0, rotation, 0, 0, IBasePrinter.PRotate.Rotate_0);
        } else {
            printer.drawText(margin_horizontal, nodeNum_end_y + 6, top_right_x, end_y, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 16, 0, address, fontSizeSmall, 0, rotation, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }

        // 底部左侧：发货方、来源、提交时间（日期与时间分两行）
        int half_bottom = (bottom_left_y - storeName_end_y) / 2;
        // half_bottom is (688 - 552) / 2 = 68, so the column left of x 214 splits as shipper
        // 552..584, sourceName 584..620, the first part of submitTime 620..652 and the second part
        // 652..688.
        int start_y1 = storeName_end_y + 8;
        int middle_y1 = half_bottom + start_y1;
        int end_y1 = start_y1 + 24;
        printer.drawText(margin_horizontal, start_y1 - 8, 214, end_y1, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, x, y, shipper, fontSizeSmall, 0, rotation, 0, 0, IBasePrinter.PRotate.Rotate_0);
        int end_y21 = middle_y1 - 8;
        printer.drawText(margin_horizontal, end_y1, 214, end_y21, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, x, y, sourceName, fontSizeSmall, 0, rotation, 0, 0, IBasePrinter.PRotate.Rotate_0);
        // The part of submitTime before the first space prints on one line and the part after on
        // the next. Without a space, or with two spaces in a row, the second line is empty.
        String [] splitData=submitTime.split(" ");
        int end_y22 = middle_y1 + 24;
        printer.drawText(margin_horizontal, end_y21, 214, end_y22, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.START, x, y, splitData[0], fontSizeSmall, 0, rotation, 0, 0, IBasePrinter.PRotate.Rotate_0);
        printer.drawText(margin_horizontal, end_y22, 214, bottom_left_y, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.START, x, y, splitData.length > 1 ? splitData[1] : "", fontSizeSmall, 0, rotation, 0, 0, IBasePrinter.PRotate.Rotate_0);
    }

    /**
     * 绘制底部备注
     */
    private static void drawBottomColumnContent(IBasePrinter printer, String remark) {
        // Starts at the border bottom 688 and is 48 dots tall, ending at 736; the text is the
        // fixed prefix followed by remark, which by string concatenation prints as "null" when
        // remark is null.
        printer.drawText(margin_horizontal, bottom_left_y, top_right_x, margin_vertical + border_height+48, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.START, 0, 0, "备*注:" + remark, fontSizeSmall, 0, 0,0,0, IBasePrinter.PRotate.Rotate_0);
    }

    /**
     * 绘制第三列内容（件数、品名）
     */
    private static void draw37Column3Content(IBasePrinter printer, String pieceTotal, String pieceNo, String goodsType, String minWeight, String code, String titleFlag, String volume, String specialTag, String boldFlag, String weight, String titleA, String titleB, int formatText, String bigEnd) {
        // Piece count sits in 88..152 and goods type in 152..216; row4_end_y (280) is used only to
        // get half a row height.
        int row1_start_y = top_left_y + row_height[0];
        int row3_start_y = top_left_y + row_height[0] + row_height[1];
        int row3_end_y = row3_start_y + row_height[2];
        int row4_end_y = row3_end_y + row_height[3];
        // pieceNo and pieceTotal joined by a slash, e.g. "2/5"; on the default branch pieceNo must
        // not be null because its length is read.
        String siteStr = pieceNo + "/" + pieceTotal;

        // Box x 432..576: JQ uses size 36 and SP 24, both ending 4 dots above 152; other printers
        // use 28 and right-align when pieceNo has more than one character.
        if (pType == IBasePrinter.PrintManufacturer.JQ)
            printer.drawText(row37_sep2_x , row1_start_y, row37_sep2_x + row37_column3_width, row3_start_y - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, siteStr, 36, 1, formatText, 0, 0, IBasePrinter.PRotate.Rotate_0);
        else if (pType == IBasePrinter.PrintManufacturer.SP)
            printer.drawText(row37_sep2_x , row1_start_y, row37_sep2_x + row37_column3_width, row3_start_y - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, siteStr, 24, 1, formatText, 0, 0, IBasePrinter.PRotate.Rotate_0);
        else
            printer.drawText(row37_sep2_x , row1_start_y, row37_sep2_x + row37_column3_width, row3_start_y, pieceNo.length() > 1 ? IBasePrinter.PAlign.END : IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, siteStr, 28, 1, formatText, 0, 0, IBasePrinter.PRotate.Rotate_0);

        // 超过6个字符时分两行打印
        if (goodsType.length() > 6) {

            // Half of the 64-dot row is 32, so a name longer than 6 characters splits after the
            // sixth: the first part in 155..184, the rest from 184 to 212 on JQ or to 216
            // elsewhere.
            int row_end_y = (row4_end_y - row3_end_y) / 2;
            String goodsTypeStr1 = goodsType.substring(0, 6);

            String goodsTypeStr2 = goodsType.substring(6);
            if (pType == IBasePrinter.PrintManufacturer.JQ){
                printer.drawText(row37_sep2_x, row3_start_y + 3, top_right_x, row3_end_y - row_end_y, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, goodsTypeStr1, 20, 1, formatText, 0, 0, IBasePrinter.PRotate.Rotate_0);
                printer.drawText(row37_sep2_x, row3_start_y + row_end_y, top_right_x, row3_end_y - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, goodsTypeStr2, 20, 1, formatText, 0, 0, IBasePrinter.PRotate.Rotate_0);
            }
            else{
                printer.drawText(row37_sep2_x, row3_start_y + 3, top_right_x, row3_end_y - row_end_y, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, goodsTypeStr1, 20, 1, formatText, 0, 0, IBasePrinter.PRotate.Rotate_0);
                printer.drawText(row37_sep2_x, row3_start_y + row_end_y, top_right_x, row3_end_y, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, goodsTypeStr2, 20, 1, formatText, 0, 0, IBasePrinter.PRotate.Rotate_0);
            }
        } else {
            // Six characters or fewer print on one line in 155..212 on JQ and 155..216 elsewhere,
            // bold at size 20.
            if (pType == IBasePrinter.PrintManufacturer.JQ)
                printer.drawText(row37_sep2_x, row3_start_y + 3, top_right_x, row3_end_y - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, goodsType, 20, 1, formatText, 0, 0, IBasePrinter.PRotate.Rotate_0);
            else
                printer.drawText(row37_sep2_x, row3_start_y + 3, top_right_x, row3_end_y, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, goodsType, 20, 1, formatText, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }
    }

}

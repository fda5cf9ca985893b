/*
 * Lays out and prints one fixed-size stub page titled "电子存根" through an IBasePrinter, using
 * hard-coded pixel coordinates on a 600 by 720 page. doPrint1 is the entry point: it sets up the
 * page, calls helpers that draw the outer border, the title band, the receiver and sender block,
 * the goods and fees table, and then the free text, consignment time and waybill code with its
 * CODE128 barcode, before calling print. The class holds static state shared by every call: pType,
 * set through setPrinterType, picks between two barcode placements, and a static block derives the
 * border's bottom edge from row_height.
 */
package com.bramevia.zsan.plugin.bluetooth.common.printmethod;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter;
import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter.PAlign;
import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter.PBarcodeType;
import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter.PRotate;
import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter.PrintManufacturer;

/**
 *  电子存根打印
 */
public class ANPriDzcg {

    /**
     * Set once in the static block to 688, which is margin_vertical 32 plus the row_height total
     * 656; drawBorder uses it as the bottom edge of the frame.
     */
    static int frist_bottom_right_y;
    static int second_top_left_y;
    static int second_bottom_right_y;

    /**
     * Each String argument is appended to a fixed label and drawn as given, so a long value is
     * only cut short where drawRow2Content truncates names and companies. The call order is
     * pageSetup first, then every drawing step, then a single print at the end.
     */
    public static void doPrint1(Context mContext, IBasePrinter iBasePrinter,
                                String code, String sendName, String send_mobile,
                                String sendTelete, String send_company, String receiveName,
                                String receiveMobile, String receiveTelete, String receiveAddress,
                                String receiveCompany, String remark, String itemDesc,
                                String totalCount, String weight, String paymentType,
                                String insuranceAmount, String codMoney, String feight,
                                String backBillNo, String consignmentTime,String astrict
    ) {
        // The page is 600 by 720 with its origin at 0,0, and every coordinate used by the helpers
        // is measured against it.
        iBasePrinter.pageSetup(0, 0, page_width, page_height);

        drawBorder(iBasePrinter);
        drawHorizontalSeparator(iBasePrinter);
        drawRow1Content(mContext, iBasePrinter, "电子存根");
        drawRow2Content(iBasePrinter, receiveName, receiveCompany, receiveMobile,
                receiveTelete, receiveAddress, sendName, send_company, send_mobile, sendTelete);
        drawRow3Content(iBasePrinter, itemDesc, totalCount, weight, paymentType,
                insuranceAmount, codMoney, backBillNo, feight, remark);
        drawContentText(iBasePrinter, astrict, consignmentTime, code);
        iBasePrinter.print();
    }

    /**
     * Static and shared by every print, so a setPrinterType call changes the barcode layout of all
     * later pages until it is called again.
     */
    private static IBasePrinter.PrintManufacturer pType = IBasePrinter.PrintManufacturer.JQ;

    private static final int page_width = 600;
    private static final int page_height = 720;

    private static final int top_left_x = 24;
    private static final int top_left_y = 32;
    private static final int top_right_x = 576;
    private static final int top_right_y = 32;
    private static final int bottom_left_x = 24;
    private static final int bottom_left_y = 688;
    private static final int bottom_right_x = 576;
    private static final int bottom_right_y = 688;
    /**
     * These work out to 552 and 656, the inside width and height of the outer frame.
     */
    private static final int border_width = top_right_x-top_left_x;

    private static final int border_height = bottom_right_y-top_left_y;
    /**
     * 600 / 600 is integer division and equals 1, so these values are just their first factors:
     * 32, 24 and 24.
     */
    private static final int margin_vertical = 32 * (600 / 600);
    private static final int margin_horizontal = 24 * (600 / 600);
    private static final int char_width = 24 * (600 / 600);                     // 字符宽度

    private static final int row1_sep1_x = 368;
    private static final int row2_sep1_x = 296;
    /**
     * These heights add up to 656, and that total sets the frame bottom. Most helpers begin at
     * top_left_y + row_height[0] = 96.
     */
    private static final int[] row_height = {64, 200, 144, 168, 80};


    /**
     * drawContentText adds the first eight entries, 520 in all, and the last entry is left out by
     * its loop bound.
     */
    private static final int[] row_heightTwo = {56, 64, 64, 64, 64, 80, 64, 64, 216};

    private static final int line_width_border = 2 * (600 / 600);
    private static final int line_width_separator = 1 * (600 / 600);     // 打印系统不识别0.5px,最小单位为1px
    private static final int row1_icon_width = 344 * (600 / 600);
    private static final int row2_icon_width = 272 * (600 / 600);
    private static final int row37_column3_width = 144 * (600 / 600);
    private static final int MULTIPLE = 8;
    public static final int fontSizeBig = 9 * 4;
    public static final int fontSizeMid = 7 * 4 ;
    public static final int fontSizeSmall = 5 * 4 ;


    /**
     * With fontSizeBig at 36, this comes to 24.
     */
    public static final int sp_fontSizeBig = fontSizeBig - 12;

    static {
        // Static initializers run in textual order, so this block has to stay below the row_height
        // declaration it reads. second_top_left_y comes to 752 and second_bottom_right_y to 1040.
        frist_bottom_right_y = margin_vertical +
                row_height[0] + row_height[1] + row_height[2] + row_height[3] + row_height[4];
        second_top_left_y = frist_bottom_right_y + margin_vertical * 2;
        second_bottom_right_y = second_top_left_y + 288;
    }

    /**设置打印机型**/
    public static void setPrinterType(IBasePrinter.PrintManufacturer type) {
        pType = type;
    }

    private static void drawBorder(IBasePrinter pPrinter) {
        // Draws the frame from x 16, y 96 to x 576, y 688 with a 2-pixel line. The top edge sits
        // below the title band, so the title and URL above it stay outside the frame.
        pPrinter.drawBorder(line_width_border,
                16,
                top_left_y + row_height[0],
                top_right_x,
                frist_bottom_right_y);
    }

    private static void drawHorizontalSeparator(IBasePrinter pPrinter) {
        int _line_y_1 = top_left_y + row_height[0] + row_height[1];
        int _line_y_2 = _line_y_1 + row_height[2] + 8;
        int _line_y_3 = _line_y_2 + row_height[3] + 8;
    }

    private static void drawVerticalSeparator(IBasePrinter pPrinter) {
        int _top = top_left_y + row_height[0];
        int _bottom = _top + row_height[1] + row_height[2];
        pPrinter.drawLine(line_width_separator, row1_sep1_x, _top, row1_sep1_x, _bottom);
    }

    private static void drawRow1Content(Context mContext, IBasePrinter printer, String title) {
        // The title box spans x 368 to 576 and y 8 to 88 at size 28. The URL line sits just under
        // it at y 64 to 96, at size 20.
        printer.drawText(row1_sep1_x, 8, bottom_right_x, 88,
                PAlign.CENTER, PAlign.CENTER, 0, 0, title,fontSizeMid, 1, 0, 0, 0, PRotate.Rotate_0);
        printer.drawText(row1_sep1_x, 64, bottom_right_x, 96,
                PAlign.CENTER, PAlign.CENTER, 0, 0, "www.express.example",20, 1, 0, 0, 0, PRotate.Rotate_0);
    }

    /**
     * The su_ parameters carry the receiver and the dr_ parameters carry the sender, as doPrint1
     * passes them. Two phone strings are joined with "/" only when both are non-empty, so "A" and
     * "B" print as "A/B", while "A" and "" print as "A".
     */
    private static void drawRow2Content(IBasePrinter printer, String su_name, String su_company,
                                        String su_mobile, String su_telete, String receiveAddress,
                                        String dr_name, String dr_company, String dr_mobile, String dr_telete) {
        int center = top_left_y + row_height[0];
        int _y1;
        String phoneStr1, phoneStr2;
        String tmp1, tmp2, tmp3, tmp4;

        // 收方电话
        if (TextUtils.isEmpty(su_mobile) || TextUtils.isEmpty(su_telete))
            phoneStr1 = su_mobile + su_telete;
        else
            phoneStr1 = su_mobile + "/" + su_telete;

        //收件人单独处理姓名换行
        if(!TextUtils.isEmpty(su_name) && su_name.length() > 8){
            // A value longer than 8 characters keeps its first 8 and gets "..." appended, so a
            // 10-character name prints as 11 characters. A value of exactly 8 is left whole.
            tmp2 = su_name.substring(0,8)+"...";
        }else {
            tmp2 = su_name;
        }
        //收件人单独处理单位换行
        if(!TextUtils.isEmpty(su_company) && su_company.length() > 8){
            tmp1 = su_company.substring(0,8)+"...";
        }else {
            tmp1 = su_company;
        }
        //寄件人单独处理姓名换行
        if(!TextUtils.isEmpty(dr_name) && dr_name.length() > 8){
            tmp3 = dr_name.substring(0,8)+"...";
        }else {
            tmp3 = dr_name;
        }
        //寄件人单独处理单位换行
        if(!TextUtils.isEmpty(dr_company) && dr_company.length() > 8){
            tmp4 = dr_company.substring(0,8)+"...";
        }else {
            tmp4 = dr_company;
        }

        int lineStart = 16;
        int lineEnd = top_right_x;
        // The receiver name and company share the row from y 104 to 136, with the company starting
        // at x 296. The phone row then takes y 136 to 168.
        _y1 = center + 8;
        int _y2 = _y1 + 32;
        int _x1 = 24;
        int _x2 = 296;
        printer.drawText(_x1, _y1, lineEnd, _y2, IBasePrinter.PAlign.START,
                PAlign.CENTER, 0, 0, "收件人:" + tmp2, fontSizeSmall, 1, 0, 0,
                0, IBasePrinter.PRotate.Rotate_0);
        printer.drawText(_x2, _y1, lineEnd, _y2, IBasePrinter.PAlign.START, PAlign.CENTER, 0,
                0, "公司:" + tmp1, fontSizeSmall,
                1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

        int _y3 = _y2 + 32;
        printer.drawText(_x1, _y2, lineEnd, _y3, IBasePrinter.PAlign.START,
                PAlign.CENTER, 0, 0, "电话:" + phoneStr1, fontSizeSmall, 1, 0, 0, 0,
                IBasePrinter.PRotate.Rotate_0);

        // 收方地址
        int addressEndY = center + 192;
        // The address box runs from y 168 to 288 and is top-aligned, so a long address wraps
        // downward inside that height.
        printer.drawText(_x1, _y3, lineEnd, addressEndY,
                IBasePrinter.PAlign.START, PAlign.START, 0, 0, "地址:" + receiveAddress, fontSizeSmall, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

        // 96 + 160 - 8 gives a rule at y 248 across x 16 to 576, separating receiver from sender.
        _y1 = center + 160 - 8;
        printer.drawLine(line_width_border, lineStart, _y1, lineEnd, _y1);

        // The sender name and company boxes run from y 264 to 296.
        _y2 = _y1 + 16;
        printer.drawText(_x1, _y2, lineEnd, addressEndY + 8, IBasePrinter.PAlign.START,
                PAlign.CENTER, 0, 0, "寄件人:" + tmp3, fontSizeSmall, 1, 0, 0,
                0, IBasePrinter.PRotate.Rotate_0);
        printer.drawText(_x2, _y2, lineEnd, addressEndY + 8, IBasePrinter.PAlign.START, PAlign.CENTER, 0,
                0, "公司:" + tmp4, fontSizeSmall,
                1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

        // 寄方电话
        if (TextUtils.isEmpty(dr_mobile) || TextUtils.isEmpty(dr_telete))
            phoneStr2 = dr_mobile + dr_telete;
        else
            phoneStr2 = dr_mobile + "/" + dr_telete;

        // The sender phone takes y 296 to 328. The rule after it falls at 328 + 8 = 336.
        _y2 = addressEndY + 8;
        printer.drawText(_x1, _y2, lineEnd, _y2 + 32, IBasePrinter.PAlign.START,
                PAlign.CENTER, 0, 0, "电话:" + phoneStr2, fontSizeSmall, 1, 0, 0, 0,
                IBasePrinter.PRotate.Rotate_0);

        _y2 = _y2 + 40;
        printer.drawLine(line_width_border, lineStart, _y2, lineEnd, _y2);
    }

    /**
     * 内容 纯文本  时间   之间公用
     */
    private static void drawContentText(IBasePrinter printer, String astrict, String consignmentTime, String code) {
        // The astrict text gets a single 24-pixel box, y 584 to 608, across the full width.
        printer.drawText(24, 584, 576, 608, IBasePrinter.PAlign.START,
                PAlign.START, 0, 0, astrict, fontSizeSmall,
                1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
        // The part of consignmentTime before the first space prints on one line and the part after
        // it on the next, which is empty when there is no space.
        String[] split = consignmentTime.split(" ");
        // For "A B C", "A" goes on the first line and "B" on the second, and "C" is not printed.
        String second = split.length > 1 ? split[1] : "";

        printer.drawText(24, 616, 576, 640, IBasePrinter.PAlign.START,
                PAlign.START, 0, 0, split[0], fontSizeSmall,
                0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
        Log.e("测试","打印时间"+split[0]+"||"+second+"||"+astrict);

        printer.drawText(24, 648, 576, 688, IBasePrinter.PAlign.START,
                PAlign.START, 0, 0, second, fontSizeSmall,
                0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

        // The sum comes to 520, so top_text_y is 32 + 520 + 78 = 630. top_code_y is 32 + 64 + 448
        // + 24 = 568.
        int height = 0;
        for (int i = 0; i < row_heightTwo.length - 1; i++) {
            height = height+ row_heightTwo[i];
        }
        // 运单号文本与条码
        int top_text_y = margin_vertical + height + 3 + 64 + 3 + 8;
        int top_code_y = top_left_y + row_height[0] + 448 + 24;
        // Only ZP gets the first layout, and every other manufacturer, JQ included, falls to the
        // else branch. The barcode is encoded from the code with spaces removed, while the text
        // line keeps them.
        if(pType==PrintManufacturer.ZP){
            //zp
            printer.drawText(248,top_text_y,top_right_x,696,PAlign.CENTER,PAlign.CENTER,0,0,code,fontSizeSmall,0,0,0,0, PRotate.Rotate_0);
            // In the ZP layout the text box starts at x 248 and the barcode box at x 168, spanning
            // y 560 to 672 and centred both ways.
            printer.drawBarCode(168,top_code_y-8,top_right_x,672,
                    PAlign.CENTER, PAlign.CENTER, 0, top_code_y,code.replace(" ", ""), PBarcodeType.CODE128, 1, 64, PRotate.Rotate_0);
        }else{
            //jq
            printer.drawText(168, top_text_y, top_right_x, 696, PAlign.CENTER, PAlign.CENTER, 0, 0, code,fontSizeSmall,0,0,0,0, PRotate.Rotate_0);
            // In the other layout the barcode box starts at x 184 and spans y 576 to 712, aligned
            // to the top. Its text box starts at x 168.
            printer.drawBarCode(184, top_code_y + 8, top_right_x, 712, PAlign.CENTER, PAlign.START, 0, top_code_y, code.replace(" ", ""), PBarcodeType.CODE128, 1, 64, PRotate.Rotate_0);
        }
    }

    // 物品 logistics_table
    private static void drawRow3Content(IBasePrinter printer, String name, String itemCount, String itemWeight,
                                        String paymentType, String insuranceAmount, String codMoney, String backBillNo,
                                        String feight, String remark) {
        // The local bottom_left_y, 96 + 264 = 360, hides the class constant of the same name
        // within this method.
        int center = top_left_y + row_height[0];
        int _x1 = margin_horizontal;
        int bottom_left_y = center + 256 + 8;

        //物品明细
        int _y1 = bottom_left_y;
        // Four label pairs follow, each 32 pixels tall: 360, 392, 424 and 456. The right-hand
        // label of each pair starts at x 296.
        int _y2 = _y1 + 32;

        printer.drawText(_x1, _y1, top_right_x, _y2, PAlign.START, PAlign.CENTER, 0, 0,
                "物品名称:" + name, fontSizeSmall, 1, 0, 0, 0, PRotate.Rotate_0);
        printer.drawText(row2_sep1_x, _y1, top_right_x, _y2, PAlign.START,
                PAlign.CENTER, 0, 0, "件数:" + itemCount, fontSizeSmall, 1, 0, 0,
                0, PRotate.Rotate_0);

        _y1 = _y2;
        _y2 = _y1 + 32;
        printer.drawText(_x1, _y1, top_right_x, _y2, PAlign.START, PAlign.CENTER, 0, 0,
                "计费重量:" + itemWeight, fontSizeSmall, 1, 0, 0, 0, PRotate.Rotate_0);
        printer.drawText(row2_sep1_x,_y1, top_right_x, _y2, PAlign.START, PAlign.CENTER, 0, 0,
                "付款方式:" + paymentType, fontSizeSmall, 1, 0, 0, 0, PRotate.Rotate_0);

        _y1 = _y2;
        _y2 = _y1 + 32;
        printer.drawText(_x1, _y1, top_right_x, _y2, PAlign.START, PAlign.CENTER, 0, 0,
                "保价金额:" + insuranceAmount, fontSizeSmall, 1, 0, 0, 0, PRotate.Rotate_0);
        printer.drawText(row2_sep1_x, _y1, top_right_x, _y2, PAlign.START,
                PAlign.CENTER, 0, 0, "代收货款:" + codMoney, fontSizeSmall, 1, 0, 0,
                0, PRotate.Rotate_0);

        _y1 = _y2;
        _y2 = _y1 + 32;

        printer.drawText(_x1, _y1, top_right_x, _y2, PAlign.START, PAlign.CENTER, 0, 0,
                "回单号:" + backBillNo, fontSizeSmall, 1, 0, 0, 0, PRotate.Rotate_0);
        printer.drawText(row2_sep1_x, _y1, top_right_x, _y2, PAlign.START, PAlign.CENTER,
                0, 0, "运费:" + feight, fontSizeSmall, 1, 0, 0, 0,
                PRotate.Rotate_0);

        // The rule under the table falls at 488 + 8 = 496.
        _y1 = _y2 + 8;
        printer.drawLine(line_width_border, 16, _y1, top_right_x, _y1);

        // The remark box runs from y 520 to 552 and does not wrap past that height.
        _y2 = _y1 + 24;
        printer.drawText(_x1, _y2, top_right_x, _y2 + 32, PAlign.START, PAlign.CENTER, 0, 0,
                "备注：" + remark, fontSizeSmall, 1, 0, 0, 0, PRotate.Rotate_0);

        // This rule is at y 560. The vertical line at x 192 then runs from 560 down to 360 + 328 =
        // 688, the frame bottom, which splits the band holding the text, time and barcode.
        _y1 = _y2 + 40;
        printer.drawLine(line_width_border, 16, _y1, top_right_x, _y1);
        printer.drawLine(line_width_border, 192, _y1, 192, bottom_left_y + 64+64+64+64+64+8);
    }
}

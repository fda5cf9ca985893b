/*
 * Lays out and prints one 600×720 waybill page through an IBasePrinter: doPrint1 sets up the page,
 * calls the private draw helpers in a fixed order, then prints. Each helper works out its own
 * band's y-range from margin_vertical plus running sums of row_height, so the bands stack: title
 * above y=96, sender and receiver block 96–296, barcode and charges 296–440, package info 440–608,
 * and the sign-off notice 608–688. The static pType, set through setPrinterType, is shared by
 * every call and decides whether row 4 gets a bundled drawable or a QR code.
 */
package com.bramevia.zsan.plugin.bluetooth.common.printmethod;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.BitmapDrawable;

import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter;
import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter.PAlign;
import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter.PBarcodeType;

import java.io.IOException;
import java.io.InputStream;

public class ANPrintUtils7 {
    public static final int fontSizeBig = 36;
    public static final int fontSizeMid = 28;
    public static final int fontSizeSmall = 20;
    public static final int sp_fontSizeBig = 24;

    /**
     * All strings are joined straight onto fixed labels, so a null field prints as "null"; strCode
     * alone must be non-null, because drawBarcodeContent calls replace on it.
     */
    public static void doPrint1(Context context, IBasePrinter printer,
                                 String strCode, String strSendName, String strSendTel, String strSendAddr,
                                 String strReceiveName, String strReceiveTel, String strReceiveAddr,
                                 String strRemark, String strCose, String strCollectMoney, String strMoney,
                                 String strPackage, String strGoodsName, String strWebsite)
    {
        // The page matches page_width and page_height, and every coordinate below is a pixel
        // position inside this 600×720 area.
        printer.pageSetup(0, 0, 600, 720);

        // Frames are drawn first and text is drawn into them afterward; print() must come last,
        // since anything drawn after it is not part of this page.
        drawBorder(printer);
        drawHorizontalSeparator(printer);
        drawRow1Content(context, printer, "留存联");// 标题
        drawRow2Content(printer, strSendName, strSendTel, strSendAddr, strReceiveName, strReceiveTel, strReceiveAddr, strRemark);
        drawRow3Content(printer, strCose, strCollectMoney, strMoney);
        drawRow4Content(printer, strGoodsName, strPackage, context);
        drawRow5Content(printer, strWebsite);

        // The barcode fills the left part of row 3 (x 24–320), and drawRow3Content's text starts
        // at x=320, so the two share one band side by side.
        drawBarcodeContent(printer, strCode);


        //打印
        printer.print();

    }

	
	/**
	 * Defaults to JQ, which takes the QR-code branch in drawRow4Content; being static, a value set
	 * once stays for every later print.
	 */
	private static IBasePrinter.PrintManufacturer pType = IBasePrinter.PrintManufacturer.JQ;
	
	public static void setPrinterType(IBasePrinter.PrintManufacturer type)
	{
		pType = type;
	}
    
    //-----内部实现-----
    private static final int page_width = 600;
    private static final int page_height = 720;
    private static final int margin_horizontal = 24;
    private static final int margin_vertical = 32;
    private static final int top_left_x = 24;
    private static final int top_left_y = 32;
    private static final int top_right_x = 576;
    private static final int top_right_y = 32;
    private static final int bottom_left_x = 24;
    private static final int bottom_left_y = 688;
    private static final int bottom_right_x = 576;
    private static final int bottom_right_y = 688;
    private static final int border_width = 552;
    private static final int border_height = 656;
    private static final int row1_icon_width = 344;
    private static final int row1_sep1_x = 368;
    private static final int row2_icon_width = 272;
    private static final int row2_sep1_x = 296;
    private static final int char_width = 24;
    private static final int line_width_border = 2;
    private static final int line_width_separator = 1;
    /**
     * The five row heights add up to 656, which equals border_height; starting at
     * margin_vertical=32, they end at y=688 (bottom_left_y).
     */
    private static final int[] row_height = {64, 200, 144, 168, 80};
    private static final int MULTIPLE = 8;
    // 最底部有边框
    static int frist_bottom_right_y = row_height[0] + margin_vertical + row_height[1] + row_height[2] + row_height[3] + row_height[4];
    //间隔下去一张
    static int second_top_left_y = frist_bottom_right_y + MULTIPLE * 8;
    static int second_bottom_right_y = second_top_left_y + 288;

    private static void drawBorder(IBasePrinter printer) {
        // Draws the frame from (16, 96) to (576, 688), so row 0 (the title) sits above the frame
        // rather than inside it.
        printer.drawBorder(line_width_border, 16, margin_vertical + row_height[0] , bottom_right_x, frist_bottom_right_y);
    }

    private static void drawHorizontalSeparator(IBasePrinter printer) {
        // y1 = 32+64+200 = 296 closes the sender/receiver block, and y2 = 296+144+168 = 608 closes
        // rows 3 and 4 together, so no line divides those two rows.
        int y1 = margin_vertical + row_height[0] + row_height[1];
        printer.drawLine(line_width_border, 16, y1, bottom_right_x, y1);
        int y2 = y1 + row_height[2] + row_height[3];
        printer.drawLine(line_width_border, 16, y2, bottom_right_x, y2);
    }

    private static void drawVerticalSeparator(IBasePrinter printer) {
        int y = margin_vertical + row_height[0];
        printer.drawLine(line_width_separator, row1_sep1_x, y, row1_sep1_x, y + row_height[1] + row_height[2]);
    }

    private static void drawRow1Content(Context context, IBasePrinter printer, String title) {
        //标题
        printer.drawText(row1_sep1_x, 8, bottom_right_x, 88, PAlign.CENTER, PAlign.CENTER, 0, 0, title, fontSizeMid, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
        // This box (y 64–96) overlaps the title box (y 8–88), and both end at or above the frame
        // top at y=96.
        printer.drawText(row1_sep1_x, 64, bottom_right_x, 96, PAlign.CENTER, PAlign.CENTER, 0, 0, "www.carrier.example", fontSizeSmall, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
    }

    private static void drawRow2Content(IBasePrinter printer, String strSendName, String strSendTel, String strSendAddr, String strReceiveName, String strReceiveTel, String strReceiveAddr, String strRemark) { // 发货人，电话，地址，收货人，电话，地址，备注
        int y1 = margin_vertical + row_height[0];
        int y2 = margin_vertical + row_height[0] + row_height[1];
        // Splits the 200-pixel block into 7 bands by integer division: px = 28, covering 196
        // pixels and leaving 4 spare.
        int px = row_height[1] / 7;
        printer.drawText(margin_horizontal, y1, bottom_right_x, y1 + px, PAlign.START, PAlign.CENTER, 0, 0, "委托人：" + strSendName, fontSizeSmall, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);  // 委托人
        // The phone number shares the first band with the name, starting at row2_sep1_x=296.
        printer.drawText(row2_sep1_x, y1, bottom_right_x, y1 + px, PAlign.START, PAlign.CENTER, 0, 0, "电话：" + strSendTel, fontSizeSmall, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);  // 电话
        // Each address gets two bands (y 124–180 here) so it can wrap onto a second line.
        printer.drawText(margin_horizontal, y1 + px, bottom_right_x, y1 + px * 3, PAlign.START, PAlign.CENTER, 0, 0, "地址:" + strSendAddr, fontSizeSmall, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);  // 地址

        printer.drawText(margin_horizontal, y1 + px * 3, bottom_right_x, y1 + px * 4, PAlign.START, PAlign.CENTER, 0, 0, "收件人：" + strReceiveName, fontSizeSmall, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);  // 收件人
        printer.drawText(row2_sep1_x, y1 + px * 3, bottom_right_x, y1 + px * 4, PAlign.START, PAlign.CENTER, 0, 0, "电话：" + strReceiveTel, fontSizeSmall, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);  // 电话
        printer.drawText(margin_horizontal, y1 + px * 4, bottom_right_x, y1 + px * 6, PAlign.START, PAlign.CENTER, 0, 0, "地址:" + strReceiveAddr, fontSizeSmall, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);  // 地址
        // The remark band runs from 96+168=264 to y2=296, 32 pixels, which takes up the 4 pixels
        // left over by the division.
        printer.drawText(margin_horizontal, y1 + px * 6, bottom_right_x, y2, PAlign.START, PAlign.CENTER, 0, 0, "备注:" + strRemark, fontSizeSmall, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);  // 备注
    }

    private static void drawBarcodeContent(IBasePrinter printer, String code) { // 条形码
        int y1 = margin_vertical + row_height[0] + row_height[1];
        int y2 = y1 + row_height[2];
        int barHeight = 80;
        int height = 16;
        int spa = 16;
        // The human-readable code goes under the bars: its box starts at 296+16+80+16 = 408 and
        // ends at the band bottom, 440.
        printer.drawText(margin_horizontal, y1 + height + barHeight + spa, 320, y2, PAlign.START, PAlign.CENTER, 0, y1 + height, code, fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);    // code
        // Spaces are stripped only from the encoded data, so the printed text keeps the caller's
        // spacing while the CODE128 bars do not.
        printer.drawBarCode(margin_horizontal, y1, 320, y2, PAlign.START, PAlign.START, 0, y1 + height, code.replace(" ", ""), PBarcodeType.CODE128, 1, barHeight, IBasePrinter.PRotate.Rotate_0);    // Barcode
    }

    private static void drawRow3Content(IBasePrinter printer, String strCose, String strCollectMoney, String strMoney) { // 到付款，代收货款，保价金额

        int y1 = margin_vertical + row_height[0] + row_height[1];
        int y2 = y1 + row_height[2];

        // The 144-pixel band gives px = 48, so the three amounts fill y 296–344, 344–392 and
        // 392–440 at x 320–576.
        int px = (y2 - y1) / 3;
        printer.drawText(320, y1, bottom_right_x, y1 + px, PAlign.START, PAlign.CENTER, 0, 0, "到付款：" + strCose, fontSizeSmall, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);  // 到付款
        printer.drawText(320, y1 + px, bottom_right_x, y1 + px * 2, PAlign.START, PAlign.CENTER, 0, 0, "代收货款：" + strCollectMoney, fontSizeSmall, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);  // 代收货款
        printer.drawText(320, y1 + px * 2, bottom_right_x, y1 + px * 3, PAlign.START, PAlign.CENTER, 0, 0, "保价金额：" + strMoney, fontSizeSmall, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);  // 保价金额
    }

    private static void drawRow4Content(IBasePrinter printer, String strGoodsName, String strPackage, Context context) {  // 件数，物品名称，二维码

        int y1 = margin_vertical + row_height[0] + row_height[1] + row_height[2];
        int y2 = y1 + row_height[3];
        // Row 4 runs from y 440 to 608, and y_ln = 524 splits it in half for the count and the
        // goods name.
        int y_ln = y1 + row_height[3] / 2;
        printer.drawText(margin_horizontal, y1, row2_sep1_x, y_ln, PAlign.START, PAlign.CENTER, 0, 0, "件数：" + strPackage, fontSizeSmall, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);  // 件数
        printer.drawText(margin_horizontal, y_ln, row2_sep1_x, y2, PAlign.START, PAlign.CENTER, 0, 0, "物品名称：" + strGoodsName, fontSizeSmall, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);  // 物品名称
        // 竖排文字
        String[] _54 = new String[]{
                "下",
                "单",
                "查",
                "询",
                "咨",
                "询"
        };
        // 168 / 6 gives py = 28; each character is stacked in the 24-pixel column from x 296 to
        // 320, one char_width wide, to the right of the text block.
        int py = (y2 - y1) / _54.length;
        for (int i = 0; i < _54.length; i++) {
            printer.drawText(row2_sep1_x, y1 + (i * py), 320, y1 + ((i + 1) * py), PAlign.CENTER, PAlign.START, 0, 0, _54[i], fontSizeSmall, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }

        // 二维码
        if (pType == IBasePrinter.PrintManufacturer.ZP) {
            ApplicationInfo appInfo = context.getApplicationInfo();
            // getIdentifier returns 0 when no drawable has this name, and openRawResource then
            // throws Resources.NotFoundException, which nothing here catches.
            int resID = context.getResources().getIdentifier("zhu13", "drawable", appInfo.packageName);
            InputStream istr = context.getResources().openRawResource(resID);
            BitmapDrawable drawable = new BitmapDrawable(istr);
            try {
                // The bitmap is already decoded by the constructor, so the stream can be closed
                // here; a failed close is ignored and drawing continues.
                istr.close();
            } catch (IOException ignored) {
            }
            // Draws a 32×32 image at (320, 416), 24 pixels above the top of row 4, in the same
            // place the QR code takes in the other branch.
            printer.drawGraphic(320, y1 - 24, 32, 32, drawable.getBitmap());
        } else {
            String qrCode = "http://weixin.qq.com/r/hUx5YXPEcC4PrTcC9xmX";
            // Every printer type except ZP gets this fixed QR content at the same anchor point,
            // whatever was passed in.
            printer.drawQrCode(320, y1 - 24, qrCode, IBasePrinter.PRotate.Rotate_0, 2, 0);
        }

    }

    private static void drawRow5Content(IBasePrinter printer, String strWebsite) { // 签收声明

        int y1 = margin_vertical + row_height[0] + row_height[1] + row_height[2] + row_height[3];
        int y2 = y1 + row_height[4];
        // Row 5 runs from y 608 to 688, and y3 = 648 splits it into two single-line bands.
        int y3 = y1 + row_height[4] / 2;
        printer.drawText(margin_horizontal, y1, bottom_right_x, y3, PAlign.START, PAlign.CENTER, 0, 0, "签收前请查验货物，您的签名意味着货物已正常签收", fontSizeSmall, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
        // The caller's strWebsite is appended to the end of the fixed second line, not drawn in a
        // box of its own.
        printer.drawText(margin_horizontal, y3, bottom_right_x, y2, PAlign.START, PAlign.CENTER, 0, 0, ",关注示例快运微信号评价服务" + strWebsite, fontSizeSmall, 1, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);

    }

}

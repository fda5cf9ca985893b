/*
 * Lays out one fixed-format label on a 600 by 720 page through an IBasePrinter and sends it to the
 * printer. doPrint sets up the page, has ANPrintUtilsMethod draw the border and separators, then
 * fills the cells through three private drawers and finishes with the barcode and print(). Each
 * drawer rebuilds its own vertical positions by adding row_height entries to the 32-unit top
 * margin, so editing row_height moves every cell. The static pType, set through setPrinterType
 * before doPrint, is read by every drawer to pick font sizes and box insets for SP, ZP, JQ or any
 * other model.
 */
package com.bramevia.zsan.plugin.bluetooth.common.printmethod;

import android.content.Context;
import android.text.TextUtils;

import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter;
import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter.PAlign;
import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter.PRotate;
import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter.PrintManufacturer;

import java.util.ArrayList;
import java.util.List;

import static com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter.PRotate.Rotate_0;

public class ANPriMini {
    // 页面尺寸
    private static final int page_width = 600;

    private static final int page_height = 720;

    // 边框参数
    private static final int border_height = 656;

    private static final int border_width = 552;

    private static final int line_width_border = 2;

    private static final int line_width_separator = 1;

    // 坐标参数
    private static final int top_left_x = 24;

    private static final int top_left_y = 32;

    private static final int top_right_x = 576;

    private static final int top_right_y = 32;

    private static final int bottom_left_x = 24;

    private static final int bottom_left_y = 688;

    private static final int bottom_right_x = 576;

    private static final int bottom_right_y = 688;

    private static final int row1_icon_width = 272;

    // 分隔符x坐标
    private static final int row1_sep1_x = 24 + 272;

    /**
     * Width of one route or tag column at the bottom; five columns starting at x 24 end at 24 + 5
     * * 110 = 574, just inside top_right_x 576.
     */
    private static final int routeSpace = 110;

    private static final int row37_sep2_x = 432;

    private static final int margin_horizontal = 24;

    private static final int margin_vertical = 32;

    private static final int row37_column3_width = 128 + 16;

    private static final int row36_column1_width = 64 + 16;

    /**
     * Works out to 24 + 80 = 104, the right edge of the two-line labels drawn by drawLableText.
     */
    private static final int row36_sep1_x = 24 + row36_column1_width;

    private static final int vbarcode_height = 64;

    private static final int MULTIPLE = 8; //倍增系数

    /**
     * Row heights from top to bottom; a row's top is 32 plus the heights above it, e.g. row 3
     * starts at 32 + 56 + 64 = 152 and the first eight rows end at 552.
     */
    private static final int[] row_height = {56, 64, 64, 64, 64, 80, 64, 64, 216};

    /**
     * Shared by every drawing call and left as set until setPrinterType changes it, so labels
     * default to the JQ layout.
     */
    private static PrintManufacturer pType = PrintManufacturer.JQ;

    // 字体大小
    public static final int fontSizeSmall = 20;//小字

    public static final int fontSizeMid = 28;//中字

    public static final int fontSizeBig = 36;//大字

    // sp小票型号特定字体大小
    public static final int sp_fontSizeBig = 24;//sp打印机大字体

    /**
     * 执行打印流程
     */
    public static void doPrint(Context context, IBasePrinter mPrint, String sortCode, String storeName,
                               String routeName, String destSite, String handlerLabel, String handlerInfo, String destAddr,
                               String totalPieceNum, String pieceNo, String siteInfo, String productName, String barcode,
                               String weight, String route1, String route2, String route3, String route4, String route5,
                               String marketTypeName, String volume, String transferType, String remark, String tab1,
                               String tab2, String tab3, String tab4, String tab5, String tab6, String orderChannelName,
                               String remark1, String weightKg, String isreturnscene, String attentionuser,
                               String receiveUserNo, String sendUserNo, String siteRemark) {

        // Only normalises remark1; the other parameters are used as given, and the drawers call
        // methods on storeName, routeName, handlerInfo, productName, siteInfo and pieceNo, so
        // those must not be null.
        if (TextUtils.isEmpty(remark1))
            remark1 = "";

        // The page must be set up before any drawing call, since every coordinate below is
        // relative to it.
        mPrint.pageSetup(0, 0, page_width, page_height);

        // 03打印边框
        ANPrintUtilsMethod.drawBorder(mPrint);
        // 03打印水平分隔符
        ANPrintUtilsMethod.drawHorizontalSeparator(mPrint);
        // 03打印垂直分隔符
        ANPrintUtilsMethod.drawVerticalSeparator(mPrint);

        // Separators come before the text so that text boxes, which are inset a few units from the
        // lines, land inside the cells drawn.
        drawRow1Content(context, mPrint, storeName, weight, totalPieceNum, orderChannelName, isreturnscene, remark1,
                receiveUserNo, sendUserNo);

        drawRow2Content(mPrint, sortCode, storeName, transferType, isreturnscene, receiveUserNo, sendUserNo);

        drawContentText(mPrint, routeName, destSite, handlerLabel, handlerInfo, destAddr, route1, route2, route3,
                route4, route5, context, storeName, marketTypeName, remark, tab1, tab2, tab3, tab4, tab5, tab6,
                isreturnscene, attentionuser, receiveUserNo, sendUserNo, siteRemark);

        // 03打印件数、商品名、重量
        draw37Column3Content(mPrint, totalPieceNum, pieceNo, productName, weight, storeName, siteInfo, volume, remark1,
                isreturnscene, weightKg, receiveUserNo, sendUserNo);

        // 绘制横向条形码
        ANPrintUtilsMethod.drawBarcodeContent(mPrint, barcode, pType);
        // Sends everything queued since pageSetup; nothing is printed until this call.
        mPrint.print();

    }

    /**
     * Changes the layout for every later doPrint call, not just the next one.
     */
    public static void setPrinterType(PrintManufacturer printerType) {
        pType = printerType;
    }


    /**
     * 绘制第一行内容
     */
    private static void drawRow1Content(Context context, IBasePrinter mPrint, String storeName, String weight,
                                        String totalPieceNum, String orderChannelName, String isreturnscene,
                                        String remark1, String receiveUserNo, String sendUserNo) {

        // Row 1 shows a short form of the store name in the box x 340 to 576, y 32 to 84.
        String showStoreName = storeName;

        // 第一行绘制名称
        int x1 = 340;
        int y1 = margin_vertical;
        int x2 = top_right_x;
        // 32 + 56 - 4 = 84, keeping the text 4 units above the first separator.
        int y2 = margin_vertical + row_height[0] - 4;
        PAlign hAlign = PAlign.CENTER;
        PAlign vAlign = PAlign.CENTER;

        int fontStyle = 0;
        int fontSize = fontSizeMid;
        //加粗标识
        if ("1".equals(isreturnscene)) {
            fontStyle = 1;
        }

        // Checked in order, so a name containing both keywords shows "MiNi电商"; names of three
        // characters or fewer that match neither keyword print unchanged.
        if (storeName.contains("MiNi")) {
            showStoreName = "MiNi电商";
        } else if (storeName.contains("精准零担")) {
            showStoreName = "精准";
        } else if (storeName.length() > 3) {
            // The length test always holds here, so a name such as "ABCDE" is cut to its first
            // three characters, "ABC".
            showStoreName = storeName.length() > 3 ? storeName.substring(0, 3) : "";
        }

        mPrint.drawText(x1, y1, x2, y2, hAlign, vAlign, 0, 0, showStoreName,
                fontSize, fontStyle, 1, 0, 0, Rotate_0);

    }

    private static void drawRow2Content(IBasePrinter mPrint, String sortCode, String storeName, String
            transferType, String isreturnscene, String receiveUserNo, String sendUserNo) {
        // 第二行绘制编码
        int x1 = 24;
        // Row 2 spans y 88 to 152 (32 + 56 and then + 64).
        int y1 = margin_vertical + row_height[0];
        int y2 = y1 + row_height[1];
        PAlign hAlign = PAlign.CENTER;
        PAlign vAlign = PAlign.CENTER;
        int fontSize_s;

        // "0" 为转，其余为退
        String showName = "";
        // A marker is appended to the sort code: "0" adds "转", any other non-empty value adds "退",
        // empty or null adds nothing, e.g. "A12" with "1" prints "A12退".
        if (!TextUtils.isEmpty(transferType)) {
            if (transferType.equals("0")) {
                showName = "转";
            } else {
                showName = "退";
            }
        }

        // SP and the default branch both use the box x 96 to 428 with the bottom raised 4 units;
        // only the font size differs (24 against 36).
        if (pType == PrintManufacturer.SP) {
            fontSize_s = sp_fontSizeBig;
            y2 = y2 - 4;
            mPrint.drawText(x1 + 72, y1, 428, y2, hAlign, vAlign, 0, 0, sortCode + showName, fontSize_s, 1, 1, 0, 0, Rotate_0);
        } else if (pType == PrintManufacturer.ZP) {
            fontSize_s = fontSizeMid;
            mPrint.drawText(x1 + 64, y1, 430, y2, hAlign, vAlign, 0, 0, sortCode + showName, fontSize_s, 1, 1, 0, 0, Rotate_0);
        } else {
            fontSize_s = fontSizeBig;
            y2 = y2 - 4;
            mPrint.drawText(x1 + 72, y1, 428, y2, hAlign, vAlign, 0, 0, sortCode + showName, fontSize_s, 1, 1, 0, 0, Rotate_0);
        }

    }

    // 绘制 目的分拨/到达网点/路径/详细地址 标签
    private static void drawLableText(IBasePrinter mPrint) {
        // Each label is printed as two stacked lines, its first two characters and the rest; "路径"
        // has only two, so its second line is empty.
        String[] lable = {"目的分拨", "到达网点", "路径", "详细地址"};

        int x1 = margin_horizontal;
        int y1 = margin_vertical + row_height[0] + row_height[1];

        int fontSize = 20;
        int fontStyle = 1;

        // Walks rows 3 to 6 from y 152: bands 152-216, 216-280, 280-344 and 344-424, each in the
        // column x 24 to 104.
        for (int i = 0; i < 4; i++) {

            String content1 = lable[i].substring(0, 2);
            String content2 = lable[i].substring(2);

            int y2 = y1 + row_height[i + 2];
            // Midpoint of the band; the first line is bottom-aligned above it and the second
            // top-aligned below it, so the two lines meet in the middle.
            int y3 = y1 + (y2 - y1) / 2;

            // 标签第一行
            PAlign hAlign = PAlign.CENTER;
            PAlign vAlign = PAlign.END;
            mPrint.drawText(x1, y1, x1 + 80, y3, hAlign, vAlign, 0, 0, content1, fontSize, fontStyle, 0, 0, 0, Rotate_0);

            // 标签第二行
            hAlign = PAlign.CENTER;
            vAlign = PAlign.START;
            mPrint.drawText(x1, y3, x1 + 80, y2, hAlign, vAlign, 0, 0, content2, fontSize, fontStyle, 0, 0, 0, Rotate_0);


            y1 = y2;

        }
    }

    private static void drawContentText(IBasePrinter mPrint, String routeName, String destSite, String handlerLabel,
                                        String handlerInfo, String destAddr, String route1, String route2, String route3,
                                        String route4, String route5, Context ctx, String storeName, String marketTypeName,
                                        String remark, String tab1, String tab2, String tab3, String tab4, String tab5,
                                        String tab6, String isreturnscene, String attentionuser, String receiveUserNo,
                                        String sendUserNo, String siteRemark
    ) {

        // Row tops: srow2 88, srow3 152, srow4 216, srow5 280, srow6 344, srow7 424, srow8 488,
        // and erow8 552 as the bottom of row 8.
        int srow2 = margin_vertical + row_height[0];
        int srow3 = srow2 + row_height[1];
        int srow4 = srow3 + row_height[2];
        int srow5 = srow4 + row_height[3];
        int srow6 = srow5 + row_height[4];
        int srow7 = srow6 + row_height[5];
        int srow8 = srow7 + row_height[6];
        int erow8 = srow8 + row_height[7];

        int x1;
        int y1;
        int x2;
        int y2;
        int fontSize_s;
        PAlign hAlign;
        PAlign vAlign;
        PRotate r = Rotate_0;

        // Removes every "中心" from the route name; JQ and the default branch then show at most the
        // first four characters, e.g. a seven-character result keeps four, while SP prints the
        // whole text.
        String routeNo = routeName.replace("中心", "");
        String showRouteNo;

        if (routeNo.length() < 4) {
            showRouteNo = routeNo;
        } else {
            showRouteNo = routeNo.substring(0, 4);
        }

        // 第三行绘制目的分拨
        x1 = margin_horizontal + 72;
        y1 = srow3;
        x2 = 428;
        y2 = srow4 - 4;
        hAlign = PAlign.CENTER;
        vAlign = PAlign.CENTER;

        // Row 3, y 152 to 212; the default branch (ZP and others) widens the box to x 88 to 430
        // and uses the full height to 216.
        if (pType == PrintManufacturer.SP) {
            fontSize_s = sp_fontSizeBig;
            mPrint.drawText(x1, y1, x2, y2, hAlign, vAlign, 0, 0, routeNo, fontSize_s, 1, 1, 0, 0, r);
        } else if (pType == PrintManufacturer.JQ) {
            fontSize_s = fontSizeBig;
            mPrint.drawText(x1, y1, x2, y2, hAlign, vAlign, 0, 0, showRouteNo, fontSize_s, 1, 1, 0, 0, r);
        } else {
            fontSize_s = fontSizeBig;
            mPrint.drawText(x1 - 8, y1, x2 + 2, y2 + 4, hAlign, vAlign, 0, 0, showRouteNo, fontSize_s, 1, 1, 0, 0, r);

        }

        // 第四行绘制标签
        x1 = margin_horizontal + 72;
        y1 = srow4;
        x2 = 430;
        y2 = srow5 - 4;
        hAlign = PAlign.CENTER;
        vAlign = PAlign.CENTER;
        // Row 4 shows tab1; when it is empty each model prints a filler string instead, so a draw
        // call is still issued for the cell.
        if (pType == PrintManufacturer.JQ) {
            mPrint.drawText(x1, y1, x2, y2, hAlign, vAlign, 0, 0, TextUtils.isEmpty(tab1) ? "    " : tab1, 36, 1, 1, 0, 0, r);
        } else if (pType == PrintManufacturer.SP) {
            fontSize_s = sp_fontSizeBig;
            // SP fills an empty tab1 with "." rather than spaces.
            mPrint.drawText(x1, y1, x2, y2, hAlign, vAlign, 0, 0, TextUtils.isEmpty(tab1) ? "." : tab1, fontSize_s, 1, 1, 0, 0, r);
        } else {
            fontSize_s = fontSizeMid;
            mPrint.drawText(x1 - 8, y1, x2 + 2, y2 + 4, hAlign, vAlign, 0, 0, TextUtils.isEmpty(tab1) ? "     " : tab1, fontSize_s, 1, 1, 0, 0, r);
        }

        // 第五行绘制目的站点
        String showSite;
        // Row 5 joins destSite and siteRemark without a separator.
        if (!TextUtils.isEmpty(siteRemark)) {
            showSite = destSite + siteRemark;
        } else {
            showSite = destSite;
        }
        x1 = margin_horizontal + 72;
        y1 = srow5;
        x2 = 430;
        y2 = srow6 - 4;
        hAlign = PAlign.CENTER;
        vAlign = PAlign.CENTER;
        if (pType == PrintManufacturer.SP) {
            mPrint.drawText(x1, y1, x2, y2, hAlign, vAlign, 0, 0, showSite, fontSizeMid, 1, 1, 0, 0, r);
        } else if (pType == PrintManufacturer.JQ) {
            mPrint.drawText(x1, y1, x2, y2, hAlign, vAlign, 0, 0, showSite, fontSizeMid, 0, 1, 0, 0, r);
        } else {
            // The default branch drops to the small font when a site remark is appended, since the
            // joined text is longer.
            fontSize_s = !TextUtils.isEmpty(siteRemark) ? fontSizeSmall : fontSizeMid;
            mPrint.drawText(x1 - 8, y1, x2 + 2, y2 + 4, hAlign, vAlign, 0, 0, showSite, fontSize_s, 0, 1, 0, 0, r);
        }

        // 路由，最多五段
        List<String> tabs = new ArrayList<>();
        // Empty routes are skipped, so the remaining ones shift left; with only route2 and route4
        // set they occupy columns 0 and 1.
        if (!TextUtils.isEmpty(route1)) {
            tabs.add(route1);
        }
        if (!TextUtils.isEmpty(route2)) {
            tabs.add(route2);
        }
        if (!TextUtils.isEmpty(route3)) {
            tabs.add(route3);
        }
        if (!TextUtils.isEmpty(route4)) {
            tabs.add(route4);
        }
        if (!TextUtils.isEmpty(route5)) {
            tabs.add(route5);
        }

        // Each route i is drawn in row 7 in the column from 24 + 110i + 2 to 24 + 110(i + 1) - 2,
        // e.g. column 0 spans 26 to 132 and column 4 spans 466 to 572.
        if (tabs.size() > 0) {
            int size = tabs.size();
            if (tabs.size() > 5) {
                size = 5;
            }

            for (int i = 0; i < size; i++) {
                String content = tabs.get(i);
                // Removes "分拨中心" before measuring, so only the remaining characters count toward
                // the four-character limit.
                content = content.replace("分拨中心", "");
                if (content.length() > 4) {
                    // 超过四个字分两行
                    int charSize = (srow3 - srow2) / 2;

                    String[] contents = new String[2];
                    contents[0] = content.substring(0, 4);
                    contents[1] = content.substring(4);

                    // 488 - 32 = 456: the first four characters go in 424 to 456 and all remaining
                    // characters in 456 to 488, with no further splitting.
                    int l = srow8 - charSize;

                    // 第一行
                    mPrint.drawText(bottom_left_x + i * routeSpace + 2, srow7, bottom_left_x + (i + 1) * routeSpace - 2, l, PAlign.CENTER,
                            PAlign.CENTER, 0, 0, contents[0], fontSizeSmall, 0, 0, 0, 0, Rotate_0);

                    // 第二行
                    mPrint.drawText(bottom_left_x + i * routeSpace + 2, l, bottom_left_x + (i + 1) * routeSpace - 2, srow8, PAlign.CENTER,
                            PAlign.CENTER, 0, 0, contents[1], fontSizeSmall, 0, 0, 0, 0, Rotate_0);

                } else {
                    mPrint.drawText(bottom_left_x + i * routeSpace + 2, srow7, bottom_left_x + (i + 1) * routeSpace - 2, srow8,
                            PAlign.CENTER, PAlign.CENTER, 0, 0, content, fontSizeSmall, 0, 0, 0, 0, Rotate_0);
                }

            }
        }

        // 路由下方的五个标签，空或 "-1" 时留白
        List<String> bottomTabs = new ArrayList<>();
        // Unlike routes, these five tags keep fixed columns: tab2 is always column 0 and tab6
        // column 4, whether or not earlier ones are empty.
        bottomTabs.add(tab2);
        bottomTabs.add(tab3);
        bottomTabs.add(tab4);
        bottomTabs.add(tab5);
        bottomTabs.add(tab6);
        for (int i = 0; i < bottomTabs.size(); i++) {
            String content = bottomTabs.get(i);
            // Tags are drawn in row 8 from 494 to 552; 6 units of gap below the route text.
            if (!"-1".equals(content) && !TextUtils.isEmpty(content)) {
                mPrint.drawText(bottom_left_x + i * routeSpace + 2, srow8 + 6, bottom_left_x + (i + 1) * routeSpace - 2, erow8,
                        PAlign.CENTER, PAlign.CENTER, 0, 0, content, fontSizeSmall, 0, 0, 0, 0, Rotate_0);
            } else {
                // An empty or "-1" tag still gets a call with five spaces, so each of the five
                // columns receives one draw.
                mPrint.drawText(bottom_left_x + i * routeSpace + 2, srow8 + 6, bottom_left_x + (i + 1) * routeSpace - 2, erow8,
                        PAlign.CENTER, PAlign.CENTER, 0, 0, "     ", fontSizeSmall, 0, 0, 0, 0, Rotate_0);
            }
        }

        // 绘制详细地址
        x1 = 98;
        y1 = srow6 + 10;
        x2 = top_right_x;
        y2 = srow7;
        hAlign = PAlign.START;
        vAlign = PAlign.CENTER;
        fontSize_s = fontSizeSmall;
        mPrint.drawText(x1, y1, x2, y2, hAlign, vAlign, 0, 0, destAddr + "  " + attentionuser, fontSize_s, 0, 0, 0, 0,
                Rotate_0);

        // Splits the space below row 8 (552 to 688) in half: h 68, s_h 560, m_h 628, b_e 612.
        int h = (bottom_left_y - erow8) / 2;
        int s_h = erow8 + 8;
        int m_h = s_h + h;
        // handlerLabel goes in x 24 to 214, y 552 to 612, and the split handlerInfo in the bands
        // below it.
        int b_e = m_h - 16;
        // 左下角第一行
        x1 = margin_horizontal;
        y1 = s_h - 8;
        x2 = x1 + 190;
        y2 = b_e;
        hAlign = PAlign.CENTER;
        vAlign = PAlign.CENTER;
        mPrint.drawText(x1, y1, x2, y2, hAlign, vAlign, 0, 0, handlerLabel, fontSizeSmall, 0, 0, 0, 0,
                Rotate_0);

        // 左下角按空格拆成两行
        String[] infos = handlerInfo.split(" ");
        // The first space-separated part of handlerInfo is top-aligned in 612 to 644.
        y1 = b_e;
        y2 = m_h + 16;
        hAlign = PAlign.CENTER;
        vAlign = PAlign.START;
        mPrint.drawText(x1, y1, x2, y2, hAlign, vAlign, 0, 0, infos[0], fontSizeSmall, 0, 0, 0, 0,
                Rotate_0);
        // The second part, when present, fills 644 to 688; for "a b c" only "a" and "b" are
        // printed.
        if (infos.length > 1) {
            mPrint.drawText(x1, y2, x2, bottom_left_y, hAlign, vAlign, 0, 0, infos[1], fontSizeSmall, 0, 0, 0, 0,
                    Rotate_0);
        }

    }

    private static void draw37Column3Content(IBasePrinter mPrint, String totalPieceNum, String pieceNo, String productName,
                                             String weight, String storeName, String siteInfo, String volume,
                                             String remark1, String isreturnscene, String weightKg,
                                             String receiveUserNo, String sendUserNo) {
        int x1;
        int y1;
        int x2;
        int y2;
        PAlign hAlign;
        PAlign vAlign;
        int fontSize;

        // Same row tops as in drawContentText (top_left_y equals margin_vertical), here limited to
        // rows 2 to 6 of the right column x 432 to 576.
        int srow2 = top_left_y + row_height[0];
        int srow3 = srow2 + row_height[1];
        int srow4 = srow3 + row_height[2];
        int srow5 = srow4 + row_height[3];
        int srow6 = srow5 + row_height[4];

        // 第二行绘制件数
        x1 = row37_sep2_x;
        y1 = srow2;
        x2 = bottom_right_x;
        y2 = srow3;
        hAlign = PAlign.CENTER;
        vAlign = PAlign.CENTER;

        // Printed as piece number over total, e.g. pieceNo "2" and totalPieceNum "5" give "2/5".
        String pieceCode = pieceNo + "/" + totalPieceNum;
        if (pType == PrintManufacturer.JQ) {
            fontSize = 36;
            mPrint.drawText(x1, y1, x2, y2 - 4, hAlign, vAlign, 0, 0, pieceCode, fontSize, 1, 1, 0, 0,
                    Rotate_0);
        } else if (pType == PrintManufacturer.SP) {
            fontSize = sp_fontSizeBig;
            mPrint.drawText(x1, y1, x2, y2 - 4, hAlign, vAlign, 0, 0, pieceCode, fontSize, 1, 1, 0, 0,
                    Rotate_0);
        } else {
            // In the default branch a piece number of two or more characters, such as "12/20", is
            // right-aligned instead of centred.
            hAlign = pieceNo.length() > 1 ? PAlign.END : PAlign.CENTER;
            fontSize = fontSizeMid;
            mPrint.drawText(x1, y1, x2, y2, hAlign, vAlign, 0, 0, pieceCode, fontSize, 1, 1, 0, 0,
                    Rotate_0);
        }

        // 第三行绘制商品名
        x1 = row37_sep2_x;
        // Row 3, y 155 to 216; the 3-unit offset keeps the text off the separator.
        y1 = srow3 + 3;
        x2 = bottom_right_x;
        y2 = srow4;
        hAlign = PAlign.CENTER;
        vAlign = PAlign.CENTER;
        fontSize = 20;

        // Names longer than six characters are split after the sixth, e.g. "ABCDEFGHI" gives
        // "ABCDEF" and "GHI", with any remainder kept on the second line.
        if (productName.length() > 6) {
            // (216 - 152) / 2 = 32: the first line ends at 184 and the second starts at 152 + 32 =
            // 184.
            int pos = (srow4 - srow3) / 2;

            String[] results = {productName.substring(0, 6),
                    productName.substring(6)};

            if (pType == PrintManufacturer.JQ) {
                // 第一行商品
                mPrint.drawText(x1, y1, x2, y2 - pos, hAlign, vAlign, 0, 0, results[0], fontSize, 1, 1, 0, 0,
                        Rotate_0);
                // 第二行商品
                mPrint.drawText(x1, srow3 + pos, x2, y2 - 4, hAlign, vAlign, 0, 0, results[1], fontSize, 1, 1,
                        0, 0, Rotate_0);
            } else {
                // 第一行商品
                mPrint.drawText(x1, y1, x2, y2 - pos, hAlign, vAlign, 0, 0, results[0], fontSize, 1, 1, 0, 0,
                        Rotate_0);
                // 第二行商品
                mPrint.drawText(x1, srow3 + pos, x2, y2, hAlign, vAlign, 0, 0, results[1], fontSize, 1, 1,
                        0, 0, Rotate_0);
            }
        } else {
            if (pType == PrintManufacturer.JQ) {
                mPrint.drawText(x1, y1, x2, y2 - 4, hAlign, vAlign, 0, 0, productName, fontSize, 1, 1, 0, 0,
                        Rotate_0);
            } else {
                mPrint.drawText(x1, y1, x2, y2, hAlign, vAlign, 0, 0, productName, fontSize, 1, 1, 0, 0,
                        Rotate_0);
            }
        }

        // 第四行绘制网点信息
        x1 = row37_sep2_x;
        y1 = srow4;
        x2 = bottom_right_x;
        y2 = srow5;
        hAlign = PAlign.CENTER;
        vAlign = PAlign.CENTER;
        fontSize = 20;

        // JQ prints siteInfo on one line at any length; other models split it after six
        // characters.
        if (pType == PrintManufacturer.JQ) {
            y2 = y2 - 4;
            mPrint.drawText(x1 + 2, y1, x2, y2, hAlign, vAlign, 0, 0, siteInfo, fontSize, 1, 1, 0, 0,
                    Rotate_0);
        } else {
            if (siteInfo.length() > 6) {
                String[] results = {siteInfo.substring(0, 6),
                        siteInfo.substring(6)};
                // 280 - 64 / 2 - 4 = 244: the first part goes in 216 to 244 and the rest in 244 to
                // 280.
                y2 = srow5 - row_height[3] / 2 - 4;
                mPrint.drawText(x1, y1, x2, y2, hAlign, vAlign, 0, 0, results[0], fontSize, 1, 1, 0, 0,
                        Rotate_0);
                mPrint.drawText(x1, y2, x2, srow5, hAlign, vAlign, 0, 0, results[1],
                        fontSize, 1, 1, 0, 0, Rotate_0);
            } else {
                mPrint.drawText(x1, y1, x2, y2, hAlign, vAlign, 0, 0, siteInfo, fontSize, 1, 1, 0, 0,
                        Rotate_0);
            }
        }

        // 第五行绘制重量和体积
        y1 = srow5;

        y2 = y1 + row_height[4];
        hAlign = PAlign.START;
        vAlign = PAlign.CENTER;
        String kg = "";
        // The optional weightKg value comes first, followed by "kg/".
        if (!TextUtils.isEmpty(weightKg)) {
            kg = weightKg + "kg/";

        }

        // Empty weight becomes "0"; a weight already containing "kg" is kept, otherwise "kg" is
        // appended, so "0" becomes "0kg" and does not trigger the volume-only case below.
        String showWeight = TextUtils.isEmpty(weight) ? "0" : (weight.contains("kg") ? weight : weight + "kg");
        // Example: weightKg empty, volume "0.5", weight "12" gives "0.5m3/12kg"; with weightKg "3"
        // it gives "3kg/0.5m3/12kg".
        String weightVolume = kg + (TextUtils.isEmpty(volume) ? "" : volume + "m3/") + showWeight;
        // 没有重量时只显示体积
        if ("0".equals(showWeight)) {
            // Only an empty weight reaches this; the weight is left out and volume loses its
            // trailing slash, e.g. "3kg/0.5m3", or "" when all three are empty.
            weightVolume = kg + (TextUtils.isEmpty(volume) ? "" : volume + "m3");
        }

        // (344 - 280) / 2 = 32: the first line uses 280 to 312 and the second 312 to 344.
        int pos = (srow6 - srow5) / 2;

        x1 = row37_sep2_x + 3;
        String content;

        // Text over ten characters is split in two lines of at most ten; anything past the
        // twentieth character is not printed, e.g. "12.5kg/0.123m3/15kg" becomes "12.5kg/0.1" and
        // "23m3/15kg".
        if (weightVolume.length() > 10) {

            String[] region = {weightVolume.substring(0, 10),
                    weightVolume.substring(10)};

            if (region[1].length() > 10) {
                content = weightVolume.substring(10, 20);
            } else {
                content = weightVolume.substring(10, weightVolume.length());
            }


            if (pType == PrintManufacturer.JQ) {

                // 重量体积第一行
                mPrint.drawText(x1 + 4, y1, bottom_right_x, y2 - pos, hAlign, vAlign, 0, 0, region[0], fontSizeSmall, 0, 1, 0, 0,
                        Rotate_0);

                // 重量体积第二行
                mPrint.drawText(x1 + 4, y1 + pos, bottom_right_x, y2 - 4, PAlign.CENTER, PAlign.CENTER, 0, 0, content, fontSizeSmall, 0, 1, 0, 0,
                        Rotate_0);
            } else {

                // 重量体积第一行
                mPrint.drawText(x1, y1, bottom_right_x, y2 - pos, hAlign, vAlign, 0, 0, region[0], fontSizeSmall, 0, 1, 0, 0,
                        Rotate_0);

                // 重量体积第二行
                mPrint.drawText(x1, y1 + pos, bottom_right_x, y2, PAlign.CENTER, PAlign.CENTER, 0, 0, content, fontSizeSmall, 0, 1, 0, 0,
                        Rotate_0);
            }

        } else {

            // Short text is printed on a single left-aligned line filling the whole row.
            if (pType == PrintManufacturer.JQ) {

                mPrint.drawText(x1 + 4, y1, bottom_right_x, y2, hAlign, vAlign, 0, 0, weightVolume, fontSizeSmall, 0, 1, 0, 0,
                        Rotate_0);
            } else {
                mPrint.drawText(x1, y1, bottom_right_x, y2, hAlign, vAlign, 0, 0, weightVolume, fontSizeSmall, 0, 1, 0, 0,
                        Rotate_0);
            }
        }
    }
}

/*
 * Builds and prints one fixed 600 by 720 shipping label on an IBasePrinter. doPrint sets up the
 * page, has ANPrintUtilsMethod draw the border and separator lines, then calls the four private
 * draw methods, which place text into cells of that grid; it draws the barcode and calls print
 * last. Every cell edge is worked out from the static margins and the row_height table. Each draw
 * method branches on the static pType, which defaults to JQ and is changed only by setPrinterType,
 * to shift box edges, font sizes and placeholder text for each printer manufacturer.
 */
package com.bramevia.zsan.plugin.bluetooth.common.printmethod;

import android.content.Context;
import android.text.TextUtils;

import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static; pType is the only field that changes, so the chosen printer type is
 * shared by every label printed afterwards.
 */
public class ANPriNormal {

    /**
     * The corner, border and column constants below are hand-computed literals rather than
     * expressions of these values, so changing the page size or margins means updating them too.
     */
    private static final int page_width = 600;
    private static final int page_height = 720;

    private static final int top_left_x = 24;   // margin_horizontal
    private static final int top_left_y = 32;   // margin_vertical
    private static final int top_right_x = 576; // page_width - margin_horizontal
    private static final int top_right_y = 32;  // margin_vertical
    private static final int bottom_left_x = 24; // margin_horizontal
    private static final int bottom_left_y = 688; // page_height - margin_vertical
    private static final int bottom_right_x = 576; // page_width - margin_horizontal
    private static final int bottom_right_y = 688; // page_height - margin_vertical

    private static final int margin_horizontal = 24;
    private static final int margin_vertical = 32;

    private static final int border_width = 552; // page_width - 2 * margin_horizontal
    private static final int border_height = 656; // page_height - 2 * margin_vertical

    private static final int line_width_border = 2;
    private static final int line_width_separator = 1;

    /**
     * Width of the first column; together with the left margin it gives row36_sep1_x.
     */
    private static final int row36_column1_width = 80;

    /**
     * Width of the right-hand third column; draw37Column3Content fills the strip from row37_sep2_x
     * to top_right_x with it.
     */
    private static final int row37_column3_width = 144;

    private static final int row36_sep1_x = margin_horizontal + row36_column1_width; // 104
    private static final int row37_sep2_x = bottom_right_x - row37_column3_width; // 432

    /**
     * 17 * 2 * 8 = 272, so row1_sep1_x below is 24 + 272 = 296.
     */
    private static final int row1_icon_width = 17 * 2 * 8;

    /**
     * (576 - 24) / 5 is 552 / 5, which integer division turns into 110, so the five tag and sgm
     * columns span 550 of the 552 units, ending at x = 574.
     */
    private static final int routeSpace = (bottom_right_x - bottom_left_x) / 5;/* 5等分 */

    private static final int row1_sep1_x = top_left_x + row1_icon_width;

    private static final int vbarcode_height = 64;

    private static final int MULTIPLE = 8;
    /**
     * Heights are 56, 64, 64, 64, 64, 80, 64, 64 and 216. Adding them one by one to top_left_y =
     * 32 gives the row boundaries 88, 152, 216, 280, 344, 424, 488 and 552 that all the draw
     * methods use.
     */
    private static final int[] row_height = {MULTIPLE * 7, MULTIPLE * 8, MULTIPLE * 8, MULTIPLE * 8, MULTIPLE * 8, MULTIPLE * 10, MULTIPLE * 8, MULTIPLE * 8, MULTIPLE * 27};
    /**
     * Shared font sizes; SP printers use sp_fontSizeBig where the other types use fontSizeBig, and
     * for the deliver cell.
     */
    public static final int fontSizeBig = 36;
    public static final int fontSizeMid = 28;
    public static final int fontSizeSmall = 20;
    public static final int sp_fontSizeBig = 24;
    /**
     * Manufacturer that every branch below compares against; JQ unless setPrinterType has been
     * called.
     */
    private static IBasePrinter.PrintManufacturer pType = IBasePrinter.PrintManufacturer.JQ;

    /**
     * The argument named target is drawn as the row 1 text, and the argument named branch is drawn
     * as the row 2 text. The order of steps matters: the page is set up first, the grid is drawn
     * before the text, and print comes last.
     */
    public static void doPrint(Context context, IBasePrinter mNiceDevice, String branch, String target,
                               String deliver, String assemblyPoint,
                               String city, String sender, String routesStr,
                               String salesName, String orderIde, String priceStr,
                               String orderNide, String goods, String goodsTotalValueStr, String taticsTags1,
                               String taticsTags2, String taticsTags3, String taticsTags4, String taticsTags5,
                               String remark, String goodsTotalWeightStr, String isRetrunStr,
                               String zhuang, String taticssgms1, String taticssgms2, String taticssgms3, String taticssgms4, String taticssgms5,
                               String taticssgms6, String callInfo, String callPhone,
                               String telInfo, String hasTrainInfo, String callTel , String customBox , String customDrivingLn , String customMilePercn ) {
        // A null or empty callPhone becomes "", so the draw methods never receive null for it.
        String callPhoneStr = TextUtils.isEmpty(callPhone) ? "" : callPhone;
        // Fixes the drawing area to the whole page; every coordinate below is absolute within
        // these 600 by 720 units.
        mNiceDevice.pageSetup(0, 0, page_width, page_height );

        ANPrintUtilsMethod.drawBorder(mNiceDevice);

        ANPrintUtilsMethod.drawHorizontalSeparator(mNiceDevice);

        ANPrintUtilsMethod.drawVerticalSeparator(mNiceDevice);

        // 第一行内容
        drawRow1Content(context, mNiceDevice, target, goodsTotalValueStr, salesName, callInfo, hasTrainInfo, callPhoneStr, customBox, customDrivingLn);

        // 第二行内容
        drawRow2Content(mNiceDevice, branch, target, isRetrunStr, hasTrainInfo, customBox, customDrivingLn);

        // 中部及底部内容
        drawContentText(mNiceDevice, deliver, assemblyPoint, city, sender, routesStr, taticsTags1, taticsTags2, taticsTags3, taticsTags4, taticsTags5, context, target, remark, zhuang,
                taticssgms1, taticssgms2, taticssgms3, taticssgms4, taticssgms5, taticssgms6, hasTrainInfo, callTel, customBox, customDrivingLn , customMilePercn);

        // 右侧第三列内容
        draw37Column3Content(mNiceDevice,salesName,orderIde,orderNide,goodsTotalValueStr,target,priceStr,goodsTotalWeightStr,callPhoneStr,hasTrainInfo,telInfo, customBox, customDrivingLn);

        // 条码
        ANPrintUtilsMethod.drawBarcodeContent(mNiceDevice, goods, pType);
        // Issued only after every draw call above, including the barcode.
        mNiceDevice.print();
    }

    /**
     * Because pType is static, this affects all later doPrint calls, not only the next one.
     */
    public static void setPrinterType(IBasePrinter.PrintManufacturer printType) {
        pType = printType;
    }

    /**
     * Draws the single text in row 1, right-aligned within the page between x = 340 and the right
     * border.
     */
    private static void drawRow1Content(Context context, IBasePrinter mNiceDevice, String finalBranch,
                                        String goodsTotalValue, String salesName, String callInfo, String hasTrainInfo,
                                        String callPhone, String customBox, String customDrivingLn) {
        // Row 1 runs from 32 down to 32 + 56 = 88.
        int y2 = top_left_y + row_height[0];
        // Only the exact string "1" turns the flag on; null or any other value gives 0, and the
        // value is passed in both style slots of drawText.
        int trainFlag = "1".equals(hasTrainInfo) ? 1 : 0;
        String branch = finalBranch;
        // Any text containing "MiNi电商" is reduced to exactly that token, so longer names with it
        // never overflow the 236-unit-wide box.
        if (branch.contains("MiNi电商")) {
            branch = "MiNi电商";
        }
        // JQ pulls the bottom edge up 4 units, from 88 to 84; other types use the full row height.
        if (pType == IBasePrinter.PrintManufacturer.JQ) {
            mNiceDevice.drawText(340, top_left_y, top_right_x, y2 - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, branch,
                    fontSizeMid, trainFlag, trainFlag, 0, 0, IBasePrinter.PRotate.Rotate_0);
        } else {
            mNiceDevice.drawText(340, top_left_y, top_right_x, y2, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, branch,
                    fontSizeMid, trainFlag, trainFlag, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }
    }

    /**
     * Draws row 2 (88 to 152): the text passed as city, followed by a one-character return marker.
     */
    private static void drawRow2Content(IBasePrinter mNiceDevice, String city, String finalBranchStation,
                                        String finalEffectOfRetrun, String hasTrainInfo, String customBox,
                                        String customDrivingLn) {
        int trainFlag = "1".equals(hasTrainInfo) ? 1 : 0;
        int y3 = top_left_y + row_height[0];
        int y4 = y3 + row_height[1];
        String returnIconStr = "";
        // Null or empty leaves no marker; "0" appends "转", and any other non-empty value appends
        // "退".
        if (!TextUtils.isEmpty(finalEffectOfRetrun)) {
            if (finalEffectOfRetrun.equals("0")) {
                returnIconStr = "转";
            } else {
                returnIconStr = "退";
            }
        }
        // SP uses font 24, ZP uses 28 with a slightly wider box (88 to 430) and the full row
        // height, and every other type uses 36 with the bottom trimmed by 4.
        if (pType == IBasePrinter.PrintManufacturer.SP) {
            // 第二行内容，城市号
            mNiceDevice.drawText(96, y3, 428, y4 - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0,0, city + returnIconStr, sp_fontSizeBig, 1, trainFlag, 0,0, IBasePrinter.PRotate.Rotate_0);
        } else if (pType == IBasePrinter.PrintManufacturer.ZP) {
            mNiceDevice.drawText(88, y3, 430, y4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0,0, city + returnIconStr, 28, 1, trainFlag, 0,0, IBasePrinter.PRotate.Rotate_0);
        } else {
            // 第二行内容，城市号
            mNiceDevice.drawText(96, y3, 428, y4 - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0,0, city + returnIconStr, 36, 1, trainFlag, 0,0, IBasePrinter.PRotate.Rotate_0);
        }
    }

    /**
     * Fills rows 3 to 9 of the left and middle area (deliver, first sgm, assembly point, route
     * line, tag columns, sgm columns), then the city and sender block at the bottom left.
     */
    private static void drawContentText(IBasePrinter mNiceDevice, String deliver, String assemblyPoint, String city,
                                        String sender, String routesStr, String taticsTags1, String taticsTags2,
                                        String taticsTags3, String taticsTags4, String taticsTags5, Context context,
                                        String target, String remark, String zhuang,
                                        String taticssgms1, String taticssgms2, String taticssgms3, String taticssgms4,
                                        String taticssgms5, String taticssgms6, String hasTrainInfo, String callTel,
                                        String customBox, String customDrivingLn , String customMilePercn) {
        int trainFlag = "1".equals(hasTrainInfo) ? 1 : 0;
        // With the row heights these are y3 = 88, y4 = 152, y5 = 216, y6 = 280, y7 = 344, y8 =
        // 424, y9 = 488 and y10 = 552.
        int y3 = top_left_y + row_height[0];
        int y4 = y3 + row_height[1];
        int y5 = y4 + row_height[2];
        int y6 = y5 + row_height[3];
        int y7 = y6 + row_height[4];
        int y8 = y7 + row_height[5];
        int y9 = y8 + row_height[6];
        int y10 = y9 + row_height[7];

        // 去掉“中心”，最多显示四个字
        String shortDeliver = deliver.replace("中心", "");
        String deliverFour;
        // A name of six characters left after removing "中心" keeps its first four; names shorter
        // than four characters are kept whole.
        if (shortDeliver.length() < 4) {
            deliverFour = shortDeliver;
        } else {
            deliverFour = shortDeliver.substring(0, 4);
        }
        if (pType == IBasePrinter.PrintManufacturer.SP) {
            // SP prints the whole shortened name in the smaller SP font; only JQ and the other
            // types use the four-character cut.
            mNiceDevice.drawText(96, y4, 428, y5 - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, shortDeliver, sp_fontSizeBig,
                    1, trainFlag, 0, 0, IBasePrinter.PRotate.Rotate_0);
        } else if (pType == IBasePrinter.PrintManufacturer.JQ) {
            mNiceDevice.drawText(96, y4, 428, y5 - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, deliverFour, fontSizeBig,
                    1, trainFlag, 0, 0, IBasePrinter.PRotate.Rotate_0);
        } else {
            mNiceDevice.drawText(88, y4, 430, y5, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, deliverFour, fontSizeBig, 1,
                    trainFlag, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }

        if (pType == IBasePrinter.PrintManufacturer.JQ) {
            // An empty first sgm still sends a placeholder: four spaces for JQ, "." for SP and
            // five spaces for other types.
            mNiceDevice.drawText(96, y5, 430, y6 - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                    TextUtils.isEmpty(taticssgms1) ? "    " : taticssgms1, fontSizeBig, 1, trainFlag, 0, 0, IBasePrinter.PRotate.Rotate_0);
        } else if (pType == IBasePrinter.PrintManufacturer.SP) {
            mNiceDevice.drawText(96, y5, 430, y6 - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                    TextUtils.isEmpty(taticssgms1) ? "." : taticssgms1, sp_fontSizeBig, 1, trainFlag, 0, 0, IBasePrinter.PRotate.Rotate_0);
        } else {
            mNiceDevice.drawText(88, y5, 432, y6, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                    TextUtils.isEmpty(taticssgms1) ? "     " : taticssgms1, fontSizeMid, 1, trainFlag, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }

        String assemblyStr;
        // customMilePercn is appended straight after the assembly point with no separator, only
        // when it is non-empty.
        if (!TextUtils.isEmpty(customMilePercn)) {
            assemblyStr = assemblyPoint + customMilePercn;
        } else {
            assemblyStr = assemblyPoint;
        }
        if (pType == IBasePrinter.PrintManufacturer.SP) {
            mNiceDevice.drawText(96, y6, 430, y7 - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, assemblyStr, fontSizeMid,
                    1, trainFlag, 0, 0, IBasePrinter.PRotate.Rotate_0);
        } else if (pType == IBasePrinter.PrintManufacturer.JQ) {
            mNiceDevice.drawText(96, y6, 430, y7 - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, assemblyStr, fontSizeMid,
                    0, trainFlag, 0, 0, IBasePrinter.PRotate.Rotate_0);
        } else {
            // On types other than SP and JQ the longer combined text drops to font 20; otherwise
            // font 28 is used.
            int fontSize = !TextUtils.isEmpty(customMilePercn) ? fontSizeSmall : fontSizeMid;
            mNiceDevice.drawText(88, y6, 432, y7, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, assemblyStr, fontSize, 0,
                    trainFlag, 0, 0, IBasePrinter.PRotate.Rotate_0);
        }

        // 标签行，最多五列
        List<String> tags = new ArrayList<>();
        // Empty tags are dropped and the rest move left, so a tag's column depends on how many
        // non-empty tags come before it, not on which parameter held it.
        if (!TextUtils.isEmpty(taticsTags1)) {
            tags.add(taticsTags1);
        }
        if (!TextUtils.isEmpty(taticsTags2)) {
            tags.add(taticsTags2);
        }
        if (!TextUtils.isEmpty(taticsTags3)) {
            tags.add(taticsTags3);
        }
        if (!TextUtils.isEmpty(taticsTags4)) {
            tags.add(taticsTags4);
        }
        if (!TextUtils.isEmpty(taticsTags5)) {
            tags.add(taticsTags5);
        }
        // At most five tags can be collected, so the cap below never cuts one off.
        if (tags.size() > 0) {
            int size = tags.size();
            if (tags.size() > 5) {
                size = 5;
            }
            for (int i = 0; i < size; i++) {
                // "分拨中心" is removed before the length check, so only the rest of the text counts
                // toward the four-character limit.
                String tag = tags.get(i).replace("分拨中心", "");
                // Each column is inset 2 units on both sides; for example i = 2 gives left = 220 +
                // 24 + 2 = 246 and right = 330 + 24 - 2 = 352.
                int left = i * routeSpace + bottom_left_x + 2;
                int right = (i + 1) * routeSpace + bottom_left_x - 2;
                if (tag.length() > 4) {
                    // 超过四个字分两行显示
                    int half = (y6 - y5) / 2;
                    String[] parts = {tag.substring(0, 4), tag.substring(4)};
                    // half is 64 / 2 = 32, so the first part fills 424 to 456 and the rest fills
                    // 456 to 488; a tag of seven characters prints four characters on the top line
                    // and three below.
                    int middleY = y9 - half;
                    mNiceDevice.drawText(left, y8, right, middleY, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                            parts[0], fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
                    mNiceDevice.drawText(left, middleY, right, y9, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                            parts[1], fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
                } else {
                    mNiceDevice.drawText(left, y8, right, y9, IBasePrinter.PAlign.CENTER,
                            IBasePrinter.PAlign.CENTER, 0, 0, tag, fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
                }
            }
        }

        List<String> sgms = new ArrayList<>();
        sgms.add(taticssgms2);
        sgms.add(taticssgms3);
        sgms.add(taticssgms4);
        sgms.add(taticssgms5);
        sgms.add(taticssgms6);
        for (int i = 0; i < sgms.size(); i++) {
            String sgm = sgms.get(i);
            int left = i * routeSpace + bottom_left_x + 2;
            int right = (i + 1) * routeSpace + bottom_left_x - 2;
            // Unlike the tags, these five values keep their positions, so the i-th value always
            // lines up under the i-th column. "-1", null or an empty value prints a blank cell.
            if (!TextUtils.isEmpty(sgm) && !sgm.equals("-1")) {
                // The sgm row starts 6 units below y9, so it fills 494 to 552.
                mNiceDevice.drawText(left, y9 + 6, right, y10, IBasePrinter.PAlign.CENTER,
                        IBasePrinter.PAlign.CENTER, 0, 0, sgm, fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            } else {
                mNiceDevice.drawText(left, y9 + 6, right, y10, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0,
                        "     ", fontSizeSmall, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
            }
        }

        // Route text and callTel are joined by two spaces and printed left-aligned from x = 98
        // between y7 + 10 = 354 and y8 = 424.
        String routeLine = routesStr + "  " + callTel;
        mNiceDevice.drawText(98, y7 + 10, top_right_x, y8, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0, routeLine, fontSizeSmall, 0,
                0, 0, 0, IBasePrinter.PRotate.Rotate_0);

        // 左下角：城市与寄件人
        int bottomTop = y10 + 8;
        // (688 - 552) / 2 + 560 gives 628, so city fills 552 to 612 (cityBottom), and sender fills
        // 612 to 644 and 644 to 688 around senderSplitY.
        int bottomMiddle = (bottom_left_y - y10) / 2 + bottomTop;
        int cityBottom = bottomMiddle - 16;
        mNiceDevice.drawText(bottom_left_x, bottomTop - 8, 214, cityBottom, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0, city, fontSizeSmall, 0,
                0, 0, 0, IBasePrinter.PRotate.Rotate_0);
        // The part of sender before the first space goes on one line and the part after it on the
        // next. With no space the second line is empty. Any text after a second space is not
        // printed.
        String[] senderParts = sender.split(" ");
        int senderSplitY = bottomMiddle + 16;
        mNiceDevice.drawText(bottom_left_x, cityBottom, 214, senderSplitY, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.START, 0, 0, senderParts[0], fontSizeSmall, 0,
                0, 0, 0, IBasePrinter.PRotate.Rotate_0);
        mNiceDevice.drawText(bottom_left_x, senderSplitY, 214, bottom_left_y, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.START, 0, 0, senderParts.length > 1 ? senderParts[1] : "", fontSizeSmall, 0,
                0, 0, 0, IBasePrinter.PRotate.Rotate_0);
    }

    /**
     * Fills the right-hand column from x = 432 to 576 over rows 2 to 5: order id with sales name,
     * the value passed as orderNide, the price, and a weight and volume summary.
     */
    private static void draw37Column3Content(IBasePrinter mNiceDevice,String salesName,String orderIde,String orderNide,String goodsTotalValue,
                                             String target,String priceStr,String goodsTotalWeight,
                                             String callPhone,String hasTrainInfo,String telInfo, String customBox, String customDrivingLn){
        int trainFlag = "1".equals(hasTrainInfo) ? 1 : 0;
        int x13 = row37_sep2_x;
        int x14 = top_right_x;
        // The row edges are y14 = 88, y15 = 152, y16 = 216, y17 = 280 and y18 = 344.
        int y14 = top_left_y + row_height[0];
        int y15 = top_left_y + row_height[0] + row_height[1];
        int y16 = y15 + row_height[2];
        int y17 = y16 + row_height[3];
        int y18 = y17 + row_height[4];
        // orderIde and salesName are joined with "/" and printed as one string in row 2 of this
        // column.
        String splitContentStr = orderIde + "/" + salesName;
        if (pType == IBasePrinter.PrintManufacturer.JQ) {
            mNiceDevice.drawText(x13, y14, x14, y15 - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0,0, splitContentStr, fontSizeBig, 1, trainFlag, 0,0, IBasePrinter.PRotate.Rotate_0);
        } else if (pType == IBasePrinter.PrintManufacturer.SP) {
            mNiceDevice.drawText(x13, y14, x14, y15 - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0,0, splitContentStr, sp_fontSizeBig, 1, trainFlag, 0,0, IBasePrinter.PRotate.Rotate_0);
        } else {
            // On types other than JQ and SP, an orderIde longer than one character is aligned to
            // the right edge instead of centred.
            mNiceDevice.drawText(x13, y14, x14, y15, orderIde.length() > 1 ? IBasePrinter.PAlign.END : IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0,0, splitContentStr, fontSizeMid, 1, trainFlag, 0,0, IBasePrinter.PRotate.Rotate_0);
        }

        // Longer values are split after six characters; a nine-character value prints six
        // characters on the first line and three on the second.
        if (orderNide.length() > 6) {
            // 超过六个字分两行显示
            int middleY = (y17 - y16) / 2;
            String[] parts = {orderNide.substring(0, 6), orderNide.substring(6)};
            if (pType == IBasePrinter.PrintManufacturer.JQ) {
                mNiceDevice.drawText(x13, y15 + 3, x14, y16 - middleY, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0,0, parts[0], fontSizeSmall, 1, trainFlag, 0,0, IBasePrinter.PRotate.Rotate_0);
                mNiceDevice.drawText(x13, y15 + middleY, x14, y16 - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0,0, parts[1], fontSizeSmall, 1, trainFlag, 0,0, IBasePrinter.PRotate.Rotate_0);
            } else {
                mNiceDevice.drawText(x13, y15 + 3, x14, y16 - middleY, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0,0, parts[0], fontSizeSmall, 1, trainFlag, 0,0, IBasePrinter.PRotate.Rotate_0);
                mNiceDevice.drawText(x13, y15 + middleY, x14, y16, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0,0, parts[1], fontSizeSmall, 1, trainFlag, 0,0, IBasePrinter.PRotate.Rotate_0);
            }
        } else if (pType == IBasePrinter.PrintManufacturer.JQ) {
            mNiceDevice.drawText(x13, y15 + 3, x14, y16 - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0,0, orderNide, fontSizeSmall, 1, trainFlag, 0,0, IBasePrinter.PRotate.Rotate_0);
        } else {
            mNiceDevice.drawText(x13, y15 + 3, x14, y16, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0,0, orderNide, fontSizeSmall, 1, trainFlag, 0,0, IBasePrinter.PRotate.Rotate_0);
        }

        // JQ never splits the price and shifts the box 2 units right; other types break a price of
        // more than six characters into a 216 to 244 line and a 244 to 280 line.
        if (pType == IBasePrinter.PrintManufacturer.JQ) {
            mNiceDevice.drawText(x13 + 2, y16, x14, y17 - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0,0, priceStr, fontSizeSmall, 1, trainFlag, 0,0, IBasePrinter.PRotate.Rotate_0);
        } else if (priceStr.length() > 6) {
            String str1 = priceStr.substring(0, 6);
            String str2 = priceStr.substring(6);
            mNiceDevice.drawText(x13, y16, x14, y17 - row_height[3] / 2 - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0,0, str1, fontSizeSmall, 1, trainFlag, 0,0, IBasePrinter.PRotate.Rotate_0);
            mNiceDevice.drawText(x13, y17 - row_height[3] / 2 - 4, x14, y17, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0,0, str2, fontSizeSmall, 1, trainFlag, 0,0, IBasePrinter.PRotate.Rotate_0);
        } else {
            mNiceDevice.drawText(x13, y16, x14, y17, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0,0, priceStr, fontSizeSmall, 1, trainFlag, 0,0, IBasePrinter.PRotate.Rotate_0);
        }

        // add1 and add2 get "kg/" and "m3/" appended; a missing goodsTotalValue becomes "0", and a
        // present one gets "kg" unless it already contains it.
        String add1 = TextUtils.isEmpty(telInfo) ? "" : telInfo + "kg/";
        String add2 = TextUtils.isEmpty(goodsTotalWeight) ? "" : goodsTotalWeight + "m3/";
        String add3;
        if (!TextUtils.isEmpty(goodsTotalValue)) {
            add3 = goodsTotalValue;
            if (!goodsTotalValue.contains("kg")) {
                add3 = goodsTotalValue + "kg";
            }
        } else {
            add3 = "0";
        }
        int middleY3 = (y18 - y17) / 2;

        // With telInfo "12", goodsTotalWeight "0.5" and goodsTotalValue "30", remark is
        // "12kg/0.5m3/30kg", which is 15 characters long.
        String remark = add1 + add2 + add3;
        // With no goodsTotalValue, the "0" is left out and the volume loses its trailing slash,
        // giving for example "12kg/0.5m3".
        if ("0".equals(add3)) {
            remark = add1 + (!TextUtils.isEmpty(goodsTotalWeight) ? goodsTotalWeight + "m3" : "");
        }
        // Text is cut into two lines of at most ten characters each, and anything past 20
        // characters is not printed; the example above gives "12kg/0.5m3" on the first line and
        // "/30kg" on the second.
        if (remark.length() > 10) {
            String str1 = remark.substring(0, 10);
            String str2;
            if (remark.length() > 20) {
                str2 = remark.substring(10, 20);
            } else {
                str2 = remark.substring(10, remark.length());
            }
            // JQ indents the text 7 units from the column edge and trims 4 from the bottom; other
            // types indent 3 and use the full row. In both cases the first line is left-aligned
            // and the second is centred.
            if (pType == IBasePrinter.PrintManufacturer.JQ) {
                mNiceDevice.drawText(x13 + 7, y17, x14, y18 - middleY3, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0,0, str1, fontSizeSmall, 0, trainFlag, 0,0, IBasePrinter.PRotate.Rotate_0);
                mNiceDevice.drawText(x13 + 7, y17 + middleY3, x14, y18 - 4, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0,0, str2, fontSizeSmall, 0, trainFlag, 0,0, IBasePrinter.PRotate.Rotate_0);
            }else{
                mNiceDevice.drawText(x13 + 3, y17, x14, y18 - middleY3, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0,0, str1, fontSizeSmall, 0, trainFlag, 0,0, IBasePrinter.PRotate.Rotate_0);
                mNiceDevice.drawText(x13 + 3, y17 + middleY3, x14, y18, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0,0, str2, fontSizeSmall, 0, trainFlag, 0,0, IBasePrinter.PRotate.Rotate_0);
            }
        } else if (pType == IBasePrinter.PrintManufacturer.JQ) {
            mNiceDevice.drawText(x13 + 7, y17, x14, y18, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0,0, remark, fontSizeSmall, 0, trainFlag, 0,0, IBasePrinter.PRotate.Rotate_0);
        } else {
            mNiceDevice.drawText(x13 + 3, y17, x14, y18, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0,0,  remark, fontSizeSmall, 0, trainFlag, 0,0, IBasePrinter.PRotate.Rotate_0);
        }
    }
}

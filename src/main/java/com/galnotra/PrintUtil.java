/*
 * Prints JSON data on a label printer by laying out the items of one or more print templates. A
 * constructor picks the JQ or ZP printer, sets the shared page width and margin offsets, and in
 * the second form connects to the given address. print checks the printer and its inputs, then
 * resolves the template type; waybill-style types repeat every template once for each entry of the
 * sub-waybill array. printByTemplate scales each item from design units to printer dots with
 * getInt and shifts items so the leftmost and topmost clear the default margins. It then draws
 * text, barcodes, QR codes, lines or images and ends with one print call per template.
 */
package com.galnotra;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.galnotra.entity.PrintTemplateManageVo;
import com.galnotra.entity.TemplateContentVo;
import com.galnotra.entity.TemplateItemVo;
import com.galnotra.enums.PAlign;
import com.galnotra.enums.PBarcodeType;
import com.galnotra.enums.PRotate;
import com.galnotra.enums.PrintManufacturer;
import com.galnotra.enums.PrintTemplateType;
import com.galnotra.jiqiang.JQPrintImpl;
import com.galnotra.zicox.ZicoxPrintImpl;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrintUtil {
    /**
     * Key of the array in the data whose entries each cause one full pass over all templates in
     * print.
     */
    public static final String subWaybillToken = "subWaybill";
    /**
     * This key and the two below are read from each sub-waybill entry; their values replace text
     * items whose abbreviation matches these names.
     */
    public static final String childSubToken = "subWaybillNo";
    private static final String currentPieceToken = "currentPiece";
    public static final String childqrCodeContentToken = "qrCodeContent";
    /**
     * Used for toasts and for resolving drawable resources of image items.
     */
    private Activity context;

    /**
     * Disconnects only when a printer exists and reports a connection, and any exception is
     * swallowed, so it can be called before connecting.
     */
    public void disConnect() {
        try {
            if (null != iPrinter && iPrinter.isConnected()) {
                iPrinter.disconnect();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stays null when a constructor takes its default branch, in which case print shows a toast
     * and returns.
     */
    private IBasePrinter iPrinter;
    /**
     * Read in printByTemplate to add the "_jq" suffix to image resource names for JQ printers.
     */
    private PrintManufacturer printManufacturer;
    private final static int ZERO = 0;
    private final static int ONE = 1;
    /**
     * Upper bound for the QR code value derived from an item's height-to-width ratio.
     */
    private final static int TEM_32 = 32;
    private final static String IMAGE = "image";
    private final static String S_TEXT = "text";
    private final static String LINE = "line";
    private final static String NORMAL = "Normal";
    private final static String TIME = "Time";
    private final static String WAYBILL = "Waybill";
    private final static String QRCODE = "QRCode";
    private final static PBarcodeType BORD_TYPE = PBarcodeType.CODE128;//默认为CODE128
    /**
     * Field of the data JSON read when print receives an empty template type code.
     */
    private final static String PRINT_TYPE_FILED_NAME = "printType";

    /**
     * These are static, so each constructor overwrites them for every instance; pageHeight is
     * never changed by the shown constructors and stays 720 dots.
     */
    private static int pageWidth = 600;
    private static int pageHeight = 720;
    /**
     * The start offsets are minimum left and top margins in dots, and the end X offset is
     * subtracted from pageWidth to clamp item right edges.
     */
    private static int defaultStartXOffset = 16;//默认X1偏移量
    private static int defaultStartYOffset = 6;//默认Y1偏移量
    private static int defaultEndXOffset = 24;//默认X2偏移量
    private static int defaultEndYOffset = 40;//默认Y2偏移量
    private final static String CENTER = "CENTER";
    private final static String RIGHT = "RIGHT";
    private final static String BOTTOM = "BOTTOM";
    private static final String BLACK = "black";

    /**
     * Used as the number of trailing characters of a sub-waybill number that form the piece
     * number.
     */
    private static final int FONT_4 = 4;
    private static final int INT_3 = 3;

    /**
     * Uses an existing printer; for an unsupported manufacturer it toasts and returns before
     * assigning iPrinter, leaving it null.
     */
    public PrintUtil(Activity context, PrintManufacturer printManufacturer, IBasePrinter iBasePrinter) {
        this.context = context;
        this.printManufacturer = printManufacturer;
        switch (printManufacturer) {
            case JQ:
                // JQ pages are 576 dots wide with 4-dot side margins; ZP pages are 600 wide with
                // 16-dot side margins.
                defaultStartXOffset = 4;//X轴默认偏移量
                defaultStartYOffset = 6;//Y轴默认偏移量
                defaultEndXOffset = 4;//默认X2偏移量
                pageWidth = 576;
                break;
            case ZP:
                defaultStartXOffset = 16;//X轴默认偏移量
                defaultStartYOffset = 6;//Y轴默认偏移量
                defaultEndXOffset = 16;//默认X2偏移量
                pageWidth = 600;
                break;
            default:
                Toast.makeText(context, "不支持该打印机，请选择指定品牌打印机", Toast.LENGTH_SHORT).show();
                return;
        }
        this.iPrinter = iBasePrinter;
    }

    /**
     * Creates the printer for the manufacturer and connects it; a null printer or any exception is
     * reported by sending message 5172 with false to the handler.
     */
    public PrintUtil(Activity context, Handler handler, PrintManufacturer printManufacturer, String address, String printType) {
        try {
            this.context = context;
            this.printManufacturer = printManufacturer;
            switch (printManufacturer) {
                case JQ:
                    this.iPrinter = new JQPrintImpl(context, handler);
                    defaultStartXOffset = 4;//X轴默认偏移量
                    defaultStartYOffset = 6;//Y轴默认偏移量
                    defaultEndXOffset = 4;//默认X2偏移量
                    pageWidth = 576;
                    break;
                case ZP:
                    this.iPrinter = new ZicoxPrintImpl(context, handler);
                    pageWidth = 600;
                    defaultStartXOffset = 16;//X轴默认偏移量
                    defaultStartYOffset = 6;//Y轴默认偏移量
                    defaultEndXOffset = 16;//默认X2偏移量
                    break;
                default:
                    Toast.makeText(context, "不支持该打印机，请选择指定品牌打印机", Toast.LENGTH_SHORT).show();
                    return;
            }
            try {
                // Blocks the calling thread for two seconds before connecting; an interruption is
                // ignored and the connect still runs.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
            }

            if (null == iPrinter) {
                handler.obtainMessage(5172, false).sendToTarget();
            } else {
                iPrinter.connect(address, printType);
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.obtainMessage(5172, false).sendToTarget();
        }
    }

    /**
     * 打印方法
     *
     * @param dataJSON      要打印的数据
     * @param templates     对应的模板
     * @param printTypeCode 要打印的模板类型编码（需要严格传递正确的编码）
     */
    public void print(JSONObject dataJSON, List<PrintTemplateManageVo> templates, String printTypeCode) {
        // Checks run in order (printer, connection, data, templates); the first failure shows a
        // toast and returns without printing.
        if (iPrinter == null) {
            Toast.makeText(context, "iPrinter不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!iPrinter.isConnected()) {
            Toast.makeText(context, "打印机未连接", Toast.LENGTH_SHORT).show();
            return;
        }
        if (dataJSON == null) {
            Toast.makeText(context, "打印数据不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (templates == null || templates.size() <= ZERO) {
            Toast.makeText(context, "没有需要打印的模板", Toast.LENGTH_SHORT).show();
            return;
        }

        // With no code given, the code comes from the data's printType field; if that is absent
        // the code stays as passed.
        if (TextUtils.isEmpty(printTypeCode)) {
            try {
                printTypeCode = dataJSON.getString(PRINT_TYPE_FILED_NAME);
            } catch (JSONException e) {
            }
        }
        JSONArray subArray = null;
        // For these six types, each sub-waybill entry prints all templates once, so 3 entries and
        // 2 templates give 6 labels; a missing or empty array prints nothing.
        switch (PrintTemplateType.getPrintTemplateType(printTypeCode)) {
            case ZDMB:
            case DZZDBQ:
            case JBDZZDBQ:
            case TURN_MB:
            case RETURNED_MB:
            case SPECIAL_MB:
                try {
                    subArray = dataJSON.getJSONArray(subWaybillToken);
                } catch (JSONException e) {
                }
                if (null != subArray && subArray.length() > ZERO) {
                    for (int i = 0; i < subArray.length(); i++) {
                        JSONObject jsonObject = null;
                        try {
                            // Entries that are not objects are skipped, and missing keys leave
                            // empty strings.
                            jsonObject = subArray.getJSONObject(i);
                        } catch (JSONException e) {
                        }
                        if (null != jsonObject) {
                            String subWaybillNo = "";
                            try {
                                subWaybillNo = jsonObject.getString(childSubToken);
                            } catch (JSONException e) {
                            }
                            String qrCodeContent = "";
                            try {
                                qrCodeContent = jsonObject.getString(childqrCodeContentToken);
                            } catch (JSONException e) {
                            }
                            String currentPiece = "";
                            try {
                                currentPiece = jsonObject.getString(currentPieceToken);
                            } catch (JSONException e) {
                            }
                            printTemplate(dataJSON, templates, printTypeCode, subWaybillNo, qrCodeContent, currentPiece);
                        }
                    }
                }
                break;
            default:
                // Other types print each template once with empty sub-waybill values.
                printTemplate(dataJSON, templates, printTypeCode, "", "", "");
                break;
        }
    }

    /**
     * Prints the templates in list order, each ending with its own printer print call.
     */
    private void printTemplate(JSONObject dataJSON, List<PrintTemplateManageVo> templates, String printTypeCode, String subWaybillNo, String qrCodeContent, String currentPiece) {
        for (PrintTemplateManageVo templateManageVo : templates) {
            printByTemplate(dataJSON, templateManageVo, printTypeCode, subWaybillNo, qrCodeContent, currentPiece);
        }
    }


    /**
     * 根据模板和数据进行打印
     *
     * @param dataJSON 要打印的数据
     * @param template 模板
     */

    public void printByTemplate(JSONObject dataJSON, PrintTemplateManageVo template, String printTypeCode, String subWaybillNo, String qrCodeContent, String currentPiece) {
        // Each coordinate is scaled from the template's design size to the page in dots; with
        // design width 100 and page width 600, a start X of 25 becomes 150.
        TemplateContentVo content = template.getTemplateContent();
        //模板设计纸张宽度
        BigDecimal width = new BigDecimal(content.getWidth());
        //模板设计纸张高度
        BigDecimal hight = new BigDecimal(content.getHeight());
        //打印纸实际宽度
        BigDecimal bWidth = new BigDecimal(pageWidth);
        //打印纸实际高度
        BigDecimal bHight = new BigDecimal(pageHeight);
        List<TemplateItemVo> items = content.getItems();

        //打印的文字集合，用于计算黑底白字跟前一个标签重叠的问题
        List<TemplateItemVo> textList = new ArrayList<>();

        int x1 = ZERO, y1 = ZERO, x2, y2;
        //设定打印纸实际宽度
        iPrinter.pageSetup(ZERO, ZERO, pageWidth, pageHeight);

        /**************计算Y轴和X轴偏移量************/
        int marginX1 = 0, marginY1 = 0;
        // First pass finds the smallest scaled start X and Y among all items, which decides the
        // margin shift applied in the second pass.
        for (int i = 0; i < items.size(); i++) {
            TemplateItemVo vo = items.get(i);
            x1 = getInt(vo.getStartX(), width, bWidth);
            y1 = getInt(vo.getStartY(), hight, bHight);
            // Finds the smallest start X and Y over all items, starting from the first item's
            // values.
            if (x1 < marginX1 || i == ZERO) {
                marginX1 = x1;
            }

            if (y1 < marginY1 || i == ZERO) {
                marginY1 = y1;
            }
        }
        //设置X1和Y1的偏移量
        int a1 = 0;
        // If the leftmost item starts at 10 dots and the offset is 16, every item moves right by
        // 6; if it already starts at 16 or more, nothing moves.
        if (marginX1 < defaultStartXOffset) {
            a1 = (defaultStartXOffset - marginX1);
        }
        int a2 = 0;
        // Same rule for Y; the negative-offset branch is taken only when defaultStartYOffset is
        // below zero, which the shown constructors never set.
        if (marginY1 < defaultStartYOffset) {
            a2 = (defaultStartYOffset - marginY1);
        } else if (defaultStartYOffset < 0) {
            a2 = defaultStartYOffset;
        } else {
            a2 = 0;
        }
        /**************计算Y轴和X轴偏移量************/

        for (int i = 0; i < items.size(); i++) {
            TemplateItemVo vo = items.get(i);
            x1 = getInt(vo.getStartX(), width, bWidth);
            x1 += a1;//X轴默认偏移量
            y1 = getInt(vo.getStartY(), hight, bHight);
            y1 += a2;//Y轴默认偏移量

            int x = getInt(vo.getWidth(), width, bWidth);
            int y = getInt(vo.getHeight(), hight, bHight);

            x2 = getInt(vo.getEndX(), width, bWidth);
            // With no end X, the right edge is start plus width, clamped to pageWidth minus the
            // end offset, and the width shrinks to match; on ZP, x1 500 and width 120 give x2 584
            // and width 84.
            if (x2 == ZERO) {
                x2 = x1 + x;
                if (x2 > (pageWidth - defaultEndXOffset)) {
                    x2 = pageWidth - defaultEndXOffset;//X2默认最大偏移量
                    x = x2 - x1;
                }
            } else {
                // An explicit end X is shifted by a1 and clamped, as an explicit end Y below
                // receives a2.
                x2 += a1;
                // With an explicit end X, both edges are clamped to the right margin but the width
                // x keeps its scaled value.
                if (x1 > (pageWidth - defaultEndXOffset)) {
                    x1 = pageWidth - defaultEndXOffset;//X1默认最大偏移量
                }
                if (x2 > (pageWidth - defaultEndXOffset)) {
                    x2 = pageWidth - defaultEndXOffset;//X2默认最大偏移量
                }
            }

            y2 = getInt(vo.getEndY(), hight, bHight);
            // Y ends are not clamped; an empty end Y means start plus height.
            if (y2 == ZERO) {
                y2 = y1 + y;
            } else {
                y2 = y2 + a2;
            }

            String txtType = vo.getDrawTextType();

            int lineNumber = ONE;
            String bColor = vo.getBackColor();

            String itemType = vo.getItemType();
            String value = null;
            Boolean vertical = false;
            PBarcodeType bType = BORD_TYPE;
            boolean dBoole = false;

            // A text item's value defaults to its static text; an abbreviation replaces it with
            // data or sub-waybill values.
            if (itemType.equalsIgnoreCase(S_TEXT)) {
                value = TextUtils.isEmpty(vo.getText()) ? "" : vo.getText();
                String abb;
                abb = vo.getPrintAbbreviation() != null ? vo.getPrintAbbreviation() : null;
                if (null != abb && !abb.isEmpty()) {
                    // Any abbreviation other than exactly "currentPiece" or one ending in
                    // subWaybillNo or qrCodeContent is a dotted path into the data, and "m³" in
                    // the result becomes "m3".
                    if (!"currentPiece".equals(abb) && !abb.endsWith("subWaybillNo") && !abb.endsWith("qrCodeContent")) {
                        value = GetJsonObjectKeyValue(dataJSON, abb);
                        if (!TextUtils.isEmpty(value)) {//处理m3字符
                            if (value.contains("m³")) {
                                value = value.replace("m³", "m3");
                            }
                        }
                    } else if (abb.endsWith("currentPiece") && currentPiece.length() > ZERO) {
                        value = currentPiece;
                    } else if ("currentPiece".equals(abb) && !TextUtils.isEmpty(subWaybillNo) && subWaybillNo.length() > FONT_4) {
                        value = String.valueOf(Integer.parseInt(subWaybillNo.substring(subWaybillNo.length() - FONT_4)));
                    } else if (abb.endsWith("subWaybillNo")) {
                        value = subWaybillNo;
                    } else if (abb.endsWith("qrCodeContent")) {
                        value = qrCodeContent;
                    }
                }
                // A path that resolves to nothing prints as an empty string.
                if (TextUtils.isEmpty(value)) value = "";
                if (txtType.equalsIgnoreCase(NORMAL) || txtType.equalsIgnoreCase(TIME)) { //普通文字
                    if (bColor.equalsIgnoreCase(BLACK)) {//筛选出黑底
                        dBoole = true;
                        if (textList != null && textList.size() > 0) {
                            for (TemplateItemVo item : textList) {

                                //重叠
                                int itemX = Integer.valueOf(item.getStartX());
                                int itemW = Integer.valueOf(item.getWidth());

                                int itemY = Integer.valueOf(item.getStartY());
                                int itemY2 = itemY + Integer.valueOf(item.getHeight());

                                int targetX = Integer.valueOf(vo.getStartX());
                                int targetY = Integer.valueOf(vo.getStartY());
                                int targetY2 = targetY + Integer.valueOf(vo.getHeight());

                                if ((itemX + itemW) == targetX) {
                                    if (
                                            itemY == targetY ||
                                                    (itemY > targetY && itemY < targetY2) ||
                                                    (itemY2 > targetY && itemY2 < targetY2)
                                    ) {
                                        x1 = x1 + 1;
                                        x2 = x2 + 2;
                                        break;
                                    }
                                }
                            }

                        }
                    }

                    // Defaults are one line and a limited number of zero.
                    lineNumber = vo.getLineNumber() != null ? vo.getLineNumber() : ONE;
                    int shiftCount = vo.getLimitedNumber() != null ? vo.getLimitedNumber() : ZERO;
                    PAlign horizontalAlign = PAlign.START;
                    // CENTER and RIGHT map to centre and end alignment; any other text aligns at
                    // the start. Vertical alignment maps CENTER and BOTTOM the same way.
                    if (vo.getTextAlign().equalsIgnoreCase(CENTER)) {
                        horizontalAlign = PAlign.CENTER;
                    } else if (vo.getTextAlign().equalsIgnoreCase(RIGHT)) {
                        horizontalAlign = PAlign.END;
                    }

                    PAlign verticalAlign = PAlign.START;
                    if (vo.getTextVerticalAlign().equalsIgnoreCase(CENTER)) {
                        verticalAlign = PAlign.CENTER;
                    } else if (vo.getTextVerticalAlign().equalsIgnoreCase(BOTTOM)) {
                        verticalAlign = PAlign.END;
                    }
                    // Boolean.valueOf is true only for the text "true" in any case, so a null or
                    // other value means not bold.
                    Boolean isBold = Boolean.valueOf(vo.getIsBold());
                    PRotate dRotate = PRotate.Rotate_0;
                    if (vo.getVertical() != null) {
                        vertical = Boolean.parseBoolean(vo.getVertical());
                    }
                    if (vertical) dRotate = PRotate.Rotate_90;
                    String bAutoSize = vo.getRectangleAutoSize();
                    // A missing autosize setting means no autosize.
                    boolean autoSize = bAutoSize != null ? Boolean.parseBoolean(bAutoSize) : false;
                    iPrinter.drawText(x1, y1, x2, y2,
                            horizontalAlign, verticalAlign,
                            value, vo.getFontSize(), isBold, dBoole,
                            false,
                            false,
                            dRotate,
                            lineNumber, shiftCount,
                            autoSize);
                } else if (txtType.equalsIgnoreCase(WAYBILL)) { //条形码
                    // Barcodes are always CODE128, drawn from the shifted start point with the
                    // scaled item width and height.
                    if (vo.getVertical() != null) {
                        vertical = Boolean.parseBoolean(vo.getVertical());
                    }
                    Integer ratio = ONE;
                    ratio = vo.getRatio() != null ? vo.getRatio() : ratio;
                    int barcodeWidth = x;//条形码宽度
                    int barcodeHeight = y;//条形码高度
                    PRotate dRotate = PRotate.Rotate_0;
                    if (vertical) dRotate = PRotate.Rotate_90;
                    iPrinter.drawBarCode(x1, y1, value, bType,
                            barcodeWidth, barcodeHeight, dRotate);
                } else if (txtType.equalsIgnoreCase(QRCODE)) { //二维码
                    // Integer height over width is kept only when it is from 2 to 32, otherwise 3
                    // is used; height 120 and width 40 give 3, a square item gives 1 and so falls
                    // back to 3.
                    int dLeY = y / x;//摆放方向
                    if (dLeY <= TEM_32 && (dLeY) > ONE) {
                        dLeY = (y / x);
                    } else {
                        dLeY = 3;
                    }

                    PRotate dRotate = PRotate.Rotate_0;
                    if (vo.getVertical() != null) {
                        vertical = Boolean.parseBoolean(vo.getVertical());
                    }
                    if (vertical) dRotate = PRotate.Rotate_90;

                    // The derived value is passed as drawQrCode2's final argument.
                    iPrinter.drawQrCode2(x1, y1, value,
                            dRotate,
                            dLeY
                    );
                }
            } else if (vo.getItemType().equalsIgnoreCase(LINE)) { //线段
                if (vo.getVertical() != null) {
                    vertical = Boolean.parseBoolean(vo.getVertical());
                }
                // The scaled width is passed as the first argument; a vertical line reuses x1 as
                // its end X so it runs straight down from y1 to y2.
                iPrinter.drawLine(x, x1, y1,
                        vertical ? x1 : x2,
                        y2
                );
            } else if (vo.getItemType().equalsIgnoreCase(IMAGE) && (vo.getLayerLerver() != null ? vo.getLayerLerver() >= ZERO : true)) { //图片
                String imgType = vo.getImageType();
                if (this.printManufacturer == PrintManufacturer.JQ)
                    imgType = imgType + "_jq";//注释图片名称后缀
                ApplicationInfo appInfo = context.getApplicationInfo();
                int resID = context.getResources().getIdentifier(imgType,
                        "drawable", appInfo.packageName);
                // The stream is closed right after the drawable has been built from it.
                InputStream is = context.getResources().openRawResource(
                        resID);
                Drawable d = new BitmapDrawable(is);
                try {
                    is.close();
                } catch (IOException e) {
                }
                Bitmap btp = ((BitmapDrawable) d).getBitmap();
                // The image is drawn at the shifted start point with the scaled width and height.
                iPrinter.drawGraphic(x1, y1, x, y, btp);
            }
        }
        // One print call per template, after all of its items have been drawn.
        iPrinter.print();
    }

    /**
     * Resolves a dotted path one level at a time: "receiver.address.city" reads object "receiver"
     * and recurses with "address.city". A missing key, a non-object step or an empty path returns
     * null.
     */
    public String GetJsonObjectKeyValue(JSONObject object, String fileds) {

        String returnString = null;
        if (!TextUtils.isEmpty(fileds)) {
            if (!fileds.contains(".")) {
                try {
                    returnString = object.getString(fileds);
                } catch (JSONException e) {
                }
            } else {
                String root = fileds.split(Pattern.quote("."))[ZERO];
                try {
                    JSONObject rootJson = object.getJSONObject(root);
                    returnString = GetJsonObjectKeyValue(rootJson, fileds.substring(fileds.indexOf(".") + ONE));
                } catch (JSONException e) {
                }
            }
        }
        return returnString;
    }

    /**
     * Divides by the design size, rounded HALF_UP to four decimals, multiplies by the page size
     * and truncates; "1" over 3 at 600 is 0.3333 times 600, which is 199.98, giving 199. A null or
     * empty value gives 0, which callers treat as an unset end coordinate.
     */
    private int getInt(String num, BigDecimal a, BigDecimal b) {
        int tt = 0;
        if (num != null && !num.isEmpty()) {
            BigDecimal tNum = new BigDecimal(num);
            tNum = tNum.divide(a, 4, RoundingMode.HALF_UP);
            tNum = tNum.multiply(b);
            tt = tNum.intValue();
        }
        return tt;

    }
}

/*
 * Shared constants: request codes for Bluetooth actions, device name prefixes, a service UUID,
 * broadcast action names and user-facing print result messages.
 */
package com.bramevia.zsan.plugin.bluetooth.weight;

import java.util.UUID;

public class Constant {
    // 蓝牙
    public static final int BLUE_TOOTH_OPEN = 1000;
    public static final int BLUE_TOOTH_CLOSE = 1001;
    public static final int BLUE_TOOTH_SEARTH = 1002;
    // 我的设备
    public static final int BLUE_TOOTH_MY_SEARTH = 1003;
    // 清空已保存的设备
    public static final int BLUE_TOOTH_CLEAR = 1004;

    /**
     * Name prefixes that mark a scale: QhcTools.bWeight accepts either, and
     * QhcControler.getDataParser maps BTD to BTDSplit and QH to YaoHuaSplit.
     */
    public static final String WEIGHT_CODE1 = "BTD";
    public static final String WEIGHT_CODE2 = "QH";//耀华
    /**
     * Printer name codes, kept in the same three-letter form as the scale codes.
     */
    public static final String PRINT_CODE1 = "HDT";
    public static final String PRINT_CODE2 = "JLP";
    public static final String PRINT_CODE3 = "QR3";
    public static final String PRINT_CODE4 = "SNB";
    public static final String PRINT_CODE5 = "SAT";
    public static final String PRINT_CODE6 = "Zt4";
    public static final String PRINT_CODE7 = "PM4";
    public static final String PRINT_CODE8 = "MH2";

    /**
     * Parsed once when the class loads; the string must stay in standard UUID form or loading the
     * class fails.
     */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");


    public final static String SCAN_START = "com.kaicom.action.START_SCAN";
    public final static String SCAN_STOP = "com.kaicom.action.STOP_SCAN";

    public final static String RECEIVE_SCAN_ACTION = "com.android.receive_scan_action";
    public final static String RECEIVE_GET_PDA_BRAND = "com.android.receive_get_pda_brand";
    public final static String RECEIVE_PDA_BRAND = "com.android.receive_pda_brand";
    public static final String SERVIEC_SETTINGS = "com.android.service_settings";

    /**
     * Print result texts; PRINT_ERROR0 is the success message despite its name.
     */
    public final static String PRINT_ERROR = "打印失败，请重试！";
    public final static String PRINT_ERROR0 = "打印成功！";
    public final static String PRINT_ERROR1 = "打印机缺纸，请检查打印机！";
    public final static String PRINT_ERROR2 = "打印机开盖，请检查打印机！";
}

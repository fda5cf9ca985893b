/*
 * Holds two sets of key strings, a debug set and a release set, and returns one of them as a
 * JSONObject. getParams picks the set from its flag and writes six entries under the same six
 * field names in both branches. Callers therefore read identical keys whichever environment they
 * request. The fields are private, so getParams is their only reader.
 */
package com.bramevia.zsan.plugin.bluetooth.common;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemParamsConstant {
    private static final String decryptAppKey = "YOUR_DECRYPT_APP_KEY"; //解密key
    private static final String gatewayAppKey = "YOUR_GATEWAY_APP_KEY"; //服务签名
    private static final String gatewayXappkey = "YOUR_GATEWAY_X_APPKEY"; //Xappkey

    private static final String decryptAppKeyDebug = "YOUR_DECRYPT_APP_KEY_DEBUG"; //解密key
    private static final String gatewayAppKeyDebug = "YOUR_GATEWAY_APP_KEY_DEBUG"; //服务签名
    private static final String gatewayXappkeyDebug = "YOUR_GATEWAY_X_APPKEY_DEBUG"; //Xappkey

    private static final String SDE3_KEY = "YOUR_SDE3_KEY";
    private static final String SDE3_KEYDebug = "YOUR_SDE3_KEY_DEBUG";

    //tx 模块
    private static final String txGateWayMD5Key = "YOUR_TX_GATEWAY_MD5_KEY"; // tx服务签名Key
    private static final String txGateWayKey = "YOUR_TX_GATEWAY_KEY"; //tx的服务appkey

    private static final String txGateWayMD5KeyDebug = "YOUR_TX_GATEWAY_MD5_KEY_DEBUG"; // tx服务签名Key
    private static final String txGateWayKeyDebug = "YOUR_TX_GATEWAY_KEY_DEBUG"; //tx的服务appkey


    /**
     * 获取测试或正式环境的参数
     *
     * @param debug true - 测试环境, false - 正式环境
     * @return 参数数据
     */
    public static JSONObject getParams(boolean debug) {
        JSONObject data = new JSONObject();
        try {
            // true selects the Debug-suffixed constants and false the plain ones. For example,
            // getParams(true).getString("SDE3_KEY") yields the value of SDE3_KEYDebug.
            if (debug) {
                data.put("decryptAppKey", decryptAppKeyDebug);
                data.put("gatewayAppKey", gatewayAppKeyDebug);
                data.put("gatewayXappkey", gatewayXappkeyDebug);
                data.put("txGateWayMD5Key", txGateWayMD5KeyDebug);
                data.put("txGateWayKey", txGateWayKeyDebug);
                data.put("SDE3_KEY", SDE3_KEYDebug);
            } else {
                data.put("decryptAppKey", decryptAppKey);
                data.put("gatewayAppKey", gatewayAppKey);
                data.put("gatewayXappkey", gatewayXappkey);
                data.put("txGateWayMD5Key", txGateWayMD5Key);
                data.put("txGateWayKey", txGateWayKey);
                data.put("SDE3_KEY", SDE3_KEY);
            }

        } catch (JSONException e) {
            // If a put fails, the partly filled object is still returned rather than null.
            e.printStackTrace();
        }
        return data;
    }


}

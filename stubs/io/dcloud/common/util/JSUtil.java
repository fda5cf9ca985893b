// Stand-in for the host runtime's JSUtil: hands replies to the page.
package io.dcloud.common.util;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONObject;

public class JSUtil {
    public static int OK = 1;
    public static int ERROR = 9;

    public static void execCallback(IWebview webview, String callbackId, JSONObject message, int status, boolean keepCallback) {
        webview.execCallback(callbackId, String.valueOf(message), status, keepCallback);
    }

    public static void execCallback(IWebview webview, String callbackId, String message, int status, boolean keepCallback) {
        webview.execCallback(callbackId, message, status, keepCallback);
    }

    /** A synchronous action's reply: the object itself, which the page reads as an object. */
    public static String wrapJsVar(JSONObject value) {
        return value.toString();
    }
}

/*
 * Logcat wrapper whose info, debug and error calls all pass through the isDebug switch, with
 * ZSANAndroid as the tag when none is given.
 */
package com.bramevia.zsan.plugin.bluetooth.util;

import android.util.Log;

public class LogUtil {

    /**
     * Public and mutable: setting it to false silences every call at runtime.
     */
    public static boolean isDebug = true;

    public static void i(String msg) {
        i("ZSANAndroid", msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug)
            Log.i(tag, msg);
    }

    public static void d(String msg) {
        d("ZSANAndroid", msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug)
            Log.d(tag, msg);
    }

    public static void e(String msg) {
        e("ZSANAndroid", msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug)
            Log.e(tag, msg);
    }
}

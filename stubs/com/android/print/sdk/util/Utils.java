// Stand-in for the SP printer SDK's Utils (not served by any registry): only what the code calls.
package com.android.print.sdk.util;

import android.content.Context;

public class Utils {
    /** Keeps the printer's address for a later automatic connect. */
    public static boolean saveBtConnInfo(Context context, String mac) {
        return context.getSharedPreferences("printer_sdk", Context.MODE_PRIVATE).edit()
                .putString("bt_mac", mac).commit();
    }
}

package com.bramevia.zsan.plugin.bluetooth.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {
    /** Shown on the main thread, whichever thread asks. */
    public static void showShortToast(String msg, Context context) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
    }
}

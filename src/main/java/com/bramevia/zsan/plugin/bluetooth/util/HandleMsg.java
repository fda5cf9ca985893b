/*
 * Thin helpers that post messages and delayed tasks to a given Android Handler, filling what, obj
 * and the two int args of a pooled Message.
 */
package com.bramevia.zsan.plugin.bluetooth.util;

import android.os.Handler;
import android.os.Message;

public class HandleMsg {

    public static void sendMessage(Handler handler, int what, Object obj) {
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = obj;
        handler.sendMessage(message);
    }

    public static void sendMessage(Handler handler, int what, Object obj, int msgOne, int msgTwo) {
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = obj;
        message.arg1 = msgOne;
        message.arg2 = msgTwo;
        handler.sendMessage(message);
    }

    public static void sendMessage(Handler handler, int what) {
        handler.sendEmptyMessage(what);
    }

    /**
     * The delay counts from the moment of the call, and the runnable runs on the handler's thread.
     */
    public static void postDelay(Handler handler, Runnable runnable, int millis) {
        handler.postDelayed(runnable, millis);
    }
}

/*
 * A single process-wide instance that must be set up through init before a crash is reported,
 * because the report reads the package name from the stored context.
 */
package com.bramevia.zsan.plugin.bluetooth.util;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 崩溃监听: writes an uncaught exception to the day's log file (FileHandle.exportTxt), then hands it
 * on to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Call once at start-up: the handler that is default at this moment is the one every crash is
     * handed on to afterwards.
     */
    public void init(Context context) {
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Any failure while writing the report, such as a null context when init never ran, is
        // only logged, so the crash still reaches the previous handler below.
        try {
            StringWriter trace = new StringWriter();
            ex.printStackTrace(new PrintWriter(trace));
            FileHandle.exportTxt(context.getPackageName() + " crash in " + thread.getName() + "\r\n" + trace);
        } catch (Exception e) {
            Log.e("CrashHandler", "崩溃日志写入失败", e);
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}

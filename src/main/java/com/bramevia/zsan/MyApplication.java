/*
 * Application subclass that stores itself in a static field when the process starts, then installs
 * CrashHandler and starts Bugly crash reporting with that same instance.
 */
package com.bramevia.zsan;

import android.content.Context;
import android.util.Log;

import com.bramevia.zsan.plugin.bluetooth.util.CrashHandler;
import com.tencent.bugly.crashreport.CrashReport;

import io.dcloud.application.DCloudApplication;

public class MyApplication extends DCloudApplication {
    private static MyApplication instance;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Returns null until onCreate has assigned the field.
     */
    public static MyApplication shareInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("测试", "执行app初始化");
        // Assigned before the crash setup so that both calls below receive a non-null context.
        instance = this;
        // 崩溃监听
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(instance);
        // 腾讯Bugly崩溃上报
        CrashReport.initCrashReport(instance, "YOUR_BUGLY_APP_ID", false);

    }

    public void exit() {
        System.exit(0);
    }

}

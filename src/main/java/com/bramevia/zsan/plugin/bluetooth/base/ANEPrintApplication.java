/*
 * Application subclass that only logs and stores itself in a static field on creation;
 * shareInstance returns null before onCreate.
 */
package com.bramevia.zsan.plugin.bluetooth.base;

import android.util.Log;

import io.dcloud.application.DCloudApplication;

public class ANEPrintApplication  extends DCloudApplication  {
    private static ANEPrintApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("测试", "执行onCreate");
        instance = this;
    }

    public static ANEPrintApplication shareInstance() {
        return instance;
    }


}

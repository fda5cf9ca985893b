package com.bramevia.zsan.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.IFrameView;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Plays the host's page: its webview, frame and app, which hand system events to the features. */
public class PageActivity extends Activity implements IWebview, IFrameView, IApp {
    final Map<ISysEventListener, ISysEventListener.SysEventType> listeners = new LinkedHashMap<>();
    final List<ISysEventListener> features = new ArrayList<>();
    Host host;

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public IFrameView obtainFrameView() {
        return this;
    }

    @Override
    public IApp obtainApp() {
        return this;
    }

    @Override
    public void execCallback(String callbackId, String message, int status, boolean keepCallback) {
        host.callback(callbackId, message, status == JSUtil.OK ? "OK" : "ERROR", keepCallback);
    }

    @Override
    public void registerSysEventListener(ISysEventListener listener, ISysEventListener.SysEventType type) {
        listeners.put(listener, type);
    }

    @Override
    public void unregisterSysEventListener(ISysEventListener listener, ISysEventListener.SysEventType type) {
        listeners.remove(listener);
    }

    /** As the host does: to the listeners registered with the app, then to the features. */
    void dispatch(ISysEventListener.SysEventType type, Object args) {
        List<ISysEventListener> all = new ArrayList<>();
        for (Map.Entry<ISysEventListener, ISysEventListener.SysEventType> e : new ArrayList<>(listeners.entrySet())) {
            if (e.getValue() == type) {
                all.add(e.getKey());
            }
        }
        all.addAll(features);
        for (ISysEventListener l : all) {
            l.onExecute(type, args);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        dispatch(ISysEventListener.SysEventType.onActivityResult, new Object[]{requestCode, resultCode, data});
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        dispatch(ISysEventListener.SysEventType.onRequestPermissionsResult, new Object[]{requestCode, permissions, grantResults});
    }
}

// Stand-in for the cloud-call service (not served here): once started, a call to a callee connects,
// hanging up ends it, an empty callee is an error; the listener hears it on the main thread.
package com.linkcircle.ccphone.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.linkcircle.ccphone.sdk.listener.PhoneCallListener;

public class LcPhoneManager {
    /** Outgoing, as callConnected reports the direction. */
    private static final int CALL_OUT = 0;
    private static final int NOT_STARTED = 1;
    private static final int NO_CALLEE = 2;
    private static LcPhoneManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PhoneCallListener listener;
    private boolean started;
    private boolean inCall;

    public static synchronized LcPhoneManager getInstance(Context context) {
        if (instance == null) {
            instance = new LcPhoneManager();
        }
        return instance;
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setRegisterExpiresTime(int seconds) {
    }

    public void setPhoneCallListener(PhoneCallListener listener) {
        this.listener = listener;
    }

    public void init(String appKey, String appKey2, String appId, String secret) {
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
        inCall = false;
    }

    public void unRegister() {
    }

    public void anonymousCall(String userInfo, String callId, String mainIpAndPort, String caller, String callee, int type) {
        if (!started) {
            handler.post(() -> listener.error(NOT_STARTED, "not started"));
        } else if (callee == null || callee.isEmpty()) {
            handler.post(() -> listener.error(NO_CALLEE, "callee is empty"));
        } else {
            inCall = true;
            handler.post(() -> listener.callConnected(CALL_OUT));
        }
    }

    public void handUp() {
        if (inCall) {
            inCall = false;
            handler.post(() -> listener.callEnd());
        }
    }
}

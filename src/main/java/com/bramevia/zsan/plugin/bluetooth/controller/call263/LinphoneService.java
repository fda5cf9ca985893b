/*
 * Owns one linphone Core for as long as the service lives. onCreate builds the core, attaches the
 * listener, starts it and only then publishes the service through sInstance; onDestroy unpublishes
 * it before stopping the core. The static getCore and isReady read sInstance, so other classes
 * reach the core without binding. The listener passes each call state to every callback in the
 * static list.
 */
package com.bramevia.zsan.plugin.bluetooth.controller.call263;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.linphone.core.Call;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;
import org.linphone.core.Factory;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the linphone Core running while the phone screens are used. Call states go on to the
 * callbacks added with addCallback: outgoing progress, incoming calls, and the end of a call.
 */
public class LinphoneService extends Service {
    private static volatile LinphoneService sInstance;
    /**
     * Copy-on-write lets the listener iterate while callbacks are added from another thread.
     */
    private static final List<PhoneServiceCallback> sCallbacks = new CopyOnWriteArrayList<>();
    private Core mCore;

    private final CoreListenerStub mCoreListener = new CoreListenerStub() {
        @Override
        public void onCallStateChanged(Core core, Call call, Call.State state, String message) {
            for (PhoneServiceCallback callback : sCallbacks) {
                switch (state) {
                    case OutgoingInit:
                    case OutgoingProgress:
                    case OutgoingRinging:
                        callback.calloutProgress(call, state, message);
                        break;
                    case IncomingReceived:
                        callback.callinReceived(call, state, message);
                        break;
                    // Released does nothing; only End and Error count as the end of a call for
                    // callEnd.
                    case Released:
                        break;
                    case End:
                    case Error:
                        callback.callEnd(call, state, message);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    public static boolean isReady() {
        return sInstance != null;
    }

    /** null until the service is ready. */
    public static Core getCore() {
        // The field is read once into a local so that it cannot turn null between the check and
        // the use.
        LinphoneService service = sInstance;
        return service == null ? null : service.mCore;
    }

    public static void addCallback(PhoneServiceCallback callback) {
        sCallbacks.add(callback);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mCore = Factory.instance().createCore(null, null, this);
        mCore.addListener(mCoreListener);
        mCore.start();
        // sInstance is set last, so getCore returns a core only after it has been started.
        sInstance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // sInstance is cleared first, so getCore stops handing out the core before the core is
        // stopped.
        sInstance = null;
        mCore.removeListener(mCoreListener);
        mCore.stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; the core is reached through the static getters.
        return null;
    }
}

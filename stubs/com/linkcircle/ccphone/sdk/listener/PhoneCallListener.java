// Stand-in for the cloud-call SDK (not served here): only what the code calls.
package com.linkcircle.ccphone.sdk.listener;

public interface PhoneCallListener {
    void callConnected(int callDir);

    void callEnd();

    void callReleased();

    void error(int code, String message);

    void incomingCall(String phone);
}

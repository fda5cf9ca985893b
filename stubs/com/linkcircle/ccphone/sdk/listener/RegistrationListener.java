// Stand-in for the cloud-call SDK (not served here): only what the code calls.
package com.linkcircle.ccphone.sdk.listener;

public interface RegistrationListener {
    void registrationCleared();

    void registrationFailed(String message);

    void registrationNone();

    void registrationOk();

    void registrationProgress();
}
